/*
 * Immutable pair of title and message describing a network error for display.
 */
package com.alsadex.common.events.sync;

public class NetworkErrorEvent {
    public final String title;
    public final String message;

    public NetworkErrorEvent(String title, String message) {
        this.title = title;
        this.message = message;
    }
}
