// Stand-in for the Persian date library (com.github.samanzamani:PersianDate, not served): a moment
// in time with its Jalali (Solar Hijri) and Gregorian calendar fields, real conversion both ways.
package jalali;

import java.util.Calendar;
import java.util.Date;

public class MessageDate extends Date {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final int[] GREGORIAN_DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    /** Weekday names starting at Saturday, the first day of the Jalali week. */
    public String[] dayNames = {"شنبه", "یک‌شنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنج‌شنبه", "جمعه"};
    public long timeInMillis;
    /** The Jalali year; jalaliYear holds the same value. */
    public int year;
    public int jalaliYear;
    public int month;
    public int day;
    public int gregorianYear;
    public int gregorianMonth;
    public int gregorianDay;
    public int hour;
    public int minute;
    public int second;
    /** The Jalali date as "yyyy/mm/dd", set by calculate(). */
    public String date;

    public MessageDate() {
        this(System.currentTimeMillis());
    }

    public MessageDate(Date date) {
        this(date.getTime());
    }

    public MessageDate(long millis) {
        super(millis);
        timeInMillis = millis;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        gregorianYear = calendar.get(Calendar.YEAR);
        gregorianMonth = calendar.get(Calendar.MONTH) + 1;
        gregorianDay = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        int[] jalali = toJalali(gregorianYear, gregorianMonth, gregorianDay);
        year = jalali[0];
        jalaliYear = jalali[0];
        month = jalali[1];
        day = jalali[2];
        calculate();
    }

    /** Sets date to the Jalali calendar day of this moment, so two moments of one day compare equal. */
    public void calculate() {
        date = String.format(java.util.Locale.US, "%04d/%02d/%02d", year, month, day);
    }

    /** The day of the Jalali year, 1 for 1 Farvardin. */
    public int dayOfYear() {
        return month <= 7 ? (month - 1) * 31 + day : 186 + (month - 7) * 30 + day;
    }

    /** Time from this moment until now: days, hours, minutes and seconds (each the remainder of the one before). */
    public long[] untilToday() {
        long diff = System.currentTimeMillis() - timeInMillis;
        long days = diff / DAY_MILLIS;
        long rest = diff % DAY_MILLIS;
        return new long[]{days, rest / 3600000L, (rest % 3600000L) / 60000L, (rest % 60000L) / 1000L};
    }

    /** Converts a Gregorian date (month 1-12) to {year, month, day} of the Jalali calendar. */
    public static int[] toJalali(int gy, int gm, int gd) {
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + GREGORIAN_DAYS_BEFORE_MONTH[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm;
        int jd;
        if (days < 186) {
            jm = 1 + (int) (days / 31);
            jd = 1 + (int) (days % 31);
        } else {
            jm = 7 + (int) ((days - 186) / 30);
            jd = 1 + (int) ((days - 186) % 30);
        }
        return new int[]{(int) jy, jm, jd};
    }

    /** Converts a Jalali date (month 1-12) to {year, month, day} of the Gregorian calendar. */
    public static int[] toGregorian(int jy, int jm, int jd) {
        jy += 1595;
        long days = -355668 + 365L * jy + (jy / 33) * 8 + ((jy % 33) + 3) / 4 + jd + (jm < 7 ? (jm - 1) * 31 : (jm - 7) * 30 + 186);
        long gy = 400 * (days / 146097);
        days %= 146097;
        if (days > 36524) {
            gy += 100 * (--days / 36524);
            days %= 36524;
            if (days >= 365) {
                days++;
            }
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int gd = (int) days + 1;
        boolean leap = (gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0;
        int[] monthDays = {31, leap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int gm = 0;
        while (gm < 12 && gd > monthDays[gm]) {
            gd -= monthDays[gm];
            gm++;
        }
        return new int[]{(int) gy, gm + 1, gd};
    }
}
