/*
 * Runs a PathFinder off the UI thread and then closes the activity's loading dialog on the UI
 * thread.
 */
package com.alsadex.modules.basic;

import com.alsadex.modules.map.routing.PathFinder;

class PathFindingThread extends Thread {
    private final GEMainActivity activity;

    PathFindingThread(GEMainActivity activity, PathFinder finder) {
        super(finder);
        this.activity = activity;
    }

    @Override
    public void run() {
        // Thread.run runs the PathFinder passed in as the Runnable, so the dialog is dismissed
        // only after the finder returns. Dismissal allows state loss because the activity may have
        // saved its state in the meantime.
        super.run();
        activity.runOnUiThread(() -> {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismissAllowingStateLoss();
            }
        });
    }
}
