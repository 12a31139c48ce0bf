/*
 * Builds the launcher, runs the main looper until the list has rows, prints every TextView's text
 * in a depth-first walk of the window, and draws the window into a bitmap that is written out as a
 * PNG.
 */
package brabera.in;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import brabera.in.activity.CategoryList;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not one of the tests: starts the app's launcher under Robolectric as Android does, against
 * stubs/StoreService.java, prints the texts on its screen and saves its window to target/app.png.
 * Run: mvn test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example extends WithStoreService {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(CategoryList.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        // The list fills only after the city, category and subcategory answers have come in, so
        // this waits on rows, not on the spinners.
        await(() -> list.getChildCount() > 0);
        View window = activity.getWindow().getDecorView();
        print(window);
        // createBitmap rejects a zero width or height, so this relies on setup() having laid out
        // the window.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app.png")) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
        // The instanceof test sits in the loop condition, so a view that is not a group never
        // enters the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
