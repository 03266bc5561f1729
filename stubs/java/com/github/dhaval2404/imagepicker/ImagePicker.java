// Stand-in for ImagePicker (com.github.dhaval2404:imagepicker, not served): ImagePicker.with(activity)...start(requestCode). It opens ImagePickerActivity, which picks
// from the gallery, applies the crop ratio, size limit and compression set here, saves a JPEG file
// and hands back its file:// Uri as the result data, as the library does. No camera, no crop UI.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

/**
 * The Builder only records options; start packs them into intent extras and opens
 * ImagePickerActivity for a result. The crop ratio is sent only after a crop call, and compress
 * takes KB but stores bytes, so compress(1024) gives 1048576.
 */
public class ImagePicker {
    static final String EXTRA_CROP_X = "extra.crop_x";
    static final String EXTRA_CROP_Y = "extra.crop_y";
    static final String EXTRA_MAX_WIDTH = "extra.max_width";
    static final String EXTRA_MAX_HEIGHT = "extra.max_height";
    static final String EXTRA_IMAGE_MAX_SIZE = "extra.image_max_size";
    static final String EXTRA_SAVE_DIRECTORY = "extra.save_directory";

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private float cropX;
        private float cropY;
        private boolean crop;
        private int maxWidth;
        private int maxHeight;
        private long maxSize;
        private String saveDir;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder galleryOnly() {
            return this;
        }

        public Builder crop() {
            crop = true;
            return this;
        }

        public Builder crop(float x, float y) {
            cropX = x;
            cropY = y;
            return crop();
        }

        public Builder cropFreeStyle() {
            return crop();
        }

        public Builder compress(int maxSize) {
            this.maxSize = maxSize * 1024L;
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            maxWidth = width;
            maxHeight = height;
            return this;
        }

        public Builder saveDir(String path) {
            saveDir = path;
            return this;
        }

        public void start(int reqCode) {
            Intent intent = new Intent(activity, ImagePickerActivity.class);
            if (crop) {
                intent.putExtra(EXTRA_CROP_X, cropX);
                intent.putExtra(EXTRA_CROP_Y, cropY);
            }
            intent.putExtra(EXTRA_MAX_WIDTH, maxWidth);
            intent.putExtra(EXTRA_MAX_HEIGHT, maxHeight);
            intent.putExtra(EXTRA_IMAGE_MAX_SIZE, maxSize);
            intent.putExtra(EXTRA_SAVE_DIRECTORY, saveDir);
            activity.startActivityForResult(intent, reqCode);
        }
    }
}
