/*
 * Bundles a message, a list of PrivateMessage objects and a count. With no declared constructor,
 * the fields stay null or 0 until setters or deserialization fill them.
 */
package com.galritec.chatomat.model;

import java.util.List;

public class OfflinePvMessages {
    private String message;
    private List<PrivateMessage> pvMessages;
    /**
     * Stored separately and not taken from pvMessages.size(), so the two can differ.
     */
    private int pvMessagesCount;

    public String getMessage() {
        return message;
    }

    public List<PrivateMessage> getPvMessages() {
        return pvMessages;
    }

    public int getPvMessagesCount() {
        return pvMessagesCount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPvMessages(List<PrivateMessage> pvMessages) {
        this.pvMessages = pvMessages;
    }

    public void setPvMessagesCount(int pvMessagesCount) {
        this.pvMessagesCount = pvMessagesCount;
    }
}
