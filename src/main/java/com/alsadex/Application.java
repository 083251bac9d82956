/*
 * Process-wide Android application object that keeps per-event state: the current event id in
 * default shared preferences, per-event status and version keys, and one greenDAO session per
 * event database plus a global one. instance is set only in onCreate, so getInstance and the
 * nested BeaconManager work only after the framework has created the application. Most getters go
 * through getCurrentEventId, which falls back to the resource default event id when nothing is
 * stored. syncLanguage writes the current id and fills the static eventLanguages map, while
 * clearCache uses the stored init-status keys to find which event databases to empty.
 */
package com.alsadex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alsadex.dao.BeaconTriggerDao;
import com.alsadex.dao.DaoMaster;
import com.alsadex.dao.DaoSession;
import com.alsadex.data.EventRepository;
import com.alsadex.japanexpopro.R;
import com.alsadex.models.BeaconTrigger;
import com.alsadex.models.InfoEvent;
import com.alsadex.utils.NotificationUtils;

import org.greenrobot.greendao.AbstractDao;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class Application extends android.app.Application {
    /**
     * Keyed by event id as a decimal string, e.g. 12 gives "12"; the value is a language code.
     */
    public static final Map<String, String> eventLanguages = new HashMap<>();
    public static final Map<String, Intent> pendingNotifications = new HashMap<>();
    public static boolean keepEventLocale = true;
    public static boolean hasPendingNotification;
    private static final String INIT = "init_status_";
    /**
     * Null until onCreate runs.
     */
    private static Application instance;
    /**
     * One cached session per event id, guarded by the synchronized getDaoSession.
     */
    private final Map<Long, DaoSession> sessions = new HashMap<>();
    private final BeaconManager beaconManager = new BeaconManager();
    private DaoSession globalSession;
    private float landscapeRatio;
    private float portraitRatio;
    private float scaleFactor;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public SharedPreferences getLoginPreferences() {
        return getSharedPreferences("login", MODE_PRIVATE);
    }

    public long getDefaultEventId() {
        return getResources().getInteger(R.integer.default_event_id);
    }

    public long getCurrentEventId() {
        return getPreferences().getLong("current_event_id", getDefaultEventId());
    }

    public long getEventId() {
        return getCurrentEventId();
    }

    /**
     * 0 when the current event is the default one, else the default id: with default 5, current 5
     * gives 0 and current 9 gives 5.
     */
    public long getHomeEventId() {
        return getCurrentEventId() == getDefaultEventId() ? 0 : getDefaultEventId();
    }

    /**
     * Later getCurrentEventId calls see the new id. A missing InfoEvent or language falls back to
     * the device language; if eventId is the default id, the loop writes the same entry twice.
     */
    public void syncLanguage(long eventId) {
        getPreferences().edit().putLong("current_event_id", eventId).apply();
        // The home event's language too: back relaunches it in that language.
        for (long id : new long[]{eventId, getDefaultEventId()}) {
            InfoEvent info = new EventRepository(id).getInfoEvent();
            eventLanguages.put(String.valueOf(id), info == null || info.getLang() == null ? Locale.getDefault().getLanguage() : info.getLang());
        }
        keepEventLocale = true;
    }

    public void setLandscapeRatio(float ratio) {
        landscapeRatio = ratio;
    }

    public void setPortraitRatio(float ratio) {
        portraitRatio = ratio;
    }

    public void setScaleFactor(float scale) {
        scaleFactor = scale;
    }

    /**
     * 0 when never set; EventManager reads 1 as initialized.
     */
    public int getInitStatus(long eventId) {
        return getPreferences().getInt(INIT + eventId, 0);
    }

    public void setInitStatus(long eventId, int status) {
        getPreferences().edit().putInt(INIT + eventId, status).apply();
    }

    public void setUpdateStatus(long eventId, int status) {
        getPreferences().edit().putInt("update_status_" + eventId, status).apply();
    }

    public long getDataVersion(long eventId) {
        return getPreferences().getLong("data_version_" + eventId, 0);
    }

    public void setDataVersion(long eventId, long version) {
        getPreferences().edit().putLong("data_version_" + eventId, version).apply();
    }

    public void setServerVersion(long eventId, long version) {
        getPreferences().edit().putLong("server_version_" + eventId, version).apply();
    }

    /**
     * Both version getters read keys of the current event and give 0 when the key is absent.
     */
    public long getV3Version() {
        return getDataVersion(getCurrentEventId());
    }

    public long getV4Version() {
        return getPreferences().getLong("server_version_" + getCurrentEventId(), 0);
    }

    /**
     * An event without a time zone uses the device zone; TimeZone.getTimeZone turns an unknown ID
     * into GMT.
     */
    public TimeZone getTimeZone() {
        InfoEvent info = new EventRepository(getCurrentEventId()).getInfoEvent();
        return info == null || info.getTimeZone() == null ? TimeZone.getDefault() : TimeZone.getTimeZone(info.getTimeZone());
    }

    /**
     * Event 12 opens event_12.db on first request and reuses it afterwards; synchronization keeps
     * two threads from opening the same file twice.
     */
    public synchronized DaoSession getDaoSession(long eventId) {
        DaoSession session = sessions.get(eventId);
        if (session == null) {
            session = open("event_" + eventId + ".db");
            sessions.put(eventId, session);
        }
        return session;
    }

    public DaoSession getDaoSession() {
        return getDaoSession(getCurrentEventId());
    }

    public synchronized DaoSession getGlobalDaoSession() {
        if (globalSession == null) {
            globalSession = open("global.db");
        }
        return globalSession;
    }

    /**
     * greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes.
     */
    private DaoSession open(String name) {
        return new DaoMaster(new DaoMaster.DevOpenHelper(this, name).getWritableDb()).newSession();
    }

    /**
     * Key "init_status_42" yields event 42: every DAO of event_42.db is emptied (opening it if
     * needed) and the key is removed, so the event reads as not initialized. Removals are batched
     * into one apply at the end.
     */
    public void clearCache() {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String key : getPreferences().getAll().keySet()) {
            if (key.startsWith(INIT)) {
                for (AbstractDao<?, ?> dao : getDaoSession(Long.parseLong(key.substring(INIT.length()))).getAllDaos()) {
                    dao.deleteAll();
                }
                editor.remove(key);
            } else if (key.startsWith("notifications_refreshed_")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * True when push_active was never stored or differs from notif_status (default true), e.g.
     * push_active false with no notif_status gives true.
     */
    public boolean isPushActivationChanged() {
        SharedPreferences prefs = getPreferences();
        return !prefs.contains("push_active") || prefs.getBoolean("push_active", false) != prefs.getBoolean("notif_status", true);
    }

    /**
     * A push_token never stored reads as null, and equals(null) is false, so the result is true.
     */
    public boolean isPushTokenChanged() {
        return !NotificationUtils.token(getCurrentEventId()).equals(getPreferences().getString("push_token", null));
    }

    public BeaconManager getBeaconManager() {
        return beaconManager;
    }

    public static class BeaconManager {
        // Re-arms every trigger of the event.
        public void reset(long eventId) {
            BeaconTriggerDao dao = instance.getDaoSession(eventId).getBeaconTriggerDao();
            List<BeaconTrigger> triggers = dao.loadAll();
            for (BeaconTrigger trigger : triggers) {
                trigger.setCurrentCount(0);
                trigger.setLastTriggerTimestamp(0L);
            }
            // Writes every reset trigger in one transaction.
            dao.updateInTx(triggers);
        }
    }
}
