/*
 * Thin wrappers over Picasso, plus getColor, which samples one pixel of a local image file.
 */
package com.alsadex.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class ImageLoader {

    public static Picasso with(Context context) {
        return Picasso.with(context);
    }

    public static RequestCreator load(Context context, String url) {
        return with(context).load(url);
    }

    // top left pixel; only local images, as this runs on the caller's thread
    public static int getColor(String url, int def) {
        if (!url.startsWith("file:")) {
            return def;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at 1/64 of each dimension, e.g. 1280x960 becomes 20x15, which keeps the
        // synchronous decode cheap.
        options.inSampleSize = 64;
        Bitmap bitmap = BitmapFactory.decodeFile(Uri.parse(url).getPath(), options);
        // OR-ing 0xff000000 makes the colour opaque; a file that fails to decode returns def.
        return bitmap == null ? def : 0xff000000 | bitmap.getPixel(0, 0);
    }
}
