/*
 * Home screen that lists the event's startup entries, adds the unread notification count to the
 * notifications entry, and dispatches the tapped entry's module.
 */
package com.alsadex.modules.home;

import android.os.Bundle;

import com.alsadex.Application;
import com.alsadex.common.ui.views.homebar.HomeBar;
import com.alsadex.loaders.UnreadNotifications;
import com.alsadex.models.Startup;

import java.util.List;

public class HomeFragment extends ModuleFragment {
    /**
     * Last count received from the bus; it stays 0 until the first post, so no suffix shows.
     */
    private int unread;

    public static HomeFragment newInstance(long eventId) {
        Bundle args = new Bundle();
        // The event id is fixed in the arguments, so items works without asking the activity for
        // it.
        args.putLong("key_event_id", eventId);
        return of(new HomeFragment(), args);
    }

    @Override
    protected List<?> items() {
        return Application.getInstance().getDaoSession(getArguments().getLong("key_event_id")).getStartupDao().loadAll();
    }

    // The main screen posts the unread count of its event's notifications.
    public void onEventMainThread(UnreadNotifications event) {
        unread = event.count;
        // Rebuilds the list so that label picks up the new count.
        refresh();
    }

    @Override
    protected String label(Object item) {
        Startup startup = (Startup) item;
        // Example: with unread at 3, a notifications entry titled "News" reads "News (3)"; at 0
        // only the title shows.
        return HomeBar.NOTIFICATIONS_MODULE.equals(startup.getModule()) && unread > 0 ? startup.getTitle() + " (" + unread + ")" : startup.getTitle();
    }

    @Override
    protected void onItemClick(Object item) {
        Startup startup = (Startup) item;
        main().dispatchModule(startup.getModule(), startup.getModuleId(), null, true);
    }
}
