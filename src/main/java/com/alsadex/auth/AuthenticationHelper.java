/*
 * Looks up the AccountManager account tied to an event and launches SignInActivity for a result
 * with a config bundle. authenticate acts only on non-null configs whose auth_kind is not
 * "account", so with AccountAuthHelper.authenticate each non-null config is handled by exactly one
 * of the two.
 */
package com.alsadex.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import signin.SignInActivity;

public class AuthenticationHelper {
    public static final String ACCOUNT_TYPE = "com.alsadex.account";

    /**
     * Returns the first account of ACCOUNT_TYPE whose key_event_id user data equals the id as
     * text, e.g. 7 matches "7"; null when none does.
     */
    public static Account getAccount(Context context, long eventId) {
        AccountManager manager = AccountManager.get(context);
        for (Account account : manager.getAccountsByType(ACCOUNT_TYPE)) {
            if (String.valueOf(eventId).equals(manager.getUserData(account, "key_event_id"))) {
                return account;
            }
        }
        return null;
    }

    // Acts for the configs that AccountAuthHelper leaves.
    public static void authenticate(Activity activity, Bundle config, AuthenticationListener listener) {
        if (config != null && !AccountAuthHelper.isAccountKind(config)) {
            signIn(activity, config);
        }
    }

    /**
     * Copies the config into the intent extras; the result arrives with request code 100.
     */
    static void signIn(Activity activity, Bundle config) {
        activity.startActivityForResult(new Intent(activity, SignInActivity.class).putExtras(config), 100);
    }
}
