// Stand-in for the maker's service hosts that cannot be had (the upgrade/terms/config server and
// the FAQ/feedback server): a small HTTP server on loopback that answers each path with what a
// test gives it and keeps the bodies it received. Clients are pointed at url() through the GRS
// stand-in (GrsApi.setUrl).
package com.huawei.hicloud.localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalServiceServer {
    private HttpServer server;

    private final Map<String, Answer> answers = new ConcurrentHashMap<>();

    private final Map<String, List<String>> received = new ConcurrentHashMap<>();

    private static final class Answer {
        final int status;
        final String body;
        final Map<String, String> headers;

        Answer(int status, String body, Map<String, String> headers) {
            this.status = status;
            this.body = body;
            this.headers = headers;
        }
    }

    public synchronized LocalServiceServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /** Answers requests to path (any method) with status 200 and this body. */
    public LocalServiceServer answer(String path, String body) {
        return answer(path, 200, body, Map.of());
    }

    public LocalServiceServer answer(String path, int status, String body, Map<String, String> headers) {
        answers.put(path, new Answer(status, body, headers));
        return this;
    }

    /** The bodies received on path, oldest first. */
    public List<String> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, List.of()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        received.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(read(exchange.getRequestBody()));
        Answer answer = answers.get(path);
        if (answer == null) {
            answer = new Answer(404, "", Map.of());
        }
        byte[] out = answer.body.getBytes(StandardCharsets.UTF_8);
        answer.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString(StandardCharsets.UTF_8.name());
    }
}
