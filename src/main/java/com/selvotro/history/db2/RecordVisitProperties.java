package com.selvotro.history.db2;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

import java.sql.Date;

public final class RecordVisitProperties {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER;

  /**
   * Holds the referenced Record's id, not a copy of that record's fields.
   */
  public static final com.raizlabs.android.dbflow.e.a.a.c_2 recordId;
  public static final com.raizlabs.android.dbflow.e.a.a.d<Date> createdAt;

  static {
    PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    };

    recordId = new com.raizlabs.android.dbflow.e.a.a.c_2(RecordVisit.class, "record_id");
    createdAt = new com.raizlabs.android.dbflow.e.a.a.d<>(RecordVisit.class, "created_at");
  }
}
