/*
 * Builds, once in a static block, the column handles for the RecordVisit table, used by its
 * adapter and in lookups of visits by time.
 */
package com.selvotro.history.db2;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.sql.Date;

public final class RecordVisitProperties {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER;

  public static final LongProperty recordId;
  public static final Property<Date> createdAt;

  static {
    PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    };

    // record_id is a plain long handle holding the Record's id, not a Record object.
    recordId = new LongProperty(RecordVisit.class, "record_id");
    createdAt = new Property<>(RecordVisit.class, "created_at");
  }
}
