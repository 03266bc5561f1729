package app.util;

import java.security.SecureRandom;

/**
 * Random ids of letters and/or digits, e.g. for file names and for messages not yet given an id by
 * the server.
 */
public final class IdGenerator {
    private static final String LOWER = "abcdefghijklmnopqrstuvwxyz";
    private static final String UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String alphabet;

    public IdGenerator(Builder builder) {
        StringBuilder chars = new StringBuilder();
        if (builder.useLetters) {
            chars.append(LOWER).append(UPPER);
        } else if (builder.upperCase) {
            chars.append(UPPER);
        }
        if (builder.useDigits) {
            chars.append(DIGITS);
        }
        alphabet = chars.length() > 0 ? chars.toString() : LOWER + UPPER + DIGITS;
    }

    public String generate(int length) {
        StringBuilder id = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            id.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return id.toString();
    }

    /** Which characters the ids are made of: letters of both cases, upper-case letters only, digits. */
    public static final class Builder {
        public boolean useLetters;
        public boolean upperCase;
        public boolean useDigits;
    }
}
