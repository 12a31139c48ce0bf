package brabera.in;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;

/**
 * Starts stubs/StoreService.java, the stand-in for the store service, once for the run, and
 * waits for the app's answers from it.
 */
public abstract class WithStoreService {
    private static Process service;

    @BeforeClass
    public static void startStoreService() throws Exception {
        if (service == null) {
            service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StoreService.java").inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(service::destroy));
        }
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", 8089)) {
                return;
            } catch (Exception e) {
                if (i == 200) throw e;
                Thread.sleep(100);
            }
        }
    }

    /** Runs the main looper until done holds, while the answers arrive. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }
}
