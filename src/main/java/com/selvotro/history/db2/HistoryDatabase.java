package com.selvotro.history.db2;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;

import java.sql.Date;

/**
 * The history database: the Record and RecordVisit tables and the HistoryDateBounds query model.
 * Before any history use the app calls
 * {@code FlowManager.init(context, new HistoryDatabase.Holder())}.
 */
public final class HistoryDatabase extends DatabaseDefinition {
  public static final String NAME = "History";
  public static final int VERSION = 1;

  // Record comes before RecordVisit, whose table refers to it.
  public HistoryDatabase(DatabaseHolder holder) {
    super(NAME, VERSION);
    addAdapter(new RecordAdapter(holder, this));
    addAdapter(new RecordVisitAdapter(holder, this));
    addAdapter(new HistoryDateBoundsAdapter(holder, this));
  }

  /**
   * Registers the date converter the adapters read, then the database.
   */
  public static final class Holder extends DatabaseHolder {
    public Holder() {
      putTypeConverter(Date.class, new SqlDateConverter());
      putDatabase(new HistoryDatabase(this));
    }
  }
}
