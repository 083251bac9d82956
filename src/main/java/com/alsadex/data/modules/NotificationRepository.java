/*
 * Per-event access to the notifications stored in that event's database. getNotifications lists
 * them with the highest id first. handleNotification saves a push, replacing any row with the same
 * id, then posts NotificationsChangedEvent on the default EventBus so subscribers can reload.
 */
package com.alsadex.data.modules;

import com.alsadex.Application;
import com.alsadex.common.events.notifications.NotificationsChangedEvent;
import com.alsadex.dao.NotificationDao;
import com.alsadex.models.Notification;
import com.alsadex.models.PushNotification;

import java.util.List;

import de.greenrobot.event.EventBus;

public class NotificationRepository {
    private final long eventId;

    public NotificationRepository(long eventId) {
        this.eventId = eventId;
    }

    public static String getModuleName() {
        return "notifications";
    }

    private NotificationDao dao() {
        return Application.getInstance().getDaoSession(eventId).getNotificationDao();
    }

    public List<Notification> getNotifications() {
        // Ids 3, 7 and 5 come back as 7, 5, 3.
        return dao().queryBuilder().orderDesc(NotificationDao.Properties.Id).list();
    }

    // An opened push notification is stored as read.
    public void handleNotification(PushNotification push) {
        dao().insertOrReplace(new Notification(push.id, push.title, push.message, true));
        // Posting after the write lets subscribers that query at once see the new row.
        EventBus.getDefault().post(new NotificationsChangedEvent(eventId));
    }
}
