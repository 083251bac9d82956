/*
 * A module screen with no behavior beyond the shared module fragment.
 */
package com.alsadex.modules.info;

import com.alsadex.modules.home.ModuleFragment;

public class InfoModuleFragment extends ModuleFragment {
}
