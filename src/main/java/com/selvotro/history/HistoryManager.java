/*
 * Static entry point for browsing history: every public method passes its arguments to one shared
 * HistoryStore and returns its result unchanged. The store must be installed through
 * Initializer.init before any other call. The methods read the static field with no null check, so
 * an earlier call throws.
 */
package com.selvotro.history;

import android.graphics.Bitmap;

import com.selvotro.history.model.HistoryDateBounds;
import com.selvotro.history3.HistoryRecord;

import java.util.Date;
import java.util.List;

import org.slf4j.LoggerFactory;

public class HistoryManager {
	private static final org.slf4j.Logger log = LoggerFactory.getLogger(HistoryManager.class);

	/**
	 * Shared by all callers; stays null until setStore runs.
	 */
	private static HistoryStore store;

	static void setStore(HistoryStore store) {
		HistoryManager.store = store;
	}

	public static void addUrl(String url) {
		store.addUrl(url);
	}

	public static void setTitle(String url, String title) {
		store.setTitle(url, title);
	}

	public static void setIcon(String url, Bitmap icon) {
		store.setIcon(url, icon);
	}

	public static List<HistoryRecord> searchHistory(String text, int limit) {
		return store.searchHistory(text, limit);
	}

	public static List<HistoryRecord> getRecordsBetween(long start, long end) {
		return store.getRecordsBetween(start, end);
	}

	public static HistoryDateBounds getDateRange() {
		return store.getDateRange();
	}

	public static boolean removeDates(String url, List<Date> dates) {
		return store.removeDates(url, dates);
	}

	public static void clear() {
		store.clear();
	}

	public static Bitmap getIcon(final String url) {
		return store.getIcon(url);
	}

	/**
	 * Lets code outside the package install the store, since setStore is package-private.
	 */
	public static class Initializer {
		public void init(HistoryStore store) {
			HistoryManager.setStore(store);
		}
	}
}
