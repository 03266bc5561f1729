/*
 * Holds one private chat message as a plain data object, built by one of four constructors or read
 * by Gson through the @SerializedName key mappings, then read and changed through getters and
 * setters. Besides text, sender, receiver and media fields it carries reply data and per-item
 * display state: download id and status, seekbar position and selection. No constructor sets that
 * display state. The two long constructors differ in which identifier they fill: one sets the int
 * id and the other the string messageId, so callers must read whichever one their building path
 * supplied. No accessor validates or derives a value; each passes its field through unchanged.
 */
package com.galritec.chatomat.model;

import com.google.gson.annotations.SerializedName;

public class PrivateMessage {
    /**
     * Numeric codes are kept as plain ints and the class never checks their range, so the meaning
     * of messageType, messageStatus and messageReplyStatus comes from the code that sets them.
     * progressPercent is set only by the two long constructors or its setter.
     */
    private int id, messageType, progressPercent, messageStatus, messageReplyStatus, senderSex;
    /**
     * downloadId, downloadStatus and seekbarPosition start at 0 and change only through their
     * setters, because no constructor takes them.
     */
    private int downloadId = 0;
    private int downloadStatus = 0;
    private int seekbarPosition = 0;
    private int privateVoiceDuration;
    /**
     * Every string starts null unless a constructor or setter fills it. mTime is separate from
     * timestamp, and it is what getTime and setTime read and write.
     */
    private String objectId, senderId, receiverId, friendId, myId, senderName, receiverName, friendName, message, mTime, imageUrl, thumbImageUrl, privateMediaName, privateThumbImageUrl, repliedMessageId, replyName, replyMessage, repliedUserId;
    /**
     * Gson fills this from the JSON key privateFileUrl, not privateMediaUrl, so the key and the
     * field name differ on purpose of the mapping.
     */
    @SerializedName("privateFileUrl")
    private String privateMediaUrl;
    /**
     * The JSON key time fills this boxed Long, not mTime. It stays null when the key is absent or
     * no constructor sets it, and unboxing a null into a long throws NullPointerException.
     */
    @SerializedName("time")
    private Long timestamp;
    /**
     * Read from the JSON key senderVerified. Because it is boxed, setVerified(null) makes
     * getVerified return null.
     */
    @SerializedName("senderVerified")
    private Boolean verified = false;


    /**
     * No constructor touches this flag, so it is false until setSelectedStatus changes it.
     */
    private boolean selectedStatus;

    /**
     * Declared among the fields, but it is an ordinary setter with no null check.
     */
    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    /**
     * The JSON key _id fills this string identifier. The int-id constructor leaves it null, while
     * the next constructor sets it.
     */
    @SerializedName("_id")
    private String messageId;

    /**
     * Fills every field except messageId, senderSex, verified and the download, seekbar and
     * selection state. messageId stays null, so an object built here is identified only by the int
     * id.
     */
    public PrivateMessage(int id, String objectId, String senderId, String receiverId, String friendId, String myId, String senderName, String receiverName, String friendName, String message, Long timestamp, String mTime, String imageUrl, String thumbImageUrl, String privateMediaName, String privateThumbImageUrl, String privateMediaUrl, int privateVoiceDuration, int messageType, int messageStatus, int messageReplyStatus, String repliedMessageId, String replyName, String replyMessage, String repliedUserId, int progressPercent) {
        this.id = id;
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
        this.privateMediaName = privateMediaName;
        this.privateThumbImageUrl = privateThumbImageUrl;
        this.privateMediaUrl = privateMediaUrl;
        this.privateVoiceDuration = privateVoiceDuration;
        this.messageType = messageType;
        this.messageStatus = messageStatus;
        this.messageReplyStatus = messageReplyStatus;
        this.repliedMessageId = repliedMessageId;
        this.replyName = replyName;
        this.replyMessage = replyMessage;
        this.repliedUserId = repliedUserId;
        this.progressPercent = progressPercent;
    }

    /**
     * Matches the int-id constructor, but takes the string messageId and senderSex in place of id,
     * which stays 0. For example, a message built here with messageId "a1" returns getId() 0 and
     * getMessageId() "a1".
     */
    public PrivateMessage(String messageId, String objectId, String senderId, String receiverId, String friendId, String myId, String senderName, String receiverName, String friendName, String message, Long timestamp, String mTime, String imageUrl, String thumbImageUrl, String privateMediaName, String privateThumbImageUrl, String privateMediaUrl, int privateVoiceDuration, int messageType, int messageStatus, int messageReplyStatus, String repliedMessageId, String replyName, String replyMessage, String repliedUserId, int senderSex, int progressPercent) {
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
        this.privateMediaName = privateMediaName;
        this.privateVoiceDuration = privateVoiceDuration;
        this.privateThumbImageUrl = privateThumbImageUrl;
        this.privateMediaUrl = privateMediaUrl;
        this.messageType = messageType;
        this.messageStatus = messageStatus;
        this.messageReplyStatus = messageReplyStatus;
        this.repliedMessageId = repliedMessageId;
        this.replyName = replyName;
        this.replyMessage = replyMessage;
        this.repliedUserId = repliedUserId;
        this.senderSex = senderSex;
        this.progressPercent = progressPercent;
    }

    /**
     * Minimal form that sets only the text, timestamp and type. Every id, name, URL and reply
     * field is null, and every other int is 0.
     */
    public PrivateMessage(String message, Long timestamp, int messageType) {
        this.message = message;
        this.timestamp = timestamp;
        this.messageType = messageType;
    }

    /**
     * Builds a reply from the text, the reply fields and the display string mTime. It leaves
     * timestamp null, so getTimestamp returns null for such a message.
     */
    public PrivateMessage(String message, int messageReplyStatus, String repliedMessageId, String replyName, String replyMessage, String repliedUserId, String mTime) {
        this.message = message;
        this.messageReplyStatus = messageReplyStatus;
        this.repliedMessageId = repliedMessageId;
        this.replyName = replyName;
        this.replyMessage = replyMessage;
        this.repliedUserId = repliedUserId;
        this.mTime = mTime;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public int getDownloadStatus() {
        return downloadStatus;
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

    public String getPrivateMediaName() {
        return privateMediaName;
    }

    public String getPrivateMediaUrl() {
        return privateMediaUrl;
    }

    public String getPrivateThumbImageUrl() {
        return privateThumbImageUrl;
    }

    public int getPrivateVoiceDuration() {
        return privateVoiceDuration;
    }

    public int getProgressPercent() {
        return progressPercent;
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

    public int getSeekbarPosition() {
        return seekbarPosition;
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
     * Returns the string mTime, not the Long that the JSON key time fills.
     */
    public String getTime() {
        return mTime;
    }

    /**
     * May be null, as it is for a message built by the reply constructor.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * Starts as false and is replaced by whatever Gson or setVerified supplies.
     */
    public Boolean getVerified() {
        return verified;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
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

    public void setPrivateMediaName(String privateMediaName) {
        this.privateMediaName = privateMediaName;
    }

    public void setPrivateMediaUrl(String privateMediaUrl) {
        this.privateMediaUrl = privateMediaUrl;
    }

    public void setPrivateThumbImageUrl(String privateThumbImageUrl) {
        this.privateThumbImageUrl = privateThumbImageUrl;
    }

    public void setPrivateVoiceDuration(int privateVoiceDuration) {
        this.privateVoiceDuration = privateVoiceDuration;
    }

    public void setProgressPercent(int progressPercent) {
        this.progressPercent = progressPercent;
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

    /**
     * Stores the position under a different parameter name, with no bounds check.
     */
    public void setSeekbarPosition(int position) {
        seekbarPosition = position;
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
     * Writes mTime only. timestamp is left as it was, so the two values can disagree.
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
