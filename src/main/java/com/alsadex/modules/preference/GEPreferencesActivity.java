/*
 * Hosts the preferences screen. onCreateActivity inflates the preferences layout and makes the
 * layout's toolbar the support action bar, with elevation, an up arrow and a drawable background.
 * The two theme overrides supply the preference styles. Before instance state is saved, any
 * pending notification for this activity's event id is handed to
 * GEMainActivity.handleNotificationExtra.
 */
package com.alsadex.modules.preference;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.alsadex.Application;
import com.alsadex.japanexpopro.R;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;

public class GEPreferencesActivity extends GEBaseActivity {

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        // The layout must be set before setupToolbar runs, because findViewById looks up
        // R.id.toolbar inside this layout.
        this.setContentView(R.layout.preferences_activity);

        setupToolbar();
    }

    @Override
    protected int getLightThemeResId() {
        return R.style.GoomeoThemeLight_Preferences;
    }

    @Override
    public int getThemeResId() {
        return R.style.GoomeoTheme_Preferences;
    }

    /**
     * Sets up the toolbar as the action bar.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // When the toolbar was found, it is the action bar returned here, and the calls below
        // style it.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setElevation(getResources().getDimensionPixelSize(R.dimen.toolbar_elevation));

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.ge_actionbar_background));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (Application.hasPendingNotification) {
            // Pending notifications are keyed by the event id converted to a string, so the
            // numeric id goes through String.valueOf before the lookup.
            GEMainActivity.handleNotificationExtra(Application.pendingNotifications.get(String.valueOf(getEventId())));
        }
        super.onSaveInstanceState(outState);
    }

}
