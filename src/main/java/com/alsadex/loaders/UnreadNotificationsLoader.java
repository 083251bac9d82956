/*
 * Counts, on a background thread, the notifications marked unread in the given event's database.
 */
package com.alsadex.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alsadex.Application;
import com.alsadex.dao.NotificationDao;

public class UnreadNotificationsLoader extends AsyncTaskLoader<UnreadNotifications> {
    private final long eventId;

    public UnreadNotificationsLoader(Context context, long eventId) {
        super(context);
        this.eventId = eventId;
    }

    @Override
    public UnreadNotifications loadInBackground() {
        // The query keeps rows whose Read is false; greenDAO's count() returns a long, which is
        // narrowed to int here.
        return new UnreadNotifications((int) Application.getInstance().getDaoSession(eventId).getNotificationDao()
                .queryBuilder().where(NotificationDao.Properties.Read.eq(false)).count());
    }
}
