/*
 * Wraps an ACTION_SENDTO intent for the mailto: URI of the address; WebAction.perform launches it.
 */
package com.alsadex.common.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class EmailAction extends WebAction {

    public EmailAction(Context context, String address) {
        super(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }
}
