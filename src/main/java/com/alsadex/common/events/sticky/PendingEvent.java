/*
 * Empty marker class; only its type carries meaning to a receiver.
 */
package com.alsadex.common.events.sticky;

public class PendingEvent {
}
