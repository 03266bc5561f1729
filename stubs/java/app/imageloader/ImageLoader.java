/*
 * Stand-in for Picasso's Picasso class under the shrinker's name, for the first-commit copy of RequestCreator, which
 * reaches members the served Picasso keeps package-private. Caches decoded bitmaps by key and loads a submitted
 * request's image on a worker thread; nothing in the app builds a RequestCreator.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {
    public enum Priority { LOW, NORMAL, HIGH }

    public enum LoadedFrom { MEMORY, DISK, NETWORK }

    public final Context context;
    public int defaultResourceId;
    public boolean debug;
    public boolean indicatorsEnabled;
    private final Map<String, Bitmap> cache = new HashMap<>();
    private final Map<ImageView, ImageViewAction> pending = new WeakHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized Bitmap getCachedBitmap(String key) {
        return cache.get(key);
    }

    public void cancelRequest(ImageView target) {
        pending.remove(target);
    }

    public void submit(ImageViewAction action) {
        pending.put(action.target, action);
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = open(action.request)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Utils.log("Main", "errored", action.request.getName(), e.toString());
            }
            Bitmap loaded = bitmap;
            if (loaded != null) {
                synchronized (this) {
                    cache.put(action.key, loaded);
                }
            }
            main.post(() -> {
                if (pending.get(action.target) != action || loaded == null) {
                    return;
                }
                pending.remove(action.target);
                ImageViewHelper.setBitmap(action.target, context, loaded, LoadedFrom.NETWORK, false, indicatorsEnabled);
                if (action.callback != null) {
                    action.callback.onSuccess();
                }
            });
        }).start();
    }

    private InputStream open(Request request) throws Exception {
        if (request.uri == null) {
            return context.getResources().openRawResource(request.resourceId);
        }
        String scheme = request.uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return new URL(request.uri.toString()).openStream();
        }
        return context.getContentResolver().openInputStream(request.uri);
    }
}
