/*
 * Stand-in for the search suggestion servers of Google (http://suggestqueries.google.com) and
 * Yandex (https://suggest.yandex.ru), which can't be reached here. Clients use it as their HTTP
 * proxy (http.proxyHost/Port, https.proxyHost/Port): it answers plain requests itself, and for
 * CONNECT it opens the tunnel and ends the TLS there with the certificate of its key store, which
 * the client must trust. Suggestions are the entries of the given word list that start with the
 * query, in list order, in the engine's own response format.
 */
package com.selvotro.stubs.suggest;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class SuggestServer implements Closeable {
    private static final int MAX_SUGGESTIONS = 10;

    private final List<String> words;
    private final SSLSocketFactory tls;
    private final ServerSocket serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    private final AtomicInteger requests = new AtomicInteger();

    public SuggestServer(List<String> words, File keyStore, char[] password)
            throws IOException, GeneralSecurityException {
        this.words = new ArrayList<>(words);
        KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        tls = context.getSocketFactory();
        Thread acceptor = new Thread(this::accept, "SuggestServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Suggestion requests answered so far.
     */
    public int getRequestCount() {
        return requests.get();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                new Thread(() -> serve(socket), "SuggestServer connection").start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket plain = socket) {
            String[] request = readHead(plain.getInputStream()).split(" ");
            if (request[0].equals("CONNECT")) {
                OutputStream out = plain.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String[] authority = request[1].split(":");
                try (SSLSocket secure = (SSLSocket) tls.createSocket(plain, authority[0],
                        Integer.parseInt(authority[1]), true)) {
                    secure.setUseClientMode(false);
                    String path = readHead(secure.getInputStream()).split(" ")[1];
                    answer(URI.create("https://" + authority[0] + path), secure.getOutputStream());
                }
            } else {
                answer(URI.create(request[1]), plain.getOutputStream());
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    /**
     * The request line; the rest of the head is read and dropped.
     */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        while (matched < 4) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("connection closed in request head");
            }
            head.write(b);
            matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        String text = head.toString(StandardCharsets.US_ASCII.name());
        return text.substring(0, text.indexOf("\r\n"));
    }

    private void answer(URI uri, OutputStream out) throws IOException {
        String body;
        String type;
        if ("suggestqueries.google.com".equals(uri.getHost()) && "/complete/search".equals(uri.getPath())) {
            // ["query",["suggestion",...]]
            String query = parameter(uri, "q");
            // The client parameter is ignored and the reply always takes this JSON form, while
            // Google chooses the format of its reply by the client parameter.
            body = new Gson().toJson(List.of(query, suggest(query)));
            type = "application/x-suggestions+json; charset=UTF-8";
        } else if ("suggest.yandex.ru".equals(uri.getHost()) && "/suggest-ya.cgi".equals(uri.getPath())) {
            // ["query",["suggestion",["nav","site.name"],...],{}]: sites come as nested arrays
            String query = parameter(uri, "part");
            List<Object> items = new ArrayList<>();
            for (String word : suggest(query)) {
                items.add(word.contains(".") ? List.of("nav", word) : word);
            }
            body = new Gson().toJson(List.of(query, items, Collections.emptyMap()));
            type = "application/json; charset=utf-8";
        } else {
            // Any other host or path gets a 404 from this server itself; nothing is forwarded as a
            // real proxy would do.
            respond(out, "404 Not Found", "text/plain", "unknown suggestion request");
            return;
        }
        requests.incrementAndGet();
        respond(out, "200 OK", type, body);
    }

    /**
     * Takes case-insensitive prefix matches from the word list in list order, cut at
     * MAX_SUGGESTIONS. With words "Apple", "apricot", "banana" and query "ap", the answer is
     * Apple, apricot, while the real engines rank suggestions of their own.
     */
    private List<String> suggest(String query) {
        List<String> found = new ArrayList<>();
        String prefix = query.toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (found.size() < MAX_SUGGESTIONS && word.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                found.add(word);
            }
        }
        return found;
    }

    private static String parameter(URI uri, String name) throws IOException {
        for (String pair : uri.getRawQuery().split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8.name());
            }
        }
        return "";
    }

    private static void respond(OutputStream out, String status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }
}
