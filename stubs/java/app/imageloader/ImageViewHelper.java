/*
 * Stand-in for Picasso's package-private PicassoDrawable.setBitmap under the shrinker's name: puts a loaded bitmap
 * into its view.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public final class ImageViewHelper {
    private ImageViewHelper() {
    }

    public static void setBitmap(ImageView target, Context context, Bitmap bitmap, ImageLoader.LoadedFrom loadedFrom,
                                 boolean noFade, boolean debugging) {
        target.setImageBitmap(bitmap);
    }
}
