/*
 * Carries only the id of the event it concerns; it holds no other state.
 */
package com.alsadex.common.events.sync;

public class SyncFinishedEvent {
    private final long eventId;

    public SyncFinishedEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
