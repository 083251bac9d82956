/*
 * Carries only the id of the event it concerns; it holds no other state.
 */
package com.alsadex.common.events.sync;

public class SyncStartedEvent {
    private final long eventId;

    public SyncStartedEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
