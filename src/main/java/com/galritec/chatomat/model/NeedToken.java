/*
 * Pairs an available token count with a required one, both plain ints set together by the
 * constructor; nothing here compares them or rejects negative values.
 */
package com.galritec.chatomat.model;

public class NeedToken {
    private int availableToken;
    private int requiredToken;

    public NeedToken(int availableToken, int requiredToken) {
        this.availableToken = availableToken;
        this.requiredToken = requiredToken;
    }

    public int getAvailableToken() {
        return availableToken;
    }

    public int getRequiredToken() {
        return requiredToken;
    }

    public void setAvailableToken(int availableToken) {
        this.availableToken = availableToken;
    }

    public void setRequiredToken(int requiredToken) {
        this.requiredToken = requiredToken;
    }
}
