/*
 * Checks that event 5128's unread count follows the stubbed server notifications, drops when a
 * push marks one as read, and stays lower after a forced refresh because
 * RefreshNotificationsService restores read flags.
 */
package com.alsadex.loaders;

import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.TestEvents;
import com.alsadex.data.modules.NotificationRepository;
import com.alsadex.models.PushNotification;
import com.alsadex.services.RefreshNotificationsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UnreadNotificationsLoaderTest {

    @Test
    public void countsUnreadAndRefreshKeepsReadFlags() {
        TestEvents.serveFrom(new File("stubs/server"));
        // key_force skips the 15-minute throttle, so the second handle downloads again.
        Intent refresh = new Intent().putExtra("key_event_id", 5128L).putExtra("key_force", true);
        TestEvents.handle(RefreshNotificationsService.class, refresh);
        UnreadNotificationsLoader loader = new UnreadNotificationsLoader(Application.getInstance(), 5128);
        assertEquals(2, loader.loadInBackground().count);
        // A push for notification 1 is expected to mark it read, taking the count from 2 to 1.
        new NotificationRepository(5128).handleNotification(new PushNotification(1, "Welcome", null));
        assertEquals(1, loader.loadInBackground().count);
        TestEvents.handle(RefreshNotificationsService.class, refresh);
        // The refresh deleted and reinserted every row, so a count of 1 shows the read flag was
        // carried over.
        assertEquals(1, loader.loadInBackground().count);
    }
}
