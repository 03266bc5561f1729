/*
 * Carries the outcome of a report, read from JSON or built by the constructor: a text message, an
 * int type, fine and reward amounts, a restriction length in hours and a long time. messageId is
 * filled from the JSON key _id. No accessor checks or converts a value.
 */
package com.galritec.chatomat.model;

import com.google.gson.annotations.SerializedName;

public class ReportResult {

    /**
     * Plain ints with no range checks. Being primitives, they read 0 rather than null when a value
     * was never supplied.
     */
    private int fine, reward, restrictionHour, type;
    /**
     * Unlike the boxed timestamp in the message classes, this is a primitive long, so it reads 0
     * rather than null when a value was never supplied.
     */
    private long time;
    private String message;

    @SerializedName("_id")
    private String messageId;

    public ReportResult(String messageId, String message, int type, int fine, int reward, int restrictionHour, long time) {
        this.messageId = messageId;
        this.message = message;
        this.type = type;
        this.fine = fine;
        this.reward = reward;
        this.restrictionHour = restrictionHour;
        this.time = time;
    }

    public int getFine() {
        return fine;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getRestrictionHour() {
        return restrictionHour;
    }

    public int getReward() {
        return reward;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setFine(int fine) {
        this.fine = fine;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setRestrictionHour(int restrictionHour) {
        this.restrictionHour = restrictionHour;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
