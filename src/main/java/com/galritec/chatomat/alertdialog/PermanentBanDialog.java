/*
 * Shows a single-button, non-cancelable notice that the account is permanently banned, as its own
 * activity. It takes the shared socket from App when created. The socket stays connected until the
 * user presses the button. The button then disconnects the socket and ends the process.
 */
package com.galritec.chatomat.alertdialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

import io.socket.client.Socket;

import app.util.AppInitializer;

public class PermanentBanDialog extends AppCompatActivity {
    private Socket mSocket;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.setLocale(this, App.language);

        // The socket is only fetched here; it is disconnected in onBanConfirmClick.
        mSocket = ((App)getApplication()).getSocket();
        showPermanentBanDialog();
    }

    private void showPermanentBanDialog() {
        SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
        smallPrimaryDialog.setDialogTypeIcon(R.drawable.ic_do_not_sign)
                .setTitle(getString(R.string.your_account_is_permanently_banned))
                .setDescription(getString(R.string.your_account_is_permanently_banned_from_the_server_due_to_repeated_violations_of_the_rules))
                .setPrimaryButton(getString(R.string.exit),  this::onBanConfirmClick
                )
                .setCancelable(false);
        smallPrimaryDialog.show(getSupportFragmentManager(), null);
    }

    private void onBanConfirmClick(View view) {
        // Disconnects before the process ends, so the server sees the connection close.
        mSocket.disconnect();
        finish();
        System.exit(0);
    }

    /**
     * Static entry point that runs the same disconnect-and-exit path as the dialog button.
     */
    public static void onBanConfirmClick(PermanentBanDialog permanentBanDialog, View view) {
        permanentBanDialog.onBanConfirmClick(view);
    }
}
