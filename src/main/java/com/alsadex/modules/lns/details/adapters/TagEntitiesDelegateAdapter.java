package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.utils.StringTableParser;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

@DelegateAdapterType(type = "tags", viewType = ViewType.TEXT_ICON)
public class TagEntitiesDelegateAdapter implements DelegateAdapter<LnsField> {

    static final TagNameResolver fDEFAULT_TAGGABLE = id -> id;

    private static final Map<String, TagNameResolver> RESOLVERS = new TagEntitiesDelegateAdapter$3();

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String name, int position) {
        TagNameResolver resolver = RESOLVERS.get(item.getLnsFieldDescription().getTaggableType());
        String ids = item.getStringArrayValue();
        ((TextView) convertView).setText(resolver == null || TextUtils.isEmpty(ids) ? null
                : Arrays.stream(StringTableParser.parse(ids, '\u001d', ',')).flatMap(Arrays::stream)
                        .map(id -> resolver.resolveName(id.trim())).filter(tag -> !TextUtils.isEmpty(tag)).collect(Collectors.joining(", ")));
        return convertView;
    }
}
