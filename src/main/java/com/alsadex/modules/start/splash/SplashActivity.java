/*
 * Shows an event's splash screen and decides when and where to leave it. Once the window has a
 * real size, it shows a splash background and stores screen ratios and a scale factor. On each
 * resume it starts a timer and, if the event is not initialized yet, the init service. The timeout
 * (timer thread) and init completion (event bus) share timeoutReached and initInProgress under a
 * lock, so proceedIfReady runs once both are done. It then walks the authentication, password,
 * login and disclaimer gates, shows a second splash or sponsor image, and finally hands off to the
 * main activity or a completion action.
 */
package com.alsadex.modules.start.splash;

import android.accounts.Account;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.auth.AccountAuthHelper;
import com.alsadex.auth.AuthenticationHelper;
import com.alsadex.common.UrlUtils;
import com.alsadex.common.drawable.CrossFadeDrawable;
import com.alsadex.common.events.init.InitFinishedEvent;
import com.alsadex.common.events.init.InitProgressEvent;
import com.alsadex.common.events.ui.HideProgressEvent;
import com.alsadex.common.image.ImageLoader;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.ExceptionDialog;
import com.alsadex.common.ui.dialogs.OnDialogClickListener;
import com.alsadex.data.EventManager;
import com.alsadex.data.EventRepository;
import com.alsadex.data.sources.ProfileDataSource;
import com.alsadex.guri.GUri;
import com.alsadex.guri.GUriAction;
import com.alsadex.guri.SplashAction;
import com.alsadex.guri.SplashParams;
import com.alsadex.japanexpopro.R;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Splash;
import com.alsadex.models.Startup;
import com.alsadex.modules.analytics.tracker.ScreenTracker;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.utils.ArrayUtils;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.FeatureUtils;
import com.alsadex.utils.HashUtils;
import com.alsadex.utils.NumberUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import util.log.Logger;

/**
 * Acts as the image loader Target for the first splash image, which becomes the root view
 * background and enables the tap action once it arrives.
 */
public class SplashActivity extends GEBaseActivity implements Target {
    /**
     * Null until loadEventImage or proceedIfReady reads it from the repository; the gates and the
     * sponsor image read it.
     */
    InfoEvent event;
    long eventId;
    /**
     * Read from timer threads by OpenMainActivityTask so that navigation is skipped while the
     * activity is paused.
     */
    boolean resumed;
    /**
     * A new Timer is created on every resume and cancelled on pause, so at most one timeout is
     * pending per visible period.
     */
    Timer timer;
    View rootView;
    EventRepository eventLoader;
    /**
     * Cleared on each resume; the image runnables in proceedIfReady do nothing while it is set.
     */
    boolean imageCancelled;
    /**
     * Second-stage target for the event splash or sponsor image, handed this activity so it can
     * reach back into it.
     */
    SplashImageTarget imageTarget = new SplashImageTarget(this);
    private TimerTask timerTask;
    /**
     * Set when the init service is started and cleared by onInitFinished; SplashTapListener also
     * ignores taps while it is set.
     */
    boolean initInProgress;
    private boolean progressShown;
    TimerTask fallbackTask;
    /**
     * Set by onSplashTimeout and reset at each timer schedule, so onInitFinished knows whether the
     * splash delay has already passed.
     */
    private boolean timeoutReached;
    private ProgressBar initProgressBar;
    private LinearLayout initLayout;

    @Override
    protected int getThemeResource() {
        // Picks the theme from the event ID in the extras, falling back to the application
        // default; one specific ID gets the coloured variant.
        return (getIntent().getLongExtra("key_event_id", Application.getInstance().getDefaultEventId()) != 5128
                ? R.style.SplashTheme : R.style.SplashTheme_Colored);
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        // Must run before eventId is read, because a deep link rewrites key_event_id and the
        // display extras on the launch intent.
        applyDeepLinkExtras();
        eventId = getIntent().getLongExtra("key_event_id", Application.getInstance().getDefaultEventId());
        // A zero ID, whether from the extras or the default, aborts creation with an exception.
        if (eventId == 0) {
            throw new IllegalArgumentException("Event ID can't be 0 here!");
        }
        // Same split as getThemeResource, repeated with the ID as resolved after the deep-link
        // extras were applied.
        if (eventId != 5128) {
            setTheme(R.style.SplashTheme);
        }
        setContentView(R.layout.splash_fragment);
        trackSplashView();
        resumed = true;
        initProgressBar = findViewById(R.id.progressBar_splash_fragment_init);
        initLayout = findViewById(R.id.linearLayout_splah_fragment_init);
        // InitProgressEvent values are shown on a scale of 0 to 100.
        initProgressBar.setMax(100);
        // A one-element array so the anonymous listener below can replace the URL with its
        // absolute form.
        final String[] splash = {getIntent().getStringExtra("key_img_splash")};
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Image resizing and the scale factor need the content view's real size, which is only
        // known after layout.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes with a zero size are ignored, and the listener stays registered
                // until a real size arrives.
                if (rootView.getWidth() == 0 || rootView.getHeight() == 0) {
                    return;
                }
                // Removed at once so the images are only requested once per creation.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                float screenRatio = (float) rootView.getWidth() / rootView.getHeight();
                float scale;
                if (DeviceUtils.isLandscape()) {
                    // Cover-fit scale against a 1920x1080 reference, long side to 1920. Example:
                    // landscape 1280x800 gives max(0.667, 0.741) = 0.741.
                    scale = Math.max((float) rootView.getWidth() / 1920, (float) rootView.getHeight() / 1080);
                    Application.getInstance().setLandscapeRatio(screenRatio);
                } else {
                    scale = Math.max((float) rootView.getHeight() / 1920, (float) rootView.getWidth() / 1080);
                    Application.getInstance().setPortraitRatio(screenRatio);
                }
                Application.getInstance().setScaleFactor(scale);
                // A splash URL from the extras wins; otherwise a drawable named "splash" is looked
                // up by name, and getIdentifier returns 0 when there is none.
                if (splash[0] != null) {
                    splash[0] = UrlUtils.getAbsoluteUrl(splash[0]);
                    ImageLoader.load(SplashActivity.this, splash[0])
                            .resize(rootView.getWidth(), rootView.getHeight()).centerCrop().into(SplashActivity.this);
                    if (DeviceUtils.isLollipop()) {
                        // A colour of 0 is the default passed here and leaves the status bar
                        // unchanged.
                        int color = ImageLoader.getColor(splash[0], 0);

                        if (color != 0) {
                            getWindow().setStatusBarColor(color);
                        }
                    }
                } else {
                    int resId = getResources().getIdentifier("splash", "drawable", getPackageName());
                    if (resId > 0) {
                        ImageLoader.with(SplashActivity.this).load(resId).resize(rootView.getWidth(), rootView.getHeight()).centerCrop().into(SplashActivity.this);
                    }
                }
                // Runs after the first image is requested, so the sponsor image is fetched ahead
                // only once the view size is known.
                loadEventImage();
            }
        });
        progressShown = false;
    }

    /**
     * Turns a data URI into the same extras a normal launch carries. Every action sets the event
     * ID. Only a SplashAction adds display parameters: its duration in seconds becomes the timer
     * delay in milliseconds (3 becomes 3000), and key_only_first_splash makes proceedIfReady skip
     * the event's own second splash.
     */
    private void applyDeepLinkExtras() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            GUriAction action = GUri.fromUri(data).getAction();
            if (action != null) {
                intent.putExtra("key_event_id", action.getEvent());
                if (action instanceof SplashAction) {
                    SplashParams deepLink = ((SplashAction) action).getParams();
                    intent.putExtra("key_time", TimeUnit.SECONDS.toMillis(deepLink.getDurationSeconds()));
                    intent.putExtra("key_action_complete", deepLink.getActionComplete());
                    intent.putExtra("key_action_tap", deepLink.getActionTap());
                    intent.putExtra("key_img_splash", deepLink.getImageUrl());
                    intent.putExtra("key_only_first_splash", true);
                }
            }
        }
    }

    /**
     * Only for an event that is already initialized: it reads the event and, if it has a sponsor
     * image, requests it with fetch() and no display target, ahead of proceedIfReady showing it.
     */
    final void loadEventImage() {
        if (!EventManager.getInstance().isInitialized(eventId)) {
            return;
        }
        try {
            eventLoader = new EventRepository(eventId);
            event = eventLoader.getInfoEvent();
        } catch (Exception e) {
            event = null;
        }
        if (event == null || TextUtils.isEmpty(event.getSpimg())) {
            return;
        }
        ImageLoader.load(this, UrlUtils.getAbsoluteUrl(event.getSpimg()))
                .resize(rootView.getWidth(), rootView.getHeight()).centerCrop().fetch();
    }

    @Override
    public void onResume() {
        resumed = true;
        imageCancelled = false;
        super.onResume();
        // Each resume starts a fresh timeout; the one from before the pause was cancelled in
        // onPause.
        scheduleSplashTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the splash is not come back to; a later launch recreates it.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onPause() {
        // Cancelling stops a pending timeout from navigating while the activity is paused.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        super.onPause();
        resumed = false;
    }

    /**
     * Schedules the splash timer in the background. Fires up the init service if necessary.
     */
    private void scheduleSplashTimer() {
        // Resets the timeout flag for this cycle. The init service, which sets initInProgress, is
        // started only when the event is not initialized yet. The delay is 0 when restarting the
        // splash, otherwise key_time, with 1000 ms as the default.
        timeoutReached = false;
        if (eventId != 0 && !EventManager.getInstance().isInitialized(eventId)) {
            startInitService(eventId);
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                onSplashTimeout();
            }
        };
        long delay = (getIntent().getBooleanExtra("key_restart_splash", false) ? 0
                : getIntent().getLongExtra("key_time", 1000));
        timer.schedule(timerTask, delay);
    }

    /**
     * Runs on the timer thread and is synchronized with onInitFinished, so whichever of the two
     * comes last calls proceedIfReady. Example: the timer fires at 1000 ms while init is still
     * running; it only sets the flag, and onInitFinished later sees the flag and proceeds.
     */
    final synchronized void onSplashTimeout() {
        timeoutReached = true;
        if (!initInProgress) {
            proceedIfReady();
        }
    }

    /**
     * Entry point after the timeout, after init, and again after every gate succeeds. It may run
     * on the timer thread, which is why its view work is posted with runOnUiThread.
     */
    final void proceedIfReady() {
        Splash splash1 = null;
        if (event == null) {
            eventLoader = new EventRepository(eventId);
            event = eventLoader.getInfoEvent();
        }
        // Resets the init and update status to 0 and starts a new timer cycle. That cycle starts
        // the init service again if the event manager no longer reports the event as initialized.
        if (event == null) {
            // Event data is still missing: reset the init state and restart the init process.
            Logger.warn("BigCrash, reinitializing");
            Application.getInstance().setInitStatus(eventId, 0);
            Application.getInstance().setUpdateStatus(eventId, 0);
            scheduleSplashTimer();
            return;
        }
        // The gates run in order and stop at the first one that returns false. A gate that opens a
        // dialog or starts authentication returns false, and its success path calls proceedIfReady
        // again, so every gate is checked again from the first one; gates already passed pass at
        // once because their state is stored.
        if (!(checkAuthentication() && checkPassword() && checkLoginRequired() && checkDisclaimer())) {
            return;
        }
        // Cleared first, so that a splash is only set on the target when a second-splash URL is
        // actually loaded.
        imageTarget.setSplash(null);
        boolean onlyFirstSplash = getIntent().getBooleanExtra("key_only_first_splash", false);
        if (!onlyFirstSplash) {
            splash1 = eventLoader.getSplash();
            // A missing event splash, or one whose time parses to 0, falls back to the
            // sponsor-image branch.
            if (splash1 == null || NumberUtils.toInt(splash1.getTime()) == 0) {
                onlyFirstSplash = true;
            }
        }
        if (!onlyFirstSplash) {
            final Splash splash = splash1;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted to the UI thread because proceedIfReady may run on the timer thread,
                    // and the root view size is read here.
                    if (imageCancelled) {
                        return;
                    }
                    String url = UrlUtils.getAbsoluteUrl(splash.getImageUrl());
                    if (!TextUtils.isEmpty(url)) {
                        imageTarget.setSplash(splash);
                        ImageLoader.load(SplashActivity.this, url)
                                .resize(rootView.getWidth(), rootView.getHeight()).centerCrop().into(imageTarget);
                    }
                }
            });
        } else {
            // The sponsor image comes from the event itself and is tracked as its own screen; with
            // no sponsor image, the main activity opens at once.
            if (!TextUtils.isEmpty(event.getSpimg())) {
                ScreenTracker.getInstance(this).trackScreen("15", "Sponsor");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (imageCancelled) {
                            return;
                        }
                        String url = UrlUtils.getAbsoluteUrl(event.getSpimg());
                        ImageLoader.with(SplashActivity.this)
                                .load(url)
                                .resize(rootView.getWidth(), rootView.getHeight()).centerCrop().into(imageTarget);
                    }
                });
            } else {
                startMainActivity();
            }
        }
    }

    /**
     * Passes when the event has no disclaimer text or the per-event flag "disclaimer_<id>" is set.
     * Otherwise it shows a non-cancelable dialog and returns false: accepting stores the flag and
     * re-enters proceedIfReady, and declining finishes the activity.
     */
    private boolean checkDisclaimer() {
        boolean out = false;
        SharedPreferences prefs = Application.getInstance().getPreferences();
        boolean disclaimerAccepted = prefs.getBoolean("disclaimer_" + eventId, false);
        if (TextUtils.isEmpty(event.getDiscontent()) || disclaimerAccepted) {
            out = true;
        } else {
            CustomDialog dialog = CustomDialog.newTextDialog(event.getDistitle(), event.getDiscontent());
            dialog.setCancelable(false);
            dialog.setPositiveButtonText(getString(R.string.accept));
            dialog.setNegativeButtonText(getString(R.string.delete));
            dialog.setNegativeListener(new OnDialogClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    finish();
                }
            });
            dialog.setPositiveListener(new OnDialogClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    SharedPreferences prefs = Application.getInstance().getPreferences();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("disclaimer_" + eventId, true);
                    editor.apply();
                    dialog.dismiss();
                    proceedIfReady();
                }
            });
            dialog.show(getSupportFragmentManager(), "passwordDialog");
        }
        return out;
    }

    /**
     * Stores the hash under a key that includes the event ID, which isPasswordRequired compares
     * against the event's password.
     */
    private void savePassword(String hashedPassword) {
        SharedPreferences prefs = Application.getInstance().getPreferences();
        prefs.edit().putString(String.format("key_entered_password_%d", eventId), hashedPassword).apply();
    }

    /**
     * Required only when the event has a non-empty password and the value stored for this event
     * differs from it. After a correct entry is saved, the two strings match and the dialog is not
     * shown again.
     */
    private boolean isPasswordRequired() {
        SharedPreferences prefs = Application.getInstance().getPreferences();
        return event != null && event.getPassword() != null && event.getPassword().length() > 0
                && !prefs.getString(String.format("key_entered_password_%d", eventId), "")
                .equals(event.getPassword());
    }

    /**
     * Needed only when the event's auth feature is enabled and neither helper has an account for
     * it. Both authentications are started with this activity as the listener, and the gate
     * returns false; the flow resumes through onAccountChanged or onActivityResult.
     */
    private boolean checkAuthentication() {
        if (event != null && FeatureUtils.isEnabled(event.getAuthRequired()) &&
                AuthenticationHelper.getAccount(this, eventId) == null &&
                AccountAuthHelper.getAccount(this, eventId) == null) {
            AccountAuthHelper.authenticate(this, ProfileDataSource.getAuthConfig(eventId, eventId), this);
            AuthenticationHelper.authenticate(this, ProfileDataSource.getAuthConfig(eventId, eventId), this);
            return false;
        }
        return true;
    }

    /**
     * Shows a non-cancelable login dialog while isLoginStale holds. The typed values are hashed
     * with hashCredential and checked by verifyLogin; a mismatch only shows a toast and leaves the
     * dialog open.
     */
    private boolean checkLoginRequired() {
        boolean result = false;

        if (isLoginStale()) {
            CustomDialog dialog = CustomDialog.newLayoutDialog(null, R.layout.dialog_login_password);
            dialog.setNegativeListener(new OnDialogClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setPositiveListener(new OnDialogClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    EditText login = dialog.findViewById(R.id.login);
                    EditText passwd = dialog.findViewById(R.id.passwd);
                    try {
                        String l = HashUtils.hashCredential(login.getText().toString());
                        String p = HashUtils.hashCredential(passwd.getText().toString());
                        if (verifyLogin(l, p)) {
                            dialog.dismiss();
                            proceedIfReady();
                        } else {
                            Toast.makeText(SplashActivity.this, getString(R.string.global_password_invalid), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // A failure while hashing or verifying is only logged, and the dialog
                        // stays open.
                        Logger.error(e, "Impossible to login here!");
                    }
                }
            });
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "loginPasswordDialog");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * On a match, stores both hashes in the login preferences, so isLoginStale is false when
     * proceedIfReady re-runs the gates.
     */
    private boolean verifyLogin(String login, String password) {
        if (getLoginHash().equals(login) && getPasswordHash().equals(password)) {
            Application.getInstance().getLoginPreferences().edit().putString("splash_login", login).
                    putString("splash_password", password).commit();
            return true;
        }

        return false;
    }

    /**
     * Stale when either stored hash is missing (null) or differs from the expected value, so a
     * first launch always asks.
     */
    private boolean isLoginStale() {
        SharedPreferences prefs = Application.getInstance().getLoginPreferences();

        String login = prefs.getString("splash_login", null);
        String password = prefs.getString("splash_password", null);

        return !getLoginHash().equals(login) || !getPasswordHash().equals(password);
    }

    // Expected hash of the splash login
    private String getLoginHash() {
        return "85979eb9de7a2a1aeeac12c58ae2f18568ddbde4";
    }

    // Expected hash of the splash password
    private String getPasswordHash() {
        return "965e1441362919a620f017619d561dacdd780e7a";
    }

    /**
     * Shows the event password dialog when isPasswordRequired. The typed text is hashed with
     * hashPassword and compared to the event's password; on a match the hash is saved and
     * proceedIfReady re-runs, and cancelling finishes the activity.
     */
    private boolean checkPassword() {
        boolean result = false;
        if (isPasswordRequired()) {
            CustomDialog dialog = CustomDialog.newLayoutDialog(getString(R.string.password), R.layout.dialog_password);
            dialog.setNegativeListener(new OnDialogClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setPositiveListener(new OnDialogClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    EditText passwd = dialog.findViewById(R.id.passwd);
                    String hashed = HashUtils.hashPassword(passwd.getText().toString());
                    if (hashed.equals(event.getPassword())) {
                        savePassword(hashed);
                        dialog.dismiss();
                        proceedIfReady();
                    } else {
                        Toast.makeText(SplashActivity.this, getString(R.string.password_wrong), Toast.LENGTH_LONG).show();
                    }
                }
            });
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "passwordDialog");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * A restarted splash only finishes itself. Otherwise a completion action from the extras is
     * opened when present; if there is none, or it cannot be opened, the main activity is started
     * with a copy of this intent's action, data and extras, with the event ID overriding the
     * extra.
     */
    final void startMainActivity() {
        if (getIntent().getBooleanExtra("key_restart_splash", false)) {
            finish();
        } else {

            String action = getIntent().getStringExtra("key_action_complete");
            if (TextUtils.isEmpty(action) || !GUri.fromString(action).open(this)) {
                Intent intent = new Intent(this, GEMainActivity.class);
                List<Startup> startups = Application.getInstance().getDaoSession(eventId).getStartupDao().loadAll();
                intent.setAction(getIntent().getAction());
                intent.setData(getIntent().getData());
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    intent.putExtras(extras);
                }
                intent.putExtra("key_event_id", eventId);

                // The first stored startup module is dispatched only for a launcher start or an
                // intent with no action, so deep links keep their own action.
                if (Intent.ACTION_MAIN.equals(intent.getAction())
                        || TextUtils.isEmpty(getIntent().getAction())) {
                    if (!ArrayUtils.isEmpty(startups)) {
                        Startup s = startups.get(0);
                        if (s != null) {
                            intent.setAction("key_dispatch_module");
                            intent.putExtra("key_dispatch_module", s.getModule());
                            intent.putExtra("key_dispatch_module_id", s.getModuleId());
                        }
                    }
                }

                // The splash is finished before the main activity starts, so it does not stay
                // below it.
                finish();
                startActivity(intent);
            }
        }

    }

    /**
     * Records the splash screen view with the screen tracker; protected, so subclasses can change
     * what is recorded.
     */
    protected void trackSplashView() {
        ScreenTracker.getInstance(this).trackScreen("15", "Splash");
    }

    @Override
    public void onAuthenticationCanceled() {
        super.onAuthenticationCanceled();
    }

    @Override
    public void onAccountChanged(Account account) {
        super.onAccountChanged(account);
        // A newly available account re-enters the gates, so checkAuthentication now passes.
        proceedIfReady();
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the authentication request
        if (requestCode == 100) {
            // A cancelled authentication, or one with no data, closes the splash.
            if (data == null || resultCode != RESULT_OK) {
                finish();
            } else {
                proceedIfReady();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called on the main thread from the init event and synchronized with onSplashTimeout; it
     * proceeds only if the timer has already fired, and otherwise leaves that to the timeout.
     */
    private synchronized void onInitFinished() {
        initInProgress = false;
        if (timeoutReached) {
            proceedIfReady();
        }
    }

    private void showInitError(String message) {
        // Falls back to the generic init error text when the event brings no message.
        showExceptionDialog(null, TextUtils.isEmpty(message) ? Application.getInstance().getString(R.string.error_init_data) : message);
    }

    /**
     * Closing the dialog finishes the activity. Showing it is posted to the main looper, and any
     * exception thrown by show is ignored.
     */
    public void showExceptionDialog(String title, String message) {
        final FragmentManager fm = getSupportFragmentManager();
        final ExceptionDialog exceptionDialog = ExceptionDialog.newInstance(null, title, message);
        exceptionDialog.setOnCloseClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                try {
                    exceptionDialog.show(fm, "exception_dialog");
                } catch (Exception e) {

                }
            }
        });
    }

    private void startInitService(long eventId) {
        // Set before the service starts, so the timer already sees init as running when it fires.
        initInProgress = true;
        Intent intent = new Intent(this, MultipleInitUpdateIntentService.class);
        intent.putExtra("key_event_id", eventId);
        intent.putExtra("key_isinit", true);
        startService(intent);
    }

    /**
     * progressShown makes repeated calls do nothing; if the slide animation cannot be loaded, the
     * layout is only made visible.
     */
    private void showProgress() {
        if (progressShown) {
            return;
        }
        progressShown = true;
        Animation anim = null;
        try {
            anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
        } catch (Exception e) {
        }
        if (anim != null) {
            initLayout.startAnimation(anim);
        }
        initLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing unless the progress is showing; a missing animation only hides the layout.
     */
    private void hideProgress() {
        if (!progressShown) {
            return;
        }

        progressShown = false;
        Animation anim = null;
        try {
            anim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
        } catch (Exception e) {
        }
        if (anim != null) {
            initLayout.startAnimation(anim);
        }
        initLayout.setVisibility(View.GONE);
    }

    /**
     * With no current background, the first bitmap is set directly. Otherwise the existing
     * background is wrapped in a CrossFadeDrawable if needed, and it fades to the new bitmap over
     * 200 ms.
     */
    private void setBackgroundImage(Bitmap bitmap) {
        Drawable background = rootView.getBackground();
        if (background != null) {
            if (!(background instanceof CrossFadeDrawable)) {
                background = new CrossFadeDrawable(background);
            }
        } else {
            background = new BitmapDrawable(getResources(), bitmap);
        }

        rootView.setBackgroundDrawable(background);

        if (background instanceof CrossFadeDrawable) {
            ((CrossFadeDrawable) background).crossFadeTo(new BitmapDrawable(getResources(), bitmap), 200);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        setBackgroundImage(bitmap);

        // The tap action is attached only once an image is shown, so the splash cannot be tapped
        // before then.
        String actionTap = getIntent().getStringExtra("key_action_tap");
        if (!TextUtils.isEmpty(actionTap)) {
            rootView.setOnClickListener(new SplashTapListener(this, actionTap));
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        findViewById(android.R.id.content).setBackgroundDrawable(errorDrawable);
    }

    /**
     * Only events for this event ID count. A failed init shows the error dialog and leaves
     * initInProgress set, so the timeout alone does not move on.
     */
    public void onEventMainThread(InitFinishedEvent event) {
        if (event.getEventId() == eventId) {
            hideProgress();
            if (event.isSuccess()) {
                onInitFinished();
            } else {
                showInitError(event.getMessage());
            }
        }
    }

    public void onEventMainThread(InitProgressEvent event) {
        if (event.getEventId() == eventId) {
            showProgress();
            // Events without a progress value switch the bar to indeterminate mode.
            if (event.hasProgress()) {
                initProgressBar.setIndeterminate(false);
                initProgressBar.setProgress(event.getProgress());
            } else {
                initProgressBar.setIndeterminate(true);
            }
        }
    }

    /**
     * Hides the progress for any event ID.
     */
    public void onEventMainThread(HideProgressEvent event) {
        hideProgress();
    }
}
