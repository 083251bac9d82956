/*
 * Serializable value holding the title of a voted item; VoteTask reads the title to log the vote
 * and to build its confirmation toast.
 */
package com.alsadex.entities;

import java.io.Serializable;

public class VoteItem implements Serializable {
    private final String title;

    public VoteItem(String id, String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
