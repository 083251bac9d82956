/*
 * Holds only the fixed module name string "myvisit".
 */
package com.alsadex.data.modules;

public class MyVisitRepository {

    public static String getModuleName() {
        return "myvisit";
    }
}
