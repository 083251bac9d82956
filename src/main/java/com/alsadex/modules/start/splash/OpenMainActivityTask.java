/*
 * A timer task that opens the main screen through its owner's activity, but only while that
 * activity is still resumed.
 */
package com.alsadex.modules.start.splash;

import java.util.TimerTask;

class OpenMainActivityTask extends TimerTask {
    final SplashImageTarget owner;

    OpenMainActivityTask(SplashImageTarget owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.activity.resumed)
            owner.activity.startMainActivity();
    }
}
