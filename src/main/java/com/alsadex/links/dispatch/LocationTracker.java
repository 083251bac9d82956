/*
 * Tracker for the plan module. openLocation launches the main activity for a spot on a map, and
 * dispatch shows a plan in the map viewer.
 */
package com.alsadex.links.dispatch;

import android.content.Context;
import android.os.Bundle;

import com.alsadex.modules.map.viewer.MapViewerListener;

public class LocationTracker extends Tracker {

    public LocationTracker(Context context, long eventId) {
        super(context, eventId);
    }

    // Target: a plan id.
    @Override
    public boolean dispatch(Object target) {
        ((MapViewerListener) context).showMapViewer(locationIdentifier, (String) target);
        // Reports success once the viewer has been asked to show the plan; the context must
        // implement MapViewerListener.
        return true;
    }

    public boolean openLocation(String slug, float x, float y) {
        Bundle extras = new Bundle();
        extras.putString("module_id", locationIdentifier);
        extras.putString("module_key", slug);
        // Both coordinates travel as one string: x 1.5 and y 2.0 become "1.5,2.0". Coordinates
        // that GuriRoute could not parse arrive as "0.0,0.0".
        extras.putString("location_id", x + "," + y);
        return open("key_dispatch_map", extras);
    }
}
