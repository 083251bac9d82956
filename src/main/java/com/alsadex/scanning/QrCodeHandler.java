package com.alsadex.scanning;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import com.google.zxing.Result;
import com.alsadex.Application;
import com.alsadex.guri.GUri;
import com.alsadex.models.Lead;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.utils.NotificationUtils;

public class QrCodeHandler {
    private final Activity activity;
    private final long eventId;

    public QrCodeHandler(Activity activity, long eventId) {
        this.activity = activity;
        this.eventId = eventId;
    }

    // True when the screen stays open: the text was only shown and scanning resumes. In leads mode a code is
    // recorded as the event's lead, unless it is a web page of another event.
    public boolean handle(Result result) {
        String text = result.getText();
        boolean web = text.matches("(?i)https?://.*");
        if (QrCodeActivity.isFromLeads() && (!web || String.valueOf(Uri.parse(text).getPath()).endsWith("/" + eventId))) {
            Application.getInstance().getDaoSession(eventId).getLeadDao().insert(new Lead(null, text));
            return false;
        }
        if (GUri.fromString(text).open(activity)) {
            return false;
        }
        if (web) {
            NotificationUtils.openUrl(activity, text);
            return false;
        }
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        QrCodeActivity.resumeScanning();
        return true;
    }
}
