/*
 * Holds only the fixed module name string "weblinkbis".
 */
package com.alsadex.data.modules;

public class WebLinkBisRepository {

    public static String getModuleName() {
        return "weblinkbis";
    }
}
