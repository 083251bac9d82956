/*
 * Renders one item into a row view that DelegateAdapterDispatcher has already inflated for that
 * item's type.
 */
package com.alsadex.libs.delegateadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface DelegateAdapter<T> {

    View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, T item, String name, int position);
}
