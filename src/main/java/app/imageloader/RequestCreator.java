/*
 * Builds an image request for one URI and binds the result to an ImageView. into() must run on the
 * main thread. With neither a URI nor a resource id, it cancels any request for the view and shows
 * the placeholder. Otherwise it builds a Request with a fresh process-wide id and, when the memory
 * policy allows, looks up a cached bitmap by the request key. On a hit it sets the bitmap and
 * calls back at once; on a miss it shows the placeholder and submits an ImageViewAction to the
 * loader.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicInteger;

public final class RequestCreator {
    /**
     * Shared by every creator, so each Request built gets a distinct id in creation order,
     * wrapping to negative values after Integer.MAX_VALUE.
     */
    public static final AtomicInteger nextRequestId = new AtomicInteger();
    public final ImageLoader picasso;
    public final Request.Builder builder;

    public RequestCreator(ImageLoader picasso, Uri uri) {
        this.picasso = picasso;
        this.builder = new Request.Builder(uri, picasso.defaultResourceId);
    }

    /**
     * A nonzero resourceId takes precedence over placeholder in getPlaceholderDrawable.
     */
    public int resourceId;
    public Drawable placeholder;

    public final Request createRequest(long startTimeNs) {
        int id = nextRequestId.getAndIncrement();
        Request.Builder data = builder;

        // A missing priority defaults to NORMAL. This writes into the builder itself, so later
        // requests from this creator keep that priority.
        if (data.priority == null) {
            data.priority = ImageLoader.Priority.NORMAL;
        }
        Request request = new Request(data.uri, data.resourceId, 0, 0, data.config, data.priority);
        request.id = id;
        request.startTimeNs = startTimeNs;
        if (picasso.debug) {
            Utils.log("Main", "created", request.getName(), request.toString());
        }
        return request;
    }

    public final Drawable getPlaceholderDrawable() {
        if (resourceId != 0) {
            return picasso.context.getDrawable(resourceId);
        } else {
            return placeholder;
        }
    }

    public final void into(ImageView target, Callback callback) {
        // The start time is taken before any checks, so the request's startTimeNs also covers the
        // time spent on the main thread.
        long started = System.nanoTime();
        Utils.checkMain();

        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }

        // A URI or a nonzero resource id counts as an image; for example, a null URI with
        // resourceId 0 takes the placeholder-only path.
        boolean hasImage = builder.uri != null || builder.resourceId != 0;
        if (!hasImage) {
            // Cancelling first means no earlier request for this view is left tied to it when the
            // placeholder is shown.
            picasso.cancelRequest(target);
            Drawable placeholder = getPlaceholderDrawable();
            target.setImageDrawable(placeholder);
            if (target.getDrawable() instanceof Animatable) {
                ((Animatable) target.getDrawable()).start();
            }

            return;
        }

        Request request = createRequest(started);
        String requestKey = Utils.createKey(request);

        // A hit finishes synchronously: the view gets the cached bitmap marked MEMORY, and
        // onSuccess runs before into returns.
        if (MemoryPolicy.shouldReadFromMemoryCache(0)) {
            Bitmap bitmap = picasso.getCachedBitmap(requestKey);
            if (bitmap != null) {
                picasso.cancelRequest(target);
                ImageLoader.LoadedFrom loadedFrom = ImageLoader.LoadedFrom.MEMORY;
                ImageViewHelper.setBitmap(target, picasso.context, bitmap, loadedFrom, false, picasso.indicatorsEnabled);
                if (picasso.debug) {
                    Utils.log("Main", "completed", request.getName(), "from " + loadedFrom);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }
        }

        // The placeholder is shown only on a cache miss, so a hit never shows it first.
        Drawable placeholder = getPlaceholderDrawable();
        target.setImageDrawable(placeholder);
        if (target.getDrawable() instanceof Animatable) {
            ((Animatable) target.getDrawable()).start();
        }

        // The action carries the same request key that was used for the cache lookup.
        ImageViewAction action = new ImageViewAction(picasso, target, request, requestKey, callback);
        picasso.submit(action);
    }
}
