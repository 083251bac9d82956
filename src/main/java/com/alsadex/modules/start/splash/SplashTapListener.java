/*
 * Click handler for the splash background that opens the tap action, but does nothing while the
 * splash's init service is still running. The action is first tried as an in-app URI; if that
 * cannot open it, it is opened as a plain URL and the click is recorded for the event.
 */
package com.alsadex.modules.start.splash;

import android.text.TextUtils;
import android.view.View;

import com.alsadex.guri.GUri;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.utils.NotificationUtils;

import util.log.Logger;

class SplashTapListener implements View.OnClickListener {
    final SplashActivity activity;
    private String url;

    SplashTapListener(SplashActivity activity, String action) {
        this.activity = activity;
        this.url = action;
    }

    @Override
    public void onClick(View v) {
        if (activity.initInProgress) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // A failure while opening the URL or recording the click is logged, and the splash
            // stays as it is.
            if (!GUri.fromString(url).open(activity)) {
                try {
                    NotificationUtils.openUrl(activity, url);
                    StatsManager.getInstance().trackSplashClick(activity.eventId, url);
                } catch (Exception e) {
                    Logger.error(e, "Error clicking on splash with url %s", url);
                }
            }
        }
    }
}
