/*
 * Serializable menu node with a name, an optional icon resource and child items. Each child points
 * back to its parent, so any node can walk up to the root. The array constructor makes the new
 * node the parent of every child it is given. Two items are equal when their names match.
 */
package app.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MenuItem implements Serializable {

    public static final List<MenuItem> EMPTY_LIST = Collections.emptyList();

    @NonNull
    public final String name;
    @DrawableRes
    public final int iconResId;
    @NonNull
    public List<MenuItem> subItems;
    @Nullable
    public MenuItem parent;


    public MenuItem(@NonNull String name) {
        this.name = name;
        // -1 means no icon; both getDrawable methods check it and return null instead of looking
        // up a resource.
        this.iconResId = -1;
        this.subItems = EMPTY_LIST;
    }


    public MenuItem(@NonNull String name, MenuItem[] subItems) {
        this.name = name;
        this.iconResId = -1;
        // An empty array reuses the shared empty list; otherwise Arrays.asList wraps the array
        // itself, so the list has a fixed size and writes to the array show up in it.
        this.subItems = subItems.length == 0 ? EMPTY_LIST : Arrays.asList(subItems);
        for (MenuItem menuItem : subItems) {
            menuItem.parent = this;
        }
    }


    public final @NonNull MenuItem getRoot() {
        MenuItem root = this;
        // Follows parent links until one is null; for example, a child of a child of a top item
        // reaches the top item in two steps.
        while (root.parent != null) {
            root = root.parent;
        }
        return root;
    }

    public Drawable getDrawable(Context context) {
        if (iconResId == -1) return null;
        return AppCompatResources.getDrawable(context, iconResId);
    }

    public Drawable getDrawable(View view) {
        if (iconResId == -1) return null;
        return AppCompatResources.getDrawable(view.getContext(), iconResId);
    }


    public final @NonNull
    ArrayList<MenuItem> getChildrenCopy() {
        // A new ArrayList lets callers add or remove entries without touching subItems, which may
        // be fixed-size or the shared empty list.
        return new ArrayList<>(subItems);
    }


    /**
     * Always returns false, whatever subItems holds.
     */
    public boolean hasSubItems() {
        return false;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MenuItem menuItem = (MenuItem) o;
        // Only the name is compared, so items with equal names are equal whatever their icons or
        // children.
        return name.equals(menuItem.name);
    }

    @Override
    public final int hashCode() {
        int result = name.hashCode();
        result = 31 * result + iconResId;
        return result;
    }

    @Override
    public final @NonNull String toString() {
        return name;
    }
}
