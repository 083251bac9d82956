/*
 * Layout listener that stores the content view's width-to-height ratio on the application, keeping
 * separate values for landscape and portrait.
 */
package com.alsadex.modules.basic;

import android.view.View;
import android.view.ViewTreeObserver;

import com.alsadex.Application;
import com.alsadex.utils.DeviceUtils;

class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final GEMainActivity activity;

    MainLayoutListener(GEMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        View root = activity.findViewById(android.R.id.content);
        // Before the first layout the height is 0; returning early avoids a division by zero.
        if (root.getHeight() == 0) {
            return;
        }
        // Example: 1080 wide by 1920 high gives 0.5625, stored as the portrait ratio when the
        // device is not in landscape.
        float ratio = (float) root.getWidth() / root.getHeight();
        if (DeviceUtils.isLandscape()) {
            Application.getInstance().setLandscapeRatio(ratio);
        } else {
            Application.getInstance().setPortraitRatio(ratio);
        }
    }
}
