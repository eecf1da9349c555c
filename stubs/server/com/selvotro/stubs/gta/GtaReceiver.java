package com.selvotro.stubs.gta;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A stand-in for the GTA Receiver, the program on another computer of the local network that takes
 * the app's uploads (GtaReceiverCloud speaks to it). Every request carries the pass code as "key":
 * a wrong one is answered 403. "GET /" answers 200. "POST /upload/name?total=N&start=0" with the
 * first chunk as its body starts the file "name" in the folder and answers "id=ID"; the next chunks
 * go to "POST /upload/ID?total=N&start=offset" and are appended. A chunk that cannot be written
 * (or does not follow on) is answered 500.
 * Standalone: java -cp target/test-classes com.selvotro.stubs.gta.GtaReceiver folder passCode [port]
 */
public class GtaReceiver {
    public static final int PORT = 5080;

    private final File folder;
    private final String passCode;
    // Files still being received, by id
    private final Map<String, File> uploads = new HashMap<>();
    private HttpServer server;

    public GtaReceiver(File folder, String passCode) {
        this.folder = folder;
        this.passCode = passCode;
    }

    public static void main(String[] args) throws IOException {
        new GtaReceiver(new File(args[0]), args[1]).start(args.length > 2 ? Integer.parseInt(args[2]) : PORT);
    }

    public GtaReceiver start(int port) throws IOException {
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        String answer = "";
        if (!passCode.equals(query.get("key"))) {
            code = 403;
        } else if (path.startsWith("/upload/") && "POST".equals(exchange.getRequestMethod())) {
            try {
                answer = receive(path.substring("/upload/".length()), Long.parseLong(query.get("start")),
                        Long.parseLong(query.get("total")), exchange.getRequestBody());
            } catch (IOException | RuntimeException e) {
                code = 500;
            }
        } else if (!"/".equals(path)) {
            code = 404;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String receive(String target, long start, long total, InputStream in) throws IOException {
        String id = target;
        File file = uploads.get(id);
        if (start == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            file = new File(folder, new File(target).getName());
        } else if (file == null || file.length() != start) {
            throw new IOException("Chunk does not follow on: " + target + " at " + start);
        }
        try (OutputStream out = new FileOutputStream(file, start != 0)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        if (file.length() < total) {
            uploads.put(id, file);
        } else {
            uploads.remove(id);
        }
        return start == 0 ? "id=" + id : "";
    }
}
