/*
 * Binds a field whose string value is an id to a TEXT_IMAGEVIEW row. The id is first looked up as
 * an entity through one LnsProvider kept for the adapter's life. A hit shows the entity's icon and
 * title, extra lines for the entitiesDetailedList display type, and a click listener that passes
 * the entity id to a ClickTracker. With no entity, the id is tried as a category of the provider's
 * current module, and the row shows that category or is cleared.
 */
package com.alsadex.modules.lns.details.adapters.entities;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.analytics.tracking.ClickTracker;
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

public class LnsEntityLinkAdapter implements DelegateAdapter<LnsField> {

    /**
     * Created once in the constructor and used for every entity, category and module id lookup.
     */
    private LnsProvider mLnsModuleProvider;

    public LnsEntityLinkAdapter() {
        mLnsModuleProvider = new LnsProvider();
    }
    
    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View itemView, ViewGroup parent, LayoutInflater layoutInflater, LnsField item, String modulePosition, int index) {
        TextViewImageViewHolder holder = (TextViewImageViewHolder) ViewType.TEXT_IMAGEVIEW.getViewHolder(itemView);
        LnsEntity entity = mLnsModuleProvider.getEntity(item.getStringValue());
        if (entity != null) { 
            // Visibility is set in both branches, so the image view matches this entity whatever
            // the view showed before.
            if (entity.getIcon() != null) {
                String url = entity.getIcon();
                holder.imageView.setVisibility(View.VISIBLE);
                ImageLoader.with(layoutInflater.getContext()).load(url).into(holder.imageView);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }

            // A null title leaves the text view's previous content in place unless a later call
            // below sets it.
            if (entity.getTitle() != null)
                holder.textView.setText(entity.getTitle());

            // For entitiesDetailedList, descriptions go under the title: both lines when both
            // exist, otherwise whichever one is non-null.
            if (!TextUtils.isEmpty(item.getLnsFieldDescription().getDisplayType()) && item.getLnsFieldDescription().getDisplayType().equals("entitiesDetailedList")) {
                if (entity.getDescription() != null && entity.getDescription2() != null)
                    holder.textView.setTitleWithLines(entity.getTitle(), new String[] {entity.getDescription(), entity.getDescription2()});
                else if (entity.getDescription() != null)
                    holder.textView.setTitleWithLine(entity.getTitle(), entity.getDescription());
                else if (entity.getDescription2() != null)
                    holder.textView.setTitleWithLine(entity.getTitle(), entity.getDescription2());

                // This call comes after the description calls, so when both dates are set, the
                // formatted range is the last text given to the view. The range is built in the
                // application's time zone and includes times.
                if (entity.getStartDate() != null && entity.getEndDate() != null) {
                    DateRangeFormatter f = new DateRangeFormatter()
                    .setTimeZone(Application.getInstance().getTimeZone())
                    .withTime();

                    String date = f.format(entity.getStartDate(), entity.getEndDate());
                    holder.textView.setTitleWithLine(entity.getTitle(), date);
                }
            }
            setupClickListener(itemView, entity);
        } else {
            // Any exception from the category lookup leaves a title-only row with null text. A
            // null category clears the row's icon, text and listener.
            try {
                // The category is looked up by the provider's current module id and the same
                // string value that found no entity.
                LnsCategory category = mLnsModuleProvider.getCategory(mLnsModuleProvider.getModuleId(), item.getStringValue());
                if (category != null) {
                    if (category.getIcon() != null) {
                        String url = category.getIcon();
                        holder.imageView.setVisibility(View.VISIBLE);
                        ImageLoader.with(layoutInflater.getContext()).load(url).into(holder.imageView);
                    } else {
                        holder.imageView.setVisibility(View.GONE);
                    }
                    holder.textView.setText(category.getName());
                    setupClickListener(itemView, category);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                    holder.textView.setTitleOnly(null);
                    // category is null here, so this call clears any listener on the row.
                    setupClickListener(itemView, category);
                }
            } catch (Exception e) {
                holder.textView.setTitleOnly(null);
            }
        }
        return itemView;
    }
    
    private void setupClickListener(View itemView, final LnsEntity entity) {
        if (itemView != null) {
            if (entity == null) {
                itemView.setOnClickListener(null);
            } else {
                // Only the id is captured; the listener does not hold the entity.
                final String entityId = entity.getId();
                itemView.setOnClickListener(new EntityClickListener(entityId));
            }
        }
    }
    
    private void setupClickListener(View itemView, final LnsCategory category) {
        if (itemView != null) {
            if (category == null) {
                itemView.setOnClickListener(null);
            } else {
                itemView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
    }

    /**
     * The class is static, so it keeps no reference to the adapter; its only state is the entity
     * id.
     */
    static class EntityClickListener implements View.OnClickListener {

        EntityClickListener(String entityId) {
            this.entityId = entityId;
        }

        @Override
        public void onClick(View v) {
            // The event id is read when the click happens, not when the row was bound.
            ClickTracker t = new ClickTracker(v.getContext(), Application.getInstance().getEventId());
            t.track(entityId);
        }

        final String entityId;
    }
}
