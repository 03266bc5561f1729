/*
 * Glide request listener that records how one profile image load ended in ProfileFragment's static
 * fields. On failure the big image becomes unclickable; on success the URL given at construction
 * is stored and the image becomes clickable.
 */
package com.galritec.chatomat.fragment;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

public final class ImageLoadListener implements RequestListener<Drawable> {
    public final String imageUrl;

    public ImageLoadListener(String url) {
        this.imageUrl = url;
    }

    @Override
    public final boolean onLoadFailed(@Nullable GlideException it, Object model, Target<Drawable> target, boolean isFirstResource) {
        ProfileFragment.selectedBigImageIsClickable = false;
        // Returning false leaves the failure to Glide's normal handling on the target, such as
        // drawing any error drawable.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable it, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        ProfileFragment.imageUrlOfMe = this.imageUrl;
        ProfileFragment.selectedBigImageIsClickable = true;
        return false;
    }

}
