package ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galritec.chatomat.alertdialog.ServerUnderManipulateDialog;

/**
 * Reacts on the UI thread to a server status. Kind 2 (HTTP 436, the server is under maintenance)
 * opens the maintenance screen in place of the current one.
 */
public final class StatusRunnable implements Runnable {
    public final Context context;
    public final int kind;

    public StatusRunnable(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                context.startActivity(new Intent(context, ServerUnderManipulateDialog.class));
                ((Activity) context).finish();
                return;
            default:
        }
    }
}
