/*
 * Profile list adapter bound to the application context; newInstance is the only way to create
 * one.
 */
package com.alsadex.logic.view.list;

import com.alsadex.Application;

public class ProfileAdapter extends ProfileListProvider {

    private ProfileAdapter() {
        super(Application.getInstance());
    }

    public static ProfileAdapter newInstance() {
        return new ProfileAdapter();
    }
}
