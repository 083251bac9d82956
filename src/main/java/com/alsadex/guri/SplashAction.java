/*
 * Action for splash links that exposes their query parameters through SplashParams.
 */
package com.alsadex.guri;

public class SplashAction extends GUriAction {

    SplashAction(GUri guri) {
        super(guri);
    }

    public SplashParams getParams() {
        return new SplashParams(guri.uri);
    }
}
