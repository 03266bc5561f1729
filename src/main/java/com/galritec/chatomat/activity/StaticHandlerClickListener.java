/*
 * Click handler that routes a view click to one of five handlers by caseIndex, casting the single
 * target to match: LoginActivity language change, PrivateChatActivity unblock, ShopSectionAdapter
 * spin wheel, FilterMemberDialog clear, or, for any other index,
 * UpdateReleaseBottomDialog.onMarketClick.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.adapter.ShopSectionAdapter;
import com.galritec.chatomat.dialog.FilterMemberDialog;
import com.galritec.chatomat.dialog.UpdateReleaseBottomDialog;

public final class StaticHandlerClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object target;

    public StaticHandlerClickListener(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                LoginActivity.onChangeLanguageClicked((LoginActivity) target, v);
                break;
            case 1:
                ((PrivateChatActivity) target).onUnblockClick(v);
                break;
            case 2:
                ShopSectionAdapter.startSpinWheel((ShopSectionAdapter) target, v);
                break;
            case 3:
                FilterMemberDialog.onClearClicked((FilterMemberDialog) target, v);
                break;
            default:
                UpdateReleaseBottomDialog.onMarketClick((UpdateReleaseBottomDialog) target, v);
                break;
        }
    }
}
