/*
 * Resolves a possibly relative URL against the server_url preference, or the server_url string
 * resource when that is unset. A base ending in /api/ plus "img/a.png" gives the base's
 * /api/img/a.png, and an absolute url stays as it is. Empty or null input, or a malformed URL, is
 * returned unchanged.
 */
package com.alsadex.common;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.japanexpopro.R;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlUtils {

    public static String getAbsoluteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Application app = Application.getInstance();
        try {
            return new URL(new URL(app.getPreferences().getString("server_url", app.getString(R.string.server_url))), url).toString();
        } catch (MalformedURLException e) {
            return url;
        }
    }
}
