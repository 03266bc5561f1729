/*
 * Passes a click to one of three screen or dialog handlers by selector. For any selector above 2
 * it instead empties the text field of a TextInputLayout target. The target is cast only when the
 * click arrives, so its type must match the selector.
 */
package com.galritec.chatomat.activity;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.galritec.chatomat.dialog.OfferWallDialog;

import com.google.android.material.textfield.TextInputLayout;

// routes a click to one of several handlers, chosen by selector
public final class ClearTextClickListener implements View.OnClickListener {
    public final int selector;
    public final Object target;

    public ClearTextClickListener(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                BlockUsersListActivity.onPopupCloseClick((BlockUsersListActivity) target, view);
                return;
            case 1:
                EditPasswordActivity.onConfirmClick((EditPasswordActivity) target, view);
                return;
            case 2:
                OfferWallDialog.onConfirmPromptType3Click((OfferWallDialog) target, view);
                return;
            default:
                // The field's Editable is cleared in place. When the layout has no EditText
                // nothing happens. refreshEndIconDrawableState runs only after a field was found,
                // so the end icon follows the now-empty text.
                TextInputLayout holder = (TextInputLayout) target;
                EditText editText = holder.getEditText();
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    holder.refreshEndIconDrawableState();
                }
        }
    }
}
