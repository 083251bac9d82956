/*
 * DialogFragment that builds an AlertDialog from its arguments bundle: title, message, an optional
 * layout resource and button labels. create stores title and message as arguments, so the label
 * setters need an instance from newInstance or create, or getArguments is null. Listeners live in
 * fields rather than in the arguments, so a fragment rebuilt by the framework starts with none.
 * onStart replaces the buttons' click handlers, so a click calls the listener without
 * auto-dismissing, and with no listener the click just dismisses.
 */
package com.alsadex.common.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.alsadex.japanexpopro.R;

public class CustomDialog extends DialogFragment {
    private OnDialogClickListener positiveListener;
    private OnDialogClickListener negativeListener;

    /**
     * Generic so subclasses such as ExceptionDialog and LoadingDialog reuse the same argument
     * keys.
     */
    static <T extends DialogFragment> T create(T dialog, String title, String message) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    public static CustomDialog newInstance(String title, String message) {
        return create(new CustomDialog(), title, message);
    }

    public static CustomDialog newTextDialog(String title, String text) {
        return newInstance(title, text);
    }

    public static CustomDialog newLayoutDialog(String title, int layoutRes) {
        CustomDialog dialog = newInstance(title, null);
        dialog.getArguments().putInt("layout", layoutRes);
        return dialog;
    }

    public void setPositiveButton(String text, OnDialogClickListener listener) {
        setPositiveButtonText(text);
        setPositiveListener(listener);
    }

    public void setNegativeButton(String text, OnDialogClickListener listener) {
        setNegativeButtonText(text);
        setNegativeListener(listener);
    }

    public void setPositiveButtonText(String text) {
        getArguments().putString("positive", text);
    }

    public void setNegativeButtonText(String text) {
        getArguments().putString("negative", text);
    }

    public void setPositiveListener(OnDialogClickListener listener) {
        positiveListener = listener;
    }

    public void setNegativeListener(OnDialogClickListener listener) {
        negativeListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(args.getString("title"))
                .setMessage(args.getString("message"));
        // getInt gives 0 when no layout was stored, so 0 means no custom view.
        if (args.getInt("layout") != 0) {
            builder.setView(args.getInt("layout"));
        }
        // A label falls back to the ok or cancel resource only when a listener is set; with
        // neither it is null and AlertDialog shows no such button.
        String positive = args.getString("positive", positiveListener != null ? getString(R.string.ok) : null);
        String negative = args.getString("negative", negativeListener != null ? getString(R.string.cancel) : null);
        // Null handlers here stop the default auto-dismiss wiring; the real handlers are attached
        // in onStart.
        return builder.setPositiveButton(positive, null).setNegativeButton(negative, null).create();
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, and the buttons exist for getButton only after that, so
        // the handlers are set here.
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> click(positiveListener));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> click(negativeListener));
    }

    /**
     * A set listener decides whether to dismiss; without one the click closes the dialog.
     */
    private void click(OnDialogClickListener listener) {
        if (listener != null) {
            listener.onClick(getDialog());
        } else {
            dismiss();
        }
    }
}
