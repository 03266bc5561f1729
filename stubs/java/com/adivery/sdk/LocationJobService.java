/*
 * Stand-in for the Adivery ad SDK (not served): Adivery internals reached only through dead branches (kind 0) of merged app/dispatch classes
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.adivery.sdk;

import android.location.LocationManager;

public class LocationJobService {
    public static void a(LocationManager p0, LocationJobService p1) {}
}
