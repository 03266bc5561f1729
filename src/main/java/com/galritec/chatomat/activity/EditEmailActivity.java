/*
 * Lets the user view and change their account email and ask for a new confirmation email. onCreate
 * wires the views, resumes any resend cooldown from a stored timestamp and calls
 * loadUserInformationFromDatabase, whose response fills the field, sets email and emailVerified
 * and copies them into App statics and PreferenceStore. Saving checks the text locally, then
 * editUserEmail sends it and turns the response code into an inline error, a dialog or a toast.
 * Sending a confirmation goes through a dialog to emailConfirmation, which on success starts a
 * 60-second SendEmailCountDownTimer whose onTick and onFinish drive the link text; onDestroy
 * cancels that timer.
 */
package com.galritec.chatomat.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.api.ChatService;
import app.api.RetrofitProvider;
import okhttp3.ResponseBody;
import app.util.AppInitializer;
import app.util.SendEmailCountDownTimer;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.model.MyInformation;
import com.galritec.chatomat.model.ProgressButton;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.prefs.PreferenceStore;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Implements the timer callback so the countdown can write the remaining time into the
 * confirmation link and re-enable it when time runs out.
 */
public class EditEmailActivity extends AppCompatActivity implements SendEmailCountDownTimer.CountDownCallback {
    public EditText userEmailEt;
    public TextView userEmailErrorTv;
    public TextView sendConfirmationEmailTv;
    public FrameLayout loadingInfoPb;
    public TextView progressButtonTextView;
    /**
     * Null until a cooldown starts, either in onCreate from the stored timestamp or after a
     * successful resend. The field holds only the latest timer, and onDestroy cancels that one.
     */
    private SendEmailCountDownTimer sendEmailCountDownTimer;
    public ProgressButton progressButton;
    public View progressEditButton;
    /**
     * Last email reported by the server in loadUserInformationFromDatabase, not the text currently
     * typed in userEmailEt.
     */
    public String email;
    /**
     * Stays false until loadUserInformationFromDatabase succeeds. editUserEmail reads it in its
     * fallback error branch, so a save that fails before the load returns always takes the toast
     * path.
     */
    public boolean emailVerified;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.setLocale(this, App.language);
        setContentView(R.layout.activity_edit_email);
        // Portrait is locked on every API level except 26, where the requested orientation is left
        // as it is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        userEmailEt = findViewById(R.id.user_email_et);
        userEmailErrorTv = findViewById(R.id.user_email_error_tv);
        sendConfirmationEmailTv = findViewById(R.id.send_confirmation_email_tv);
        loadingInfoPb = findViewById(R.id.loading_info_pb);

        progressEditButton = findViewById(R.id.edit_button);
        // The label sits inside the included edit_button layout, so it is looked up from that view
        // rather than from the activity.
        progressButtonTextView = progressEditButton.findViewById(R.id.animate_progress_btn_text);
        progressButtonTextView.setText(getString(R.string.save));
        progressButton = new ProgressButton(this, progressEditButton);

        // Milliseconds since the epoch, written by emailConfirmation after each successful resend.
        long sendEmailTimer = PreferenceStore.getLong(EditEmailActivity.this, "sendEmailTimer");
        long currentTime = new Date().getTime();
        long difference = currentTime - sendEmailTimer;

        // resume the resend cooldown if the last confirmation e-mail was sent less than a minute ago
        long seconds = TimeUnit.SECONDS.convert(difference, TimeUnit.MILLISECONDS);
        // Example: a send 45,000 ms ago gives 45 seconds and leftTime (60 - 45) * 1000 = 15,000
        // ms. Conversion truncates, so 59,999 ms counts as 59 s and leaves 1,000 ms. If the stored
        // time is later than the device clock, difference is negative and leftTime goes above
        // 60,000 ms.
        if (seconds < 60) {
            // The link is disabled before the timer starts and only onFinish turns it back on.
            sendConfirmationEmailTv.setClickable(false);
            sendConfirmationEmailTv.setEnabled(false);

            long leftTime = (60 - seconds) * 1000;
            sendEmailCountDownTimer = new SendEmailCountDownTimer(leftTime, EditEmailActivity.this);
            sendEmailCountDownTimer.start();
        }

        progressEditButton.setOnClickListener(view -> onEditButtonClick());
        sendConfirmationEmailTv.setOnClickListener(view -> onSendConfirmationClick());
        // Starts the async profile fetch. The progress overlay stays visible until this request's
        // callback hides it on success, error or failure.
        loadUserInformationFromDatabase();
        ImageView closeBtn = findViewById(R.id.close_iv);
        closeBtn.setOnClickListener(view -> onCloseButtonClick());
    }

    @Override
    public void onDestroy() {
        // Cancelling keeps onTick and onFinish from touching this activity's views after it is
        // gone.
        super.onDestroy();
        if (sendEmailCountDownTimer != null) {
            sendEmailCountDownTimer.cancel();
        }
    }

    /**
     * Validates the typed email and calls editUserEmail only when it passes. Each check either
     * shows userEmailErrorTv with a message or hides it. Any exception is printed and the click
     * does nothing more.
     */
    @SuppressLint("SetTextI18n")
    private void editButtonClickMethod() {
        try {
            String email = userEmailEt.getText().toString();
            String emailPattern = "(?i)^[a-z0-9!#$%&'*+/=?^_`{|}~-]" +
                    "+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9]" +
                    "(?:[a-z0-9-]*[a-z0-9])?$";

            boolean error = false;
            // The empty case is checked first so it gets its own message instead of the pattern
            // error.
            if (email.isEmpty()) {
                userEmailErrorTv.setVisibility(View.VISIBLE);
                userEmailErrorTv.setText(R.string.error_empty_email);
                error = true;
            } else {
                boolean emailMatch = email.matches(emailPattern);
                if (!emailMatch) {
                    userEmailErrorTv.setVisibility(View.VISIBLE);
                    userEmailErrorTv.setText(R.string.register_error_wrong_email_pattern);
                    error = true;
                } else {
                    userEmailErrorTv.setVisibility(View.GONE);
                }
            }
            if (!error) {
                editUserEmail(email);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The button is disabled and shows a loading label until a callback arrives. onResponse and
     * onFailure both re-enable it and restore the save label, so every outcome leaves it usable
     * again.
     */
    private void editUserEmail(String email) {
        progressEditButton.setEnabled(false);
        progressButton.buttonActivated(getString(R.string.loading));

        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("email", email);
        RetrofitProvider.getRetrofit(EditEmailActivity.this)
                .create(ChatService.class)
                .changeEmail(requestParams)
                .enqueue(new EmailChangeCallback(EditEmailActivity.this) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> apiResponse) {
                        progressEditButton.setEnabled(true);
                        progressButton.buttonFinished(getString(R.string.save));

                        // Success needs both a 2xx code and a non-null body. A 2xx with an empty
                        // body falls into the error branch and its code checks.
                        if (apiResponse.isSuccessful() && apiResponse.body() != null) {
                            userEmailErrorTv.setVisibility(View.GONE);
                            Toast.makeText(EditEmailActivity.this, getString(R.string.save_information_success_text), Toast.LENGTH_SHORT).show();
                        } else {
                            int errorCode = apiResponse.code();
                            // Code 405 reloads the profile from the server and shows a dialog
                            // instead of an inline error.
                            if (errorCode == 405) {
                                loadUserInformationFromDatabase();

                                userEmailErrorTv.setVisibility(View.GONE);
                                SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
                                smallPrimaryDialog.setDialogTypeIcon(R.drawable.small_dialog_verify_email)
                                        .setTitle(getString(R.string.dialog_text_chatomat_free_title))
                                        .setDescription(getString(R.string.dialog_text_chatomat_free_text))
                                        .setPrimaryButton(getString(R.string.yes), view -> smallPrimaryDialog.dismiss())
                                        .setFillSecondaryButton(getString(R.string.dismiss), view -> smallPrimaryDialog.dismiss())
                                        .setCancelable(false);
                                smallPrimaryDialog.show(getSupportFragmentManager(), null);
                            } else if (errorCode == 406) {
                                userEmailErrorTv.setVisibility(View.VISIBLE);
                                userEmailErrorTv.setText(R.string.error_already_existed_email);
                            } else if (errorCode == 422){
                                userEmailErrorTv.setVisibility(View.VISIBLE);
                                userEmailErrorTv.setText(R.string.register_error_wrong_email_pattern);
                            } else {
                                // For any other code the outcome depends on the last loaded
                                // verification state. Verified accounts get a dialog and
                                // unverified ones a generic toast.
                                if (emailVerified) {
                                    SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
                                    smallPrimaryDialog.setDialogTypeIcon(R.drawable.small_dialog_not_verified_email)
                                            .setTitle(getString(R.string.verified_mail_dialog_text_title))
                                            .setDescription(getString(R.string.verified_mail_dialog_text_description))
                                            .setFillSecondaryButton(getString(R.string.ok), view -> dismissDialog(smallPrimaryDialog))
                                            .setCancelable(false);
                                    smallPrimaryDialog.show(getSupportFragmentManager(), null);
                                } else {
                                    Toast.makeText(EditEmailActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> apiCall, Throwable t) {
                        progressEditButton.setEnabled(true);
                        progressButton.buttonFinished(getString(R.string.save));
                        Toast.makeText(EditEmailActivity.this, R.string.no_network_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Asks for confirmation first. Only the Send button starts a request, and the Dismiss button
     * just closes the dialog.
     */
    private void sendConfirmationClickMethod() {
        SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
        smallPrimaryDialog.setDialogTypeIcon(R.drawable.small_dialog_verify_email)
                .setTitle(getString(R.string.verify_email_title))
                .setDescription(getString(R.string.verify_email_description))
                .setPrimaryButton(getString(R.string.send), view -> {
                    // The link is disabled before the request is queued so repeated taps cannot
                    // send twice. Every non-success branch of emailConfirmation turns it back on,
                    // and on success it stays off until the timer's onFinish.
                    sendConfirmationEmailTv.setClickable(false);
                    sendConfirmationEmailTv.setEnabled(false);
                    emailConfirmation();
                    smallPrimaryDialog.dismiss();
                })
                .setFillSecondaryButton(getString(R.string.dismiss), view -> smallPrimaryDialog.dismiss());

        smallPrimaryDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Requests a new confirmation email. The link's enabled state is handled per outcome, since
     * sendConfirmationClickMethod already disabled it.
     */
    @SuppressLint("SetTextI18n")
    private void emailConfirmation() {
        RetrofitProvider.getRetrofit(EditEmailActivity.this)
                .create(ChatService.class)
                .resendActivation()
                .enqueue(new EmailSuccessHandler(EditEmailActivity.this) {
                    @Override
                    public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> apiResponse) {
                        if (apiResponse.isSuccessful() && apiResponse.body() != null) {
                            // This timer replaces the reference in sendEmailCountDownTimer, so
                            // onDestroy can cancel it.
                            sendEmailCountDownTimer = new SendEmailCountDownTimer(60000L, EditEmailActivity.this);
                            sendEmailCountDownTimer.start();

                            // Sets the full-minute label at once, matching the 60,000 ms just
                            // given to the timer.
                            sendConfirmationEmailTv.setText(getString(R.string.send_confirmation) + " (01:00)");
                            // Storing the send time lets onCreate resume the remaining cooldown if
                            // the screen is reopened within a minute.
                            PreferenceStore.putLong(EditEmailActivity.this, "sendEmailTimer", new Date().getTime());
                            Toast.makeText(EditEmailActivity.this, R.string.email_confirmation_success, Toast.LENGTH_SHORT).show();
                        } else {
                            int errorCode = apiResponse.code();
                            if (errorCode == 405) {
                                sendConfirmationEmailTv.setClickable(true);
                                sendConfirmationEmailTv.setEnabled(true);

                                SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
                                smallPrimaryDialog.setDialogTypeIcon(R.drawable.small_dialog_verify_email)
                                        .setTitle(getString(R.string.dialog_text_chatomat_free_title))
                                        .setDescription(getString(R.string.dialog_text_chatomat_free_text))
                                        .setPrimaryButton(getString(R.string.yes), view -> smallPrimaryDialog.dismiss())
                                        .setFillSecondaryButton(getString(R.string.dismiss), view -> smallPrimaryDialog.dismiss())
                                        .setCancelable(false);
                                smallPrimaryDialog.show(getSupportFragmentManager(), null);
                            } else if (errorCode == 406) {
                                sendConfirmationEmailTv.setClickable(true);
                                sendConfirmationEmailTv.setEnabled(true);
                                Toast.makeText(EditEmailActivity.this, R.string.email_already_verified, Toast.LENGTH_SHORT).show();
                                App.isLoggedIn = true;
                                PreferenceStore.putBoolean(EditEmailActivity.this, "userEmailVerified", Boolean.TRUE);
                                finish();
                            } else {
                                sendConfirmationEmailTv.setClickable(true);
                                sendConfirmationEmailTv.setEnabled(true);
                                Toast.makeText(EditEmailActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> apiCall, Throwable t) {
                        sendConfirmationEmailTv.setClickable(true);
                        sendConfirmationEmailTv.setEnabled(true);
                        Toast.makeText(EditEmailActivity.this, R.string.no_network_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fetches the profile and updates three places in order: this activity's fields and input, the
     * App statics, then PreferenceStore. It then picks a dialog: one for a missing email, another
     * when the email is verified, and none for an unverified non-empty email. It runs from
     * onCreate and again after a 405 from editUserEmail.
     */
    @SuppressLint("SetTextI18n")
    private void loadUserInformationFromDatabase() {
        RetrofitProvider.getRetrofit(EditEmailActivity.this)
                .create(ChatService.class)
                .getMyInformation()
                .enqueue(new EmailDialogHandler(EditEmailActivity.this) {
                    @Override
                    public void onResponse(Call<MyInformation> apiCall, Response<MyInformation> apiResponse) {
                        if (apiResponse.isSuccessful() && apiResponse.body() != null) {
                            // local
                            loadingInfoPb.setVisibility(View.INVISIBLE);
                            email = apiResponse.body().getEmail();
                            userEmailEt.setText(email);
                            emailVerified = apiResponse.body().isEmailVerified();
                            // static
                            App.userEmail = email;
                            App.isLoggedIn = emailVerified;
                            // storage
                            PreferenceStore.putString(EditEmailActivity.this, "userEmail", App.userEmail);
                            // Reads the same flag again, so App.isLoggedIn and the stored
                            // userEmailVerified flag end up equal to emailVerified.
                            boolean isLoggedIn = apiResponse.body().isEmailVerified();
                            App.isLoggedIn = isLoggedIn;
                            PreferenceStore.putBoolean(EditEmailActivity.this, "userEmailVerified", isLoggedIn);

                            // A null or empty email from the server shows the same dialog used for
                            // code 405 elsewhere in this class.
                            if (email == null || email.equals(""))  {
                                SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
                                smallPrimaryDialog.setDialogTypeIcon(R.drawable.small_dialog_verify_email)
                                        .setTitle(getString(R.string.dialog_text_chatomat_free_title))
                                        .setDescription(getString(R.string.dialog_text_chatomat_free_text))
                                        .setPrimaryButton(getString(R.string.yes), view -> smallPrimaryDialog.dismiss())
                                        .setFillSecondaryButton(getString(R.string.dismiss), view -> smallPrimaryDialog.dismiss())
                                        .setCancelable(false);
                                smallPrimaryDialog.show(getSupportFragmentManager(), null);
                            } else {
                                if (emailVerified) {
                                    SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
                                    smallPrimaryDialog.setDialogTypeIcon(R.drawable.small_dialog_not_verified_email)
                                            .setTitle(getString(R.string.verified_mail_dialog_text_title))
                                            .setDescription(getString(R.string.verified_mail_dialog_text_description))
                                            .setFillSecondaryButton(getString(R.string.ok), view -> dismissDialog(smallPrimaryDialog))
                                            .setCancelable(false);
                                    smallPrimaryDialog.show(getSupportFragmentManager(), null);
                                }
                            }
                        } else {
                            loadingInfoPb.setVisibility(View.INVISIBLE);
                            Toast.makeText(EditEmailActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<MyInformation> apiCall, Throwable t) {
                        loadingInfoPb.setVisibility(View.INVISIBLE);
                        Toast.makeText(EditEmailActivity.this, R.string.no_network_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The timer supplies leftTime already formatted, and it is shown in parentheses after the link
     * text.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(String leftTime) {
        sendConfirmationEmailTv.setText(getString(R.string.send_confirmation) + " (" + leftTime + ")");
    }

    /**
     * Restores the plain label and makes the link tappable again, which ends the cooldown started
     * in onCreate or emailConfirmation.
     */
    @Override
    public void onFinish() {
        sendConfirmationEmailTv.setText(R.string.send_confirmation);
        sendConfirmationEmailTv.setClickable(true);
        sendConfirmationEmailTv.setEnabled(true);
    }

    private void dismissDialog(SmallPrimaryDialog smallPrimaryDialog) {
        smallPrimaryDialog.dismiss();
    }

    private void onSendConfirmationClick() {
        sendConfirmationClickMethod();
    }

    private void onEditButtonClick () {
        editButtonClickMethod();
    }

    private void onCloseButtonClick() {
        finish();
    }

    /**
     * Lets code outside this class trigger the same validate-and-save path as a tap on the edit
     * button. The view argument is not used.
     */
    public static void onButtonClick(EditEmailActivity activity, View view) {
        activity.onEditButtonClick();
    }

    /**
     * Closes the given dialog and ignores the view argument, the same as the dismiss lambdas used
     * above.
     */
    public static void onDialogButtonClick(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Named base of the changeEmail callback; ActionClickListener (kind 0) reads the activity
     * through this$0.
     */
    public abstract static class EmailChangeCallback implements Callback<ResponseBody> {
        /**
         * Set once in the constructor. The callbacks here always receive EditEmailActivity.this,
         * so it refers to the activity that made the request.
         */
        public final EditEmailActivity activity;

        EmailChangeCallback(EditEmailActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Named base of the resendActivation callback; SignUpUrlClickListener and
     * PopupSuspensionClickListener (kind 0) read the activity through this$0.
     */
    public abstract static class EmailSuccessHandler implements Callback<ResponseBody> {
        /**
         * Holds the activity that sent the resend request and never changes after construction.
         */
        public final EditEmailActivity activity;

        EmailSuccessHandler(EditEmailActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Named base of the getMyInformation callback; OnlineUserDialogClickListener,
     * DialogDismissClickListener and OnlineUserClickListener2 read the activity through this$0 or
     * activity.
     */
    public abstract static class EmailDialogHandler implements Callback<MyInformation> {
        /**
         * Holds the activity that asked for the profile. It is fixed at construction and used by
         * code that reaches the activity through this handler.
         */
        public final EditEmailActivity activity;

        EmailDialogHandler(EditEmailActivity activity) {
            this.activity = activity;
        }
    }
}
