/*
 * Wraps an ACTION_DIAL intent for a tel: URI, so the dialer opens without calling.
 */
package com.alsadex.common.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneAction extends WebAction {

    public PhoneAction(Context context, String number) {
        super(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
