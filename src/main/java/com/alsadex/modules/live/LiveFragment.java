/*
 * A live module screen that adds nothing to the shared module fragment.
 */
package com.alsadex.modules.live;

import com.alsadex.modules.home.ModuleFragment;

public class LiveFragment extends ModuleFragment {
}
