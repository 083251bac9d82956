/*
 * Credits screen with no arguments; its line comes from the startup matched by the fragment tag.
 */
package com.alsadex.modules.credits;

import com.alsadex.modules.home.ModuleFragment;

public class CreditsFragment extends ModuleFragment {

    public static CreditsFragment newInstance() {
        return new CreditsFragment();
    }
}
