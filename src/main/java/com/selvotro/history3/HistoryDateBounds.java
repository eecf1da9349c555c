/*
 * Holds the dates of the oldest and latest history records. Lombok supplies the getters plus
 * equals, hashCode and toString over both fields.
 */
package com.selvotro.history3;

import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class HistoryDateBounds {
    @Getter
    private final Date oldestRecordDate;
    @Getter
    private final Date latestRecordDate;

    public HistoryDateBounds(Date oldestRecordDate, Date latestRecordDate) {
        this.oldestRecordDate = oldestRecordDate;
        this.latestRecordDate = latestRecordDate;
    }
}
