/*
 * Immutable progress report for an event; any negative progress means no value, e.g. -1 makes
 * hasProgress false.
 */
package com.alsadex.common.events.init;

public class InitProgressEvent {
    private final long eventId;
    private final int progress;

    public InitProgressEvent(long eventId, int progress) {
        this.eventId = eventId;
        this.progress = progress;
    }

    public long getEventId() {
        return eventId;
    }

    public boolean hasProgress() {
        return progress >= 0;
    }

    public int getProgress() {
        return progress;
    }
}
