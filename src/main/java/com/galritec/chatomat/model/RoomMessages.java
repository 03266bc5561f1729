/*
 * Wraps the list of room messages that Gson reads from the JSON key roomMessages.
 */
package com.galritec.chatomat.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoomMessages {
    @SerializedName("roomMessages")
    private List<RoomMessage> messageList;

    public RoomMessages(List<RoomMessage> messageList) {
        this.messageList = messageList;
    }

    /**
     * Returns the stored list itself, so any change made through it also changes this object's
     * list.
     */
    public List<RoomMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<RoomMessage> messageList) {
        this.messageList = messageList;
    }
}
