/*
 * Holds only the fixed module name string "leads".
 */
package com.alsadex.data.modules;

public class LeadsRepository {

    public static String getModuleName() {
        return "leads";
    }
}
