// Stand-in for CardStackView (com.yuyakaido.android:card-stack-view, not served): CardStackLayoutManager. A horizontal LinearLayoutManager showing one card at a time (one card
// fills the view); a swipe moves to the next card. The visual settings are kept but not drawn.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The library's manager extends RecyclerView.LayoutManager, not LinearLayoutManager as this stub
 * does.
 */
public class CardStackLayoutManager extends LinearLayoutManager {
    final CardStackListener listener;
    int topPosition;
    private boolean firstCardShown;
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;
    private SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8.0f;
    private float scaleInterval = 0.95f;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20.0f;
    private List<Direction> directions = Direction.HORIZONTAL;
    private Interpolator overlayInterpolator;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        super(context, RecyclerView.HORIZONTAL, false);
        this.listener = listener;
    }

    @Override
    public boolean canScrollHorizontally() {
        return canScrollHorizontal && swipeableMethod != SwipeableMethod.None
                && swipeableMethod != SwipeableMethod.Automatic && super.canScrollHorizontally();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (!firstCardShown && getItemCount() > 0) {
            firstCardShown = true;
            listener.onCardAppeared(findViewByPosition(topPosition), topPosition);
        }
    }

    @Override
    public boolean canScrollVertically() {
        // Always false here, so setCanScrollVertical has no effect; the library allows vertical
        // drags when that flag is set and swiping is permitted.
        return false;
    }

    public int getTopPosition() {
        return topPosition;
    }

    void setTopPosition(int position, Direction direction) {
        if (position == topPosition || position < 0 || position >= getItemCount()) {
            return;
        }
        View old = findViewByPosition(topPosition);
        int oldPosition = topPosition;
        boolean forward = position > topPosition;
        topPosition = position;
        if (forward) {
            listener.onCardDisappeared(old, oldPosition);
            listener.onCardSwiped(direction);
        } else {
            listener.onCardRewound();
        }
        listener.onCardAppeared(findViewByPosition(position), position);
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    /**
     * These setters accept any value, while the library throws IllegalArgumentException for
     * out-of-range ones, such as a visible count below 1.
     */
    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
    }

    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
    }

    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }

    public void setOverlayInterpolator(Interpolator overlayInterpolator) {
        this.overlayInterpolator = overlayInterpolator;
    }
}
