/*
 * Opens links in a viewing activity and stores a local push registration in the app preferences.
 */
package com.alsadex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.alsadex.Application;

// Push registration (GCM) is not rebuilt: a registration is recorded locally, where Application compares it.
public final class NotificationUtils {

    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void registerGcm(Context context, long eventId) {
        // This only forwards, so both method names write the same two preferences.
        updateRegistration(context, eventId);
    }

    public static void updateRegistration(Context context, long eventId) {
        SharedPreferences prefs = Application.getInstance().getPreferences();
        // push_active copies notif_status, which defaults to true if it was never set, and
        // push_token is rewritten on every call.
        prefs.edit().putBoolean("push_active", prefs.getBoolean("notif_status", true))
                .putString("push_token", token(eventId)).apply();
    }

    public static String token(long eventId) {
        // Joins the device id, app version and event id with slashes, so a token for event 5128
        // ends in /5128; a null part shows up as the text null.
        return DeviceUtils.getDeviceId() + "/" + DeviceUtils.getAppVersion() + "/" + eventId;
    }
}
