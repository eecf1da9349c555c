// Stand-in for Google Drive's v3 REST API and, at /token and /consent, for Google sign-in; neither
// can be had here. Folders and files live in a directory on disk; a file's id is its path below
// that directory in Base64url ("root" for the directory itself). It answers what
// GoogleDriveStorage sends: files.get, files.list (q with "in parents", name, mimeType),
// files.create of a folder, resumable uploads, files.delete. An account gets tokens only once it
// has been through the consent page, and every Drive request must carry one of them.
package com.selvotro.stubs.drive;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.FileUtils;

public final class DriveServer {
    private static final String FOLDER = "application/vnd.google-apps.folder";
    private final HttpServer server;
    private final File root;
    private final Set<String> consented = ConcurrentHashMap.newKeySet();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, File> uploads = new ConcurrentHashMap<>();

    public DriveServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/token", this::token);
        server.createContext("/consent", exchange -> {
            grant(query(exchange).get("account"));
            send(exchange, 200, "text/plain", "Access granted");
        });
        server.createContext("/drive/v3/files", this::files);
        server.createContext("/upload/drive/v3/files", this::upload);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The user's consent for the account, as given on the consent page. */
    public void grant(String account) {
        consented.add(account);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Any HTTP method gets the token back as plain text, and the token never expires; Google's
     * token endpoint takes a POST, answers JSON and issues tokens that expire.
     */
    private void token(HttpExchange exchange) throws IOException {
        String account = query(exchange).get("account");
        if (consented.contains(account)) {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            send(exchange, 200, "text/plain", token);
        } else {
            send(exchange, 403, "text/plain", getUrl() + "consent?account=" + URLEncoder.encode(account, "UTF-8"));
        }
    }

    private void files(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        String id = exchange.getRequestURI().getPath().replaceFirst("^/drive/v3/files/?", "");
        String method = exchange.getRequestMethod();
        if (method.equals("POST")) {
            JsonObject meta = JsonParser.parseString(body(exchange)).getAsJsonObject();
            File folder = new File(toFile(meta.getAsJsonArray("parents").get(0).getAsString()),
                    meta.get("name").getAsString());
            // Every POST here makes a folder, whatever mimeType the metadata gives. A name that is
            // already taken returns the existing folder with its old id, while Drive creates a new
            // item each time, duplicate names included.
            folder.mkdir();
            send(exchange, 200, "application/json", describe(folder).toString());
        } else if (!id.isEmpty() && !toFile(id).exists()) {
            // Errors come as plain text, while Drive answers errors with a JSON body.
            send(exchange, 404, "text/plain", "File not found: " + id);
        } else if (method.equals("DELETE")) {
            FileUtils.forceDelete(toFile(id));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        } else if (!id.isEmpty()) {
            // The fields parameter is ignored and the full description from describe always comes
            // back, while Drive v3 returns only a few default fields unless fields asks for more.
            send(exchange, 200, "application/json", describe(toFile(id)).toString());
        } else {
            // files.list: the children of "'<id>' in parents", narrowed by name and mimeType
            String q = query(exchange).get("q");
            String parent = match(q, "'([^']*)' in parents");
            String name = match(q, "name = '((?:[^'\\\\]|\\\\.)*)'");
            String type = match(q, "mimeType = '([^']*)'");
            // All matching children come in one reply with no nextPageToken. pageSize, orderBy and
            // any other clause of q, such as trashed, are ignored, while Drive pages its results.
            JsonArray files = new JsonArray();
            File[] children = toFile(parent).listFiles();
            for (File child : children == null ? new File[0] : children) {
                if ((name == null || child.getName().equals(name.replaceAll("\\\\(.)", "$1")))
                        && (type == null || type.equals(FOLDER) == child.isDirectory())) {
                    files.add(describe(child));
                }
            }
            JsonObject list = new JsonObject();
            list.add("files", files);
            send(exchange, 200, "application/json", list.toString());
        }
    }

    /** Resumable upload: POST starts one at the folder and name of its metadata, PUTs bring the bytes. */
    private void upload(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        if (exchange.getRequestMethod().equals("POST")) {
            JsonObject meta = JsonParser.parseString(body(exchange)).getAsJsonObject();
            String uploadId = UUID.randomUUID().toString();
            uploads.put(uploadId, new File(toFile(meta.getAsJsonArray("parents").get(0).getAsString()),
                    meta.get("name").getAsString()));
            exchange.getResponseHeaders().set("Location",
                    getUrl() + "upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
            send(exchange, 200, "text/plain", "");
            return;
        }
        File target = uploads.get(query(exchange).get("upload_id"));
        Matcher range = Pattern.compile("bytes (?:(\\d+)-(\\d+)|\\*)/(\\d+)")
                .matcher(exchange.getRequestHeaders().getFirst("Content-Range"));
        if (target == null || !range.matches()) {
            send(exchange, 404, "text/plain", "No such upload");
            return;
        }
        long start = range.group(1) == null ? 0 : Long.parseLong(range.group(1));
        long end = range.group(2) == null ? -1 : Long.parseLong(range.group(2));
        try (RandomAccessFile out = new RandomAccessFile(target, "rw")) {
            if (start == 0) {
                out.setLength(0);
            }
            out.seek(start);
            out.write(exchange.getRequestBody().readAllBytes());
        }
        if (end + 1 < Long.parseLong(range.group(3))) {
            exchange.getResponseHeaders().set("Range", "bytes=0-" + end);
            exchange.sendResponseHeaders(308, -1);
            exchange.close();
        } else {
            uploads.values().remove(target);
            send(exchange, 200, "application/json", describe(target).toString());
        }
    }

    private boolean authorized(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null && tokens.contains(auth.replaceFirst("^Bearer ", ""))) {
            return true;
        }
        send(exchange, 401, "text/plain", "Invalid Credentials");
        return false;
    }

    private JsonObject describe(File file) {
        JsonObject json = new JsonObject();
        json.addProperty("id", toId(file));
        json.addProperty("name", file.equals(root) ? "My Drive" : file.getName());
        // Every file is described as application/octet-stream, while Drive keeps the MIME type a
        // file was uploaded with.
        json.addProperty("mimeType", file.isDirectory() ? FOLDER : "application/octet-stream");
        if (!file.equals(root)) {
            JsonArray parents = new JsonArray();
            parents.add(toId(file.getParentFile()));
            json.add("parents", parents);
        }
        if (file.isFile()) {
            json.addProperty("size", String.valueOf(file.length()));
        }
        json.addProperty("modifiedTime", Instant.ofEpochMilli(file.lastModified()).toString());
        return json;
    }

    private String toId(File file) {
        String path = root.toPath().relativize(file.toPath()).toString();
        return path.isEmpty() ? "root" : Base64.getUrlEncoder().withoutPadding()
                .encodeToString(path.getBytes(StandardCharsets.UTF_8));
    }

    private File toFile(String id) {
        return id.equals("root") ? root
                : new File(root, new String(Base64.getUrlDecoder().decode(id), StandardCharsets.UTF_8));
    }

    private static String match(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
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

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
