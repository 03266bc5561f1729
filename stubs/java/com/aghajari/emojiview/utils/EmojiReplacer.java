// Stand-in for AXEmojiView (com.aghajari:AXEmojiView, not served): EmojiReplacer, which draws emoji
// of a text as images. The stand-in's replacer does nothing: the platform's emoji font draws them.
package com.aghajari.emojiview.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.view.View;

public interface EmojiReplacer {

    void replaceWithImages(Context context, View view, Spannable text, float emojiSize, Paint.FontMetrics fontMetrics);
}
