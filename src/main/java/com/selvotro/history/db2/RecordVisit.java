package com.selvotro.history.db2;

import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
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
      while (new Select(Method.count()).from(RecordVisit.class).where(RecordVisitProperties.createdAt.eq(createdAt)).count() > 0) {
        createdAt = new Date(createdAt.getTime() + 1);
      }
    }
    super.save();
  }
}
