package app.util;

/** An interface through which system clocks can be read. */
public interface Clock {
    /**
     * This interface fixes only the three readings callers may request; implementations choose the
     * source.
     */
    long currentTimeMillis();
    long elapsedRealtime();
    long uptimeMillis();
}
