/*
 * Shared instance reporting whether an event's stored init status equals 1; an absent status reads
 * as 0, so the event counts as not initialized.
 */
package com.alsadex.data;

import com.alsadex.Application;

public class EventManager {
    private static final EventManager INSTANCE = new EventManager();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized(long eventId) {
        return Application.getInstance().getInitStatus(eventId) == 1;
    }
}
