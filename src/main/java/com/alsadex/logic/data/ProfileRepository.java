/*
 * Builds the profile lines shown for the account signed in to the current event.
 */
package com.alsadex.logic.data;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.alsadex.Application;
import com.alsadex.auth.AuthenticationHelper;
import com.alsadex.japanexpopro.R;

import java.util.ArrayList;
import java.util.List;

public class ProfileRepository implements ProfileDataSource {
    /**
     * One shared instance, created when the class loads.
     */
    private static final ProfileRepository INSTANCE = new ProfileRepository();

    public static ProfileRepository getInstance() {
        return INSTANCE;
    }

    // The entries of the account signed in for the current event.
    @Override
    public List<String> call() {
        Application app = Application.getInstance();
        List<String> entries = new ArrayList<>();
        Account account = AuthenticationHelper.getAccount(app, app.getCurrentEventId());
        // With no account the list is empty; otherwise it holds exactly two lines, the name first
        // and then the event id.
        if (account != null) {
            entries.add(app.getString(R.string.profile_name, account.name));
            // AccountManager returns the stored value as a string, or null if the account lacks
            // that key.
            entries.add(app.getString(R.string.profile_event, AccountManager.get(app).getUserData(account, "key_event_id")));
        }
        return entries;
    }
}
