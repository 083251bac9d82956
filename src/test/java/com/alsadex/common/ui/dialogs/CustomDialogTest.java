/*
 * Checks button behaviour of CustomDialog and ExceptionDialog shown inside a GEBaseActivity. A
 * positive click reaches its listener with the dialog and leaves the dialog open, the positive
 * label defaults to R.string.ok, a negative click closes the dialog, and ExceptionDialog's close
 * button calls its listener.
 */
package com.alsadex.common.ui.dialogs;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.alsadex.japanexpopro.R;
import com.alsadex.modules.basic.GEBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    @Test
    public void buttonsCallTheirListenersWithoutDismissing() {
        AppCompatActivity activity = Robolectric.buildActivity(GEBaseActivity.class).setup().get();
        List<Dialog> clicks = new ArrayList<>();
        CustomDialog dialog = CustomDialog.newLayoutDialog("t", R.layout.list_layout);
        dialog.setPositiveListener(clicks::add);
        dialog.setNegativeButtonText("no");
        dialog.show(activity.getSupportFragmentManager(), "d");
        ExceptionDialog error = ExceptionDialog.newInstance(null, null, "boom");
        error.setOnCloseClickListener(v -> clicks.add(null));
        error.show(activity.getSupportFragmentManager(), "e");
        // Dialog fragments appear asynchronously, so the main looper is idled before getDialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog shown = (AlertDialog) dialog.getDialog();
        assertEquals(activity.getString(R.string.ok), shown.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(1, clicks.size());
        // The listener receives the shown dialog itself, whose content from list_layout contains
        // android.R.id.list.
        assertNotNull(clicks.get(0).findViewById(android.R.id.list));
        assertTrue(shown.isShowing());
        shown.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(shown.isShowing());

        ((AlertDialog) error.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The close listener adds null, making the second entry.
        assertEquals(2, clicks.size());
    }
}
