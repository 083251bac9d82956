package com.alsadex.modules.lns.details.adapters.entities;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.common.images.ImageLoader;
import com.alsadex.data.providers.LnsProvider;
import com.alsadex.utils.DateRangeFormatter;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.TextViewImageViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;

/**
 * Shows a field whose string value is an entity id as an icon-and-text row. If no entity matches,
 * the value is tried as a category id.
 */
public class LnsEntityLinkAdapter implements DelegateAdapter<LnsField> {

    private LnsProvider mLnsModuleProvider;

    /**
     * One provider per adapter instance, reused for every bind.
     */
    public LnsEntityLinkAdapter() {
        mLnsModuleProvider = new LnsProvider();
    }
    
    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View itemView, ViewGroup context, LayoutInflater layoutInflater, LnsField item, String modulePosition, int index) {
        TextViewImageViewHolder holder = (TextViewImageViewHolder) ViewType.TEXT_IMAGEVIEW.getViewHolder(itemView);
        // A null result here sends the value to the category lookup below.
        LnsEntity mEntity = mLnsModuleProvider.getEntity(item.getStringValue());
        if (mEntity != null) { 
            // A missing icon hides the image (GONE) so a recycled row does not show a previous
            // picture.
            if (mEntity.getIcon() != null) {
                String url = mEntity.getIcon();
                holder.imageView.setVisibility(View.VISIBLE);
                ImageLoader.with(layoutInflater.getContext()).load(url).into(holder.imageView);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }

            // A null title leaves whatever text the recycled view had.
            if (mEntity.getTitle() != null)
                holder.textView.setText(mEntity.getTitle());

            // Only the "entitiesDetailedList" display type adds subtitle lines; other types show
            // the title alone.
            if (!TextUtils.isEmpty(item.getLnsFieldDescription().getDisplayType()) && item.getLnsFieldDescription().getDisplayType().equals("entitiesDetailedList")) {
                // Both descriptions give two lines; if only one is present it becomes the single
                // line.
                if (mEntity.getDescription() != null && mEntity.getDescription2() != null)
                    holder.textView.setTitleWithLines(mEntity.getTitle(), new String[] {mEntity.getDescription(), mEntity.getDescription2()});
                else if (mEntity.getDescription() != null)
                    holder.textView.setTitleWithLine(mEntity.getTitle(), mEntity.getDescription());
                else if (mEntity.getDescription2() != null)
                    holder.textView.setTitleWithLine(mEntity.getTitle(), mEntity.getDescription2());

                // Applied last, so when both dates exist the date range replaces any description
                // lines set above.
                if (mEntity.getStartDate() != null && mEntity.getEndDate() != null) {
                    // Formatted in the event's time zone, with times included.
                    DateRangeFormatter f = new DateRangeFormatter()
                    .setTimeZone(Application.getInstance().getTimeZone())
                    .withTime();

                    String date = f.format(mEntity.getStartDate(), mEntity.getEndDate());
                    holder.textView.setTitleWithLine(mEntity.getTitle(), date);
                }
            }
            setupClickListener(itemView, mEntity);
        } else {
            // Any exception from the category lookup leaves a title-only row with null text. A
            // null category clears the row's icon, text and listener.
            try {
                LnsCategory mCategory = mLnsModuleProvider.getCategory(mLnsModuleProvider.getModuleId(), item.getStringValue());
                if (mCategory != null) {
                    if (mCategory.getIcon() != null) {
                        String url = mCategory.getIcon();
                        holder.imageView.setVisibility(View.VISIBLE);
                        ImageLoader.with(layoutInflater.getContext()).load(url).into(holder.imageView);
                    } else {
                        holder.imageView.setVisibility(View.GONE);
                    }
                    holder.textView.setText(mCategory.getName());
                    setupClickListener(itemView, mCategory);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                    holder.textView.setTitleOnly(null);
                    setupClickListener(itemView, mCategory);
                }
            } catch (Exception e) {
                holder.textView.setTitleOnly(null);
            }
        }
        return itemView;
    }
    
    /**
     * A null entity removes the listener. Otherwise a click records the entity id.
     */
    private void setupClickListener(View itemView, final LnsEntity mEntity) {
        if (itemView != null) {
            if (mEntity == null) {
                itemView.setOnClickListener(null);
            } else {
                final String entityId = mEntity.getId();
                itemView.setOnClickListener(new LnsEntityLinkAdapter$1(this, entityId));
            }
        }
    }
    
    private void setupClickListener(View itemView, final LnsCategory mEntity) {
        if (itemView != null) {
            if (mEntity == null) {
                itemView.setOnClickListener(null);
            } else {
                final String entityId = mEntity.getId();
                itemView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
    }
}
