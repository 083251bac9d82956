/*
 * Encounter details screen; the shared module factory attaches its arguments bundle.
 */
package com.alsadex.modules.networking.encounters.details;

import android.os.Bundle;

import com.alsadex.modules.home.ModuleFragment;

public class EncounterDetailsFragment extends ModuleFragment {

    public static EncounterDetailsFragment newInstance(Bundle args) {
        return of(new EncounterDetailsFragment(), args);
    }
}
