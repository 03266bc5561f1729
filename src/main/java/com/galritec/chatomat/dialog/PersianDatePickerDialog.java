/*
 * Shows a Persian date picker library dialog in a bottom sheet, limited to years between 99 and 18
 * before the current year reported by MessageDate. It forwards the chosen day's timestamp to a
 * PersianDateListener. The instance is its own PersianPickerListener, so all work happens in the
 * constructor and the callbacks.
 */
package com.galritec.chatomat.dialog;

import android.content.Context;
import android.graphics.Typeface;

import com.galritec.chatomat.R;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import jalali.MessageDate;

import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;

public final class PersianDatePickerDialog implements PersianPickerListener {
    public final PersianDateListener listener;

    public PersianDatePickerDialog(Context context, PersianDateListener listener, Long selectedDate) {
        this.listener = listener;
        Typeface typeface = ResourcesCompat.getFont(context, R.font.app_font);
        // These limits hold year numbers, not timestamps, and are passed to setMaxYear and
        // setMinYear.
        int maxDate = new MessageDate().year - 18;
        int minDate = new MessageDate().year - 99;
        ir.hamsaa.persiandatepicker.PersianDatePickerDialog persianDatePickerDialog = new ir.hamsaa.persiandatepicker.PersianDatePickerDialog(context);
        persianDatePickerDialog.setTodayButtonVisible(false);
        persianDatePickerDialog.setMaxYear(maxDate);
        persianDatePickerDialog.setMinYear(minDate);
        persianDatePickerDialog.setShowInBottomSheet(true);
        persianDatePickerDialog.setTypeFace(typeface);
        // With no selection, the picker opens in the latest allowed year, at the library's current
        // month and day.
        if (selectedDate == null) {
            persianDatePickerDialog.setInitDate(maxDate, ir.hamsaa.persiandatepicker.PersianDatePickerDialog.THIS_MONTH, ir.hamsaa.persiandatepicker.PersianDatePickerDialog.THIS_DAY);
        } else {
            persianDatePickerDialog.setInitDate(selectedDate);
        }
        persianDatePickerDialog.setActionTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        persianDatePickerDialog.setBackgroundColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        persianDatePickerDialog.setAllButtonsTextSize(14);
        persianDatePickerDialog.setTitleType(ir.hamsaa.persiandatepicker.PersianDatePickerDialog.DAY_MONTH_YEAR);
        persianDatePickerDialog.setListener(this);
        persianDatePickerDialog.show();
    }

    @Override
    public void onDateSelected(PersianPickerDate persianPickerDate) {
        // Passes the library's timestamp for the chosen day on unchanged.
        listener.onPersianDatePickerChanged(persianPickerDate.getTimestamp());
    }

    /**
     * A dismissal without a pick sends nothing to the listener.
     */
    @Override
    public void onDismissed() {
    }

    public interface PersianDateListener {
        void onPersianDatePickerChanged(long date);
    }
}
