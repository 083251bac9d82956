/*
 * Counts page views through StatsManager, for the current event, under type "page", with id and
 * name joined by a space. Each getInstance call creates a new tracker.
 */
package com.alsadex.modules.stats;

import android.content.Context;

import com.alsadex.Application;

public class StatsTracker {

    protected StatsTracker(Context context) {
    }

    public static StatsTracker getInstance(Context context) {
        return new StatsTracker(context);
    }

    public void trackPage(String id, String name) {
        StatsManager.getInstance().log(Application.getInstance().getCurrentEventId(), "page", id + " " + name);
    }
}
