/*
 * Dismisses the given SmallPrimaryDialog when the view is clicked. Selector 0 and every other
 * value lead to the same dismiss call on the instance captured at construction, so the selector
 * does not change the outcome.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class DismissClickListener implements View.OnClickListener {
    public final int selector;
    public final SmallPrimaryDialog dialog;

    public DismissClickListener(SmallPrimaryDialog dialog, int selector) {
        this.selector = selector;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
        }
    }
}
