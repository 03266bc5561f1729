/*
 * Runs one of two jobs, chosen by type. Type 0 tells an online-user fragment that its socket is
 * ready. Any other type shows the interstitial held by an ad response. The target must be of the
 * class its type expects.
 */
package app.runnables;

import ads.adcolony.AdColonyAdResponse;

import com.galritec.chatomat.fragment.OnlineUserFragment;

public final class OnlineUserRunnable implements Runnable {


    public final Object target;
    public final int type;

    public OnlineUserRunnable(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                OnlineUserFragment.onSocketReady((OnlineUserFragment) target);
                break;
            default:
                AdColonyAdResponse response = (AdColonyAdResponse) target;
                response.interstitial.show();
                break;
        }
    }
}
