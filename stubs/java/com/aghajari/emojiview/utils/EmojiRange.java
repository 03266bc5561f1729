// Stand-in for AXEmojiView (com.aghajari:AXEmojiView, not served): EmojiRange, one emoji found in a
// text (start, end, and the emoji, whose class is the first-commit piece app.menu.MenuItem).
package com.aghajari.emojiview.utils;

import app.menu.MenuItem;

public final class EmojiRange {
    public final int start;
    public final int end;
    public final MenuItem emoji;

    public EmojiRange(int start, int end, MenuItem emoji) {
        this.start = start;
        this.end = end;
        this.emoji = emoji;
    }
}
