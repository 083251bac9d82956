/*
 * Signals that a report for the given event id started.
 */
package com.alsadex.modules.myvisit.report;

public class ReportStartedEvent extends ReportEvent {

    public ReportStartedEvent(long eventId) {
        super(eventId);
    }
}
