package app.util2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;

/**
 * The permission dialog's settings button: opens this app's settings page and closes the dialog.
 */
public final class OpenSettingsClickListener implements View.OnClickListener {
    public final Activity activity;
    public final SmallPrimaryDialog dialog;

    public OpenSettingsClickListener(Activity activity, SmallPrimaryDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
