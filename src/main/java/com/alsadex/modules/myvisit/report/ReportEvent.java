/*
 * Base of the report status events, each carrying the event id.
 */
package com.alsadex.modules.myvisit.report;

abstract class ReportEvent {
    private final long eventId;

    ReportEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
