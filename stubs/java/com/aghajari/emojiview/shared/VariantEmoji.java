// Stand-in for AXEmojiView (com.aghajari:AXEmojiView, not served): VariantEmoji, the store of chosen
// skin-tone variants (the first-commit piece emoji.VariantEmojiManager implements it).
package com.aghajari.emojiview.shared;

public interface VariantEmoji {
}
