/*
 * Builds and shows a platform DatePickerDialog for a Gregorian date, limited so that the chosen
 * day lies between 99 and 18 years before now. The pick is reported to GregorianDateListener
 * through DatePickedListener. The same Calendar is used first to compute the limits and then
 * handed to that listener, which overwrites its year, month and day.
 */
package com.galritec.chatomat.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

import app.prefs.PreferenceStore;

public final class GregorianDatePickerDialog {
    public DatePickerDialog dialog;

    public GregorianDatePickerDialog(Context context, GregorianDateListener listener, Long selectedDate) {
        int currentYear;
        int currentMonth;
        int currentDay;
        int newTheme;
        DatePickerDialog datePicker;
        Calendar calendar = Calendar.getInstance();
        // Today's year, month and day are the initial picker position unless a selected date is
        // given.
        currentYear = calendar.get(1);
        currentMonth = calendar.get(2);
        currentDay = calendar.get(5);
        // selectable range: from 99 years ago up to 18 years ago
        calendar.add(1, -18);
        // Example: the max is the current moment moved 18 years back, plus 100 ms. After the
        // further 81-year step, the min is the same moment 99 years back.
        long maxDatePickerDate = calendar.getTimeInMillis() + 100L;
        calendar.add(1, -81);
        long minDatePickerDate = calendar.getTimeInMillis();
        if (selectedDate != null) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(selectedDate);
            currentYear = c.get(1);
            currentMonth = c.get(2);
            currentDay = c.get(5);
            selectedDate.longValue();
        } else {
            long minDate = calendar.getTime().getTime();
        }
        DatePickedListener dateListener = new DatePickedListener(this, calendar, listener);
        int currentAppTheme = PreferenceStore.getInt(context, "darkModeStatus");
        // A stored darkModeStatus of 1 picks theme value 2, and any other value picks 3.
        if (currentAppTheme == 1) {
            newTheme = 2;
        } else {
            newTheme = 3;
        }
        datePicker = new DatePickerDialog(context, newTheme, dateListener, currentYear, currentMonth, currentDay);
        this.dialog = datePicker;
        datePicker.getDatePicker().setMaxDate(maxDatePickerDate);
        this.dialog.getDatePicker().setMinDate(minDatePickerDate);
        this.dialog.show();
    }

    public interface GregorianDateListener {
        void onGregorianDatePickerChanged(long date);
    }
}
