// Stand-in for the app's content server (https://app-server.example/api/), which is not reachable from here:
// an HTTP server on 127.0.0.1 that answers the app's API from a data file, read afresh on every request
// (default stubs/host/content-server.json, or the system property content.server.data). Replies use the
// envelope {code, msg, data}, code 1 for success; the ad path is the data's adPath (index/obtainAdvertisement
// unless set) and answers the first of its ads. "${server}" in the data stands for this server's root;
// GET files/<name> serves the folder content-files beside the data file, and common/ossupload stores
// uploads in a temporary folder served as uploads/<name>.
package com.selbero.zhitaiapp.host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class ContentServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static HttpServer server;
    private static Path dataFile;
    private static Path uploadDir;
    private static final AtomicInteger uploadCount = new AtomicInteger();

    /** Starts the server on the default data file and returns the app's base URL (also set as api.base.url). */
    public static String start() throws IOException {
        return start(Paths.get(System.getProperty("content.server.data", "stubs/host/content-server.json")));
    }

    /** As start(), answering from the given data file; a running server switches to it. */
    public static synchronized String start(Path data) throws IOException {
        dataFile = data.toAbsolutePath();
        if (server == null) {
            uploadDir = Files.createTempDirectory("content-server-uploads");
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ContentServer::handle);
            server.start();
        }
        String baseUrl = root() + "/api/";
        System.setProperty("api.base.url", baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        System.clearProperty("api.base.url");
    }

    private static String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                sendFile(exchange, dataFile.getParent().resolve("content-files"), path.substring(7));
            } else if (path.startsWith("/uploads/")) {
                sendFile(exchange, uploadDir, path.substring(9));
            } else if (path.startsWith("/api/")) {
                JsonObject answer = answer(path.substring(5), query(exchange.getRequestURI().getRawQuery()), exchange);
                send(exchange, 200, "application/json; charset=utf-8",
                    GSON.toJson(answer).replace("${server}", root()).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject answer(String api, Map<String, String> query, HttpExchange exchange) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        switch (api) {
            case "index/obtainArticleDetail":
                return found(byField(data.getAsJsonArray("articles"), "id", query.get("id")), "No such article");
            case "index/obtainCarouselChartList":
                JsonArray banners = new JsonArray();
                for (JsonElement banner : data.getAsJsonArray("banners")) {
                    if (banner.getAsJsonObject().get("identification").getAsString().equals(query.get("identification"))) banners.add(banner);
                }
                return envelope(1, "ok", banners);
            case "index/obtainCarouselChartDetail":
                return found(byField(data.getAsJsonArray("banners"), "id", query.get("id")), "No such banner");
            case "index/versionDetectionUpdateContent":
                return envelope(1, "ok", newestAfter(data.getAsJsonArray("versions"), query.getOrDefault("old_version", "")));
            case "common/ossupload":
                return upload(exchange);
            default:
                if (api.equals(data.has("adPath") ? data.get("adPath").getAsString() : "index/obtainAdvertisement")) {
                    JsonArray ads = data.getAsJsonArray("ads");
                    return envelope(1, "ok", ads.isEmpty() ? null : ads.get(0));
                }
                return envelope(0, "No such API: " + api, null);
        }
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data);
        return envelope;
    }

    private static JsonObject found(JsonElement item, String notFound) {
        return item == null ? envelope(0, notFound, null) : envelope(1, "ok", item);
    }

    private static JsonElement byField(JsonArray items, String field, String value) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(field).getAsString().equals(value)) return item;
        }
        return null;
    }

    /** The version with the highest new_version above oldVersion, with old_version set to it; null when none. */
    private static JsonElement newestAfter(JsonArray versions, String oldVersion) {
        JsonObject newest = null;
        for (JsonElement version : versions) {
            String newVersion = version.getAsJsonObject().get("new_version").getAsString();
            if (compareVersions(newVersion, oldVersion) > 0
                && (newest == null || compareVersions(newVersion, newest.get("new_version").getAsString()) > 0)) {
                newest = version.getAsJsonObject().deepCopy();
            }
        }
        if (newest != null) newest.addProperty("old_version", oldVersion);
        return newest;
    }

    private static int compareVersions(String a, String b) {
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int difference = versionPart(as, i) - versionPart(bs, i);
            if (difference != 0) return difference;
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
    }

    /** Stores the part named in its filename of a multipart body and answers its url and fullurl. */
    private static JsonObject upload(HttpExchange exchange) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = exchange.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int nameStart = text.indexOf("filename=\"");
        if (!contentType.contains("boundary=") || nameStart < 0) return envelope(0, "No file uploaded", null);
        String boundary = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String name = text.substring(nameStart + 10, text.indexOf('"', nameStart + 10));
        int dataStart = text.indexOf("\r\n\r\n", nameStart) + 4;
        int dataEnd = text.indexOf(boundary, dataStart);
        String url = "/uploads/" + uploadCount.incrementAndGet() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        Files.write(uploadDir.resolve(url.substring(9)), Arrays.copyOfRange(body, dataStart, dataEnd));
        JsonObject file = new JsonObject();
        file.addProperty("url", url);
        file.addProperty("fullurl", root() + url);
        return envelope(1, "Upload successful", file);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void sendFile(HttpExchange exchange, Path dir, String name) throws IOException {
        Path file = dir.resolve(name).normalize();
        if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
            send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
