/*
 * Keyboard page that shows gif packs as tabs over a view pager and refreshes the pack list from
 * the server. The constructor inflates the layout, reads every row of GIFPACK_TABLE into gifPacks
 * and builds tabs at once if any rows exist. It then asks the server for packs through
 * GifPackUpdateCallback when the stored update time is 0, the table is empty, or five or more
 * whole minutes have passed. setupTabs makes three fixed fragments plus one per pack and gives
 * each tab an icon; TabIconColorListener then recolours the first two icons as selection changes.
 */
package com.galritec.chatomat.keyboard;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.aghajari.emojiview.view.AXEmojiLayout;
import com.bumptech.glide.Glide;
import com.galritec.chatomat.R;
import com.galritec.chatomat.adapter.GifViewPagerAdapter;
import com.galritec.chatomat.model.GifPack;
import com.google.android.material.tabs.TabLayout;

import app.util.AppUtils;

import app.db.ChatDatabase;

import app.api.ChatService;

import app.api.RetrofitProvider;

import app.prefs.PreferenceStore;

import callback.GifPackUpdateCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class GifKeyboardLayout extends AXEmojiLayout
{
    /**
     * Handed to every fragment made in setupTabs, so it must be set before setupTabs runs; the
     * constructor assigns it before its own call.
     */
    public GifKeyBoardAdapter.GifEventListener gifActionsListener;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ChatDatabase dbHelper;
    /**
     * Raw list of the packs read from the database; in the constructor existingItems names the
     * same list.
     */
    public ArrayList gifPacks;

    public GifKeyboardLayout(Context context, GifKeyBoardAdapter.GifEventListener callback) {
        super(context);
        View.inflate(context, R.layout.keyboard_gif_layout, this);
        gifActionsListener = callback;
        this.tabLayout = this.findViewById(R.id.tabs1);
        this.viewPager = this.findViewById(R.id.viewPager1);
        // A ChatDatabase helper is created per layout, and the readable database is closed again
        // once the rows are read.
        this.dbHelper = new ChatDatabase(context);
        ArrayList<GifPack> existingItems = this.gifPacks = new ArrayList();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + "GIFPACK_TABLE";
        // Columns are read by position (0 id, 1 type, 2 thumbnail url, 3 title), so the table's
        // column order must match this order.
        Cursor cursor = db.rawQuery(selectQuery, null);
        String id;
        int type;
        String title;
        String thumbUrl;
        // moveToFirst returns false for an empty table, so the loop is skipped and the list stays
        // empty.
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getString(0);
                type = cursor.getInt(1);
                thumbUrl = cursor.getString(2);
                title = cursor.getString(3);
                existingItems.add(new GifPack(id, type, thumbUrl, title));

            } while(cursor.moveToNext());
        }
        cursor.close();


        db.close();
        // With no stored packs no tabs are built here, and the request below is always sent
        // because the list is empty.
        if(existingItems.size() != 0){
            this.setupTabs(context, this.gifPacks);
        }
        // A value of 0 is handled as no update yet and forces a request.
        long last_update_time = PreferenceStore.getLong(context, "gifPackUpdateTime");
        if(last_update_time == 0 || this.gifPacks.size() == 0){
            RetrofitProvider.getRetrofit(context).create(ChatService.class)
                    .getDefaultFilePacks()
                    .enqueue(new GifPackUpdateCallback(this, context));
        }else {
            // Elapsed milliseconds are truncated to whole minutes, so a refresh is sent only from
            // five minutes on: 299000 ms converts to 4 and sends nothing, while 300000 ms converts
            // to 5 and sends a request.
            long milliSeconds = (new Date()).getTime() - last_update_time;
            long diff = TimeUnit.MINUTES.convert(milliSeconds, TimeUnit.MILLISECONDS);
            if(diff > 4){
                RetrofitProvider.getRetrofit(context).create(ChatService.class)
                        .getDefaultFilePacks()
                        .enqueue(new GifPackUpdateCallback(this, context));
            }
        }

        // The listener keeps this layout only to read colours through its context.
        this.tabLayout.addOnTabSelectedListener(new TabIconColorListener(this));

    }

    /**
     * context must be a FragmentActivity or the cast throws ClassCastException. Tabs come in the
     * order recent, favorite, free, then packs in list order, and the icon loop relies on this by
     * mapping tab i from 3 upward to gifPacks.get(i - 3).
     */
    public final void setupTabs(Context context, List<GifPack> gifPacks) {
        GifViewPagerAdapter adapter = new GifViewPagerAdapter(
                ((FragmentActivity)context).getSupportFragmentManager(), 1);

        GifPackFragment resentFragment = GifPackFragment.newInstance("recent");
        adapter.addToList(resentFragment, "");
        resentFragment.setOnGifActionsListener(gifActionsListener);

        GifPackFragment favoriteFragment = GifPackFragment.newInstance("favorite");
        adapter.addToList(favoriteFragment, "");
        favoriteFragment.setOnGifActionsListener(gifActionsListener);

        GifPackFragment freeFragment = GifPackFragment.newInstance("free");
        adapter.addToList(freeFragment, "");
        freeFragment.setOnGifActionsListener(gifActionsListener);

        for (GifPack item: gifPacks) {
            GifPackFragment gifPackFragment = GifPackFragment.newInstance(item.getId());
            adapter.addToList(gifPackFragment, "");
            gifPackFragment.setOnGifActionsListener(gifActionsListener);

        }

        // An offscreen page limit of 1 keeps one page on each side of the current one alive.
        this.viewPager.setAdapter(adapter);
        this.viewPager.setOffscreenPageLimit(1);
        // setupWithViewPager creates one tab per adapter page, so the count below is 3 plus the
        // number of packs, and every i has a matching pack.
        this.tabLayout.setupWithViewPager(this.viewPager);
        int i = 0;
        for(int tabCount = tabLayout.getTabCount(); i < tabCount; ++i) {
            View view = View.inflate(context, R.layout.tablayout_custom_view, null);
            ImageView imageTab = view.findViewById(R.id.icon);

            // Only tab 0 is tinted here; afterwards TabIconColorListener tints or greys tabs 0 and
            // 1 as selection changes.
            if (i == 0) {
                imageTab.setImageResource(R.drawable.ic_recent);
                imageTab.setColorFilter(this.getContext().getResources().getColor(R.color.markerSequence));
            } else if (i == 1)
                imageTab.setImageResource(R.drawable.ic_favorite);
            else if (i == 2)
                imageTab.setImageResource(R.drawable.ic_key_board_gif);
            else {
                // Tabs after the three fixed ones belong to the stored gif packs
                GifPack packItem = gifPacks.get(i - 3);
                // Only packs of type 1 get an icon; for other types the icon view is left as
                // inflated.
                if (packItem.getType() == 1) {
                    // A thumbnail stored as the literal text "null" is handled like a missing one
                    // and gets the placeholder icon.
                    if (packItem.getThumbUrl() != null && !packItem.getThumbUrl().equals("null")) {
                        // The icon is resized to 23 dp square before loading, and requestLayout
                        // applies the new size.
                        imageTab.getLayoutParams().height = AppUtils.dpToPx(23f, context);
                        imageTab.getLayoutParams().width = AppUtils.dpToPx(23f, context);
                        imageTab.requestLayout();
                        // The server base from RetrofitProvider is joined to the stored relative
                        // thumbnail path with a slash.
                        String imageUrl = RetrofitProvider.serverUrl("https://api.example") + "/" + packItem.getThumbUrl();
                        // When AppUtils.isActivityAlive returns false, Glide is not called and the
                        // icon stays blank.
                        if (AppUtils.isActivityAlive(context)) {
                            Glide.with(context)
                                    .load(imageUrl)
                                    .into(imageTab);
                        }
                    } else {
                        imageTab.setImageResource(R.drawable.ic_unknown_star);
                    }
                }
            }
            // i stays below the tab count, so getTabAt finds a tab, and the custom view replaces
            // its default content.
            TabLayout.Tab tab = this.tabLayout.getTabAt(i);
            tab.setCustomView(view);
        }

    }



}
