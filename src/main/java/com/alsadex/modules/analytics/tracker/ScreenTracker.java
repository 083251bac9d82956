/*
 * Screen-view tracker that passes each screen id and name to StatsTracker.trackPage; getInstance
 * makes a new tracker on every call.
 */
package com.alsadex.modules.analytics.tracker;

import android.content.Context;

import com.alsadex.modules.stats.StatsTracker;

public class ScreenTracker extends StatsTracker {

    private ScreenTracker(Context context) {
        super(context);
    }

    public static ScreenTracker getInstance(Context context) {
        return new ScreenTracker(context);
    }

    public void trackScreen(String id, String name) {
        trackPage(id, name);
    }
}
