/*
 * Stand-in for an unidentified library type (obfuscated to app.util.Records) whose listener the first-commit piece
 * RecordAppender implements: it receives each record to append. Nothing in the app calls it.
 */
package app.util;

public final class Records {
    private Records() {
    }

    public interface ConsentListener {
        void append(Object record);
    }
}
