/*
 * Compares two kinds of items chosen by kind: 0 orders MenuItems by the use count of their root's
 * name in RecentEmojiManager, highest first, counting missing entries as 0; any other kind uses
 * natural String order.
 */
package emoji;

import app.menu.MenuItem;

import com.aghajari.emojiview.shared.RecentEmojiManager;

import java.util.Comparator;
import java.util.HashMap;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                MenuItem menuItem = (MenuItem) obj;
                MenuItem menuItem2 = (MenuItem) obj2;
                HashMap hashMap = RecentEmojiManager.emojiUseHistory;
                Integer num = (Integer) hashMap.get(menuItem.getRoot().name);
                Integer num2 = (Integer) hashMap.get(menuItem2.getRoot().name);
                if (num == null) {
                    num = 0;
                }
                if (num2 == null) {
                    num2 = 0;
                }
                // Reversed so heavier use sorts first, e.g. counts 5 and 2 return -1; equal counts
                // return 0.
                if (num.intValue() > num2.intValue()) {
                    return -1;
                }
                return num.intValue() < num2.intValue() ? 1 : 0;
            default:
                return ((String) obj).compareTo((String) obj2);
        }
    }
}
