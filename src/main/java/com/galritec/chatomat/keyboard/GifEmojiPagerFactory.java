/*
 * Builds the keyboard pager with an emoji page and, when asked, a gif page, and forwards gif taps
 * to the listener given at construction. Each createEmojiPager call makes a new pager, adds the
 * emoji page, optionally adds a GifKeyboardLayout, then binds the edit text and enables finger
 * swiping. applyColorScheme is unrelated to any pager: it replaces TextHighlighter's static styles
 * and fills the default style's colours from app resources, so its effect is global.
 */
package com.galritec.chatomat.keyboard;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.aghajari.emojiview.view.AXEmojiEditText;
import com.aghajari.emojiview.view.AXEmojiPager;
import com.aghajari.emojiview.view.AXEmojiView;
import com.galritec.chatomat.R;
import com.galritec.chatomat.model.Gif;

import app.text.TextHighlighter;

import app.text.TextStyle;

public final class GifEmojiPagerFactory
{
    /**
     * Must be non-null whenever a pager with gifs is built, because binding gifItemOnClick as a
     * method reference throws NullPointerException on a null receiver.
     */
    public final GifItemClickListener gifClickListener;

    public GifEmojiPagerFactory(GifItemClickListener gifClickListener) {
        this.gifClickListener = gifClickListener;
    }
    /**
     * enable_gif is a boxed Boolean, so passing null throws NullPointerException when the if
     * unboxes it. Pages are added emoji first, gif second.
     */
    public final AXEmojiPager createEmojiPager(Context context, AXEmojiEditText editText, Boolean enable_gif) {
        AXEmojiPager emojiPager = new AXEmojiPager(context);
        AXEmojiView emojiProvider = new AXEmojiView(context);
        // Pages are only added while the pager has no adapter yet
        if (emojiPager.getViewPager().getAdapter() == null) {
            emojiPager.addPage(emojiProvider, R.drawable.ic_keyboard_emoji);
        }

        if(enable_gif){
            // The method reference adapts this factory's listener to the layout's own listener
            // type, so each gif item the layout reports is handed to gifClickListener.
            GifKeyboardLayout gifKeyboardLayout = new GifKeyboardLayout(context, gifClickListener::gifItemOnClick);
            if (emojiPager.getViewPager().getAdapter() == null) {
                emojiPager.addPage(gifKeyboardLayout, R.drawable.ic_keyboard_gif);
            }
        }
        emojiPager.setEditText(editText);
        emojiPager.setSwipeWithFingerEnabled(true);
        return emojiPager;
    }
    /**
     * darkMode is unboxed, so null throws. Both static styles are replaced by new TextStyle
     * objects on every call, so earlier settings on them are lost. Only defaultStyle gets colours
     * here; hintStyle keeps TextStyle's defaults. darkMode drives both showBorder and ignoreCase,
     * and enabled is set to false in either mode.
     */
    public static void applyColorScheme(Context context, Boolean darkMode) {

        TextHighlighter.defaultStyle = new TextStyle();

        TextHighlighter.hintStyle = new TextStyle();
        TextHighlighter.defaultStyle.showBorder = darkMode;
        TextHighlighter.ignoreCase = darkMode;
        // Alias of the style just stored in the static field, so the assignments below change the
        // shared style.
        TextStyle defaultStyle = TextHighlighter.defaultStyle;
        defaultStyle.underlined = false;
        TextHighlighter.enabled = false;

        // Colours are read from the given context on each call: accent, background and hint share
        // positiveVote, border uses markerNote, and text, link and selection share markerSequence.
        defaultStyle.accentColor = ContextCompat.getColor(context, R.color.positiveVote);
        defaultStyle.backgroundColor = ContextCompat.getColor(context, R.color.positiveVote);
        defaultStyle.borderColor = ContextCompat.getColor(context, R.color.markerNote);
        defaultStyle.hintColor = ContextCompat.getColor(context, R.color.positiveVote);
        defaultStyle.textColor = ContextCompat.getColor(context, R.color.markerSequence);
        defaultStyle.linkColor = ContextCompat.getColor(context, R.color.markerSequence);
        defaultStyle.selectionColor = ContextCompat.getColor(context, R.color.markerSequence);
    }

    /**
     * One implementation is held per factory and reused by every pager it builds.
     */
    public interface GifItemClickListener {
        void gifItemOnClick(Gif item);
    }

}
