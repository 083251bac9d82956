/*
 * DialogFragment showing a ProgressDialog with the title and message that CustomDialog.create put
 * into its arguments. It has no buttons and shows the default indeterminate spinner, so it stays
 * until it is dismissed or cancelled.
 */
package com.alsadex.common.ui.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class LoadingDialog extends DialogFragment {

    public static LoadingDialog newInstance(String title, String message) {
        return CustomDialog.create(new LoadingDialog(), title, message);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(getArguments().getString("title"));
        dialog.setMessage(getArguments().getString("message"));
        return dialog;
    }
}
