// Stand-in for Modrinth's API, the update server: a JDK HttpServer on 127.0.0.1 answering
// GET /v2/project/{id}/version, newest first, from data/updates.json.
package updates;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import com.google.gson.*;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

public final class UpdateServer {
    private UpdateServer() {}

    /** Starts the server; returns its address. */
    public static String start() {
        Map<String, List<String>> versions = new Gson().fromJson(new InputStreamReader(
                UpdateServer.class.getResourceAsStream("/data/updates.json"), StandardCharsets.UTF_8),
                new TypeToken<Map<String, List<String>>>() {}.getType());
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/v2/project/", exchange -> {
                String[] path = exchange.getRequestURI().getPath().split("/");
                // Query filters such as loaders are ignored, unlike Modrinth, which applies them.
                List<String> known = path.length == 5 && path[4].equals("version") ? versions.get(path[3]) : null;
                JsonArray answer = new JsonArray();
                if (known != null) known.forEach(version -> {
                    // Entries carry only version_number, unlike Modrinth, whose version objects
                    // also hold ids, files and other fields.
                    JsonObject entry = new JsonObject();
                    entry.addProperty("version_number", version);
                    answer.add(entry);
                });
                byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(known != null ? 200 : 404, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            return "http://127.0.0.1:" + server.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
