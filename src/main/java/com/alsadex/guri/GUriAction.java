/*
 * Base action returned by GUri.getAction; it exposes the link's event id, and SplashAction adds
 * the splash parameters.
 */
package com.alsadex.guri;

public class GUriAction {
    final GUri guri;

    GUriAction(GUri guri) {
        this.guri = guri;
    }

    public long getEvent() {
        return guri.getEvent();
    }
}
