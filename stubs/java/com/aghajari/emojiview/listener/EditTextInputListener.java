// Stand-in for AXEmojiView (com.aghajari:AXEmojiView, not served): EditTextInputListener, which
// puts a chosen emoji into the edit text.
package com.aghajari.emojiview.listener;

import android.widget.EditText;

import app.menu.MenuItem;

public interface EditTextInputListener {

    void input(EditText editText, MenuItem emoji);
}
