/*
 * Carries only the id of the event it concerns; it holds no other state.
 */
package com.alsadex.common.events.sync;

public class SyncFailedEvent {
    private final long eventId;

    public SyncFailedEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
