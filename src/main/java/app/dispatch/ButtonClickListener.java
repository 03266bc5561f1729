/*
 * Routes one View click to a handler that depends on type. Type 0 goes to a static helper. Type 1
 * asks a ClearDataBottomDialog to show its clear-images prompt. Every other value cancels a
 * ResetPasswordBottomDialog. The target must hold the class that its branch casts to.
 */
package app.dispatch;

import android.view.View;

import com.galritec.chatomat.dialog.ClearDataBottomDialog;
import com.galritec.chatomat.dialog.ResetPasswordBottomDialog;

/**
 * Click listener that forwards the click to one of several handlers, chosen by {@code type}.
 */
public final class ButtonClickListener implements android.view.View.OnClickListener {
    public final int type;
    public final Object target;

    public ButtonClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (this.type) {
            case 0: com.adivery.sdk.m1_2.a((com.adivery.sdk.m1_2) this.target, view); break;
            case 1: ClearDataBottomDialog.showClearImagesDialog((ClearDataBottomDialog) this.target, view); break;
            // Every type other than 0 and 1 lands here, so an unexpected value is cast to
            // ResetPasswordBottomDialog.
            default: ResetPasswordBottomDialog.onCancelClick((ResetPasswordBottomDialog) this.target, view); break;
        }
    }
}
