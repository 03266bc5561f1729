/*
 * Plain value holder for the three filter fields. Gson or the constructor fills them, and the
 * getters return them unchanged, with no check of the age range or gender text.
 */
package com.galritec.chatomat.model;

/**
 * The filter the server applied to the online-user list, echoed back with the page.
 */
public class OnlineUserFilters {
    private boolean onlineStatus;
    /**
     * ageRange and gender are kept as the server's text; nothing here parses or validates them.
     */
    private String ageRange;
    private String gender;

    public OnlineUserFilters(boolean onlineStatus, String ageRange, String gender) {
        this.onlineStatus = onlineStatus;
        this.ageRange = ageRange;
        this.gender = gender;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public String getGender() {
        return gender;
    }

    public boolean getOnlineStatus() {
        return onlineStatus;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
