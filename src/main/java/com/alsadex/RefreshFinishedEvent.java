/*
 * Empty marker class; only its type carries meaning to a receiver.
 */
package com.alsadex;

public class RefreshFinishedEvent {
}
