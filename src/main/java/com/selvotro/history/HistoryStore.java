/*
 * Contract for keeping visited URLs with their titles, icons and visit dates, and for searching,
 * listing by time, trimming and wiping them. HistoryManager forwards every call to one
 * implementation.
 */
package com.selvotro.history;

import android.graphics.Bitmap;

import com.selvotro.history.model.HistoryDateBounds;
import com.selvotro.history3.HistoryRecord;

import java.util.Date;
import java.util.List;

public interface HistoryStore {
	void addUrl(String url);

	void setTitle(String url, String title);

	void setIcon(String url, Bitmap icon);

	List<HistoryRecord> searchHistory(String text, int limit);

	List<HistoryRecord> getRecordsBetween(long start, long end);

	HistoryDateBounds getDateRange();

	boolean removeDates(String url, List<Date> dates);

	void clear();

	Bitmap getIcon(String url);
}
