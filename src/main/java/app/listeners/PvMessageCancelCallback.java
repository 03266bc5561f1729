/*
 * Receives the downloader's cancel event for one private message and passes it, with the fixed
 * code 3 and the owning adapter, to the adapter's GIF progress notifier.
 */
package app.listeners;

import com.downloader.OnCancelListener;
import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.model.PrivateMessage;


public final class PvMessageCancelCallback implements OnCancelListener {

    public final PrivateMessage message;

    public final PvMessageAdapter adapter;

    public PvMessageCancelCallback(PvMessageAdapter adapter, PrivateMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onCancel() {
        // The message is fixed at construction, so each download needs its own callback instance.
        PrivateMessage message = this.message;
        PvMessageAdapter.notifyGifProgress(3, this.adapter, message);
    }
}
