/*
 * Shows the page at the "url" argument in a WebView created in code, and sets the activity title
 * from the optional EXTRA_TITLE argument. The module factory only attaches the arguments bundle;
 * loading starts as soon as the view is created.
 */
package com.alsadex.modules.weblink;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.home.ModuleFragment;

public class WebLinkModuleFragment extends GEBasicFragment {

    public static WebLinkModuleFragment newInstance(Bundle args) {
        return ModuleFragment.of(new WebLinkModuleFragment(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView view = new WebView(getActivity());
        view.loadUrl(getArguments().getString("url"));
        if (getArguments().containsKey(Intent.EXTRA_TITLE)) {
            getActivity().setTitle(getArguments().getString(Intent.EXTRA_TITLE));
        }
        return view;
    }
}
