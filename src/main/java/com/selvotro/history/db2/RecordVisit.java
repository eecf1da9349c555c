package com.selvotro.history.db2;

import com.raizlabs.android.dbflow.e.a.l;
import com.raizlabs.android.dbflow.e.a.q;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.sql.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
public class RecordVisit extends BaseModel {
  @Setter
  Record record;

  Date createdAt;

  @Override
  public void save() {
    // Stamped once, like Record's creation stamp, as it is the row's only key: a later save finds
    // the stored row, and a millisecond another visit holds moves the new stamp on by one.
    if (createdAt == null) {
      createdAt = new Date(System.currentTimeMillis());
      while (new q(l.a()).a(RecordVisit.class).a(RecordVisitProperties.createdAt.a(createdAt)).g() > 0) {
        createdAt = new Date(createdAt.getTime() + 1);
      }
    }
    super.save();
  }
}
