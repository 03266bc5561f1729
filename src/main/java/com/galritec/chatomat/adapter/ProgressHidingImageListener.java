/*
 * Glide request listener that hides a loading progress bar once an image request ends and makes
 * the image view clickable only when the image actually loaded. Both callbacks return false, so
 * Glide still runs its normal handling of the target afterwards, such as showing the loaded
 * drawable or any error placeholder.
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

public final class ProgressHidingImageListener implements RequestListener<Drawable> {
    public final ProgressBar progressBar;
    public final ImageView imageView;

    public ProgressHidingImageListener(ProgressBar progressBar, ImageView imageView) {
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        progressBar.setVisibility(View.INVISIBLE);
        // A failed load leaves nothing to open, so taps on the image are turned off.
        imageView.setClickable(false);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable Model, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable locDrawable = Model;
        progressBar.setVisibility(View.INVISIBLE);
        imageView.setClickable(true);
        return false; //-- allow target to show loaded image
    }
}
