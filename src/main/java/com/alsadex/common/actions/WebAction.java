package com.alsadex.common.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebAction {

    private final Context context;
    private final Intent intent;

    WebAction(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public static WebAction create(Context context, String url, String title, long eventId) {
        return new WebAction(context, new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(url)))
                .putExtra(Intent.EXTRA_TITLE, title).putExtra("key_event_id", eventId));
    }

    public void perform() {
        context.startActivity(intent);
    }
}
