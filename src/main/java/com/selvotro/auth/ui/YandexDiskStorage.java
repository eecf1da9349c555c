/*
 * Each Yandex Disk action (root, list, delete, create folder, upload) is wrapped in an Operation
 * and scheduled on a QueueScheduler, which runs over a TaskExecutor built on a main-looper
 * handler. Every API request goes through call(), which adds the OAuth header and turns
 * non-accepted codes and I/O or JSON failures into ExecutionException. toMetaData maps the JSON
 * answers to CloudMetaData. Signing in is driven by addAuthListener, which either uses a stored
 * token or shows the dialog; the dialog answers through onToken or onCancel. The single auth
 * listener is notified through MainThreadDispatcher.
 */
package com.selvotro.auth.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.selvotro.b.host.DelegatingHost;
import com.selvotro.c.threading.MainThreadExecutor;
import com.selvotro.cloud.CloudError;
import com.selvotro.cloud.CloudMetaData;
import com.selvotro.cloud.CloudStorage;
import com.selvotro.cloud.UploadProgressDispatcher;
import com.selvotro.task.CallbackOperation;
import com.selvotro.task.ListenableFuture;
import com.selvotro.task.Operation;
import com.selvotro.task.OperationScheduler;
import com.selvotro.task.QueueScheduler;
import com.selvotro.task.TaskExecutor;
import com.selvotro.util.MainThreadDispatcher;
import com.selvotro.util.PreferenceStore;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.apache.commons.lang3.StringUtils;

/**
 * Yandex Disk through its REST API. The OAuth token comes from YandexAuthDialog and is kept in
 * preferences; a 401 answer drops it, so the next start signs in again. Uploads go into the
 * folder's path plus FileData.folderPath, whose folders are created as needed.
 */
public class YandexDiskStorage implements CloudStorage, YandexAuthDialog.TokenListener {
    /** Base URL of the REST API; a test points it at a local stand-in. */
    public static final String BASE_URL_KEY = "yandex_disk.base_url";
    /**
     * call() sets this preference to null on a 401 answer.
     */
    private static final String TOKEN_KEY = "yandex_disk.token";
    /** The app's OAuth client id, as registered with Yandex; not a secret. */
    private static final String CLIENT_ID = "selvotro-back-end-uploads";
    /**
     * 256 KiB, or 262144 bytes, is sent per write. Each chunk is followed by a flush and a
     * progress report.
     */
    private static final int CHUNK_SIZE = 256 * 1024;

    /**
     * One dispatcher is shared by all uploads. Each upload operation reports through it by way of
     * setListener.
     */
    private final UploadProgressDispatcher listeners = new UploadProgressDispatcher();
    private final OperationScheduler workDispatcher;
    private final DelegatingHost host;
    private final PreferenceStore prefs;
    private final HttpUrl baseUrl;
    /**
     * One client serves both the API calls in call() and the upload PUT.
     */
    private final OkHttpClient client = new OkHttpClient();
    private AuthListener authListener;
    private String token;

    public YandexDiskStorage(DelegatingHost host) {
        this.host = host;
        prefs = new PreferenceStore(host.getContext());
        // When no override is stored, the public API root is used. HttpUrl.get throws
        // IllegalArgumentException if the stored value is not a valid URL.
        baseUrl = HttpUrl.get(prefs.getString(BASE_URL_KEY, "https://cloud-api.yandex.net/"));
        Handler handler = new Handler(Looper.getMainLooper());
        workDispatcher = new QueueScheduler(new TaskExecutor(new MainThreadExecutor(handler)));
    }

    @Override
    public void addAuthListener(AuthListener listener) {
        // Only one listener is kept, so a second call replaces the first.
        authListener = listener;
        // The token is read again from preferences on each call. A token cleared after a 401
        // therefore makes the next call show the dialog, because null and "" both fail isNotEmpty.
        token = prefs.getString(TOKEN_KEY, null);
        if (StringUtils.isNotEmpty(token)) {
            notifyAuthorized();
            return;
        }
        // The dialog reports back to this object through onToken or onCancel.
        YandexAuthDialog dialog = YandexAuthDialog.newInstance(CLIENT_ID);
        dialog.setListener(this);
        dialog.show(host.getActivity().getSupportFragmentManager(), "yandex_auth");
    }

    @Override
    public void onToken(String token) {
        // The token is stored in the field and in preferences before notifying, so requests
        // scheduled by the listener carry it.
        this.token = token;
        prefs.putString(TOKEN_KEY, token);
        notifyAuthorized();
    }

    @Override
    public void onCancel() {
        notifyError(CloudError.ACCOUNT_NOT_PICKED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //do nothing
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //do nothing
    }

    @Override
    public ListenableFuture<CloudMetaData> getRootFolder() {
        return new Operation<CloudMetaData>(workDispatcher) {
            @Override
            protected CloudMetaData compute() throws ExecutionException {
                // An accepted code of 0 matches no HTTP status, so only 2xx answers succeed here.
                return toMetaData(call("GET", resource("/").build(), 0));
            }
        }.schedule();
    }

    @Override
    public ListenableFuture<List<CloudMetaData>> listFolder(final CloudMetaData folder) {
        return new Operation<List<CloudMetaData>>(workDispatcher) {
            @Override
            protected List<CloudMetaData> compute() throws ExecutionException {
                List<CloudMetaData> items = new ArrayList<>();
                int total;
                do {
                    // The offset is the number of items already gathered. For example, with a
                    // total of 250, the requests use offsets 0, 100 and 200, and the loop stops
                    // once 250 items are held.
                    JsonObject page = call("GET", resource(folder.getPath())
                            .addQueryParameter("offset", String.valueOf(items.size()))
                            .addQueryParameter("limit", "100").build(), 0).getAsJsonObject("_embedded");
                    for (JsonElement item : page.getAsJsonArray("items")) {
                        items.add(toMetaData(item.getAsJsonObject()));
                    }
                    // The total comes from each page, so the last answer received decides when the
                    // loop ends.
                    total = page.get("total").getAsInt();
                } while (items.size() < total);
                return items;
            }
        }.schedule();
    }

    @Override
    public ListenableFuture<Void> delete(final CloudMetaData meta) {
        return new Operation<Void>(workDispatcher) {
            @Override
            protected Void compute() throws ExecutionException {
                call("DELETE", resource(meta.getPath()).build(), 0);
                return null;
            }
        }.schedule();
    }

    @Override
    public ListenableFuture<CloudMetaData> createFolder(final CloudMetaData parent, final String name) {
        return new Operation<CloudMetaData>(workDispatcher) {
            @Override
            protected CloudMetaData compute() throws ExecutionException {
                // removeEnd prevents a double slash. A parent "/" with name "a" gives "/a", and
                // "/docs/" gives "/docs/a".
                String path = StringUtils.removeEnd(parent.getPath(), "/") + "/" + name;
                // The PUT's answer is not used; the GET that follows fetches the new folder's
                // metadata. With accepted 0, a folder that already exists (409) fails.
                call("PUT", resource(path).build(), 0);
                return toMetaData(call("GET", resource(path).build(), 0));
            }
        }.schedule();
    }

    @Override
    public ListenableFuture<CloudMetaData> uploadFile(final CloudMetaData folder, final FileData data) {
        return new CallbackOperation<CloudMetaData>(workDispatcher) {
            @Override
            protected CloudMetaData computeResult() throws ExecutionException {
                // Each folder on the way is created; 409 means it is there already
                String path = "";
                // defaultString turns a null folderPath into "". For example, folder "/Uploads"
                // with folderPath "/photos" splits into "", "Uploads" and "photos". This sends
                // PUTs for /Uploads and then /Uploads/photos.
                for (String name : (folder.getPath() + StringUtils.defaultString(data.getFolderPath())).split("/")) {
                    if (!name.isEmpty()) {
                        path += "/" + name;
                        call("PUT", resource(path).build(), 409);
                    }
                }
                path += "/" + data.getFile().getName();
                // The answer's href is where the file bytes are sent. overwrite=true replaces a
                // file that already exists at that path.
                JsonObject link = call("GET", baseUrl.newBuilder().addPathSegments("v1/disk/resources/upload")
                        .addQueryParameter("path", path).addQueryParameter("overwrite", "true").build(), 0);

                // The length is read once. It serves both as the declared content length and as
                // the progress total.
                final long size = data.getFile().length();
                RequestBody body = new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return null;
                    }

                    @Override
                    public long contentLength() {
                        return size;
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        try (Source source = Okio.source(data.getFile())) {
                            for (long sent = 0; sent < size; ) {
                                // Cancellation is checked before each chunk. The
                                // InterruptedIOException is an IOException, so it reaches the
                                // catch below and becomes an ExecutionException.
                                if (isCancelled()) {
                                    throw new InterruptedIOException("Upload cancelled");
                                }
                                // For example, a 600 KiB file goes in chunks of 256, 256 and 88
                                // KiB, with progress reports at 256, 512 and 600 KiB.
                                long count = Math.min(CHUNK_SIZE, size - sent);
                                sink.write(source, count);
                                // Flushing each chunk makes the progress count follow bytes
                                // written to the connection, not bytes waiting in the buffer.
                                sink.flush();
                                sent += count;
                                notifyProgress(sent, size);
                            }
                        }
                    }
                };
                // The upload goes straight to href, without the Authorization header that call()
                // adds.
                Request request = new Request.Builder().url(link.get("href").getAsString()).put(body).build();
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        // This ExecutionException is not an IOException, so it passes the catch
                        // below unchanged.
                        throw new ExecutionException("Upload failed due to Yandex Disk response, code " + response.code(), null);
                    }
                } catch (IOException e) {
                    throw new ExecutionException("File upload to Yandex Disk failed", e);
                }
                // The result is built locally from the path, name and size. It has no resource id
                // and needs no further request.
                CloudMetaData result = new CloudMetaData();
                result.setPath(path);
                result.setName(data.getFile().getName());
                result.setSize(size);
                return result;
            }
        }.setListener(listeners).schedule();
    }

    @Override
    public void addUploadListener(UploadListener listener) {
        listeners.addListener(listener);
    }

    @Override
    public void removeUploadListener(UploadListener listener) {
        listeners.removeListener(listener);
    }

    /**
     * The disk path travels as the "path" query parameter; only the fixed "v1/disk/resources" goes
     * into the URL path.
     */
    private HttpUrl.Builder resource(String path) {
        return baseUrl.newBuilder().addPathSegments("v1/disk/resources").addQueryParameter("path", path);
    }

    /**
     * Sends one API request and returns its JSON answer (empty when it has none). A code other
     * than 2xx or the accepted one fails.
     */
    private JsonObject call(String method, HttpUrl url, int accepted) throws ExecutionException {
        // OkHttp requires a body for PUT, so PUT gets an empty one; other methods send none.
        Request request = new Request.Builder().url(url).header("Authorization", "OAuth " + token)
                .method(method, "PUT".equals(method) ? RequestBody.create(null, new byte[0]) : null)
                .build();
        try (Response response = client.newCall(request).execute()) {
            // The body is read before the status is checked, so the error message can include it.
            String body = response.body().string();
            // A 401 clears the stored token and still fails below, because no caller accepts 401.
            if (response.code() == 401) {
                prefs.putString(TOKEN_KEY, null);
            }
            // For example, a 409 with accepted 409 falls through and its body is parsed. With
            // accepted 0, only 2xx codes pass.
            if (!response.isSuccessful() && response.code() != accepted) {
                throw new ExecutionException("Yandex Disk answered " + response.code() + ": " + body, null);
            }
            // An answer with no body, such as one from DELETE, gives an empty JsonObject.
            return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        } catch (IOException | JsonParseException e) {
            throw new ExecutionException("Yandex Disk request failed", e);
        }
    }

    private static CloudMetaData toMetaData(JsonObject resource) {
        CloudMetaData meta = new CloudMetaData();
        // Absent resource_id and size fields become null.
        meta.setId(resource.has("resource_id") ? resource.get("resource_id").getAsString() : null);
        // Only a leading "disk:" is removed; for example, "disk:/a/b" becomes "/a/b".
        meta.setPath(resource.get("path").getAsString().replaceFirst("^disk:", ""));
        meta.setName(resource.get("name").getAsString());
        // Only the type "dir" marks a folder; every other type is taken as a file.
        meta.setFolder("dir".equals(resource.get("type").getAsString()));
        meta.setSize(resource.has("size") ? resource.get("size").getAsLong() : null);
        return meta;
    }

    private void notifyAuthorized() {
        MainThreadDispatcher.postNotify(authListener, listener -> listener.onAuthorized(this));
    }

    private void notifyError(final CloudError error) {
        MainThreadDispatcher.postNotify(authListener, listener -> listener.onAuthError(error));
    }
}
