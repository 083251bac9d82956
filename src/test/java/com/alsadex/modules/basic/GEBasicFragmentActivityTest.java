/*
 * Tests theme selection in GEBaseActivity and home back-stack handling in GEBasicFragmentActivity,
 * using small subclasses declared here. NoBar supplies a theme without an action bar, Home
 * supplies a list home fragment under the tag home, and ListHome feeds two strings into a plain
 * ArrayAdapter. The second test also checks that the back stack and baseEntryId survive an
 * activity recreation.
 */
package com.alsadex.modules.basic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alsadex.japanexpopro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class GEBasicFragmentActivityTest {

    /**
     * Overrides only the no-action-bar theme, which the test expects to leave the activity without
     * a support action bar.
     */
    public static class NoBar extends GEBaseActivity {
        @Override
        protected int getNoActionBarThemeResId() {
            return R.style.Theme_AppCompat_Light_NoActionBar;
        }
    }

    public static class Home extends GEBasicFragmentActivity {
        @Override
        protected Fragment createHomeFragment() {
            return new ListHome();
        }

        @Override
        protected String getHomeTag() {
            return "home";
        }
    }

    /**
     * Minimal list fragment whose data source yields two rows, checked through the home list's
     * count.
     */
    public static class ListHome extends GEBasicFragment {
        @Override
        protected ArrayAdapter<Object> createListAdapter() {
            return new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        }

        @Override
        protected Callable<List<?>> createDataSource() {
            return () -> Arrays.asList("a", "b");
        }
    }

    @Test
    public void themeIsChosenBeforeContent() {
        GEBaseActivity base = Robolectric.buildActivity(GEBaseActivity.class).setup().get();
        assertEquals(R.style.GoomeoThemeLight, base.getThemeResource());
        assertNotNull(base.getSupportActionBar());
        assertNull(Robolectric.buildActivity(NoBar.class).setup().get().getSupportActionBar());
    }

    @Test
    public void homeIsTheBaseBackStackEntry() {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        assertEquals(1, fm.getBackStackEntryCount());
        assertEquals("home", fm.getBackStackEntryAt(0).getName());
        // baseEntryId must hold the id of the home entry; the pop at the end of this test relies
        // on it.
        assertEquals(fm.getBackStackEntryAt(0).getId(), controller.get().baseEntryId);
        ListView list = fm.findFragmentByTag("home").getView().findViewById(android.R.id.list);
        assertEquals(2, list.getCount());

        fm.beginTransaction().replace(R.id.container, new GEBasicFragment(), "x").addToBackStack("x").commit();
        // recreate replaces the activity instance, so the fragment manager is fetched again from
        // the new one.
        controller.recreate();
        fm = controller.get().getSupportFragmentManager();
        assertEquals(2, fm.getBackStackEntryCount());
        // Flags 0 pop everything above the base entry but keep that entry, leaving only home.
        fm.popBackStackImmediate(controller.get().baseEntryId, 0);
        assertEquals(1, fm.getBackStackEntryCount());
        assertNotNull(fm.findFragmentByTag("home"));
    }
}
