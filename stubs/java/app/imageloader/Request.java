/*
 * Stand-in for Picasso's Request under the shrinker's name (package-private members in the served Picasso): what one
 * image load asks for.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.net.Uri;

public class Request {
    public final Uri uri;
    public final int resourceId;
    public final int targetWidth;
    public final int targetHeight;
    public final Bitmap.Config config;
    public final ImageLoader.Priority priority;
    public int id;
    public long startTimeNs;

    public Request(Uri uri, int resourceId, int targetWidth, int targetHeight, Bitmap.Config config, ImageLoader.Priority priority) {
        this.uri = uri;
        this.resourceId = resourceId;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.config = config;
        this.priority = priority;
    }

    public String getName() {
        return uri != null ? uri.getPath() : Integer.toHexString(resourceId);
    }

    @Override
    public String toString() {
        // This stub prints only getName(); Picasso's toString prints the full uri or resource id,
        // plus resize and other options.
        return "Request{" + getName() + "}";
    }

    public static class Builder {
        public Uri uri;
        public int resourceId;
        public Bitmap.Config config;
        public ImageLoader.Priority priority;

        public Builder(Uri uri, int resourceId) {
            this.uri = uri;
            this.resourceId = resourceId;
        }
    }
}
