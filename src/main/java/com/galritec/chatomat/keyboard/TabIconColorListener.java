package com.galritec.chatomat.keyboard;

import android.widget.ImageView;

import com.galritec.chatomat.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Tints the custom icon view of the first two tabs; the colours match the ones setupTabs uses, so
 * state changes keep the same palette.
 */
public final class TabIconColorListener implements TabLayout.d_2
{
    public final GifKeyboardLayout layout;

    public TabIconColorListener(GifKeyboardLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b(TabLayout.g_2 tab) {
        if(tab.e != null){
        // Only the first two tabs (recent, favorite) get a tinted icon
        if (tab.d < 2) {
                ImageView tabIcon = tab.e.findViewById(R.id.icon);
                tabIcon.setColorFilter(layout.getContext().getResources().getColor(R.color.markerSequence));
            }
        }
    }

    @Override
    public final void c(TabLayout.g_2 tab) {
        if(tab.e != null) {
            if (tab.d < 2) {
                ImageView tabIcon = tab.e.findViewById(R.id.icon);
                tabIcon.setColorFilter(layout.getContext().getResources().getColor(R.color.divide_color));
            }
        }
    }


}
