/*
 * Stand-in for the Google IMA SDK / ExoPlayer 2 (not served): IMA SDK + ExoPlayer2 types used only by orphan app/ads/ima (shrunk ExoPlayer IMA extension bundled by the Tapsell SDK)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.google.android.exoplayer2.util;

import android.content.Context;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import java.util.List;

public class Assertions {
    public static <T> T checkNotNull(T reference) {
        return reference;
    }
}
