// Stand-in for AXEmojiView (com.aghajari:AXEmojiView, not served): AXEmojiBase, the base of every
// keyboard page; it holds the edit text the page types into.
package com.aghajari.emojiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

public class AXEmojiBase extends FrameLayout {
    EditText editText;

    public AXEmojiBase(Context context) {
        super(context);
    }

    public AXEmojiBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public EditText getEditText() {
        return editText;
    }
}
