/*
 * Holds one Friend with two int status codes, friendStatus and blockedStatus. There is only the
 * default constructor, so both codes start at 0 and friendInfo at null until their setters run.
 */
package com.galritec.chatomat.model;

public class FriendAndBlockedStatus {
    private Friend friendInfo;
    private int friendStatus;
    private int blockedStatus;

    public int getBlockedStatus() {
        return blockedStatus;
    }

    public Friend getFriendInfo() {
        return friendInfo;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public void setBlockedStatus(int blockedStatus) {
        this.blockedStatus = blockedStatus;
    }

    public void setFriendInfo(Friend friendInfo) {
        this.friendInfo = friendInfo;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }
}
