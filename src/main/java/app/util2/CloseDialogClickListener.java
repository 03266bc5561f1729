package app.util2;

import android.view.View;

import com.galritec.chatomat.dialog.SuspensionDialog;

/**
 * The suspension dialog's close button.
 */
public final class CloseDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final SuspensionDialog dialog;

    public CloseDialogClickListener(SuspensionDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
