/*
 * Reads per-event rows through that event's DaoSession, which Application opens on first use.
 * getInfoEvent loads the row whose primary key equals the event id; getSplash returns the first
 * splash row, or null when the table is empty.
 */
package com.alsadex.data;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Splash;

public class EventRepository {
    private final long eventId;

    public EventRepository(long eventId) {
        this.eventId = eventId;
    }

    private DaoSession session() {
        return Application.getInstance().getDaoSession(eventId);
    }

    public InfoEvent getInfoEvent() {
        return session().getInfoEventDao().load(eventId);
    }

    public Splash getSplash() {
        return session().getSplashDao().queryBuilder().limit(1).unique();
    }
}
