package com.selvotro.history.db2;

import java.sql.Date;

public final class RecordVisitProperties {
  public static final com.raizlabs.android.dbflow.d.a_2.a_3 allColumns;

  /**
   * Holds the referenced Record's id, not a copy of that record's fields.
   */
  public static final com.raizlabs.android.dbflow.e.a.a.c_2 recordId;
  public static final com.raizlabs.android.dbflow.e.a.a.d<Date> createdAt;

  static {
    allColumns = new com.raizlabs.android.dbflow.d.a_2.a_3() {
    };

    recordId = new com.raizlabs.android.dbflow.e.a.a.c_2(RecordVisit.class, "record_id");
    createdAt = new com.raizlabs.android.dbflow.e.a.a.d<>(RecordVisit.class, "created_at");
  }
}
