package app.timeformat;

import org.ocpsoft.prettytime.Duration;
import org.ocpsoft.prettytime.TimeFormat;

/**
 * Formats a duration from fixed texts. format() fills pattern with sign, rounded value and unit
 * text. decorate() wraps that result in the past texts when t.isInPast() is true, and in the future
 * texts otherwise.
 */
public class SimpleTimeFormat implements TimeFormat {
    public String emptyText = "";
    public String fallbackText = "";
    public String pastSingularText = "";
    public String pastPluralText = "";
    public String futureSingularText = "";
    public String futurePluralText = "";
    public String pattern = "";
    public String futurePrefix = "";
    public String futureSuffix = "";
    public String pastPrefix = "";
    public String pastSuffix = "";
    public int roundingTolerance = 50;
    public SimpleTimeFormat() {
    }

    @Override
    public String format(Duration t) {
        // The sign is read from the raw quantity, because computeValue returns an absolute value.
        String sign = t.getQuantity() < 0L ? "-" : "";
        String selectedUnitText = selectUnitText(t);
        long value = computeValue(t);
        String pattern = patternFor(value);

        // Placeholders are %s for the sign, %n for the rounded value and %u for the unit text.
        // With pattern "%s%n %u", a negative quantity, value 3 and unit "minutes", the result is "-3
        // minutes".
        String str = pattern.replaceAll("%s", sign);
        str = str.replaceAll("%n", String.valueOf(value));
        return str.replaceAll("%u", selectedUnitText);
    }

    @Override
    public String decorate(Duration t, String time) {
        StringBuilder s = new StringBuilder();

        if (t.isInPast()) {
            s.append(pastPrefix).append(" ").append(time).append(" ");
            s.append(pastSuffix);
        } else {
            s.append(futurePrefix).append(" ").append(time).append(" ");
            s.append(futureSuffix);
        }

        // This collapses the extra spaces left by an empty prefix or suffix. An empty prefix with
        // suffix "ago" gives " 3 min ago", which becomes "3 min ago".
        return s.toString().replaceAll("\\s+", " ").trim();
    }

    public String selectUnitText(Duration duration) {
        Duration t = duration;
        // Starts from emptyText. A singular text replaces it only when that text is non-null and
        // non-empty.
        String selectedUnit = emptyText;

        if (t.isInFuture() && futureSingularText != null && futureSingularText.length() > 0)
            selectedUnit = futureSingularText;
        else if (t.isInPast() && pastSingularText != null && pastSingularText.length() > 0)
            selectedUnit = pastSingularText;

        // A value of zero or above one switches to plural, and falls back to fallbackText when no
        // plural branch matches.
        if (Math.abs(computeValue(duration)) == 0 || Math.abs(computeValue(duration)) > 1) {
            if (t.isInFuture() && futurePluralText != null && futurePluralText.length() > 0)
                selectedUnit = futurePluralText;
            else if (t.isInPast() && pastPluralText != null && pastPluralText.length() > 0)
                selectedUnit = pastPluralText;
            else
                selectedUnit = fallbackText;
        }

        return selectedUnit;
    }

    /**
     * get the correct pattern for the value. The value is already abs() and rounded.
     *
     * @param value the absolute and rounded value of the result to be formatted.
     * @return a pattern specifying how to format the value and unit in the final string.
     */
    public String patternFor(long value) {
        return pattern;
    }

    /**
     * Compute the value to be formatted.
     *
     * @param t the Timespan to be formatted
     * @return The unsigned, rounded value.
     */
    public final long computeValue(Duration t) {
        // roundingTolerance is passed to t.getQuantityRounded. The result is made non-negative, so callers must
        // take the sign elsewhere.
        return Math.abs(t.getQuantityRounded(roundingTolerance));
    }

    @Override
    public String formatUnrounded(Duration t) {
        return format(t);
    }

    @Override
    public String decorateUnrounded(Duration t, String time) {
        return decorate(t, time);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("SimpleTimeFormat [pattern=").append(pattern)
                .append(", futurePrefix=").append(futurePrefix)
                .append(", futureSuffix=").append(futureSuffix)
                .append(", pastPrefix=").append(pastPrefix)
                .append(", pastSuffix=").append(pastSuffix)
                .append(", roundingTolerance=").append(roundingTolerance)
                .append("]");

        return builder.toString();
    }
}
