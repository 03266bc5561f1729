/*
 * Shows a non-cancelable maintenance notice, using the app's saved language, whose only button
 * ends the whole process. It uses no socket or intent extras, so it shows the same texts every
 * time it is launched.
 */
package com.galritec.chatomat.alertdialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

import app.util.AppInitializer;

public class ServerUnderManipulateDialog extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale must be applied before showing the dialog, since the dialog texts are read
        // with getString when it is built.
        AppInitializer.setLocale(this, App.language);
        showServerUnderManipulateAlertDialog();
    }

    private void showServerUnderManipulateAlertDialog() {
        SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
        smallPrimaryDialog.setDialogTypeIcon(R.drawable.ic_alert_2)
                .setTitle(getString(R.string.server_maintenance_title))
                .setDescription(getString(R.string.server_maintenance_description))
                .setPrimaryButton(getString(R.string.exit), this::onExitClick)
                .setCancelable(false);
        smallPrimaryDialog.show(getSupportFragmentManager(), null);
    }

    private void onExitClick(View view) {
        // Finishes the activity and then kills the process, so the app does not return to a screen
        // that needs the server.
        finish();
        System.exit(0);
    }
}
