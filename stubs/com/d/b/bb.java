// Stands in for the obfuscated Picasso RequestCreator (com.d.b.bb): hands on to Picasso 2.5.2.
package com.d.b;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

public class bb {
    // Picasso holds targets weakly: each adapter stays here until it has delivered.
    private static final Set<Target> PENDING = new HashSet<>();
    private final RequestCreator request;

    bb(RequestCreator request) {
        this.request = request;
    }

    public bb a(int w, int h) {
        request.resize(w, h);
        return this;
    }

    public bb c() {
        request.centerCrop();
        return this;
    }

    public void g() {
        request.fetch();
    }

    public void a(final ax target) {
        Target t = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                PENDING.remove(this);
                target.a(bitmap, ai.valueOf(from.name()));
            }

            @Override
            public void onBitmapFailed(Drawable error) {
                PENDING.remove(this);
                target.b(error);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolder) {
                target.a(placeHolder);
            }
        };
        PENDING.add(t);
        request.into(t);
    }
}
