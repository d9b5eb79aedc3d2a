package com.talnora.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the game's servers (login domain, platform domain, invite, switches, dynamic URL
 * files, reports, protocol): one small HTTP server on 127.0.0.1. Its port is the setting
 * {@code stub.server.port} (default 18080), which the URL string resources name. Each area
 * registers its endpoints by the last segment of the request path; every answer is computed from
 * the request and the state kept in memory.
 */
public final class StubServer {
    public static final int PORT = Integer.getInteger("stub.server.port", 18080);

    /** One endpoint: the request's parameters (query and form body merged) in, the body out. */
    public interface Endpoint {
        String answer(Map<String, String> params, byte[] body, HttpExchange exchange) throws Exception;
    }

    private static StubServer instance;
    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    /** Starts the server once per JVM and returns it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("stub server: port " + PORT, e);
            }
        }
        return instance;
    }

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        HostEndpoints.register(this);
        UniSdkEndpoints.register(this);
        TcEndpoints.register(this);
        PlatformEndpoints.register(this);
        InviteEndpoints.register(this);
        PushEndpoints.register(this);
    }

    public void register(String lastSegment, Endpoint endpoint) {
        endpoints.put(lastSegment, endpoint);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        Endpoint endpoint = endpoints.get(name);
        int status = 200;
        String answer;
        if (endpoint == null) {
            status = 404;
            answer = "no endpoint " + name;
        } else {
            try {
                answer = endpoint.answer(params, body, ex);
            } catch (Exception e) {
                status = 500;
                answer = String.valueOf(e);
            }
        }
        System.out.println("server: " + name + " " + params + " -> " + status);
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", name.endsWith("html") && !answer.startsWith("{")
                ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
