/*
 * Stand-in for the Adivery ad SDK (com.adivery.sdk, not served): the banner view of the private chat
 * layout. loadAd always fills: it shows a plain placeholder view and tells the listener it loaded and
 * showed (on the main looper).
 */
package com.adivery.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdiveryBannerAdView extends FrameLayout {
    private AdiveryBannerAdListener listener;

    public AdiveryBannerAdView(Context context) {
        super(context);
    }

    public AdiveryBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerAdListener(AdiveryBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            removeAllViews();
            addView(placeholder);
            if (listener != null) {
                listener.onAdLoaded();
                listener.onAdShown();
            }
        });
    }
}
