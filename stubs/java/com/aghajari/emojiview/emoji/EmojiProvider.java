// Stand-in for AXEmojiView (com.aghajari:AXEmojiView, not served): EmojiProvider, the source of
// the emoji categories. Categories and emoji are the first-commit pieces app.menu.MenuModel and
// app.menu.MenuItem (the library's EmojiCategory and Emoji).
package com.aghajari.emojiview.emoji;

import app.menu.MenuModel;

public interface EmojiProvider {

    MenuModel[] getCategories();
}
