/*
 * Closes a SmallPrimaryDialog on click in one of three ways chosen by selector. Selector 0
 * dismisses it directly, 1 uses the main screen's dismiss handler, and any other value uses the
 * shop item holder's handler. Both helper handlers receive the dialog and the clicked view.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.adapter.ShopSectionItemAdapter;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

// routes a click to one of several handlers, chosen by selector
public final class DismissOrMainClickListener implements View.OnClickListener {
    public final int selector;
    public final SmallPrimaryDialog dialog;

    public DismissOrMainClickListener(SmallPrimaryDialog dialog, int selector) {
        this.selector = selector;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                MainActivity.dismissDialog(dialog, view);
                return;
            default:
                ShopSectionItemAdapter.ViewHolder.dismissSmallDialog(dialog, view);
        }
    }
}
