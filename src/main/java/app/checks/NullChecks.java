package app.checks;

/**
 * Argument checks.
 */
public final class NullChecks {
    /** Returns value, or throws NullPointerException if it is null. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
