// Stand-in for AXEmojiView (com.aghajari:AXEmojiView, not served): AXEmojiManager.install. The
// manager's state lives in the first-commit piece app.text.TextHighlighter (the library's
// AXEmojiManager as decompiled); install fills it from the provider as the library does: the emoji
// map, the emoji pattern (longest first) and the repetitive pattern.
package com.aghajari.emojiview;

import android.content.Context;

import com.aghajari.emojiview.emoji.EmojiProvider;

import app.menu.MenuItem;
import app.menu.MenuModel;
import app.text.TextHighlighter;
import app.text.TextStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

public class AXEmojiManager {

    public static void install(Context context, EmojiProvider provider) {
        TextHighlighter.appContext = context.getApplicationContext();
        TextHighlighter manager = new TextHighlighter();
        manager.resolver = provider;
        manager.rules = provider.getCategories();
        for (MenuModel category : manager.rules) {
            for (MenuItem emoji : category.getSubItems()) {
                manager.keywordMap.put(emoji.name, emoji);
                for (MenuItem variant : emoji.subItems) {
                    manager.keywordMap.put(variant.name, variant);
                }
            }
        }
        ArrayList<String> names = new ArrayList<>(manager.keywordMap.keySet());
        Collections.sort(names, TextHighlighter.lengthComparator);
        StringBuilder regex = new StringBuilder();
        for (String name : names) {
            if (regex.length() > 0) {
                regex.append('|');
            }
            regex.append(Pattern.quote(name));
        }
        manager.keywordPattern = Pattern.compile(regex.toString());
        manager.mentionPattern = Pattern.compile("(" + regex + ")+");
        manager.renderer = (c, view, text, size, fontMetrics) -> { };
        if (TextHighlighter.defaultStyle == null) {
            TextHighlighter.defaultStyle = new TextStyle();
        }
        if (TextHighlighter.listener == null) {
            TextHighlighter.listener = TextHighlighter.noopListener;
        }
        if (TextHighlighter.layoutState == null) {
            TextHighlighter.layoutState = TextHighlighter.sharedState;
        }
        TextHighlighter.instance = manager;
    }
}
