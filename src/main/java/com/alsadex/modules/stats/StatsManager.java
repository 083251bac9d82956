/*
 * Counts statistics locally. Each call increments an integer in the private "stats" preferences,
 * under a key made of event id, type and value joined by "/". For example, logging module "m1" for
 * event 7 raises the count at "7/module/m1" from 0 to 1 on the first call.
 */
package com.alsadex.modules.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.alsadex.Application;

public class StatsManager {
    private static final StatsManager INSTANCE = new StatsManager();

    public static StatsManager getInstance() {
        return INSTANCE;
    }

    public void log(long eventId, String type, String value) {
        SharedPreferences prefs = Application.getInstance().getSharedPreferences("stats", Context.MODE_PRIVATE);
        String key = eventId + "/" + type + "/" + value;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    public void logPathFinding(long eventId, String start, String destination) {
        log(eventId, "path", start + ">" + destination);
    }

    public void logModuleOpened(long eventId, String moduleId) {
        log(eventId, "module", moduleId);
    }

    public void trackSplashClick(long eventId, String url) {
        log(eventId, "splash", url);
    }
}
