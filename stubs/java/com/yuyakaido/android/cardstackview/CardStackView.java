// Stand-in for CardStackView (com.yuyakaido.android:card-stack-view, not served): CardStackView, a RecyclerView of cards; swipe() moves to the next card, rewind() back to the
// previous one, and a finger swipe snaps to one card.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CardStackView extends RecyclerView {

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                CardStackLayoutManager manager = cardManager();
                if (newState == SCROLL_STATE_IDLE && manager != null) {
                    int position = manager.findFirstCompletelyVisibleItemPosition();
                    if (position != NO_POSITION) {
                        manager.setTopPosition(position,
                                position > manager.topPosition ? Direction.Left : Direction.Right);
                    }
                }
            }
        });
    }

    private CardStackLayoutManager cardManager() {
        LayoutManager manager = getLayoutManager();
        return manager instanceof CardStackLayoutManager ? (CardStackLayoutManager) manager : null;
    }

    /**
     * Jumps straight to the next card with scrollToPosition, while the library's swipe() animates
     * it with a smooth scroll.
     */
    public void swipe() {
        CardStackLayoutManager manager = cardManager();
        if (manager != null && manager.topPosition + 1 < manager.getItemCount()) {
            int next = manager.topPosition + 1;
            scrollToPosition(next);
            manager.setTopPosition(next, Direction.Right);
        }
    }

    /**
     * Likewise jumps back with no animation, unlike the library's rewind().
     */
    public void rewind() {
        CardStackLayoutManager manager = cardManager();
        if (manager != null && manager.topPosition > 0) {
            int previous = manager.topPosition - 1;
            scrollToPosition(previous);
            manager.setTopPosition(previous, Direction.Left);
        }
    }
}
