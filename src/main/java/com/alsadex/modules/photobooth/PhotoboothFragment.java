/*
 * A photobooth module screen built by the shared factory from a module id.
 */
package com.alsadex.modules.photobooth;

import com.alsadex.modules.home.ModuleFragment;

public class PhotoboothFragment extends ModuleFragment {

    public static PhotoboothFragment newInstance(String moduleId) {
        return of(new PhotoboothFragment(), moduleId);
    }
}
