// Stand-in for AXEmojiView (com.aghajari:AXEmojiView, not served): AXEmojiUtils.isOnlyEmojis and
// getEmojisCount, as the library has them, over the state AXEmojiManager.install put into the
// first-commit piece app.text.TextHighlighter (whose sibling app.text.TextEditUtils holds the rest
// of AXEmojiUtils: the whitespace pattern, backspace and input).
package com.aghajari.emojiview.utils;

import android.text.TextUtils;

import app.text.TextEditUtils;
import app.text.TextHighlighter;

import java.util.regex.Matcher;

public class AXEmojiUtils {

    public static boolean isOnlyEmojis(CharSequence text) {
        if (TextUtils.isEmpty(text) || TextHighlighter.instance == null) {
            return false;
        }
        String withoutSpaces = TextEditUtils.WHITESPACE.matcher(text).replaceAll(Matcher.quoteReplacement(""));
        return TextHighlighter.instance.mentionPattern.matcher(withoutSpaces).matches();
    }

    public static int getEmojisCount(CharSequence text) {
        return TextHighlighter.instance == null ? 0 : TextHighlighter.instance.findKeywords(text).size();
    }
}
