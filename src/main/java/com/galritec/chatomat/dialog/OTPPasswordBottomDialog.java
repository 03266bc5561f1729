/*
 * Runs the code-entry step of a password reset as a bottom sheet. The caller passes the email and
 * user id through setEmail and setUserId, and these values are sent with the requests. When the
 * view is built, a one-minute countdown starts and locks the resend link. The continue button
 * checks the code locally and then posts userId, email and code to ChatService.resetPassword. A
 * successful reply hands the same three values to a non-cancelable ResetPasswordBottomDialog and
 * closes this sheet, while error statuses either show a message under the field or close the
 * sheet.
 */
package com.galritec.chatomat.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.ProgressButton;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.JsonObject;
import com.mukeshsolanki.OtpView;

import app.api.ChatService;
import app.api.RetrofitProvider;
import app.util.AppInitializer;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPPasswordBottomDialog extends BottomSheetDialogFragment {
    /**
     * How long the resend link stays locked after each start of the countdown: 1 × 60 × 1000 =
     * 60,000 ms, ticked every INTERVAL of 1,000 ms.
     */
    private static final long COUNTDOWN_TIME = 1 * 60 * 1000;  // 1 minute (in milliseconds)
    private static final long INTERVAL = 1 * 1000;  // 1 second interval
    /**
     * Kept so onDestroy can cancel the countdown; each startResendTimer call replaces it with a
     * new timer.
     */
    private CountDownTimer countDownTimer;
    /**
     * Filled in onAttach and read by the Retrofit callbacks, which cast it to FragmentActivity to
     * open the next sheet, so the host must be one.
     */
    public Context context;
    public OtpView otpView;
    public TextView otpErrorTv,resendCodeTv;
    public View progressContinueButton;
    public Button cancel;
    public TextView progressButtonTextView;
    public ProgressButton progressButton;
    /**
     * Both are set through the chained setters and read when a code is checked or a new one is
     * requested, so they must be set before the sheet is used.
     */
    private String userId,email;

    public OTPPasswordBottomDialog() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the locale from App.language before onCreateView resolves any strings, so labels
        // and error texts follow the app language.
        AppInitializer.setLocale(getContext(), App.language);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppModalStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater myInflater = LayoutInflater.from(getContext());
        final View myView = myInflater.inflate(R.layout.layout_otp_view, null, false);

        otpView = myView.findViewById(R.id.otpView);
        otpErrorTv = myView.findViewById(R.id.otpErrorTv);
        resendCodeTv = myView.findViewById(R.id.resendCodeTv);

        progressContinueButton = myView.findViewById(R.id.progressContinueButton);
        // The label lives inside the included continue-button view, so it is looked up there
        // rather than on the root.
        progressButtonTextView = progressContinueButton.findViewById(R.id.progressButtonTextView);
        progressButtonTextView.setText(getString(R.string.text_continue));
        progressButtonTextView.setTextSize(16f);

        progressButton = new ProgressButton(getContext(), progressContinueButton);

        cancel = myView.findViewById(R.id.back);

        // The lock starts when the view is built, so for the first minute the link shows a
        // countdown instead of a resend action.
        startResendTimer();
        resendCodeTv.setOnClickListener(v -> resendButtonClickMethod());

        progressContinueButton.setOnClickListener(v -> continueButtonClickMethod());
        cancel.setOnClickListener(v -> dismiss());

        return myView;
    }

    /**
     * Checks the code locally, then sends it directly, with no confirmation step. An empty field
     * shows the required message, and fewer than six characters shows the invalid-code message.
     * For example, "4821" has length 4 < 6 and stops here; longer codes pass.
     */
    private void continueButtonClickMethod() {
        try {
            // This local flag shadows the cancel button field; true means a check failed and
            // nothing is sent.
            boolean cancel = false;
            String code = otpView.getText().toString();
            if (code.isEmpty()) {
                cancel = true;
                otpErrorTv.setVisibility(View.VISIBLE);
                otpErrorTv.setText(R.string.error_verification_code_required);
            }else if (code.length()<6) {
                cancel = true;
                otpErrorTv.setVisibility(View.VISIBLE);
                otpErrorTv.setText(R.string.error_invalid_code);
            }else {
                otpErrorTv.setVisibility(View.GONE);
            }

            if (!cancel) {
                checkVerificationCode(userId, email, code);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void checkVerificationCode(String userId, String email, String code) {
        // The button stays disabled while the request is in flight, so repeated taps cannot send
        // more requests. Both callbacks re-enable it and restore the continue label before looking
        // at the result.
        progressContinueButton.setEnabled(false);
        progressButton.buttonActivatedWithoutProgressBar(getString(R.string.text_loading));

        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("userId", userId);
        requestParams.addProperty("email", email);
        requestParams.addProperty("code", code);

        RetrofitProvider.getRetrofit(context).create(ChatService.class).resetPassword(requestParams).enqueue(new Callback<ResponseBody>() {
            @Override
            public final void onFailure(Call<ResponseBody> call, Throwable th) {
                progressContinueButton.setEnabled(true);
                progressButton.buttonFinished(context.getString(R.string.text_continue));

                Toast.makeText(context, R.string.error__network, Toast.LENGTH_SHORT).show();
            }

            @Override
            public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressContinueButton.setEnabled(true);
                progressButton.buttonFinished(context.getString(R.string.text_continue));

                // Success needs a 2xx status and a non-null body; anything else falls through to
                // the status checks.
                if (response.isSuccessful() && response.body() != null) {
                    otpErrorTv.setVisibility(View.GONE);
                    // The next sheet receives the email, the user id and the verified code, and it
                    // cannot be cancelled by the user. It is shown on the host's fragment manager
                    // before this sheet closes with state loss allowed.
                    ResetPasswordBottomDialog resetPasswordBottomDialog = new ResetPasswordBottomDialog();
                    resetPasswordBottomDialog.setEmail(email).setUserId(userId).setOTPCode(code).setCancelable(false);
                    resetPasswordBottomDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
                    dismissAllowingStateLoss();
                } else {
                        // 404 and 422 are both reported as an unregistered email, and the sheet is
                        // closed.
                        if (response.code() == 404) {//Not found response
                            Toast.makeText(context, R.string.error_email_not_registered, Toast.LENGTH_SHORT).show();
                            dismissAllowingStateLoss();
                        } else if (response.code() == 405) {//Expire response
                            otpErrorTv.setVisibility(View.VISIBLE);
                            otpView.setText("");
                            otpView.setEnabled(false);
                            otpErrorTv.setText(R.string.error_code_is_expired);
                        } else if (response.code() == 406) {
                            otpErrorTv.setVisibility(View.VISIBLE);
                            otpErrorTv.setText(R.string.error_invalid_code);
                        } else if (response.code() == 422) {
                            Toast.makeText(context, R.string.error_email_not_registered, Toast.LENGTH_SHORT).show();
                            dismissAllowingStateLoss();
                        } else {
                            // Any other unsuccessful status only shows a toast; the sheet and the
                            // entered code stay.
                            Toast.makeText(context, R.string.error_network_unknown, Toast.LENGTH_SHORT).show();
                        }
                }
            }
        });
    }

    /**
     * Locks the link and shows the sending text before the request. On success, the new countdown
     * unlocks the link after a minute. On failure, on an unsuccessful reply or on an exception,
     * the sheet is closed instead.
     */
    private void resendButtonClickMethod() {
        resendCodeTv.setClickable(false);
        resendCodeTv.setEnabled(false);
        resendCodeTv.setText(R.string.text_sending);
        otpErrorTv.setVisibility(View.GONE);
        otpView.setText("");

        JsonObject requestParams = new JsonObject();
        // The new code is requested for the stored email only; the user id is not sent here.
        requestParams.addProperty("email", email);

        RetrofitProvider.getRetrofit(context).create(ChatService.class).requestResetPasswordCode(requestParams).enqueue(new Callback<ResponseBody>() {

            @Override
            public final void onFailure(Call<ResponseBody> call, Throwable th) {
                dismissAllowingStateLoss();
                Toast.makeText(context, R.string.error__network, Toast.LENGTH_SHORT).show();
            }

            @Override
            public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // Re-enables input in case a 405 reply disabled it, then restarts the
                        // one-minute lock.
                        otpView.setEnabled(true);
                        startResendTimer();
                    } else {
                        dismissAllowingStateLoss();
                        Toast.makeText(context, R.string.error_network_unknown, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    dismissAllowingStateLoss();
                    Toast.makeText(context, R.string.error_network_unknown, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Locks the resend link and shows the remaining time as mm:ss on each tick. When the countdown
     * finishes, it puts back the resend text and unlocks the link.
     */
    private void startResendTimer() {
        resendCodeTv.setClickable(false);
        resendCodeTv.setEnabled(false);

        countDownTimer = new CountDownTimer(COUNTDOWN_TIME, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds are split into minutes and seconds; for example, 59,400 ms gives
                // 59 s, so minutes 0 and seconds 59, shown as "00:59".
                long minutes = (millisUntilFinished / 1000) / 60;
                long seconds = (millisUntilFinished / 1000) % 60;

                String timeLeft = String.format("%02d:%02d", minutes, seconds);
                resendCodeTv.setText(timeLeft);
            }

            @Override
            public void onFinish() {
                resendCodeTv.setText(R.string.text_resend);
                resendCodeTv.setClickable(true);
                resendCodeTv.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is null when no view was ever created, since it is first started from
        // onCreateView.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag){
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this so the setters chain, for example new
     * OTPPasswordBottomDialog().setEmail(email).setUserId(id) before show.
     */
    public OTPPasswordBottomDialog setEmail(String email) {
        this.email = email;
        return this;
    }

    public OTPPasswordBottomDialog setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Static hooks that run the same handlers as the continue button and resend link listeners on
     * the given dialog; the view argument is not used.
     */
    public static void onButtonClick(OTPPasswordBottomDialog dialog, View view) {
        dialog.continueButtonClickMethod();
    }

    public static void onResendClick(OTPPasswordBottomDialog dialog, View view) {
        dialog.resendButtonClickMethod();
    }
}
