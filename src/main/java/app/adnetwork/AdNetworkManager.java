/*
 * Creates at most one AdNetwork per AdNetworkEnum and hands them out. initAdNetwork copies the
 * network's id from the AdNetworkModel params into the shared ConfigHolder config; a few networks
 * also get a signature or key. It then builds the matching adapter and stores it. getAdNetwork
 * only looks up the map, so a network must be initialised before it can be fetched.
 */
package app.adnetwork;

import android.content.Context;

import logging.AdLogger2;

import ads.adcolony.AdColonyNetwork;
import admob.AdMobAdNetwork;
import ads.AppLovinAdapter;
import ads.chartboost.ChartboostAdNetwork;
import config.ConfigHolder;
import facebook.FacebookAdNetwork;
import ir.tapsell.plus.adNetworks.tapsell.g_2;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdNetworkModel;
import mintegral.MBridgeHolder;
import unity.UnityAdNetwork;
import vungle.VungleAdNetwork;

import java.util.HashMap;

public final class AdNetworkManager {
    /**
     * Entries are only added in this class, never replaced or removed.
     */
    public final HashMap<AdNetworkEnum, AdNetwork> adNetworks = new HashMap<>();
    private static AdNetworkManager instance;

    /**
     * The one manager of the SDK (the waterfall reaches it through this).
     */
    public static synchronized AdNetworkManager getInstance() {
        // Creation is lazy inside a synchronized static method, so first calls made at the same
        // time still share one instance.
        if (instance == null) {
            instance = new AdNetworkManager();
        }
        return instance;
    }

    public final void initAdNetwork(Context context, AdNetworkEnum adNetworkEnum, AdNetworkModel adNetworkModel) {
        AdLogger2.d(false, "AdNetworkManager", "initAdNetwork");
        // A repeat call for the same enum does nothing: the config ids are not updated and the
        // existing adapter is kept, even when adNetworkModel differs.
        if (!this.adNetworks.containsKey(adNetworkEnum)) {
            AdLogger2.d(false, "AdNetworkManager", "adNetwork " + adNetworkEnum.name() + " added to HashMap");
            AdLogger2.d(false, "AdNetworkManager", "getAdNetworkClassByName " + adNetworkEnum);
            AdNetwork adNetwork;
            switch (adNetworkEnum) {
                case TAPSELL:
                    AdLogger2.d(false, "AdNetworkManager", "init tapsell");
                    // Each branch writes the config before it constructs the adapter, so the id is
                    // already in ConfigHolder when the constructor runs.
                    ConfigHolder.getInstance().config.tapsellId = adNetworkModel.getParams().getId();
                    adNetwork = new g_2(context);
                    break;
                case UNITY_ADS:
                    AdLogger2.d(false, "AdNetworkManager", "init unity");
                    ConfigHolder.getInstance().config.unityAdId = adNetworkModel.getParams().getId();
                    adNetwork = new UnityAdNetwork(context);
                    break;
                case AD_MOB:
                    AdLogger2.d(false, "AdNetworkManager", "init adMob");
                    ConfigHolder.getInstance().config.adMobId = adNetworkModel.getParams().getId();
                    adNetwork = new AdMobAdNetwork(context);
                    break;
                case CHARTBOOST:
                    AdLogger2.d(false, "AdNetworkManager", "init chartBoost");
                    ConfigHolder.getInstance().config.chartBoostId = adNetworkModel.getParams().getId();
                    // Chartboost also takes the signature, and Mintegral below takes a key, both
                    // read from the same params object.
                    ConfigHolder.getInstance().config.chartBoostSig = adNetworkModel.getParams().getSignature();
                    adNetwork = new ChartboostAdNetwork(context);
                    break;
                case AD_COLONY:
                    AdLogger2.d(false, "AdNetworkManager", "init adColony");
                    ConfigHolder.getInstance().config.adColonyId = adNetworkModel.getParams().getId();
                    // This is the only adapter built without the context.
                    adNetwork = new AdColonyNetwork();
                    break;
                case FACEBOOK:
                    AdLogger2.d(false, "AdNetworkManager", "init facebook");
                    ConfigHolder.getInstance().config.facebookId = adNetworkModel.getParams().getId();
                    adNetwork = new FacebookAdNetwork(context);
                    break;
                case APPLOVIN:
                    AdLogger2.d(false, "AdNetworkManager", "init applovin");
                    ConfigHolder.getInstance().config.appLovinId = adNetworkModel.getParams().getId();
                    adNetwork = new AppLovinAdapter(context);
                    break;
                case VUNGLE:
                    AdLogger2.d(false, "AdNetworkManager", "init vungle");
                    ConfigHolder.getInstance().config.vungleId = adNetworkModel.getParams().getId();
                    adNetwork = new VungleAdNetwork(context);
                    break;
                case MINTEGRAL:
                    AdLogger2.d(false, "AdNetworkManager", "init mintegral");
                    ConfigHolder.getInstance().config.mintegralId = adNetworkModel.getParams().getId();
                    ConfigHolder.getInstance().config.mintegralKey = adNetworkModel.getParams().getKey();
                    adNetwork = new MBridgeHolder(context);
                    break;
                // Any enum value not listed falls back to a g_2 adapter. Unlike TAPSELL, this
                // branch leaves the config untouched, and the adapter is still stored under the
                // requested enum.
                default:
                    adNetwork = new g_2(context);
                    break;
            }
            this.adNetworks.put(adNetworkEnum, adNetwork);
        }
    }

    /**
     * Returns null for an enum never passed to initAdNetwork; no adapter is created on demand.
     */
    public final AdNetwork getAdNetwork(AdNetworkEnum adNetworkEnum) {
        AdLogger2.d(false, "AdNetworkManager", "getAdNetwork");
        return this.adNetworks.get(adNetworkEnum);
    }
}
