/*
 * A personal agenda screen created without arguments or a module id.
 */
package com.alsadex.modules.myagenda;

import com.alsadex.modules.home.ModuleFragment;

public class MyAgendaFragment extends ModuleFragment {

    public static MyAgendaFragment newInstance() {
        return new MyAgendaFragment();
    }
}
