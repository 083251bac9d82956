package com.alsadex.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.d.b.ad;
import com.d.b.bb;

public final class ImageLoader {

    public static ad with(Context context) {
        return ad.a(context);
    }

    public static bb load(Context context, String url) {
        return with(context).a(url);
    }

    // top left pixel; only local images, as this runs on the caller's thread
    public static int getColor(String url, int def) {
        if (!url.startsWith("file:")) {
            return def;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 64;
        Bitmap bitmap = BitmapFactory.decodeFile(Uri.parse(url).getPath(), options);
        return bitmap == null ? def : 0xff000000 | bitmap.getPixel(0, 0);
    }
}
