/*
 * Networking login screen created without arguments, whatever profile-completion flag is given.
 */
package com.alsadex.modules.networking.login;

import com.alsadex.modules.home.ModuleFragment;

public class NetworkingConnectionGlobalFragment extends ModuleFragment {

    public static NetworkingConnectionGlobalFragment newInstance(boolean needsProfileCompletion) {
        return new NetworkingConnectionGlobalFragment();
    }
}
