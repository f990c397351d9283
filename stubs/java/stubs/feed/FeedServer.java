// Stand-in for the update feed server (not to be had): serves a JSON data file over HTTP on this
// machine as {"maps": [...], "synonyms": [...]}: every map when the file has one after from_map_id,
// else none, and the synonyms after from_syn_id.
package stubs.feed;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedServer {
    private final HttpServer server;

    private FeedServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Serves dataFile at http://127.0.0.1:port/feed (port 0: any free port).
     */
    public static FeedServer start(Path dataFile, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/feed", exchange -> {
            byte[] body;
            try {
                Map<String, String> query = parse(exchange.getRequestURI());
                JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
                JSONArray maps = data.getJSONArray("maps");
                JSONObject answer = new JSONObject()
                        .put("maps", after(maps, query.get("from_map_id")).length() > 0 ? maps : new JSONArray())
                        .put("synonyms", after(data.getJSONArray("synonyms"), query.get("from_syn_id")));
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
            } catch (JSONException | NumberFormatException e) {
                body = e.toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(400, body.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return new FeedServer(server);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/feed";
    }

    public void stop() {
        server.stop(0);
    }

    private static JSONArray after(JSONArray entries, String fromId) throws JSONException {
        int from = fromId == null ? 0 : Integer.parseInt(fromId);
        JSONArray result = new JSONArray();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (Integer.parseInt(entry.getString("id")) > from) {
                result.put(entry);
            }
        }
        return result;
    }

    private static Map<String, String> parse(URI uri) {
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return query;
    }
}
