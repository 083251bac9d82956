// The start: plays the host's part for the app under Robolectric (not a test). It launches SplashActivity for an
// event served from stubs/server, runs the services the app starts, runs the main looper, follows each started
// activity and prints each screen it reaches. Run with: mvn -B -q test -Pstart  (-Devent=5128 picks the event).
// It stops at the splash login gate, which stays in force: -Dlogin=… -Dpassword=… are typed into its dialog.
import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.alsadex.Application;
import com.alsadex.TestEvents;
import com.alsadex.japanexpopro.R;
import com.alsadex.modules.start.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Application app = Application.getInstance();
        // The path is relative to the working directory, so Maven has to be started from the
        // folder that holds stubs/server.
        TestEvents.serveFrom(new File("stubs/server"));
        // Set to null once the credentials have been typed, so the login dialog is filled in only
        // once per run.
        String login = System.getProperty("login");
        // Long.getLong falls back to 5128 when -Devent is absent or is not a number.
        Intent intent = new Intent(app, SplashActivity.class).setAction(Intent.ACTION_MAIN)
                .putExtra("key_event_id", Long.getLong("event", 5128L));
        String last = null;
        // Follows at most 40 activities; the run also ends when an activity starts no other
        // activity within its waiting rounds.
        for (int step = 0; step < 40 && intent != null; step++) {
            Activity activity = launch(intent);
            intent = null;
            // Up to 30 rounds per screen, each giving 100 ms of real sleep and 100 ms of idle
            // main-looper time, which makes about 3 s of looper time. The loop leaves early once a
            // next activity has been recorded.
            for (int wait = 0; wait < 30 && intent == null; wait++) {
                // Started services are drained before the looper idles, so the events they post
                // are handled in the same round.
                runServices();
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                String screen = describe(activity);
                // Prints a screen only when its description changes, so rounds spent on an
                // unchanged screen stay silent.
                if (!screen.equals(last)) {
                    System.out.println("screen: " + screen);
                    last = screen;
                }
                Dialog gate = login == null ? null : loginDialog(activity);
                if (gate != null) {
                    ((EditText) gate.findViewById(R.id.login)).setText(login);
                    ((EditText) gate.findViewById(R.id.passwd)).setText(System.getProperty("password", ""));
                    // Cleared before the click, so a gate dialog shown again afterwards is not
                    // filled a second time.
                    login = null;
                    ((AlertDialog) gate).getButton(Dialog.BUTTON_POSITIVE).performClick();
                }
                // getNextStartedActivity consumes the recorded intent; null keeps the inner loop
                // waiting on the current activity.
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    private static Activity launch(Intent intent) throws Exception {
        // Needs an explicit intent. An intent with no component gives a null from getComponent and
        // stops the run with an exception.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() moves the activity through create, start, resume and visible before it is
        // returned.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    private static Dialog loginDialog(Activity activity) {
        Fragment f = activity instanceof FragmentActivity
                ? ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("loginPasswordDialog") : null;
        // The fragment is found by tag, but getDialog can still be null before the dialog is
        // shown, and the caller then skips the gate for this round.
        return f == null ? null : ((DialogFragment) f).getDialog();
    }

    private static void runServices() throws Exception {
        Intent service;
        // Polls until no started service is left, so services that are started while others are
        // being handled also run in the same call.
        while ((service = shadowOf(Application.getInstance()).getNextStartedService()) != null) {
            // asSubclass throws ClassCastException if a started service is not an IntentService,
            // and that ends the run.
            Class<? extends IntentService> type = Class.forName(service.getComponent().getClassName()).asSubclass(IntentService.class);
            System.out.println("service: " + type.getSimpleName());
            TestEvents.handle(type, service);
        }
    }

    private static String describe(Activity activity) {
        StringBuilder s = new StringBuilder(activity.getClass().getSimpleName());
        if (activity.isFinishing()) {
            s.append(" (finishing)");
        }
        if (activity instanceof FragmentActivity) {
            // The support fragment list can hold null entries, which the else branch skips. Dialog
            // fragments are listed even when they are not visible.
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment) {
                    s.append(", dialog ").append(f.getClass().getSimpleName()).append(" '").append(f.getTag()).append("'");
                } else if (f != null && f.isVisible()) {
                    s.append(", fragment ").append(f.getClass().getSimpleName()).append(" '").append(f.getTag()).append("'");
                }
            }
        }
        // The latest toast is kept by Robolectric once it has been shown, so its text stays part
        // of every later description in the run.
        if (ShadowToast.getLatestToast() != null) {
            s.append(", toast '").append(ShadowToast.getTextOfLatestToast()).append("'");
        }
        return s.toString();
    }
}
