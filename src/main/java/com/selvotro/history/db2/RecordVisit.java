package com.selvotro.history.db2;

import java.sql.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
public class RecordVisit extends com.raizlabs.android.dbflow.structure.a_2 {
  @Setter
  Record record;

  Date createdAt;

  @Override
  public void g() {
    // This field is overwritten on every call, whereas Record keeps its first creation stamp.
    createdAt = new Date(System.currentTimeMillis());
    super.g();
  }
}
