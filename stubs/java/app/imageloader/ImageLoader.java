/*
 * Stand-in for Picasso's Picasso class under the shrinker's name, for the first-commit copy of RequestCreator, which
 * reaches members the served Picasso keeps package-private. Members only, returning defaults: nothing in the app
 * builds a RequestCreator (the screens use the served Picasso).
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageLoader {
    public enum Priority { LOW, NORMAL, HIGH }

    public enum LoadedFrom { MEMORY, DISK, NETWORK }

    public final Context context;
    public int defaultResourceId;
    public boolean debug;
    public boolean indicatorsEnabled;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public Bitmap getCachedBitmap(String key) {
        return null;
    }

    public void cancelRequest(ImageView target) {
    }

    public void submit(ImageViewAction action) {
    }
}
