/*
 * Shows one image full screen, chosen from intent extras: a server-relative URL loaded with Glide,
 * a local path, or, when neither is given, a built-in drawable picked by the sexOfFriend extra.
 * The URL is handled first and the path second, each in its own branch, so when both are present
 * the path load is started last on the same view. Any load failure shows a toast and closes the
 * screen.
 */
package com.galritec.chatomat.activity;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;

import app.util.AppInitializer;
import app.util.AppUtils;
import app.api.RetrofitProvider;

public class ImageFullScreenActivity extends AppCompatActivity {

    public ImageView fullScreenImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppInitializer.setLocale(this, App.language);
        setContentView(R.layout.activity_image_full_screen);

        // Portrait is locked on every API level except Oreo (API 26), where the orientation is
        // left as it is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        try {
            //////// find views ////////
            fullScreenImageView = findViewById(R.id.fullScreenImageView);

            // A missing extra counts as 1, which selects the man drawable below.
            int sexOfFriend = getIntent().getIntExtra("sexOfFriend", 1);
            String fullScreenImagePath = getIntent().getStringExtra("fullScreenImagePath");
            String fullScreenImageUrl = getIntent().getStringExtra("fullScreenImageUrl");

            // The URL is loaded only while the activity is still alive, and the relative path is
            // joined to the server base with a slash.
            if (fullScreenImageUrl != null && AppUtils.isActivityAlive(this)) {
                Glide.with(this)
                        .load(RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + fullScreenImageUrl)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false after the toast and finish leaves Glide's own
                                // failure handling in place.
                                Toast.makeText(ImageFullScreenActivity.this, getString(R.string.could_not_download_image), Toast.LENGTH_SHORT).show();
                                finish();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide set the loaded drawable into the view
                                // as usual.
                                return false;
                            }
                        })
                        .into(fullScreenImageView);
            } else if (fullScreenImagePath == null) {
                // 1 selects man, 2 selects woman, and any other value, such as 0 or 3, selects
                // alien.
                if (sexOfFriend == 1) {
                    fullScreenImageView.setImageResource(R.drawable.man);
                } else if (sexOfFriend == 2) {
                    fullScreenImageView.setImageResource(R.drawable.woman);
                } else {
                    fullScreenImageView.setImageResource(R.drawable.alien);
                }
            } else {
                // A path with no URL does nothing here while the activity is alive, because the
                // path is loaded in the next block.
                if (!AppUtils.isActivityAlive(this)) {
                    Toast.makeText(this, getString(R.string.could_not_download_image), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
            // Checked independently of the branch above, so a path is loaded whether or not a URL
            // was also given.
            if (fullScreenImagePath != null && AppUtils.isActivityAlive(this)) {
                Glide.with(this)
                        .load(fullScreenImagePath)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                Toast.makeText(ImageFullScreenActivity.this, getString(R.string.could_not_download_image), Toast.LENGTH_SHORT).show();
                                finish();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(fullScreenImageView);
            } else {
                // Reached whenever no path was given, including after a placeholder or URL load.
                // It closes the screen only when the activity is no longer alive.
                if (!AppUtils.isActivityAlive(this)) {
                    Toast.makeText(this, getString(R.string.could_not_download_image), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed, and the screen stays open with whatever image, if any,
            // was set.
            e.printStackTrace();
        }
    }

    public void backButtonClicked(View view) {
        finish();
    }
}
