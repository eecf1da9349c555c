/*
 * Describes one visited page by its URL, title and visit dates, with accessors from Lombok.
 */
package com.selvotro.history3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class HistoryRecord {
    private String url;
    private String title;
    private final List<Date> visits = new ArrayList<Date>();

    /**
     * Replaces the list's contents rather than the list, which stays final.
     */
    public void setVisits(Collection<? extends Date> coll) {
        visits.clear();
        visits.addAll(coll);
    }
}
