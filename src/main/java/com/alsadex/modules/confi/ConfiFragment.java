/*
 * Screen created with no arguments, so ModuleFragment.items matches its startup by the fragment
 * tag.
 */
package com.alsadex.modules.confi;

import com.alsadex.modules.home.ModuleFragment;

public class ConfiFragment extends ModuleFragment {

    public static ConfiFragment newInstance(boolean fromWebAndroidBridge) {
        return new ConfiFragment();
    }
}
