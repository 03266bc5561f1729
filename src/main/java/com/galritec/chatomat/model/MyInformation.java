/*
 * Holds one user's account and profile data for Gson mapping, with annotations reading id,
 * emailVerified, tokenCount and lastSeen from "_id", "isEmailVerified", "token" and "updatedAt".
 * Identity rests on id alone: equals and hashCode both use only that field, so two instances with
 * the same id but different names or token counts compare equal and hash alike. The one
 * constructor sets every field except birthDate, which only setBirthDate or deserialization fills.
 */
package com.galritec.chatomat.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Objects;

public class MyInformation {
    /**
     * Age is text and is kept apart from birthDate; nothing here computes one from the other.
     */
    private String age;

    @SerializedName("_id")
    private String id;

    @SerializedName("isEmailVerified")
    private boolean emailVerified;

    private String email;
    private String imageUrl;
    private String name;
    private String password;
    private String socketId;
    private String thumbImageUrl;
    private String username;
    /**
     * A Boolean object, so it has three states: true, false, and null when no value was given.
     */
    private Boolean profileImageLicense;

    @SerializedName("token")
    private int tokenCount;

    private int blit;
    private int sex;
    private long uniqueId;

    /**
     * The "updatedAt" key fills this field, so the value read as last seen is whatever time that
     * key carries.
     */
    @SerializedName("updatedAt")
    private Date lastSeen;

    private String birthDate;

    public MyInformation(String id, long uniqueId, String email, String username, boolean emailVerified, String name, String age, String imageUrl, String thumbImageUrl, int sex, String password, Date lastSeen, String socketId, int tokenCount, int blit, Boolean profileImageLicense) {
        this.id = id;
        this.uniqueId = uniqueId;
        this.email = email;
        this.username = username;
        this.emailVerified = emailVerified;
        this.name = name;
        this.age = age;
        this.imageUrl = imageUrl;
        this.thumbImageUrl = thumbImageUrl;
        this.sex = sex;
        this.password = password;
        this.lastSeen = lastSeen;
        this.socketId = socketId;
        this.tokenCount = tokenCount;
        this.blit = blit;
        this.profileImageLicense = profileImageLicense;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal without looking at id.
        if (this == obj) return true;
        // getClass rather than instanceof, so a subclass instance never equals a MyInformation
        // even with the same id.
        if (obj == null || getClass() != obj.getClass()) return false;

        MyInformation that = (MyInformation) obj;
        // Compares ids only; this.id must be non-null here or the call throws
        // NullPointerException, while a null that.id just yields false.
        return this.id.equals(that.id);
    }

    public String getAge() {
        return age;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public int getBlit() {
        return blit;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Date getLastSeen() {
        return lastSeen;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public Boolean getProfileImageLicense() {
        return profileImageLicense;
    }

    public int getSex() {
        return sex;
    }

    public String getSocketId() {
        return socketId;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public int getTokenCount() {
        return tokenCount;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field equals uses, so equal objects get equal hashes; a null id
        // gives Objects.hash's value for one null element, 31.
        return Objects.hash(id);
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setBlit(int blit) {
        this.blit = blit;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLastSeen(Date lastSeen) {
        this.lastSeen = lastSeen;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProfileImageLicense(Boolean profileImageLicense) {
        this.profileImageLicense = profileImageLicense;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSocketId(String socketId) {
        this.socketId = socketId;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public void setTokenCount(int tokenCount) {
        this.tokenCount = tokenCount;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
