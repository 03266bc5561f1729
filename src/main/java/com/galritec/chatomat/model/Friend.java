/*
 * User model that Gson can fill from JSON and Android can pass between components as a Parcelable.
 * Identity is the id alone: equals and hashCode use only id, so two Friend objects with different
 * names or images count as equal in sets and maps. The parcel keeps id, name, age, both image
 * urls, sex, password, socketId and verified in a fixed order, but not lastSeen or uniqueId.
 */
package com.galritec.chatomat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Objects;

public class Friend implements Parcelable {

    /**
     * Gson fills id from the JSON key _id.
     */
    @SerializedName("_id")
    private String id;
    private String name;
    private String age;
    private String imageUrl;
    private String thumbImageUrl;
    private int sex;
    /**
     * Gson fills lastSeen from the key updatedAt.
     */
    @SerializedName("updatedAt")
    private Date lastSeen;
    private String password;
    private String socketId;
    /**
     * Neither a constructor nor the parcel sets it, so it is 0 until setUniqueId is called.
     */
    private long uniqueId;
    /**
     * Boxed; false by default, but a parcel can restore it as null.
     */
    private Boolean verified = false;

    public Friend(String id, String name, String age, String imageUrl, String thumbImageUrl, int sex, Date lastSeen, String socketId) {
        this.id = id;
        this.name = name;
        this.age = age;
        this.imageUrl = imageUrl;
        this.thumbImageUrl = thumbImageUrl;
        this.sex = sex;
        this.lastSeen = lastSeen;
        this.socketId = socketId;
    }

    public Friend(String id, String name, String age, String imageUrl, String thumbImageUrl, int sex, String socketId) {
        this.id = id;
        this.name = name;
        this.age = age;
        this.imageUrl = imageUrl;
        this.thumbImageUrl = thumbImageUrl;
        this.sex = sex;
        this.socketId = socketId;
    }

    public Friend(String id, String name, String age, String imageUrl, String thumbImageUrl, int sex) {
        this.id = id;
        this.name = name;
        this.age = age;
        this.imageUrl = imageUrl;
        this.thumbImageUrl = thumbImageUrl;
        this.sex = sex;
    }

    /**
     * The only constructor that sets password; thumbImageUrl and socketId stay null.
     */
    public Friend(String id, String name, String age, String imageUrl,int sex, String password) {
        this.id = id;
        this.name = name;
        this.age = age;
        this.imageUrl = imageUrl;
        this.sex = sex;
        this.password = password;
    }

    /**
     * A null id on this object throws NullPointerException here, because id.equals is called
     * directly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Friend friend = (Friend) o;
        // two items are the same if their id is equal, whatever their other data
        return id.equals(friend.id);
    }

    public String getAge() {
        return age;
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

    public int getSex() {
        return sex;
    }

    public String getSocketId() {
        return socketId;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public Boolean getVerified() {
        return verified;
    }

    /**
     * Objects.hash over id alone, matching equals; a null id hashes without error.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public void setAge(String age) {
        this.age = age;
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

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSocketId(String socketId) {
        this.socketId = socketId;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    @Override
    public String toString() {
        return "Friend{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", sex=" + sex +
                '}';
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, or every later value
     * shifts. lastSeen and uniqueId are not in the parcel, so they come back as null and 0.
     */
    public Friend(Parcel in) {
        id = in.readString();
        name = in.readString();
        age = in.readString();
        imageUrl = in.readString();
        thumbImageUrl = in.readString();
        sex = in.readInt();
        password = in.readString();
        socketId = in.readString();
        // 0 = null, 1 = true, anything else = false
        byte tmpVerified = in.readByte();
        verified = tmpVerified == 0 ? null : tmpVerified == 1;
    }

    public static final Creator<Friend> CREATOR = new Creator<Friend>() {
        @Override
        public Friend createFromParcel(Parcel in) {
            return new Friend(in);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };

    /**
     * Nothing with a file descriptor is written, so 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(age);
        dest.writeString(imageUrl);
        dest.writeString(thumbImageUrl);
        dest.writeInt(sex);
        dest.writeString(password);
        dest.writeString(socketId);
        // verified is written as 0 for null, 1 for true and 2 for false; for example,
        // Boolean.FALSE writes 2, which the reader turns back into false.
        dest.writeByte((byte) (verified == null ? 0 : verified ? 1 : 2));
    }
}
