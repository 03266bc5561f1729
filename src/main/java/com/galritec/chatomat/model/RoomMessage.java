/*
 * Holds one chat-room message as a plain data object, built by one of three constructors or read
 * by Gson through the @SerializedName key mappings. It shares most fields with the private message
 * class and adds roomId and privateImageUrl. It has no voice, media-name, download, progress or
 * verified state. The two long constructors differ in identifier: one sets the int id, and the
 * other sets the string messageId and senderSex. Every accessor passes its field through
 * unchanged.
 */
package com.galritec.chatomat.model;

import com.google.gson.annotations.SerializedName;

public class RoomMessage {

    /**
     * Int codes with no range checks. senderSex is set only by the messageId constructor or its
     * setter, so it stays 0 for messages built by the other constructors.
     */
    private int id, messageType, messageStatus, messageReplyStatus, senderSex;
    /**
     * Every string starts null unless filled. roomId is the only string that all three
     * constructors set, and mTime is separate from timestamp.
     */
    private String objectId, senderId, receiverId, friendId, myId, senderName, receiverName, friendName, message, mTime, imageUrl, thumbImageUrl, privateImageUrl, repliedMessageId, replyName, replyMessage, repliedUserId, roomId;
    /**
     * The JSON key time fills this boxed Long rather than mTime. It is null when the key is absent
     * or when the reply constructor built the object.
     */
    @SerializedName("time")
    private Long timestamp;
    /**
     * No constructor sets this flag, so it is false until setSelectedStatus changes it.
     */
    private boolean selectedStatus;

    /**
     * The JSON key _id fills this. The int-id constructor leaves it null.
     */
    @SerializedName("_id")
    private String messageId;

    /**
     * Leaves messageId null and senderSex 0, so a message built here is identified by id and
     * roomId.
     */
    public RoomMessage(int id, String roomId, String objectId, String senderId, String receiverId, String friendId, String myId, String senderName, String receiverName, String friendName, String message, Long timestamp, String mTime, String imageUrl, String thumbImageUrl, String privateImageUrl, int messageType, int messageStatus, int messageReplyStatus, String repliedMessageId, String replyName, String replyMessage, String repliedUserId) {
        this.id = id;
        this.roomId = roomId;
        this.objectId = objectId;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.friendId = friendId;
        this.myId = myId;
        this.senderName = senderName;
        this.receiverName = receiverName;
        this.friendName = friendName;
        this.message = message;
        this.timestamp = timestamp;
        this.mTime = mTime;
        this.imageUrl = imageUrl;
        this.thumbImageUrl = thumbImageUrl;
        this.privateImageUrl = privateImageUrl;
        this.messageType = messageType;
        this.messageStatus = messageStatus;
        this.messageReplyStatus = messageReplyStatus;
        this.repliedMessageId = repliedMessageId;
        this.replyName = replyName;
        this.replyMessage = replyMessage;
        this.repliedUserId = repliedUserId;
    }

    /**
     * roomId comes first and messageId second, and id stays 0. Both are Strings, so swapping the
     * first two arguments still compiles but stores each value in the other's field.
     */
    public RoomMessage(String roomId, String messageId, String objectId, String senderId, String receiverId, String friendId, String myId, String senderName, String receiverName, String friendName, String message, Long timestamp, String mTime, String imageUrl, String thumbImageUrl, String privateImageUrl, int messageType, int messageStatus, int messageReplyStatus, String repliedMessageId, String replyName, String replyMessage, String repliedUserId, int senderSex) {
        this.roomId = roomId;
        this.messageId = messageId;
        this.objectId = objectId;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.friendId = friendId;
        this.myId = myId;
        this.senderName = senderName;
        this.receiverName = receiverName;
        this.friendName = friendName;
        this.message = message;
        this.timestamp = timestamp;
        this.mTime = mTime;
        this.imageUrl = imageUrl;
        this.thumbImageUrl = thumbImageUrl;
        this.privateImageUrl = privateImageUrl;
        this.messageType = messageType;
        this.messageStatus = messageStatus;
        this.messageReplyStatus = messageReplyStatus;
        this.repliedMessageId = repliedMessageId;
        this.replyName = replyName;
        this.replyMessage = replyMessage;
        this.repliedUserId = repliedUserId;
        this.senderSex = senderSex;
    }

    /**
     * Reply form that sets only the room, the text and the reply fields. timestamp and mTime both
     * stay null, so getTimestamp and getTime return null for such a message.
     */
    public RoomMessage(String roomId, String message, int messageReplyStatus, String repliedMessageId, String replyName, String replyMessage, String repliedUserId) {
        this.roomId = roomId;
        this.message = message;
        this.messageReplyStatus = messageReplyStatus;
        this.repliedMessageId = repliedMessageId;
        this.replyName = replyName;
        this.replyMessage = replyMessage;
        this.repliedUserId = repliedUserId;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getMessageReplyStatus() {
        return messageReplyStatus;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMyId() {
        return myId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getPrivateImageUrl() {
        return privateImageUrl;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getRepliedMessageId() {
        return repliedMessageId;
    }

    public String getRepliedUserId() {
        return repliedUserId;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    public String getReplyName() {
        return replyName;
    }

    public String getRoomId() {
        return roomId;
    }

    public boolean isSelectedStatus() {
        return selectedStatus;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getSenderSex() {
        return senderSex;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    /**
     * Returns the string mTime, not the Long timestamp.
     */
    public String getTime() {
        return mTime;
    }

    /**
     * Boxed and may be null, as it is after the reply constructor. Unboxing a null into a long
     * throws NullPointerException.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageReplyStatus(int messageReplyStatus) {
        this.messageReplyStatus = messageReplyStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setPrivateImageUrl(String privateImageUrl) {
        this.privateImageUrl = privateImageUrl;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setRepliedMessageId(String repliedMessageId) {
        this.repliedMessageId = repliedMessageId;
    }

    public void setRepliedUserId(String repliedUserId) {
        this.repliedUserId = repliedUserId;
    }

    public void setReplyMessage(String replyMessage) {
        this.replyMessage = replyMessage;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSelectedStatus(boolean selectedStatus) {
        this.selectedStatus = selectedStatus;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderSex(int senderSex) {
        this.senderSex = senderSex;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    /**
     * Changes mTime only. timestamp is left as it was.
     */
    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    /**
     * Accepts null, which later makes getTimestamp return null.
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
