/*
 * A networking module screen adding nothing to the shared module fragment.
 */
package com.alsadex.modules.networking;

import com.alsadex.modules.home.ModuleFragment;

public class NetworkingFragment extends ModuleFragment {
}
