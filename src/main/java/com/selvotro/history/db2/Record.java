package com.selvotro.history.db2;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.sql.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Only url has a setter. The table rejects a second row with an existing url.
 */
@Getter
@EqualsAndHashCode
public class Record extends BaseModel {
  long id;

  @Setter
  String url;

  String title;

  String iconCode;

  Date createdAt;

  Date updatedAt;

  // Stamps the creation time once and the update time on every call.
  @Override
  public void save() {
    if (createdAt == null) {
      createdAt = new Date(System.currentTimeMillis());
    }
    updatedAt = new Date(System.currentTimeMillis());
    super.save();
  }
}
