/*
 * Wraps one GIF thumbnail download as a Runnable, so it can be handed to a thread or executor and
 * later call back into the owning listener's dialog with the GIF and the views to fill.
 */
package com.galritec.chatomat.dialog;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galritec.chatomat.model.Gif;

public final class  GifThumbDownloadTask implements Runnable {

    public final ThumbLoadListener       owner;
    public final Gif                gif;
    public final ImageView          thumbView;
    public final ProgressBar        progressBar;

    public GifThumbDownloadTask(ThumbLoadListener paramOwner, Gif paramGif, ImageView paramImageView, ProgressBar paramProgressBar) {
        owner = paramOwner;
        gif = paramGif;
        thumbView = paramImageView;
        progressBar = paramProgressBar;
    }

    @Override
    public final void run() {
        // Runs on whichever thread executes this task and passes on the same GIF and views that
        // were captured at construction.
        owner.dialog.downloadGifThumbFromServer(gif, thumbView, progressBar);
    }

}
