/*
 * Consent listener that appends each received record to a builder supplied by the caller, followed
 * by an ASCII record separator unless omitSeparator is set.
 */
package app.util;

public final class RecordAppender implements Records.ConsentListener {
    public final StringBuilder builder;
    public final boolean omitSeparator;

    public RecordAppender(StringBuilder builder, boolean omitSeparator) {
        this.builder = builder;
        this.omitSeparator = omitSeparator;
    }

    @Override
    public final void append(Object record) {
        // A record that is not a String throws ClassCastException here.
        this.builder.append((String) record);
        if (!this.omitSeparator) {
            // ASCII record separator
            this.builder.append('\u001e');
        }
    }
}
