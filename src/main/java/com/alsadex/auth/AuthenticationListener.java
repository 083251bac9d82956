/*
 * Callback contract for authentication outcomes: cancel, account change and failure.
 */
package com.alsadex.auth;

import android.accounts.Account;

public interface AuthenticationListener {
    void onAuthenticationCanceled();

    void onAccountChanged(Account account);

    void onAuthenticationFailed();
}
