package com.alsadex.modules.start.splash;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.alsadex.models.Splash;
import com.alsadex.utils.NumberUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class SplashImageTarget implements Target {
    final SplashActivity activity;
    private Splash splash;

    SplashImageTarget(SplashActivity activity) {
        this.activity = activity;
    }

    void setSplash(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        activity.onBitmapLoaded(bitmap, from);
        int seconds = NumberUtils.toInt(splash != null ? splash.getTime() : activity.event.getSptime());
        // On the UI thread: the task finishes the splash and starts the main screen.
        new Handler(Looper.getMainLooper()).postDelayed(new OpenMainActivityTask(this), seconds * 1000L);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolder) {
    }

    // An image that fails to load does not hold the splash.
    @Override
    public void onBitmapFailed(Drawable error) {
        new OpenMainActivityTask(this).run();
    }
}
