/*
 * Robolectric tests that drive GEMainActivity for event 5128 loaded from stubs/server: startup
 * routing, module dispatch, search, deep links and intent actions, back navigation, map routes,
 * voting, and update and sync events. setUp loads the event and adds four plans. start builds a
 * fresh activity after stopping the previous one, and send delivers a new intent to the running
 * activity. top and line idle the main looper before reading the current fragment or one of its
 * list rows, and await polls for work that finishes off the main thread.
 */
package com.alsadex.modules.basic;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.TestEvents;
import com.alsadex.common.events.sync.*;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.data.*;
import com.alsadex.data.modules.*;
import com.alsadex.entities.VoteItem;
import com.alsadex.japanexpopro.R;
import com.alsadex.models.*;
import com.alsadex.modules.map.gl.GLMarker;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.services.DownloaderService;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.services.RefreshNotificationsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GEMainActivityTest {
    private final Application app = Application.getInstance();
    private ActivityController<GEMainActivity> controller;
    private GEMainActivity a;

    @Before
    public void setUp() {
        // Loads event 5128 as an initial run before every test, which also marks it initialized.
        TestEvents.load(5128);
        // Each entry is id, module and name. p3 and p4 give the maps and one modules a plan each,
        // and p5 and p6 give the none module two plans.
        for (String p : "p3 maps Hall6,p4 one Solo,p5 none A,p6 none B".split(",")) {
            String[] f = p.split(" ");
            app.getDaoSession(5128).getPlanDao().insert(new Plan(f[0], f[1], f[2], "hall"));
        }
    }

    private Intent intent(String action) {
        // Every built intent targets event 5128; tests replace the extra when they need another
        // event.
        return new Intent(app, GEMainActivity.class).setAction(action).putExtra("key_event_id", 5128L);
    }

    // unregisters from the bus, which outlives the test
    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop();
        }
    }

    private void start(Intent intent) {
        // Stopping the previous controller first means two activities never both handle a posted
        // event.
        stop();
        a = (controller = Robolectric.buildActivity(GEMainActivity.class, intent).setup()).get();
    }

    private GEBasicFragment send(Intent intent) {
        // Mimics the system delivering a new intent to a running activity: it is paused, given the
        // intent, then resumed.
        controller.newIntent(intent).pause().resume().postResume();
        return top();
    }

    private GEBasicFragment top() {
        shadowOf(getMainLooper()).idle();
        return a.getCurrentFragment();
    }

    private String line(int i) {
        ListView list = top().getView().findViewById(android.R.id.list);
        // Builds the row straight from the adapter, so the text can be read even for a row the
        // list has not laid out.
        return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
    }

    private static String name(Intent i) {
        return i.getComponent().getClassName();
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Gives background work up to about 2 seconds (200 rounds of 10 ms), idling the main
        // looper each round so results posted there are applied.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startShowsHomeOrRedirectsToSplash() throws Exception {
        start(intent(null));
        assertEquals("Exhibitors", line(0));
        // Home starts DownloaderService first, then RefreshNotificationsService. Robolectric only
        // records started services, so the refresh is run by hand.
        assertEquals(DownloaderService.class.getName(), name(shadowOf(app).getNextStartedService()));
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(RefreshNotificationsService.class.getName(), name(refresh));
        TestEvents.handle(RefreshNotificationsService.class, refresh);
        // The stub server's notifications make the fourth home row show two unread.
        await(() -> line(3).equals("Notifications (2)"));

        // Event 5130 was not loaded, so the activity is expected to finish and hand its action on
        // to SplashActivity.
        start(intent("key_dispatch_live").putExtra("key_event_id", 5130L));
        assertTrue(a.isFinishing());
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), name(splash));
        assertEquals("key_dispatch_live", splash.getAction());
        // a launch with no extras while the event is not initialized
        app.setInitStatus(5128, 0);
        start(new Intent(app, GEMainActivity.class));
        assertEquals(SplashActivity.class.getName(), name(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void dispatchModuleOpensEachScreen() {
        start(intent(null));
        // The first row of maps reads Whole venue. For one, the only plan's name is the first row.
        // none, with two plans, first shows the plan list, where item 1 opens B.
        a.dispatchModule("plan", "maps", null, true);
        assertEquals("Whole venue", line(0));
        a.dispatchModule("plan", "one", null, true);
        assertEquals("Solo", line(0));
        a.dispatchModule("plan", "none", null, true);
        assertEquals("plan", top().getTag());
        ((ListView) top().getView().findViewById(android.R.id.list)).performItemClick(null, 1, 0);
        assertEquals("B", line(0));

        for (String m : new String[] {WebLinkBisRepository.getModuleName(), MyVisitRepository.getModuleName(), PhotoboothRepository.getModuleName(),
                MediaRepository.getModuleName(), "media-legacy", LiveRepository.getModuleName(), MyAgendaRepository.getModuleName(), "confi",
                CreditsManager.getModuleName(), LeadsRepository.getModuleName(), LnsRepository.getModuleName(), "profile",
                NetworkingRepository.getModuleName() + ">net_log", NotificationRepository.getModuleName() + ">notifcenter",
                EventsRepository.getEventsListModuleName() + ">EventsListFragment"}) {
            // Appending the name again makes a bare name split into itself twice, so its expected
            // tag is the name; with a >, the part after it is the expected tag.
            String[] f = (m + ">" + m).split(">"); // name[>tag]
            a.dispatchModule(f[0], "exhibitors", null, true);
            assertEquals(m, f[1], top().getTag());
        }
        a.dispatchModule("weblink", "https://example.org/", null, false);
        // The weblink module's view is itself a WebView, loaded with the target address.
        assertEquals("https://example.org/", shadowOf((WebView) top().getView()).getLastLoadedUrl());
        a.dispatchModule("preferences", null, null, true);
        // Preferences open for a result with request code 1001. Answering with result code 1
        // finishes the activity and relaunches it with clear-top and new-task flags.
        assertEquals(1001, shadowOf(a).getNextStartedActivityForResult().requestCode);
        a.onActivityResult(1001, 1, null);
        assertTrue(a.isFinishing());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(flags, shadowOf(app).getNextStartedActivity().getFlags() & flags);
    }

    @Test
    public void externalEventOpensInItsLanguage() {
        // The external event offers de and fr. Its three rows switch the locale to en, fr and de
        // in turn, and each relaunches through SplashActivity.
        app.getGlobalDaoSession().getExternalEventDao().insert(new ExternalEvent(null, "5130", "X", new ArrayList<>(Arrays.asList("de", "fr"))));
        start(intent(null));
        a.dispatchModule("eventslist", "events", null, true);
        ListView list = top().getView().findViewById(android.R.id.list);
        String[] langs = {"en", "fr", "de"};
        for (int i = 0; i < 3; i++) {
            list.performItemClick(null, i, 0);
            assertEquals(langs[i], app.getResources().getConfiguration().locale.getLanguage());
            assertEquals(SplashActivity.class.getName(), name(shadowOf(app).getNextStartedActivity()));
        }
    }

    @Test
    public void searchComesBackToTheMainScreen() {
        Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName());
        // Checks the manifest: searches in this package resolve to GEMainActivity, with searchable
        // metadata pointing at R.xml.searchable.
        ResolveInfo found = app.getPackageManager().resolveActivity(search, PackageManager.GET_META_DATA);
        assertEquals(GEMainActivity.class.getName(), found.activityInfo.name);
        assertEquals(R.xml.searchable, found.activityInfo.metaData.getInt("android.app.searchable"));
        start(intent(null));
        // The query Moon is expected to find Moon Press in the stub data.
        send(search.putExtra(SearchManager.QUERY, "Moon"));
        assertEquals("Moon Press", line(0));
    }

    @Test
    public void intentActionsAndLinksOpenScreens() throws Exception {
        // Starting with a push notification stores it among event 5128's notifications.
        start(intent("key_dispatch_live").putExtra("key_notitication", new PushNotification(9, "T", "M")));
        assertEquals("T", new NotificationRepository(5128).getNotifications().get(0).getTitle());
        // The query ib_reset acts as a command that sets the first beacon trigger's count back to
        // 0.
        send(intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "ib_reset"));
        assertEquals(0, app.getDaoSession(5128).getBeaconTriggerDao().loadAll().get(0).getCurrentCount());
        // A dispatch-module intent with module lns and target e1 opens the detail screen.
        assertEquals("lns_det", send(intent("key_dispatch_module").putExtra("key_dispatch_module", "lns").putExtra("key_dispatch_target", "e1")).getTag());

        // The link host is the event id, followed by screen, module and target; links for event
        // 5128 open the list or detail screen in place.
        assertEquals("lns_list", send(intent(Intent.ACTION_VIEW).setData(Uri.parse("guri://5128/lnslist/exhibitors/c1"))).getTag());
        assertEquals("lns_det", send(intent(Intent.ACTION_VIEW).setData(Uri.parse("guri://5128/lns/exhibitors/e1"))).getTag());
        // A location link starts another activity; sending that intent back shows Hall 5 with the
        // x and y query values as floats.
        send(intent(Intent.ACTION_VIEW).setData(Uri.parse("guri://5128/location/maps/p2?x=1&y=2")));
        send(shadowOf(app).getNextStartedActivity());
        assertEquals("Hall 5 (1.0,2.0)", line(0));
        a.dispatchModule("qrcode", null, null, true);
        // The scanner start may arrive later, so await polls until a QrCodeActivity intent is
        // queued, and peek leaves it for the next line.
        await(() -> new Intent(a, QrCodeActivity.class).filterEquals(shadowOf(app).peekNextStartedActivity()));
        // a scanner not opened from leads lets encounters open
        Robolectric.buildActivity(QrCodeActivity.class, shadowOf(app).getNextStartedActivity()).create();
        // Each entry pairs the suffix of a key_dispatch_ action with the tag it should show. Every
        // intent carries url u and module m, which is why m appears as an expected tag.
        for (String r : "myvisit m,badge badge,webview weblink,media m,myagenda myagenda_det,leads leads,photobooth photobooth,encounter encounter,home home".split(",")) {
            String[] f = r.split(" ");
            assertEquals(r, f[1], send(intent("key_dispatch_" + f[0]).putExtra("url", "u").putExtra("key_dispatch_module", "m")).getTag());
        }
        // Removing startup row 1 changes what home should list; the first row reading Maps after
        // key_action_update shows the update rebuilt it.
        app.getDaoSession(5128).getStartupDao().deleteByKey(1L);
        EventBus.getDefault().unregister(top()); // only the update refreshes it
        shadowOf(app).clearStartedServices();
        send(intent("key_action_update"));
        assertEquals("Maps", line(0));
        // The update is also expected to start DownloaderService, which is why started services
        // were cleared just before.
        assertEquals(DownloaderService.class.getName(), name(shadowOf(app).getNextStartedService()));
        // A link for event 5129 is not opened here. It relaunches an activity carrying that event
        // id and the target split into an array whose second element is c2.
        send(intent(Intent.ACTION_VIEW).setData(Uri.parse("guri://5129/lnslist/exhibitors/c2")));
        Intent other = shadowOf(app).getNextStartedActivity();
        assertEquals(5129L, other.getLongExtra("key_event_id", 0));
        assertEquals("c2", other.getStringArrayExtra("key_dispatch_target")[1]);
        // Handing that intent back to this activity makes it finish and relaunch with clear-top,
        // new-task and single-top flags.
        send(other);
        assertTrue(a.isFinishing());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                shadowOf(app).getNextStartedActivity().getFlags());
    }

    @Test
    public void backPopsThenLeavesOrRelaunchesHome() {
        start(intent(null));
        // The info screen's first row reads info; back returns to home, and back on home finishes
        // the activity.
        a.dispatchModule("info", null, null, true);
        assertEquals("info", line(0));
        a.onBackPressed();
        assertEquals("home", top().getTag());
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // Event 5129 is marked initialized so its home opens, and back from it is expected to
        // relaunch event 5128.
        app.setInitStatus(5129, 1);
        start(intent(null).putExtra("key_event_id", 5129L));
        a.onBackPressed();
        assertEquals(5128L, shadowOf(app).getNextStartedActivity().getLongExtra("key_event_id", 0));
    }

    @Test
    public void routeRunsThroughTheGlobalPlan() throws Exception {
        start(intent(null));
        a.showMapViewer("maps", "p2");
        top().getView().findViewById(R.id.map_start).performClick();
        a.showMapViewer("maps", "p3");
        top().getView().findViewById(R.id.map_destination).performClick();
        // the start's plan reopens, reloading the saved route
        await(() -> line(1).endsWith("Route: Hall 5") && line(0).equals("Hall 5"));
        // The route is counted in the stats preferences under 5128/path/p2>p3, with an expected
        // count of 2.
        assertEquals(2, app.getSharedPreferences("stats", 0).getInt("5128/path/p2>p3", 0));
        // each step's viewer, opened after the route was computed, shows its part
        a.goToNextMapStep(a.getStartMarker());
        assertEquals("Whole venue", line(0));
        assertTrue(line(1).endsWith("Route: Whole venue"));
        a.goToNextMapStep(new GLMarker("p1", "p1"));
        assertTrue(line(1).endsWith("Route: Hall6"));
        // Plan p4 of module one contains no part of the route, which its viewer shows as Route: -.
        a.showMapViewer("one", "p4");
        assertTrue(line(1).endsWith("Route: -"));
        // with no viewer showing, a new route opens the start's plan
        while (a.getSupportFragmentManager().findFragmentByTag("mapv") != null) {
            a.onBackPressed();
        }
        a.setStartMarker(a.getStartMarker());
        await(() -> "Hall 5".equals(line(0)));
    }

    @Test
    public void voteIsConfirmedThenSent() throws Exception {
        // Starting with a vote item shows a confirmation dialog tagged votedialog; button -1 is
        // DialogInterface.BUTTON_POSITIVE.
        start(intent("key_action_vote").putExtra("key_vote", new VoteItem("v", "Best")));
        ((AlertDialog) ((CustomDialog) a.getSupportFragmentManager().findFragmentByTag("votedialog")).getDialog()).getButton(-1).performClick();
        // Sending happens in the background; the stats count for vote Best reaching 1 shows it was
        // sent.
        await(() -> app.getSharedPreferences("stats", 0).getInt("5128/vote/Best", 0) == 1);
    }

    @Test
    public void updateBySyncSettingOneErrorDialog() {
        start(intent(null));
        shadowOf(app).clearStartedServices();
        EventBus bus = EventBus.getDefault();
        bus.post(new UpdateAvailableEvent(5128));
        // With prefs_sync not yet set by this test, an available update starts
        // MultipleInitUpdateIntentService at once.
        assertEquals(MultipleInitUpdateIntentService.class.getName(), name(shadowOf(app).getNextStartedService()));
        shadowOf(app).clearStartedServices();
        // With prefs_sync at 1 or 0, an available update starts no service and shows update_dialog
        // instead, which is dismissed before the next round.
        for (String sync : new String[] {"1", "0"}) {
            app.getPreferences().edit().putString("prefs_sync", sync).commit();
            bus.post(new UpdateAvailableEvent(5128));
            top();
            assertNull(shadowOf(app).getNextStartedService());
            ((CustomDialog) a.getSupportFragmentManager().findFragmentByTag("update_dialog")).dismiss();
        }
        // Two network errors in a row must leave a single error dialog, so only home and one
        // dialog fragment remain.
        for (int i = 0; i < 2; i++) {
            bus.post(new NetworkErrorEvent("t", "m"));
            top();
        }
        assertEquals(2, a.getSupportFragmentManager().getFragments().size()); // home, one dialog

        // Sync events for event 5129 leave the progress bar alone; only 5128's start and finish
        // show and hide it.
        bus.post(new SyncStartedEvent(5129));
        assertTrue(!a.progressBar.isShown());
        bus.post(new SyncStartedEvent(5128));
        bus.post(new SyncFinishedEvent(5129));
        assertTrue(a.progressBar.isShown());
        bus.post(new SyncFinishedEvent(5128));
        assertTrue(!a.progressBar.isShown());
    }
}
