/*
 * Builds, once in a static block, the typed column handles the Record adapter uses to name columns
 * and build conditions, such as the id equality used for primary-key lookups.
 */
package com.selvotro.history.db2;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.sql.Date;

public final class RecordProperties {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER;

  public static final LongProperty id;
  public static final Property<String> url;
  public static final Property<String> title;
  public static final Property<String> iconCode;
  public static final Property<Date> createdAt;
  public static final Property<Date> updatedAt;

  static {
    PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    };

    id = new LongProperty(Record.class, "id");
    url = new Property<>(Record.class, "url");
    title = new Property<>(Record.class, "title");
    // Each handle carries the table's column name rather than the field name: iconCode, createdAt
    // and updatedAt map to icon_code, created_at and updated_at.
    iconCode = new Property<>(Record.class, "icon_code");
    createdAt = new Property<>(Record.class, "created_at");
    updatedAt = new Property<>(Record.class, "updated_at");
  }
}
