/*
 * Holds the oldest and latest history dates, fixed at construction.
 */
package com.selvotro.history.model;

import java.util.Date;

import lombok.Data;

@Data
public class HistoryDateBounds {
  private final Date oldestRecordDate;
  private final Date latestRecordDate;
}
