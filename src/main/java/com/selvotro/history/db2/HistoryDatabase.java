package com.selvotro.history.db2;

import java.sql.Date;

/**
 * The history database: the Record and RecordVisit tables and the HistoryDateBounds query model.
 * Before any history use the app calls
 * {@code FlowManager.init(context, new HistoryDatabase.Holder())}.
 */
public final class HistoryDatabase extends com.raizlabs.android.dbflow.config.b_2 {
  public static final String NAME = "History";
  public static final int VERSION = 1;

  // Record comes before RecordVisit, whose table refers to it.
  public HistoryDatabase(com.raizlabs.android.dbflow.config.c_2 holder) {
    super(NAME, VERSION);
    addAdapter(new RecordAdapter(holder, this));
    addAdapter(new RecordVisitAdapter(holder, this));
    addAdapter(new HistoryDateBoundsAdapter(holder, this));
  }

  /**
   * Registers the date converter the adapters read, then the database.
   */
  public static final class Holder extends com.raizlabs.android.dbflow.config.c_2 {
    public Holder() {
      putTypeConverter(Date.class, new com.raizlabs.android.dbflow.b.d());
      putDatabase(new HistoryDatabase(this));
    }
  }
}
