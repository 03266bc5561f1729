// Stand-in for AXEmojiView's iOS provider (com.aghajari:AXEmojiView, not served): one category of
// Unicode emoji (the emoticons block U+1F600..U+1F64F and a few hearts and hands), drawn with the
// platform's emoji font instead of the library's bundled images.
package com.aghajari.emojiview.iosprovider;

import android.content.Context;

import androidx.annotation.NonNull;

import com.aghajari.emojiview.emoji.EmojiProvider;

import app.menu.MenuItem;
import app.menu.MenuModel;

public class AXIOSEmojiProvider implements EmojiProvider {
    private final MenuModel[] categories;

    public AXIOSEmojiProvider(Context context) {
        int[] extra = {0x2764, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F525, 0x1F389, 0x1F339};
        final MenuItem[] emojis = new MenuItem[0x50 + extra.length];
        for (int i = 0; i < 0x50; i++) {
            emojis[i] = new MenuItem(new String(Character.toChars(0x1F600 + i)));
        }
        for (int i = 0; i < extra.length; i++) {
            emojis[0x50 + i] = new MenuItem(new String(Character.toChars(extra[i])));
        }
        categories = new MenuModel[] {new MenuModel() {
            @Override
            public String getTitle() {
                return "Smileys";
            }

            @Override
            public int getIcon() {
                return 0;
            }

            @NonNull
            @Override
            public MenuItem[] getSubItems() {
                return emojis;
            }
        }};
    }

    @Override
    public MenuModel[] getCategories() {
        return categories;
    }
}
