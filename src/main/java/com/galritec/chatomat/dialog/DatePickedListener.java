/*
 * Receives the day chosen in a DatePickerDialog, writes it into the Calendar it was given, and
 * reports the resulting epoch milliseconds to a GregorianDateListener.
 */
package com.galritec.chatomat.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final GregorianDatePickerDialog owner;
    public final Calendar calendar;
    public final GregorianDatePickerDialog.GregorianDateListener listener;

    public DatePickedListener(GregorianDatePickerDialog owner, Calendar calendar, GregorianDatePickerDialog.GregorianDateListener listener) {
        this.owner = owner;
        this.calendar = calendar;
        this.listener = listener;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        GregorianDatePickerDialog owner = this.owner;
        Calendar calendar = this.calendar;
        GregorianDatePickerDialog.GregorianDateListener listener = this.listener;

        // Dereferences owner, so a null owner throws NullPointerException before the calendar is
        // touched.
        owner.getClass();
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. The month arrives
        // zero-based from the picker, and the time of day already held by the calendar is kept.
        calendar.set(1, year);
        calendar.set(2, month);
        calendar.set(5, dayOfMonth);
        listener.onGregorianDatePickerChanged(calendar.getTime().getTime());
    }
}
