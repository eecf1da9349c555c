/*
 * Google Drive actions run as Operations on a RecoverableTaskQueue, with this object as its
 * RecoveryListener. addAuthListener checks connectivity first, then either uses the stored account
 * or starts the account chooser. onActivityResult handles both the chooser's result and the
 * consent result. connect() builds the Drive client and has to run before any queued operation,
 * since every operation uses drive. Folders without an id are turned into ids by resolveFolder,
 * which searches or creates them one name at a time. toMetaData builds each path from the caller's
 * parent path.
 */
package com.selvotro.b.b.queue;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.selvotro.b.host.DelegatingHost;
import com.selvotro.c.threading.MainThreadExecutor;
import com.selvotro.cloud.CloudError;
import com.selvotro.cloud.CloudMetaData;
import com.selvotro.cloud.CloudStorage;
import com.selvotro.cloud.UploadProgressDispatcher;
import com.selvotro.full.R;
import com.selvotro.task.CallbackOperation;
import com.selvotro.task.ListenableFuture;
import com.selvotro.task.Operation;
import com.selvotro.task.TaskExecutor;
import com.selvotro.util.AccountHelper;
import com.selvotro.util.MainThreadDispatcher;
import com.selvotro.util.PreferenceStore;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.commons.lang3.StringUtils;

/**
 * Google Drive through the Drive v3 client. The account is picked once and kept by AccountHelper.
 * Every Drive call runs on a RecoverableTaskQueue: when Google asks for the user's consent, the
 * queue holds the call, the consent screen is started, and its result lets the call run again.
 * Drive knows folders by id, so a folder with no id (the default upload folder) is found, or
 * created, by its path from the root.
 */
public class GoogleDriveStorage implements CloudStorage, RecoverableTaskQueue.RecoveryListener {
    /** Root URL of the Drive API; a test points it at a local stand-in. */
    public static final String BASE_URL_KEY = "google_drive.base_url";
    /**
     * This MIME type marks a folder. It is used in the search query, when creating a folder, and
     * to set the folder flag.
     */
    private static final String FOLDER_TYPE = "application/vnd.google-apps.folder";
    /**
     * These are the fields requested for each file; toMetaData reads all of them.
     */
    private static final String FIELDS = "id, name, mimeType, parents, size, modifiedTime";
    /**
     * The two request codes let onActivityResult tell the account chooser's result from the
     * consent screen's.
     */
    private static final int REQUEST_ACCOUNT = 3001;
    private static final int REQUEST_AUTHORIZATION = 3002;

    private final UploadProgressDispatcher listeners = new UploadProgressDispatcher();
    /**
     * The queue is both the scheduler for every Operation and the holder of calls that are waiting
     * for consent.
     */
    private final RecoverableTaskQueue workDispatcher;
    private final DelegatingHost host;
    private final AccountHelper accounts;
    /**
     * The credential is made once, with the full DRIVE scope. connect() sets its account.
     */
    private final GoogleAccountCredential credential;
    /**
     * This stays null until connect() runs, and every operation calls through it.
     */
    private Drive drive;
    private AuthListener authListener;

    public GoogleDriveStorage(DelegatingHost host) {
        this.host = host;
        accounts = new AccountHelper(host.getContext());
        Handler handler = new Handler(Looper.getMainLooper());
        workDispatcher = new RecoverableTaskQueue(new TaskExecutor(new MainThreadExecutor(handler)), this);
        credential = GoogleAccountCredential.usingOAuth2(host.getContext(),
                Collections.singleton(DriveScopes.DRIVE));
    }

    @Override
    public void addAuthListener(AuthListener listener) {
        authListener = listener;
        // The connectivity check comes first. With no connected active network, neither the
        // chooser nor the client is started.
        ConnectivityManager connectivity = (ConnectivityManager) host.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            notifyError(CloudError.NETWORK_OFFLINE);
            return;
        }
        // A null name means no account has been stored yet. The chooser then runs, and its result
        // comes back as REQUEST_ACCOUNT.
        String accountName = accounts.getAccountName(AccountHelper.AccountType.GOOGLE);
        if (accountName == null) {
            String[] types = {AccountHelper.AccountType.GOOGLE.getAccountType()};
            // The chooser lists only Google accounts. With false, it can skip the prompt when
            // there is a single choice.
            host.startForResult(AccountManager.newChooseAccountIntent(null, null, types, false,
                    null, null, null, null), REQUEST_ACCOUNT);
        } else {
            connect(accountName);
        }
    }

    private void connect(String accountName) {
        credential.setSelectedAccountName(accountName);
        Context context = host.getContext();
        // The root URL is taken from preferences and falls back to Drive.DEFAULT_ROOT_URL. The app
        // name comes from resources.
        drive = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
                .setRootUrl(new PreferenceStore(context).getString(BASE_URL_KEY, Drive.DEFAULT_ROOT_URL))
                .setApplicationName(context.getString(R.string.app_name))
                .build();
        // Authorization is reported before any network call. A later need for consent shows up as
        // a recoverable error in the queue.
        notifyAuthorized();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ACCOUNT) {
            // Missing data, or a result that is not OK, gives ACCOUNT_NOT_PICKED.
            String accountName = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (resultCode == Activity.RESULT_OK && accountName != null) {
                // The account is stored so the next addAuthListener connects without the chooser.
                accounts.setAccountName(AccountHelper.AccountType.GOOGLE, accountName);
                connect(accountName);
            } else {
                notifyError(CloudError.ACCOUNT_NOT_PICKED);
            }
        } else if (requestCode == REQUEST_AUTHORIZATION) {
            if (resultCode == Activity.RESULT_OK) {
                // Once consent is granted, the queue runs the held call again.
                workDispatcher.resume();
            } else {
                // A denied consent is reported to the auth listener as NO_PERMISSIONS.
                notifyError(CloudError.NO_PERMISSIONS);
            }
        }
    }

    @Override
    public void onRecoverableAuthError(UserRecoverableAuthIOException e) {
        // The consent screen comes from the exception's own intent and is started under
        // REQUEST_AUTHORIZATION.
        host.startForResult(e.getIntent(), REQUEST_AUTHORIZATION);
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
                try {
                    // "root" is Drive's alias for the root folder. A null parentPath gives the
                    // path "/".
                    return toMetaData(drive.files().get("root").setFields(FIELDS).execute(), null);
                } catch (IOException e) {
                    throw new ExecutionException("Cannot get Google Drive root folder", e);
                }
            }
        }.schedule();
    }

    @Override
    public ListenableFuture<List<CloudMetaData>> listFolder(final CloudMetaData folder) {
        return new Operation<List<CloudMetaData>>(workDispatcher) {
            @Override
            protected List<CloudMetaData> compute() throws ExecutionException {
                try {
                    // resolveFolder may create the folders on an id-less path before listing them.
                    String query = "'" + resolveFolder(folder, null) + "' in parents and trashed = false";
                    List<CloudMetaData> items = new ArrayList<>();
                    String pageToken = null;
                    do {
                        // The first request has no token. The loop ends when a page comes back
                        // without a nextPageToken.
                        FileList page = drive.files().list().setQ(query).setPageToken(pageToken)
                                .setFields("nextPageToken, files(" + FIELDS + ")").execute();
                        for (File file : page.getFiles()) {
                            // Each child's path is the listed folder's path plus the child's name.
                            items.add(toMetaData(file, folder.getPath()));
                        }
                        pageToken = page.getNextPageToken();
                    } while (pageToken != null);
                    return items;
                } catch (IOException e) {
                    throw new ExecutionException("Cannot list Google Drive folder", e);
                }
            }
        }.schedule();
    }

    @Override
    public ListenableFuture<Void> delete(final CloudMetaData meta) {
        return new Operation<Void>(workDispatcher) {
            @Override
            protected Void compute() throws ExecutionException {
                try {
                    // Deletion works only by the id of meta; it is not resolved by path as the
                    // other actions are.
                    drive.files().delete(meta.getId()).execute();
                    return null;
                } catch (IOException e) {
                    throw new ExecutionException("Cannot delete from Google Drive", e);
                }
            }
        }.schedule();
    }

    @Override
    public ListenableFuture<CloudMetaData> createFolder(final CloudMetaData parent, final String name) {
        return new Operation<CloudMetaData>(workDispatcher) {
            @Override
            protected CloudMetaData compute() throws ExecutionException {
                try {
                    // Drive allows several folders with the same name, so this always creates a
                    // new folder, even when one named the same exists. resolveFolder, by contrast,
                    // reuses a match.
                    return toMetaData(newFolder(resolveFolder(parent, null), name), parent.getPath());
                } catch (IOException e) {
                    throw new ExecutionException("Cannot create Google Drive folder", e);
                }
            }
        }.schedule();
    }

    @Override
    public ListenableFuture<CloudMetaData> uploadFile(final CloudMetaData folder, final FileData data) {
        return new CallbackOperation<CloudMetaData>(workDispatcher) {
            @Override
            protected CloudMetaData computeResult() throws ExecutionException {
                final long size = data.getFile().length();
                String name = data.getFile().getName();
                // The type is guessed from the file extension; when no guess is made,
                // application/octet-stream is used.
                String type = URLConnection.guessContentTypeFromName(name);
                try {
                    File meta = new File().setName(name)
                            .setParents(Collections.singletonList(resolveFolder(folder, data.getFolderPath())));
                    Drive.Files.Create create = drive.files().create(meta,
                            new FileContent(type == null ? "application/octet-stream" : type, data.getFile()))
                            .setFields(FIELDS);
                    // Resumable upload in 1 MiB chunks, each one reported as progress
                    create.getMediaHttpUploader().setChunkSize(4 * MediaHttpUploader.MINIMUM_CHUNK_SIZE)
                            .setProgressListener(uploader -> {
                                // This is thrown inside the progress listener, so it ends
                                // execute(). As an IOException it becomes an ExecutionException
                                // below.
                                if (isCancelled()) {
                                    throw new InterruptedIOException("Upload cancelled");
                                }
                                // Callbacks with zero bytes are skipped. For example, a 2.5 MiB
                                // file reports 1, 2 and 2.5 MiB.
                                if (uploader.getNumBytesUploaded() > 0) {
                                    notifyProgress(uploader.getNumBytesUploaded(), size);
                                }
                            });
                    // The returned path is the folder path, plus folderPath, plus the file name.
                    return toMetaData(create.execute(),
                            folder.getPath() + StringUtils.defaultString(data.getFolderPath()));
                } catch (IOException e) {
                    throw new ExecutionException("File upload to Google Drive failed", e);
                }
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
     * Returns the id of the folder, or of the folder at subPath below it, creating the missing
     * folders on the way. A folder with no id is looked up by its path from the root.
     */
    private String resolveFolder(CloudMetaData folder, String subPath) throws IOException {
        // With an id, the walk starts at that folder and covers only subPath. Without one, it
        // starts at root and covers the folder's path plus subPath. For example, an id-less
        // "/Backups" with subPath "/photos" walks root, then Backups, then photos.
        String id = folder.getId() == null ? "root" : folder.getId();
        String path = (folder.getId() == null ? folder.getPath() : "") + StringUtils.defaultString(subPath);
        for (String name : path.split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            List<File> found = drive.files().list()
                    .setQ("'" + id + "' in parents and name = '" + name.replace("\\", "\\\\").replace("'", "\\'")
                            + "' and mimeType = '" + FOLDER_TYPE + "' and trashed = false")
                    .setFields("files(id)").execute().getFiles();
            // When several folders share the name, the first found is used. When none is found, a
            // new one is created under the current id.
            id = found.isEmpty() ? newFolder(id, name).getId() : found.get(0).getId();
        }
        return id;
    }

    private File newFolder(String parentId, String name) throws IOException {
        File meta = new File().setName(name).setMimeType(FOLDER_TYPE)
                .setParents(Collections.singletonList(parentId));
        return drive.files().create(meta).setFields(FIELDS).execute();
    }

    /**
     * Drive has no paths: the path is the parent's path plus the name ("/" for the root).
     */
    private static CloudMetaData toMetaData(File file, String parentPath) {
        CloudMetaData meta = new CloudMetaData();
        meta.setId(file.getId());
        // Only the first parent is kept; a file with no parents gets null.
        meta.setParentId(file.getParents() == null || file.getParents().isEmpty() ? null : file.getParents().get(0));
        meta.setName(file.getName());
        // For example, parentPath "/Backups/" with name "a.txt" gives "/Backups/a.txt".
        meta.setPath(parentPath == null ? "/" : StringUtils.removeEnd(parentPath, "/") + "/" + file.getName());
        meta.setSize(file.getSize());
        meta.setFolder(FOLDER_TYPE.equals(file.getMimeType()));
        // DateTime.getValue gives milliseconds since the epoch.
        meta.setModifiedAt(file.getModifiedTime() == null ? null : file.getModifiedTime().getValue());
        return meta;
    }

    private void notifyAuthorized() {
        // The stored listener is notified through MainThreadDispatcher, the same way as in the
        // error case.
        MainThreadDispatcher.postNotify(authListener, listener -> listener.onAuthorized(this));
    }

    private void notifyError(final CloudError error) {
        MainThreadDispatcher.postNotify(authListener, listener -> listener.onAuthError(error));
    }
}
