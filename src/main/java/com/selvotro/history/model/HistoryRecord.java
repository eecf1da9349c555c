/*
 * A page's url and title plus its visit dates.
 */
package com.selvotro.history.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class HistoryRecord {
  private String url;
  private String title;
  private final List<Date> visits = new ArrayList<>();

  /**
   * Replaces the contents of the final list rather than the list itself, so getVisits keeps
   * returning the same list object.
   */
  public void setVisits(Collection<? extends Date> visits) {
    this.visits.clear();
    this.visits.addAll(visits);
  }
}
