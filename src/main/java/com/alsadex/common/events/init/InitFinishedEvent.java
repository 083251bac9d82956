/*
 * Immutable result of an initialization run for one event id: a success flag and a message that
 * may describe the outcome.
 */
package com.alsadex.common.events.init;

public class InitFinishedEvent {
    private final long eventId;
    private final boolean success;
    private final String message;

    public InitFinishedEvent(long eventId, boolean success, String message) {
        this.eventId = eventId;
        this.success = success;
        this.message = message;
    }

    public long getEventId() {
        return eventId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
