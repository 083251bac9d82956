/*
 * Full-screen QR scanner. The expected code type and the fromLeads flag are read from intent
 * extras into static fields, and on each resume a scan listener is attached to the ZXingFragment
 * in the layout. Each scan is classified: address-book results count as "vcard". Text results, and
 * lead landing-page URIs for the current event, are optionally base64-decoded and stripped of a
 * prefix according to LeadsQRCode, then count as "custom" when splitting on the separator yields
 * the configured field count. In leads mode a scan whose type matches goes to QrCodeHandler, and a
 * mismatch is toasted and scanning resumes; otherwise every scan goes to QrCodeHandler.
 */
package com.alsadex.modules.qrcode;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.alsadex.Application;
import com.alsadex.scanning.QrCodeHandler;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.FeatureUtils;
import com.alsadex.japanexpopro.R;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.modules.basic.GEBaseActivity;

import java.io.UnsupportedEncodingException;

import util.log.Logger;
import zxing.library.ZXingFragment;
import zxing.library.OnScanListener;

public class QrCodeActivity extends GEBaseActivity {

    /**
     * Static, so other classes and the static accessors can read it. It is overwritten only when
     * extras exist, so a launch without extras keeps the previous value.
     */
    public static String qrCodeType;
    static boolean fromLeads;
    /**
     * Set to true when a leads scan of the expected type is not handled; other classes read it
     * through isScanLocked.
     */
    public static boolean scanLocked = false;

    /**
     * Static so that the static resumeScanning can reach it. onResume reassigns it each time the
     * activity resumes.
     */
    private static ZXingFragment qrCodeFragment;

    private View decorView;

    @Override
    @SuppressWarnings("ResourceType")
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);

        setContentView(R.layout.qrcode_activity);

        // Cached for hideSystemUi. onPostCreate runs after onCreate, so the field is set before
        // its first use.
        decorView = getWindow().getDecorView();

        Bundle bundle = getIntent().getExtras();

        if(bundle != null) {
            qrCodeType = bundle.getString("qrCodeType");
            fromLeads = bundle.getBoolean("fromLeads", false);
        }
    }

    @Override protected int getNoActionBarThemeResId() {
        return R.style.Theme_AppCompat_Light_NoActionBar;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Looked up in onResume, so the listener is attached again every time the activity
        // resumes.
        qrCodeFragment = (ZXingFragment) getSupportFragmentManager().findFragmentById(R.id.qrcode_fragment);
        qrCodeFragment.setOnScanListener(new OnScanListener() {
            @Override
            public void onScan(Result result, Bitmap barcode, float scaleFactor) {
                Logger.debug("Scanned %s", result);

                // Stays empty when no branch below classifies the scan. In leads mode it then
                // differs from any non-empty expected type.
                String realQrType = "";

                // With no expected type, classification is skipped entirely and realQrType remains
                // empty.
                if(!TextUtils.isEmpty(qrCodeType)) {
                    ParsedResult parsedResult = ResultParser.parseResult(result);
                    String contents = parsedResult.toString();
                    if(parsedResult.getType() == ParsedResultType.ADDRESSBOOK) {
                        realQrType = "vcard";
                    } else if(parsedResult.getType() == ParsedResultType.TEXT) {
                        if(qrCodeType.equals("custom")) {
                            if(!TextUtils.isEmpty(LeadsQRCode.getQRCodeEncode())) {
                                if(LeadsQRCode.getQRCodeEncode().equals("base64")) {
                                    // Content that fails to decode as base64 is toasted and
                                    // scanning resumes without classifying it.
                                    boolean isBase64Encoded=isBase64Encoded(contents);
                                    if(!isBase64Encoded){
                                        showToast(result.toString());
                                        resumeScanning();
                                        return;
                                    }
                                    // "%3D" is the percent-encoded "=" used as base64 padding, so
                                    // it is restored before decoding.
                                    if(contents.contains("%3D")){
                                        contents=contents.replaceAll("%3D","=");
                                    }
                                    byte[] base64decodedBytes = Base64.decode(contents, Base64.DEFAULT);
                                    try {
                                        contents=(new String(base64decodedBytes, "UTF-8"));
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if(!TextUtils.isEmpty(LeadsQRCode.getQRCodePrefix())) {
                                if(contents.startsWith(LeadsQRCode.getQRCodePrefix())) {
                                    contents = contents.replaceFirst(LeadsQRCode.getQRCodePrefix(), "");
                                }
                            }

                            // A limit of -1 keeps trailing empty fields: with separator ";",
                            // "a;b;" gives 3 parts instead of 2. The separator is used as a
                            // regular expression.
                            String [] ar = contents.split(LeadsQRCode.getQrCodeSeparator(), -1);

                            // Only an exact field count marks the scan as custom; any other count
                            // leaves realQrType empty.
                            if(ar.length == LeadsQRCode.getQRCodeFieldsCount()) {
                                realQrType = "custom";
                            }

                        } else {
                            // Text scanned when the expected type is not custom is shown and
                            // scanning resumes.
                            showToast(result.toString());
                            resumeScanning();
                            return;
                        }
                    } else if (parsedResult.getType() == ParsedResultType.URI) {

                        // When the landing-page flag is not true, URIs are left unclassified.
                        if(!FeatureUtils.isTrue(LeadsQRCode.getQRCodeHasLandingPage())) {
                            //do nothing
                        } else if (contents.startsWith("http://app.eventplatform.example/")) {
                            // After the prefix is removed, the text is split at "?", so
                            // "abc/42?f=lead&qr=XYZ" gives "abc/42" as the path part. The check
                            // below tests it for ending with "/42".
                            String[] splitLastEventId = contents.replace("http://app.eventplatform.example/", "").split("\\?");
                            String lastEventId = String.valueOf(Application.getInstance().getCurrentEventId());
                            // A URI whose last path segment is not the current event id goes
                            // straight to QrCodeHandler, skipping the leads check.
                            if (!("/" + splitLastEventId[0]).endsWith("/" + lastEventId)) {
                                new QrCodeHandler(QrCodeActivity.this, getEventId()).handle(result);
                                return;
                            }
                            // Removing the prefix, the path and "?f=lead&qr=" leaves only the
                            // payload, such as "XYZ" in the example above.
                            String qrCodeLP = contents.replace("http://app.eventplatform.example/" + splitLastEventId[0] + "?f=lead&qr=", "");
                            if (!TextUtils.isEmpty(LeadsQRCode.getQRCodeEncode())) {
                                if (LeadsQRCode.getQRCodeEncode().equals("base64")) {
                                    boolean isBase64Encoded = isBase64Encoded(qrCodeLP);
                                    if (!isBase64Encoded) {
                                        showToast(result.toString());
                                        resumeScanning();
                                        return;
                                    }
                                    if (qrCodeLP.contains("%3D")) {
                                        qrCodeLP = qrCodeLP.replaceAll("%3D", "=");
                                    }
                                    byte[] base64decodedBytes = Base64.decode(qrCodeLP, Base64.DEFAULT);
                                    try {
                                        qrCodeLP = (new String(base64decodedBytes, "UTF-8"));
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(LeadsQRCode.getQRCodePrefix())) {
                                if (qrCodeLP.startsWith(LeadsQRCode.getQRCodePrefix())) {
                                    qrCodeLP = qrCodeLP.replaceFirst(LeadsQRCode.getQRCodePrefix(), "");
                                }
                            }
                            // The payload must pass the same separator and field-count test as
                            // scanned text to count as custom.
                            String[] ar = qrCodeLP.split(LeadsQRCode.getQrCodeSeparator(), -1);
                            if (ar.length == LeadsQRCode.getQRCodeFieldsCount()) {
                                realQrType = "custom";
                            }
                        }
                    }
                }

                if(isFromLeads()) {
                    if(qrCodeType.equals(realQrType)) {
                        // When handle returns false, the scan lock is set and the activity closes;
                        // when it returns true, the activity stays open.
                        if(!new QrCodeHandler(QrCodeActivity.this, getEventId()).handle(result)) {
                            QrCodeActivity.setScanLocked(true);
                            finish();
                        }
                    } else {
                        showToast(result.toString());
                        resumeScanning();
                    }
                } else {
                    // Outside leads mode, classification is ignored and every scan goes to
                    // QrCodeHandler.
                    new QrCodeHandler(QrCodeActivity.this, getEventId()).handle(result);
                }
            }
        });
    }

    public void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void resumeScanning() {
        // Static, and relies on qrCodeFragment having been assigned in onResume; it asks the
        // fragment to resume with a delay argument of 500.
        qrCodeFragment.resumeScanning(500);
    }

    public static boolean isFromLeads() {
        return fromLeads;
    }

    public static boolean isScanLocked() {
        return scanLocked;
    }

    public static void setScanLocked(boolean scanLocked) {
        QrCodeActivity.scanLocked = scanLocked;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // System bars shown while the window lacked focus are hidden again once focus returns.
        if(hasFocus) {
            hideSystemUi();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        hideSystemUi();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hideSystemUi() {
        // Hide the system bars where supported.
        if(DeviceUtils.isHoneycombOrLater()) {
            // These flags hide the status and navigation bars and lay the content out behind them,
            // so the camera view fills the screen.
            decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        }
    }

    /**
     * Check if the contents string is Base64-encoded or not
     */
    public boolean isBase64Encoded(String contents) {
        // The same "%3D" to "=" restoration the callers apply, so the test sees exactly what will
        // later be decoded.
        if(contents.contains("%3D")){
            contents=contents.replaceAll("%3D","=");
        }
        try {
            // Only whether decoding and UTF-8 conversion throw is tested. Any exception, such as
            // IllegalArgumentException from malformed base64, yields false, and the decoded text
            // is discarded.
            byte[] base64decodedBytes = Base64.decode(contents, Base64.DEFAULT);
            String decodedString = (new String(base64decodedBytes, "UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
