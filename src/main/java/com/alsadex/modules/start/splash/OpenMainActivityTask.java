package com.alsadex.modules.start.splash;

import java.util.TimerTask;

class OpenMainActivityTask extends TimerTask {
    final SplashImageTarget owner;

    OpenMainActivityTask(SplashImageTarget b) {
        super();
        owner = b;
    }

    public void run() {
        if (owner.activity.resumed)
            owner.activity.startMainActivity();
    }
}
