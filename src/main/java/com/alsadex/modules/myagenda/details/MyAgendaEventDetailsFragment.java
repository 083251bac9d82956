/*
 * Agenda event details screen that gets its arguments bundle through the shared module factory.
 */
package com.alsadex.modules.myagenda.details;

import android.os.Bundle;

import com.alsadex.modules.home.ModuleFragment;

public class MyAgendaEventDetailsFragment extends ModuleFragment {

    public static MyAgendaEventDetailsFragment newInstance(Bundle args) {
        return of(new MyAgendaEventDetailsFragment(), args);
    }
}
