/*
 * Uses a kind code to choose how a click is handled for one of several target types. Kinds 0 and 2
 * call static handlers on a PrivateChatActivity or a ProfileFragment. Kind 1 passes a
 * ConfirmPaymentDialog to the shop item view holder. Kind 3 opens a SearchView, and every other
 * kind goes to a TapsellPrerollAd method.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.adapter.ShopSectionItemAdapter;
import com.galritec.chatomat.dialog.ConfirmPaymentDialog;
import com.galritec.chatomat.fragment.ProfileFragment;
import com.google.android.material.search.SearchView;

import ir.tapsell.sdk.preroll.TapsellPrerollAd;

public final class ViewClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View clickedView) {
        // Every branch casts the stored target, so pairing a kind with a different target type
        // throws ClassCastException on click rather than at construction.
        switch (kind) {
            case 0:
                PrivateChatActivity.onSendButtonClick((PrivateChatActivity) target, clickedView);
                return;
            case 1:
                ShopSectionItemAdapter.ViewHolder.dismissConfirmDialog((ConfirmPaymentDialog) target, clickedView);
                return;
            case 2:
                ProfileFragment.onProfileActionClick((ProfileFragment) target, clickedView);
                return;
            case 3:
                // SearchView.g is the private click lambda setupWithSearchBar gives the SearchBar; this is its body.
                ((SearchView) target).show();
                return;
            default:
                TapsellPrerollAd.e((TapsellPrerollAd) target, clickedView);
                return;
        }
    }

}
