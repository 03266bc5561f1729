/*
 * Routes a click by kind: kind 0 and kinds 2 and up pass target and the clicked view to static
 * handlers, while kind 1 only dismisses a SmallPrimaryDialog.
 */
package app.dispatch;

import android.view.View;

import com.adivery.sdk.p1_2;
import com.galritec.chatomat.dialog.OfferWallDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class FooterClickListener implements View.OnClickListener {
    public final int kind;

    public final Object target;

    public FooterClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: p1_2.b((p1_2) target, view); break;
            case 1: ((SmallPrimaryDialog) target).dismiss(); break;
            // Every kind except 0 and 1 reaches this case, so target must be an OfferWallDialog.
            default:OfferWallDialog.onDismissOfferAdType2Click((OfferWallDialog) target, view);
        }
    }
}
