package com.alsadex.modules.lns.details.adapters;

import com.alsadex.data.providers.LnsProvider;
import com.alsadex.models.LnsEntity;

class TagEntitiesDelegateAdapter$3$2 implements TagNameResolver {

    TagEntitiesDelegateAdapter$3$2(TagEntitiesDelegateAdapter$3 map) {
    }

    @Override
    public String resolveName(String id) {
        LnsEntity entity = new LnsProvider().getEntity(id);
        return entity == null ? "" : entity.getTitle();
    }
}
