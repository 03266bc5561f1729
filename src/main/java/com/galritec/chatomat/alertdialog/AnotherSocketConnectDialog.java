/*
 * Shows a blocking notice when the server reports that this account is connected from another
 * device, as an activity that hosts a non-cancelable dialog. onCreate disconnects the shared
 * socket from App before the dialog appears. The user can then either log out or leave the app.
 * App.isDialogShowing is set while the dialog is up and is cleared by either button.
 */
package com.galritec.chatomat.alertdialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import account.AccountLogout;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

import io.socket.client.Socket;

import app.util.AppInitializer;

public class AnotherSocketConnectDialog extends AppCompatActivity {

    private Socket mSocket;
    /**
     * Overwritten in onCreate before the dialog is built, so this default is never shown.
     */
    public String title = "";

    private void showAnotherSocketConnectAlertDialog() {
        // Cleared again only by onLogoutClick and onExitClick; the dialog cannot be cancelled, so
        // those are its only ways out.
        App.isDialogShowing = true;
        SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
        smallPrimaryDialog.setDialogTypeIcon(R.drawable.ic_attention)
                .setTitle(title)
                .setDescription(getString(R.string.you_connected_to_the_server_from_another_device))
                .setPrimaryButton(getString(R.string.logout), this::onLogoutClick)
                .setFillSecondaryButton(getString(R.string.exit), this::onExitClick)
                .setCancelable(false);
        smallPrimaryDialog.show(getSupportFragmentManager(), null);
    }

    private void onLogoutClick(View view) {

        // Resets the connection id that App keeps, so no later code reuses the id of the dropped
        // session.
        App.socketId = "";

        // Logout goes over the same socket that onCreate already asked to disconnect, then forgets
        // the account here and opens the login screen.
        mSocket.disconnect();
        AccountLogout.logout(this);
        App.isDialogShowing = false;
        finish();
    }

    private void onExitClick(View view) {
        App.isDialogShowing = false;
        // Unlike logout, this keeps the account; it closes every activity in the task.
        finishAffinity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.setLocale(this, App.language);

        Intent intent = getIntent();
        // Both a missing extra (null) and an empty one fall back to the generic attention title.
        title = intent.getStringExtra("title");
        if (title == null || title.equals("")) {
            title = getString(R.string.attention);
        }

        mSocket = ((App)getApplication()).getSocket();
        // Disconnecting here, before the dialog, stops this device from staying on the server
        // while the user decides.
        mSocket.disconnect();

        showAnotherSocketConnectAlertDialog();

    }

    /**
     * Static entry point that runs the same path as the logout button.
     */
    public static void onButtonClick(AnotherSocketConnectDialog dialog, View view) {
        dialog.onLogoutClick(view);
    }
}
