package com.selvotro.history.db2;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

import java.sql.Date;

public final class RecordProperties {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER;

  public static final com.raizlabs.android.dbflow.e.a.a.c_2 id;
  public static final com.raizlabs.android.dbflow.e.a.a.d<String> url;
  public static final com.raizlabs.android.dbflow.e.a.a.d<String> title;
  public static final com.raizlabs.android.dbflow.e.a.a.d<String> iconCode;
  public static final com.raizlabs.android.dbflow.e.a.a.d<Date> createdAt;
  public static final com.raizlabs.android.dbflow.e.a.a.d<Date> updatedAt;

  static {
    PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    };

    // These names must match both the CREATE TABLE text and the cursor reads in RecordAdapter. For
    // example, iconCode maps to icon_code, so a rename has to change all three places.
    id = new com.raizlabs.android.dbflow.e.a.a.c_2(Record.class, "id");
    url = new com.raizlabs.android.dbflow.e.a.a.d<>(Record.class, "url");
    title = new com.raizlabs.android.dbflow.e.a.a.d<>(Record.class, "title");
    iconCode = new com.raizlabs.android.dbflow.e.a.a.d<>(Record.class, "icon_code");
    createdAt = new com.raizlabs.android.dbflow.e.a.a.d<>(Record.class, "created_at");
    updatedAt = new com.raizlabs.android.dbflow.e.a.a.d<>(Record.class, "updated_at");
  }
}
