/*
 * Robolectric tests of the splash screen's path to the main activity: init progress and failure,
 * the default module, outside links, a splash page given by link, password gates and a sign-in
 * step. start launches the splash with an optional link and event id, edit changes a stored event
 * before a launch, and answer waits for a tagged dialog and presses one of its buttons. startsMain
 * polls until the main activity is started and leaves that intent in next. The polling helpers
 * alternate real sleeps with main-looper steps, so work from other threads and posted work can
 * both finish.
 */
package com.alsadex.modules.start.splash;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.TestEvents;
import com.alsadex.common.events.init.InitFinishedEvent;
import com.alsadex.common.events.init.InitProgressEvent;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.japanexpopro.R;
import com.alsadex.models.InfoEvent;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.utils.HashUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import de.greenrobot.event.EventBus;
import signin.SignInActivity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = Application.getInstance();
    /**
     * Splash activity from the latest start, used by answer and by the checks after each start.
     */
    private SplashActivity a;
    /**
     * Main activity intent found by the last startsMain call.
     */
    private Intent next;

    // eventId 0: none given, as from the launcher or an outside link
    private void start(long eventId, String uri) {
        Intent i = new Intent(app, SplashActivity.class).putExtra("key_time", 0L);
        if (uri != null) {
            i.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri));
        }
        // The event id extra is added only for a non-zero id; a view action with data is set only
        // when a link is given.
        a = Robolectric.buildActivity(SplashActivity.class, eventId == 0 ? i : i.putExtra("key_event_id", eventId)).setup().get();
    }

    // The test folder's events: a sponsor image and time but no Splash row; 7301 has one stand.
    private void startOwnEvent(String uri) throws Exception {
        // Serves event data from the local resources folder and passes the splash login. It then
        // launches with no event id and runs the started init service in the test before waiting
        // for main.
        TestEvents.serveFrom(new File("src/test/resources/server"));
        TestEvents.passSplashLogin();
        start(0, uri);
        TestEvents.handle(MultipleInitUpdateIntentService.class, shadowOf(app).getNextStartedService());
        startsMain();
    }

    private static void await(BooleanSupplier done) throws Exception {
        boolean ok;
        // done is checked before each step, and polling stops after 500 tries, about 5 s of sleep;
        // ok keeps the last result so the assertion reports a timeout.
        for (int i = 0; !(ok = done.getAsBoolean()) && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(ok);
    }

    private void startsMain() throws Exception {
        // Each poll pops one started intent, so intents for other activities are skipped until one
        // names the main activity; next holds the last one popped.
        await(() -> (next = shadowOf(app).getNextStartedActivity()) != null
                && String.valueOf(next.getComponent()).contains(GEMainActivity.class.getName()));
    }

    private AlertDialog answer(String tag, int button, String password) throws Exception {
        FragmentManager fm = a.getSupportFragmentManager();
        await(() -> fm.findFragmentByTag(tag) != null);
        // The dialog is read as the support AlertDialog; text goes into its passwd field only when
        // a password is given, then the button is clicked.
        AlertDialog d = (AlertDialog) ((DialogFragment) fm.findFragmentByTag(tag)).getDialog();
        if (password != null) {
            ((EditText) d.findViewById(R.id.passwd)).setText(password);
        }
        d.getButton(button).performClick();
        return d;
    }

    /**
     * Loads the event, applies change to its stored InfoEvent and writes it back, so the next
     * start reads the changed row.
     */
    private void edit(long eventId, Consumer<InfoEvent> change) {
        TestEvents.load(eventId);
        InfoEventDao dao = app.getDaoSession(eventId).getInfoEventDao();
        InfoEvent event = dao.load(eventId);
        change.accept(event);
        dao.update(event);
    }

    @Test
    public void launchInitAndError() throws Exception {
        TestEvents.passSplashLogin();
        start(5128, null);
        // A failed init result for 5128 shows the exception dialog with the init error text, and
        // confirming it finishes the splash.
        EventBus.getDefault().post(new InitFinishedEvent(5128, false, null));
        TextView message = answer("exception_dialog", BUTTON_POSITIVE, null).findViewById(android.R.id.message);
        assertEquals(app.getText(R.string.error_init_data), message.getText());
        assertTrue(a.isFinishing());

        start(5128, null);
        // A second start must request an init service flagged as initial, and a progress event of
        // 40 sets the bar to 40.
        assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("key_isinit", false));
        EventBus.getDefault().post(new InitProgressEvent(5128, 40));
        assertEquals(40, ((ProgressBar) a.findViewById(R.id.progressBar_splash_fragment_init)).getProgress());
        // With the data loaded, the splash opens main on the exhibitors module after setting a
        // background.
        TestEvents.load(5128);
        startsMain();
        assertTrue(a.rootView.getBackground() != null);
        assertEquals("exhibitors", next.getStringExtra("key_dispatch_module_id"));
    }

    @Test
    public void sponsorOnlyEventOpensMain() throws Exception {
        // The test-folder event has no splash row, yet main still opens, on its stands module.
        startOwnEvent(null);
        assertEquals("stands", next.getStringExtra("key_dispatch_module_id"));
    }

    @Test
    public void mainScreenIsTheSplashEvent() throws Exception {
        // A stored current event of 7302 does not decide where main opens; the splash event 5128
        // does.
        app.getPreferences().edit().putLong("current_event_id", 7302).commit();
        startOwnEvent(null);
        assertEquals(5128, next.getLongExtra("key_event_id", 0));
    }

    @Test
    public void outsideLinkOfAnotherEventOpensOnItsMainScreen() throws Exception {
        // A link to event 7301 opens main for that event, and main then shows the details fragment
        // for the linked entity.
        startOwnEvent("guri://7301/lns/stands/n2");
        assertEquals(7301, next.getLongExtra("key_event_id", 0));
        GEMainActivity main = Robolectric.buildActivity(GEMainActivity.class, next).setup().get();
        main.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("lns_det"));
    }

    @Test
    public void deepLink() throws Exception {
        TestEvents.load(5128);
        TestEvents.passSplashLogin();
        String done = "guri://5128/lnslist/exhibitors/c1";
        // Splash link for 5128 launched under event 5129, carrying duration, image, tap target and
        // completion link as query parameters; the completion link is encoded so its own path and
        // slashes survive.
        start(5129, "guri://5128/splash?duration=1&image=img/splash.png&tap=https%3A%2F%2Fa.org&complete=" + Uri.encode(done));
        await(() -> a.rootView.hasOnClickListeners());
        // A tap opens the tap target and counts one splash stat keyed by event and target; the
        // completion link then becomes main's data.
        a.rootView.performClick();
        assertEquals("https://a.org", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(1, app.getSharedPreferences("stats", 0).getInt("5128/splash/https://a.org", 0));
        startsMain();
        assertEquals(done, next.getDataString());
    }

    @Test
    public void gates() throws Exception {
        // Event 5129 gets a hashed password. A wrong entry shows an error toast and the dialog
        // returns, while the right one leads on to the login password dialog, where an unknown
        // entry shows the invalid-password toast.
        edit(5129, e -> e.setPassword(HashUtils.hashPassword("pw")));
        start(5129, null);
        answer("passwordDialog", BUTTON_POSITIVE, "nope");
        assertEquals(app.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
        answer("passwordDialog", BUTTON_POSITIVE, "pw");
        answer("loginPasswordDialog", BUTTON_POSITIVE, "who");
        assertEquals(app.getString(R.string.global_password_invalid), ShadowToast.getTextOfLatestToast());

        // With the login passed, cancelling the event password finishes the splash, and a later
        // start confirmed without typing reaches main.
        TestEvents.passSplashLogin();
        start(5129, null);
        answer("passwordDialog", BUTTON_NEGATIVE, null);
        assertTrue(a.isFinishing());
        start(5129, null);
        answer("passwordDialog", BUTTON_POSITIVE, null);
        startsMain();
    }

    @Test
    public void signInThenProfile() throws Exception {
        // Event 5128 requires sign-in; the loop first returns a sign-in left without a click, then
        // one where the form's second child is clicked after the name is typed.
        edit(5128, e -> e.setAuthRequired(true));
        TestEvents.passSplashLogin();
        for (boolean ok : new boolean[]{false, true}) {
            start(5128, null);
            ShadowActivity shadow = shadowOf(a);
            await(() -> shadow.peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
            assertEquals(100, request.requestCode);
            // The null check shows the splash asked for sign-in exactly once, with request code
            // 100.
            assertNull(shadow.getNextStartedActivityForResult());
            SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
            ViewGroup form = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText("Alice");
            if (ok) {
                form.getChildAt(1).performClick();
            }
            // The sign-in result is handed back by hand: without the click the splash finishes,
            // and with it the splash goes on toward main.
            shadow.receiveResult(request.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
            assertEquals(!ok, a.isFinishing());
        }
        startsMain();
        GEMainActivity main = Robolectric.buildActivity(GEMainActivity.class, next).setup().get();
        main.openProfile();
        main.getSupportFragmentManager().executePendingTransactions();
        ListView list = main.getSupportFragmentManager().findFragmentByTag("profile").getView().findViewById(android.R.id.list);
        // The profile list shows the signed-in name and then the event id.
        assertEquals("Name: Alice", list.getItemAtPosition(0));
        assertEquals("Event: 5128", list.getItemAtPosition(1));
    }
}
