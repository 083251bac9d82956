/*
 * Row layouts for delegate adapters; each constant carries its layout resource and decides which
 * holder class is built.
 */
package com.alsadex.libs.delegateadapter;

import android.view.View;

import com.alsadex.japanexpopro.R;

public enum ViewType {
    TEXT_ICON(R.layout.delegate_text_icon), MAPVIEW(R.layout.delegate_mapview), TEXT_IMAGEVIEW(R.layout.delegate_text_imageview);

    final int layout;

    ViewType(int layout) {
        this.layout = layout;
    }

    /**
     * The first call stores a holder in the view's tag, and later calls on a recycled view return
     * that same holder.
     */
    public AbstractViewHolder getViewHolder(View view) {
        if (view.getTag() == null) {
            view.setTag(this == MAPVIEW ? new AbstractViewHolder.ImageViewHolder(view) : new AbstractViewHolder.TextViewImageViewHolder(view));
        }
        return (AbstractViewHolder) view.getTag();
    }
}
