// Stand-in for AXEmojiView (com.aghajari:AXEmojiView, not served): EmojiVariantCreatorListener, the
// factory of the skin-tone variant popup (the stand-in has none, so no members).
package com.aghajari.emojiview.listener;

public interface EmojiVariantCreatorListener {
}
