/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TapsellPlus consent-dialog flow
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package consent;

import android.app.Activity;
import consentdialog.ConsentCallback;

public class ConsentHandler implements ConsentCallback {
    public ir.tapsell.plus.e_2 listener;

    public static void setConsent(Activity p0, boolean p1) {}
}
