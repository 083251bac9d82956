/*
 * Refreshes one event's notifications from the server at most once per 15 minutes unless forced,
 * reusing MultipleInitUpdateIntentService.read and store to fetch and insert them. start queues
 * the intent, and onHandleIntent first checks the throttle timestamp kept in the app preferences.
 * In a single transaction it then records which rows were read, replaces all rows with the
 * downloaded ones and reapplies the read flag by id. The timestamp is saved and
 * NotificationsChangedEvent posted only after that transaction succeeds.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alsadex.Application;
import com.alsadex.common.events.notifications.NotificationsChangedEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.NotificationDao;
import com.alsadex.models.Notification;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import util.log.Logger;

// Mirrors the event's notifications from the server, keeping the read flag of the known ones.
public class RefreshNotificationsService extends IntentService {
    /**
     * Minimum gap between unforced refreshes: 15 minutes, or 900000 ms.
     */
    private static final long MIN_INTERVAL = TimeUnit.MINUTES.toMillis(15);

    public RefreshNotificationsService() {
        super("RefreshNotificationsService");
    }

    public static void start(Context context, long eventId, boolean force) {
        context.startService(new Intent(context, RefreshNotificationsService.class)
                .putExtra("key_event_id", eventId).putExtra("key_force", force));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long eventId = intent.getLongExtra("key_event_id", 0);
        SharedPreferences prefs = Application.getInstance().getPreferences();
        String refreshedKey = "notifications_refreshed_" + eventId;
        long now = System.currentTimeMillis();
        // With no stored time the default 0 makes the gap huge, so a first refresh runs. A call 10
        // minutes after the last success is skipped; one after 20 minutes runs.
        if (!intent.getBooleanExtra("key_force", false) && now - prefs.getLong(refreshedKey, 0) < MIN_INTERVAL) {
            return;
        }
        DaoSession session = Application.getInstance().getDaoSession(eventId);
        NotificationDao dao = session.getNotificationDao();
        try {
            JSONObject doc = new JSONObject(MultipleInitUpdateIntentService.read("notifications/" + eventId + ".json"));
            session.callInTx(() -> {
                // Read ids are gathered before deleteAll because the flag lives only on the rows
                // about to be deleted.
                Set<Long> read = new HashSet<>();
                for (Notification n : dao.queryBuilder().where(NotificationDao.Properties.Read.eq(true)).list()) {
                    read.add(n.getId());
                }
                dao.deleteAll();
                MultipleInitUpdateIntentService.store(session, Notification.class, doc);
                List<Notification> all = dao.loadAll();
                for (Notification n : all) {
                    // Every reloaded row takes its flag from the saved set, so a notification new
                    // on the server is unread and any read value sent in the JSON is overridden.
                    n.setRead(read.contains(n.getId()));
                }
                dao.updateInTx(all);
                return null;
            });
            // The timestamp is written only on success, so a failed download does not delay the
            // next attempt.
            prefs.edit().putLong(refreshedKey, now).apply();
            EventBus.getDefault().post(new NotificationsChangedEvent(eventId));
        } catch (Exception e) {
            // Failures are only logged: no event is posted and the throttle timestamp is
            // unchanged.
            Logger.error(e, "Notifications of event %d not read", eventId);
        }
    }
}
