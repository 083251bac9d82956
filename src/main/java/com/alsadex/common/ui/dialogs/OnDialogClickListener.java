/*
 * Callback receiving the dialog whose button was clicked; CustomDialog leaves dismissal to it.
 */
package com.alsadex.common.ui.dialogs;

import android.app.Dialog;

public interface OnDialogClickListener {
    void onClick(Dialog dialog);
}
