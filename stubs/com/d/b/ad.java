// Stands in for the obfuscated Picasso (com.d.b.ad): hands on to Picasso 2.5.2.
package com.d.b;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class ad {
    private final Picasso picasso;

    private ad(Picasso picasso) {
        this.picasso = picasso;
    }

    public static ad a(Context context) {
        return new ad(Picasso.with(context));
    }

    public bb a(String url) {
        return new bb(picasso.load(url));
    }

    public bb a(int resId) {
        return new bb(picasso.load(resId));
    }
}
