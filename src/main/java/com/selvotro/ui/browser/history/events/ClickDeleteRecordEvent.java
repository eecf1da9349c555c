/*
 * Carries the history record whose delete control was clicked, with Lombok equality based on that
 * record.
 */
package com.selvotro.ui.browser.history.events;

import com.selvotro.history3.HistoryRecord;

import lombok.Data;

@Data
public class ClickDeleteRecordEvent {

    private final HistoryRecord record;

}
