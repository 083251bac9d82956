/*
 * Holds only the fixed module name string "media".
 */
package com.alsadex.data.modules;

public class MediaRepository {

    public static String getModuleName() {
        return "media";
    }
}
