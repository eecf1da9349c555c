package com.selvotro.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.webkit.URLUtil;

import com.selvotro.c.threading.MainThreadExecutor;
import com.selvotro.common.FileInfo;
import com.selvotro.common.FileType;
import com.selvotro.fs.DataStore;
import com.selvotro.fs.DatabaseHelper;
import com.selvotro.full.R;
import com.selvotro.task.CallbackOperation;
import com.selvotro.task.ListenableFuture;
import com.selvotro.task.OperationScheduler;
import com.selvotro.task.QueueScheduler;
import com.selvotro.task.TaskExecutor;
import com.selvotro.util.MainThreadDispatcher;
import com.selvotro.util.NotificationHelper;
import com.selvotro.util.UrlUtils;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the files of a page, one at a time, into the download folder under the folder name
 * built from the page URL. Progress and the end of each download are shown as notifications, and
 * listeners hear of every change on the main thread.
 */
public class DownloadManager {
    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(DownloadManager.class);

    private final Context context;
    private final DataStore dataStore;
    private final OperationScheduler scheduler;
    private final OkHttpClient httpClient = new OkHttpClient();

    /**
     * Every download of this session, finished ones included.
     */
    private final List<DownloadItem> items = new CopyOnWriteArrayList<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public DownloadManager(Context context) {
        this.context = context;
        dataStore = new DataStore(context, new DatabaseHelper(context));
        scheduler = new QueueScheduler(new TaskExecutor(new MainThreadExecutor(new Handler(Looper.getMainLooper()))));
    }

    /**
     * The files chosen on the get-all screen of the page at pageUrl; all go into one folder.
     */
    public void download(String pageUrl, List<FileInfo> files) {
        download(pageUrl, files, null);
    }

    /**
     * A file the browser reports through onDownloadStart while it shows the page at pageUrl.
     */
    public void download(String pageUrl, String url, String userAgent, String contentDisposition, String mimeType) {
        String name = URLUtil.guessFileName(url, contentDisposition, mimeType);
        FileInfo file = new FileInfo(name, url, FileType.fromExtension(FilenameUtils.getExtension(name)));
        download(pageUrl, Collections.singletonList(file), userAgent);
    }

    private void download(String pageUrl, List<FileInfo> files, String userAgent) {
        File folder = new File(dataStore.getRootDir(), dataStore.getFolderName(pageUrl));
        for (FileInfo file : files) {
            DownloadItem item = new DownloadItem(file, freeTarget(folder, file), items.size() + 1);
            items.add(item);
            new DownloadOperation(item, userAgent).setListener(new ItemListener(item)).schedule();
            notifyChanged(item);
        }
    }

    /**
     * The file's name, with the URL's extension when it has none; a name taken in the folder, on
     * disk or by an earlier item, becomes "name (2).ext", "name (3).ext", ...
     */
    private File freeTarget(File folder, FileInfo file) {
        String name = file.getName();
        String extension = FilenameUtils.getExtension(name);
        if (extension.isEmpty()) {
            extension = FilenameUtils.getExtension(UrlUtils.getFileName(file.getPath()));
            name = extension.isEmpty() ? name : name + "." + extension;
        }
        File target = new File(folder, name);
        for (int n = 2; isTaken(target); n++) {
            target = new File(folder, FilenameUtils.getBaseName(name) + " (" + n + ")" + (extension.isEmpty() ? "" : "." + extension));
        }
        return target;
    }

    private boolean isTaken(File target) {
        for (DownloadItem item : items) {
            if (item.target.equals(target)) {
                return true;
            }
        }
        return target.exists();
    }

    public List<DownloadItem> getItems() {
        return new ArrayList<>(items);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void notifyChanged(DownloadItem item) {
        MainThreadDispatcher.notifyAll(listeners, l -> l.onDownloadChanged(item));
    }

    /**
     * The progress notification of an item; an unknown size shows a running bar.
     */
    private void showProgress(DownloadItem item) {
        int percent = item.total > 0 ? (int) (item.progress * 100 / item.total) : 0;
        post(item, NotificationHelper.progressNotification(context, item.file.getName(), null)
            .setProgress(100, percent, item.total <= 0));
    }

    /**
     * Replaces the progress notification of the item with its result.
     */
    private void showResult(DownloadItem item, int textRes) {
        post(item, NotificationHelper.basicNotification(context, item.file.getName(), null)
            .setContentText(context.getString(textRes)));
    }

    private void post(DownloadItem item, NotificationCompat.Builder builder) {
        // NotificationHelper sets no small icon, and a notification without one fails on a device.
        builder.setSmallIcon(R.mipmap.ic_launcher);
        NotificationManagerCompat.from(context).notify(item.notificationId, builder.build());
    }

    /**
     * Told on the main thread when a download is added, starts, progresses or ends.
     */
    public interface Listener {
        void onDownloadChanged(DownloadItem item);
    }

    public static class DownloadItem {
        public enum State { QUEUED, DOWNLOADING, COMPLETED, FAILED }

        private final FileInfo file;
        private final File target;
        private final int notificationId;
        private State state = State.QUEUED;
        private long progress;
        private long total = -1;

        DownloadItem(FileInfo file, File target, int notificationId) {
            this.file = file;
            this.target = target;
            this.notificationId = notificationId;
        }

        public FileInfo getFile() {
            return file;
        }

        public File getTarget() {
            return target;
        }

        public State getState() {
            return state;
        }

        public long getProgress() {
            return progress;
        }

        /**
         * -1 while the size is unknown.
         */
        public long getTotal() {
            return total;
        }
    }

    /**
     * Updates the item on the main thread and tells the notifications and the listeners.
     */
    private class ItemListener implements CallbackOperation.Listener<File> {
        private final DownloadItem item;

        ItemListener(DownloadItem item) {
            this.item = item;
        }

        @Override
        public void onStarted(ListenableFuture<File> future) {
            item.state = DownloadItem.State.DOWNLOADING;
            showProgress(item);
            notifyChanged(item);
        }

        @Override
        public void onProgress(ListenableFuture<File> future, long progress, long total) {
            item.progress = progress;
            item.total = total;
            showProgress(item);
            notifyChanged(item);
        }

        @Override
        public void onSuccess(ListenableFuture<File> future) {
            item.state = DownloadItem.State.COMPLETED;
            showResult(item, R.string.download_completed);
            notifyChanged(item);
        }

        @Override
        public void onFailed(ListenableFuture<File> future, ExecutionException failure) {
            LOG.warn("Download failed: {}", item.file.getPath(), failure);
            item.state = DownloadItem.State.FAILED;
            showResult(item, R.string.download_failed);
            notifyChanged(item);
        }

        @Override
        public void onCancelled(ListenableFuture<File> future) {
            onFailed(future, null);
        }
    }

    private class DownloadOperation extends CallbackOperation<File> {
        private final DownloadItem item;
        private final String userAgent;

        DownloadOperation(DownloadItem item, String userAgent) {
            super(scheduler);
            this.item = item;
            this.userAgent = userAgent;
        }

        @Override
        protected File computeResult() throws ExecutionException {
            Request.Builder request = new Request.Builder().url(item.file.getPath());
            if (userAgent != null) {
                request.header("User-Agent", userAgent);
            }
            try (Response response = httpClient.newCall(request.build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new ExecutionException("Download failed, code " + response.code(), null);
                }
                save(response.body());
                return item.target;
            } catch (IOException e) {
                item.target.delete();
                throw new ExecutionException(e);
            }
        }

        /**
         * Reports progress at each whole percent, or at each MiB while the size is unknown.
         */
        private void save(ResponseBody body) throws IOException {
            long total = body.contentLength();
            item.target.getParentFile().mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(item.target)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                long step = total > 0 ? Math.max(total / 100, 1) : 1 << 20;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    if ((done + read) / step != done / step) {
                        notifyProgress(done + read, total);
                    }
                    done += read;
                }
            }
        }
    }
}
