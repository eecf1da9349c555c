/*
 * Uploads files to a receiver reached over HTTP on port 5080 of a configured host, and supports no
 * other storage operation. addAuthListener must be called first: it reads host and pass code from
 * ReceiverApi, builds baseUrl and schedules login, whose GET status is reported to the
 * AuthListener on the main thread. Every request goes through one OkHttpClient whose interceptor
 * appends the pass code. uploadFile then posts the file in chunks of at most 256 KiB, naming later
 * chunks by the id from the first reply, and reports progress to the upload listeners.
 */
package com.selvotro.b.b.gta;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.selvotro.b.host.DelegatingHost;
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
import com.selvotro.c.threading.MainThreadExecutor;
import com.selvotro.util.MainThreadDispatcher;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class GtaReceiverCloud implements CloudStorage {
    /**
     * Upload listeners registered through addUploadListener; each upload operation reports
     * progress and its outcome to them.
     */
    private final UploadProgressDispatcher listeners = new UploadProgressDispatcher();
    /**
     * Both schedulers run on the same main-looper executor; login uses callbackDispatcher and
     * uploads use workDispatcher.
     */
    private final OperationScheduler callbackDispatcher;
    private final OperationScheduler workDispatcher;
    private final DelegatingHost host;
    private final ReceiverApi api;
    private final OkHttpClient client;
    // Adds a timestamp and the pass code to every request
    private final Interceptor authInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url().newBuilder()
                    .addQueryParameter("rand", String.valueOf(System.currentTimeMillis()))
                    .addQueryParameter("key", passCode)
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    };
    /**
     * Set by addAuthListener and read by the interceptor at each request, so it must be set before
     * any upload.
     */
    private String passCode;
    /**
     * Null until addAuthListener passes its checks; login and uploadFile both build their URLs
     * from it.
     */
    private HttpUrl baseUrl;
    private AuthListener connectListener;

    public GtaReceiverCloud(DelegatingHost host) {
        this.host = host;
        api = new ReceiverApi(host.getContext());
        // The executor posts its work to a Handler on the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        TaskExecutor executor = new TaskExecutor(new MainThreadExecutor(handler));
        callbackDispatcher = new QueueScheduler(executor);
        workDispatcher = new QueueScheduler(executor);
        // Short timeouts, 1 s to connect and 2 s to read or write, so an unreachable receiver
        // fails login quickly.
        client = new OkHttpClient.Builder()
                .addInterceptor(authInterceptor)
                .connectTimeout(1, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .writeTimeout(2, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public void addAuthListener(AuthListener listener) {
        // Stored before the checks so the errors below reach this listener.
        this.connectListener = listener;
        String hostName = api.getHost();
        if (StringUtils.isEmpty(hostName)) {
            notifyError(CloudError.IP_NOT_SPECIFIED);
            return;
        }
        passCode = api.getPassCode();
        if (StringUtils.isEmpty(passCode)) {
            notifyError(CloudError.PASS_CODE_NOT_SPECIFIED);
            return;
        }
        baseUrl = new HttpUrl.Builder()
                .scheme("http")
                .host(hostName)
                .port(5080)
                .build();

        login();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //do nothing
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //do nothing
    }

    @Override
    public ListenableFuture<CloudMetaData> getRootFolder() {
        // Unsupported calls throw at once instead of returning a failed future.
        throw new RuntimeException("GtaReceiverCloud does not support this operation");
    }

    @Override
    public ListenableFuture<CloudMetaData> uploadFile(final CloudMetaData metaData, final FileData data) {
        // Scheduled on workDispatcher with the upload listeners attached; computeResult runs the
        // whole chunk loop.
        return new CallbackOperation<CloudMetaData>(workDispatcher) {

            @Override
            protected CloudMetaData computeResult() throws ExecutionException {
                return doUpload();
            }

            protected CloudMetaData doUpload() throws ExecutionException {
                // The length is a long but the chunk arithmetic and the total parameter use int,
                // so files over Integer.MAX_VALUE bytes are refused here.
                if (data.getFile().length() > Integer.MAX_VALUE) {
                    throw new ExecutionException("Cannot upload file since it's to large", null);
                }
                int size = (int) data.getFile().length();

                FileInputStream stream = null;

                // Shared prefix for every chunk: the upload path, overwrite mode and the total
                // byte count; each chunk adds its name segment and start offset.
                final HttpUrl url = baseUrl.newBuilder()
                        .addPathSegment("upload")
                        .addQueryParameter("mode", "overwrite")
                        .addQueryParameter("total", String.valueOf(size))
                        .build();
                try {
                    stream = new FileInputStream(data.getFile());
                    String filename = data.getFile().getName();
                    int idx = 0;
                    boolean setName = true;
                    // An empty file still sends its one empty first chunk
                    while ((idx < size || setName) && !isCancelled()) {
                        // Example for 600000 bytes: chunks of 262144 at start 0 and at start
                        // 262144, then 75712 at start 524288.
                        int chunkSize = size - idx;
                        if (chunkSize >= 256 * 1024) {
                            chunkSize = 256 * 1024;
                        }
                        HttpUrl endUrl = url.newBuilder().addPathSegment(filename)
                                .addQueryParameter("start", String.valueOf(idx))
                                .build();

                        byte[] bytes = new byte[chunkSize];
                        // idx advances by the bytes actually read, which is also the next chunk's
                        // start offset.
                        idx += IOUtils.read(stream, bytes, 0, chunkSize);
                        // A null media type sends the chunk as raw bytes.
                        RequestBody body = RequestBody.create(null, bytes);
                        Request request = new Request.Builder()
                                .url(endUrl)
                                .post(body)
                                .build();


                        // Synchronous call, so each chunk finishes before the next is read.
                        Response r = client.newCall(request).execute();
                        if (r.code() != 200) {
                            r.close();
                            // A non-200 reply fails the operation with the code in its message,
                            // and no later chunk is sent.
                            throw new ExecutionException("Upload failed due to GTA Receiver response, code " + r.code(), null);
                        }
                        // The first response assigns the id used in the path of the following chunks
                        if (setName) {
                            // The reply body must start with id= followed by word characters; for
                            // example id=a1b2 yields a1b2.
                            Pattern p = Pattern.compile("(?:^id=)([\\w\\d]+)");
                            Matcher matcher = p.matcher(r.body().string());
                            if (!matcher.find()) {
                                throw new ExecutionException("Upload failed due to wrong GTA Receiver response", null);
                            }
                            filename = matcher.group(1);
                            setName = false;
                        }
                        r.close();
                        // Progress is reported after each accepted chunk, as bytes sent out of
                        // size.
                        notifyProgress(idx, size);
                    }

                    // The result carries the local file name and length, not the id the receiver
                    // assigned.
                    CloudMetaData result = new CloudMetaData();
                    result.setSize(data.getFile().length());
                    result.setName(data.getFile().getName());
                    result.setPath("/" + result.getName());
                    return result;
                } catch (IOException e) {
                    throw new ExecutionException("File upload failed", e);
                } finally {
                    // Closes the stream on every exit path, including errors and cancellation.
                    IOUtils.closeQuietly(stream);
                }
            }
        }.setListener(listeners).schedule();
    }

    @Override
    public ListenableFuture<CloudMetaData> createFolder(CloudMetaData parent, String name) {
        throw new RuntimeException("GtaReceiverCloud does not support this operation");
    }

    @Override
    public ListenableFuture<Void> delete(CloudMetaData metaData) {
        throw new RuntimeException("GtaReceiverCloud does not support this operation");
    }

    @Override
    public ListenableFuture<List<CloudMetaData>> listFolder(CloudMetaData metaData) {
        throw new RuntimeException("GtaReceiverCloud does not support this operation");
    }

    @Override
    public void addUploadListener(UploadListener listener) {
        listeners.addListener(listener);
    }

    @Override
    public void removeUploadListener(UploadListener listener) {
        listeners.removeListener(listener);
    }

    private void login() {
        // Runs on callbackDispatcher; its outcome reaches callers only through notifyConnected or
        // notifyError.
        new Operation<Void>(callbackDispatcher) {
            @Override
            protected Void compute() throws ExecutionException {
                return connect();
            }

            protected Void connect() throws ExecutionException {
                Request request = new Request.Builder().url(baseUrl)
                        .get()
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    int code = response.code();
                    response.close();
                    // Status mapping: 200 connected, 403 wrong pass code, 502 wrong IP, 504 not
                    // responding, anything else unknown.
                    if (code == 200) {
                        notifyConnected();
                    }
                    if (code == 403) {
                        notifyError(CloudError.WRONG_PASS_CODE);
                    } else if (code == 502) {
                        notifyError(CloudError.WRONG_IP);
                    } else if (code == 504) {
                        notifyError(CloudError.SERVER_NOT_RESPONDING);
                    } else if (code != 200) {
                        notifyError(CloudError.UNKNOWN);
                    }
                } catch (IOException e) {
                    // A transport failure is reported as not responding and also fails the
                    // operation.
                    notifyError(CloudError.SERVER_NOT_RESPONDING);
                    throw new ExecutionException("Cannot connect to GTA Receiver", e);
                }
                return null;
            }
        }.schedule();
    }

    /**
     * Posts onAuthorized to the main thread; nothing happens while no listener is set.
     */
    private void notifyConnected() {
        if (connectListener != null) {
            MainThreadDispatcher.postNotify(connectListener, new MainThreadDispatcher.Notifier() {
                @Override
                public void notify(Object listener) {
                    dispatch((AuthListener) listener);
                }

                // Calls the connectListener field, which is the same object postNotify was given.
                public void dispatch(AuthListener listener) {
                    connectListener.onAuthorized(GtaReceiverCloud.this);
                }
            });
        }
    }

    /**
     * Posts onAuthError with the given error to the main thread, only when a listener is set.
     */
    private void notifyError(final CloudError error) {
        if (connectListener != null) {
            MainThreadDispatcher.postNotify(connectListener, new MainThreadDispatcher.Notifier() {
                @Override
                public void notify(Object listener) {
                    dispatch((AuthListener) listener);
                }

                public void dispatch(AuthListener listener) {
                    connectListener.onAuthError(error);
                }
            });
        }
    }
}
