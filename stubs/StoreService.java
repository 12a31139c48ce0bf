// A stand-in for the store web service that the app calls (app_url), which can't be had here:
// JDK only, on this machine's loopback. Run: java stubs/StoreService.java [stubs/stores.txt]
// Each endpoint answers {"msg":[...]} with the rows of its table in the data file whose fields
// match every posted field but enc_key (post_id is matched against id); *.png files beside the
// data file are served as they are.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class StoreService {
    static final Map<String, String> TABLES = Map.of("AllCity", "city", "AreaByCityId", "area",
            "AllCategory", "category", "SubcatByCategoryId", "subcat",
            "AdsBySubcatAreaAndCategory", "store", "SingleAdByPostId", "store");

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/stores.txt");
        List<String> rows = Files.readAllLines(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8089), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().replace("/", "");
            if (!TABLES.containsKey(name)) {
                Path image = data.resolveSibling(name);
                send(exchange, name.endsWith(".png") && Files.isRegularFile(image) ? Files.readAllBytes(image) : null);
                return;
            }
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && !kv[0].equals("enc_key")) {
                    form.put(kv[0].equals("post_id") ? "id" : kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
            StringJoiner msg = new StringJoiner(",", "{\"msg\":[", "]}");
            for (String row : rows) {
                String[] cells = row.split("\t");
                Map<String, String> fields = new HashMap<>();
                StringJoiner json = new StringJoiner(",", "{", "}");
                for (int i = 1; i < cells.length; i++) {
                    String[] kv = cells[i].split("=", 2);
                    fields.put(kv[0], kv[1]);
                    json.add("\"" + kv[0] + "\":\"" + kv[1].replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
                }
                if (cells[0].equals(TABLES.get(name)) && fields.entrySet().containsAll(form.entrySet())) {
                    msg.add(json.toString());
                }
            }
            send(exchange, msg.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        System.out.println("StoreService on http://127.0.0.1:8089/ with " + data);
    }

    /** Sends the body, or a 404 where there is none. */
    static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
