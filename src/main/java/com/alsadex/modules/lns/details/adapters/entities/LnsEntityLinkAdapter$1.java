package com.alsadex.modules.lns.details.adapters.entities;

import android.view.View;

import com.alsadex.Application;
import com.alsadex.analytics.tracking.ClickTracker;

/**
 * Click handler for an entity row: records a click on the entity id for the current event.
 */
class LnsEntityLinkAdapter$1 implements android.view.View.OnClickListener {

    LnsEntityLinkAdapter$1(LnsEntityLinkAdapter adapter, String entityId) {
        this.adapter = adapter;
        this.entityId = entityId;
    }

    @Override
    public void onClick(View v) {
        // A new tracker is built on each click, tied to the current event id.
        ClickTracker t = new ClickTracker(v.getContext(), Application.getInstance().getEventId());
        t.track(entityId);
    }
    
    final LnsEntityLinkAdapter adapter;
    final String entityId;
}
