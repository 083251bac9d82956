/*
 * Matches the query inside a SQL LIKE pattern wrapped in %, so "hall" finds any title containing
 * "hall". SQLite's LIKE ignores ASCII case, and a % or _ in the query acts as a wildcard. Clicking
 * a result opens its details through the main screen.
 */
package com.alsadex.modules.search;

import android.app.SearchManager;
import android.os.Bundle;

import com.alsadex.Application;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.home.ModuleFragment;

import java.util.List;

// The current event's LNS entities whose title holds the query.
public class SearchFragment extends ModuleFragment {

    public static SearchFragment newInstance(Bundle args) {
        return of(new SearchFragment(), args);
    }

    @Override
    protected List<?> items() {
        return Application.getInstance().getDaoSession(eventId()).getLnsEntityDao().queryBuilder()
                .where(LnsEntityDao.Properties.Title.like("%" + arg(SearchManager.QUERY) + "%")).list();
    }

    @Override
    protected String label(Object item) {
        return ((LnsEntity) item).getTitle();
    }

    @Override
    protected void onItemClick(Object item) {
        main().openLnsDetails(eventId(), null, ((LnsEntity) item).getId());
    }
}
