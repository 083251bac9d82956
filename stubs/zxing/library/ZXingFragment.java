// Stands in for the ZXing camera fragment: frames come through onFrame(Bitmap) instead of a camera.
package zxing.library;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class ZXingFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnScanListener callback;
    private boolean paused;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getActivity());
    }

    // Like a camera, scanning starts again when the screen resumes.
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    public void setOnScanListener(OnScanListener callback) {
        this.callback = callback;
    }

    public void resumeScanning(int ms) {
        handler.postDelayed(() -> paused = false, ms);
    }

    public boolean onFrame(Bitmap frame) {
        if (paused || callback == null) {
            return false;
        }
        int w = frame.getWidth();
        int h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
        } catch (NotFoundException e) {
            return false;
        }
        paused = true;
        callback.onScan(result, frame, 1f);
        return true;
    }
}
