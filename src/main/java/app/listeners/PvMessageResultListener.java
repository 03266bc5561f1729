/*
 * Forwards each download progress report for one message's GIF to
 * PvMessageAdapter.onGifDownloadProgress, with the adapter, the fixed code 3 and the message.
 */
package app.listeners;

import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.model.PrivateMessage;


public final class PvMessageResultListener implements OnProgressListener {

    public final PrivateMessage message;

    public final PvMessageAdapter adapter;

    public PvMessageResultListener(PvMessageAdapter adapter, PrivateMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onProgress(Progress downloadProgress) {
        PrivateMessage message = this.message;
        // Here the code 3 sits second, between adapter and message, whereas the cancel and start
        // callbacks put it first.
        PvMessageAdapter.onGifDownloadProgress(this.adapter, 3, message, downloadProgress);
    }
}
