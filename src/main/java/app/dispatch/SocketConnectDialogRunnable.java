/*
 * Runnable choosing by kind. Kind 0 forwards to a static call, and any other kind opens the
 * another-socket-connect dialog activity with a localized "title" extra.
 */
package app.dispatch;

import android.content.Context;
import android.content.Intent;

import com.galritec.chatomat.R;
import com.galritec.chatomat.alertdialog.AnotherSocketConnectDialog;

public final class SocketConnectDialogRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SocketConnectDialogRunnable(Object object, int i) {
        this.kind = i;
        this.target = object;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.adivery.sdk.o0_2.c((com.adivery.sdk.o0_2) this.target);
                return;
            default:
                Context context = (Context) this.target;
                Intent intent = new Intent(context, AnotherSocketConnectDialog.class);
                // The title is resolved from the target's resources when the runnable runs, so it
                // follows the locale current at that moment.
                intent.putExtra("title", context.getString(R.string.another_socket_connect_title));
                context.startActivity(intent);
        }
    }
}
