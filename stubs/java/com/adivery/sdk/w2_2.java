/*
 * Stand-in for the Adivery ad SDK (obfuscated internals) (not served): obfuscated Adivery SDK internals; each appears only as the kind-0 (or one) branch of an R8-merged app/dispatch class (the app never constructs those ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.adivery.sdk;

import android.net.Uri;
import android.os.Bundle;
import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.g_2;
import java.util.Map;

public interface w2_2 {
    default Object get() {
        return null;
    }
}
