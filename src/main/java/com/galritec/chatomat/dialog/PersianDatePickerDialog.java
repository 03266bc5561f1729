package com.galritec.chatomat.dialog;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import jalali.MessageDate;

import callbacks.DatePickCallback;

import dates.PickedDate;

import selection.DateSelection;

public final class PersianDatePickerDialog implements DatePickCallback {
    public final PersianDateListener listener;

    public PersianDatePickerDialog(Context context, PersianDateListener listener, Long selectedDate) {
        this.listener = listener;
        Typeface typeface = ResourcesCompat.getFont(context, 2131296256);
        // Both bounds are whole years. If MessageDate reports year 1400, maxDate is 1382 and
        // minDate is 1301.
        int maxDate = new MessageDate().year - 18;
        int minDate = new MessageDate().year - 99;
        ir.hamsaa.persiandatepicker.g_2 persianDatePickerDialog = new ir.hamsaa.persiandatepicker.g_2(context);
        persianDatePickerDialog.i = false;
        persianDatePickerDialog.c = maxDate;
        persianDatePickerDialog.f = minDate;
        persianDatePickerDialog.s = true;
        ir.hamsaa.persiandatepicker.g_2.t = typeface;
        // Without a selected date the selection starts in maxDate, the latest allowed year;
        // otherwise it is built from selectedDate.
        if (selectedDate == null) {
            persianDatePickerDialog.g.setDate(maxDate, -2, -3);
            persianDatePickerDialog.p = true;
        } else {
            DateSelection selection = persianDatePickerDialog.g;
            selection.date = new PickedDate(selectedDate);
        }
        persianDatePickerDialog.j = ContextCompat.getColor(context, 2131100614);
        persianDatePickerDialog.n = ContextCompat.getColor(context, 2131100614);
        persianDatePickerDialog.k = 14;
        persianDatePickerDialog.l = 14;
        persianDatePickerDialog.m = 14;
        persianDatePickerDialog.r = 1;
        persianDatePickerDialog.b = this;
        persianDatePickerDialog.a();
    }

    public interface PersianDateListener {
        void onPersianDatePickerChanged(long date);
    }
}
