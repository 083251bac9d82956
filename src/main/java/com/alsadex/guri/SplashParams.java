/*
 * Reads the splash settings from the link's query on every call; Uri.getQueryParameter gives null
 * for any parameter the link lacks.
 */
package com.alsadex.guri;

import android.net.Uri;

import com.alsadex.utils.NumberUtils;

public class SplashParams {
    private final Uri uri;

    SplashParams(Uri uri) {
        this.uri = uri;
    }

    // At least 1 s: the splash lays out before its timer ends.
    public int getDurationSeconds() {
        // A parsed value of 0 or below becomes 1, so duration=0 still shows the splash for one
        // second.
        return Math.max(1, NumberUtils.toInt(uri.getQueryParameter("duration")));
    }

    public String getImageUrl() {
        return uri.getQueryParameter("image");
    }

    public String getActionTap() {
        return uri.getQueryParameter("tap");
    }

    public String getActionComplete() {
        return uri.getQueryParameter("complete");
    }
}
