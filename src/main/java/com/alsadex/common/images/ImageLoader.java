/*
 * Returns Picasso's shared instance for the given context and nothing more.
 */
package com.alsadex.common.images;

import android.content.Context;

import com.squareup.picasso.Picasso;

public final class ImageLoader {

    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
