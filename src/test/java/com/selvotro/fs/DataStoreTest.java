/*
 * Exercises DataStore and FolderRepository on one shared DatabaseHelper. It checks the roots and
 * the default download folder derived from Robolectric's emulated external storage, and how a
 * chosen folder outside every root is moved under the default root and persisted. It also checks
 * how a page's folder name is built from the site, date and time options, or taken from a saved
 * name. The setters change the same store that the later calls read, so the order of calls within
 * each test matters.
 */
package com.selvotro.fs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selvotro.ui.settings.folderchooser.entry.FolderItem;
import com.selvotro.ui.settings.folderchooser.source.FolderRepository;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The store and the repository share this helper, so they see the same roots.
     */
    private final DatabaseHelper helper = new DatabaseHelper(context);
    private final DataStore store = new DataStore(context, helper);

    @Test
    public void rootsAndDefaultFolderComeFromExternalStorage() {
        // The app folder on the emulated volume is <volume>/Android/data/<package>.
        File volume = context.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile();
        FolderRepository repository = new FolderRepository(store, helper);
        List<FolderItem> roots = repository.getRootFolders();
        // The emulated storage has a single volume, which is the only root and has no parent
        // folder.
        assertEquals(1, roots.size());
        assertEquals(volume, roots.get(0).getFile());
        // The default folder is a fixed path below that volume.
        assertEquals(new File(volume, "SolleDor/Downloaded"), repository.getDefaultFolder().getFile());
        assertEquals(null, repository.getParentFolder(roots.get(0)));
    }

    @Test
    public void folderOutsideEveryRootIsPlacedUnderTheDefaultRoot() {
        // A folder inside a root is kept as given.
        File root = helper.getDefaultRoot();
        File inside = new File(root, "Music");
        store.setFolder(inside);
        assertEquals(inside, store.getRootDir());
        // A sibling whose path starts with the root's path is still outside it.
        File outside = new File(root.getPath() + "2", "x");
        store.setFolder(outside);
        // The outside folder's whole absolute path is appended below the default root: for a root
        // /r, /r2/x becomes /r/r2/x.
        File expected = new File(root, outside.getPath());
        assertEquals(expected, store.getRootDir());
        // A fresh DataStore reads back the relocated path, so setFolder saves the corrected folder
        // rather than the one requested.
        assertEquals(expected.getPath(), new DataStore(context, helper).getFolder());
    }

    @Test
    public void folderNameFollowsTheNamingOptions() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // A zone where it is now 15 o'clock, so a 12-hour clock would give 03.
            int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
            // This offset makes the local hour 15; for example, at 09 UTC it is 6, giving
            // "GMT+06:00", and at 20 UTC it is -5, giving "GMT-05:00".
            int offset = 15 - utcHour;
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
            String url = "http://www.example.com/page?x=1";
            // By default the name is generated from the site and the date.
            assertTrue(store.getFolderName(url), store.getFolderName(url).matches("www\\.example\\.com_\\d\\d-\\d\\d-\\d{4}"));
            // The time follows the date as hours.minutes.seconds in 24-hour form, so the hour
            // reads 15.
            store.setAddTime(true);
            assertTrue(store.getFolderName(url).matches("www\\.example\\.com_\\d\\d-\\d\\d-\\d{4}_15\\.\\d\\d\\.\\d\\d"));
            // With the site and the date off, only the time remains.
            store.setAddSiteName(false);
            store.setAddDate(false);
            assertTrue(store.getFolderName(url).matches("15\\.\\d\\d\\.\\d\\d"));
            // With auto-generation off, the saved name is used whatever the URL.
            store.setAutoGenerateName(false);
            store.setSavedName("mine");
            assertEquals("mine", store.getFolderName(url));
            assertEquals(false, store.isAutoGenerateName());
        } finally {
            // The default zone is shared by the whole JVM, so it is put back for the other tests.
            TimeZone.setDefault(zone);
        }
    }
}
