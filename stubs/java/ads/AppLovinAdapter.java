/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): AppLovin AdNetwork subclass (ctor(Context))
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ads;

import android.content.Context;
import app.adnetwork.AdNetwork;

public class AppLovinAdapter extends AdNetwork {
    public AppLovinAdapter(Context context) {
    }
}
