// Stands in for the obfuscated Picasso Target (com.d.b.ax).
package com.d.b;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ax {
    void a(Bitmap bitmap, ai from);

    void a(Drawable placeHolder);

    void b(Drawable error);
}
