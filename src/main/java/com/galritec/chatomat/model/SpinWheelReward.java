/*
 * Gson model of the spin reply: a message string and a nested Data object with three ints. Data is
 * a static nested class, so it can be created on its own without a SpinWheelReward instance.
 * Getters return the fields as read, and setters replace them one at a time.
 */
package com.galritec.chatomat.model;

/**
 * Reply of the spin-wheel endpoint: the sector the server picked and the balances after the spin.
 */
public class SpinWheelReward {
    private String message;
    /**
     * Null when the reply has no "data" object, so callers reading the balances must check it
     * first.
     */
    private Data data;

    public SpinWheelReward(String message, Data data) {
        this.message = message;
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Holds the results as plain ints: the chosen sector number and the token and blit balances
     * after the spin, as sent by the server.
     */
    public static class Data {
        /**
         * Taken as sent; no range is checked here.
         */
        private int generatedRandomNumber;
        private int availableToken;
        private int availableBlit;

        public Data(int generatedRandomNumber, int availableToken, int availableBlit) {
            this.generatedRandomNumber = generatedRandomNumber;
            this.availableToken = availableToken;
            this.availableBlit = availableBlit;
        }

        public int getAvailableBlit() {
            return availableBlit;
        }

        public int getAvailableToken() {
            return availableToken;
        }

        public int getGeneratedRandomNumber() {
            return generatedRandomNumber;
        }

        public void setAvailableBlit(int availableBlit) {
            this.availableBlit = availableBlit;
        }

        public void setAvailableToken(int availableToken) {
            this.availableToken = availableToken;
        }

        public void setGeneratedRandomNumber(int generatedRandomNumber) {
            this.generatedRandomNumber = generatedRandomNumber;
        }
    }
}
