package app.sentry;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SentryManager {

    /**
     * A single instance of {@link SentryManager} object
     */
    public static SentryManager instance = null;

    /**
     * A {@link SentryReportBuilder} object for building report when needed
     */
    public SentryReportBuilder reportBuilder = new SentryReportBuilder();

    /**
     * Builds the Sentry auth header from the key in a store DSN
     * @param dsn The DSN to parse
     * @return The auth header, or {@code null} if the DSN is missing or does not match
     */
    public static String parseDsn(final String dsn) {
        if (dsn != null) {
            // Accepts only an https store DSN with a lowercase alphanumeric key and a three-label
            // lowercase host; find() also accepts extra text around the match.
            final Pattern pattern = Pattern.compile("https:\\/\\/([a-z0-9]+)@[a-z]+\\.[a-z]+\\.[a-z]+\\/api\\/\\d+\\/store\\/");
            final Matcher matcher = pattern.matcher(dsn);
            if (matcher.find()) {
                return "Sentry sentry_version=7,sentry_client=sentry-java/1.7.14-548f5,sentry_key=" +
                        matcher.group(1);
            }
        }

        return null;
    }


    /**
     * Checks whether an exception is caused by a Tapsell SDK or not
     * @param throwable The exception to be checked
     * @return If the exception is caused by Tapsell, returns {@code true}. Otherwise returns {@code false}
     */
    public static boolean isCausedByTapsell(final Throwable throwable) {
        // Uses the cause's trace when present, the same choice createCrashReport makes.
        final StackTraceElement[] stackTrace = throwable.getCause() != null
                ? throwable.getCause().getStackTrace()
                : throwable.getStackTrace();

        for (StackTraceElement stackTraceElement : stackTrace) {
            System.out.println(stackTraceElement.toString());
        }

        // Only the top frame decides, so a crash that passes through the package but is thrown
        // from other code is not attributed to it.
        return stackTrace.length > 0 && stackTrace[0].toString().contains("ir.tapsell.plus");
    }

}
