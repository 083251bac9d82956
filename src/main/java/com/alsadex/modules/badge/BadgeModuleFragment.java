/*
 * Badge module screen that shows ModuleFragment's default one-line content.
 */
package com.alsadex.modules.badge;

import com.alsadex.modules.home.ModuleFragment;

public class BadgeModuleFragment extends ModuleFragment {
}
