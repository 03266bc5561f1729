/*
 * Runnable that tells a show callback this network cannot show ads and names adNetwork.type in the
 * message; AdNetwork.showAd posts it through r_2.b when canShowAd is false. No error report is
 * sent.
 */
package app.adnetwork;

import waterfall.ShowAdCallback;

public final class UnsupportedNetworkRunnable implements Runnable {
    public final AdNetwork adNetwork;
    public final AdShowListener callback;
    public final String zoneId;

    public UnsupportedNetworkRunnable(AdNetwork adNetwork, ShowAdCallback callback, String zoneId) {
        this.adNetwork = adNetwork;
        this.callback = callback;
        this.zoneId = zoneId;
    }

    @Override
    public final void run() {
        AdNetwork adNetwork = this.adNetwork;
        AdShowListener callback = this.callback;
        String zoneId = this.zoneId;
        // The message ends with the string form of the type; if initAdapter was never called, type
        // is null and the message ends in "null".
        AdError2 adError = new AdError2(adNetwork.type, zoneId,
                new StringBuilder().append("This App Is Not Supported by ").append(adNetwork.type).toString());
        ((ShowAdCallback) callback).onAdError(adError);
    }
}
