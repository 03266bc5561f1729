package app.util;

import java.util.regex.Pattern;

public final class TemplateUtils {
    /**
     * Always 0, and set once when the class initializes.
     */
    public static final int defaultValue;

    static  {
        defaultValue = 0;
        // The compiled pattern is not kept.
        Pattern.compile("\\$\\{(.*?)\\}");
    }
}
