/*
 * Signals that a report for the given event id failed.
 */
package com.alsadex.modules.myvisit.report;

public class ReportFailedEvent extends ReportEvent {

    public ReportFailedEvent(long eventId) {
        super(eventId);
    }
}
