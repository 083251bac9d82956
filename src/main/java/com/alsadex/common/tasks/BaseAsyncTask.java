/*
 * launch runs tasks on AsyncTask's shared thread pool, so they can run in parallel instead of on
 * the default serial executor.
 */
package com.alsadex.common.tasks;

import android.os.AsyncTask;

public abstract class BaseAsyncTask<P, Q, R> extends AsyncTask<P, Q, R> {

    public void launch(P... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
