/*
 * Runs on the IntentService worker thread, one intent at a time. It reads the event's document,
 * records its version as the server version, and posts UpdateAvailableEvent only when that version
 * is strictly greater than the stored one. Any failure is logged and nothing is posted.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.events.sync.UpdateAvailableEvent;

import de.greenrobot.event.EventBus;
import util.log.Logger;

// Tells when the server has a newer data version of the event than the stored one.
public class DownloaderService extends IntentService {

    public DownloaderService() {
        super("DownloaderService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing event id reads as 0.
        long eventId = intent.getLongExtra("key_event_id", 0);
        Application app = Application.getInstance();
        try {
            long version = MultipleInitUpdateIntentService.readDocument(eventId).getLong("version");
            app.setServerVersion(eventId, version);
            if (version > app.getDataVersion(eventId)) {
                EventBus.getDefault().post(new UpdateAvailableEvent(eventId));
            }
        } catch (Exception e) {
            Logger.error(e, "Data version of event %d not read", eventId);
        }
    }
}
