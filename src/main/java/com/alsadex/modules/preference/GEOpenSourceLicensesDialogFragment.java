/*
 * Shows the open-source license list from a string-array resource in a titled alert dialog with an
 * OK button. No click listeners are set, for either the items or the button.
 */
package com.alsadex.modules.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.alsadex.japanexpopro.R;

public class GEOpenSourceLicensesDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.settings_licenses)
                .setItems(R.array.open_source_licenses, null)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
