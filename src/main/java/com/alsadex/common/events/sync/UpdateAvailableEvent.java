/*
 * Carries only the id of the event it concerns, as a public field.
 */
package com.alsadex.common.events.sync;

public class UpdateAvailableEvent {
    public final long eventId;

    public UpdateAvailableEvent(long eventId) {
        this.eventId = eventId;
    }
}
