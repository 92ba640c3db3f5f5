/*
 * Replacement for the app's content server (not available here): a JDK HttpServer on this machine, serving the
 * pages' API endpoints from the JSON data files in stubs/data. Each endpoint is a class of its own, registered in
 * ENDPOINTS. The port is the one of "attrs.api_host" in src/main/assets/config.json.
 * Run alone: see README.md.
 */
package com.zenbefen.android.contentserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContentServer {
    /** An endpoint answers the query parameters with a JSON text. */
    public interface Endpoint {
        String answer(Map<String, String> query);
    }

    public static final Map<String, Endpoint> ENDPOINTS = Collections.synchronizedMap(new LinkedHashMap<String, Endpoint>());
    /** The request URIs served, in order. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    static {
        register();
    }

    /** Fresh endpoints, so that each started server begins from its data files. */
    private static void register() {
        // One line an endpoint: ENDPOINTS.put("/path", new SomeEndpoint());
        ENDPOINTS.put("/video_show", new VideoShow());
        ENDPOINTS.put("/dsp_praise", new DspPraise());
        ENDPOINTS.put("/news_list", new NewsListEndpoint());
        ENDPOINTS.put("/ad_news", new AdsEndpoint());
        ENDPOINTS.put("/columns", new ColumnsEndpoint());
        ENDPOINTS.put("/comment_list", new CommentList());
    }


    private final HttpServer server;

    private ContentServer(HttpServer server) {
        this.server = server;
    }

    public static ContentServer start() throws Exception {
        register();
        HttpServer server = HttpServer.create(new InetSocketAddress(URI.create(host()).getHost(), port()), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            requests.add(uri.toString());
            String path = uri.getPath();
            byte[] body;
            int status = 200;
            String type = "application/json; charset=utf-8";
            Endpoint endpoint = ENDPOINTS.get(path);
            if (path.startsWith("/img/")) {
                body = Png.solid(path);
                type = "image/png";
            } else if (endpoint != null) {
                body = endpoint.answer(query(uri)).getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = "{\"ErrorCode\":\"404\",\"ErrorText\":\"no such endpoint\"}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return new ContentServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    private static String host;

    /** attrs.api_host of the app's config.json, ending in "/"; read once. */
    static synchronized String host() {
        if (host == null) {
            try {
                String config = new String(Files.readAllBytes(Paths.get("src/main/assets/config.json")), StandardCharsets.UTF_8);
                host = new JSONObject(config).getJSONObject("attrs").getString("api_host");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return host;
    }

    /** A query or data number, def when it is absent or not a number. */
    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static int port() {
        return URI.create(host()).getPort();
    }

    static Map<String, String> query(URI uri) {
        Map<String, String> map = new LinkedHashMap<>();
        String raw = uri.getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** A data file of stubs/data, from the class path. */
    public static String data(String name) {
        try (InputStream in = ContentServer.class.getResourceAsStream("/stubdata/" + name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Content server on port " + port() + "; stop with Ctrl-C");
    }
}
