/*
 * Holds only the fixed module name string "live".
 */
package com.alsadex.data.modules;

public class LiveRepository {

    public static String getModuleName() {
        return "live";
    }
}
