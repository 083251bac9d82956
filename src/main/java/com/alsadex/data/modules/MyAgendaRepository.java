/*
 * Holds only the fixed module name string "myagenda".
 */
package com.alsadex.data.modules;

public class MyAgendaRepository {

    public static String getModuleName() {
        return "myagenda";
    }
}
