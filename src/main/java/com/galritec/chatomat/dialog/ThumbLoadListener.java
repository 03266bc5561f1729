/*
 * Handles the Glide result for a local png thumbnail in GifKeyboardPaymentDialog and chains the
 * preview into the full gif. A thumbnail that displays triggers downloadGifFromServer. A failed
 * one posts a GifThumbDownloadTask when the gif has a thumbnail URL.
 */
package com.galritec.chatomat.dialog;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.galritec.chatomat.R;
import com.galritec.chatomat.model.Gif;

public final class ThumbLoadListener implements RequestListener<Drawable> {

    public final GifKeyboardPaymentDialog dialog;

    public final Gif gif;
    public final Handler handler;
    public final ImageView imageView;
    public final ProgressBar progressBar;

    public ThumbLoadListener(Handler handler, ImageView imageView, ProgressBar progressBar,
                             GifKeyboardPaymentDialog dialog, Gif gif) {

        this.dialog = dialog;
        this.gif = gif;
        this.handler = handler;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }


    @Override
    public final boolean onLoadFailed(@Nullable GlideException p0, Object model, Target<Drawable> target, boolean isFirstResource) {

        // Without a thumbnail URL there is nothing to fetch, so only the placeholder is shown.
        if (gif.getThumbImageUrl() != null) {

            handler.post(new GifThumbDownloadTask(this, gif, imageView, progressBar));

        } else {

            imageView.setImageResource(R.drawable.ic_attach_image);
        }
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable o, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = o;

        // The thumbnail stays on screen as a preview while the full webp downloads.
        dialog.downloadGifFromServer(gif, imageView, progressBar);

        // Returning false lets Glide set the thumbnail into the ImageView.
        return false;
    }
}
