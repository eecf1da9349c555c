/*
 * Opens the file manager screen in MainActivity over a download folder seeded with three files and
 * one subfolder. The tests check the listing order under each sort and filter, folder navigation,
 * the per-file menu, the first-visit tutorial and visit count, and uploads to a local receiver.
 * Rows are read by laying out the RecyclerView at a fixed size and collecting each child's title,
 * so row() and menu() depend on rows() to find views in display order.
 */
package com.selvotro.ui.filemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.selvotro.b.b.gta.ReceiverApi;
import com.selvotro.cloud.CloudError;
import com.selvotro.cloud2.CloudProvider;
import com.selvotro.fs.DataStore;
import com.selvotro.fs.DatabaseHelper;
import com.selvotro.full.R;
import com.selvotro.stubs.gta.GtaReceiver;
import com.selvotro.ui.MainActivity;
import com.selvotro.util.AccountHelper;
import com.selvotro.util.PreferenceStore;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileManagerFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private File root;
    private MainActivity activity;
    private FileManagerFragment fragment;

    @Before
    public void setUp() throws Exception {
        // The screen lists this directory, so the seeded files become its rows.
        root = new DataStore(context, new DatabaseHelper(context)).getRootDir();
        // Modification times are given in seconds: a.txt 1000, C.jpg 2000, b.mp3 3000, which fixes
        // the date order that the sort test expects.
        write("b.mp3", "bb", 3000);
        write("a.txt", "a", 1000);
        write("C.jpg", "ccc", 2000);
        write("trip/clip.mp4", "clip", 1000);
        new PreferenceStore(context).putBoolean("tutorial_file_manager", true);
        // The browser, shown first, would put its own tutorial over this screen's.
        new PreferenceStore(context).putBoolean("tutorial_browser", true);
    }

    /**
     * FileUtils creates missing parent folders, which is how "trip" comes into being.
     * setLastModified takes milliseconds, hence the * 1000, and the assert fails setup if the time
     * cannot be set.
     */
    private void write(String name, String text, long time) throws Exception {
        File file = new File(root, name);
        FileUtils.writeStringToFile(file, text, "UTF-8");
        assertTrue(file.setLastModified(time * 1000));
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = activity.findViewById(R.id.navigationView);
        // Selects the drawer item directly and then idles so the fragment transaction completes
        // before the fragment is read.
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_file_manager));
        idle();
        fragment = (FileManagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> rows() {
        // Idles so that pending list updates apply, then gives the RecyclerView an exact 480 by
        // 4000 size so that every row of these short lists is laid out as a child.
        idle();
        fragment.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        fragment.recyclerView.layout(0, 0, 480, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < fragment.recyclerView.getChildCount(); i++) {
            names.add(((TextView) fragment.recyclerView.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return names;
    }

    private View row(String name) {
        // rows() runs again so that the child index matches the current layout. An unknown name
        // gives index -1, for which getChildAt returns null.
        return fragment.recyclerView.getChildAt(rows().indexOf(name));
    }

    private void sort(int id) {
        // Fails the test when the menu did not handle the id.
        assertTrue(fragment.getToolbar().getMenu().performIdentifierAction(id, 0));
    }

    private void filter(String type) {
        // Opens the filter action's popup and calls its click listener for the item whose title
        // equals type.
        fragment.getToolbar().getMenu().findItem(R.id.filter).getActionView().performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(type)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
            }
        }
    }

    // Clicks a file and picks an item of its menu: 0 open, 1 upload, 2 delete
    private void menu(String name, int item) {
        row(name).performClick();
        // The click opens a dialog whose R.id.listView holds the menu; the adapter's view for the
        // chosen position is what receives the click.
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        items.getAdapter().getView(item, null, items).performClick();
        idle();
    }

    @Test
    public void listsTheDownloadFolderSortedAndFilteredFoldersFirst() {
        open();
        // The folder "trip" stays first under every sort and filter. The name order puts "C.jpg"
        // before "a.txt", as an ordering with upper case ahead of lower case would.
        assertEquals(Arrays.asList("trip", "C.jpg", "a.txt", "b.mp3"), rows());
        sort(R.id.reverse);
        assertEquals(Arrays.asList("trip", "b.mp3", "a.txt", "C.jpg"), rows());
        sort(R.id.sort_extension);
        assertEquals(Arrays.asList("trip", "a.txt", "C.jpg", "b.mp3"), rows());
        sort(R.id.reverse);
        assertEquals(Arrays.asList("trip", "b.mp3", "C.jpg", "a.txt"), rows());
        sort(R.id.sort_date);
        // Date order follows the seeded times: a.txt 1000 s, C.jpg 2000 s, b.mp3 3000 s.
        assertEquals(Arrays.asList("trip", "a.txt", "C.jpg", "b.mp3"), rows());
        sort(R.id.reverse);
        assertEquals(Arrays.asList("trip", "b.mp3", "C.jpg", "a.txt"), rows());

        // Filters toggle. "Audio" alone leaves b.mp3, adding "Other files" adds a.txt, and
        // clearing both brings back the folder and all three files.
        filter("Audio");
        assertEquals(Arrays.asList("trip", "b.mp3"), rows());
        filter("Other files");
        assertEquals(Arrays.asList("trip", "b.mp3", "a.txt"), rows());
        filter("Audio");
        filter("Other files");
        assertEquals(4, rows().size());
    }

    @Test
    public void aVisitCountsForAnAdAndTheFirstShowsTheTutorialOnce() {
        PreferenceStore prefs = new PreferenceStore(context);
        prefs.putBoolean("tutorial_file_manager", false);
        open();
        // One opening counts one visit under the FILE_MANAGER key.
        assertEquals(1, prefs.getInt("page_views_FILE_MANAGER", 0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, activity.getRequestedOrientation());
        // Two clicks, then 300 ms of main-looper time, then a third click end the tutorial, which
        // frees the orientation and stores the flag.
        View next = activity.findViewById(R.id.showcase_button);
        next.performClick();
        next.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        next.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        assertTrue(prefs.getBoolean("tutorial_file_manager", false));
    }

    @Test
    public void opensAFolderAndGoesBackUp() {
        open();
        // Inside "trip" an "Up" row comes before the folder's contents, and clicking it restores
        // the root listing.
        row("trip").performClick();
        assertEquals(Arrays.asList("Up", "clip.mp4"), rows());
        row("Up").performClick();
        assertEquals(Arrays.asList("trip", "C.jpg", "a.txt", "b.mp3"), rows());
    }

    @Test
    public void deletesAFileThroughItsMenuAndOpensOneWithItsMimeType() {
        open();
        // Menu item 2 removes the file from disk and from the list without any further step.
        menu("a.txt", 2);
        assertFalse(new File(root, "a.txt").exists());
        assertEquals(Arrays.asList("trip", "C.jpg", "b.mp3"), rows());

        menu("b.mp3", 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("audio/*", intent.getType());
        assertEquals("content://com.selvotro.files/root" + new File(root, "b.mp3").getAbsolutePath(),
                intent.getDataString());
    }

    @Test
    public void uploadsTwoTickedFilesToTheReceiverThroughTheFab() throws Exception {
        File received = Files.createTempDirectory("received").toFile();
        // The entry below pairs the loopback host with the same "4321" the receiver was created
        // with; a different value is used later to trigger the wrong-pass-code error.
        GtaReceiver receiver = new GtaReceiver(received, "4321").start(GtaReceiver.PORT);
        try {
            ReceiverApi api = new ReceiverApi(context);
            assertTrue(api.isValidEntry("127.0.0.1/4321"));
            api.setEntry("127.0.0.1/4321");
            new AccountHelper(context).setEnabled(AccountHelper.AccountType.GOOGLE, false);
            open();
            // The long click ticks C.jpg and the plain click that follows ticks b.mp3, so the fab
            // offers to upload both.
            assertTrue(row("C.jpg").performLongClick());
            row("b.mp3").performClick();
            fragment.fab.performClick();
            AlertDialog clouds = (AlertDialog) ShadowDialog.getLatestDialog();
            // Google Drive is switched off in the settings.
            ListAdapter offered = clouds.getListView().getAdapter();
            assertEquals(2, offered.getCount());
            assertEquals(CloudProvider.YANDEX_DISK, offered.getItem(0));
            // Position 1 picks the second provider offered, not the one checked at position 0.
            clouds.getListView().performItemClick(null, 1, 0);

            long end = System.currentTimeMillis() + 10000;
            // Uploads run off the main thread, so the loop idles and sleeps until both files
            // arrive or 10 s pass. A timeout shows up as missing names in the assert below.
            while (received.list().length < 2 && System.currentTimeMillis() < end) {
                idle();
                Thread.sleep(10);
            }
            String[] names = received.list();
            // The order of list() is unspecified, so the names are sorted; "C.jpg" sorts ahead of
            // "b.mp3" in String order.
            Arrays.sort(names);
            assertArrayEquals(new String[] {"C.jpg", "b.mp3"}, names);
            assertEquals("ccc", FileUtils.readFileToString(new File(received, "C.jpg"), "UTF-8"));

            // A wrong pass code is told on this screen.
            api.setEntry("127.0.0.1/0000");
            // Menu item 1 uploads a.txt alone, again through the second provider.
            menu("a.txt", 1);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
            // The expected toast is the upload-failure string formatted with WRONG_PASS_CODE, and
            // the loop waits up to 10 s for it to show.
            String told = context.getString(R.string.upload_init_failed, CloudError.WRONG_PASS_CODE);
            for (end = System.currentTimeMillis() + 10000; !told.equals(ShadowToast.getTextOfLatestToast())
                    && System.currentTimeMillis() < end; Thread.sleep(10)) {
                idle();
            }
            assertEquals(told, ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopped even when an assertion fails, so GtaReceiver.PORT is free for later tests.
            receiver.stop();
        }
    }
}
