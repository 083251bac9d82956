/*
 * Holds only the fixed module name string "photobooth".
 */
package com.alsadex.data.modules;

public class PhotoboothRepository {

    public static String getModuleName() {
        return "photobooth";
    }
}
