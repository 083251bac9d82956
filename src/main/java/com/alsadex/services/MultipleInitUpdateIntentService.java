/*
 * Downloads one event's JSON document and rebuilds that event's local database from it, reporting
 * progress and outcome on the default EventBus. onHandleIntent takes the event id and init flag
 * from the intent and fetches the document through readDocument and read. Inside a single
 * transaction it clears and refills each type in EVENT_TYPES via store, which fills entities by
 * reflection and converts every JSON field through value. ExternalEvent rows go to the global
 * session after that transaction, and only then are the data version and status flags recorded.
 * The init flag chooses between the init events (InitProgressEvent, InitFinishedEvent) and the
 * sync events (SyncStartedEvent, SyncFinishedEvent, SyncFailedEvent).
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.RefreshFinishedEvent;
import com.alsadex.common.UrlUtils;
import com.alsadex.common.events.init.InitFinishedEvent;
import com.alsadex.common.events.init.InitProgressEvent;
import com.alsadex.common.events.sync.NetworkErrorEvent;
import com.alsadex.common.events.sync.SyncFailedEvent;
import com.alsadex.common.events.sync.SyncFinishedEvent;
import com.alsadex.common.events.sync.SyncStartedEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.japanexpopro.R;
import com.alsadex.models.BeaconTrigger;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.Plan;
import com.alsadex.models.Splash;
import com.alsadex.models.Startup;

import org.greenrobot.greendao.AbstractDaoSession;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import de.greenrobot.event.EventBus;
import util.log.Logger;

// Reads the event's document from the server and replaces the event's data with it.
public class MultipleInitUpdateIntentService extends IntentService {
    // The document holds one array per entity, named after its class.
    private static final Class<?>[] EVENT_TYPES = {InfoEvent.class, Splash.class, Startup.class, LnsCategory.class,
            LnsFieldDescription.class, LnsEntity.class, LnsField.class, Plan.class, BeaconTrigger.class};

    public MultipleInitUpdateIntentService() {
        super("MultipleInitUpdateIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing event id falls back to 0 and a missing init flag to true, so an intent with no
        // extras runs as an initial load of event 0.
        long eventId = intent.getLongExtra("key_event_id", 0);
        boolean init = intent.getBooleanExtra("key_isinit", true);
        EventBus bus = EventBus.getDefault();
        Application app = Application.getInstance();
        // This is posted before any network access, so listeners see the start even when the
        // download fails at once; in init mode it reports 0 percent.
        bus.post(init ? new InitProgressEvent(eventId, 0) : new SyncStartedEvent(eventId));
        try {
            JSONObject doc = readDocument(eventId);
            long version = doc.getLong("version");
            DaoSession session = app.getDaoSession(eventId);
            // Deleting and storing every type inside callInTx means an exception from any store
            // rolls the whole event back, so the previous rows stay and control goes to the catch
            // block.
            session.callInTx(() -> {
                for (int i = 0; i < EVENT_TYPES.length; i++) {
                    session.deleteAll(EVENT_TYPES[i]);
                    store(session, EVENT_TYPES[i], doc);
                    if (init) {
                        // Progress counts the finished types out of EVENT_TYPES.length. With 9
                        // types it is 100*1/9 = 11 after the first and exactly 100 after the last.
                        // Multiplying before dividing keeps integer division from giving 0 for
                        // every step except the last.
                        bus.post(new InitProgressEvent(eventId, 100 * (i + 1) / EVENT_TYPES.length));
                    }
                }
                return null;
            });
            // ExternalEvent rows are written outside the transaction and with no deleteAll first,
            // so they are inserted or replaced by key and rows absent from the document remain. A
            // failure here still reaches the catch block, after the event's own data was
            // committed.
            store(app.getGlobalDaoSession(), ExternalEvent.class, doc);
            // Version and status are written only once both stores succeeded; the update status is
            // set only on a sync run.
            app.setDataVersion(eventId, version);
            app.setInitStatus(eventId, 1);
            if (!init) {
                app.setUpdateStatus(eventId, 1);
            }
            bus.post(init ? new InitFinishedEvent(eventId, true, null) : new SyncFinishedEvent(eventId));
            if (!init) {
                bus.post(new RefreshFinishedEvent());
            }
        } catch (Exception e) {
            Logger.error(e, "Data of event %d not stored", eventId);
            if (init) {
                bus.post(new InitFinishedEvent(eventId, false, getString(R.string.error_init_data)));
            } else {
                bus.post(new SyncFailedEvent(eventId));
                // Only an IOException, as from opening or reading the URL, adds the network error
                // event; a JSON or reflection failure posts SyncFailedEvent alone, and init mode
                // posts no network event.
                if (e instanceof IOException) {
                    bus.post(new NetworkErrorEvent(getString(R.string.network_error_title), getString(R.string.network_error_message)));
                }
            }
        }
    }

    static JSONObject readDocument(long eventId) throws Exception {
        // A body that is not a JSON object throws JSONException, which the caller treats as a data
        // failure rather than a network one.
        return new JSONObject(read("events/" + eventId + ".json"));
    }

    static String read(String path) throws IOException {
        // The relative path is turned into a full address by UrlUtils.getAbsoluteUrl, and
        // try-with-resources closes the stream on success and on failure.
        try (InputStream in = new URL(UrlUtils.getAbsoluteUrl(path)).openStream()) {
            // The \A delimiter matches only the start of input, so next() returns the whole stream
            // as one token; an empty body makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    // Inserts (or replaces) the entities of the array named after the type, each JSON key set through its setter;
    // an icon's relative address is resolved under the server address.
    static void store(AbstractDaoSession session, Class<?> type, JSONObject doc) throws Exception {
        // A missing key or a non-array value gives null and the loop stores nothing, so a type
        // absent from the document is left empty after deleteAll.
        JSONArray items = doc.optJSONArray(type.getSimpleName());
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // newInstance requires a public no-argument constructor on the entity class.
            Object entity = type.newInstance();
            for (Method setter : type.getMethods()) {
                String name = setter.getName();
                if (name.startsWith("set")) {
                    // The key is the setter name without set, with its first letter lowercased:
                    // setModuleId reads moduleId, setStartDate reads startDate.
                    String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                    if (item.has(key)) {
                        // Only the setter's first parameter type is examined, and it selects the
                        // conversion in value.
                        Object value = value(item, key, setter.getParameterTypes()[0]);
                        setter.invoke(entity, key.equals("icon") ? UrlUtils.getAbsoluteUrl((String) value) : value);
                    }
                }
            }
            // insertOrReplace overwrites a row with the same primary key, so duplicate ids within
            // one array leave only the last item.
            session.insertOrReplace(entity);
        }
    }

    private static Object value(JSONObject item, String key, Class<?> type) throws Exception {
        // A JSON null yields null whatever the parameter type, and it is checked before any typed
        // getter runs.
        if (item.isNull(key)) {
            return null;
        } else if (type == String.class) {
            return item.getString(key);
        } else if (type == Long.class) {
            // This matches only the boxed Long; a setter taking a primitive long falls through to
            // item.get.
            return item.getLong(key);
        } else if (type == Date.class) {
            // Dates arrive as a number of milliseconds since the epoch.
            return new Date(item.getLong(key));
        } else if (type == ArrayList.class) {
            JSONArray array = item.getJSONArray(key);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        }
        // Any other type, such as Boolean or Integer, receives the raw JSON value, so that value
        // must already have the type the setter expects or invoke fails.
        return item.get(key);
    }
}
