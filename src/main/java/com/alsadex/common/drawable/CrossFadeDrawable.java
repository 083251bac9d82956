/*
 * TransitionDrawable with cross-fade enabled that starts with the same drawable in both layers.
 */
package com.alsadex.common.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class CrossFadeDrawable extends TransitionDrawable {

    public CrossFadeDrawable(Drawable drawable) {
        super(new Drawable[]{drawable, drawable});
        setCrossFadeEnabled(true);
    }

    /**
     * The shown end layer moves to the start slot and the new drawable goes last, so each fade
     * continues from the previous image.
     */
    public void crossFadeTo(Drawable drawable, int ms) {
        setDrawable(0, getDrawable(1));
        setDrawable(1, drawable);
        startTransition(ms);
    }
}
