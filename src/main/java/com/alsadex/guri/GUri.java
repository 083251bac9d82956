// guri://<eventId>/splash?duration=<s>&image=<url>&tap=<action>&complete=<action> | /lns/<location>/<lnsId> | /lnslist/<location>/<categoryId>[/<subCategoryId>] | /location/<location>/<slug>?x=<x>&y=<y>
package com.alsadex.guri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.utils.NumberUtils;

public class GUri {
    /**
     * Package-private so GuriRoute and SplashAction can read path segments and query parameters
     * directly.
     */
    final Uri uri;

    private GUri(Uri uri) {
        this.uri = uri;
    }

    public static GUri fromUri(Uri uri) {
        return new GUri(uri);
    }

    public static GUri fromString(String s) {
        return new GUri(Uri.parse(s));
    }

    boolean isGuri() {
        return "guri".equals(uri.getScheme());
    }

    long getEvent() {
        return NumberUtils.toInt(uri.getHost());
    }

    String getKind() {
        // An empty path yields "" instead of throwing, so the "splash" checks simply fall through.
        return uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
    }

    public GUriAction getAction() {
        if (!isGuri()) {
            return null;
        }
        return "splash".equals(getKind()) ? new SplashAction(this) : new GUriAction(this);
    }

    /**
     * Returns false for any other scheme and starts nothing. Splash links go to SplashActivity and
     * all other kinds to GEMainActivity. The link travels as data, and the event id goes under the
     * extra that GEBaseActivity.getEventId reads. CLEAR_TOP with SINGLE_TOP reuses a running
     * instance instead of stacking a new one.
     */
    public boolean open(Context context) {
        if (!isGuri()) {
            return false;
        }
        Intent intent = new Intent(context, "splash".equals(getKind()) ? SplashActivity.class : GEMainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.putExtra("key_event_id", getEvent());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        return true;
    }
}
