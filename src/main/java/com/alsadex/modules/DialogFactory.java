/*
 * Builds CustomDialog instances for the update-available and network-error notices.
 */
package com.alsadex.modules;

import android.app.Dialog;

import com.alsadex.Application;
import com.alsadex.common.events.sync.UpdateAvailableEvent;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.japanexpopro.R;

public final class DialogFactory {

    /**
     * Title and message come from string resources; nothing in the event changes the text.
     */
    public static CustomDialog createUpdateDialog(UpdateAvailableEvent event) {
        Application app = Application.getInstance();
        return CustomDialog.newInstance(app.getString(R.string.update_available_title), app.getString(R.string.update_available_message));
    }

    public static CustomDialog createNetworkErrorDialog(String title, String message) {
        return updateNetworkErrorDialog(CustomDialog.newInstance(title, message));
    }

    /**
     * Can also be applied to an existing dialog; afterwards its positive action just dismisses it.
     */
    public static CustomDialog updateNetworkErrorDialog(CustomDialog dialog) {
        dialog.setPositiveListener(Dialog::dismiss);
        return dialog;
    }
}
