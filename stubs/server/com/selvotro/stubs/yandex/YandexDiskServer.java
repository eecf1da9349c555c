// Stand-in for Yandex Disk's REST API and, at /authorize, for Yandex OAuth sign-in; neither can be
// had here. Folders and files live in a directory on disk, a resource's path ("disk:/a/b" or
// "/a/b") being its path below that directory. It answers what YandexDiskStorage sends: GET, PUT
// (create a folder) and DELETE of v1/disk/resources, GET v1/disk/resources/upload for an upload
// link, and the PUT of the bytes to that link. /authorize redirects with a token, which every API
// request must then carry as "Authorization: OAuth <token>".
package com.selvotro.stubs.yandex;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;

public final class YandexDiskServer {
    private final HttpServer server;
    private final File root;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, File> uploads = new ConcurrentHashMap<>();

    public YandexDiskServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/authorize", this::authorize);
        server.createContext("/v1/disk/resources", this::resources);
        server.createContext("/upload/", this::upload);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Implicit grant: the token travels in the fragment of the redirect. */
    private void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        if (!"token".equals(query.get("response_type")) || query.getOrDefault("client_id", "").isEmpty()) {
            send(exchange, 400, error("invalid_request"));
            return;
        }
        // Any request with response_type=token and a non-empty client_id gets a token at once and
        // is sent to this server's verification_code page, and redirect_uri is ignored. Yandex
        // OAuth first signs the user in, asks for consent and checks the client.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        exchange.getResponseHeaders().set("Location",
                getUrl() + "verification_code#access_token=" + token + "&token_type=bearer&expires_in=31536000");
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private void resources(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !tokens.contains(auth.replaceFirst("^OAuth ", ""))) {
            send(exchange, 401, error("UnauthorizedError"));
            return;
        }
        Map<String, String> query = query(exchange);
        String path = query.getOrDefault("path", "").replaceFirst("^disk:", "");
        File file = new File(root, path);
        String method = exchange.getRequestMethod();
        if (exchange.getRequestURI().getPath().endsWith("/upload")) {
            if (!file.getParentFile().isDirectory()) {
                send(exchange, 409, error("DiskPathDoesntExistsError"));
            } else if (file.exists() && !"true".equals(query.get("overwrite"))) {
                send(exchange, 409, error("DiskResourceAlreadyExistsError"));
            } else {
                String id = UUID.randomUUID().toString();
                uploads.put(id, file);
                JsonObject link = new JsonObject();
                link.addProperty("operation_id", id);
                link.addProperty("href", getUrl() + "upload/" + id);
                link.addProperty("method", "PUT");
                link.addProperty("templated", false);
                send(exchange, 200, link);
            }
        } else if (method.equals("PUT")) {
            if (file.exists()) {
                send(exchange, 409, error("DiskPathPointsToExistentDirectoryError"));
            } else if (!file.getParentFile().isDirectory() || !file.mkdir()) {
                send(exchange, 409, error("DiskPathDoesntExistsError"));
            } else {
                JsonObject link = new JsonObject();
                link.addProperty("href", getUrl() + "v1/disk/resources?path=disk:" + path);
                link.addProperty("method", "GET");
                link.addProperty("templated", false);
                send(exchange, 201, link);
            }
        } else if (!file.exists()) {
            send(exchange, 404, error("DiskNotFoundError"));
        } else if (method.equals("DELETE")) {
            // Deletes for good and answers 204 at once, ignoring permanently. Yandex Disk moves a
            // resource to the trash unless permanently=true, and may answer 202 for a folder it
            // deletes in the background.
            FileUtils.forceDelete(file);
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        } else {
            JsonObject resource = describe(file);
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
                int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
                JsonArray items = new JsonArray();
                // Children come in File.listFiles order, which is unspecified, and the sort
                // parameter is ignored.
                for (int i = offset; i < children.length && i < offset + limit; i++) {
                    items.add(describe(children[i]));
                }
                JsonObject embedded = new JsonObject();
                embedded.add("items", items);
                embedded.addProperty("path", resource.get("path").getAsString());
                embedded.addProperty("offset", offset);
                embedded.addProperty("limit", limit);
                embedded.addProperty("total", children.length);
                resource.add("_embedded", embedded);
            }
            send(exchange, 200, resource);
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        File target = uploads.remove(exchange.getRequestURI().getPath().substring("/upload/".length()));
        if (target == null || !exchange.getRequestMethod().equals("PUT")) {
            send(exchange, 404, error("NotFound"));
            return;
        }
        Files.copy(exchange.getRequestBody(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        exchange.sendResponseHeaders(201, -1);
        exchange.close();
    }

    /**
     * Gives only path, name, type, resource_id and size, while Yandex Disk resources also carry
     * fields such as created, modified and mime_type.
     */
    private JsonObject describe(File file) {
        String path = root.toPath().relativize(file.toPath()).toString();
        JsonObject json = new JsonObject();
        json.addProperty("path", "disk:/" + path);
        json.addProperty("name", path.isEmpty() ? "disk" : file.getName());
        json.addProperty("type", file.isDirectory() ? "dir" : "file");
        json.addProperty("resource_id", "stand-in:" + path);
        if (file.isFile()) {
            json.addProperty("size", file.length());
        }
        return json;
    }

    /**
     * Error bodies carry only "error", while Yandex Disk also sends "message" and "description".
     */
    private static JsonObject error(String name) {
        JsonObject json = new JsonObject();
        json.addProperty("error", name);
        return json;
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
