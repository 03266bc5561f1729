package app.api;

import android.content.Context;
import android.content.Intent;

import com.galritec.chatomat.alertdialog.ForceUpdateDialog;

/**
 * Run on the UI thread when the server answers 435 (this app version is no longer served): opens
 * the blocking update screen. Without link extras it shows the store variant.
 */
public final class ForceUpdateRunnable implements Runnable {
    public final Context context;

    public ForceUpdateRunnable(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        context.startActivity(new Intent(context, ForceUpdateDialog.class));
    }
}
