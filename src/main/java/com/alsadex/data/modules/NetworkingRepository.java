package com.alsadex.data.modules;

import com.alsadex.Application;
import com.alsadex.auth.AuthenticationHelper;

public class NetworkingRepository {
    private static final NetworkingRepository INSTANCE = new NetworkingRepository();

    public static NetworkingRepository getInstance() {
        return INSTANCE;
    }

    public static String getModuleName() {
        return "networking";
    }

    // Signed in to the current event.
    public boolean isLoggedIn() {
        Application app = Application.getInstance();
        return AuthenticationHelper.getAccount(app, app.getCurrentEventId()) != null;
    }

    // The networking profile is the account itself: nothing is left to complete.
    public boolean needsProfileCompletion() {
        return false;
    }
}
