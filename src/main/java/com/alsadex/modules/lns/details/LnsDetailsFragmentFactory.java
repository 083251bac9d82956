/*
 * Builds a details fragment by storing only the entity's id in its arguments, so the fragment
 * reloads the entity itself.
 */
package com.alsadex.modules.lns.details;

import android.os.Bundle;

import com.alsadex.models.LnsEntity;

public class LnsDetailsFragmentFactory {

    public static LnsDetailsFragment create(LnsEntity entity) {
        Bundle args = new Bundle();
        args.putString(LnsDetailsFragment.KEY_LNS_ID, entity.getId());
        return LnsDetailsFragment.newInstance(args);
    }
}
