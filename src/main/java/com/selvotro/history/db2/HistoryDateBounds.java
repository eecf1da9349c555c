/*
 * Holds the oldest and latest record dates filled from a query row, with getters, field-by-field
 * equality and a toString that shows both dates.
 */
package com.selvotro.history.db2;

import com.raizlabs.android.dbflow.structure.BaseQueryModel;

import java.sql.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class HistoryDateBounds extends BaseQueryModel {
  Date oldestRecordDate;
  Date latestRecordDate;

  @Override
  public String toString() {
    return "HistoryDateBoundsModel(oldestRecordDate=" + getOldestRecordDate() + ", latestRecordDate=" + getLatestRecordDate() + ")";
  }
}
