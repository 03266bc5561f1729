/*
 * Glide request listener that makes the private chat's header image clickable when a load succeeds
 * and not clickable when it fails. Both callbacks return false, so Glide still hands the result to
 * the target as usual, setting the image or running the failure handling.
 */
package com.galritec.chatomat.activity;

import com.galritec.chatomat.activity.PrivateChatActivity.FriendImageUpdateListener;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

public final class ProfileImageRequestListener implements RequestListener<Drawable> {
    public final FriendImageUpdateListener owner;

    public ProfileImageRequestListener(FriendImageUpdateListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onResourceReady(Drawable receivedDrawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        owner.activity.profileIV.setClickable(true);
        return false;
    }

    @Override
    public final boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        owner.activity.profileIV.setClickable(false);
        return false;
    }

}
