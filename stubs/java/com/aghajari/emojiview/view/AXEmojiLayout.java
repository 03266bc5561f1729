// Stand-in for AXEmojiView (com.aghajari:AXEmojiView, not served): AXEmojiLayout, the layout class
// custom keyboard pages (the GIF keyboard) extend.
package com.aghajari.emojiview.view;

import android.content.Context;
import android.util.AttributeSet;

public class AXEmojiLayout extends AXEmojiBase {

    public AXEmojiLayout(Context context) {
        super(context);
    }

    public AXEmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
