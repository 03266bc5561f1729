// Stand-in for PersianDatePicker (com.github.aliab:Persian-Date-Picker-Dialog, not served): PersianPickerListener, told of the picked date or of the dialog's dismissal.
package ir.hamsaa.persiandatepicker.api;

public interface PersianPickerListener {

    void onDateSelected(PersianPickerDate persianPickerDate);

    void onDismissed();
}
