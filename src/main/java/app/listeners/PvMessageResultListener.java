package app.listeners;

import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.model.PrivateMessage;

import download.DownloadProgress;
import download.ResultCallback;

/**
 * Passes each download progress result for one message to the adapter, with the same literal 3 on
 * every call.
 */
public final class PvMessageResultListener implements ResultCallback {

    public final PrivateMessage message;

    public final PvMessageAdapter adapter;

    public PvMessageResultListener(PvMessageAdapter adapter, PrivateMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onResult(DownloadProgress downloadProgress) {
        PrivateMessage message = this.message;
        PvMessageAdapter.onGifDownloadProgress(this.adapter, 3, message, downloadProgress);
    }
}
