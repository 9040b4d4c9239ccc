// Stand-in for the app's two content servers, which can't be had here: a small JDK HTTP server
// on 127.0.0.1 that answers the GIF API and the content API from a data folder and serves its files.
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * GET /gifs?category=C&amp;page=P (from 1): the files of gifs/C, PAGE_SIZE a page.
 * POST /content?page=P (from 0) with {"cat_id","app_id","item_per_page"}: the files of
 * content/app_id/cat_id, each named "id-title.ext". GET /files/path: a file of the folder.
 */
public class ContentServer {

    static final int PAGE_SIZE = 12;

    private final File data;
    private final HttpServer server;

    public ContentServer(File data) throws IOException {
        this.data = data.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/gifs", this::gifs);
        server.createContext("/content", this::content);
        server.createContext("/files/", this::file);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void gifs(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String category = query.getOrDefault("category", "");
        File[] files = list(new File(data, "gifs/" + category));
        JsonObject reply = new JsonObject();
        if (files == null) {
            reply.addProperty("status", "not found");
            reply.addProperty("total", 0);
        } else {
            reply.addProperty("status", "success");
            reply.addProperty("total", files.length);
            JsonArray items = new JsonArray();
            int from = (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * PAGE_SIZE;
            for (int i = Math.max(from, 0); i < Math.min(from + PAGE_SIZE, files.length); i++) {
                JsonObject item = new JsonObject();
                item.addProperty("url", address(files[i]));
                item.addProperty("category", category);
                items.add(item);
            }
            reply.add("data", items);
        }
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void content(HttpExchange exchange) throws IOException {
        JsonObject body = new Gson().fromJson(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String cat = body.get("cat_id").getAsString();
        String app = body.get("app_id").getAsString();
        int perPage = body.get("item_per_page").getAsInt();
        int from = Integer.parseInt(query(exchange).getOrDefault("page", "0")) * perPage;
        File[] files = list(new File(data, "content/" + app + "/" + cat));
        if (files == null) {
            files = new File[0];
        }
        JsonArray items = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + perPage, files.length); i++) {
            String name = files[i].getName();
            JsonObject item = new JsonObject();
            item.addProperty("id", Integer.parseInt(name.substring(0, name.indexOf('-'))));
            item.addProperty("image", address(files[i]));
            item.addProperty("title", name.substring(name.indexOf('-') + 1, name.lastIndexOf('.')));
            item.addProperty("cat_id", cat);
            item.addProperty("app_id", app);
            items.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", files.length);
        reply.add("data", items);
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(data, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!inside(file) || !file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, URLConnection.guessContentTypeFromName(file.getName()), Files.readAllBytes(file.toPath()));
    }

    /** The files of a folder of the data, in name order; null when there is no such folder. */
    private File[] list(File folder) throws IOException {
        File[] files = inside(folder) ? folder.listFiles(File::isFile) : null;
        if (files != null) {
            Arrays.sort(files);
        }
        return files;
    }

    private boolean inside(File file) throws IOException {
        return file.getCanonicalPath().startsWith(data.getPath() + File.separator);
    }

    private String address(File file) {
        return url() + "files/" + data.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
