// Stands in for the ZXing camera scanner's callback: gets each decoded code.
package zxing.library;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface OnScanListener {
    void onScan(Result result, Bitmap barcode, float scaleFactor);
}
