/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): Runnable reporting show failure to ShowParameter.getAdShowListener()
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package waterfall;

import ir.tapsell.plus.model.show.ShowParameter;

public class ShowFailedRunnable implements Runnable {
    public ShowFailedRunnable(ShowParameter p0) {
    }

    public void run() {}
}
