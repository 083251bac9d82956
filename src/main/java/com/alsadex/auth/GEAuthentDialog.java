/*
 * Holds a module name in a static field set through setModule.
 */
package com.alsadex.auth;

public class GEAuthentDialog {
    static String module;

    public static void setModule(String moduleName) {
        module = moduleName;
    }
}
