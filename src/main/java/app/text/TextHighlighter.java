/*
 * Finds keyword occurrences in text and delegates drawing to a pluggable renderer. findKeywords
 * runs keywordPattern over the text, looks up each match's exact text in keywordMap, and returns
 * an EmojiRange for every match that maps to a MenuItem. Static fields hold shared settings,
 * styles, listeners and the current instance. keywordPattern, keywordMap and renderer must be set
 * before use.
 */
package app.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.aghajari.emojiview.emoji.EmojiProvider;
import com.aghajari.emojiview.listener.EditTextInputListener;
import com.aghajari.emojiview.listener.EmojiVariantCreatorListener;
import com.aghajari.emojiview.utils.EmojiRange;
import com.aghajari.emojiview.utils.EmojiReplacer;

import app.menu.MenuItem;
import app.menu.MenuModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextHighlighter {

    /**
     * A method reference adapts insertText to the EditTextInputListener interface.
     */
    public static final EditTextInputListener sharedState = TextEditUtils::insertText;
    public static final TextHighlighter.Listener noopListener = new Listener();
    public static final LengthComparator lengthComparator = new LengthComparator();

    public static boolean enabled = true;
    public static boolean ignoreCase = true;

    public static boolean highlighting;

    public static EmojiVariantCreatorListener stateBuilder;
    @SuppressLint("StaticFieldLeak")
    public static TextHighlighter instance;
    public static TextStyle hintStyle;
    public static EditTextInputListener layoutState;
    public static TextStyle defaultStyle;
    public static TextHighlighter.Listener listener;

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * Keys are the matched strings and values are MenuItems, as the cast in findKeywords expects;
     * the initial capacity is 4000.
     */
    public final LinkedHashMap keywordMap = new LinkedHashMap<>(4000);
    public MenuModel[] rules;
    public EmojiProvider resolver;
    public EmojiReplacer renderer;
    public Pattern keywordPattern, mentionPattern;

    static {
        EmojiReplacer defaultRenderer = (context, view, text, emojiSize, fontMetrics) -> { };
    }

    /**
     * True once the static instance field has been assigned.
     */
    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Null or empty text returns an empty list. Otherwise keywordPattern must be non-null. For
     * example, a match "abc" at 2..5 yields EmojiRange(2, 5, item) only if keywordMap holds the
     * key "abc".
     */
    public ArrayList findKeywords(CharSequence text) {
        ArrayList list = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            Matcher m = keywordPattern.matcher(text);
            while (m.find()) {
                CharSequence key = text.subSequence(m.start(), m.end());
                MenuItem item = (MenuItem) keywordMap.get(key.toString());
                if (item != null) {
                    list.add(new EmojiRange(m.start(), m.end(), item));
                }
            }
        }
        return list;
    }

    public void onDraw(Context context, View view, Editable text, float y, Paint.FontMetrics p) {
        // The guard checks the static instance, not this object, and renderer must be non-null
        // when it passes.
        if (instance == null) return;
        renderer.replaceWithImages(context, view, text, y, p);
    }

    public static final class Listener {
    }
}
