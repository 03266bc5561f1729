/*
 * Routes a click to one of four screen, dialog or fragment handlers by selector. For any other
 * selector it toggles whether a TextInputLayout's field masks its text as a password.
 */
package com.galritec.chatomat.activity;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galritec.chatomat.dialog.ReportBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.fragment.PrivateMessageFragment;

import com.google.android.material.textfield.TextInputLayout;

// routes a click to one of several handlers, chosen by selector
public final class PasswordToggleClickListener implements View.OnClickListener {
    public final int selector;
    public final Object target;

    public PasswordToggleClickListener(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                EditProfileActivity.onBirthDateClicked((EditProfileActivity) target, view);
                return;
            case 1:
                PrivateChatActivity.onPopupDialogClick((SmallPrimaryDialog) target, view);
                return;
            case 2:
                ReportBottomDialog.onSendReportClick((ReportBottomDialog) target, view);
                return;
            case 3:
                PrivateMessageFragment.runStartFriendListScreen((PrivateMessageFragment) target, view);
                return;
            default:
                // toggle password visibility and keep the cursor where it was
                TextInputLayout holder = (TextInputLayout) target;
                EditText editText = holder.getEditText();
                if (editText != null) {
                    // The cursor end is read before the transformation method is swapped, so it
                    // can be put back after the swap.
                    int selectionEnd = editText.getSelectionEnd();
                    boolean checked = false;
                    TextView textView = holder.getEditText();
                    // The text counts as masked only when the current method is a
                    // PasswordTransformationMethod. A null or any other method counts as shown, so
                    // that click applies the mask.
                    if (textView != null && textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        checked = true;
                    }
                    if (checked) {
                        holder.getEditText().setTransformationMethod(null);
                    } else {
                        holder.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // getSelectionEnd returns -1 when there is no selection, so only a real
                    // position is restored. For example, a cursor at 5 is still at 5 after the
                    // toggle.
                    if (selectionEnd >= 0) {
                        holder.getEditText().setSelection(selectionEnd);
                    }
                    // Refreshes the end icon so its checked state matches the new masked or shown
                    // state.
                    holder.refreshEndIconDrawableState();
                }
        }
    }
}
