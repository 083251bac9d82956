/*
 * Starts sign-in only for configs whose auth_kind is "account"; AuthenticationHelper.authenticate
 * takes all other non-null configs. A null config starts nothing.
 */
package com.alsadex.auth;

import android.app.Activity;
import android.os.Bundle;

public class AccountAuthHelper extends AuthenticationHelper {

    static boolean isAccountKind(Bundle config) {
        return "account".equals(config.getString("auth_kind"));
    }

    public static void authenticate(Activity activity, Bundle config, AuthenticationListener listener) {
        if (config != null && isAccountKind(config)) {
            signIn(activity, config);
        }
    }
}
