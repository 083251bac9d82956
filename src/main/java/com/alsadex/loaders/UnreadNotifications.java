/*
 * Immutable count of unread notifications, received by HomeFragment from the event bus.
 */
package com.alsadex.loaders;

public class UnreadNotifications {
    public final int count;

    public UnreadNotifications(int count) {
        this.count = count;
    }
}
