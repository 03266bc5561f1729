/*
 * Groups a list of Friend users with an applied filter, a last-seen value and a message. With no
 * declared constructor, every field starts null until setters or deserialization fill it.
 */
package com.galritec.chatomat.model;

import java.util.List;

public class MemberList {
    private OnlineUserFilters appliedFilter;
    /**
     * Held as a String, not a Date, so any parsing or formatting is left to callers.
     */
    private String lastSeenDate;
    private String message;
    private List<Friend> users;

    public OnlineUserFilters getAppliedFilter() {
        return appliedFilter;
    }

    public String getLastSeenDate() {
        return lastSeenDate;
    }

    public String getMessage() {
        return message;
    }

    public List<Friend> getUsers() {
        return users;
    }

    public void setAppliedFilter(OnlineUserFilters appliedFilter) {
        this.appliedFilter = appliedFilter;
    }

    public void setLastSeenDate(String lastSeenDate) {
        this.lastSeenDate = lastSeenDate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUsers(List<Friend> users) {
        this.users = users;
    }
}
