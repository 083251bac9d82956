/*
 * Tracker for the LNS module. openLnsList launches the main activity with a target array, and
 * dispatch later turns a target back into a GuriTarget call on the context.
 */
package com.alsadex.links.dispatch;

import android.content.Context;
import android.os.Bundle;

import com.alsadex.data.modules.LnsRepository;
import com.alsadex.guri.GuriTarget;

public class ClickTracker extends Tracker {

    public ClickTracker(Context context, long eventId) {
        super(context, eventId);
    }

    // Target: an LNS entity id, or {module id, category, sub-category} from openLnsList.
    @Override
    public boolean dispatch(Object target) {
        // The context must implement GuriTarget, or the cast throws.
        GuriTarget guri = (GuriTarget) context;
        if (target instanceof String[]) {
            String[] list = (String[]) target;
            // The array built by openLnsList holds {location, category, sub-category}; the
            // sub-category may be null.
            return guri.openLnsList(eventId, list[0], list[1], list[2]);
        }
        return guri.openLnsDetails(eventId, locationIdentifier, (String) target);
    }

    public boolean openLnsList(String categoryId, String subCategoryId) {
        Bundle extras = new Bundle();
        // setLocationIdentifier must have run first, because locationIdentifier fills both the
        // module id extra and the array's first slot.
        extras.putString("key_dispatch_module", LnsRepository.getModuleName());
        extras.putString("key_dispatch_module_id", locationIdentifier);
        extras.putStringArray("key_dispatch_target", new String[] {locationIdentifier, categoryId, subCategoryId});
        return open("key_dispatch_module", extras);
    }
}
