/*
 * Routes a click by selector. Selector 0 dismisses a SmallPrimaryDialog and 1 goes to the
 * swipeable user stack holder's rewind handler. Selector 2 goes to the profile fragment's
 * edit-profile handler. Any other value clears a SearchView's text.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.adapter.SwipeableUserStackAdapter;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.fragment.ProfileFragment;
import com.google.android.material.search.SearchView;

// routes a click to one of several handlers, chosen by selector
public final class SmallDialogClickListener implements View.OnClickListener {
    public final int selector;
    public final Object target;

    public SmallDialogClickListener(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                ((SmallPrimaryDialog) target).dismiss();
                return;
            case 1:
                SwipeableUserStackAdapter.ViewHolder.onRewindItemClicked((SwipeableUserStackAdapter.ViewHolder) target, view);
                return;
            case 2:
                ProfileFragment.onEditProfileClick((ProfileFragment) target, view);
                return;
            default:
                // SearchView.c is SearchView's private clear-button lambda; this is its body, with the
                // package-private requestFocusAndShowKeyboardIfNeeded() written out.
                ((SearchView) target).clearText();
                // After the text is cleared, focus and the keyboard are requested only when the
                // SearchView is set to show the keyboard automatically. Otherwise only the text is
                // cleared.
                if (((SearchView) target).isAutoShowKeyboard()) ((SearchView) target).requestFocusAndShowKeyboard();
        }
    }
}
