/*
 * Base for module screens built on GEBasicFragment. The adapter shows label(item) for each entry
 * that items() returns, reloaded on every refresh. While started, the fragment is on the event
 * bus, so subclasses can add onEventMainThread handlers. The of helpers attach arguments and
 * return the same fragment, for use in factories.
 */
package com.alsadex.modules.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.models.Startup;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

// A module screen: items() one a line, by default the line naming its module.
public class ModuleFragment extends GEBasicFragment {
    /**
     * Argument key for the module id that items matches against startups.
     */
    protected static final String MODULE_ID = "bundle_module_id";

    public static <T extends Fragment> T of(T fragment, Bundle args) {
        // Returns the fragment passed in, so a factory can create, configure and return it in one
        // expression.
        fragment.setArguments(args);
        return fragment;
    }

    public static <T extends Fragment> T of(T fragment, String moduleId) {
        Bundle args = new Bundle();
        args.putString(MODULE_ID, moduleId);
        return of(fragment, args);
    }

    // A screen with onEventMainThread methods hears the bus while it is started.
    @Override
    public void onStart() {
        super.onStart();
        GEBaseActivity.listen(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    protected GEMainActivity main() {
        return (GEMainActivity) getActivity();
    }

    protected long eventId() {
        // The host must be GEMainActivity, or main throws ClassCastException.
        return main().getEventId();
    }

    protected String arg(String key) {
        // Null when the fragment has no arguments or the key is absent.
        return getArguments() == null ? null : getArguments().getString(key);
    }

    // The title of the module's startup (matched by module id, else by tag), else the id or tag.
    protected List<?> items() {
        String id = arg(MODULE_ID);
        for (Startup s : Application.getInstance().getDaoSession(eventId()).getStartupDao().loadAll()) {
            // With a module id, the startup is matched on its module id; without one, on its
            // module name against the fragment tag. Example: a fragment tagged "credits" with no
            // arguments shows the title of the startup whose module is "credits".
            if (id == null ? s.getModule().equals(getTag()) : id.equals(s.getModuleId())) {
                return Collections.singletonList(s.getTitle());
            }
        }
        // With no match, the line is the module id itself, or the tag when no id was given.
        return Collections.singletonList(id == null ? getTag() : id);
    }

    protected String label(Object item) {
        return String.valueOf(item);
    }

    @Override
    protected ArrayAdapter<Object> createListAdapter() {
        return new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base row is a TextView from simple_list_item_1. Its text is replaced by
                // label, so subclasses change the line without a new adapter.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(label(getItem(position)));
                return view;
            }
        };
    }

    @Override
    protected Callable<List<?>> createDataSource() {
        // refresh calls this on every reload, so items reads the database afresh each time.
        return this::items;
    }
}
