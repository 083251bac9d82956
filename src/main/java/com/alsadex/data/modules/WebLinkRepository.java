/*
 * Holds only the fixed module name string "weblink".
 */
package com.alsadex.data.modules;

public class WebLinkRepository {

    public static String getModuleName() {
        return "weblink";
    }
}
