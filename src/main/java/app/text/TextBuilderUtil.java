package app.text;

public final class TextBuilderUtil {

    /**
     * Appends both values to the builder, copies the builder's text into the buffer
     * and returns a new builder that starts with the tag.
     */
    public static StringBuilder appendTo(StringBuilder builder, String value1, String value2, StringBuffer buffer, String tag) {
        builder
                .append(value1);
        builder
                .append(value2);

        buffer.append(builder.toString());

        // A fresh builder is returned, so the caller's builder keeps value1 and value2 and is not
        // reset.
        return new StringBuilder()
                .append(tag);
    }

}
