/*
 * Deferred task that shows a spinning progress bar, then asks the dialog held by a GifLoadListener
 * to load a gif thumbnail from its gifThumbsStorage into an ImageView. The same bar is handed over
 * to that load.
 */
package com.galritec.chatomat.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galritec.chatomat.model.Gif;

public final class GifThumbLoader implements Runnable {
    public final GifLoadListener owner;
    public final ProgressBar progressBar;
    public final Gif gif;
    public final ImageView thumbView;

    @Override
    public final void run() {
        GifLoadListener listener = owner;
        ProgressBar progressBar = this.progressBar;
        Gif gif = this.gif;
        ImageView thumbView = this.thumbView;

        // Dereferences the listener so a null one fails here. The steps below change views, so
        // they belong on the UI thread.
        listener.getClass();
        progressBar.setProgress(4);
        progressBar.startAnimation(listener.dialog.rotate);
        progressBar.setVisibility(View.VISIBLE);
        listener.dialog.loadGifThumbFromLocal(listener.dialog.gifThumbsStorage, gif, thumbView, progressBar);
    }

    public GifThumbLoader(GifLoadListener listener, ProgressBar progressBar, Gif gif, ImageView thumbView) {
        this.owner = listener;
        this.progressBar = progressBar;
        this.gif = gif;
        this.thumbView = thumbView;
    }
}
