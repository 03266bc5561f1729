/*
 * Loads a GIF thumbnail from local storage when run, building the file path from the adapter's
 * thumbnail directory and the given name.
 */
package app.listeners;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.model.PrivateMessage;

public final class LocalThumbGifLoadRunnable implements Runnable {
    public final PvMessageAdapter.LocalThumbGifLoadTask task;
    public final String name;
    public final PrivateMessage message;
    public final ProgressBar progress;
    public final ImageView image;

    public LocalThumbGifLoadRunnable(PvMessageAdapter.LocalThumbGifLoadTask task, String name, PrivateMessage message, ProgressBar progress, ImageView image) {
        this.task = task;
        this.name = name;
        this.message = message;
        this.progress = progress;
        this.image = image;
    }

    @Override
    public final void run() {
        // The path is built at run time, so a change to thumbGifStorage before then is picked up;
        // with storage /x and name a.gif the path is /x/a.gif.
        String path = task.adapter.thumbGifStorage + "/" + name;
        // Both the full path and the bare name are passed, together with the message and the views
        // that show the result.
        task.adapter.loadThumbGifWithGlideFromLocal(path, name, message, progress, image);
    }
}
