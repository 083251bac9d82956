/*
 * CustomDialog whose message falls back to the throwable's toString when no message is given.
 */
package com.alsadex.common.ui.dialogs;

import android.support.v7.app.AlertDialog;
import android.view.View;

public class ExceptionDialog extends CustomDialog {

    public static ExceptionDialog newInstance(Throwable throwable, String title, String message) {
        return create(new ExceptionDialog(), title, message == null && throwable != null ? throwable.toString() : message);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        // Adapts a View listener: it receives the positive button view of the clicked dialog and
        // handles any dismissal itself.
        setPositiveListener(dialog -> listener.onClick(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)));
    }
}
