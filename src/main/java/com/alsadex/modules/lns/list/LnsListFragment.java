/*
 * Lists an LNS module's categories, or a category's entities when a category id is set. Clicking
 * an entity pushes its details, and clicking a category pushes a new list for that category. Only
 * the "m" and "c" arguments drive the content, so each level is a separate fragment on the stack.
 */
package com.alsadex.modules.lns.list;

import android.os.Bundle;

import com.alsadex.data.providers.LnsProvider;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.home.ModuleFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;

import java.util.List;

// The module's categories, or a category's entities.
public class LnsListFragment extends ModuleFragment {

    /**
     * Delegates with no sub-category, so the given category id becomes the list's category.
     */
    public static LnsListFragment newInstance(String moduleId, String categoryId, boolean clearStack) {
        return newInstance(moduleId, categoryId, null, false, false, null);
    }

    public static LnsListFragment newInstance(String moduleId, String categoryId, String x, boolean a, boolean b, String subCategoryId) {
        Bundle args = new Bundle();
        args.putString("m", moduleId);
        // A sub-category id wins over the category id; for example, category "a" with sub-category
        // "b" lists the entities of "b".
        args.putString("c", subCategoryId != null ? subCategoryId : categoryId);
        return of(new LnsListFragment(), args);
    }

    @Override
    protected List<?> items() {
        String c = arg("c");
        LnsProvider provider = new LnsProvider();
        return c == null ? provider.getCategories(arg("m")) : provider.getEntities(arg("m"), c);
    }

    @Override
    protected String label(Object item) {
        return item instanceof LnsEntity ? ((LnsEntity) item).getTitle() : ((LnsCategory) item).getName();
    }

    @Override
    protected void onItemClick(Object item) {
        if (item instanceof LnsEntity) {
            main().pushFragment(LnsDetailsFragmentFactory.create((LnsEntity) item), "lns_det");
        } else {
            main().pushFragment(newInstance(arg("m"), ((LnsCategory) item).getId(), false), "lns_list");
        }
    }
}
