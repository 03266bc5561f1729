/*
 * Forwards each progress report from the downloader for an image message to
 * PvMessageAdapter.onImageDownloadProgress, adding the adapter, item position, message and item
 * type captured at construction.
 */
package app.listeners;

import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.model.PrivateMessage;


public final class PvMessageLoadResultListener implements OnProgressListener {

    public final PrivateMessage message;

    public final int position;

    public final PvMessageAdapter adapter;

    public final int itemType;

    /**
     * The constructor takes position then itemType, but onProgress passes them as position then
     * itemType after adapter; swapping the two ints still compiles but sends the wrong values.
     */
    public PvMessageLoadResultListener(int position, int itemType, PvMessageAdapter adapter, PrivateMessage message) {
        this.adapter = adapter;
        this.position = position;
        this.message = message;
        this.itemType = itemType;
    }

    @Override
    public final void onProgress(Progress downloadProgress) {
        PvMessageAdapter adapter = this.adapter;
        PrivateMessage message = this.message;
        PvMessageAdapter.onImageDownloadProgress(adapter, this.position, message, this.itemType, downloadProgress);
    }
}
