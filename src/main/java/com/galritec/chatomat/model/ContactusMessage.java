package com.galritec.chatomat.model;

/**
 * Request body of the support form. attachment is optional and the support screen sends null,
 * which Gson leaves out of the JSON.
 */
public class ContactusMessage {
    private int type;
    private String email;
    private String title;
    private String description;
    private String attachment;

    public ContactusMessage(int type, String email, String title, String description, String attachment) {
        this.type = type;
        this.email = email;
        this.title = title;
        this.description = description;
        this.attachment = attachment;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
