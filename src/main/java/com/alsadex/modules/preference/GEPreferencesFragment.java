/*
 * Builds the settings screen from R.xml.preferences and attaches listeners to preferences found by
 * key. The sync list shows its selected entry as its summary, both at creation and on each change,
 * by reading the stored value string as an index into its entries. Toggling notifications copies
 * the new value into the app preferences under notif_status and refreshes push registration, but
 * only on devices that can receive notifications. Clearing the cache asks for confirmation and
 * shows a progress dialog. It then runs Application.clearCache on a new thread, and back on the UI
 * thread it dismisses the dialog, sets result 1 and finishes the activity.
 */
package com.alsadex.modules.preference;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.NotificationUtils;
import com.alsadex.japanexpopro.R;
import com.alsadex.modules.basic.GEMainActivity;

public class GEPreferencesFragment extends PreferenceFragment
{
    /**
     * Kept as a field so the UI-thread callback posted by the cache-clearing thread can dismiss
     * the same dialog it showed.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preferences);

        final SharedPreferences preferences = Application.getInstance().getPreferences();

        Preference version = findPreference("version");
        CheckBoxPreference notification = (CheckBoxPreference) findPreference("notif_activate");
        Preference clearCache = findPreference("clear_cache");
        Preference licenses = findPreference("licenses");
        ListPreference listPreference = (ListPreference) findPreference("prefs_sync");
        // The list value must be a numeric string that indexes its entries: a value of "2" shows
        // entries[2]. A non-numeric value throws NumberFormatException, and an out-of-range number
        // throws ArrayIndexOutOfBoundsException.
        listPreference.setSummary(listPreference.getEntries()[Integer.valueOf(listPreference.getValue())]);

        version.setSummary(DeviceUtils.getAppVersion());

        // Of the preferences looked up above, only licenses is null-checked; the others are used
        // directly.
        if (licenses != null) {
            licenses.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GEOpenSourceLicensesDialogFragment dialog = new GEOpenSourceLicensesDialogFragment();
                    dialog.show(getFragmentManager(), "GEOpenSourceLicensesDialogFragment");
                    return true;
                }
            });
        }

        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the chosen value string, mapped to its entry by the same index rule.
                // Returning true accepts the change.
                preference.setSummary(((ListPreference) preference).getEntries()[Integer.valueOf((String) newValue)]);
                return true;
            }
        });

        version.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                Toast.makeText(getActivity(),
                        String.format("Device id: %s\nVersion v3: %d\nVersion v4: %d",
                                DeviceUtils.getDeviceId(),
                                Application.getInstance().getV3Version(),
                                Application.getInstance().getV4Version()),
                        Toast.LENGTH_SHORT).show();

                // Returning false reports the click as not handled, so the preference's default
                // click handling still runs after the toast.
                return false;
            }
        });

        notification.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // When the device cannot receive notifications, notif_status is left untouched and
                // registration is not refreshed. The returned true still accepts the checkbox
                // change.
                if (DeviceUtils.canReceiveNotifications(getActivity())) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("notif_status", (Boolean) newValue);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so later reads of the same preferences object see the new value.
                    editor.apply();

                    NotificationUtils.updateRegistration(getActivity(), Application.getInstance().getCurrentEventId());
                }
                return true;
            }
        });

        clearCache.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setMessage(R.string.settings_clear_cache_confirm);
                builder.setNegativeButton(Application.getInstance().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(Application.getInstance().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InfoEventDao infoEventDao = Application.getInstance().getDaoSession().getInfoEventDao();
                        // The current event id is the id of the last row of an unfiltered
                        // InfoEventDao query, which is built and run twice: once for the size and
                        // once for the element. With no rows, get(-1) throws
                        // IndexOutOfBoundsException.
                        String currentEventId = String.valueOf(infoEventDao.queryBuilder().build().list().get(infoEventDao.queryBuilder().build().list().size() - 1).getId());

                        // A pending notification for that event is handed to GEMainActivity before
                        // the cache is cleared.
                        if (!Application.pendingNotifications.isEmpty() && Application.pendingNotifications.get(currentEventId) != null) {
                            GEMainActivity.handleNotificationExtra(Application.pendingNotifications.get(currentEventId));
                        }

                        progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setMessage(Application.getInstance().getString(R.string.loading));
                        // Non-cancelable, so the user cannot dismiss the dialog while the
                        // background clear is still running.
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        // clearCache runs off the UI thread. Dismissing the dialog and finishing
                        // the activity are posted back with runOnUiThread, because both must run
                        // on the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Application.getInstance().clearCache();
                                getActivity().runOnUiThread(() -> {
                                    progressDialog.dismiss();
                                    // Result code 1 goes to whichever activity started this one
                                    // for a result.
                                    getActivity().setResult(1);
                                    getActivity().finish();
                                });
                            }
                        }).start();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                return true;
            }
        });
    }
}
