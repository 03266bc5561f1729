/*
 * Stores consent in Unity Ads metadata under "gdpr.consent" as a boolean and notifies the base
 * class. getOptions returns null.
 */
package app.gdpr;

import android.content.Context;

import androidx.annotation.Nullable;

import logging.AdLogger2;

import com.unity3d.ads.metadata.MetaData;

import consent.GdprManager;

import ir.tapsell.plus.s_2;

public final class UnityAdGdprManager extends GdprManager {
    @Override
    public final Object getOptions() {
        return null;
    }

    @Override
    public final void applyConsent(@Nullable Context context, boolean granted) {
        if (!s_2.c("com.unity3d.ads.IUnityAdsInitializationListener")) {
            AdLogger2.warn("UnityAdGdprManager", "unity ads imp error");
            return;
        }
        MetaData metaData = new MetaData(context);
        metaData.set("gdpr.consent", granted);
        // commit hands the value to Unity Ads. Without it, the entry stays only in this MetaData
        // object.
        metaData.commit();
        notifyConsent(granted);
    }
}
