/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TapsellPlus GDPR consent: e_2 = consent listener (a()); i_2 = consent dialog (extends android.app.DialogFragment: dismiss(), field h listener, static ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus;

import android.app.DialogFragment;

public class i_2 extends DialogFragment {
    public static int i;

    public Object h;

    public void dismiss() {}
}
