/*
 * Acts as one View.OnClickListener for several screens: kind picks which handler gets the click.
 * Target must be of that case's type, or the cast throws ClassCastException. Cases 0 and 2 to 5
 * pass the clicked view on, while case 1 only dismisses a dialog.
 */
package app.dispatch;

import android.view.View;

import com.adivery.sdk.AdiveryNativeAdViewBase;
import com.galritec.chatomat.activity.MainActivity;
import com.galritec.chatomat.activity.PrivateChatActivity;
import com.galritec.chatomat.dialog.LoginCaptchaDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.fragment.ProfileFragment;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;

    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: AdiveryNativeAdViewBase.a((AdiveryNativeAdViewBase) target, view); break;
            case 1: ((SmallPrimaryDialog) target).dismiss(); break;
            case 2: MainActivity.showOfferWallDialog((MainActivity) target, view); break;
            case 3: ((PrivateChatActivity) target).onStartChatClick(view); break;
            case 4: LoginCaptchaDialog.onReloadCaptchaClick((LoginCaptchaDialog) target, view); break;
            // Every kind from 5 upward, and any negative kind, ends here, so target must then be a
            // ProfileFragment.
            default:ProfileFragment.onProfileActionClick((ProfileFragment) target, view);
        }
    }
}
