// Stand-in for AXEmojiView (com.aghajari:AXEmojiView, not served): AXEmojiPager, the keyboard's
// pages (emoji, GIF ...) in a ViewPager with a row of page icons under it.
package com.aghajari.emojiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Puts the added pages in a ViewPager over a 40dp row of page icons; the adapter and the icons are
 * built once, on the first attach, and pages added after that are ignored.
 */
public class AXEmojiPager extends AXEmojiLayout {
    private final ViewPager viewPager;
    private final LinearLayout footer;
    private final ArrayList<AXEmojiBase> pages = new ArrayList<>();
    private final ArrayList<Integer> icons = new ArrayList<>();
    private boolean swipeWithFingerEnabled = true;

    public AXEmojiPager(Context context) {
        this(context, null);
    }

    public AXEmojiPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        footer = new LinearLayout(context);
        root.addView(viewPager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics())));
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void addPage(AXEmojiBase page, @DrawableRes int icon) {
        if (viewPager.getAdapter() != null) {
            return;
        }
        pages.add(page);
        icons.add(icon);
        page.setEditText(getEditText());
    }

    @Override
    public void setEditText(EditText editText) {
        super.setEditText(editText);
        for (AXEmojiBase page : pages) {
            page.setEditText(editText);
        }
    }

    /**
     * Only stores the flag for isSwipeWithFingerEnabled; nothing passes it to the ViewPager, so
     * finger swiping stays on in this stub, unlike the library, where turning it off stops
     * swiping.
     */
    public void setSwipeWithFingerEnabled(boolean enabled) {
        swipeWithFingerEnabled = enabled;
    }

    public boolean isSwipeWithFingerEnabled() {
        return swipeWithFingerEnabled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager.getAdapter() != null) {
            return;
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = pages.get(position);
                if (page.getParent() == null) {
                    container.addView(page);
                }
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        for (int i = 0; i < pages.size(); i++) {
            final int position = i;
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(icons.get(i));
            icon.setOnClickListener(v -> viewPager.setCurrentItem(position));
            footer.addView(icon, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }
}
