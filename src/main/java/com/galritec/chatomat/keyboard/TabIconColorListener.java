/*
 * Recolours the icons of the first two keyboard tabs as selection moves: the selected one is
 * tinted markerSequence and an unselected one divide_color. Tabs from position 2 on, and tabs
 * without a custom view, are left alone.
 */
package com.galritec.chatomat.keyboard;

import android.widget.ImageView;

import com.galritec.chatomat.R;
import com.google.android.material.tabs.TabLayout;

public final class TabIconColorListener implements TabLayout.OnTabSelectedListener
{
    /**
     * Read only for its context, to resolve colour resources.
     */
    public final GifKeyboardLayout layout;

    public TabIconColorListener(GifKeyboardLayout layout) {
        this.layout = layout;
    }

    /**
     * Reselecting a tab changes nothing; the tint set on selection remains.
     */
    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        if(tab.getCustomView() != null){
        // Only the first two tabs (recent, favorite) get a tinted icon
        if (tab.getPosition() < 2) {
                ImageView tabIcon = tab.getCustomView().findViewById(R.id.icon);
                tabIcon.setColorFilter(layout.getContext().getResources().getColor(R.color.markerSequence));
            }
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        if(tab.getCustomView() != null) {
            if (tab.getPosition() < 2) {
                // The custom view must contain R.id.icon, as the views inflated in setupTabs do.
                ImageView tabIcon = tab.getCustomView().findViewById(R.id.icon);
                tabIcon.setColorFilter(layout.getContext().getResources().getColor(R.color.divide_color));
            }
        }
    }


}
