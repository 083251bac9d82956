/*
 * A second web link module screen with no behavior of its own.
 */
package com.alsadex.modules.weblinkbis;

import com.alsadex.modules.home.ModuleFragment;

public class WebLinkBisModuleFragment extends ModuleFragment {
}
