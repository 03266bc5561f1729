/*
 * Handles the Glide result for a locally stored full webp gif shown in GifKeyboardPaymentDialog.
 * When the load fails and the gif has a name, it posts a GifThumbLoader on the dialog's handler;
 * otherwise it shows the spinning bar and the placeholder icon. A successful load needs no extra
 * work.
 */
package com.galritec.chatomat.dialog;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.galritec.chatomat.R;
import com.galritec.chatomat.model.Gif;

public final class GifLoadListener implements RequestListener<Drawable> {

    public final GifKeyboardPaymentDialog dialog;

    public final Gif gif;
    public final Handler handler;
    public final ProgressBar progressBar;
    public final ImageView imageView;

    public GifLoadListener(Handler handler, ImageView imageView, ProgressBar progressBar,
                           GifKeyboardPaymentDialog dialog, Gif gif) {

        this.dialog = dialog;
        this.gif = gif;
        this.handler = handler;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }


    @Override
    public final boolean onLoadFailed(@Nullable GlideException p0, Object model, Target<Drawable> target, boolean isFirstResource) {

        if (gif.getName() != null) {

            handler.post(new GifThumbLoader(this, progressBar, gif, imageView));

        } else {

            progressBar.setProgress(View.INVISIBLE);

            progressBar.startAnimation(dialog.rotate);
            progressBar.setVisibility(View.VISIBLE);

            imageView.setImageResource(R.drawable.ic_attach_image);
        }
        // Returning false lets Glide also run its own failure handling on the target.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable o, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

        Drawable drawable = o;

        // Returning false lets Glide put the drawable into the ImageView.
        return false;
    }
}
