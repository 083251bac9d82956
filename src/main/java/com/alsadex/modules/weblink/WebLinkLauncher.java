package com.alsadex.modules.weblink;

import android.app.Activity;
import android.os.Bundle;

import com.alsadex.common.UrlUtils;
import com.alsadex.modules.basic.GEMainActivity;

public final class WebLinkLauncher {

    // A web link module's id is its page's address (relative ones under the server address).
    public static void open(Activity activity, long eventId, String moduleId) {
        Bundle args = new Bundle();
        args.putString("url", UrlUtils.getAbsoluteUrl(moduleId));
        ((GEMainActivity) activity).showFragment(WebLinkModuleFragment.newInstance(args), "weblink");
    }
}
