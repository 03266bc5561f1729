/*
 * Glide request listener with the same behaviour as ProgressHidingImageListener: when a request
 * finishes the progress bar is hidden, and the image view becomes clickable on success and
 * unclickable on failure.
 */
package com.galritec.chatomat.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

public final class ProgressHidingImageListenerAlt implements RequestListener<Drawable> {
    public final ProgressBar progressBar;
    public final ImageView imageView;

    public ProgressHidingImageListenerAlt(ProgressBar progressBar, ImageView imageView) {
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        progressBar.setVisibility(View.INVISIBLE);
        imageView.setClickable(false);
        // Returning false lets Glide go on with its own failure handling of the target instead of
        // treating the event as consumed.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable Model, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable locDrawable = Model;
        // The progress bar is made invisible rather than gone, so it keeps its space in the
        // layout.
        progressBar.setVisibility(View.INVISIBLE);
        imageView.setClickable(true);
        return false; //-- allow target to show loaded image
    }
}
