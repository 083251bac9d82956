/*
 * Receiver of routed guri links, with one method per link kind. Each method takes the event id
 * from the link host, and ClickTracker calls them as well.
 */
package com.alsadex.guri;

public interface GuriTarget {
    boolean openLnsDetails(long targetEventId, String locationIdentifier, String lnsId);

    boolean openLnsList(long targetEventId, String locationIdentifier, String lnsCategoryId, String lnsSubCategoryId);

    boolean openLocation(long targetEventId, String locationIdentifier, String slug, float x, float y);
}
