/*
 * Logs a vote in the background and then shows a confirmation toast.
 */
package com.alsadex.modules.basic;

import android.widget.Toast;

import com.alsadex.common.tasks.BaseAsyncTask;
import com.alsadex.entities.VoteItem;
import com.alsadex.japanexpopro.R;
import com.alsadex.modules.stats.StatsManager;

class VoteTask extends BaseAsyncTask<VoteItem, Void, VoteItem> {
    private final GEMainActivity activity;

    VoteTask(GEMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected VoteItem doInBackground(VoteItem... items) {
        // Only the first item is used; execute must pass at least one item, or the indexing
        // throws.
        StatsManager.getInstance().log(activity.getEventId(), "vote", items[0].getTitle());
        return items[0];
    }

    @Override
    protected void onPostExecute(VoteItem item) {
        // onPostExecute runs on the UI thread, where the toast can be shown.
        Toast.makeText(activity, activity.getString(R.string.vote_recorded, item.getTitle()), Toast.LENGTH_SHORT).show();
    }
}
