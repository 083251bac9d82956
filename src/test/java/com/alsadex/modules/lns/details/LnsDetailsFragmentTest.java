/*
 * Robolectric tests of how an entity's details screen renders its field rows and reacts to clicks.
 * They check the rows once through a full main activity opened on event 5128, and once through
 * single delegate adapters driven directly. The helper render builds one field with a description
 * and asks a dispatcher for its row view. The helper text reads a row's label, and click performs
 * a click and checks the next started activity. Tests that look up entities call TestEvents.load
 * first so the DAO finds rows. The mapview checks run before that load, as they need no stored
 * data.
 */
package com.alsadex.modules.lns.details;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.TestEvents;
import com.alsadex.japanexpopro.R;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.adapters.*;
import com.alsadex.modules.lns.details.adapters.entities.LnsEntityLinkAdapter;
import com.alsadex.utils.DateRangeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LnsDetailsFragmentTest {

    /**
     * Application singleton behind every helper; both the started-activity queue and the stats
     * preferences checked below are read from it.
     */
    private final Application app = Application.getInstance();

    /**
     * Builds a field whose two value arguments are both value and gives it a description carrying
     * type, display and taggable. It then returns the view the dispatcher picks for type, with a
     * null convertView and position 0. The dispatcher holds the map and tag adapters by class and
     * maps entities to the link adapter with a text-and-image layout, so type alone selects which
     * adapter renders the field.
     */
    private View render(String type, String taggable, String display, String value) {
        LnsField f = new LnsField(null, value, value, null, null);
        f.setLnsFieldDescription(new LnsFieldDescription("d", null, type, display, taggable));
        return new DelegateAdapterDispatcher(MapViewDelegateAdapter.class, TagEntitiesDelegateAdapter.class)
                .register("entities", ViewType.TEXT_IMAGEVIEW, LnsEntityLinkAdapter.class)
                .getView(type, null, LayoutInflater.from(app), f, 0);
    }

    /**
     * Reads the label either from a view that is itself a TextView or from its delegate_text
     * child, so simple and compound rows share one assertion.
     */
    private static String text(View v) {
        return ((TextView) (v instanceof TextView ? v : v.findViewById(R.id.delegate_text))).getText().toString();
    }

    /**
     * Clicks a row and asserts on the next activity started through the application, returning
     * that intent so callers can check extras; a click that starts nothing leaves a null intent,
     * and the getAction call then fails the test.
     */
    private Intent click(View v, String action, String data) {
        v.performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(action, i.getAction());
        assertEquals(data, i.getDataString());
        return i;
    }

    @Test
    public void showsTheDispatchedEntity() throws Exception {
        TestEvents.load(5128);
        // The dispatch action and id extra are expected to make the main activity show the details
        // fragment tagged lns_det for e1, which the lookup below requires.
        Intent launch = new Intent(app, GEMainActivity.class).setAction("key_dispatch_lns").putExtra("key_lns_id", "e1");
        GEMainActivity activity = Robolectric.buildActivity(GEMainActivity.class, launch).setup().get();
        ListView list = activity.getSupportFragmentManager().findFragmentByTag("lns_det").getView().findViewById(android.R.id.list);
        ListAdapter rows = list.getAdapter();
        // Row 0 is the entity title; rows 1 to 3 start mail, dial and web intents in that order,
        // and row 4 only has to be clickable.
        assertEquals("Moon Press", text(rows.getView(0, null, list)));
        click(rows.getView(1, null, list), Intent.ACTION_SENDTO, "mailto:contact@moonpress.example");
        click(rows.getView(2, null, list), Intent.ACTION_DIAL, "tel:+33 1 23 45 67 89");
        // The web row does not open a browser itself: it dispatches an in-app web view with no
        // data, passing the address and the entity title as extras.
        Intent web = click(rows.getView(3, null, list), "key_dispatch_webview", null);
        assertEquals("https://moonpress.example", web.getStringExtra("url"));
        assertEquals("Moon Press", web.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(rows.getView(4, null, list).hasOnClickListeners());
        // Row 5 links to another entity; its label joins two texts of that entity with a newline.
        View link = rows.getView(5, null, list);
        assertEquals("Pixel Arcade\nRetro games", text(link));
        // its icon, a relative address in the document, loads
        ImageView icon = link.findViewById(R.id.delegate_icon);
        // The icon arrives asynchronously, so the loop alternates a short real sleep with
        // advancing the main looper by 50 ms, for at most 100 rounds; if no drawable arrived by
        // then the assertion below fails.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(icon.getDrawable());
        link.performClick();
        // Clicking the link must count exactly one click for e2 in the stats preferences, keyed as
        // event id, then click, then entity id.
        assertEquals(1, app.getSharedPreferences("stats", 0).getInt("5128/click/e2", 0));
        assertEquals("Whole venue, Hall 5", text(rows.getView(6, null, list)));
    }

    // two rows bound through one adapter each act on their own value
    @Test
    @SuppressWarnings("unchecked")
    public void eachRowActsOnItsOwnValue() {
        // Inflation uses a real activity context here, while render inflates from the application.
        LayoutInflater inflater = LayoutInflater.from(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        // The mail, phone and web adapters are each put through the same two binds.
        for (DelegateAdapter<?> adapter : new DelegateAdapter<?>[] {new MailDelegateAdapter(), new TelDelegateAdapter(), new WebDelegateAdapter()}) {
            View first = null;
            for (String value : new String[] {"a", "b"}) {
                LnsField f = new LnsField(null, value, value, null, null);
                f.setLnsEntity(new LnsEntity("e"));
                // Both values are bound through one adapter instance into two fresh views. If the
                // second bind replaced the value the first view acts on, clicking the first view
                // would act on b.
                View v = ((DelegateAdapter<LnsField>) adapter).getView(null, inflater.inflate(R.layout.delegate_text_icon, null, false), null, inflater, f, null, 0);
                first = first == null ? v : first;
            }
            first.performClick();
            Intent i = shadowOf(app).getNextStartedActivity();
            // Mail and phone intents carry the value as the data's scheme-specific part, while the
            // web intent has no data and carries it in the url extra; either way the result must
            // be a.
            assertEquals("a", i.getData() == null ? i.getStringExtra("url") : i.getData().getSchemeSpecificPart());
        }
    }

    @Test
    public void rendersMapViewsLinksAndTags() {
        // An empty mapview value shows the placeholder resource and gets no click listener.
        View empty = render("mapview", null, null, "");
        assertEquals(R.drawable.mapview_placeholder, shadowOf(((ImageView) empty).getDrawable()).getCreatedFromResId());
        assertFalse(empty.hasOnClickListeners());
        // A coordinate pair followed by the group separator and one more part becomes clickable,
        // while three comma-separated numbers leave the image with no drawable.
        assertTrue(render("mapview", null, null, "48.85,2.35\u001d1").hasOnClickListeners());
        assertNull(((ImageView) render("mapview", null, null, "48.85,2.35,3")).getDrawable());

        // Entity and tag rows look up stored rows, so the event is loaded only from here on.
        TestEvents.load(5128);
        LnsEntity e1 = app.getDaoSession().getLnsEntityDao().load("e1");
        // The expected date range is built with the same formatter, application time zone and time
        // option as the detailed-list display, so the check does not depend on the zone the test
        // runs in.
        String range = new DateRangeFormatter().setTimeZone(app.getTimeZone()).withTime().format(e1.getStartDate(), e1.getEndDate());
        assertEquals("Moon Press\n" + range, text(render("entities", null, "entitiesDetailedList", "e1")));
        // Without the detailed-list display, an entity row shows only the name.
        assertEquals("Games", text(render("entities", null, null, "c2")));
        // Tag rows resolve ids by taggable. Under lns, ids go through entities and an unknown id
        // such as zz adds nothing, and under plan they go through plan entries. An empty taggable
        // joins the raw parts with a comma and a space.
        assertEquals("Moon Press", text(render("tags", "lns", null, "e1,zz")));
        assertEquals("Hall 5", text(render("tags", "plan", null, "p2")));
        assertEquals("a, b", text(render("tags", "", null, "a\u001db")));
    }
}
