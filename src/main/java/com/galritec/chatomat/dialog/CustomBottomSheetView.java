/*
 * Shows a grid of GIFs that match an emoji in a custom bottom-sheet panel, and lets the user
 * resize the panel by dragging. loadEmojiGifs reads matching rows from the local database, sorts
 * them and installs a fresh adapter. hideSheet slides the panel away and shows the progress bar
 * again for the next load. Dragging shares sheetHeight, startY and dragOffset between onTouch, for
 * touches on the panel itself, and handleDrag, which also checks the grid's scroll position.
 * Callers set sheetHeight, maxHeight and minHeight. While all three are zero, a move is applied
 * only when the computed height is exactly zero.
 */
package com.galritec.chatomat.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.app.MyRecyclerView;
import com.galritec.chatomat.keyboard.GifKeyBoardAdapter;
import com.galritec.chatomat.model.Gif;

import app.db.ChatDatabase;
import sort.StickerPathComparator;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class CustomBottomSheetView extends LinearLayout implements View.OnTouchListener, MyRecyclerView.TouchEventListener {

    /**
     * Height in pixels when the current drag began; each ACTION_UP refreshes it from getHeight()
     * and it is the base for every height computed while moving.
     */
    public int sheetHeight;
    /**
     * Bounds in pixels; a move whose computed height falls outside them is ignored and the sheet
     * keeps its last height.
     */
    public int maxHeight, minHeight;
    /**
     * Raw screen Y of the last ACTION_DOWN, so finger movement is measured independently of the
     * sheet's own position.
     */
    public float startY;
    /**
     * Downward finger travel made while the grid was still scrolled, added back later so the sheet
     * shrinks only by movement after the grid reached its top.
     */
    public int dragOffset = 0;

    public MyRecyclerView recyclerView;
    public ProgressBar progressBar;
    public GifItemClickListener itemClickListener;
    public GridLayoutManager layoutManager;
    public GifKeyBoardAdapter gifAdapter;
    public ChatDatabase databaseHelper;

    public interface GifItemClickListener {
        void customSheetGifItemOnClick(Gif gifWithName);
    }

    public CustomBottomSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflate the custom layout XML file
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_bottomsheet_view, this, true);
        this.setOnTouchListener(this);

        recyclerView = view.findViewById(R.id.custom_bottomsheet_view_recycler_view);
        progressBar = view.findViewById(R.id.custom_bottomsheet_view_progress_bar);

        recyclerView.setHasFixedSize(true);
        // Routes the grid's touch events back to this view through the
        // MyRecyclerView.TouchEventListener interface.
        recyclerView.setInterfaceListener(this); // custom implement of interface touch event

        int spanCount;
        // Column count is derived from a 120.0F cell size; if the calculation throws, the grid
        // falls back to 3 columns.
        try {
            spanCount = AppUtils.calculateColumnCount(120.0F, getContext());
        } catch (Exception e) {
            e.printStackTrace();
            spanCount = 3;
        }
        this.layoutManager = new GridLayoutManager(getContext(), spanCount);

        recyclerView.setLayoutManager(layoutManager);
        // A null item animator turns off change animations when items update.
        recyclerView.setItemAnimator(null);
        this.databaseHelper = new ChatDatabase(getContext());
    }

    /**
     * Besides sliding the sheet away, shows the progress bar again so the next load starts in the
     * loading state, and stops any downloads of the current adapter.
     */
    public final void hideSheet() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        startAnimation(animation);
        setVisibility(View.GONE);
        progressBar.setVisibility(VISIBLE);
        if (gifAdapter != null) gifAdapter.stopDownloadGif();
    }

    /**
     * Returns true and replaces the adapter only when at least one row matches; with no match the
     * previous adapter and progress bar state are left as they were.
     */
    public final boolean loadEmojiGifs(String emoji) {
        ArrayList<Gif> gifsList = new ArrayList<>();
        SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
        // The emoji is bound as a parameter inside % wildcards, so any row whose
        // COLUMN_RELATEDEMOJI contains it matches; a % or _ in the emoji itself acts as a LIKE
        // wildcard.
        Cursor cursor = readableDatabase.rawQuery(
                "SELECT * FROM ALLGIF_TABLE WHERE COLUMN_RELATEDEMOJI LIKE ? ORDER BY OWNERSHIPSTATUS",
                new String[]{"%" + emoji + "%"});
        if (cursor.moveToFirst()) {
            do {
                // Columns are read by position, skipping index 5, so this depends on the table's
                // column order.
                gifsList.add(new Gif(cursor.getString(0), cursor.getInt(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getInt(6), cursor.getInt(7),
                        cursor.getInt(8), cursor.getInt(9)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Closed after the cursor, since the cursor reads from this connection.
        readableDatabase.close();

        // sort gif by sticker path
        Collections.sort(gifsList, new StickerPathComparator(Arrays.asList(App.stickerPaths)));

        // Collections.sort is stable, so GIFs the comparator treats as equal keep the SQL
        // OWNERSHIPSTATUS order.
        if (!gifsList.isEmpty()) {
            progressBar.setVisibility(GONE);
            // The method reference is bound now, so setOnGifActionsListener must have run before
            // this call or a NullPointerException is thrown here.
            gifAdapter = new GifKeyBoardAdapter(getContext(), gifsList, "suggest", itemClickListener::customSheetGifItemOnClick);
            recyclerView.setAdapter(gifAdapter);
        }
        return !gifsList.isEmpty();
    }

    public final void handleDrag(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN -> {
                dragOffset = 0;
                startY = event.getRawY();
            }
            case MotionEvent.ACTION_MOVE -> {
                // New height equals start height minus finger travel: with sheetHeight 600 and
                // startY 1000, a finger at 900 gives 600 - (-100) = 700, so moving up grows the
                // sheet and moving down shrinks it.
                int deltaY = (int) (sheetHeight - (event.getRawY() - startY));
                deltaY = Math.max(0, deltaY); //make sure the bottom sheet is in screen
                if (deltaY <= maxHeight && deltaY >= minHeight) {
                    if (event.getRawY() > startY) { // drag down
                        // Counts positions 0 and 1, and also -1 when no item is completely
                        // visible, as the grid being at its top.
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() <= 1) { // reach top
                            // Pins the grid at its first item so the list does not scroll while
                            // the sheet shrinks.
                            recyclerView.scrollToPosition(0);
                            // Example: sheetHeight 800 and 100 px of travel stored in dragOffset
                            // while the grid was scrolled; at 150 px of travel the height is 800 -
                            // 150 + 100 = 750.
                            deltaY = Math.max(0, (int) (sheetHeight - (event.getRawY() - startY) + dragOffset));
                            setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, deltaY));
                        } else {
                            // Keeps updating while the grid can still scroll, so the stored value
                            // is the travel at the moment the top is reached.
                            dragOffset = (int) (event.getRawY() - startY);
                        }
                    } else { // drag up
                        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, deltaY));
                    }
                }
            }
            case MotionEvent.ACTION_UP -> {
                dragOffset = 0;
                // Stores the final height as the base for the next drag.
                sheetHeight = getHeight();
            }
        }
    }

    /**
     * Same resize rule as handleDrag but without the grid check or dragOffset; returning true
     * consumes every touch on the sheet so it does not reach views behind it.
     */
    @SuppressLint({"Range", "ClickableViewAccessibility"})
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN -> startY = event.getRawY();
            case MotionEvent.ACTION_MOVE -> {
                int deltaY = (int) (sheetHeight - (event.getRawY() - startY));
                deltaY = Math.max(0, deltaY); //make sure the bottom sheet is in screen
                if (deltaY <= maxHeight && deltaY >= minHeight) {
                    setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, deltaY));
                }
            }
            case MotionEvent.ACTION_UP -> sheetHeight = getHeight();
        }
        return true;
    }

    /**
     * Must be called before loadEmojiGifs, which binds this listener into the adapter.
     */
    public void setOnGifActionsListener(GifItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
