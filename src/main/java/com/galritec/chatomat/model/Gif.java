/*
 * Describes one gif item with its file and thumbnail links, two prices, payment, ownership and
 * type codes and a pack id. Under Gson only id takes its key from an annotation ("_id"); the rest
 * use their field names. The two constructors fill the same core fields and differ in the pack id
 * and update time. Neither constructor sets emojis, so it stays null until setEmojis or
 * deserialization fills it.
 */
package com.galritec.chatomat.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gif model class
 **/

public class Gif {
    private String defaultFilePackId;
    /**
     * A single String, not a list.
     */
    private String emojis;
    private String fileUrl;

    @SerializedName("_id")
    private String id;

    /**
     * mainPrice and currentPrice are separate ints; nothing here checks that currentPrice is at
     * most mainPrice or computes a discount from the pair.
     */
    private int mainPrice;
    private int currentPrice;
    private String name;
    /**
     * paymentType, ownershipStatus and type are bare int codes with no list of valid values kept
     * here.
     */
    private int paymentType;
    private int ownershipStatus;
    private String thumbImageUrl;
    private int type;
    private long updateTime;

    public Gif(String id, int type, String name, String fileUrl, String thumbImageUrl, int mainPrice, int currentPrice, int paymentType, String defaultFilePackId, int ownershipStatus, long updateTime) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.fileUrl = fileUrl;
        this.thumbImageUrl = thumbImageUrl;
        this.mainPrice = mainPrice;
        this.currentPrice = currentPrice;
        this.paymentType = paymentType;
        this.defaultFilePackId = defaultFilePackId;
        this.ownershipStatus = ownershipStatus;
        this.updateTime = updateTime;
    }

    /**
     * Use this form when no pack id or update time is known: defaultFilePackId is left null,
     * updateTime 0 and emojis null.
     */
    public Gif(String id, int type, String name, String fileUrl, String thumbImageUrl, int mainPrice, int currentPrice, int paymentType, int ownershipStatus) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.fileUrl = fileUrl;
        this.thumbImageUrl = thumbImageUrl;
        this.mainPrice = mainPrice;
        this.currentPrice = currentPrice;
        this.paymentType = paymentType;
        this.ownershipStatus = ownershipStatus;
    }

    public int getCurrentPrice() {
        return currentPrice;
    }

    public String getDefaultFilePackId() {
        return defaultFilePackId;
    }

    public String getEmojis() {
        return emojis;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getId() {
        return id;
    }

    public int getMainPrice() {
        return mainPrice;
    }

    public String getName() {
        return name;
    }

    public int getOwnershipStatus() {
        return ownershipStatus;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDefaultFilePackId(String defaultFilePackId) {
        this.defaultFilePackId = defaultFilePackId;
    }

    public void setEmojis(String emojis) {
        this.emojis = emojis;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMainPrice(int mainPrice) {
        this.mainPrice = mainPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnershipStatus(int ownershipStatus) {
        this.ownershipStatus = ownershipStatus;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
