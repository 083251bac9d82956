/*
 * Robolectric tests of the sync services for event 5128, run against JSON documents that
 * TestEvents serves out of a temporary folder. Each test registers itself on the default EventBus
 * and records every posted event in arrival order, so assertions read the newest events through
 * last(). TestEvents.load sets up the event, serve() then writes a new server document, and run()
 * hands an IntentService the event id together with the init flag.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.RefreshFinishedEvent;
import com.alsadex.TestEvents;
import com.alsadex.common.events.init.InitFinishedEvent;
import com.alsadex.common.events.sync.NetworkErrorEvent;
import com.alsadex.common.events.sync.SyncFailedEvent;
import com.alsadex.common.events.sync.SyncFinishedEvent;
import com.alsadex.common.events.sync.UpdateAvailableEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.data.EventManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Root of the served tree; JUnit creates a fresh folder for each test and deletes it
     * afterwards, so no test sees another's document.
     */
    @Rule
    public TemporaryFolder server = new TemporaryFolder();
    /**
     * Filled by onEvent in posting order; it is never cleared between assertions unless a test
     * does so.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 2 finds subscriber methods named onEvent by their parameter type, so an Object
     * parameter receives every event type that is posted.
     */
    public void onEvent(Object event) {
        events.add(event);
    }

    /**
     * back=1 is the newest event and back=2 the one before it; with fewer than back events
     * recorded, the list index is out of range and get throws.
     */
    private Object last(int back) {
        return events.get(events.size() - back);
    }

    /**
     * TemporaryFolder.newFolder throws if "events" already exists, so serve() can be called at
     * most once per test.
     */
    private void serve(String document) throws Exception {
        Files.write(new File(server.newFolder("events"), "5128.json").toPath(), document.getBytes("UTF-8"));
        TestEvents.serveFrom(server.getRoot());
    }

    private void run(Class<? extends IntentService> service, boolean init) {
        TestEvents.handle(service, new Intent().putExtra("key_event_id", 5128L).putExtra("key_isinit", init));
    }

    @Test
    public void initStoresTheDocumentAndUpdateReplacesIt() throws Exception {
        TestEvents.load(5128);
        assertTrue(((InitFinishedEvent) last(1)).isSuccess());
        assertTrue(EventManager.getInstance().isInitialized(5128));
        DaoSession session = Application.getInstance().getDaoSession(5128);
        assertEquals("Summer Expo", session.getInfoEventDao().load(5128L).getName());
        assertEquals(6, session.getLnsEntityDao().load("e1").getFields().size());
        assertEquals(Arrays.asList("en", "fr"), Application.getInstance().getGlobalDaoSession().getExternalEventDao()
                .queryBuilder().where(ExternalEventDao.Properties.EventId.eq("5128")).unique().getLangs());

        // The update document carries version 4 and one Plan but no entity e1. The checks below
        // show that the update replaces the stored data instead of merging into it.
        serve("{\"version\": 4, \"Plan\": [{\"id\": \"p9\"}]}");
        run(MultipleInitUpdateIntentService.class, false);
        // Both checks are on the tail of the list: SyncFinishedEvent must come directly before
        // RefreshFinishedEvent, and nothing may be posted after it.
        assertTrue(last(2) instanceof SyncFinishedEvent && last(1) instanceof RefreshFinishedEvent);
        assertEquals(1, session.getPlanDao().count());
        assertNull(session.getLnsEntityDao().load("e1"));
        assertEquals(4, Application.getInstance().getDataVersion(5128));
    }

    @Test
    public void unreadableServerFailsInitAndUpdate() {
        // The folder has no events/5128.json, so nothing can be read for the event, and both init
        // and update have to fail.
        TestEvents.serveFrom(server.getRoot());
        run(MultipleInitUpdateIntentService.class, true);
        assertFalse(((InitFinishedEvent) last(1)).isSuccess());
        assertFalse(EventManager.getInstance().isInitialized(5128));
        run(MultipleInitUpdateIntentService.class, false);
        // A failed update posts two events, SyncFailedEvent followed by NetworkErrorEvent.
        assertTrue(last(2) instanceof SyncFailedEvent);
        assertTrue(last(1) instanceof NetworkErrorEvent);
    }

    @Test
    public void downloaderTellsOnlyOfANewerVersion() throws Exception {
        TestEvents.load(5128);
        // Drops the events posted by load, so that the emptiness check below looks only at the
        // downloader.
        events.clear();
        run(DownloaderService.class, false);
        assertTrue(events.isEmpty());
        // Version 4 counts as newer than the data that load stored, so the downloader now posts
        // one UpdateAvailableEvent for 5128.
        serve("{\"version\": 4}");
        run(DownloaderService.class, false);
        assertEquals(5128, ((UpdateAvailableEvent) last(1)).eventId);
    }
}
