/*
 * Robolectric tests that drive the GetAll screen of MainActivity by writing parse results straight
 * into the fragment's shared parseResults object and then reading its two child tabs back as lists
 * of row texts. The first test clicks filter toggles on the media tab and the other-files tab and
 * checks which rows remain. The second serves files from a local HttpServer, recreates the
 * activity, ticks rows and starts the download. It then checks the Getting screen's rows, the
 * files written into the page's folder and the rate prompt on later visits. Every UI step is
 * followed by idling the main looper so posted work has run before anything is asserted.
 */
package com.selvotro.ui.getall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvotro.GTAApp;
import com.selvotro.common.FileInfo;
import com.selvotro.common.FileType;
import com.selvotro.download.DownloadManager.DownloadItem;
import com.selvotro.full.R;
import com.selvotro.ui.MainActivity;
import com.selvotro.ui.common.TabState;
import com.selvotro.ui.getall.filter.FilterCategory;
import com.selvotro.ui.getall.filter.MediaType;
import com.selvotro.ui.getting.GettingFragment;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GetAllFragmentTest {
    /**
     * Cast to GTAApp because the fragment component that hands out the screen's fragment instances
     * hangs off it.
     */
    private final GTAApp app = (GTAApp) RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private GetAllFragment getAll;

    @Before
    public void openGetAll() {
        // setup() takes the activity through its start-up lifecycle, and openGetAll only lands
        // once the looper is idled below.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.openGetAll();
        idle();
        // Taken from the app's fragment component here; after recreation the second test looks the
        // fragment up by R.id.content instead.
        getAll = app.getFragmentComponent().getAllFragment();
    }

    private void idle() {
        // Runs every task queued on the main looper so adapter updates and fragment transactions
        // finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clears first so a second call replaces rather than appends, fills both lists, and only then
     * notifies, so listeners see the complete result once.
     */
    private void parsed(String pageUrl, List<FileInfo> media, List<FileInfo> other) {
        getAll.parseResults.clear();
        getAll.parseResults.setPageUrl(pageUrl);
        getAll.parseResults.getItems().addAll(media);
        getAll.parseResults.getOtherItems().addAll(other);
        getAll.parseResults.notifyListeners();
        idle();
    }

    private View tab(int index) {
        // Relies on the child fragment order: index 0 is the media tab and index 1 the other-files
        // tab, as the assertions below show.
        return getAll.getChildFragmentManager().getFragments().get(index).getView();
    }

    private List<String> rows(View tab) {
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // Stops at once if the list is not visible, so a hidden list yields an empty result; only
        // attached children are read, and each row view is cast directly to TextView.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private void toggle(View tab, TabState filter) {
        // Each filter control is found by a view tag equal to its enum value, and a click flips
        // that filter on or off.
        tab.findViewWithTag(filter).performClick();
        idle();
    }

    private static FileInfo file(String base, String name) {
        // The type comes from the text after the first dot, e.g. "song.mp3" gives "mp3"; a name
        // with no dot makes indexOf return -1, so the whole name is passed.
        return new FileInfo(name, base + "/files/" + name, FileType.fromExtension(name.substring(name.indexOf('.') + 1)));
    }

    @Test
    public void parsedPageShownInTwoTabsAndFiltered() {
        // Before any parse result arrives the media tab shows its empty view.
        assertEquals(View.VISIBLE, tab(0).findViewById(R.id.emptyView).getVisibility());
        String base = "http://example.com";
        // The fifth media item has no extension in its name and a query string in its URL, so its
        // type is given explicitly as AUDIO.
        parsed(base + "/page.html",
                List.of(file(base, "song.mp3"), file(base, "clip.mp4"), file(base, "photo.jpg"), file(base, "logo.png"),
                        new FileInfo("Artist - Song", base + "/audio/1.mp3?extra=x", FileType.AUDIO)),
                List.of(file(base, "manual.pdf"), file(base, "setup.zip")));
        assertEquals(View.GONE, tab(0).findViewById(R.id.emptyView).getVisibility());
        assertEquals(List.of("song.mp3", "clip.mp4", "photo.jpg", "logo.png", "Artist - Song"), rows(tab(0)));
        assertEquals(List.of("manual.pdf", "setup.zip"), rows(tab(1)));

        toggle(tab(0), MediaType.JPEG);
        // logo.png drops out, so the JPEG filter does not cover PNG.
        assertEquals(List.of("photo.jpg"), rows(tab(0)));
        toggle(tab(0), MediaType.AUDIO);
        // Filters combine as a union and keep the original order: JPEG plus AUDIO keeps song.mp3,
        // photo.jpg and "Artist - Song" but hides clip.mp4 and logo.png.
        assertEquals(List.of("song.mp3", "photo.jpg", "Artist - Song"), rows(tab(0)));
        toggle(tab(1), FilterCategory.DOCS);
        assertEquals(List.of("manual.pdf"), rows(tab(1)));
        toggle(tab(1), FilterCategory.SOFTWARE);
        toggle(tab(1), FilterCategory.DOCS);
        // With only SOFTWARE selected, neither manual.pdf nor setup.zip matches, so the empty view
        // comes back.
        assertEquals(View.VISIBLE, tab(1).findViewById(R.id.emptyView).getVisibility());
        toggle(tab(1), FilterCategory.SOFTWARE);
        toggle(tab(0), MediaType.JPEG);
        toggle(tab(0), MediaType.AUDIO);
        // With every filter switched off again, all five media rows are listed.
        assertEquals(5, rows(tab(0)).size());
    }

    @Test
    public void tickedFilesDownloadIntoThePageFolderAfterRotationAndGettingShowsTheirEnd() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/", exchange -> {
            String name = new File(exchange.getRequestURI().getPath()).getName();
            // Each file's body is its own name in UTF-8, which the byte comparisons below check,
            // while gone.pdf gets a 404.
            byte[] body = name.equals("gone.pdf") ? null : name.getBytes("UTF-8");
            // A length of -1 tells the server no response body follows.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            parsed(base + "/page.html", List.of(file(base, "song.mp3"), file(base, "clip.mp4"), file(base, "photo.jpg")),
                    List.of(file(base, "gone.pdf")));
            // The results are parsed before recreation, so the rows ticked afterwards prove the
            // list survives it; the fragment must be fetched again from the new activity.
            controller.recreate();
            activity = controller.get();
            getAll = (GetAllFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
            idle();
            RecyclerView media = tab(0).findViewById(R.id.recyclerView);
            // Rows 0 and 2 are song.mp3 and photo.jpg, so clip.mp4 stays unticked; the next line
            // ticks gone.pdf on the other tab.
            media.getChildAt(0).performClick();
            media.getChildAt(2).performClick();
            ((RecyclerView) tab(1).findViewById(R.id.recyclerView)).getChildAt(0).performClick();
            activity.findViewById(R.id.download).performClick();
            idle();

            GettingFragment getting = app.getFragmentComponent().gettingFragment();
            assertSame(getting, activity.getSupportFragmentManager().findFragmentById(R.id.content));
            // Polls for up to 10 s and treats any state at or after COMPLETED in declaration order
            // as finished, so the failed state must sit after COMPLETED for the 404 item to end
            // the wait early.
            long end = System.currentTimeMillis() + 10000;
            while (getAll.downloadManager.getItems().stream().anyMatch(i -> i.getState().ordinal() < DownloadItem.State.COMPLETED.ordinal())
                    && System.currentTimeMillis() < end) {
                // Idling lets main-thread callbacks from the download threads run, and the short
                // sleep gives those threads time.
                idle();
                Thread.sleep(10);
            }
            idle();
            RecyclerView list = getting.getView().findViewById(R.id.recyclerView);
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                // Each row is reduced to its title and state text joined by a space.
                rows.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText() + " "
                        + ((TextView) list.getChildAt(i).findViewById(R.id.state)).getText());
            }
            // gone.pdf fails because the server answered 404.
            assertEquals(List.of("song.mp3 Download complete", "photo.jpg Download complete", "gone.pdf Download failed"), rows);
            // The target folder is derived from the page URL by the data store, so downloads land
            // per page.
            File folder = new File(getAll.dataStore.getRootDir(), getAll.dataStore.getFolderName(base + "/page.html"));
            assertArrayEquals("song.mp3".getBytes("UTF-8"), Files.readAllBytes(new File(folder, "song.mp3").toPath()));
            assertArrayEquals("photo.jpg".getBytes("UTF-8"), Files.readAllBytes(new File(folder, "photo.jpg").toPath()));
            // The unticked file was never written.
            assertFalse(new File(folder, "clip.mp4").exists());

            // The first visit was the download's; the third shows the rate prompt.
            NavigationView drawer = activity.findViewById(R.id.navigationView);
            for (int visit = 2; visit <= 3; visit++) {
                // Checked before each pass, so the prompt is absent after the first and second
                // visits.
                assertNull(activity.getSupportFragmentManager().findFragmentByTag("rate_app"));
                activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_browser));
                idle();
                activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_getting));
                idle();
            }
            assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("rate_app"));
        } finally {
            // Stopped with no delay, in finally so the port is released even when an assertion
            // fails.
            server.stop(0);
        }
    }
}
