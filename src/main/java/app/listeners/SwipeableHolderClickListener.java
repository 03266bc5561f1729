/*
 * Starts a message action from a card in the swipeable user stack. It passes the holder, four
 * strings and an index captured at construction, plus the clicked view, to the holder's
 * onStartMessageClicked handler.
 */
package app.listeners;

import android.view.View;

import com.galritec.chatomat.adapter.SwipeableUserStackAdapter;

public final class SwipeableHolderClickListener implements View.OnClickListener {

    public final SwipeableUserStackAdapter.ViewHolder holder;

    public final String first;

    public final String second;

    public final String third;

    public final String fourth;

    public final int index;

    /**
     * The four strings are passed on in the order given here, so callers must keep that order to
     * match the handler's parameters.
     */
    public SwipeableHolderClickListener(SwipeableUserStackAdapter.ViewHolder holder, String first, String second, String third, String fourth, int index) {
        this.holder = holder;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        SwipeableUserStackAdapter.ViewHolder holder = this.holder;
        String first = this.first;
        String second = this.second;
        String third = this.third;
        String fourth = this.fourth;
        int index = this.index;
        // The clicked view is appended last, after the stored index.
        SwipeableUserStackAdapter.ViewHolder.onStartMessageClicked(holder, first, second, third, fourth, index, view);
    }
}
