/*
 * Stand-in for Picasso's package-private ImageViewAction under the shrinker's name: one submitted load into a view.
 */
package app.imageloader;

import android.widget.ImageView;

public class ImageViewAction {
    public final ImageLoader picasso;
    public final ImageView target;
    public final Request request;
    public final String key;
    public final Callback callback;

    public ImageViewAction(ImageLoader picasso, ImageView target, Request request, String key, Callback callback) {
        this.picasso = picasso;
        this.target = target;
        this.request = request;
        this.key = key;
        this.callback = callback;
    }
}
