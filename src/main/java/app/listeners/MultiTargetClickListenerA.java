/*
 * Forwards a click to one of four handlers according to the type given at construction, casting
 * the single stored target to what that handler expects.
 */
package app.listeners;

import android.view.View;

import com.galritec.chatomat.adapter.SwipeableUserStackAdapter;
import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.fragment.ProfileFragment;
import com.google.android.material.search.SearchView;

public final class MultiTargetClickListenerA implements View.OnClickListener {

    public final int type;

    public final Object target;

    /**
     * Arguments come as target then type, the reverse of the type-first order in
     * DialogClickListener and ListUsersClickListener.
     */
    public MultiTargetClickListenerA(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            // Type 0 sends the click to the skip handler of a swipeable user stack card.
            case 0:
                SwipeableUserStackAdapter.ViewHolder.onSkipItemClicked((SwipeableUserStackAdapter.ViewHolder) this.target, view);
                return;
            case 1:
                NotEnoughMaterialDialog.onDismissClick((SmallPrimaryDialog) this.target, view);
                return;
            case 2:
                ProfileFragment.onProfileViewClicked((ProfileFragment) this.target, view);
                return;
            // Every type above 2 closes the SearchView directly instead of going through a static
            // handler.
            default:
                // SearchView.b is SearchView's private back-button lambda; this is its body.
                ((SearchView) this.target).hide();
                return;
        }
    }
}
