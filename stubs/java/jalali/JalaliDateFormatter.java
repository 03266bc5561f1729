// Stand-in for the Persian date library's formatter (PersianDateFormat of
// com.github.samanzamani:PersianDate, not served): formats a MessageDate with a PHP-style pattern.
package jalali;

public final class JalaliDateFormatter {
    /** Which digits the output uses. */
    public enum CalendarLanguage { FARSI, ENGLISH }

    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    /**
     * Pattern letters: Y year, y two-digit year, m / n month with / without a leading zero,
     * d / j day with / without a leading zero, F month name, l weekday name, H / G hour with /
     * without a leading zero, i minute, s second. Other characters are copied; a backslash quotes
     * the next character.
     */
    public static String format(MessageDate date, String pattern, CalendarLanguage language) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            switch (c) {
                case 'Y': out.append(date.year); break;
                case 'y': out.append(twoDigits(date.year % 100)); break;
                case 'm': out.append(twoDigits(date.month)); break;
                case 'n': out.append(date.month); break;
                case 'd': out.append(twoDigits(date.day)); break;
                case 'j': out.append(date.day); break;
                case 'F': out.append(MONTH_NAMES[date.month - 1]); break;
                case 'l': out.append(date.dayNames[saturdayIndex(date)]); break;
                case 'H': out.append(twoDigits(date.hour)); break;
                case 'G': out.append(date.hour); break;
                case 'i': out.append(twoDigits(date.minute)); break;
                case 's': out.append(twoDigits(date.second)); break;
                case '\\':
                    if (i + 1 < pattern.length()) {
                        out.append(pattern.charAt(++i));
                    }
                    break;
                default: out.append(c);
            }
        }
        return language == CalendarLanguage.FARSI ? toFarsiDigits(out.toString()) : out.toString();
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private static int saturdayIndex(MessageDate date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(date.timeInMillis);
        return calendar.get(java.util.Calendar.DAY_OF_WEEK) % 7;
    }

    private static String toFarsiDigits(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            out.append(c >= '0' && c <= '9' ? (char) ('۰' + (c - '0')) : c);
        }
        return out.toString();
    }
}
