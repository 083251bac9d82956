/*
 * Robolectric test that walks the preferences screen of event 5128 by row position: item 0 is the
 * version, 1 notifications, 2 sync, 3 cache clearing and 4 licences. All steps share one activity
 * and run in order, with cache clearing last because it finishes the activity.
 */
package com.alsadex.modules.preference;

import android.app.AlertDialog;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.alsadex.Application;
import com.alsadex.TestEvents;
import com.alsadex.japanexpopro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GEPreferencesFragmentTest {

    @Test
    public void syncNotificationsVersionLicencesAndClearCache() throws Exception {
        TestEvents.load(5128);
        GEPreferencesActivity a = Robolectric.buildActivity(GEPreferencesActivity.class).setup().get();
        assertEquals(a.getString(R.string.app_name), a.getSupportActionBar().getTitle());
        PreferenceFragment f = (PreferenceFragment) a.getFragmentManager().findFragmentById(R.id.preferences_fragment);
        ListPreference sync = (ListPreference) f.findPreference("prefs_sync");
        assertEquals("Always", sync.getSummary());
        PreferenceScreen screen = f.getPreferenceScreen();
        // Item 2 opens the sync list, the click picks its second entry, and dismissing the dialog
        // and idling the looper lets both the summary and the stored value change to index 1.
        screen.onItemClick(null, null, 2, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        sync.getDialog().dismiss();
        shadowOf(getMainLooper()).idle();
        assertEquals("Wi-Fi only", sync.getSummary());
        assertEquals("1", Application.getInstance().getPreferences().getString("prefs_sync", null));

        screen.onItemClick(null, null, 1, 0);
        // The default of true in getBoolean means a missing key also fails this check, so the
        // click must have stored false.
        assertFalse(Application.getInstance().getPreferences().getBoolean("notif_status", true));

        assertEquals("1.0", f.findPreference("version").getSummary());
        // Clicking the version row shows the device id in a toast.
        screen.onItemClick(null, null, 0, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Device id: "));
        screen.onItemClick(null, null, 4, 0);
        // executePendingTransactions commits the licences dialog fragment at once so the tag
        // lookup finds it.
        a.getFragmentManager().executePendingTransactions();
        assertNotNull(a.getFragmentManager().findFragmentByTag("GEOpenSourceLicensesDialogFragment"));

        screen.onItemClick(null, null, 3, 0);
        // Confirming the clear-cache dialog finishes the activity asynchronously, so the loop
        // below polls up to 100 times with real sleeps and looper idles before checking result
        // code 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(1, shadowOf(a).getResultCode());
    }
}
