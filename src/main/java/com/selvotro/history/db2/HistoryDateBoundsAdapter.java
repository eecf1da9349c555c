package com.selvotro.history.db2;

import android.database.Cursor;

import com.raizlabs.android.dbflow.structure.j;

import java.sql.Date;

/**
 * Maps query rows onto HistoryDateBounds for reading only. This adapter declares no table, no
 * insert statement and no key.
 */
public final class HistoryDateBoundsAdapter extends j {

  private final com.raizlabs.android.dbflow.b.d dateConverter;

  @Override
  public void a(Cursor cursor, com.raizlabs.android.dbflow.structure.f model) {
    loadFromCursor(cursor, (HistoryDateBounds) model);
  }

  @Override
  public com.raizlabs.android.dbflow.structure.f c() {
    return newInstance();
  }

  public HistoryDateBoundsAdapter(com.raizlabs.android.dbflow.config.c_2 holder, com.raizlabs.android.dbflow.config.b_2 databaseDefinition) {
    super(databaseDefinition);
    dateConverter = (com.raizlabs.android.dbflow.b.d) holder.a(Date.class);
  }

  @Override
  public final Class<HistoryDateBounds> a() {
    return HistoryDateBounds.class;
  }

  public final void loadFromCursor(Cursor cursor, HistoryDateBounds model) {
    // Columns are found by name, so the query must name its results exactly oldestRecordDate and
    // latestRecordDate. A missing or NULL column leaves that field null.
    int index_OldestRecordDate = cursor.getColumnIndex("oldestRecordDate");
    if (index_OldestRecordDate != -1 && !cursor.isNull(index_OldestRecordDate)) {
      model.oldestRecordDate = dateConverter.a(cursor.getLong(index_OldestRecordDate));
    } else {
      model.oldestRecordDate = null;
    }
    int index_LatestRecordDate = cursor.getColumnIndex("latestRecordDate");
    if (index_LatestRecordDate != -1 && !cursor.isNull(index_LatestRecordDate)) {
      model.latestRecordDate = dateConverter.a(cursor.getLong(index_LatestRecordDate));
    } else {
      model.latestRecordDate = null;
    }
  }

  public final HistoryDateBounds newInstance() {
    return new HistoryDateBounds();
  }
}
