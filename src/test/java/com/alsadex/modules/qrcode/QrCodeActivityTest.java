package com.alsadex.modules.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;

import com.alsadex.Application;
import com.alsadex.TestEvents;
import com.alsadex.japanexpopro.R;
import com.alsadex.models.InfoEvent;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;

import zxing.library.ZXingFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrCodeActivityTest {
    private static final String LP = "http://app.eventplatform.example/5128?f=lead&qr=";

    // A scan in a new scanner: "closed", "opened <uri>" or "stays".
    private static String scan(boolean leads, String text) throws Exception {
        QrCodeActivity a = Robolectric.buildActivity(QrCodeActivity.class,
                new Intent().putExtra("qrCodeType", "custom").putExtra("fromLeads", leads)).setup().get();
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = m.get(i % 300, i / 300) ? 0xff000000 : -1;
        }
        ((ZXingFragment) a.getSupportFragmentManager().findFragmentById(R.id.qrcode_fragment))
                .onFrame(Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888));
        Intent opened = shadowOf(Application.getInstance()).getNextStartedActivity();
        return a.isFinishing() ? "closed" : opened != null ? "opened " + opened.getDataString() : "stays";
    }

    @Test
    public void plainScanAndLeadsRules() throws Exception {
        TestEvents.load(5128);
        assertEquals("opened guri://5128/lns/e1", scan(false, "guri://5128/lns/e1"));
        assertEquals("closed", scan(true, LP + "JE:a;b;c"));
        assertEquals("stays", scan(true, LP + "JE:a;b"));
        assertEquals("opened " + LP.replace("5128", "5129"), scan(true, LP.replace("5128", "5129")));

        InfoEvent info = Application.getInstance().getDaoSession(5128).getInfoEventDao().load(5128L);
        info.setQrEncode("base64");
        info.setQrPrefix("JE;");
        Application.getInstance().getDaoSession(5128).getInfoEventDao().update(info);
        assertEquals("closed", scan(true, LP + Base64.getEncoder().encodeToString("JE;a;b;c".getBytes())));
        // prefix dropped: 2 fields
        assertEquals("stays", scan(true, LP + Base64.getEncoder().encodeToString("JE;a;b".getBytes())));
        assertEquals("stays", scan(true, LP + "JE;a;b;c"));
    }
}
