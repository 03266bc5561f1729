/*
 * Forwards a click either to the rewind handler of a swipeable user stack holder (type 0) or, for
 * any other type, to the profile fragment's button handler, casting the stored target to match.
 */
package app.listeners;

import android.view.View;

import com.galritec.chatomat.adapter.SwipeableUserStackAdapter;
import com.galritec.chatomat.fragment.ProfileFragment;

public final class MultiTargetClickListenerB implements View.OnClickListener {

    public final int type;

    public final Object target;

    public MultiTargetClickListenerB(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                SwipeableUserStackAdapter.ViewHolder.onEndRewindClicked((SwipeableUserStackAdapter.ViewHolder) this.target, view);
                return;
            // A target of the wrong class fails with ClassCastException only when clicked.
            default:
                ProfileFragment.onProfileButtonClicked((ProfileFragment) this.target, view);
                return;
        }
    }
}
