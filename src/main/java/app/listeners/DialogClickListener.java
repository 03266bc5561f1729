/*
 * Handles button clicks in three dialogs through one class, picking the action by the type given
 * at construction and casting the two stored objects back to what that action needs. Type 0 hands
 * an OnlineUserAdapter and its SmallPrimaryDialog to the friend-removal confirmation. Type 1
 * forces an account exit through the profile fragment and then dismisses the suspension dialog.
 * Any other type reports the gallery as the chosen image source and dismisses the picker dialog.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import com.github.dhaval2404.imagepicker.constant.ImageProvider;
import com.github.dhaval2404.imagepicker.listener.ResultListener;

import com.galritec.chatomat.adapter.OnlineUserAdapter;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.SuspensionDialog;
import com.galritec.chatomat.fragment.ProfileFragment.ProfileSuspensionHandler;

public final class DialogClickListener implements View.OnClickListener {

    public final int type;

    public final Object first;

    public final Object second;

    public DialogClickListener(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                OnlineUserAdapter.confirmRemoveFriend((OnlineUserAdapter) this.first, (SmallPrimaryDialog) this.second, view);
                return;
            case 1:
                ProfileSuspensionHandler logoutListener = (ProfileSuspensionHandler) this.first;

                DialogFragment dialogFragment = (SuspensionDialog) this.second;
                // The exit is requested with the reason "forced" before the dialog is dismissed.
                logoutListener.fragment.exitFromAccount("forced");
                dialogFragment.dismiss();
                return;
            default:
                ResultListener<ImageProvider> pickerListener = (ResultListener<ImageProvider>) this.first;
                AppCompatDialog appCompatDialog = (AlertDialog) this.second;
                // The result is delivered before dismissing, so the listener receives GALLERY
                // while the dialog is still open.
                pickerListener.onResult(ImageProvider.GALLERY);
                appCompatDialog.dismiss();
                return;
        }
    }
}
