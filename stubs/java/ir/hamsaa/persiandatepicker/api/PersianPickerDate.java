// Stand-in for PersianDatePicker (com.github.aliab:Persian-Date-Picker-Dialog, not served): PersianPickerDate, the picked date.
package ir.hamsaa.persiandatepicker.api;

public interface PersianPickerDate {

    int getPersianYear();

    int getPersianMonth();

    int getPersianDay();

    long getTimestamp();
}
