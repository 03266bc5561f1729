/*
 * Describes one chat group for Gson mapping. Its id comes from the JSON key "_id", and the other
 * fields come from keys equal to their names. Besides a name, a description and two image links,
 * it keeps a token requirement, an online count and a list of Friend objects. One constructor sets
 * all of these together, and setters can change each one afterwards.
 */
package com.galritec.chatomat.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Group {
    private String description;

    @SerializedName("_id")
    private String groupId;

    private String imageUrl;

    private String name;
    /**
     * Stored apart from tenOnlineUsers, so it is not derived from the list's size and the two can
     * disagree.
     */
    private int onlineCount;
    /**
     * No range check here; zero or a negative value is stored as given.
     */
    private int requiredTokens;
    /**
     * The list reference is stored and returned as is, so changes made through getTenOnlineUsers
     * show up in this Group; nothing here limits its length.
     */
    private List<Friend> tenOnlineUsers;
    private String thumbImageUrl;


    public Group(String groupId, String name, String description, String imageUrl, String thumbImageUrl, int requiredTokens, int onlineCount, List<Friend> tenOnlineUsers) {
        this.groupId = groupId;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.thumbImageUrl = thumbImageUrl;
        this.requiredTokens = requiredTokens;
        this.onlineCount = onlineCount;
        this.tenOnlineUsers = tenOnlineUsers;
    }

    public String getDescription() {
        return description;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public int getRequiredTokens() {
        return requiredTokens;
    }

    public List<Friend> getTenOnlineUsers() {
        return tenOnlineUsers;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setRequiredTokens(int requiredTokens) {
        this.requiredTokens = requiredTokens;
    }

    public void setTenOnlineUsers(List<Friend> tenOnlineUsers) {
        this.tenOnlineUsers = tenOnlineUsers;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }
}
