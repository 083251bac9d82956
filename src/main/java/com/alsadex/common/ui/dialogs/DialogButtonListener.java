/*
 * Adds nothing to OnDialogClickListener and fits wherever that is expected.
 */
package com.alsadex.common.ui.dialogs;

public interface DialogButtonListener extends OnDialogClickListener {
}
