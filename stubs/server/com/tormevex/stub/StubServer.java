/*
 * Stand-in for the app's servers (listen-api.example, listen.example, reader.example), which
 * cannot be reached from here. It listens on 127.0.0.1 and answers what the app asks of them from
 * the data file stubs/data/listen.json (albums, articles, the update) and the files beside it:
 * the article and album lists, an article's text, the update check, feedback, user binding, and
 * the images, audio and apk the data names. start() points the app at it through the system
 * proxy, the setting the app's HTTP clients read.
 */
package com.tormevex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class StubServer {
    private static final File DATA_DIR = new File("stubs/data");

    private final HttpServer server;
    private final JsonObject data;

    /** Feedback texts received, in order. */
    public final List<String> feedbacks = new CopyOnWriteArrayList<String>();
    /** The user code bound to each device (aid and imei). */
    public final Map<String, String> bindings = new ConcurrentHashMap<String, String>();
    /** While true every request fails with 500, as a server that is down. */
    public volatile boolean down = false;
    /** While set, a file's body waits for it after the headers are out, as a slow download. */
    public volatile CountDownLatch stall;

    private StubServer() throws IOException {
        Reader reader = Files.newBufferedReader(new File(DATA_DIR, "listen.json").toPath(), StandardCharsets.UTF_8);
        try {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** Starts a server on a free port and sets the system proxy to it. */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        stub.server.start();
        stub.pointProxy();
        return stub;
    }

    /** Sets the system proxy to this server, as another one may have taken it. */
    public void pointProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public JsonObject data() {
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (down) {
            send(exchange, 500, "text/plain", new byte[0]);
            return;
        }
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            File file = new File(DATA_DIR, path.substring(1));
            if (!file.isFile()) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/octet-stream");
                exchange.sendResponseHeaders(200, body.length);
                CountDownLatch waiting = stall;
                try {
                    if (waiting != null) {
                        waiting.await(10, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                exchange.getResponseBody().write(body);
                exchange.close();
            }
            return;
        }
        Map<String, String> params = params(exchange);
        JsonElement answer;
        if (path.endsWith("/api.s")) {
            answer = api(params.get("h"), params);
        } else if (path.endsWith("/module.s") && "feed".equals(params.get("module"))
                && "feed_main_insert".equals(params.get("viewid"))) {
            feedbacks.add(params.get("content"));
            answer = ok();
        } else if (path.endsWith("/bind.s") && "user".equals(params.get("module"))) {
            answer = bind(params.get("aid") + "/" + params.get("imei"));
        } else {
            answer = null;
        }
        if (answer == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement api(String handler, Map<String, String> params) {
        if ("QueryListenDailyActicleHandler".equals(handler)) {
            return datas(articles("daily", null, false));
        } else if ("QueryListenMenuIndexHandler".equals(handler)) {
            return datas(menus(null));
        } else if ("QueryListenMenuHandler".equals(handler)) {
            return datas(menus(params.get("category")));
        } else if ("QueryListenActicleHandler".equals(handler)) {
            return datas(articles("menuId", params.get("menuId"), false));
        } else if ("QueryListenActicleByKeywordHandler".equals(handler)) {
            return datas(articles("keyword", params.get("k"), false));
        } else if ("DetailListenActicleHandler".equals(handler)) {
            JsonArray found = articles("id", params.get("id"), true);
            JsonObject answer = new JsonObject();
            answer.add("data", found.size() == 0 ? null : found.get(0));
            return answer;
        } else if ("ListenAppUpdateHandler".equals(handler)) {
            return data.get("update");
        }
        return null;
    }

    /**
     * The articles that match: field "daily" (flagged ones), "menuId" or "id" (equal to value), or
     * "keyword" (title or text holding value, in any case). Lists leave out the text.
     */
    private JsonArray articles(String field, String value, boolean withContent) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("articles")) {
            JsonObject article = e.getAsJsonObject();
            boolean match;
            if ("daily".equals(field)) {
                match = article.get("daily").getAsBoolean();
            } else if ("keyword".equals(field)) {
                String k = value == null ? "" : value.toLowerCase(Locale.ROOT);
                match = !k.isEmpty() && (article.get("title").getAsString().toLowerCase(Locale.ROOT).contains(k)
                        || article.get("content").getAsString().toLowerCase(Locale.ROOT).contains(k));
            } else {
                match = article.get(field).getAsString().equals(value);
            }
            if (match) {
                JsonObject copy = article.deepCopy();
                copy.remove("daily");
                if (!withContent) {
                    copy.remove("content");
                }
                found.add(copy);
            }
        }
        return found;
    }

    /** The albums of a category, or all of them, each with its number of articles. */
    private JsonArray menus(String category) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("menus")) {
            JsonObject menu = e.getAsJsonObject().deepCopy();
            if (category == null || category.equals(menu.get("category").getAsString())) {
                menu.addProperty("num", articles("menuId", menu.get("id").getAsString(), false).size());
                found.add(menu);
            }
        }
        return found;
    }

    private JsonObject bind(String device) {
        String qcode = bindings.computeIfAbsent(device, d -> "Q" + (bindings.size() + 1000));
        JsonObject user = ok();
        user.addProperty("qcode", qcode);
        user.addProperty("userName", "listener-" + qcode);
        user.addProperty("line", "Bound on this device.");
        return user;
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        return answer;
    }

    private static JsonObject datas(JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.add("datas", items);
        return answer;
    }

    /**
     * The query's parameters and the form's. The app URL-encodes each form value before the form
     * itself is encoded, so form values are decoded twice.
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        decode(exchange.getRequestURI().getRawQuery(), 1, params);
        InputStream in = exchange.getRequestBody();
        decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), 2, params);
        return params;
    }

    private static void decode(String encoded, int times, Map<String, String> params) {
        if (encoded == null) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                for (int i = 0; i < times; i++) {
                    value = URLDecoder.decode(value, StandardCharsets.UTF_8);
                }
                params.put(pair.substring(0, eq), value);
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
