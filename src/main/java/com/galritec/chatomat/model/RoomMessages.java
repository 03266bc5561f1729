package com.galritec.chatomat.model;

import g6.b_2;

import java.util.List;

/**
 * Wraps the list of room messages. The list is stored and returned as the same reference that was
 * passed in, and it may be null.
 */
public class RoomMessages {
    @b_2("roomMessages")
    private List<RoomMessage> messageList;

    public RoomMessages(List<RoomMessage> messageList) {
        this.messageList = messageList;
    }

    public List<RoomMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<RoomMessage> messageList) {
        this.messageList = messageList;
    }
}
