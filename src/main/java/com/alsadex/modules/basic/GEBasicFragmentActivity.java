/*
 * Activity base that hosts fragments in one container. onCreateActivity sets the layout, progress
 * bar and up button, and initialize then adds the home fragment on first creation. The back stack
 * id of that first transaction is saved and restored across recreation.
 */
package com.alsadex.modules.basic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import com.alsadex.japanexpopro.R;

public abstract class GEBasicFragmentActivity extends GEBaseActivity {
    protected ProgressBar progressBar;
    /**
     * Back stack id returned by commit for the home fragment's transaction; saved under
     * base_entry_id.
     */
    protected int baseEntryId;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setContentView(R.layout.main_activity);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        if (getSupportActionBar() != null) {
            // The up arrow shows on every screen except the main one.
            getSupportActionBar().setDisplayHomeAsUpEnabled(!isMainActivity());
        }
        initialize(savedInstanceState);
    }

    protected void initialize(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the home fragment by itself, so only the id
        // is read back; adding the fragment again would stack a duplicate.
        if (savedInstanceState == null) {
            baseEntryId = getSupportFragmentManager().beginTransaction().add(getContainerId(), createHomeFragment(), getHomeTag())
                    .addToBackStack(getHomeTag()).commit();
        } else {
            baseEntryId = savedInstanceState.getInt("base_entry_id");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("base_entry_id", baseEntryId);
    }

    protected int getContainerId() {
        return R.id.container;
    }

    protected void prepareNavigation() {
        // Hides the soft keyboard of the focused view, if there is one, before navigating.
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected boolean isMainActivity() {
        return false;
    }

    protected abstract Fragment createHomeFragment();

    protected abstract String getHomeTag();
}
