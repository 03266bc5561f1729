/*
 * Stand-in for the Unity Ads SDK (not served): Unity Ads metadata
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {
    public MetaData(Context p0) {
    }

    public void set(String p0, boolean p1) {}

    public void commit() {}
}
