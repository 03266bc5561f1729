/*
 * Stand-in for the TapsellPlus ad SDK (ir.tapsell.plus, not served): the static facade the app's screens
 * call. Ads always fill: a request answers with a new response id, a show opens, rewards and closes, a
 * banner or native ad shows a plain placeholder view. Callbacks run on the main looper; nothing throws.
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.tapsell.plus.model.AdNetworks;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class TapsellPlus {
    /** Loaded ads not yet shown: response id -> zone id. */
    private static final Map<String, String> loaded = new ConcurrentHashMap<>();

    /**
     * Only success is reported here, posted to the main looper, and the context and app key are
     * ignored; the real SDK contacts its servers first and can report failure through
     * onInitializeFailed.
     */
    public static void initialize(Context context, String appKey, TapsellPlusInitListener listener) {
        if (listener != null)
            TaskRunner.post(() -> listener.onInitializeSuccess(new AdNetworks()));
    }

    public static void requestRewardedVideoAd(Activity activity, String zoneId, AdRequestCallback callback) {
        request(zoneId, callback);
    }

    public static void requestNativeAd(Activity activity, String zoneId, AdRequestCallback callback) {
        request(zoneId, callback);
    }

    public static void requestStandardBannerAd(Activity activity, String zoneId, TapsellPlusBannerType bannerType,
                                               AdRequestCallback callback) {
        request(zoneId, callback);
    }

    public static void showRewardedVideoAd(Activity activity, String responseId, AdShowListener listener) {
        String zoneId = responseId == null ? null : loaded.remove(responseId);
        if (listener == null)
            return;
        if (zoneId == null) {
            TaskRunner.post(() -> listener.onError(new TapsellPlusErrorModel(responseId, null, "No ad loaded for this response id")));
            return;
        }
        TapsellPlusAdModel model = new TapsellPlusAdModel(responseId, zoneId);
        // All three callbacks run in one posted task with no video shown; in the real SDK
        // onRewarded comes only after the user watches the video through, so it may not come at
        // all.
        TaskRunner.post(() -> {
            listener.onOpened(model);
            listener.onRewarded(model);
            listener.onClosed(model);
        });
    }

    public static AdHolder createAdHolder(Activity activity, ViewGroup container, int layoutId) {
        return new AdHolder(container, layoutId);
    }

    public static void showNativeAd(Activity activity, String responseId, AdHolder adHolder, AdShowListener listener) {
        show(responseId, adHolder == null ? null : adHolder.container, listener, container -> {
            try {
                return LayoutInflater.from(container.getContext()).inflate(adHolder.layoutId, container, false);
            } catch (RuntimeException e) {
                return placeholder(container.getContext());
            }
        });
    }

    public static void showStandardBannerAd(Activity activity, String responseId, ViewGroup container, AdShowListener listener) {
        show(responseId, container, listener, target -> placeholder(target.getContext()));
    }

    public static void destroyStandardBanner(Activity activity, String responseId, ViewGroup container) {
        if (responseId != null)
            loaded.remove(responseId);
        if (container != null)
            container.removeAllViews();
    }

    public static void destroyNativeBanner(Activity activity, String responseId) {
        if (responseId != null)
            loaded.remove(responseId);
    }

    /** Fills the container with the loaded ad's view and reports it opened, or reports an error. */
    private static void show(String responseId, ViewGroup container, AdShowListener listener, Function<ViewGroup, View> content) {
        String zoneId = responseId == null ? null : loaded.remove(responseId);
        TaskRunner.post(() -> {
            if (zoneId == null || container == null) {
                if (listener != null)
                    listener.onError(new TapsellPlusErrorModel(responseId, zoneId, "No ad loaded for this response id"));
                return;
            }
            container.removeAllViews();
            container.addView(content.apply(container));
            container.setVisibility(View.VISIBLE);
            if (listener != null)
                listener.onOpened(new TapsellPlusAdModel(responseId, zoneId));
        });
    }

    private static void request(String zoneId, AdRequestCallback callback) {
        String responseId = UUID.randomUUID().toString();
        loaded.put(responseId, zoneId == null ? "" : zoneId);
        if (callback != null)
            TaskRunner.post(() -> callback.response(new TapsellPlusAdModel(responseId, zoneId)));
    }

    private static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        return view;
    }
}
