/*
 * Mutable holder for one row of a chat list: the sender and receiver ids, the friend shown, the
 * last message with its time, the unread count, and per-row UI state for online status and typing.
 * The three constructors differ only in whether they set verified, timestamp, or neither. Fields
 * not passed keep Java defaults, except verified, which falls back to false. The typing timer is a
 * public field that also has a getter and setter, so callers can reach it either way.
 */
package com.galritec.chatomat.model;

import android.os.CountDownTimer;

public class ChatListItem {
    private String senderId;
    /**
     * Stays false with the constructors that take no verified value; the first constructor can
     * still store null, since it takes a boxed Boolean.
     */
    private Boolean verified = false;
    /**
     * No constructor sets it, so it is false until setOnlineStatusVisibility is called.
     */
    private boolean onlineStatusVisibility;
    private String receiverId;
    private String friendId;
    private String myId;
    private String name;
    private String imageUrl;
    private String thumbImageUrl;
    private String lastMessage;
    /**
     * Boxed, so it stays null with the constructor that takes no timestamp; unboxing it then
     * throws NullPointerException.
     */
    private Long timestamp;
    /**
     * Text form of the time, held apart from the numeric timestamp and exposed as getTime and
     * setTime.
     */
    private String mTime;
    /**
     * The unread count is kept as a String, not a number, so callers must parse it before doing
     * arithmetic.
     */
    private String newMessageCount;
    private int friendSex;
    private boolean isTypingVisibility;
    /**
     * Each item carries its own typing timer; it is null until set.
     */
    public CountDownTimer isTypingCountDownTimer;

    /**
     * The only constructor that sets verified; passing null replaces the false default with null.
     */
    public ChatListItem(String senderId,
                        Boolean verified,
                        String receiverId,
                        String friendId,
                        String myId,
                        String name,
                        String imageUrl,
                        String thumbImageUrl,
                        String lastMessage,
                        Long timestamp,
                        String time,
                        String newMessageCount,
                        int friendSex) {
        this.senderId = senderId;
        this.verified = verified;
        this.receiverId = receiverId;
        this.friendId = friendId;
        this.myId = myId;
        this.name = name;
        this.imageUrl = imageUrl;
        this.thumbImageUrl = thumbImageUrl;
        this.lastMessage = lastMessage;
        this.timestamp = timestamp;
        this.mTime = time;
        this.newMessageCount = newMessageCount;
        this.friendSex = friendSex;
    }

    /**
     * Matches the first constructor but without verified, which keeps its false default.
     */
    public ChatListItem(String senderId,
                        String receiverId,
                        String friendId,
                        String myId,
                        String name,
                        String imageUrl,
                        String thumbImageUrl,
                        String lastMessage,
                        Long timestamp,
                        String time,
                        String newMessageCount,
                        int friendSex) {
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.friendId = friendId;
        this.myId = myId;
        this.name = name;
        this.imageUrl = imageUrl;
        this.thumbImageUrl = thumbImageUrl;
        this.lastMessage = lastMessage;
        this.timestamp = timestamp;
        this.mTime = time;
        this.newMessageCount = newMessageCount;
        this.friendSex = friendSex;
    }

    /**
     * Takes no timestamp, so getTimestamp returns null for items built this way.
     */
    public ChatListItem(String senderId,
                        String receiverId,
                        String friendId,
                        String myId,
                        String name,
                        String imageUrl,
                        String thumbImageUrl,
                        String lastMessage,
                        String time,
                        String newMessageCount,
                        int friendSex) {
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.friendId = friendId;
        this.myId = myId;
        this.name = name;
        this.imageUrl = imageUrl;
        this.thumbImageUrl = thumbImageUrl;
        this.lastMessage = lastMessage;
        this.mTime = time;
        this.newMessageCount = newMessageCount;
        this.friendSex = friendSex;
    }




    public String getFriendId() {
        return friendId;
    }

    public int getFriendSex() {
        return friendSex;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the same object as the public field.
     */
    public CountDownTimer getIsTypingCountDownTimer() {
        return isTypingCountDownTimer;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getMyId() {
        return myId;
    }

    public String getName() {
        return name;
    }

    public String getNewMessageCount() {
        return newMessageCount;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public String getTime() {
        return mTime;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Boolean getVerified() {
        return verified;
    }

    public boolean isOnlineStatusVisibility() {
        return onlineStatusVisibility;
    }

    /**
     * Reads the flag that setTypingVisibility writes; the getter and setter names differ.
     */
    public boolean isTypingVisibility() {
        return isTypingVisibility;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setFriendSex(int friendSex) {
        this.friendSex = friendSex;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsTypingCountDownTimer(CountDownTimer isTypingCountDownTimer) {
        this.isTypingCountDownTimer = isTypingCountDownTimer;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewMessageCount(String newMessageCount) {
        this.newMessageCount = newMessageCount;
    }

    public void setOnlineStatusVisibility(boolean onlineStatusVisibility) {
        this.onlineStatusVisibility = onlineStatusVisibility;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public void setTime(String time) {
        this.mTime = time;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTypingVisibility(boolean typingVisibility) {
        isTypingVisibility = typingVisibility;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    /**
     * Leaves out verified, mTime, the online and typing flags and the timer.
     */
    @Override
    public String toString() {
        return "ChatListItem{" +
                "senderId='" + senderId + '\'' +
                ", receiverId='" + receiverId + '\'' +
                ", friendId='" + friendId + '\'' +
                ", myId='" + myId + '\'' +
                ", name='" + name + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", thumbImageUrl='" + thumbImageUrl + '\'' +
                ", lastMessage='" + lastMessage + '\'' +
                ", timestamp=" + timestamp +
                ", newMessageCount='" + newMessageCount + '\'' +
                ", friendSex=" + friendSex +
                '}';
    }


}
