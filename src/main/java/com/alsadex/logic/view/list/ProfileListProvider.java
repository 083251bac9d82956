/*
 * Empty ArrayAdapter that shows each item's toString in the platform's one-line list row.
 */
package com.alsadex.logic.view.list;

import android.content.Context;
import android.widget.ArrayAdapter;

public class ProfileListProvider extends ArrayAdapter<Object> {

    ProfileListProvider(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }
}
