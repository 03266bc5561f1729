/*
 * Reacts to the downloader starting or resuming a download for one private message by calling the
 * adapter's GIF download progress notifier with code 3, the adapter and the message.
 */
package app.listeners;

import com.downloader.OnStartOrResumeListener;
import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.model.PrivateMessage;


public final class PvMessageDoneCallback implements OnStartOrResumeListener {

    public final PrivateMessage message;

    public final PvMessageAdapter adapter;

    public PvMessageDoneCallback(PvMessageAdapter adapter, PrivateMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onStartOrResume() {
        // One instance covers one message, so both the start and any resume of that download reach
        // the adapter for the same message.
        PrivateMessage message = this.message;
        PvMessageAdapter.notifyGifDownloadProgress(3, this.adapter, message);
    }
}
