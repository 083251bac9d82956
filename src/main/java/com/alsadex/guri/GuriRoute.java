/*
 * Turns a guri link into a GuriHandler. getHandler reads the kind and ids from the path and
 * returns a lambda that calls the matching GuriTarget method, or null when the link cannot be
 * routed.
 */
package com.alsadex.guri;

import android.net.Uri;

import java.util.List;

public class GuriRoute {
    private final GUri guri;

    private GuriRoute(Uri uri) {
        guri = GUri.fromUri(uri);
    }

    public static GuriRoute parse(Uri uri) {
        return new GuriRoute(uri);
    }

    public boolean isSupported() {
        return getHandler() != null;
    }

    public GuriHandler getHandler() {
        final List<String> p = guri.uri.getPathSegments();
        final long event = guri.getEvent();
        if (!guri.isGuri() || p.size() < 3) {
            return null;
        }
        switch (p.get(0)) {
            case "lns":
                return t -> t.openLnsDetails(event, p.get(1), p.get(2));
            case "lnslist":
                return t -> t.openLnsList(event, p.get(1), p.get(2), p.size() > 3 ? p.get(3) : null);
            case "location":
                return t -> t.openLocation(event, p.get(1), p.get(2), coordinate("x"), coordinate("y"));
            default:
                return null;
        }
    }

    /**
     * A missing parameter makes parseFloat throw NullPointerException, and a malformed one throws
     * NumberFormatException. Both are RuntimeExceptions, so either case yields 0.
     */
    private float coordinate(String name) {
        try {
            return Float.parseFloat(guri.uri.getQueryParameter(name));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
