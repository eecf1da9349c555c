/*
 * Persists browsing history with DBFlow as one Record row per normalized URL and one RecordVisit
 * row per visit pointing at it. Each icon is stored as a PNG file under the app's files directory,
 * named by the record's iconCode. Every URL argument passes through UrlUtils.normalize before
 * lookup. Most queries run on the calling thread. Title and iconCode updates use DBFlow's async
 * path, and icon files are written on a private single-thread executor, so these can finish after
 * the method returns.
 */
package com.selvotro.history.db;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selvotro.history.HistoryStore;
import com.selvotro.history.db2.Record;
import com.selvotro.history.db2.RecordProperties;
import com.selvotro.history.db2.RecordVisit;
import com.selvotro.history.db2.RecordVisitProperties;
import com.selvotro.history.model.HistoryDateBounds;
import com.selvotro.history3.HistoryRecord;
import com.selvotro.util.UrlUtils;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.LoggerFactory;

public class DbHistoryStore implements HistoryStore {

	private static final org.slf4j.Logger log = LoggerFactory.getLogger(DbHistoryStore.class);

	private final Context context;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public DbHistoryStore(Context context) {
		this.context = context;
	}

	@Override
	public void addUrl(final String url) {
		String normalizedUrl = UrlUtils.normalize(url);
		log.debug("Saving url to history: '{}'", normalizedUrl);

		// A repeat visit reuses the existing row, so each URL keeps a single Record while its
		// visits accumulate.
		Record record = SQLite.select().from(Record.class)
				.where(RecordProperties.url.eq(normalizedUrl))
				.querySingle();
		if (record == null) {
			record = new Record();
			record.setUrl(normalizedUrl);
		}
		// Saved before the visit is created so the visit links to a stored record.
		record.save();
		RecordVisit visit = new RecordVisit();
		visit.setRecord(record);
		visit.save();
	}

	@Override
	public void setTitle(String url, String title) {
		String normalizedUrl = UrlUtils.normalize(url);
		log.debug("Updating title of history record. Url: '{}'. Title: '{}'",
				normalizedUrl, title);

		// Queued asynchronously and matched by URL only, so a URL with no record is left unchanged
		// and the title may not be stored yet when this returns.
		SQLite.update(Record.class)
				.set(RecordProperties.title.eq(title))
				.where(RecordProperties.url.eq(normalizedUrl))
				.async()
				.execute();
	}

	@Override
	public void setIcon(String url, Bitmap icon) {
		// A null icon is ignored rather than clearing an existing one.
		if (icon == null) {
			return;
		}
		String normalizedUrl = UrlUtils.normalize(url);

		log.debug("Putting icon to history record. Url: '{}'. Icon: '{}'",
				normalizedUrl, icon);
		Record record = SQLite.select().from(Record.class)
				.where(RecordProperties.url.eq(normalizedUrl))
				.querySingle();
		// Icons attach only to URLs already recorded by addUrl.
		if (record == null) {
			log.debug("History record with URL {} not found", normalizedUrl);
			return;
		}

		// An existing iconCode is reused, so a new icon overwrites the same file; otherwise a
		// random ten-character name is created and stored.
		String fileName = record.getIconCode();
		if (org.apache.commons.lang3.StringUtils.isEmpty(record.getIconCode())) {
			fileName = org.apache.commons.lang3.RandomStringUtils.randomAlphanumeric(10);
			SQLite.update(Record.class)
					.set(RecordProperties.iconCode.eq(fileName))
					.where(RecordProperties.url.eq(normalizedUrl))
					.async()
					.execute();
		}
		this.saveIconAsync(fileName, icon);
	}

	@Override
	public List<HistoryRecord> searchHistory(final String str, final int limit) {
		if (str == null) throw new IllegalArgumentException("Searched string cannot be null");
		if (limit <= 0) throw new IllegalArgumentException("Limit must be > 0");
		// Strings longer than one character match anywhere, shorter ones only as a prefix: "ab"
		// gives "%ab%", "a" gives "a%", and an empty string gives "%", which matches every row.
		final String query = String.format(str.length() > 1 ? "%%%s%%" : "%s%%", str);

		// Newest updatedAt first, capped at limit rows.
		List<Record> dbRecords = SQLite.select().from(Record.class)
				.where(RecordProperties.url.like(query))
				.or(RecordProperties.title.like(query))
				.orderBy(RecordProperties.updatedAt, false)
				.limit(limit)
				.queryList();
		return Observable.fromIterable(dbRecords).map((Record record) -> toHistoryItem(record)).toList().blockingGet();
	}

	@Override
	public List<HistoryRecord> getRecordsBetween(final long start, final long end) {
		// Both bounds are inclusive under SQL BETWEEN; visits come newest first.
		List<RecordVisit> dbVisits = SQLite.select()
				.from(RecordVisit.class)
				.where(RecordVisitProperties.createdAt.between(new Date(start))
						.and(new Date(end)))
				.orderBy(RecordVisitProperties.createdAt, false)
				.queryList();

		// Groups visit dates by record; because of the descending order, each list starts with
		// that record's newest visit in range.
		final Map<Record, List<java.util.Date>> visits = new HashMap<>();
		for (RecordVisit dbVisit : dbVisits) {
			if (!visits.containsKey(dbVisit.getRecord())) {
				visits.put(dbVisit.getRecord(), new ArrayList<>());
			}
			visits.get(dbVisit.getRecord()).add(dbVisit.getCreatedAt());
		}
		// Example: record A visited at 10:00 and 12:00 and record B at 11:00 give A [12:00, 10:00]
		// before B [11:00].
		return Observable.fromIterable(visits.entrySet())
				.map(entry -> toHistoryEntry(entry))
				.toSortedList((o1, o2) -> compareByDate(o1, o2))
				.blockingGet();
	}

	private static HistoryRecord toHistoryEntry(Map.Entry<Record, List<java.util.Date>> mapEntry) {
		HistoryRecord item = toHistoryItem(mapEntry.getKey());
		item.setVisits(mapEntry.getValue());
		return item;
	}

	/**
	 * Orders records by their first, newest visit, latest first; every list built in
	 * getRecordsBetween holds at least one date.
	 */
	private static int compareByDate(HistoryRecord lhs, HistoryRecord rhs) {
		return rhs.getVisits().get(0).compareTo(lhs.getVisits().get(0));
	}

	@Override
	public HistoryDateBounds getDateRange() {
		// Takes the earliest and latest visit time over all visits in one aggregate query.
		com.selvotro.history.db2.HistoryDateBounds bounds = SQLite.select(
				Method.min(RecordVisitProperties.createdAt).as("oldestRecordDate"),
				Method.max(RecordVisitProperties.createdAt).as("latestRecordDate"))
				.from(RecordVisit.class)
				.queryCustomSingle(com.selvotro.history.db2.HistoryDateBounds.class);

		return new HistoryDateBounds(bounds.getOldestRecordDate(), bounds.getLatestRecordDate());
	}

	@Override
	public boolean removeDates(String url, List<java.util.Date> dates) {
		// Converted to java.sql.Date so the IN clause compares exact timestamps; a date off by a
		// millisecond matches no visit.
		List<Date> newDates = Observable
				.fromIterable(dates)
				.map((java.util.Date date) -> toSqlDate(date))
				.toList().blockingGet();

		String normalizedUrl = UrlUtils.normalize(url);
		Record record = SQLite.select().from(Record.class)
				.where(RecordProperties.url.eq(normalizedUrl))
				.querySingle();
		if (record != null) {
			SQLite.delete().from(RecordVisit.class)
					.where(RecordVisitProperties.recordId.eq(record.getId()))
					.and(RecordVisitProperties.createdAt.in(newDates))
					.execute();

			// A record left with no visits is dropped together with its icon file.
			long count = SQLite.selectCountOf().from(RecordVisit.class)
					.where(RecordVisitProperties.recordId.eq(record.getId()))
					.count();
			if (count == 0) {
				record.delete();
				if (!org.apache.commons.lang3.StringUtils.isEmpty(record.getIconCode())) {
					deleteIcon(record.getIconCode());
				}
			}
			// True means the URL was found, even if no listed date matched a visit.
			return true;
		}
		return false;
	}

	private static Date toSqlDate(java.util.Date date) {
		return new Date(date.getTime());
	}

	@Override
	public void clear() {
		// Visits are deleted before the records they reference; icon files are removed afterwards,
		// and a failure there is only logged.
		SQLite.delete().from(RecordVisit.class).execute();
		SQLite.delete().from(Record.class).execute();
		try {
			org.apache.commons.io.FileUtils.cleanDirectory(getHistoryDir());
		} catch (IOException e) {
			log.debug("Could not clean icons directory");
		}
	}

	@Override
	public Bitmap getIcon(String url) {
		String normalizedUrl = UrlUtils.normalize(url);
		if (org.apache.commons.lang3.StringUtils.isEmpty(normalizedUrl)) return null;
		Record record = SQLite.select().from(Record.class)
				.where(RecordProperties.url.eq(normalizedUrl))
				.querySingle();
		if (record != null && org.apache.commons.lang3.StringUtils.isNotEmpty(record.getIconCode())) {
			File file;
			try {
				file = new File(getHistoryDir(), record.getIconCode());
				// Read synchronously; a missing or unreadable file is logged and yields null.
				try (FileInputStream fis = new FileInputStream(file)) {
					return BitmapFactory.decodeStream(fis);
				}
			} catch (IOException e) {
				log.error("Cannot get icon + " + record.getIconCode() + " for url "
						+ normalizedUrl, e);
				return null;
			}
		}
		return null;
	}

	private File getHistoryDir() throws IOException {
		File dir = new File(context.getFilesDir(), "history");
		// mkdir returns false when the directory already exists, so this throws only when creation
		// fails and no directory is present.
		if (!dir.mkdir() && !dir.isDirectory()) {
			throw new IOException("Cannot create history cache directory");
		}
		return dir;
	}

	private void saveIconAsync(final String fileName, final Bitmap icon) {
		executor.submit(() -> writeIcon(fileName, icon));
	}

	private void writeIcon(final String fileName, final Bitmap icon) {
		OutputStream fos = null;
		try {
			File file = new File(getHistoryDir(), fileName);
			// Throws when the file could not be created and does not already exist, or when the
			// path is not a regular file; an existing file is overwritten.
			if (!file.createNewFile() && !file.exists() || !file.isFile()) {
				throw new IOException("Cannot create file");
			}
			fos = new FileOutputStream(file);
			icon.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (IOException e) {
			log.error("Cannot save icon", e);
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					log.error("Cannot close icon output stream", e);
				}
			}
		}
	}

	private void deleteIcon(String fileName) {
		try {
			File file = new File(getHistoryDir(), fileName);
			file.delete();
		} catch (IOException e) {
			log.error("Cannot delete icon", e);
		}
	}

	private static HistoryRecord toHistoryItem(Record record) {
		HistoryRecord item = new HistoryRecord();
		item.setTitle(record.getTitle());
		item.setUrl(record.getUrl());
		// Search results carry only the record's updatedAt as their single visit;
		// getRecordsBetween replaces this with the real visit dates.
		item.setVisits(Collections.singletonList(record.getUpdatedAt()));
		return item;
	}
}
