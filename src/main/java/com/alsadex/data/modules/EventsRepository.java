/*
 * Supplies two fixed module name strings, eventslist and externalevent.
 */
package com.alsadex.data.modules;

public class EventsRepository {

    public static String getEventsListModuleName() {
        return "eventslist";
    }

    public static String getExternalEventModuleName() {
        return "externalevent";
    }
}
