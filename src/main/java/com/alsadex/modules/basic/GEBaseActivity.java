/*
 * Base activity for the app. It applies the theme before creation, hands setup to
 * onCreateActivity, keeps the activity on the event bus between onStart and onStop, and resolves
 * which event the screen belongs to. Cancelled or failed authentication closes the screen.
 */
package com.alsadex.modules.basic;

import android.accounts.Account;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alsadex.Application;
import com.alsadex.auth.AuthenticationListener;
import com.alsadex.japanexpopro.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

public class GEBaseActivity extends AppCompatActivity implements AuthenticationListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate; views inflated after that use whatever
        // theme is active.
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
        onCreateActivity(savedInstanceState);
    }

    /**
     * Hook for subclasses; it runs after super.onCreate, so the theme is already in place.
     */
    protected void onCreateActivity(Bundle savedInstanceState) {
    }

    protected int getThemeResource() {
        // A nonzero no-action-bar theme wins. Otherwise the light_theme boolean resource picks
        // between the light theme and the regular one.
        if (getNoActionBarThemeResId() != 0) {
            return getNoActionBarThemeResId();
        }
        return getResources().getBoolean(R.bool.light_theme) ? getLightThemeResId() : getThemeResId();
    }

    public int getThemeResId() {
        return R.style.GoomeoTheme;
    }

    protected int getLightThemeResId() {
        return R.style.GoomeoThemeLight;
    }

    protected int getNoActionBarThemeResId() {
        return 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        listen(this);
    }

    // Registers a subscriber on the bus; one without onEvent methods has nothing to hear.
    public static void listen(Object subscriber) {
        try {
            EventBus.getDefault().register(subscriber);
        } catch (EventBusException e) {
            // no onEvent methods
        }
    }

    @Override
    protected void onStop() {
        // The check covers a registration that listen swallowed, so unregister runs only for a
        // subscriber that is actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves exactly like back.
        onBackPressed();
        return true;
    }

    public long getEventId() {
        // Links and trackers put the event id under key_event_id; without that extra, the
        // application's current event is used.
        return getIntent().getLongExtra("key_event_id", Application.getInstance().getCurrentEventId());
    }

    @Override
    public void onAuthenticationCanceled() {
        // Cancelled authentication closes the screen.
        finish();
    }

    @Override
    public void onAccountChanged(Account account) {
    }

    @Override
    public void onAuthenticationFailed() {
        // Failed authentication closes the screen.
        finish();
    }
}
