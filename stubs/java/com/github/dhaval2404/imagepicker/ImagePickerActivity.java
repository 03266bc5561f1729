// Stand-in for ImagePicker (com.github.dhaval2404:imagepicker, not served): ImagePickerActivity, which asks the gallery for an image, then crops it to the requested ratio,
// scales it within the maximum size, compresses it under the size limit into a JPEG file in the
// save directory (or the cache), and returns that file's Uri.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ImagePickerActivity extends Activity {
    private static final int GALLERY_REQUEST = 4281;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Always opens the gallery, ignoring any requested provider; the library can also take
            // a photo with the camera.
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            startActivityForResult(pick, GALLERY_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != GALLERY_REQUEST) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                File file = process(data.getData());
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            } catch (Exception e) {
                // Reports failure as a plain cancel with no error message, where the library
                // returns its own error result code.
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private File process(Uri uri) throws Exception {
        Intent options = getIntent();
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image: " + uri);
        }
        float cropX = options.getFloatExtra(ImagePicker.EXTRA_CROP_X, 0f);
        float cropY = options.getFloatExtra(ImagePicker.EXTRA_CROP_Y, 0f);
        // Cuts a centered region of the requested ratio with no crop screen, whereas the library
        // lets the user adjust the crop.
        if (cropX > 0 && cropY > 0) {
            int width = bitmap.getWidth();
            int height = Math.round(width * cropY / cropX);
            if (height > bitmap.getHeight()) {
                height = bitmap.getHeight();
                width = Math.round(height * cropX / cropY);
            }
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        }
        int maxWidth = options.getIntExtra(ImagePicker.EXTRA_MAX_WIDTH, 0);
        int maxHeight = options.getIntExtra(ImagePicker.EXTRA_MAX_HEIGHT, 0);
        if (maxWidth > 0 && maxHeight > 0 && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
            float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        long maxSize = options.getLongExtra(ImagePicker.EXTRA_IMAGE_MAX_SIZE, 0L);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (maxSize > 0 && bytes.size() > maxSize && quality > 10);
        String saveDir = options.getStringExtra(ImagePicker.EXTRA_SAVE_DIRECTORY);
        File dir = saveDir != null ? new File(saveDir) : getCacheDir();
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        }
        return file;
    }
}
