/*
 * Carries a list of friends together with a message and a total count.
 */
package com.galritec.chatomat.model;

import java.util.List;

public class Friendship {

    private String message;
    /**
     * The field is named items although its accessors call it friends, so a field-based mapper
     * such as Gson reads and writes it under "items".
     */
    private List<Friend> items;
    /**
     * Stored apart from items, so it is not derived from items.size() and the two can differ.
     */
    private int totalItems;

    public Friendship(String message, List<Friend> items, int totalItems) {
        this.message = message;
        this.items = items;
        this.totalItems = totalItems;
    }

    public List<Friend> getFriends() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setFriends(List<Friend> friends) {
        this.items = friends;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void settotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

}
