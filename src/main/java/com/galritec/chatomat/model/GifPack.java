/*
 * Holds one GIF pack as Gson reads it from JSON. Fields without SerializedName match JSON keys by
 * their own names. The constructor and setters fill the same four fields for packs built in code.
 */
package com.galritec.chatomat.model;

import com.google.gson.annotations.SerializedName;

/**
 * One GIF pack tab of the GIF keyboard. The server sends the name as "title".
 */
public class GifPack {
    /**
     * Filled from the JSON key "_id", and written back under that key when serialized.
     */
    @SerializedName("_id")
    private String id;

    private int type;
    private String thumbUrl;

    @SerializedName("title")
    private String name;

    public GifPack(String id, int type, String thumbUrl, String name) {
        this.id = id;
        this.type = type;
        this.thumbUrl = thumbUrl;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
