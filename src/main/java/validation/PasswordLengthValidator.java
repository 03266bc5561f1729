package validation;

/**
 * The length rule of a new password, shown as a tick next to the letter and digit rules.
 */
public final class PasswordLengthValidator {
    public static final int MIN_LENGTH = 8;
    public static final int MAX_LENGTH = 32;

    public static boolean isValid(String password) {
        return password != null && password.length() >= MIN_LENGTH && password.length() <= MAX_LENGTH;
    }
}
