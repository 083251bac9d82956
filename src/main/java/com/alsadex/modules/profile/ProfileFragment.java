/*
 * Plugs the profile list into GEBasicFragment by returning the profile adapter, the profile
 * repository as data source, and list_layout. newInstance stores key_launch_with_top as false in
 * the arguments. The adapter and repository come through protected getters, so a subclass can
 * replace either one without overriding the create methods.
 */
package com.alsadex.modules.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsadex.logic.view.list.ProfileAdapter;
import com.alsadex.logic.view.list.ProfileListProvider;
import com.alsadex.logic.data.ProfileDataSource;
import com.alsadex.logic.data.ProfileRepository;
import com.alsadex.japanexpopro.R;
import com.alsadex.modules.basic.GEBasicFragment;

public class ProfileFragment extends GEBasicFragment {

    @Override
    protected ProfileListProvider createListAdapter() {
        return getProfileAdapter();
    }

    @Override
    protected ProfileDataSource createDataSource() {
        return getProfileRepository();
    }

    /**
     * Arguments are set before the fragment is returned, so they are in place before it is
     * attached.
     */
    public static Fragment newInstance() {
        ProfileFragment profileFragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putBoolean("key_launch_with_top", false);
        profileFragment.setArguments(args);
        return profileFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_layout;
    }

    protected ProfileRepository getProfileRepository() {
        // The repository is a shared instance from getInstance, while getProfileAdapter builds a
        // new adapter on each call.
        return ProfileRepository.getInstance();
    }

    protected ProfileAdapter getProfileAdapter() {
        return ProfileAdapter.newInstance();
    }
}
