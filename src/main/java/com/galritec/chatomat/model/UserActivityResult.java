/*
 * Gson model of one page of friend requests. items holds only this page, while totalItems counts
 * every page. A caller has seen everything once the items gathered so far reach totalItems; for
 * example, 20 seen of 45 means more pages remain.
 */
package com.galritec.chatomat.model;

import java.util.List;

/**
 * One page of received friend requests, with the total count over all pages.
 */
public class UserActivityResult {
    private String message;
    /**
     * Null when the reply has no "items" key; it is stored and returned by reference.
     */
    private List<FriendRequest> items;
    private int totalItems;

    public UserActivityResult(String message, List<FriendRequest> items, int totalItems) {
        this.message = message;
        this.items = items;
        this.totalItems = totalItems;
    }

    public List<FriendRequest> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setItems(List<FriendRequest> items) {
        this.items = items;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }
}
