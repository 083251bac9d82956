/*
 * Test helpers that point the app's server address at a local directory, run intent services
 * synchronously under Robolectric, and preset the splash login. load combines serveFrom on
 * stubs/server with an initial MultipleInitUpdateIntentService run, so a test sees the event's
 * data stored before it continues.
 */
package com.alsadex;

import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.services.MultipleInitUpdateIntentService;

import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

public final class TestEvents {

    public static void serveFrom(File dir) {
        // The directory is stored as a file URI. commit writes synchronously, so the setting is in
        // place before the next call.
        Application.getInstance().getPreferences().edit().putString("server_url", dir.toURI().toString()).commit();
    }

    public static void load(long eventId) {
        serveFrom(new File("stubs/server"));
        handle(MultipleInitUpdateIntentService.class, new Intent().putExtra("key_event_id", eventId).putExtra("key_isinit", true));
    }

    public static void handle(Class<? extends IntentService> service, Intent intent) {
        Robolectric.buildIntentService(service, intent).create().handleIntent();
        // Idling the main looper runs main-thread work queued while the service ran, before the
        // test checks its results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void passSplashLogin() {
        Application.getInstance().getLoginPreferences().edit().putString("splash_login", splashHash("getLoginHash"))
                .putString("splash_password", splashHash("getPasswordHash")).commit();
    }

    /**
     * Calls SplashActivity's private hash getters by reflection, so the stored login and password
     * equal the values that screen produces.
     */
    private static String splashHash(String getter) {
        try {
            Method method = SplashActivity.class.getDeclaredMethod(getter);
            method.setAccessible(true);
            return (String) method.invoke(new SplashActivity());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
