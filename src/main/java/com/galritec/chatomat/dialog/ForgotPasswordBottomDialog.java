/*
 * Runs the forgot-password step as a bottom sheet. The user enters an email, it is checked locally
 * against a pattern, and then it is posted to ChatService.requestResetPasswordCode through
 * Retrofit. A successful reply supplies the email and userId, which are handed to an
 * OTPPasswordBottomDialog that replaces this sheet. A 60-second resend cooldown is shared across
 * instances through the "sendEmailTimer" timestamp in PreferenceStore. SendEmailCountDownTimer
 * drives the button label through onTick and onFinish until the button is enabled again.
 */
package com.galritec.chatomat.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.ProgressButton;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.api.ChatService;
import app.api.RetrofitProvider;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import okhttp3.ResponseBody;

import app.prefs.PreferenceStore;

import app.util.AppInitializer;
import app.util.SendEmailCountDownTimer;

import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ForgotPasswordBottomDialog extends BottomSheetDialogFragment
        implements SendEmailCountDownTimer.CountDownCallback {

    /**
     * Preset address; when it is not empty at view creation, it fills the field and locks it.
     */
    private String email = "";

    /**
     * Current cooldown timer. It is created either at view creation, when a cooldown is still
     * running, or after a successful send, and it is cancelled in onDestroy.
     */
    private SendEmailCountDownTimer sendEmailCountDownTimer;
    /**
     * Captured in onAttach and used by the network callbacks for strings, toasts, preferences and
     * the FragmentActivity cast that opens the OTP sheet.
     */
    public Context context;

    public View progressSendButton;

    public ProgressButton progressButton;

    public EditText userEmailEt;

    public TextView userEmailErrorTv, progressButtonTextView;

    public ForgotPasswordBottomDialog() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppInitializer.setLocale(getContext(), App.language);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.ForgotPasswordDialogTheme);

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        final View view = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_forgot_password_dialog, null, false);

        userEmailEt = view.findViewById(R.id.user_email_et);

        userEmailErrorTv = view.findViewById(R.id.user_email_error_tv);

        progressSendButton = view.findViewById(R.id.button_send);

        // The label is a child of the send button view; onTick and onFinish rewrite it during the
        // cooldown.
        progressButtonTextView = progressSendButton.findViewById(R.id.selectable_item);

        progressButtonTextView.setText(getString(R.string.send));

        // Wraps the send view so that sendForVerificationCode and its callbacks can switch it
        // between busy text and its normal label.
        progressButton = new ProgressButton(getContext(), progressSendButton);

        // Only a non-empty preset email is shown, and the field is then disabled so the request
        // goes to that address.
        if (!Objects.equals(email, "")) {

            userEmailEt.setText(email);
            userEmailEt.setEnabled(false);
        }


        // Restores the resend cooldown. The stored value is the wall-clock time of the last
        // successful send, so the lock survives closing and reopening the sheet.
        final long sendEmailTime = PreferenceStore.getLong(context, "sendEmailTimer");

        final long currentTimeMillis = new Date().getTime();

        // Seconds elapsed, truncated by TimeUnit: 59.9 s becomes 59, which leaves a one-second
        // timer.
        long timeDiff = TimeUnit.SECONDS.convert(currentTimeMillis - sendEmailTime, TimeUnit.MILLISECONDS);

        if (timeDiff < 60) {

            progressSendButton.setEnabled(false);

            // Runs only for the remaining time; a send 45 s ago gives 1,000 × (60 − 45) = 15,000
            // ms.
            sendEmailCountDownTimer = new SendEmailCountDownTimer(1_000 * (60 - timeDiff), this);
            sendEmailCountDownTimer.start();
        }

        // send button click listener
        progressSendButton.setOnClickListener(this::onSendClick);

        return view;
    }

    /**
     * call when user clicks on send button
     */
    private void onSendClick(View v) {
        sendButtonClickMethod();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is null when no cooldown was started; cancelling it stops onTick calls once
        // the sheet is gone.
        if (sendEmailCountDownTimer != null) {
            sendEmailCountDownTimer.cancel();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with state loss allowed, so showing the sheet after the host saved its state
        // does not throw; an IllegalStateException from the transaction is printed and swallowed.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void sendButtonClickMethod() {

        try {

            boolean hasError = false;

            //check empty fields
            String inputEmail = userEmailEt.getText().toString();
            // An empty input and a pattern mismatch each show their own error text; only a valid
            // address hides the error and goes on to the request.
            if (inputEmail.isEmpty()) {
                hasError = true;
                userEmailErrorTv.setVisibility(View.VISIBLE);
                userEmailErrorTv.setText(R.string.required_email);
            } else {
                //check valid email
                Boolean isValidEmail = inputEmail.matches("(?i)^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$");

                if (!isValidEmail) {
                    hasError = true;
                    userEmailErrorTv.setVisibility(View.VISIBLE);
                    userEmailErrorTv.setText(R.string.email_pattern_not_valid_txt);

                } else {
                    userEmailErrorTv.setVisibility(View.GONE);
                }
            }

            if (!hasError) {

                // Blocks dismissing the sheet while the request is in flight; both callbacks
                // restore it.
                setCancelable(false);
                sendForVerificationCode(inputEmail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables the send button, shows sending text, then posts {"email": inputEmail}
     * asynchronously; whichever of onResponse or onFailure arrives must undo this busy state.
     */
    private void sendForVerificationCode(String inputEmail) {

        progressSendButton.setEnabled(false);
        progressButton.buttonActivated(getString(R.string.sending_email));

        final JsonObject params = new JsonObject();
        params.addProperty("email", inputEmail);

        ChatService chatService = RetrofitProvider.getRetrofit(context).create(ChatService.class);

        chatService.requestResetPasswordCode(params).enqueue(new Callback<ResponseBody>() {

            @Override
            public final void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> response) {

                // The busy state is undone before parsing, so every outcome below starts from an
                // enabled button with the send label.
                setCancelable(true);

                progressSendButton.setEnabled(true);
                progressButton.buttonFinished(context.getString(R.string.send));

                try {


                    // An OkHttp body can be read only once, so it is read into a string before
                    // parsing.
                    if (response.isSuccessful() && response.body() != null) {

                        final String jsonResponse = response.body().string();
                        final JSONObject responseJsonObj = new JSONObject(jsonResponse);

                        // getString throws when a key is missing, which lands in the catch below
                        // and shows the load-error toast.
                        final String email = responseJsonObj.getString("email");
                        final String userId = responseJsonObj.getString("userId");

                        progressSendButton.setEnabled(false);

                        // A fresh 60 s cooldown starts right after a successful send, and the
                        // label is set to 01:00 at once so the send text never shows before the
                        // first tick.
                        sendEmailCountDownTimer = new SendEmailCountDownTimer(1_000 * 60, ForgotPasswordBottomDialog.this);
                        sendEmailCountDownTimer.start();

                        progressButtonTextView.setText(context.getString(R.string.please_wait_txt) + " (01:00)");

                        // Saving the send time lets onCreateView resume the remaining cooldown for
                        // a later sheet.
                        PreferenceStore.putLong(context, "sendEmailTimer", new Date().getTime());

                        userEmailErrorTv.setVisibility(View.GONE);


                        final OTPPasswordBottomDialog otpPasswordBottomDialog = new OTPPasswordBottomDialog();
                        otpPasswordBottomDialog.setEmail(email)
                                .setUserId(userId)
                                .setCancelable(false);
                        // The context must be a FragmentActivity; the OTP sheet receives the
                        // returned email and userId and cannot be cancelled.
                        otpPasswordBottomDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);

                        // Dismisses with state loss allowed, since the reply can arrive after the
                        // host saved its state.
                        dismissAllowingStateLoss();

                    } else {

                        // A 404 means the address is not registered and a 422 that the server
                        // rejected its format; both show inline errors, while any other code shows
                        // a toast.
                        if (response.code() == 404) {

                            userEmailErrorTv.setVisibility(View.VISIBLE);
                            userEmailErrorTv.setText(R.string.email_not_regsiter);

                        } else if (response.code() == 422) {

                            userEmailErrorTv.setVisibility(View.VISIBLE);
                            userEmailErrorTv.setText(R.string.email_pattern_not_valid_txt);

                        } else {
                            Toast.makeText(context, R.string.couldnt_load_data, Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {

                    Toast.makeText(context, R.string.couldnt_load_data, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public final void onFailure(Call<ResponseBody> apiCall, Throwable throwable) {

                // A transport failure restores the button and the cancelable state as onResponse
                // does, but no cooldown starts, so the user can retry at once.
                setCancelable(true);
                progressSendButton.setEnabled(true);
                progressButton.buttonFinished(context.getString(R.string.send));
                Toast.makeText(context, R.string.couldnt_connect_to_server, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onTick(String tick) {

        // Shows the remaining-time text produced by the timer, in parentheses after the wait
        // label.
        progressButtonTextView.setText(getString(R.string.please_wait_txt) + " (" + tick + ")");

    }

    @Override
    public void onFinish() {
        // Cooldown over, so the label is restored and another send is allowed.
        progressButtonTextView.setText(R.string.send);
        progressSendButton.setEnabled(true);
    }

    /**
     * Takes effect only if called before onCreateView, where the field is filled from it.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Static entry to the private click handler, so outside code can run the same validation and
     * send as a tap.
     */
    public static void handleSendClick(ForgotPasswordBottomDialog dialog, View view) {
        dialog.onSendClick(view);
    }
}
