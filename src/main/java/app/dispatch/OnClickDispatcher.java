/*
 * Dispatches clicks to one of six handlers chosen by kind, casting target to that case's type and
 * passing the clicked view. Case 0 takes an AdiveryNativeAd, and case 1 only dismisses a
 * SmallPrimaryDialog.
 */
package app.dispatch;

import android.view.View;

import com.adivery.sdk.AdiveryNativeAdViewBase;
import com.adivery.sdk.networks.adivery.AdiveryNativeAd;
import com.galritec.chatomat.activity.MainActivity;
import com.galritec.chatomat.activity.PrivateChatActivity;
import com.galritec.chatomat.dialog.LoginCaptchaDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.fragment.ProfileFragment;

public final class OnClickDispatcher implements View.OnClickListener {
    public final int kind;

    public final Object target;

    public OnClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: AdiveryNativeAdViewBase.a((AdiveryNativeAd) target, view); break;
            case 1: ((SmallPrimaryDialog) target).dismiss(); break;
            case 2: MainActivity.hideOfferWallAlert((MainActivity) target, view); break;
            case 3: PrivateChatActivity.onVideoButtonClick((PrivateChatActivity) target, view); break;
            case 4: LoginCaptchaDialog.onLoginClick((LoginCaptchaDialog) target, view); break;
            // Any kind outside 0 to 4, negatives included, lands here and needs a ProfileFragment
            // target.
            default:ProfileFragment.onProfileOptionClick((ProfileFragment) target, view);
        }
    }
}
