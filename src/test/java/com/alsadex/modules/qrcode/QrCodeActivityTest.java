/*
 * Robolectric tests of the QR scanner activity fed with synthetic frames instead of camera input.
 * frame encodes text into a 300 by 300 black-and-white bitmap, scanner finds the ZXing fragment,
 * and scan(Intent, text) starts a fresh activity, delivers one frame and names the outcome. The
 * two shorter scan overloads build that intent from a code type and a leads flag. The last started
 * intent stays in the static opened for later checks, and the activity's static leads flag is
 * reset after each test.
 */
package com.alsadex.modules.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.TestEvents;
import com.alsadex.japanexpopro.R;
import com.alsadex.models.InfoEvent;
import com.alsadex.modules.basic.GEMainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Base64;

import zxing.library.ZXingFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrCodeActivityTest {
    /**
     * Lead landing-page prefix of event 5128; tests append a code to it, and swap in another event
     * id to check a prefix that belongs to a different event.
     */
    private static final String LP = "http://app.eventplatform.example/5128?f=lead&qr=";

    private static final String VCARD = "BEGIN:VCARD\nN:Doe;Jo\nEND:VCARD";
    private static Intent opened;

    private static String scan(boolean leads, String text) throws Exception {
        return scan("custom", leads, text);
    }

    // A scan in a new scanner: "closed", "opened <uri>" (intent in opened), else scanning must resume:
    // "shown <text>" when the handler showed it, "stays" when the scanner rejected it.
    private static String scan(String type, boolean leads, String text) throws Exception {
        return scan(new Intent().putExtra("qrCodeType", type).putExtra("fromLeads", leads), text);
    }

    /**
     * Pixel i takes the module at column i % 300 and row i / 300, black when set and white (-1)
     * otherwise; for example pixel 301 is column 1 of row 1.
     */
    private static Bitmap frame(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = m.get(i % 300, i / 300) ? 0xff000000 : -1;
        }
        return Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888);
    }

    private static ZXingFragment scanner(QrCodeActivity a) {
        return (ZXingFragment) a.getSupportFragmentManager().findFragmentById(R.id.qrcode_fragment);
    }

    /**
     * A finishing activity takes priority over a started intent. Otherwise a latest toast whose
     * context is this activity counts as shown by the handler, and any other latest toast,
     * including one left by an earlier scan, counts as stays. After 500 ms of looper time a second
     * frame must be accepted again, or the result is paused.
     */
    private static String scan(Intent intent, String text) throws Exception {
        QrCodeActivity a = Robolectric.buildActivity(QrCodeActivity.class, intent).setup().get();
        ZXingFragment f = scanner(a);
        Bitmap frame = frame(text);
        f.onFrame(frame);
        // getNextStartedActivity removes the intent it returns, so each scan sees only the
        // activity it started itself.
        opened = shadowOf(Application.getInstance()).getNextStartedActivity();
        if (a.isFinishing() || opened != null) {
            return a.isFinishing() ? "closed" : "opened " + opened.getDataString();
        }
        Toast t = ShadowToast.getLatestToast();
        String r = ReflectionHelpers.getField(t, "mContext") == a ? "shown " + ShadowToast.getTextOfLatestToast() : "stays";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return f.onFrame(frame) ? r : "paused";
    }

    // The scan state is static: leads mode must not leak into the next test class.
    @After
    public void reset() {
        QrCodeActivity.fromLeads = false;
    }

    @Test
    public void leadsScreenRecordsAcceptedLeads() throws Exception {
        TestEvents.load(5128);
        ActivityController<GEMainActivity> main = Robolectric.buildActivity(GEMainActivity.class).setup();
        // Opens the leads module; clicking its first row starts the scanner, and that same intent
        // is reused for both scans.
        main.get().dispatchModule("leads", "leads", null, true);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.get().getSupportFragmentManager().findFragmentByTag("leads").getView().findViewById(android.R.id.list);
        list.performItemClick(null, 0, 0);
        Intent scanner = shadowOf(Application.getInstance()).getNextStartedActivity();
        // A two-field code is rejected and the scanner stays; a three-field code closes it and is
        // stored, showing as row 1 once the main screen resumes.
        assertEquals("stays", scan(scanner, "LEAD-a;b"));
        assertEquals("closed", scan(scanner, "LEAD-a;b;c"));
        main.pause().resume();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("LEAD-a;b;c", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
    }

    @Test
    public void scanningStartsAgainWhenTheScreenResumes() throws Exception {
        // onFrame returns true when a frame is taken and false while scanning is paused after a
        // result; pausing and resuming the activity must turn scanning back on.
        ActivityController<QrCodeActivity> c = Robolectric.buildActivity(QrCodeActivity.class, new Intent().putExtra("fromLeads", false)).setup();
        Bitmap frame = frame("https://example.org");
        assertTrue(scanner(c.get()).onFrame(frame));
        assertFalse(scanner(c.get()).onFrame(frame));
        c.pause().resume();
        assertTrue(scanner(c.get()).onFrame(frame));
    }

    @Test
    public void plainScanAndLeadsRules() throws Exception {
        TestEvents.load(5128);
        // Outside leads mode, app links open the main activity, web links open with ACTION_VIEW
        // keeping the scheme's case, and any other text is shown in a toast.
        assertEquals("opened guri://5128/lns/e1", scan(false, "guri://5128/lns/e1"));
        assertEquals(GEMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("opened HTTPS://example.org/a", scan(false, "HTTPS://example.org/a"));
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("shown hello", scan(false, "hello"));
        // In leads mode, three-field codes are accepted with or without the landing prefix, and a
        // vCard only when the code type is vcard. The prefix of another event is opened as a link
        // instead of being recorded.
        assertEquals("closed", scan(true, LP + "LEAD-a;b;c"));
        assertEquals("stays", scan(true, LP + "LEAD-a;b"));
        assertEquals("closed", scan(true, "LEAD-a;b;c"));
        assertEquals("stays", scan(true, "LEAD-a;b"));
        assertEquals("closed", scan("vcard", true, VCARD));
        assertEquals("stays", scan(true, VCARD));
        assertEquals("opened " + LP.replace("5128", "5129"), scan(true, LP.replace("5128", "5129")));

        // Giving event 5128 base64 encoding and the prefix L; means the payload is decoded before
        // the prefix and fields are checked, so raw text stays rejected even with the prefix.
        InfoEvent info = Application.getInstance().getDaoSession(5128).getInfoEventDao().load(5128L);
        info.setQrEncode("base64");
        info.setQrPrefix("L;");
        Application.getInstance().getDaoSession(5128).getInfoEventDao().update(info);
        assertEquals("closed", scan(true, LP + Base64.getEncoder().encodeToString("L;a;b;c".getBytes())));
        // prefix dropped: 2 fields
        assertEquals("stays", scan(true, LP + Base64.getEncoder().encodeToString("L;a;b".getBytes())));
        assertEquals("stays", scan(true, LP + "L;a;b;c"));
    }
}
