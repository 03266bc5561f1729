/*
 * When run, asks the adapter behind a ThumbGifLoadTask to load a GIF thumbnail from the server URL
 * for the given message.
 */
package app.listeners;

import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.model.PrivateMessage;

public final class ThumbGifLoadRunnable implements Runnable {
    public final PvMessageAdapter.ThumbGifLoadTask task;
    public final String url;
    public final PrivateMessage message;

    public ThumbGifLoadRunnable(PvMessageAdapter.ThumbGifLoadTask task, String url, PrivateMessage message) {
        this.task = task;
        this.url = url;
        this.message = message;
    }

    @Override
    public final void run() {
        // The adapter is read from the task at run time rather than at construction.
        task.adapter.loadThumbGifWithGlideFromServer(url, message);
    }
}
