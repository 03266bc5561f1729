/*
 * Pairs a message string with a NeedToken payload in data; both are settable, and nothing stops
 * either from being null.
 */
package com.galritec.chatomat.model;

public class CustomResponseBody {
    private String message;
    private NeedToken data;

    public CustomResponseBody(String message, NeedToken data) {
        this.message = message;
        this.data = data;
    }

    public NeedToken getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setData(NeedToken data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
