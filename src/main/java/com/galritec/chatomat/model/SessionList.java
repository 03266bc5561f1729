/*
 * Groups a session list response: a message string, the single session held in myActiveSession,
 * and the separate list otherActiveSessions. Gson reads each entry of that list as a Session
 * object.
 */
package com.galritec.chatomat.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SessionList {

    /**
     * The annotation names the same JSON key as the field name.
     */
    @SerializedName("message")
    private String message;

    private Session myActiveSession;
    /**
     * Stored and returned as the same list reference with no copy made. It is null if never set,
     * so callers iterating it must check for null first.
     */
    private List<Session> otherActiveSessions;

    public SessionList(String message, Session myActiveSession, List<Session> otherActiveSessions) {
        this.message = message;
        this.myActiveSession = myActiveSession;
        this.otherActiveSessions = otherActiveSessions;
    }

    public String getMessage() {
        return message;
    }

    public Session getMyActiveSession() {
        return myActiveSession;
    }

    public List<Session> getOtherActiveSessions() {
        return otherActiveSessions;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMyActiveSession(Session myActiveSession) {
        this.myActiveSession = myActiveSession;
    }

    public void setOtherActiveSessions(List<Session> otherActiveSessions) {
        this.otherActiveSessions = otherActiveSessions;
    }
}
