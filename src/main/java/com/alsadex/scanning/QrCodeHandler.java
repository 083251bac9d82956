package com.alsadex.scanning;

import android.app.Activity;
import android.widget.Toast;

import com.google.zxing.Result;
import com.alsadex.guri.GUri;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.utils.NotificationUtils;

public class QrCodeHandler {
    private final Activity activity;

    public QrCodeHandler(Activity activity, long eventId) {
        this.activity = activity;
    }

    // True when the screen stays open: the text was only shown and scanning resumes.
    public boolean handle(Result result) {
        String text = result.getText();
        if (GUri.fromString(text).open(activity)) {
            return false;
        }
        if (text.matches("(?i)https?://.*")) {
            NotificationUtils.openUrl(activity, text);
            return false;
        }
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        QrCodeActivity.resumeScanning();
        return true;
    }
}
