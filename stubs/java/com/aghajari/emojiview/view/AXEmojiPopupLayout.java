// Stand-in for AXEmojiView (com.aghajari:AXEmojiView, not served): AXEmojiPopupLayout, the place
// under the chat's edit text where the emoji keyboard shows instead of the soft keyboard.
package com.aghajari.emojiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.aghajari.emojiview.listener.PopupListener;

/**
 * Shows or hides the single popup page in place of the soft keyboard and tells the listener.
 */
public class AXEmojiPopupLayout extends FrameLayout {
    private AXEmojiBase popupView;
    private PopupListener popupListener;
    private boolean showing;

    public AXEmojiPopupLayout(Context context) {
        super(context);
    }

    public AXEmojiPopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AXEmojiPopupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initPopupView(AXEmojiBase base) {
        removeAllViews();
        popupView = base;
        base.setVisibility(View.GONE);
        addView(base, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, getResources().getDisplayMetrics())));
    }

    public void setPopupListener(PopupListener listener) {
        popupListener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (popupView == null) {
            return;
        }
        EditText editText = popupView.getEditText();
        if (editText != null) {
            inputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        popupView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        showing = true;
        if (popupListener != null) {
            popupListener.onShow();
        }
    }

    public void dismiss() {
        if (popupView != null) {
            popupView.setVisibility(View.GONE);
        }
        boolean wasShowing = showing;
        showing = false;
        if (wasShowing && popupListener != null) {
            popupListener.onDismiss();
        }
    }

    public void openKeyboard() {
        dismiss();
        EditText editText = popupView == null ? null : popupView.getEditText();
        if (editText != null) {
            editText.requestFocus();
            inputMethodManager().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
        if (popupListener != null) {
            // Always reports a height of 0, and no other listener call here reports the keyboard,
            // unlike the library, which measures the keyboard height.
            popupListener.onKeyboardOpened(0);
        }
    }

    public void hideAndOpenKeyboard() {
        openKeyboard();
    }

    public boolean onBackPressed() {
        if (showing) {
            dismiss();
            return true;
        }
        return false;
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
