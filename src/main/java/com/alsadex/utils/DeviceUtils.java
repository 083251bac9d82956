/*
 * Static queries about the running app and device: the debuggable flag, screen orientation, SDK
 * level, version name, Android ID and whether notifications are enabled. Several of them reach the
 * context through Application.getInstance().
 */
package com.alsadex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.alsadex.Application;

public final class DeviceUtils {

    public static boolean isDebug() {
        // Tests the FLAG_DEBUGGABLE bit in the installed application's flags.
        return (Application.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isLandscape() {
        return Application.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static String getAppVersion() {
        Application app = Application.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns null when the package manager cannot find this app's own package, and
            // NotificationUtils.token then contains the text null.
            return null;
        }
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(Application.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean canReceiveNotifications(Context context) {
        // This is false when notifications for the app are turned off in system settings.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    // No Google Play services here: push registration is recorded locally by NotificationUtils, so always available.
    public static boolean isPlayServicesAvailable(Context context) {
        return true;
    }
}
