/*
 * Holds a profile image's full-size and thumbnail URLs together with an int availableToken count.
 * The constructor sets all three, and each can later be changed through its setter.
 */
package com.galritec.chatomat.model;

public class ProfileImage {

    private String imageUrl, thumbImageUrl;
    /**
     * Stored exactly as given with no range check, so zero or negative values pass through
     * unchanged.
     */
    private int availableToken;

    public ProfileImage(String imageUrl, String thumbImageUrl, int availableToken) {
        this.imageUrl = imageUrl;
        this.thumbImageUrl = thumbImageUrl;
        this.availableToken = availableToken;
    }

    public int getAvailableToken() {
        return availableToken;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setAvailableToken(int availableToken) {
        this.availableToken = availableToken;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }
}
