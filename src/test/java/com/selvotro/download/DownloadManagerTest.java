/*
 * Runs a DownloadManager against a local HTTP server that serves two files under /files/ and
 * answers 404 for anything else, then checks the saved bytes, the state of each item and the
 * notifications. Every item is queued for one page, so all of them land in one folder named after
 * the page's host, because the date part of the folder name is switched off. A repeated file name
 * gets a numbered copy, and a missing file leaves nothing behind. The test polls while idling the
 * main looper so that work posted to it can run.
 */
package com.selvotro.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.selvotro.common.FileInfo;
import com.selvotro.common.FileType;
import com.selvotro.download.DownloadManager.DownloadItem;
import com.selvotro.fs.DataStore;
import com.selvotro.fs.DatabaseHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Test
    public void downloadsPageFilesIntoTheFolderOfThePageAndReportsFailures() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] song = new byte[300000];
        Arrays.fill(song, (byte) 7);
        byte[] picture = "picture".getBytes("UTF-8");
        // Port 0 lets the system pick a free port, which is read back when the base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // getPath leaves out the query, so "pic.jpg?size=1" still matches the picture.
            byte[] body = path.endsWith("song.mp3") ? song : path.endsWith("pic.jpg") ? picture : null;
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            DataStore store = new DataStore(context, new DatabaseHelper(context));
            store.setAddDate(false);
            List<DownloadItem.State> changes = new ArrayList<>();
            DownloadManager manager = new DownloadManager(context);
            manager.addListener(item -> changes.add(item.getState()));

            // Three items in one call; both picture entries are named "pic.jpg", so the second one
            // must be saved under another name.
            manager.download(base + "/page.html", Arrays.asList(
                new FileInfo("Artist - Song", base + "/files/song.mp3", FileType.AUDIO),
                new FileInfo("pic.jpg", base + "/files/pic.jpg?size=1", FileType.IMAGE),
                new FileInfo("pic.jpg", base + "/files/other/pic.jpg", FileType.IMAGE)));
            // A single URL that the server answers with 404; it becomes item 3, after the three
            // above.
            manager.download(base + "/page.html", base + "/files/gone.bin", "Test", null, "application/octet-stream");

            long end = System.currentTimeMillis() + 10000;
            // Waits at most 10 s for every item to reach a state at or after COMPLETED, that is,
            // finished or failed; the looper is idled on each pass so main-thread work can run.
            while (manager.getItems().stream().anyMatch(i -> i.getState().ordinal() < DownloadItem.State.COMPLETED.ordinal())
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // A last idle runs anything posted after the final state change.
            shadowOf(Looper.getMainLooper()).idle();

            File folder = new File(store.getRootDir(), "127.0.0.1");
            List<DownloadItem> items = manager.getItems();
            assertEquals(DownloadItem.State.COMPLETED, items.get(0).getState());
            assertEquals(DownloadItem.State.COMPLETED, items.get(1).getState());
            // Progress is a byte count, so the finished song reports all 300000 bytes.
            assertEquals(song.length, items.get(0).getProgress());
            assertArrayEquals(song, Files.readAllBytes(new File(folder, "Artist - Song.mp3").toPath()));
            assertArrayEquals(picture, Files.readAllBytes(new File(folder, "pic.jpg").toPath()));
            // The second "pic.jpg" is saved as "pic (2).jpg" rather than overwriting the first.
            assertArrayEquals(picture, Files.readAllBytes(new File(folder, "pic (2).jpg").toPath()));
            assertEquals(DownloadItem.State.FAILED, items.get(3).getState());
            assertFalse(new File(folder, "gone.bin").exists());
            assertTrue(changes.contains(DownloadItem.State.FAILED));
            NotificationManager notifications = context.getSystemService(NotificationManager.class);
            // Four notifications remain for the four items, the failed one included.
            assertEquals(4, shadowOf(notifications).getAllNotifications().size());
        } finally {
            // Stops the server with no delay, even when an assertion has failed.
            server.stop(0);
        }
    }
}
