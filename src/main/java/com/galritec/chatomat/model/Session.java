/*
 * Describes one login session: a string id read from the JSON key _id, plus the device name, ip,
 * location and creation time. All fields are strings and are passed through unchanged.
 */
package com.galritec.chatomat.model;

import com.google.gson.annotations.SerializedName;

public class Session {

    @SerializedName("_id")
    private String id;
    private String deviceName;
    private String ip;
    private String location;
    /**
     * Kept as the raw string received; nothing here parses it into a date or time.
     */
    private String createdAt;

    public Session(String id, String deviceName, String ip, String location, String createdAt) {
        this.id = id;
        this.deviceName = deviceName;
        this.ip = ip;
        this.location = location;
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getLocation() {
        return location;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
