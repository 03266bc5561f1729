// Stand-in for AXEmojiView (com.aghajari:AXEmojiView, not served): AXEmojiView, the emoji page of
// the keyboard: a grid of the installed provider's emoji on the theme's background colour (the
// theme is the first-commit piece app.text.TextStyle); a tap puts the emoji into the edit text.
package com.aghajari.emojiview.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import app.menu.MenuItem;
import app.menu.MenuModel;
import app.text.TextEditUtils;
import app.text.TextHighlighter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lays every installed emoji in one grid drawn as text, and a tap inserts it; unlike the library,
 * this stub has no category tabs or recent page.
 */
public class AXEmojiView extends AXEmojiLayout {

    public AXEmojiView(Context context) {
        super(context);
        final ArrayList<MenuItem> emojis = new ArrayList<>();
        if (TextHighlighter.instance != null) {
            for (MenuModel category : TextHighlighter.instance.rules) {
                Collections.addAll(emojis, category.getSubItems());
            }
        }
        GridView grid = new GridView(context);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                getResources().getDisplayMetrics()));
        grid.setAdapter(new ArrayAdapter<MenuItem>(context, 0, emojis) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                view.setText(emojis.get(position).name);
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (getEditText() != null) {
                TextEditUtils.insertText(getEditText(), emojis.get(position));
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (TextHighlighter.defaultStyle != null) {
            setBackgroundColor(TextHighlighter.defaultStyle.backgroundColor);
        }
    }
}
