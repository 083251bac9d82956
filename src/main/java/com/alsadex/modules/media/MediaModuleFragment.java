/*
 * A media module screen built by the shared factory from a module id.
 */
package com.alsadex.modules.media;

import com.alsadex.modules.home.ModuleFragment;

public class MediaModuleFragment extends ModuleFragment {

    public static MediaModuleFragment newInstance(String moduleId) {
        return of(new MediaModuleFragment(), moduleId);
    }
}
