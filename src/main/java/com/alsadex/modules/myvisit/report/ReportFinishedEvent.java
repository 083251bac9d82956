/*
 * Signals that a report for the given event id finished.
 */
package com.alsadex.modules.myvisit.report;

public class ReportFinishedEvent extends ReportEvent {

    public ReportFinishedEvent(long eventId) {
        super(eventId);
    }
}
