/*
 * Runs UploadManager end to end against local Google Drive and Yandex Disk servers inside
 * Robolectric. setUp writes two files into a folder in the store, registers a Google account and
 * records every state and task event by file name. Each test points the storage at its server
 * through a preference, then goes through sign-in: the account chooser result, the consent screen,
 * or the token redirect seen by the sign-in WebView. Then it uploads and checks the remote files
 * and the event order with assertUploaded. Sign-in needs the FragmentActivity host, and the main
 * looper is idled by hand so posted work runs.
 */
package com.selvotro.cloud2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.selvotro.auth.ui.YandexAuthDialog;
import com.selvotro.auth.ui.YandexDiskStorage;
import com.selvotro.b.b.queue.GoogleDriveStorage;
import com.selvotro.b.host.DelegatingHost;
import com.selvotro.cloud.CloudError;
import com.selvotro.fs.DataStore;
import com.selvotro.fs.DatabaseHelper;
import com.selvotro.stubs.drive.DriveServer;
import com.selvotro.stubs.yandex.YandexDiskServer;
import com.selvotro.util.AccountHelper;
import com.selvotro.util.PreferenceStore;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class CloudStorageUploadTest {
    private static final String ACCOUNT = "user@example.com";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Entries are an action followed by the file name, so assertUploaded can find each file's
     * events by string.
     */
    private final List<String> events = new ArrayList<>();
    private final List<UploadManager.State> states = new ArrayList<>();
    private FragmentActivity activity;
    private UploadManager manager;
    private File folder;

    @Before
    public void setUp() throws Exception {
        DataStore store = new DataStore(context, new DatabaseHelper(context));
        folder = new File(store.getRootDir(), "pics");
        folder.mkdirs();
        Files.write(new File(folder, "a.txt").toPath(), "first file".getBytes("UTF-8"));
        Files.write(new File(folder, "b.txt").toPath(), "second".getBytes("UTF-8"));
        // Adds the account to the shadow AccountManager so the Google sign-in has an account to
        // pick.
        shadowOf(AccountManager.get(context)).addAccount(new Account(ACCOUNT, "com.google"));
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        manager = new UploadManager(store);
        manager.addStateListener(new UploadManager.StateListener() {
            public void onStateChanged(UploadManager.State s) { states.add(s); }
            public void onStateError(UploadManager.State s, CloudError e) { states.add(s); }
        });
        manager.addListener(new UploadTaskListener() {
            public void onUploadStarted(UploadTask task) { events.add("started " + task.getFile().getName()); }
            public void onProgress(UploadTask task, long uploaded, long total) { events.add("progress " + task.getFile().getName()); }
            public void onUploadFailed(UploadTask task, ExecutionException err) { events.add("failed " + task.getFile().getName()); }
            public void onUploadCompleted(UploadTask task) { events.add("completed " + task.getFile().getName()); }
            public void onUploadCanceled(UploadTask task) { events.add("canceled " + task.getFile().getName()); }
            public void onUploadPaused(UploadTask task) { events.add("paused " + task.getFile().getName()); }
        });
    }

    @Test
    public void uploadsAFolderToGoogleDriveWithTheAccountPickedInTheChooser() throws Exception {
        File drive = tmp.newFolder("drive");
        DriveServer server = new DriveServer(drive);
        try {
            server.grant(ACCOUNT);
            // Points Google Drive requests at the local server.
            new PreferenceStore(context).putString(GoogleDriveStorage.BASE_URL_KEY, server.getUrl());
            manager.start(new DelegatingHost(activity), CloudProvider.GOOGLE_DRIVE);
            idle();
            // The chooser is started for a result; its request code is fed back so the manager
            // takes the picked account.
            IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
            manager.onActivityResult(chooser.requestCode, Activity.RESULT_OK,
                    new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
            idle();
            assertEquals(UploadManager.State.READY, manager.getState());
            // The picked account is saved, so later sessions can skip the chooser, as the next
            // test does.
            assertEquals(ACCOUNT, new AccountHelper(context).getAccountName(AccountHelper.AccountType.GOOGLE));

            manager.upload(folder);
            await(() -> states.contains(UploadManager.State.COMPLETED));
            // Uploads land under SolleDor on the server, keeping the folder name pics.
            assertUploaded(new File(drive, "SolleDor/pics"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void googleDriveHoldsTheUploadsUntilTheUserConsents() throws Exception {
        File drive = tmp.newFolder("drive");
        DriveServer server = new DriveServer(drive);
        try {
            new PreferenceStore(context).putString(GoogleDriveStorage.BASE_URL_KEY, server.getUrl());
            // With the account already saved, start goes straight to READY without a chooser, but
            // the server has not been granted access.
            new AccountHelper(context).setAccountName(AccountHelper.AccountType.GOOGLE, ACCOUNT);
            manager.start(new DelegatingHost(activity), CloudProvider.GOOGLE_DRIVE);
            idle();
            assertEquals(UploadManager.State.READY, manager.getState());

            manager.upload(folder);
            // The first upload is refused until consent, and the manager starts the consent screen
            // for a result.
            await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            // A file added while the upload is held waits behind it
            File late = new File(folder.getParentFile(), "late.txt");
            Files.write(late.toPath(), "late".getBytes("UTF-8"));
            manager.upload(late);
            // Sleeps and idles so any wrongly unheld upload of late.txt would run before the
            // checks below.
            Thread.sleep(300);
            idle();
            IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
            // Only the first attempt fails; nothing completes and the server stays empty while the
            // upload is held.
            assertEquals(1, events.stream().filter(e -> e.startsWith("failed")).count());
            assertEquals(0, events.stream().filter(e -> e.startsWith("completed")).count());
            assertEquals(0, drive.list().length);

            // The user allows access on the consent page, which returns RESULT_OK
            new URL(consent.intent.getDataString()).openStream().close();
            manager.onActivityResult(consent.requestCode, Activity.RESULT_OK, null);
            await(() -> states.contains(UploadManager.State.COMPLETED));
            assertUploaded(new File(drive, "SolleDor/pics"));
            // late.txt sits in the store root, so it lands directly under SolleDor rather than
            // under pics.
            assertEquals("late", new String(Files.readAllBytes(new File(drive, "SolleDor/late.txt").toPath()), "UTF-8"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void uploadsAFolderToYandexDiskWithTheTokenOfTheSignInDialog() throws Exception {
        File disk = tmp.newFolder("disk");
        YandexDiskServer server = new YandexDiskServer(disk);
        try {
            new PreferenceStore(context).putString(YandexDiskStorage.BASE_URL_KEY, server.getUrl());
            manager.start(new DelegatingHost(activity), CloudProvider.YANDEX_DISK);
            idle();
            // The Yandex sign-in runs in a dialog fragment tagged "yandex_auth", whose WebView
            // loads the authorize URL with the dialog's client id.
            YandexAuthDialog dialog = (YandexAuthDialog) activity.getSupportFragmentManager().findFragmentByTag("yandex_auth");
            WebView webView = findWebView(dialog.getDialog().getWindow().getDecorView());
            String clientId = dialog.getArguments().getString("extra.client_id");
            assertEquals("https://oauth.yandex.ru/authorize?response_type=token&client_id=" + clientId,
                    shadowOf(webView).getLastLoadedUrl());

            // The sign-in stand-in answers as the sign-in page would: a redirect carrying the token
            HttpURLConnection signIn = (HttpURLConnection) new URL(server.getUrl()
                    + "authorize?response_type=token&client_id=" + clientId).openConnection();
            // Redirects are not followed, so the Location header with the token can be read.
            signIn.setInstanceFollowRedirects(false);
            Uri redirect = Uri.parse(signIn.getHeaderField("Location"));
            // A proxy WebResourceRequest answers every call with the redirect Uri, so its getUrl
            // returns it.
            WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> redirect);
            // Hands the redirect to the dialog's WebViewClient as the WebView would; it takes the
            // token and the manager becomes READY.
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request);
            idle();
            assertEquals(UploadManager.State.READY, manager.getState());

            manager.upload(folder);
            await(() -> states.contains(UploadManager.State.COMPLETED));
            assertUploaded(new File(disk, "SolleDor/pics"));
        } finally {
            server.stop();
        }
    }

    /** Both files arrived, each reported started, then progress, then completed. */
    private void assertUploaded(File remote) throws Exception {
        for (String name : new String[]{"a.txt", "b.txt"}) {
            assertArrayEquals(Files.readAllBytes(new File(folder, name).toPath()),
                    Files.readAllBytes(new File(remote, name).toPath()));
            // Order is checked by index: each file must have started, then reported progress, then
            // completed.
            int started = events.indexOf("started " + name);
            int progress = events.indexOf("progress " + name);
            int completed = events.indexOf("completed " + name);
            assertTrue(events.toString(), started >= 0 && started < progress && progress < completed);
        }
        // The state just before COMPLETED must be IN_PROGRESS, and the queue is empty once done.
        assertEquals(UploadManager.State.IN_PROGRESS, states.get(states.indexOf(UploadManager.State.COMPLETED) - 1));
        assertTrue(manager.getItems().isEmpty());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 10 seconds, idling the main looper each round so posted callbacks can change
        // the condition, then fails if it still doesn't hold.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Depth-first search of the view tree, returning the first WebView found, or null if there is
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
