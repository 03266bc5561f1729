/*
 * Stand-in for Google Mobile Ads (internals) (not served): Google Mobile Ads SDK mediation/internal classes; used only by orphan app/ads/adapter/* and ads/internal/*
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class zzg extends FrameLayout {
    public zzg(Context context) {
        super(context);
    }
}
