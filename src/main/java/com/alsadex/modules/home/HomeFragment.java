package com.alsadex.modules.home;

import android.os.Bundle;

import com.alsadex.Application;
import com.alsadex.models.Startup;

import java.util.List;

public class HomeFragment extends ModuleFragment {

    public static HomeFragment newInstance(long eventId) {
        Bundle args = new Bundle();
        args.putLong("key_event_id", eventId);
        return of(new HomeFragment(), args);
    }

    @Override
    protected List<?> items() {
        return Application.getInstance().getDaoSession(getArguments().getLong("key_event_id")).getStartupDao().loadAll();
    }

    @Override
    protected String label(Object item) {
        return ((Startup) item).getTitle();
    }

    @Override
    protected void onItemClick(Object item) {
        Startup startup = (Startup) item;
        main().dispatchModule(startup.getModule(), startup.getModuleId(), null, true);
    }
}
