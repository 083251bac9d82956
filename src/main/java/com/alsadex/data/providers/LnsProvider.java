/*
 * Queries LNS entities and categories through the DaoSession of whichever event is current when
 * each call runs, so results follow later event switches. Categories are filtered by module id,
 * and entity lists are narrowed further by category id.
 */
package com.alsadex.data.providers;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;

import java.util.List;

// The current event's LNS data.
public class LnsProvider {

    private static DaoSession session() {
        return Application.getInstance().getDaoSession();
    }

    public static String getModuleType() {
        return "lns";
    }

    public LnsEntity getEntity(String id) {
        // Loads by primary key; null when no entity has that id.
        return session().getLnsEntityDao().load(id);
    }

    public LnsCategory getCategory(String moduleId, String id) {
        // greenDAO's unique gives null with no match and throws a DaoException if more than one
        // row matches.
        return session().getLnsCategoryDao().queryBuilder()
                .where(LnsCategoryDao.Properties.ModuleId.eq(moduleId), LnsCategoryDao.Properties.Id.eq(id)).unique();
    }

    // The module of the event's first LNS category.
    public String getModuleId() {
        // limit(1) without ordering takes whichever row the database returns first; null when no
        // categories exist.
        LnsCategory first = session().getLnsCategoryDao().queryBuilder().limit(1).unique();
        return first == null ? null : first.getModuleId();
    }

    public List<LnsCategory> getCategories(String moduleId) {
        return session().getLnsCategoryDao().queryBuilder().where(LnsCategoryDao.Properties.ModuleId.eq(moduleId)).list();
    }

    public List<LnsEntity> getEntities(String moduleId, String categoryId) {
        return session().getLnsEntityDao().queryBuilder()
                .where(LnsEntityDao.Properties.ModuleId.eq(moduleId), LnsEntityDao.Properties.CategoryId.eq(categoryId)).list();
    }
}
