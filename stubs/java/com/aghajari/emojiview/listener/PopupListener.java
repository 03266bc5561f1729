// Stand-in for AXEmojiView (com.aghajari:AXEmojiView, not served): PopupListener, told when the
// emoji popup or the soft keyboard shows or hides.
package com.aghajari.emojiview.listener;

public interface PopupListener {

    void onDismiss();

    void onShow();

    void onKeyboardOpened(int height);

    void onKeyboardClosed();

    void onViewHeightChanged(int height);
}
