/*
 * Stores the signed-in account's name per event under a preference key and reads it back.
 * loadBadge looks up the AccountManager account of the current event; if one exists it saves the
 * name and calls onSuccess, otherwise it calls onFailure. Both paths run synchronously on the
 * caller's thread.
 */
package com.alsadex.data.modules;

import android.accounts.Account;
import android.content.Context;

import com.alsadex.Application;
import com.alsadex.auth.AuthenticationHelper;

// The badge of the current event is the signed-in account's name.
public class BadgeRepository {
    private static final BadgeRepository INSTANCE = new BadgeRepository();

    public static BadgeRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Current event 8 gives badge_8, so switching events reads a different stored badge.
     */
    private static String key() {
        return "badge_" + Application.getInstance().getCurrentEventId();
    }

    /**
     * Null until a load has succeeded for the current event.
     */
    public String getBadgeId() {
        return Application.getInstance().getPreferences().getString(key(), null);
    }

    public void loadBadge(Context context, String badgeId, OnBadgeLoadedListener listener) {
        Account account = AuthenticationHelper.getAccount(context, Application.getInstance().getCurrentEventId());
        if (account == null) {
            listener.onFailure();
        } else {
            Application.getInstance().getPreferences().edit().putString(key(), account.name).apply();
            listener.onSuccess();
        }
    }

    public interface OnBadgeLoadedListener {
        void onSuccess();

        void onFailure();
    }
}
