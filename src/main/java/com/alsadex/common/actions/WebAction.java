/*
 * Holds a context and a prepared intent; perform starts that intent from the context.
 */
package com.alsadex.common.actions;

import android.content.Context;
import android.content.Intent;

import com.alsadex.modules.basic.GEMainActivity;

public class WebAction {

    private final Context context;
    private final Intent intent;

    WebAction(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    /**
     * Routes to GEMainActivity with the key_dispatch_webview action; CLEAR_TOP with SINGLE_TOP
     * reuses a running instance, which gets onNewIntent, instead of stacking a new one.
     */
    public static WebAction create(Context context, String url, String title, long eventId) {
        return new WebAction(context, new Intent(context, GEMainActivity.class).setAction("key_dispatch_webview").putExtra("url", url)
                .putExtra(Intent.EXTRA_TITLE, title).putExtra("key_event_id", eventId).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public void perform() {
        context.startActivity(intent);
    }
}
