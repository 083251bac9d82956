package com.alsadex.modules.leads;

import com.alsadex.modules.home.ModuleFragment;

public class LeadsFragment extends ModuleFragment {

    public static LeadsFragment newInstance(String moduleId) {
        return of(new LeadsFragment(), moduleId);
    }
}
