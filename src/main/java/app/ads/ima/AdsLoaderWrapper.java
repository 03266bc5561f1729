/*
 * Player listener with a released flag, so release acts only on its first call and any later call
 * returns without doing anything.
 */
package app.ads.ima;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.android.exoplayer2.Player;

public final class AdsLoaderWrapper implements Player.Listener {
    public boolean released;

    public final void release() {
        if (!released) {
            released = true;
            ((AdsLoader) null).removeAdsLoadedListener(null);
            throw null;
        }
    }

}
