/*
 * Binds a map field into a MAPVIEW row. The field's array string is parsed into a table, and the
 * first row's two columns are taken as latitude and longitude to build a static map image URL,
 * which is loaded into the holder's ImageView. An empty value shows the placeholder drawable. A
 * non-empty value whose first row does not have exactly two columns logs a warning and blanks the
 * image. setupClickListener then sets or clears the row's click listener from the same parsed
 * table.
 */
package com.alsadex.modules.lns.details.adapters;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.images.ImageLoader;
import com.alsadex.utils.ArrayUtils;
import com.alsadex.utils.StringTableParser;
import com.alsadex.japanexpopro.R;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.ImageViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;

import util.log.Logger;

@DelegateAdapterType(type = "mapview", viewType=ViewType.MAPVIEW)
public class MapViewDelegateAdapter implements DelegateAdapter<LnsField> {
    
    /**
     * Zoom, size and scale are fixed, and the markers value is appended already URL-encoded.
     */
    private static final String STATIC_MAP                  = "https://maps.googleapis.com/maps/api/staticmap?zoom=12&size=500x300&scale=2&markers=";
    private static final String STATIC_MAP_PARAMS           =   "size:big|color:red|{latitude},{longitude}";

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String itemName, int position) {
        ImageViewHolder holder = (ImageViewHolder) ViewType.MAPVIEW.getViewHolder(convertView);
        
        String stringValue = item.getStringArrayValue();
        String[][] parsedValue = null;
        String url = null;
        if (!TextUtils.isEmpty(stringValue)) {
            // Rows are separated by the group separator character, columns by commas
            parsedValue = StringTableParser.parse(stringValue, '\u001d', ',');
            if (parsedValue.length > 0 && parsedValue[0].length == 2) {
                // For a first row ["35.6", "139.7"], the marker text size:big|color:red|35.6,139.7
                // is passed through Uri.encode, so its pipes, colons and comma stay inside the
                // markers parameter.
                url = STATIC_MAP + Uri.encode(STATIC_MAP_PARAMS.replace("{latitude}", parsedValue[0][0]).replace("{longitude}", parsedValue[0][1]));
            }
            // A non-empty value that yields no url returns here, with the image and click listener
            // cleared.
            if (TextUtils.isEmpty(url)) {
                Logger.warn("Invalid coordinates %s", stringValue);
                holder.imageView.setImageDrawable(null);
                setupClickListener(convertView, parsedValue);
                return convertView;
            }
        }
        // Here url is empty only when the field value was empty, because a non-empty value without
        // a url has already returned above.
        if (TextUtils.isEmpty(url)) {
            holder.imageView.setImageResource(R.drawable.mapview_placeholder);
        } else {
            ImageLoader.with(convertView.getContext())
                .load(url)
                .placeholder(R.drawable.mapview_placeholder)
                .fit()
                .centerCrop()
                .into(holder.imageView);
        }

        setupClickListener(convertView, parsedValue);
        
        return convertView;
    }
    
    private void setupClickListener(View view, final String[][] parsedValue) {
        // The listener is cleared first, so a listener from an earlier binding of this view is not
        // kept when the table is empty or its first row lacks two columns.
        view.setOnClickListener(null);
        if ( !ArrayUtils.isEmpty(parsedValue) && parsedValue[0].length == 2) {
            view.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                }
            });
        } 
    }
}
