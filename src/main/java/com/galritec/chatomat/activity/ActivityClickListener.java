/*
 * Passes a view click to one of four screen or dialog handlers. The handler is chosen by the
 * selector fixed at construction, and the target is cast to that handler's type only when the
 * click arrives.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.OfferWallDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

// routes a click to one of several handlers, chosen by selector
public final class ActivityClickListener implements View.OnClickListener {
    public final int selector;
    public final Object target;

    public ActivityClickListener(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                AboutUsActivity.onBackClick((AboutUsActivity) target, view);
                return;
            case 1:
                EditPasswordActivity.onBackClick((EditPasswordActivity) target, view);
                return;
            case 2:
                PrivateChatActivity.onDialogPositiveClick((SmallPrimaryDialog) target, view);
                return;
            // Selectors 0, 1 and 2 each have their own handler, and every other value goes to the
            // offer wall prompt. A target whose runtime type does not match the taken branch
            // throws ClassCastException at click time.
            default:
                OfferWallDialog.onConfirmPromptType2Click((OfferWallDialog) target, view);
        }
    }
}
