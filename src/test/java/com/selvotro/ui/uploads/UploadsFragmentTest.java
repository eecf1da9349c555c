/*
 * Tests for the uploads screen against a GtaReceiver stub that writes into a temp directory and
 * expects the code "4321". setUp opens uploads from the drawer and takes the UploadManager and the
 * DataStore root from the fragment. start() stores a receiver entry and starts the manager for
 * GTA_RECEIVER, await polls a condition with the main looper idled, and row/state find a row by
 * its path text. Tests hold the receiver's monitor to stall it and create folders where it would
 * write so that uploads fail.
 */
package com.selvotro.ui.uploads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvotro.GTAApp;
import com.selvotro.b.b.gta.ReceiverApi;
import com.selvotro.b.host.DelegatingHost;
import com.selvotro.cloud2.CloudProvider;
import com.selvotro.cloud2.UploadManager;
import com.selvotro.full.R;
import com.selvotro.stubs.gta.GtaReceiver;
import com.selvotro.ui.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadsFragmentTest {
    private File received;
    private GtaReceiver receiver;
    private MainActivity activity;
    private UploadsFragment screen;
    private UploadManager manager;
    private File root;

    @Before
    public void setUp() throws Exception {
        received = Files.createTempDirectory("received").toFile();
        // Listens on GtaReceiver.PORT and accepts only the code "4321".
        receiver = new GtaReceiver(received, "4321").start(GtaReceiver.PORT);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = activity.findViewById(R.id.navigationView);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_uploads));
        shadowOf(Looper.getMainLooper()).idle();
        screen = GTAApp.get(activity).getFragmentComponent().uploadsFragment();
        // Guards that the fragment from the component is the live, resumed one.
        assertTrue(screen.isResumed());
        manager = screen.uploadManager;
        root = screen.dataStore.getRootDir();
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next one can bind the same port.
        receiver.stop();
    }

    @Test
    public void listsUploadsByTheirPathInTheDownloadFolderUntilTheyComplete() throws Exception {
        start("127.0.0.1/1234");
        // A wrong code after the slash makes the start fail with this toast.
        assertEquals("Cannot upload: WRONG_PASS_CODE", ShadowToast.getTextOfLatestToast());

        start("127.0.0.1/4321");
        // Rows show the path relative to the download root, e.g. "trip/notes.txt".
        manager.upload(write(new File(root, "trip/notes.txt"), 3));
        await(() -> "Uploaded".equals(state("trip/notes.txt")));

        // A new session; the finished row stays
        start("127.0.0.1/4321");
        File file = write(new File(root, "trip/video.mp4"), 300000);
        synchronized (receiver) {
            // The receiver holds the first chunk until the row is checked (it times out in 2 s)
            manager.upload(file);
            // While the monitor is held the row stays at "Uploading 0%"; leaving the block lets
            // the transfer go on.
            await(() -> "Uploading 0%".equals(state("trip/video.mp4")));
            assertEquals(0, ((ProgressBar) row("trip/video.mp4").findViewById(R.id.progress)).getProgress());
        }
        await(() -> "Uploaded".equals(state("trip/video.mp4")));

        assertEquals(100, ((ProgressBar) row("trip/video.mp4").findViewById(R.id.progress)).getProgress());
        // A finished row hides its cancel button.
        assertEquals(View.GONE, row("trip/video.mp4").findViewById(R.id.btnCancel).getVisibility());
        assertEquals("Uploaded", state("trip/notes.txt"));
        // The receiver stores the file under its base name with all 300000 bytes.
        assertEquals(300000, new File(received, "video.mp4").length());
    }

    @Test
    public void rowButtonsCancelAQueuedUploadAndRetryAFailedOne() throws Exception {
        start("127.0.0.1/4321");
        File b = write(new File(root, "b.bin"), 3);
        write(new File(root, "c.bin"), 3);
        // A folder in the way: the receiver cannot write b.bin
        assertTrue(new File(received, "b.bin/x").mkdirs());
        // Holding the receiver keeps b.bin in flight, so c.bin stays Queued long enough to be
        // cancelled.
        synchronized (receiver) {
            manager.upload(b);
            manager.upload(new File(root, "c.bin"));
            await(() -> "Queued".equals(state("c.bin")));
            row("c.bin").findViewById(R.id.btnCancel).performClick();
        }
        await(() -> "Failed".equals(state("b.bin")) && "Cancelled".equals(state("c.bin")));
        // A cancelled row offers no retry.
        assertEquals(View.GONE, row("c.bin").findViewById(R.id.btnRetry).getVisibility());

        FileUtils.deleteDirectory(new File(received, "b.bin"));
        // With the blocking folder removed, retrying b.bin succeeds.
        row("b.bin").findViewById(R.id.btnRetry).performClick();
        await(() -> "Uploaded".equals(state("b.bin")));

        assertTrue(new File(received, "b.bin").isFile());
    }

    @Test
    public void menuRetriesAllFailedUploadsAndCancelsAllLeft() throws Exception {
        start("127.0.0.1/4321");
        for (String name : new String[] {"p.bin", "q.bin"}) {
            write(new File(root, name), 3);
            // A folder at each target name makes both uploads fail on the receiver side.
            assertTrue(new File(received, name + "/x").mkdirs());
            manager.upload(new File(root, name));
        }
        await(() -> manager.getState() == UploadManager.State.ERROR);
        assertEquals("Failed", state("p.bin"));
        assertEquals("Failed", state("q.bin"));

        FileUtils.deleteDirectory(new File(received, "p.bin"));
        Toolbar toolbar = screen.getView().findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.retry_all, 0));
        // Retry-all resends both; p.bin succeeds but q.bin is still blocked, so the manager ends
        // in ERROR again.
        await(() -> "Uploaded".equals(state("p.bin")) && manager.getState() == UploadManager.State.ERROR);
        assertEquals("Failed", state("q.bin"));

        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.cancel_all, 0));
        await(() -> "Cancelled".equals(state("q.bin")));
        assertEquals("Uploaded", state("p.bin"));
        // After cancel-all the manager needs a new start.
        assertEquals(UploadManager.State.INIT_REQUIRED, manager.getState());
    }

    private void start(String entry) throws InterruptedException {
        ReceiverApi api = new ReceiverApi(activity);
        // Checked first so an entry the app refuses fails the test here rather than later.
        assertTrue(api.isValidEntry(entry));
        api.setEntry(entry);
        manager.start(new DelegatingHost(activity), CloudProvider.GTA_RECEIVER);
        // Waits only until initializing ends; the state may then be an error, as with the wrong
        // code.
        await(() -> manager.getState() != UploadManager.State.INITIALIZING);
    }

    private View row(String path) {
        RecyclerView list = screen.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (path.equals(((TextView) row.findViewById(R.id.path)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private String state(String path) {
        View row = row(path);
        return row == null ? null : ((TextView) row.findViewById(R.id.state)).getText().toString();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Returns silently at the 10 s deadline, leaving the next assertion to report the failure;
        // the final idle applies the last posted update.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File write(File file, int size) throws Exception {
        // Writes size zero bytes, creating parent folders such as "trip" as needed.
        FileUtils.writeByteArrayToFile(file, new byte[size]);
        return file;
    }
}
