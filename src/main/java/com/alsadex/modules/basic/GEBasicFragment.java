/*
 * Base for list fragments. Subclasses supply an adapter and a Callable data source; onViewCreated
 * wires the list, and refresh reloads it synchronously on the calling thread. A tap passes the
 * item at that position to onItemClick.
 */
package com.alsadex.modules.basic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alsadex.japanexpopro.R;

import java.util.List;
import java.util.concurrent.Callable;

import util.log.Logger;

public class GEBasicFragment extends Fragment {
    private ArrayAdapter<Object> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null adapter leaves the list unwired and makes refresh do nothing.
        adapter = createListAdapter();
        if (adapter != null) {
            // The layout must contain a ListView with id android.R.id.list. The android.R.id.empty
            // view shows while the adapter has no items.
            ListView list = (ListView) view.findViewById(android.R.id.list);
            list.setEmptyView(view.findViewById(android.R.id.empty));
            list.setAdapter(adapter);
            list.setOnItemClickListener((parent, v, position, id) -> onItemClick(parent.getItemAtPosition(position)));
            refresh();
        }
    }

    public int getLayoutResId() {
        return R.layout.list_layout;
    }

    protected ArrayAdapter<Object> createListAdapter() {
        return null;
    }

    protected Callable<List<?>> createDataSource() {
        return null;
    }

    protected void onItemClick(Object item) {
    }

    public boolean handleBackPressed() {
        return false;
    }

    public void refresh() {
        if (adapter != null) {
            adapter.clear();
            try {
                // When createListAdapter is overridden, createDataSource must be overridden too. A
                // null source throws NullPointerException, which is caught and logged, and the
                // list stays empty, just as it does for any failure inside call().
                adapter.addAll(createDataSource().call());
            } catch (Exception e) {
                Logger.error(e, "List of %s not loaded", getTag());
            }
        }
    }
}
