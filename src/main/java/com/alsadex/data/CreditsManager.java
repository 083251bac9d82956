/*
 * Holds only the fixed module name string "credits".
 */
package com.alsadex.data;

public class CreditsManager {

    public static String getModuleName() {
        return "credits";
    }
}
