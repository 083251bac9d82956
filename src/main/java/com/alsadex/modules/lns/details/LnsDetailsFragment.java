/*
 * Shows one LNS entity as a list: its title as a plain text row, then its fields. The data source
 * reloads the entity by the id in the arguments and keeps only fields whose type the dispatcher
 * handles, so the adapter can pass every row after the first to the dispatcher without checking
 * again.
 */
package com.alsadex.modules.lns.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.alsadex.data.providers.LnsProvider;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.lns.details.adapters.MailDelegateAdapter;
import com.alsadex.modules.lns.details.adapters.MapViewDelegateAdapter;
import com.alsadex.modules.lns.details.adapters.TagEntitiesDelegateAdapter;
import com.alsadex.modules.lns.details.adapters.TelDelegateAdapter;
import com.alsadex.modules.lns.details.adapters.WebDelegateAdapter;
import com.alsadex.modules.lns.details.adapters.entities.LnsEntityLinkAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LnsDetailsFragment extends GEBasicFragment {

    /**
     * Argument key for the entity id; it is package-private so the factory can set it.
     */
    static final String KEY_LNS_ID = "key_lns_id";

    /**
     * Maps field types to renderers: the listed adapter classes, plus the "entities" type drawn
     * with a text-and-image view by the entity-link adapter.
     */
    private final DelegateAdapterDispatcher dispatcher = new DelegateAdapterDispatcher(MailDelegateAdapter.class,
            TelDelegateAdapter.class, WebDelegateAdapter.class, MapViewDelegateAdapter.class, TagEntitiesDelegateAdapter.class)
            .register("entities", ViewType.TEXT_IMAGEVIEW, LnsEntityLinkAdapter.class);

    public static LnsDetailsFragment newInstance(Bundle args) {
        LnsDetailsFragment f = new LnsDetailsFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected ArrayAdapter<Object> createListAdapter() {
        return new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Row 0 is the title string, drawn as plain text; passing null instead of
                // convertView keeps a recycled field view from being reused for it.
                if (position == 0) {
                    return super.getView(position, null, parent);
                }
                LnsField f = (LnsField) getItem(position);
                // Later rows are LnsField objects that the data source admitted only when the
                // dispatcher handles their type.
                return dispatcher.getView(f.getLnsFieldDescription().getType(), parent, LayoutInflater.from(getContext()), f, position);
            }
        };
    }

    @Override
    protected Callable<List<?>> createDataSource() {
        return () -> {
            LnsEntity entity = new LnsProvider().getEntity(getArguments().getString(KEY_LNS_ID));
            List<Object> rows = new ArrayList<>(); // the title, then each field that has a renderer
            rows.add(entity.getTitle());
            for (LnsField f : entity.getFields()) {
                if (dispatcher.handles(f.getLnsFieldDescription().getType())) {
                    rows.add(f);
                }
            }
            return rows;
        };
    }
}
