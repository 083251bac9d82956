/*
 * Lists every external event by name from the global database, not from a per-event one. Tapping
 * an event dispatches the external event module with that event's id.
 */
package com.alsadex.modules.eventslauncher;

import com.alsadex.Application;
import com.alsadex.data.modules.EventsRepository;
import com.alsadex.models.ExternalEvent;
import com.alsadex.modules.home.ModuleFragment;

import java.util.List;

public class EventsListFragment extends ModuleFragment {

    public static EventsListFragment newInstance(String moduleId) {
        return of(new EventsListFragment(), moduleId);
    }

    @Override
    protected List<?> items() {
        // The global session holds the external events shared by all events.
        return Application.getInstance().getGlobalDaoSession().getExternalEventDao().loadAll();
    }

    @Override
    protected String label(Object item) {
        return ((ExternalEvent) item).getName();
    }

    @Override
    protected void onItemClick(Object item) {
        // The event id goes where HomeFragment passes a startup's module id.
        main().dispatchModule(EventsRepository.getExternalEventModuleName(), ((ExternalEvent) item).getEventId(), null, true);
    }
}
