/*
 * Deferred step returned by GuriRoute.getHandler that applies a parsed link to a GuriTarget.
 */
package com.alsadex.guri;

public interface GuriHandler {
    boolean handle(GuriTarget target);
}
