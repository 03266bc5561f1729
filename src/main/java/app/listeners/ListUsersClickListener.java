/*
 * Dispatches a click to one of two static handlers by the type given at construction. Type 0
 * passes a ListUsersHolder and a user string to the unblock handler. Any other type passes a
 * NotEnoughMaterialDialog and its SmallPrimaryDialog to the spend-confirmation handler. The two
 * stored objects are general types, so an object that doesn't match its type fails with
 * ClassCastException on click.
 */
package app.listeners;

import android.view.View;

import com.galritec.chatomat.adapter.ListUsersAdapter;
import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class ListUsersClickListener implements View.OnClickListener {

    public final int type;

    public final Object first;

    public final Object second;

    public ListUsersClickListener(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ListUsersAdapter.ListUsersHolder listUsersHolder = (ListUsersAdapter.ListUsersHolder) this.first;
                Object userValue = this.second;
                ListUsersAdapter.ListUsersHolder.unblockClick(listUsersHolder, (String) userValue, view);
                return;
            default:
                NotEnoughMaterialDialog notEnoughMaterialDialog = (NotEnoughMaterialDialog) this.first;
                Object dialog = this.second;
                NotEnoughMaterialDialog.onSpendBlitConfirmClick(notEnoughMaterialDialog, (SmallPrimaryDialog) dialog, view);
                return;
        }
    }
}
