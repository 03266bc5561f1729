/*
 * Holds ad session wrappers in two maps and tears them all down in release. One map is keyed by
 * any ads id object and the other by the media source. The static block registers the module name
 * with the player library once, when the class loads, before any instance exists.
 * AdsRequestSettings keeps the application context and a copy of the companion slot list. Its
 * other setters only check their argument for null and store nothing. The constructor creates both
 * maps empty, so release on a new loader has nothing to release.
 */
package app.ads.ima;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.common.collect.ImmutableList;

import ir.tapsell.sdk.NoProguard;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * IMA {@link AdsLoader} that keeps its sessions by ads id and by media source.
 */
public final class ImaAdsLoader implements AdsLoader , NoProguard{

    static {
        ExoPlayerLibraryInfo.registerModule("goog.exo.ima");
    }

    public static final class AdsRequestSettings {
        public final Context context;
        @Nullable
        public Collection<CompanionAdSlot> companionAdSlots;


        public AdsRequestSettings(Context context) {
            // Storing the application context instead of the given one keeps these settings from
            // holding an activity; a null context fails the assertion before getApplicationContext
            // is reached.
            this.context = Assertions.checkNotNull(context).getApplicationContext();
            new AdsLoaderSession();
        }


        public final void setAdErrorListener(AdErrorEvent.AdErrorListener adErrorListener) {
            Assertions.checkNotNull(adErrorListener);
        }

        public final void setAdEventListener(AdEvent.AdEventListener adEventListener) {
            Assertions.checkNotNull(adEventListener);
        }


        public final void setImaSdkSettings(ImaSdkSettings imaSdkSettings) {
            Assertions.checkNotNull(imaSdkSettings);
        }

        public final void setVideoAdPlayerCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
            Assertions.checkNotNull(videoAdPlayerCallback);
        }

        public final void setCompanionAdSlots(List<CompanionAdSlot> companionAdSlots) {
            // The list is copied into an immutable one, so later changes to the caller's list do
            // not reach these settings; a null list fails the assertion, and copyOf also rejects
            // null elements.
            this.companionAdSlots = ImmutableList.copyOf(Assertions.checkNotNull(companionAdSlots));
        }


    }

    public static final class AdsLoaderSession {

    }

    public final class PlayerListener implements Player.Listener {

    }

    // Fields set in the constructor.
    public final HashMap<Object, AdsLoaderWrapper> sessionsByKey;
    /**
     * The media source itself is the key, so lookups depend on how that class defines equals and
     * hashCode.
     */
    public final HashMap<AdsMediaSource, AdsLoaderWrapper> sessionsByMediaSource;



    public ImaAdsLoader(Context context) {
        context.getApplicationContext();
        new PlayerListener();
        ImmutableList.of();
        sessionsByKey = new HashMap<>();
        sessionsByMediaSource = new HashMap<>();
        new Timeline.Period();
        new Timeline.Window();
    }



    /**
     * Media-source sessions are released before the keyed ones, and each map is cleared only after
     * its loop. A wrapper stored in both maps has release called twice, and its released flag
     * makes the second call do nothing.
     */
    public final void release() {
        for (AdsLoaderWrapper wrapper : sessionsByMediaSource.values()) {
            wrapper.release();
        }
        sessionsByMediaSource.clear();
        for (AdsLoaderWrapper wrapper : sessionsByKey.values()) {
            wrapper.release();
        }
        sessionsByKey.clear();
    }


}
