package com.alsadex.modules.lns.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alsadex.data.providers.LnsProvider;
import com.alsadex.models.*;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;

import java.util.List;
import java.util.concurrent.Callable;

public class LnsListFragment extends GEBasicFragment {

    public static LnsListFragment newInstance(String moduleId, String categoryId, boolean clearStack) {
        return newInstance(moduleId, categoryId, null, false, false, null);
    }

    public static LnsListFragment newInstance(String moduleId, String categoryId, String x, boolean a, boolean b, String subCategoryId) {
        Bundle args = new Bundle();
        args.putString("m", moduleId);
        args.putString("c", subCategoryId != null ? subCategoryId : categoryId);
        LnsListFragment f = new LnsListFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected ArrayAdapter<Object> createListAdapter() {
        return new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                Object item = getItem(position);
                view.setText(item instanceof LnsEntity ? ((LnsEntity) item).getTitle() : ((LnsCategory) item).getName());
                return view;
            }
        };
    }

    @Override
    protected Callable<List<?>> createDataSource() {
        String m = getArguments().getString("m");
        String c = getArguments().getString("c");
        LnsProvider provider = new LnsProvider();
        return () -> c == null ? provider.getCategories(m) : provider.getEntities(m, c);
    }

    @Override
    protected void onItemClick(Object item) {
        GEMainActivity activity = (GEMainActivity) getActivity();
        if (item instanceof LnsEntity) {
            activity.pushFragment(LnsDetailsFragmentFactory.create((LnsEntity) item), "lns_det");
        } else {
            activity.pushFragment(newInstance(getArguments().getString("m"), ((LnsCategory) item).getId(), false), "lns_list");
        }
    }
}
