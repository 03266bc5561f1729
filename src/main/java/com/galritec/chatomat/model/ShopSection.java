/*
 * The four-argument constructor carries a server section with its items. The three-argument one
 * leaves items null, so anyone reading getItems must allow for null before iterating. Type, title
 * and description are stored as given.
 */
package com.galritec.chatomat.model;

import java.util.List;

/**
 * One section of the shop. The three-argument constructor builds the error and "shop closed"
 * rows the shop screen shows; it leaves items null.
 */
public class ShopSection {
    /**
     * An int code stored as given; this class gives it no meaning.
     */
    private int type;
    private String title;
    private String description;
    /**
     * Kept by reference: the list passed in or set is the one returned, so changes made to it show
     * through getItems.
     */
    private List<ShopItem> items;

    public ShopSection(int type, String title, String description) {
        this.type = type;
        this.title = title;
        this.description = description;
    }

    public ShopSection(int type, String title, String description, List<ShopItem> items) {
        this.type = type;
        this.title = title;
        this.description = description;
        this.items = items;
    }

    public String getDescription() {
        return description;
    }

    public List<ShopItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setItems(List<ShopItem> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
