/*
 * Logs a "click" entry with the given id to StatsManager under the event id fixed at construction;
 * the context is not kept.
 */
package com.alsadex.analytics.tracking;

import android.content.Context;

import com.alsadex.modules.stats.StatsManager;

public class ClickTracker {

    private final long eventId;

    public ClickTracker(Context context, long eventId) {
        this.eventId = eventId;
    }

    public void track(String id) {
        StatsManager.getInstance().log(eventId, "click", id);
    }
}
