/*
 * Drives the static HistoryManager over a DBFlow-backed store. It records visits to three URLs,
 * sets titles and an icon that are written asynchronously, and then checks search, the grouping of
 * a period's visits into records, the overall date range, the removal of single visits and their
 * icon files, and clearing. FlowManager must be initialised with the database holder, and
 * HistoryManager must be given its store, before any other call. Each assertion builds on the
 * visits and removals before it.
 */
package com.selvotro.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.selvotro.history.db.DbHistoryStore;
import com.selvotro.history.db2.HistoryDatabase;
import com.selvotro.history.model.HistoryDateBounds;
import com.selvotro.history3.HistoryRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HistoryManagerTest {

    /**
     * Adds one visit, then sleeps 5 ms so the next visit falls in a later millisecond and gets its
     * own key.
     */
    private static void visit(String url) throws InterruptedException {
        HistoryManager.addUrl(url);
        // A visit's key is its millisecond.
        Thread.sleep(5);
    }

    /**
     * Checks the condition every 10 ms and fails after 5 s.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    /**
     * Maps records to their URLs so whole lists can be compared.
     */
    private static List<String> urls(List<HistoryRecord> records) {
        List<String> urls = new ArrayList<>();
        for (HistoryRecord record : records) {
            urls.add(record.getUrl());
        }
        return urls;
    }

    @Test
    public void visitsAreSearchedGroupedByRecordAndRemoved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // DBFlow is initialised before DbHistoryStore uses its tables.
        FlowManager.init(context, new HistoryDatabase.Holder());
        new HistoryManager.Initializer().init(new DbHistoryStore(context));
        String news = "http://alpha.com/news?page=2";
        String beta = "https://beta.org/";
        String gamma = "http://gamma.net/a";

        long start = System.currentTimeMillis();
        visit(news);
        visit(beta);
        // The fragment does not start a new record: news ends up with two visits.
        visit(news + "#top");
        // A millisecond before gamma's visit, which may fall in this very millisecond.
        long beforeGamma = System.currentTimeMillis() - 1;
        visit(gamma);
        HistoryManager.setTitle(news, "News of the day");
        HistoryManager.setTitle(beta, "Beta home");
        HistoryManager.setIcon(news, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Titles are written on the database's background queue, icons on the store's (while
        // the PNG is half written, Robolectric's decoder throws rather than give null).
        await(() -> HistoryManager.searchHistory("Beta h", 5).size() == 1 && iconWritten(news));

        // One character matches the start of a URL or title; longer text matches anywhere,
        // most recently updated first.
        List<HistoryRecord> found = HistoryManager.searchHistory("n", 5);
        // Only news matches "n", since its title begins with "News"; gamma has "n" only inside its
        // URL, not at the start.
        assertEquals(Collections.singletonList(news), urls(found));
        assertEquals("News of the day", found.get(0).getTitle());
        // "om" is found inside alpha.com and inside "Beta home"; a limit of 1 keeps only the first
        // of them.
        assertEquals(List.of(news, beta), urls(HistoryManager.searchHistory("om", 5)));
        assertEquals(List.of(news), urls(HistoryManager.searchHistory("om", 1)));

        // Visits in a period, grouped by record, the latest visited first.
        List<HistoryRecord> period = HistoryManager.getRecordsBetween(start, beforeGamma);
        // Gamma's visit falls after beforeGamma, so only news and beta are in the period.
        assertEquals(List.of(news, beta), urls(period));
        List<Date> newsVisits = new ArrayList<>(period.get(0).getVisits());
        assertEquals(2, newsVisits.size());
        // A record lists its visits newest first.
        assertTrue(newsVisits.get(0).after(newsVisits.get(1)));
        List<HistoryRecord> all = HistoryManager.getRecordsBetween(0, Long.MAX_VALUE);
        // Over the full range, records are ordered by latest visit, so gamma, visited last, comes
        // first.
        assertEquals(List.of(gamma, news, beta), urls(all));
        HistoryDateBounds range = HistoryManager.getDateRange();
        // The oldest date is the first visit to news, and the latest is gamma's visit.
        assertEquals(newsVisits.get(1).getTime(), range.getOldestRecordDate().getTime());
        assertEquals(all.get(0).getVisits().get(0).getTime(), range.getLatestRecordDate().getTime());

        // Removing one visit keeps the record; removing its last one takes it and its icon.
        assertTrue(HistoryManager.removeDates(news, newsVisits.subList(1, 2)));
        // After its older visit is removed, news is still found.
        assertEquals(List.of(news), urls(HistoryManager.searchHistory("news", 5)));
        File icons = new File(context.getFilesDir(), "history");
        // The icon is stored as a file in files/history, and that one file remains while the
        // record exists.
        assertEquals(1, icons.list().length);
        assertTrue(HistoryManager.removeDates(news, newsVisits.subList(0, 1)));
        assertTrue(HistoryManager.searchHistory("news", 5).isEmpty());
        assertNull(HistoryManager.getIcon(news));
        assertEquals(0, icons.list().length);
        assertEquals(List.of(gamma, beta), urls(HistoryManager.getRecordsBetween(0, Long.MAX_VALUE)));
        // With no visits left, nothing is removed and false comes back.
        assertFalse(HistoryManager.removeDates(news, newsVisits));

        HistoryManager.clear();
        // After clear, even an empty query finds nothing, and the date range has no ends.
        assertTrue(HistoryManager.searchHistory("", 5).isEmpty());
        assertTrue(HistoryManager.getRecordsBetween(0, Long.MAX_VALUE).isEmpty());
        range = HistoryManager.getDateRange();
        assertNull(range.getOldestRecordDate());
        assertNull(range.getLatestRecordDate());
    }

    /**
     * getIcon may throw while the PNG is still being written, which counts here as not written
     * yet.
     */
    private static boolean iconWritten(String url) {
        try {
            return HistoryManager.getIcon(url) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
