/*
 * Picks the tracker subclass for a module name.
 */
package com.alsadex.links.dispatch;

import android.content.Context;

import com.alsadex.data.modules.LnsRepository;
import com.alsadex.data.modules.PlanRepository;

public final class TrackerFactory {

    /**
     * module must be non-null, since equals is called on it; returns null for any module other
     * than LNS and plan.
     */
    public static Tracker create(Context context, String module, long eventId) {
        if (module.equals(LnsRepository.getModuleName())) {
            return new ClickTracker(context, eventId);
        }
        if (module.equals(PlanRepository.getModuleName())) {
            return new LocationTracker(context, eventId);
        }
        return null;
    }
}
