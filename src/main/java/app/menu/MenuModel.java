/*
 * Describes a menu entry by a title, an icon drawable resource and a non-null array of child
 * MenuItems.
 */
package app.menu;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public interface MenuModel {

    String getTitle();

    @DrawableRes
    int getIcon();

    @NonNull
    MenuItem[] getSubItems();


}
