/*
 * Stand-in for the app's content server, which cannot be had. On this machine's loopback it
 * serves the app-config and link documents, paged video lists per category, a text search with
 * paging and the media files, computed from stubs/server/catalog.json and stubs/media. A query
 * parameter given twice counts by its last value.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.function.Predicate;

public final class AppServer {
    /** The port that the app's R.string.dec address names. */
    public static final int PORT = 18765;
    private static final String BASE = "http://127.0.0.1:" + PORT;
    private static final Map<String, AtomicInteger> HITS = new ConcurrentHashMap<>();
    private static JSONObject catalog;

    private AppServer() {
    }

    /** Starts the server once; a server already bound to the port in this process is kept. */
    public static synchronized void start() throws IOException, JSONException {
        if (catalog != null) {
            return;
        }
        catalog = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/catalog.json").toPath()),
                StandardCharsets.UTF_8));
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.createContext("/", AppServer::handle);
            server.setExecutor(Executors.newFixedThreadPool(4, task -> {
                Thread thread = new Thread(task, "app-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        } catch (BindException alreadyRunning) {
            // Started by an earlier class loader of this test run.
        }
    }

    /** How often a path with its query (as sent) was asked for. */
    public static int hits(String pathAndQuery) {
        AtomicInteger count = HITS.get(pathAndQuery);
        return count == null ? 0 : count.get();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String raw = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        HITS.computeIfAbsent(query == null ? raw : raw + "?" + query, key -> new AtomicInteger()).incrementAndGet();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = params(query);
        byte[] body = null;
        try {
            if (path.equals("/config")) {
                body = document(catalog.getJSONArray("config"));
            } else if (path.equals("/links")) {
                body = document(catalog.getJSONArray("links"));
            } else if (path.startsWith("/videos/")) {
                String category = path.substring("/videos/".length());
                body = page(video -> category.equals(video.optString("category")), params.get("page"),
                        video -> row("vimageID", video.optString("id"), "Video", video.optString("video"),
                                "Thumbnail", video.optString("thumb")));
            } else if (path.equals("/search")) {
                String text = params.containsKey("q") ? params.get("q").toLowerCase() : "";
                body = page(video -> video.optString("title").toLowerCase().contains(text), params.get("currentpage"),
                        video -> row("vimageSub1ID", video.optString("id"), "valbumSub1Image",
                                video.optString("thumb"), "videoThumb1", video.optString("thumb")));
            } else if (path.startsWith("/media/")) {
                File file = new File("stubs/media", path.substring("/media/".length()));
                if (file.isFile() && file.getParentFile().getName().equals("media")) {
                    body = Files.readAllBytes(file.toPath());
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (IllegalArgumentException | IOException malformed) {
                    params.put(name, value);
                }
            }
        }
        return params;
    }

    /** {"Data": entries}, with each address that starts with "/" made absolute. */
    private static byte[] document(JSONArray entries) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = new JSONObject(entries.getJSONObject(i).toString());
            for (Iterator<String> keys = entry.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = entry.get(key);
                if (value instanceof String && ((String) value).startsWith("/")) {
                    entry.put(key, BASE + value);
                }
            }
            data.put(entry);
        }
        return new JSONObject().put("Data", data).toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] page(Predicate<JSONObject> match, String pageParam, Function<JSONObject, JSONObject> toRow)
            throws JSONException {
        int perPage = catalog.getInt("perPage");
        int page;
        try {
            page = Math.max(1, Integer.parseInt(pageParam));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JSONArray videos = catalog.getJSONArray("videos");
        List<JSONObject> matches = new ArrayList<>();
        for (int i = 0; i < videos.length(); i++) {
            if (match.test(videos.getJSONObject(i))) {
                matches.add(videos.getJSONObject(i));
            }
        }
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(matches.size(), page * perPage); i++) {
            data.put(toRow.apply(matches.get(i)));
        }
        return new JSONObject()
                .put("Current Page", String.valueOf(page))
                .put("Total Records", String.valueOf(matches.size()))
                .put("Records/page", String.valueOf(perPage))
                .put("Data", data)
                .toString().getBytes(StandardCharsets.UTF_8);
    }

    private static JSONObject row(String... namesAndValues) {
        JSONObject row = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                row.put(namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return row;
    }
}
