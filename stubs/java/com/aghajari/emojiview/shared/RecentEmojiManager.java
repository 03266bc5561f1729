// Stand-in for AXEmojiView (com.aghajari:AXEmojiView, not served): RecentEmojiManager's use counts,
// which the first-commit piece emoji.SortComparator (its sort lambda) reads.
package com.aghajari.emojiview.shared;

import java.util.HashMap;

public class RecentEmojiManager {
    public static final HashMap<String, Integer> emojiUseHistory = new HashMap<>();
}
