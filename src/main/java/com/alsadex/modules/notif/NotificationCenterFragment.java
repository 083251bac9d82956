/*
 * Lists the current event's notifications, each shown as its title on one line and its message on
 * the next.
 */
package com.alsadex.modules.notif;

import com.alsadex.data.modules.NotificationRepository;
import com.alsadex.models.Notification;
import com.alsadex.modules.home.ModuleFragment;

import java.util.List;

public class NotificationCenterFragment extends ModuleFragment {

    @Override
    protected List<?> items() {
        return new NotificationRepository(eventId()).getNotifications();
    }

    @Override
    protected String label(Object item) {
        Notification notification = (Notification) item;
        return notification.getTitle() + "\n" + notification.getMessage();
    }
}
