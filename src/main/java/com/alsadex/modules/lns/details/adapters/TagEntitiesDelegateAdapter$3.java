package com.alsadex.modules.lns.details.adapters;

import com.alsadex.data.providers.LnsProvider;
import com.alsadex.data.providers.PlanRepository;

import java.util.HashMap;

/**
 * Maps a module type to its tag name resolver. HashMap accepts a null key, so null and "" share
 * the default resolver.
 */
final class TagEntitiesDelegateAdapter$3
    extends HashMap<String, TagNameResolver>
{

    TagEntitiesDelegateAdapter$3()
    {
        put("", TagEntitiesDelegateAdapter.fDEFAULT_TAGGABLE);
        put(null, TagEntitiesDelegateAdapter.fDEFAULT_TAGGABLE);
        put(PlanRepository.getModuleType(), new TagEntitiesDelegateAdapter$3$1(this));
        put(LnsProvider.getModuleType(), new TagEntitiesDelegateAdapter$3$2(this));
    }
}
