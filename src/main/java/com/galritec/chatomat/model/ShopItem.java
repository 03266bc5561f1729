/*
 * Gson model of one shop item: "_id" fills id, and the other fields match JSON keys by name. The
 * two prices are stored independently, and nothing here checks that currentPrice is at or below
 * mainPrice. Each setter replaces one field.
 */
package com.galritec.chatomat.model;

import com.google.gson.annotations.SerializedName;

/**
 * One item of a shop section. Prices are whole numbers in the unit paymentType names.
 */
public class ShopItem {
    /**
     * Filled from the JSON key "_id" by Gson, and written back under that key.
     */
    @SerializedName("_id")
    private String id;

    private String name;
    private String imageUrl;
    /**
     * type and paymentType are int codes taken as sent; this class gives them no meaning.
     */
    private int type;
    private int paymentType;
    /**
     * Both prices are ints, so a fractional JSON price cannot be stored here.
     */
    private int mainPrice;
    private int currentPrice;

    public ShopItem(String id, String name, String imageUrl, int type, int paymentType, int mainPrice, int currentPrice) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.type = type;
        this.paymentType = paymentType;
        this.mainPrice = mainPrice;
        this.currentPrice = currentPrice;
    }

    public int getCurrentPrice() {
        return currentPrice;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMainPrice() {
        return mainPrice;
    }

    public String getName() {
        return name;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public int getType() {
        return type;
    }

    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMainPrice(int mainPrice) {
        this.mainPrice = mainPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
