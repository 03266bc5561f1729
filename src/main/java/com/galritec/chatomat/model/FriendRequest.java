/*
 * Holds one friend request in a form Gson can map, where annotations take the requester fields
 * from short JSON keys such as "_id", "name", "age" and "sex", while requestedId, time and
 * progressBarVisibility use their own field names as keys. Two constructors set the same fields
 * and differ only in whether progressBarVisibility is passed in or starts at 0. Every field also
 * has a plain getter and setter, so a request stays fully mutable after it is built.
 */
package com.galritec.chatomat.model;

import com.google.gson.annotations.SerializedName;

public class FriendRequest {
    /**
     * Kept as a String, not a number, so whatever text the "age" key carries is stored unchanged.
     */
    @SerializedName("age")
    private String requesterAge;

    /**
     * The "_id" key fills the requester's id; the requested side has no annotation and reads from
     * "requestedId".
     */
    @SerializedName("_id")
    private String requesterId;

    /**
     * An int code whose values this class gives no meaning to and does not range-check.
     */
    @SerializedName("sex")
    private int requesterSex;

    /**
     * An int rather than a boolean, so any value passed in or set later is stored as is.
     */
    private int progressBarVisibility;
    private long time;

    @SerializedName("imageUrl")
    private String requesterImageUrl;

    private String requestedId;

    @SerializedName("name")
    private String requesterName;

    @SerializedName("thumbImageUrl")
    private String requesterThumbImageUrl;

    /**
     * Sets every field from its arguments except progressBarVisibility, which it fixes at 0; use
     * the nine-argument form to choose another starting value.
     */
    public FriendRequest(String requestedId, String requesterId, String requesterName, String requesterAge, int requesterSex, String requesterImageUrl, String requesterThumbImageUrl, long time) {
        this.progressBarVisibility = 0;
        this.requestedId = requestedId;
        this.requesterId = requesterId;
        this.requesterName = requesterName;
        this.requesterAge = requesterAge;
        this.requesterSex = requesterSex;
        this.requesterImageUrl = requesterImageUrl;
        this.requesterThumbImageUrl = requesterThumbImageUrl;
        this.time = time;
    }

    public FriendRequest(String requestedId, String requesterId, String requesterName, String requesterAge, int requesterSex, String requesterImageUrl, String requesterThumbImageUrl, long time, int progressBarVisibility) {
        this.requestedId = requestedId;
        this.requesterId = requesterId;
        this.requesterName = requesterName;
        this.requesterAge = requesterAge;
        this.requesterSex = requesterSex;
        this.requesterImageUrl = requesterImageUrl;
        this.requesterThumbImageUrl = requesterThumbImageUrl;
        this.time = time;
        this.progressBarVisibility = progressBarVisibility;
    }

    public int getProgressBarVisibility() {
        return progressBarVisibility;
    }

    public String getRequestedId() {
        return requestedId;
    }

    public String getRequesterAge() {
        return requesterAge;
    }

    public String getRequesterId() {
        return requesterId;
    }

    public String getRequesterImageUrl() {
        return requesterImageUrl;
    }

    public String getRequesterName() {
        return requesterName;
    }

    public int getRequesterSex() {
        return requesterSex;
    }

    public String getRequesterThumbImageUrl() {
        return requesterThumbImageUrl;
    }

    public long getTime() {
        return time;
    }

    public void setProgressBarVisibility(int progressBarVisibility) {
        this.progressBarVisibility = progressBarVisibility;
    }

    public void setRequestedId(String requestedId) {
        this.requestedId = requestedId;
    }

    public void setRequesterAge(String requesterAge) {
        this.requesterAge = requesterAge;
    }

    public void setRequesterId(String requesterId) {
        this.requesterId = requesterId;
    }

    public void setRequesterImageUrl(String requesterImageUrl) {
        this.requesterImageUrl = requesterImageUrl;
    }

    public void setRequesterName(String requesterName) {
        this.requesterName = requesterName;
    }

    public void setRequesterSex(int requesterSex) {
        this.requesterSex = requesterSex;
    }

    public void setRequesterThumbImageUrl(String requesterThumbImageUrl) {
        this.requesterThumbImageUrl = requesterThumbImageUrl;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
