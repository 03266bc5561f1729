/*
 * Wraps one list of Friend objects in the field onlineUsers, set by the constructor or setter and
 * handed back as the same reference.
 */
package com.galritec.chatomat.model;

import java.util.List;

public class GroupUserList {
    private List<Friend> onlineUsers;

    public GroupUserList(List<Friend> onlineUsers) {
        this.onlineUsers = onlineUsers;
    }

    public List<Friend> getOnlineUsers() {
        return onlineUsers;
    }

    public void setOnlineUsers(List<Friend> onlineUsers) {
        this.onlineUsers = onlineUsers;
    }
}
