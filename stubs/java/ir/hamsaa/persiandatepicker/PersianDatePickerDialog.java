// Stand-in for PersianDatePicker (com.github.aliab:Persian-Date-Picker-Dialog, not served): PersianDatePickerDialog, a dialog of three number pickers (Jalali year, month, day). The
// Jalali-Gregorian conversion is the Persian date stand-in's (jalali.MessageDate).
package ir.hamsaa.persiandatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;

import java.util.Calendar;

import jalali.MessageDate;

public class PersianDatePickerDialog {
    public static final int THIS_YEAR = -1;
    public static final int THIS_MONTH = -2;
    public static final int THIS_DAY = -3;
    public static final int WEEKDAY_DAY_MONTH_YEAR = 0;
    public static final int DAY_MONTH_YEAR = 1;

    private final Context context;
    private PersianPickerListener listener;
    private int maxYear = THIS_YEAR;
    private int minYear = 1300;
    private int initYear = THIS_YEAR;
    private int initMonth = THIS_MONTH;
    private int initDay = THIS_DAY;
    private boolean todayButtonVisible;
    private boolean showInBottomSheet;
    private int actionTextColor;
    private int backgroundColor;
    private int allButtonsTextSize;
    private int titleType;
    private Typeface typeFace;

    public PersianDatePickerDialog(Context context) {
        this.context = context;
    }

    public PersianDatePickerDialog setListener(PersianPickerListener listener) {
        this.listener = listener;
        return this;
    }

    public PersianDatePickerDialog setMaxYear(int maxYear) {
        this.maxYear = maxYear;
        return this;
    }

    public PersianDatePickerDialog setMinYear(int minYear) {
        this.minYear = minYear;
        return this;
    }

    public PersianDatePickerDialog setInitDate(int persianYear, int persianMonth, int persianDay) {
        initYear = persianYear;
        initMonth = persianMonth;
        initDay = persianDay;
        return this;
    }

    public PersianDatePickerDialog setInitDate(Long timestamp) {
        MessageDate date = new MessageDate(timestamp);
        return setInitDate(date.year, date.month, date.day);
    }

    /**
     * This and the styling setters below only store their values, and show() reads none of them;
     * the library dialog applies the today button, bottom sheet, typeface, colors, text size and
     * title type.
     */
    public PersianDatePickerDialog setTodayButtonVisible(boolean todayButtonVisible) {
        this.todayButtonVisible = todayButtonVisible;
        return this;
    }

    public PersianDatePickerDialog setShowInBottomSheet(boolean showInBottomSheet) {
        this.showInBottomSheet = showInBottomSheet;
        return this;
    }

    public PersianDatePickerDialog setTypeFace(Typeface typeFace) {
        this.typeFace = typeFace;
        return this;
    }

    public PersianDatePickerDialog setActionTextColor(int actionTextColor) {
        this.actionTextColor = actionTextColor;
        return this;
    }

    public PersianDatePickerDialog setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public PersianDatePickerDialog setAllButtonsTextSize(int allButtonsTextSize) {
        this.allButtonsTextSize = allButtonsTextSize;
        return this;
    }

    public PersianDatePickerDialog setTitleType(int titleType) {
        this.titleType = titleType;
        return this;
    }

    public void show() {
        MessageDate today = new MessageDate();
        int max = maxYear == THIS_YEAR ? today.year : maxYear;
        int min = minYear == THIS_YEAR ? today.year : minYear;
        final NumberPicker year = picker(min, max, initYear == THIS_YEAR ? today.year : initYear);
        final NumberPicker month = picker(1, 12, initMonth == THIS_MONTH ? today.month : initMonth);
        // The day picker always spans 1 to 31 and is clamped only when OK is pressed (31 in month
        // 8 gives 30), whereas the library narrows the day range whenever the month changes.
        final NumberPicker day = picker(1, 31, initDay == THIS_DAY ? today.day : initDay);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(day);
        layout.addView(month);
        layout.addView(year);
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    int maxDay = month.getValue() <= 6 ? 31 : month.getValue() < 12 ? 30 : 29;
                    final int y = year.getValue();
                    final int m = month.getValue();
                    final int d = Math.min(day.getValue(), maxDay);
                    int[] gregorian = MessageDate.toGregorian(y, m, d);
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    calendar.set(gregorian[0], gregorian[1] - 1, gregorian[2]);
                    final long timestamp = calendar.getTimeInMillis();
                    if (listener != null) {
                        listener.onDateSelected(new PersianPickerDate() {
                            @Override
                            public int getPersianYear() {
                                return y;
                            }

                            @Override
                            public int getPersianMonth() {
                                return m;
                            }

                            @Override
                            public int getPersianDay() {
                                return d;
                            }

                            @Override
                            public long getTimestamp() {
                                return timestamp;
                            }
                        });
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> {
                    if (listener != null) {
                        listener.onDismissed();
                    }
                })
                .show();
    }

    private NumberPicker picker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(Math.max(min, max));
        picker.setValue(Math.max(min, Math.min(Math.max(min, max), value)));
        return picker;
    }
}
