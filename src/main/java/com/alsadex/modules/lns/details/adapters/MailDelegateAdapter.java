/*
 * Binds an email field into a TEXT_ICON row: the view is cast to a TextView, given the email icon
 * on its left, shown the field's string value, and given a click listener that runs an EmailAction
 * built from that same value and the inflater's context.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.common.actions.EmailAction;
import com.alsadex.japanexpopro.R;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;

@DelegateAdapterType(type = "email", viewType = ViewType.TEXT_ICON)
public class MailDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String titre, int position) {
        // The cast needs the TEXT_ICON row layout to be a TextView; any other view fails here with
        // a ClassCastException.
        TextView tv = (TextView) convertView;
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_email_holo_light, 0, 0, 0);
        
        final String value = item.getStringValue();
        if (TextUtils.isEmpty(value)) {
            tv.setText(null);
        } else {
            tv.setText(value);
        }

        // The action is built even for an empty value, so a click always runs it with the value as
        // read, empty or null included.
        final EmailAction action = new EmailAction(inflater.getContext(), value);

        tv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                action.perform();
            }
        });
        return convertView;
    }

}
