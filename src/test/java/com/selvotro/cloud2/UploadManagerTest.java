/*
 * Tests UploadManager with the GTA_RECEIVER provider against a GtaReceiver started on its port
 * with the pass code 4321 and saving into a temp folder. start saves the host/pass-code entry
 * through ReceiverApi, starts the manager and waits for initialization to end. The listeners
 * record task events as "file event" strings and state names with any error, and eventsOf reads
 * one file's events back. The tests cover a full folder upload, refused entries and servers,
 * cancel and retry, and denied permissions.
 */
package com.selvotro.cloud2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.selvotro.b.b.gta.ReceiverApi;
import com.selvotro.b.host.DelegatingHost;
import com.selvotro.cloud.CloudError;
import com.selvotro.fs.DataStore;
import com.selvotro.fs.DatabaseHelper;
import com.selvotro.stubs.gta.GtaReceiver;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final List<String> states = new ArrayList<>();
    private File received;
    /**
     * Started fresh for each test and stopped in tearDown.
     */
    private GtaReceiver receiver;
    private DataStore store;
    private UploadManager manager;

    @Before
    public void setUp() throws Exception {
        received = Files.createTempDirectory("received").toFile();
        receiver = new GtaReceiver(received, "4321").start(GtaReceiver.PORT);
        store = new DataStore(context, new DatabaseHelper(context));
        manager = new UploadManager(store);
        manager.addListener(new UploadTaskListener() {
            public void onUploadStarted(UploadTask task) { add("started", task); }
            public void onProgress(UploadTask task, long uploaded, long total) { add("progress " + uploaded + "/" + total, task); }
            public void onUploadFailed(UploadTask task, ExecutionException err) { add("failed", task); }
            public void onUploadCompleted(UploadTask task) { add("completed", task); }
            public void onUploadCanceled(UploadTask task) { add("canceled", task); }
            public void onUploadPaused(UploadTask task) { add("paused", task); }
        });
        manager.addStateListener(new UploadManager.StateListener() {
            public void onStateChanged(UploadManager.State s) { states.add(s.name()); }
            public void onStateError(UploadManager.State s, CloudError e) { states.add(s + (e == null ? "" : " " + e)); }
        });
        // Idles the main looper so anything posted while the manager was created runs before the
        // test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        receiver.stop();
    }

    @Test
    public void uploadsAFolderToTheReceiverSetInSettingsReportingEachFileInOrder() throws Exception {
        // The entry is host/pass code; it matches the receiver's 4321.
        start("127.0.0.1/4321");
        File folder = new File(store.getRootDir(), "trip");
        byte[] video = write(new File(folder, "video.mp4"), 300000);
        write(new File(folder, "notes.txt"), 0);

        manager.upload(folder);
        await(() -> states.contains("COMPLETED"));

        assertArrayEquals(video, Files.readAllBytes(new File(received, "video.mp4").toPath()));
        assertTrue(new File(received, "notes.txt").isFile());
        // The expected reports mean the first progress comes after 262144 of the 300000 bytes and
        // the next at the end; an empty file gives a single 0/0.
        assertEquals(Arrays.asList("started", "progress 262144/300000", "progress 300000/300000", "completed"),
                eventsOf("video.mp4"));
        assertEquals(Arrays.asList("started", "progress 0/0", "completed"), eventsOf("notes.txt"));
        // After COMPLETED the manager returns to INIT_REQUIRED, so a new session has to start
        // again.
        assertEquals(Arrays.asList("INIT_REQUIRED", "INITIALIZING", "READY", "IN_PROGRESS", "COMPLETED", "INIT_REQUIRED"),
                states);
    }

    @Test
    public void refusesAWrongPassCodeOrAnotherServerAndMalformedEntries() throws Exception {
        ReceiverApi api = new ReceiverApi(context);
        // Refused: no pass code, no host, an empty pass code and a host with a space.
        for (String entry : new String[] {"127.0.0.1", "/4321", "127.0.0.1/", "bad host/4321"}) {
            assertFalse(entry, api.isValidEntry(entry));
        }
        start("127.0.0.1/1234");
        // A wrong pass code is reported as INIT_FAILED WRONG_PASS_CODE and leaves the manager in
        // INIT_REQUIRED.
        assertTrue(states.contains("INIT_FAILED WRONG_PASS_CODE"));
        assertEquals(UploadManager.State.INIT_REQUIRED, manager.getState());

        receiver.stop();
        // A server on the receiver's port that answers 404 with no body gives INIT_FAILED UNKNOWN.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", GtaReceiver.PORT), 0);
        other.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        other.start();
        try {
            start("127.0.0.1/4321");
            assertTrue(states.contains("INIT_FAILED UNKNOWN"));
        } finally {
            other.stop(0);
            // Restarts the receiver so tearDown has a running receiver to stop.
            receiver.start(GtaReceiver.PORT);
        }
    }

    @Test
    public void cancelsAQueuedUploadAndRetriesAFailedOne() throws Exception {
        start("127.0.0.1/4321");
        File folder = new File(store.getRootDir(), "set");
        byte[] a = write(new File(folder, "a.bin"), 300000);
        byte[] b = write(new File(folder, "b.bin"), 3);
        write(new File(folder, "c.bin"), 3);
        // A folder in the way: the receiver cannot write b.bin
        assertTrue(new File(received, "b.bin/x").mkdirs());

        manager.upload(new File(folder, "a.bin"));
        manager.upload(new File(folder, "b.bin"));
        manager.upload(new File(folder, "c.bin"));
        List<UploadTask> items = manager.getItems();
        // The third item is cancelled while still queued; the failure of b.bin then puts the
        // manager in ERROR.
        manager.cancel(items.get(2));
        await(() -> manager.getState() == UploadManager.State.ERROR);

        assertArrayEquals(a, Files.readAllBytes(new File(received, "a.bin").toPath()));
        assertEquals(Arrays.asList("started", "failed"), eventsOf("b.bin"));
        // The cancelled file is still reported started before canceled, and never reaches the
        // receiver.
        assertEquals(Arrays.asList("started", "canceled"), eventsOf("c.bin"));
        assertFalse(new File(received, "c.bin").exists());

        FileUtils.deleteDirectory(new File(received, "b.bin"));
        // With the blocking folder gone, retrying the failed item completes it, and its new events
        // follow the old ones.
        manager.retry(items.get(1));
        await(() -> states.contains("COMPLETED"));

        assertArrayEquals(b, Files.readAllBytes(new File(received, "b.bin").toPath()));
        assertEquals(Arrays.asList("started", "failed", "progress 0/3", "progress 3/3", "completed"), eventsOf("b.bin"));
    }

    @Test
    public void permissionsDeniedWithAnUploadQueuedThenCancelEndsTheSessionAndLaterCallbacksAreIgnored() throws Exception {
        start("127.0.0.1/4321");
        write(new File(store.getRootDir(), "a.bin"), 3);
        manager.upload(new File(store.getRootDir(), "a.bin"));
        UploadTask item = manager.getItems().get(0);
        // Denied permissions with an item queued report INIT_FAILED NO_PERMISSIONS, and cancelAll
        // then ends the session with COMPLETED.
        manager.handleNoPermissions();
        manager.cancelAll();
        await(() -> states.contains("COMPLETED"));
        assertTrue(states.contains("INIT_FAILED NO_PERMISSIONS"));
        assertTrue(states.contains("COMPLETED"));

        // The session is over, so the item's future is no longer tracked
        List<String> before = new ArrayList<>(events);
        // Calling the manager's task callbacks for the finished item adds no events.
        manager.onProgress(item.getMetaTask(), 1, 3);
        manager.onFailure(item.getMetaTask(), new ExecutionException(null));
        assertEquals(before, events);
    }

    private void start(String entry) throws InterruptedException {
        ReceiverApi api = new ReceiverApi(context);
        assertTrue(api.isValidEntry(entry));
        api.setEntry(entry);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        manager.start(new DelegatingHost(activity), CloudProvider.GTA_RECEIVER);
        // Returns once initialization has either succeeded or failed.
        await(() -> manager.getState() != UploadManager.State.INITIALIZING);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Waits at most 10 seconds without failing by itself; the checks that follow fail if the
        // condition never came. The last idle runs callbacks posted after it held.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] write(File file, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeding with the size makes the contents repeatable for each size.
        new Random(size).nextBytes(bytes);
        FileUtils.writeByteArrayToFile(file, bytes);
        return bytes;
    }

    private void add(String event, UploadTask task) {
        events.add(task.getFile().getName() + " " + event);
    }

    private List<String> eventsOf(String name) {
        // Keeps the entries that begin with the name and a space, with that prefix removed, e.g.
        // "b.bin failed" gives "failed".
        return events.stream().filter(e -> e.startsWith(name + " "))
                .map(e -> e.substring(name.length() + 1)).collect(Collectors.toList());
    }
}
