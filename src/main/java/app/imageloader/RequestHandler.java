/*
 * Base for loaders that turn a Request into image data, plus helpers for decoding. A subclass
 * implements canHandleRequest and load, returning a Result that holds exactly one of a decoded
 * bitmap or a raw Source, together with its origin and an EXIF rotation. By default a handler asks
 * for no retries and reports no network support. createBitmapOptions prepares BitmapFactory
 * options, and calculateInSampleSize then fills in the sampling factor from the measured size and
 * clears the bounds-only flag, so that a real decode can follow.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Objects;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import okio.Source;

public abstract class RequestHandler {
    public static final class Result {
        public final Bitmap bitmap;
        public final Source source;
        public final Picasso.LoadedFrom loadedFrom;
        public final int exifRotation;

        public Result(@NonNull Source source, @NonNull Picasso.LoadedFrom loadedFrom) {
            this(null, Objects.requireNonNull(source, "source == null"), loadedFrom, 0);
        }

        public Result(@Nullable Bitmap bitmap, @Nullable Source source, @NonNull Picasso.LoadedFrom loadedFrom,
               int exifRotation) {
            // Exactly one of bitmap and source must be non-null; passing both, or neither, throws
            // AssertionError.
            if ((bitmap != null) == (source != null)) {
                throw new AssertionError();
            }
            this.bitmap = bitmap;
            this.source = source;
            if (loadedFrom == null) {
                throw new NullPointerException("loadedFrom == null");
            }
            this.loadedFrom = loadedFrom;
            this.exifRotation = exifRotation;
        }
    }

    public abstract boolean canHandleRequest(Request data);

    @Nullable
    public abstract Result load(Request request, int networkPolicy) throws IOException;

    public int getRetryCount() {
        return 0;
    }

    public boolean supportsNetwork(NetworkInfo info) {
        return false;
    }

    public static void calculateInSampleSize(int reqWidth, int reqHeight, int width, int height,
                                             BitmapFactory.Options options, Request request) {
        // Stays 1 when the image is no larger than the requested size in either dimension.
        int sample = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio;
            final int widthRatio;
            // A zero requested dimension leaves only the other one to set the ratio; for example,
            // width 1000 with reqWidth 300 and reqHeight 0 gives floor(3.33) = 3.
            if (reqHeight == 0) {
                sample = (int) Math.floor((float) width / (float) reqWidth);
            } else if (reqWidth == 0) {
                sample = (int) Math.floor((float) height / (float) reqHeight);
            } else {
                heightRatio = (int) Math.floor((float) height / (float) reqHeight);
                widthRatio = (int) Math.floor((float) width / (float) reqWidth);
                // For example, 1000x800 into 300x300 gives a width ratio of 3 and a height ratio
                // of 2, so the sample is 3 with centerInside and 2 without it.
                sample = request.centerInside ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio);
            }
        }
        options.inSampleSize = sample;
        // Cleared so the next decode with these options produces pixels rather than only bounds.
        options.inJustDecodeBounds = false;
    }

    public static BitmapFactory.Options createBitmapOptions(Request data) {
        // A request with a target size gets a bounds-only first pass, so its dimensions can be
        // read before the sample size is chosen.
        final boolean justBounds = data.hasSize();
        final boolean hasConfig = data.config != null;
        BitmapFactory.Options options = null;
        if (justBounds || hasConfig || data.purgeable) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = justBounds;
            options.inInputShareable = data.purgeable;
            options.inPurgeable = data.purgeable;
            if (hasConfig) {
                options.inPreferredConfig = data.config;
            }
        }
        // Returns null when the request has no size, no config and is not purgeable, leaving
        // decoding to BitmapFactory's defaults.
        return options;
    }
}
