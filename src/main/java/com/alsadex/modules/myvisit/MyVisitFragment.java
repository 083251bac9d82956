/*
 * A visit screen created with no arguments and no added behavior.
 */
package com.alsadex.modules.myvisit;

import com.alsadex.modules.home.ModuleFragment;

public class MyVisitFragment extends ModuleFragment {

    public static MyVisitFragment newInstance() {
        return new MyVisitFragment();
    }
}
