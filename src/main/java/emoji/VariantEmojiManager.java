/*
 * Resolves an emoji to the variant the user saved for it. The saved list is read lazily from
 * shared preferences as one string split on ~, each token looked up in TextHighlighter's keyword
 * map and cached as a MenuItem; lookups then compare roots.
 */
package emoji;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.menu.MenuItem;
import app.text.TextHighlighter;

import com.aghajari.emojiview.shared.VariantEmoji;

import java.util.ArrayList;
import java.util.StringTokenizer;

public final class VariantEmojiManager implements VariantEmoji {
    public ArrayList emojiCache = null;
    @NonNull
    public final Context context;

    /**
     * Creates a new VariantEmojiManager instance.
     *
     * @param context the context to use
     */
    public VariantEmojiManager(@NonNull final Context context) {
        super();
        // Keeps the application context, so no Activity is held by this object.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the variant instance, if saved, of the given root emoji.
     *
     * @param emoji the root emoji to search the variant for
     * @return the variant
     */
    @NonNull
    public MenuItem resolveVariant(MenuItem emoji) {
        MenuItem item;
        String token;
        // An empty cache counts as unloaded, so with no saved variants preferences are read again
        // on every call.
        if (emojiCache == null || emojiCache.isEmpty()) {
            String saved = context.getSharedPreferences("variant-emoji-manager", Context.MODE_PRIVATE).getString("variant-emojis", "");
            if (!TextUtils.isEmpty(saved)) {
                StringTokenizer tokenizer = new StringTokenizer(saved, "~");
                emojiCache = new ArrayList(tokenizer.countTokens());
                while (tokenizer.hasMoreTokens()) {
                    token = tokenizer.nextToken();
                    item = (MenuItem) TextHighlighter.instance.keywordMap.get(token.toString());
                    // Tokens missing from the map, or matching an item whose name length differs,
                    // are dropped.
                    if (item != null && item.name.length() == token.length()) {
                        emojiCache.add(item);
                    }
                }
            } else {
                emojiCache = new ArrayList(0);
            }
        }
        MenuItem root = emoji.getRoot();
        // The first cached item sharing the root wins; with no match the given emoji itself is
        // returned.
        for (int index = 0; index < emojiCache.size(); index++) {
            item = (MenuItem) emojiCache.get(index);
            if (root.equals(item.getRoot())) {
                return item;
            }
        }
        return emoji;
    }
}
