// Stands in for the obfuscated ZXing scanner callback (zxing.library.a_2).
package zxing.library;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface a_2 {
    void a(Result result, Bitmap barcode, float scaleFactor);
}
