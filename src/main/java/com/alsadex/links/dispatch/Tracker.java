/*
 * Base for module link trackers. A tracker is bound to a context and an event, configured with
 * setLocationIdentifier and setFromUri, and then either opens its target in GEMainActivity through
 * open or resolves an opened target through dispatch.
 */
package com.alsadex.links.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alsadex.modules.basic.GEMainActivity;

public abstract class Tracker {
    final Context context;
    final long eventId;
    /**
     * Unset until setLocationIdentifier is called; subclasses read it in both dispatch and open.
     */
    String locationIdentifier;
    private boolean fromUri;

    Tracker(Context context, long eventId) {
        this.context = context;
        this.eventId = eventId;
    }

    public abstract boolean dispatch(Object target);

    public void setFromUri(boolean fromUri) {
        this.fromUri = fromUri;
    }

    public void setLocationIdentifier(String locationIdentifier) {
        this.locationIdentifier = locationIdentifier;
    }

    // Opens the target in the tracker's event; a link from a URI keeps the back stack.
    boolean open(String action, Bundle extras) {
        // key_clear_stack is true unless setFromUri(true) was called. The flags bring an existing
        // GEMainActivity to the front instead of stacking another. Returns true once startActivity
        // returns.
        context.startActivity(new Intent(context, GEMainActivity.class).setAction(action).putExtras(extras)
                .putExtra("key_event_id", eventId).putExtra("key_clear_stack", !fromUri)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        return true;
    }
}
