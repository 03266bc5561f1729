/*
 * Gson model of a logged-in account: "_id" fills id, and the other fields match JSON keys by name.
 * token is the value returned by login, and imageUrl and thumbImageUrl hold two picture addresses.
 * Getters and setters read and replace single fields with no checks.
 */
package com.galritec.chatomat.model;

import com.google.gson.annotations.SerializedName;

/**
 * The account returned by the guest and member logins. age is a String as the login screens
 * store it; a numeric age in the JSON is read as its text.
 */
public class User {
    /**
     * Filled from the JSON key "_id", and written back under that key.
     */
    @SerializedName("_id")
    private String id;

    private String token;
    private String name;
    /**
     * Because age is text, comparing ages compares strings; turning it into a number needs
     * Integer.parseInt, which throws on text that is not digits.
     */
    private String age;
    /**
     * An int code stored as sent; no values are checked here.
     */
    private int sex;
    private String imageUrl;
    private String thumbImageUrl;

    public User(String id, String token, String name, String age, int sex, String imageUrl, String thumbImageUrl) {
        this.id = id;
        this.token = token;
        this.name = name;
        this.age = age;
        this.sex = sex;
        this.imageUrl = imageUrl;
        this.thumbImageUrl = thumbImageUrl;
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

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public String getToken() {
        return token;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
