/*
 * Packages one of two deferred jobs as a Runnable, chosen by which constructor was used. Mode 0
 * loads a server image into an ImageView, with a ProgressBar, through the PvMessageAdapter held by
 * an ImageLoadTask. Mode 1 initialises the MBridge ad SDK. The shared fields change meaning with
 * the mode, so run() casts them back according to mode. Whichever thread runs this object is where
 * the load or the SDK init happens.
 */
package app.listeners;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import sdk.MBridgeInitListener;

import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;

import java.util.Map;

import ads.MBridgeHolder;

public final class ImageLoadRunnable implements Runnable {

    public final String value;

    public final Object owner;

    public final Object first;

    public final Object second;

    public final int mode;

    public ImageLoadRunnable(PvMessageAdapter.ImageLoadTask imageLoadTask, String url, ProgressBar progressBar, ImageView imageView) {
        this.mode = 0;
        this.owner = imageLoadTask;
        this.value = url;
        this.first = progressBar;
        this.second = imageView;
    }

    /**
     * In this mode, value holds the app ID and second holds the app key, matching the argument
     * order of getMBConfigurationMap.
     */
    public ImageLoadRunnable(MBridgeHolder mBridgeHolder, Context context, String appId, String appKey) {
        this.mode = 1;
        this.owner = mBridgeHolder;
        this.first = context;
        this.value = appId;
        this.second = appKey;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:

                PvMessageAdapter.ImageLoadTask imageLoadTask = (PvMessageAdapter.ImageLoadTask)
                        this.owner;
                PvMessageAdapter pvMessageAdapter = imageLoadTask.adapter;
                String url = this.value;
                ProgressBar progressBar = (ProgressBar)
                        this.first;
                ImageView imageView = (ImageView) this.second;
                pvMessageAdapter.loadImageWithGlideFromServer(url, progressBar, imageView);
                return;
            default:

                Context context = (Context) this.first;
                String appId = this.value;
                String appKey = (String) this.second;

                MBridgeSDK mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
                Map<String, String> mBConfigurationMap = mBridgeSDK.getMBConfigurationMap(appId, appKey);

                // Consent is set before init. Both calls use the application context cast to
                // Application, so the Context given to the constructor may be an Activity or any
                // other Context.
                mBridgeSDK.setConsentStatus((Application) context.getApplicationContext(), 1);

                // The new MBridgeInitListener receives the outcome of this init call.
                mBridgeSDK.init(mBConfigurationMap, (Application) context.getApplicationContext(), new MBridgeInitListener());

                return;
        }
    }
}
