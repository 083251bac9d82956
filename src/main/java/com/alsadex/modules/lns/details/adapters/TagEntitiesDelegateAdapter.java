/*
 * Shows an Lns field's tag ids as one comma-joined line of names in a reused text view. The
 * field's taggable type picks a resolver from a static map. Each trimmed id from the parsed value
 * is resolved and empty names are dropped. A type with no resolver, or an empty value, gives null
 * text.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.data.providers.LnsProvider;
import com.alsadex.data.providers.PlanRepository;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.Plan;
import com.alsadex.utils.StringTableParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import util.log.Logger;

@DelegateAdapterType(type = "tags", viewType = ViewType.TEXT_ICON)
public class TagEntitiesDelegateAdapter implements DelegateAdapter<LnsField> {

    static final TagNameResolver DEFAULT_TAGGABLE = id -> id;

    /**
     * HashMap accepts the null key, so a field with no taggable type still gets DEFAULT_TAGGABLE
     * and shows its raw ids.
     */
    private static final Map<String, TagNameResolver> RESOLVERS = new ResolverMap();

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String name, int position) {
        TagNameResolver resolver = RESOLVERS.get(item.getLnsFieldDescription().getTaggableType());
        // Say the type is the plan type and parsing yields the cells "12" and " 15": each id is
        // trimmed and named, and if plan 15 is not found its "" is filtered out, leaving only plan
        // 12's name.
        String ids = item.getStringArrayValue();
        ((TextView) convertView).setText(resolver == null || TextUtils.isEmpty(ids) ? null
                : Arrays.stream(StringTableParser.parse(ids, '\u001d', ',')).flatMap(Arrays::stream)
                        .map(id -> resolver.resolveName(id.trim())).filter(tag -> !TextUtils.isEmpty(tag)).collect(Collectors.joining(", ")));
        return convertView;
    }

    static final class ResolverMap extends HashMap<String, TagNameResolver> {

        ResolverMap() {
            put("", DEFAULT_TAGGABLE);
            put(null, DEFAULT_TAGGABLE);
            put(PlanRepository.getModuleType(), new PlanNameResolver());
            put(LnsProvider.getModuleType(), new LnsNameResolver());
        }
    }

    static class PlanNameResolver implements TagNameResolver {

        @Override
        public String resolveName(String planId) {
            Plan plan = null;
            // A non-numeric id makes the lookup throw; plan stays null and is handled as not
            // found.
            try {
                plan = PlanRepository.getPlan(Application.getInstance().getEventId(), planId);
            } catch (NumberFormatException e) {
                // Continue
            }
            if (plan == null) {
                // Returning "" lets getView drop this id from the joined text.
                Logger.error(new Exception(), "Unable to retrieve Product with ID " + planId);
                return "";
            }
            return plan.getName();
        }
    }

    static class LnsNameResolver implements TagNameResolver {

        @Override
        public String resolveName(String id) {
            LnsEntity entity = new LnsProvider().getEntity(id);
            // A missing entity also gives "", but nothing is logged.
            return entity == null ? "" : entity.getTitle();
        }
    }
}
