/*
 * Posted by NotificationRepository after it stores a notification; names the affected event.
 */
package com.alsadex.common.events.notifications;

public class NotificationsChangedEvent {
    public final long eventId;

    public NotificationsChangedEvent(long eventId) {
        this.eventId = eventId;
    }
}
