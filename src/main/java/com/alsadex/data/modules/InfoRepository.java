/*
 * Holds only the fixed module name string "info".
 */
package com.alsadex.data.modules;

public class InfoRepository {

    public static String getModuleName() {
        return "info";
    }
}
