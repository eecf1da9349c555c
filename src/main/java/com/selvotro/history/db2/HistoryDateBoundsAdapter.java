/*
 * Turns query cursor rows into HistoryDateBounds objects for the database library. The Model
 * overload casts and hands off to the typed loadFromCursor. That method reads the two date columns
 * as longs and turns them into java.sql.Date values through a converter taken from the database
 * holder.
 */
package com.selvotro.history.db2;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.QueryModelAdapter;

import java.sql.Date;

public final class HistoryDateBoundsAdapter extends QueryModelAdapter {

  private final SqlDateConverter dateConverter;

  @Override
  public void loadFromCursor(Cursor cursor, Model model) {
    loadFromCursor(cursor, (HistoryDateBounds) model);
  }

  public HistoryDateBoundsAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Looked up once per adapter from the holder's converter registered for java.sql.Date; the
    // cast expects that converter to be a SqlDateConverter.
    dateConverter = (SqlDateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<HistoryDateBounds> getModelClass() {
    return HistoryDateBounds.class;
  }

  public final void loadFromCursor(Cursor cursor, HistoryDateBounds model) {
    int index_OldestRecordDate = cursor.getColumnIndex("oldestRecordDate");
    // An index of -1 means the query did not select this column, so a missing column and a NULL
    // value both leave the field null.
    if (index_OldestRecordDate != -1 && !cursor.isNull(index_OldestRecordDate)) {
      model.oldestRecordDate = dateConverter.getModelValue(cursor.getLong(index_OldestRecordDate));
    } else {
      model.oldestRecordDate = null;
    }
    int index_LatestRecordDate = cursor.getColumnIndex("latestRecordDate");
    if (index_LatestRecordDate != -1 && !cursor.isNull(index_LatestRecordDate)) {
      model.latestRecordDate = dateConverter.getModelValue(cursor.getLong(index_LatestRecordDate));
    } else {
      model.latestRecordDate = null;
    }
  }

  @Override
  public final HistoryDateBounds newInstance() {
    return new HistoryDateBounds();
  }
}
