/*
 * Shows a screen where the user changes their password in three fields: the old password, the new
 * one and the new one repeated. While the user types, a checklist shows which new-password rules
 * are met. On submit the form is checked first, and only a clean form is sent to
 * ChatService.changePassword. The reply status chooses a success dialog, an email-verification
 * dialog or field errors. On open, the activity also fetches the user's information. That fetch
 * caches the email in App.userEmail and in preferences, and the forgot-password dialog reads
 * App.userEmail.
 */
package com.galritec.chatomat.activity;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.api.ChatService;
import app.api.RetrofitProvider;
import okhttp3.ResponseBody;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.prefs.PreferenceStore;
import app.util.AppInitializer;
import validation.PasswordLengthValidator;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.ForgotPasswordBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.model.MyInformation;
import com.galritec.chatomat.model.ProgressButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditPasswordActivity extends AppCompatActivity {

    /**
     * Set only by a successful getMyInformation reply; otherwise it stays at its default of false.
     */
    public boolean emailVerified;
    /**
     * Email from the last successful getMyInformation reply. It stays null until that reply
     * arrives.
     */
    public String email;
    public EditText oldPasswordEt, newPasswordEt, repeatNewPasswordEt;
    public TextView forgetPasswordTv, oldPasswordErrorTv, newPasswordErrorTv, repeatNewPasswordErrorTv;
    public TextView passwordLetterRulesTv, passwordNumberRulesTv, passwordLengthRulesTv;
    /**
     * Wraps progressEditButton and switches it between its idle label and its waiting label while
     * a change request is in flight.
     */
    public ProgressButton progressButton;
    public LinearLayout passwordRulesLayout;
    public View progressEditButton;
    public TextView progressButtonTextView;
    /**
     * The outline tick marks an unmet rule and the filled tick a met rule. Both are loaded in
     * onCreate before passwordListener attaches the watcher that uses them.
     */
    public Drawable tickOutlineDrawable, tickFillDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the locale call is made before the layout and its strings
        // are inflated.
        AppInitializer.setLocale(EditPasswordActivity.this, App.language);
        setContentView(R.layout.activity_edit_password);

        // The screen is locked to portrait on every API level except Android 8.0 (O), where the
        // requested orientation is left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // View Elements
        oldPasswordEt = (EditText) findViewById(R.id.oldPassword);
        newPasswordEt = (EditText) findViewById(R.id.newPassword);
        repeatNewPasswordEt = (EditText) findViewById(R.id.repeatNewPassword);
        oldPasswordErrorTv = (TextView) findViewById(R.id.oldPasswordError);
        newPasswordErrorTv = (TextView) findViewById(R.id.newPasswordError);
        repeatNewPasswordErrorTv = (TextView) findViewById(R.id.repeatNewPasswordError);
        passwordRulesLayout = (LinearLayout) findViewById(R.id.passwordRulesLayout);
        passwordLetterRulesTv = (TextView) findViewById(R.id.passwordLetterRules);
        passwordNumberRulesTv = (TextView) findViewById(R.id.passwordNumberRules);
        passwordLengthRulesTv = (TextView) findViewById(R.id.passwordLengthRules);
        forgetPasswordTv = (TextView) findViewById(R.id.forgetPasswordTv);

        progressEditButton = findViewById(R.id.editButton);
        // The label is looked up inside the included button view rather than the whole activity,
        // so its id only needs to be unique within that button.
        progressButtonTextView = progressEditButton.findViewById(R.id.progressButtonTextView);
        progressButtonTextView.setText(getString(R.string.edit));
        progressButton = new ProgressButton(EditPasswordActivity.this, progressEditButton);

        tickOutlineDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.tick_rules, null);
        tickFillDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.tick_fill, null);
        // Listeners
        passwordAlign();
        passwordListener();
        // Each click is routed through a static helper that receives this activity, and the helper
        // calls the matching private method.
        progressEditButton.setOnClickListener(view -> onConfirmClick(this, view));
        forgetPasswordTv.setOnClickListener(view -> onViewClick(this, view));

        // Runs on every open. The fields, App.userEmail and the stored preference are filled only
        // when the reply comes back successfully.
        loadUserInformationFromDatabase();

        //BackArrowClick
        ImageView backArrow = findViewById(R.id.return_);
        backArrow.setOnClickListener(view -> onBackClick(this, view));

    }

    /**
     * Passes App.userEmail as it is at the moment of the tap, which may be null or stale if
     * loadUserInformationFromDatabase has not yet succeeded.
     */
    private void forgetPasswordClickMethod() {
        ForgotPasswordBottomDialog forgotPasswordBottomDialog = new ForgotPasswordBottomDialog();
        forgotPasswordBottomDialog.setEmail(App.userEmail);
        forgotPasswordBottomDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Runs every check even after one fails, so all three error labels update on a single tap.
     * Each label is shown with its message when its check fails and hidden when it passes. The
     * request is sent only when hasError stays false. For example, an empty old password with new
     * "abc" and repeat "abd" shows three errors and sends nothing.
     */
    private void editButtonClickMethod() {
        try {
            String oldPassword = oldPasswordEt.getText().toString();
            String newPassword = newPasswordEt.getText().toString();
            String repeatPassword = repeatNewPasswordEt.getText().toString();

            boolean hasError = false;

            //OldPassword
            if (oldPassword.isEmpty()) {
                oldPasswordErrorTv.setVisibility(View.VISIBLE);
                oldPasswordErrorTv.setText(R.string.enter_your_old_password);
                hasError = true;
            } else {
                oldPasswordErrorTv.setVisibility(View.GONE);
            }

            //            NEW PASSWORD CHECK
            if (newPassword.isEmpty()) {
                newPasswordErrorTv.setVisibility(View.VISIBLE);
                newPasswordErrorTv.setText(R.string.please_enter_a_new_password);
                hasError = true;
            } else {
                // The two lookaheads require at least one ASCII letter and at least one digit
                // anywhere in the string. The character class allows only ASCII letters, digits
                // and the listed symbols, and {8,32} bounds the whole length. "pass1234" matches.
                // "password" fails because it has no digit, "pass 1234" fails because a space is
                // not allowed, and a 33-character string fails on length.
                Pattern newPasswordValid = Pattern.compile("^(?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d!@#$%^&*()_+{}|:\"<>?`~\\-=\\[\\]\\\\;',./]{8,32}$");
                Matcher matcher = newPasswordValid.matcher(newPassword);
                if (matcher.matches()) {
                    newPasswordErrorTv.setVisibility(View.GONE);
                } else {
                    newPasswordErrorTv.setVisibility(View.VISIBLE);
                    newPasswordErrorTv.setText(R.string.invalid_password_format);
                    hasError = true;
                }
            }


            // REPEAT NEW PASSWORD CHECK
            if (repeatPassword.isEmpty()) {
                repeatNewPasswordErrorTv.setVisibility(View.VISIBLE);
                repeatNewPasswordErrorTv.setText(R.string.please_confirm_your_new_password);
                hasError = true;
            } else {
                // Compared against the raw new password even when that one failed the format
                // check, so both errors can show together.
                if (!repeatPassword.equals(newPassword)) {
                    repeatNewPasswordErrorTv.setVisibility(View.VISIBLE);
                    repeatNewPasswordErrorTv.setText(R.string.both_passwords_are_not_the_same);
                    hasError = true;
                } else {
                    repeatNewPasswordErrorTv.setVisibility(View.GONE);
                }
            }

            if (!hasError) {
                editUserPassword(oldPassword, newPassword);
                //MethodToExecuteUpdatePassword
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables the button and shows the waiting label before the request is queued, so repeated
     * taps cannot send a second request while one is in flight. Both callbacks below re-enable it.
     */
    private void editUserPassword(String oldPassword, String newPassword) {
        // Disable the button
        progressEditButton.setEnabled(false);
        progressButton.buttonActivated(getString(R.string.please_wait));
        // The request body is a JSON object with exactly two string properties, oldPassword and
        // newPassword.
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("oldPassword", oldPassword);
        requestParams.addProperty("newPassword", newPassword);

        RetrofitProvider.getRetrofit(EditPasswordActivity.this)
                .create(ChatService.class)
                .changePassword(requestParams)
                .enqueue(new PasswordChangeCallback(EditPasswordActivity.this) {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Re-enabled first so that the button is usable again whichever branch
                        // below runs.
                        progressEditButton.setEnabled(true);
                        progressButton.buttonFinished(getString(R.string.edit));
                        // Success needs both a 2xx status and a non-null body. A 2xx reply with no
                        // body falls through to the status checks and, since it is none of 405,
                        // 406 or 422, ends in the generic toast.
                        if (response.isSuccessful() && response.body() != null) {
                            oldPasswordEt.getText().clear();
                            newPasswordEt.getText().clear();
                            repeatNewPasswordEt.getText().clear();
                            App.hideKeyboard(EditPasswordActivity.this, getCurrentFocus());
                            oldPasswordErrorTv.setVisibility(View.GONE);
                            newPasswordErrorTv.setVisibility(View.GONE);
                            repeatNewPasswordErrorTv.setVisibility(View.GONE);
                            Toast.makeText(EditPasswordActivity.this, getString(R.string.the_password_changed_successfully), Toast.LENGTH_SHORT).show();

                            // Both buttons of the confirmation dialog only dismiss it.
                            SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
                            smallPrimaryDialog.setDialogTypeIcon(R.drawable.ic_black_icon)
                                    .setTitle(getString(R.string.done))
                                    .setDescription(getString(R.string.your_password_has_been_changed_successfully))
                                    .setPrimaryButton(getString(R.string.done), v -> {
                                        smallPrimaryDialog.dismiss();
                                    })
                                    .setFillSecondaryButton(getString(R.string.dismiss), v -> smallPrimaryDialog.dismiss());
                            smallPrimaryDialog.show(getSupportFragmentManager(), null);
                        }
                        else {
                            // The HTTP status of the raw reply selects the message, and any status
                            // not listed here gets the generic toast.
                            if (response.raw().code() == 405) {
                                // A 405 reply refetches the user's information and clears all
                                // three field errors. It then shows a dialog that cannot be
                                // cancelled, and both of its buttons only dismiss it.
                                loadUserInformationFromDatabase();
                                oldPasswordErrorTv.setVisibility(View.GONE);
                                newPasswordErrorTv.setVisibility(View.GONE);
                                repeatNewPasswordErrorTv.setVisibility(View.GONE);

                                SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
                                smallPrimaryDialog.setDialogTypeIcon(R.drawable.ic_black_icon)
                                        .setTitle(getString(R.string.verify_your_email))
                                        .setDescription(getString(R.string.you_have_to_verify_your_email_address_via_the_link_received_in_your_email_inbox))
                                        .setPrimaryButton(getString(R.string.send_link), v -> {
                                            smallPrimaryDialog.dismiss();
                                        })
                                        .setFillSecondaryButton(getString(R.string.dismiss), v -> smallPrimaryDialog.dismiss())
                                        .setCancelable(Boolean.FALSE);
                                smallPrimaryDialog.show(getSupportFragmentManager(), null);
                            } else if (response.raw().code() == 406) {
                                oldPasswordErrorTv.setVisibility(View.VISIBLE);
                                oldPasswordErrorTv.setText(R.string.wrong_old_password);
                                // The red colour set here is never reset anywhere in this class,
                                // so later messages shown in this label keep it.
                                oldPasswordErrorTv.setTextColor(ContextCompat.getColor(EditPasswordActivity.this, R.color.minimumMatumaRedColor));
                            } else if (response.raw().code() == 422) {
                                // A 422 reply puts the same invalid-format message under both the
                                // old and the new password fields.
                                oldPasswordErrorTv.setVisibility(View.VISIBLE);
                                oldPasswordErrorTv.setText(R.string.invalid_password_format);
                                newPasswordErrorTv.setVisibility(View.VISIBLE);
                                newPasswordErrorTv.setText(R.string.invalid_password_format);
                            } else {
                                Toast.makeText(EditPasswordActivity.this, R.string.something_went_wrong_please_try_a_valid_email_address, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable th) {
                        // On a transport failure the button is restored the same way as on a
                        // reply, so the user can try again.
                        progressEditButton.setEnabled(true);
                        progressButton.buttonFinished(getString(R.string.edit));
                        Toast.makeText(EditPasswordActivity.this, R.string.server_error_please_try_again_after_restarting_the_application, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void loadUserInformationFromDatabase() {
        RetrofitProvider.getRetrofit(EditPasswordActivity.this)
                .create(ChatService.class)
                .getMyInformation()
                .enqueue(new PasswordSignUpHandler(EditPasswordActivity.this) {
                    @Override
                    public void onResponse(Call<MyInformation> call, Response<MyInformation> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // The email and the verification flag are copied from the reply body
                            // before anything else reads them.
                            email = response.body().getEmail();
                            emailVerified = response.body().isEmailVerified();
                            // Persist the user's email
                            App.userEmail = email;
                            // Stored under the "userEmail" key even when it is null or empty; only
                            // after that is the verification dialog considered.
                            PreferenceStore.putString(EditPasswordActivity.this, "userEmail", email);
                            // A missing or empty email shows the same non-cancellable verification
                            // dialog that a 405 change reply shows.
                            if (email == null || email.equals("")) {
                                SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
                                smallPrimaryDialog.setDialogTypeIcon(R.drawable.ic_black_icon)
                                        .setTitle(getString(R.string.verify_your_email))
                                        .setDescription(getString(R.string.you_have_to_verify_your_email_address_via_the_link_received_in_your_email_inbox))
                                        .setPrimaryButton(getString(R.string.send_link), v -> {
                                            smallPrimaryDialog.dismiss();
                                        })
                                        .setFillSecondaryButton(getString(R.string.dismiss), v -> smallPrimaryDialog.dismiss())
                                        .setCancelable(Boolean.FALSE);
                                smallPrimaryDialog.show(getSupportFragmentManager(), null);
                            }
                        }
                    }

                    // A failed fetch is ignored, so email, emailVerified and App.userEmail keep
                    // whatever values they already had.
                    @Override
                    public void onFailure(Call<MyInformation> call, Throwable th) {

                    }

                });
    }

    /**
     * For language "en" the three fields get a fixed start alignment once. For any other language,
     * a watcher on each field switches its gravity on every edit, but until the first edit the
     * field keeps the gravity from the layout. For example, typing "a" sets START, and deleting it
     * again sets END.
     */
    private void passwordAlign() {
        if (App.language.equals("en")) {
            oldPasswordEt.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            newPasswordEt.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            repeatNewPasswordEt.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            // Align the hint text to the right if it's empty
            oldPasswordEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().length() == 0) {
                        oldPasswordEt.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    } else {
                        oldPasswordEt.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Align the hint text to the right if it's empty
            newPasswordEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().length() == 0) {
                        newPasswordEt.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    } else {
                        newPasswordEt.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Align the hint text to the right if it's empty
            repeatNewPasswordEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().length() == 0) {
                        repeatNewPasswordEt.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    } else {
                        repeatNewPasswordEt.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * Sets up the live checklist for the new password. The rules panel is visible only while the
     * new-password field has focus.
     */
    private void passwordListener() {
        newPasswordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordRulesLayout.setVisibility(View.VISIBLE);
                } else {
                    passwordRulesLayout.setVisibility(View.GONE);
                }
            }
        });

        // Each rule is re-evaluated on every keystroke. A met rule gets the filled tick and white
        // text, an unmet rule the outline tick and grey text. For example, "abc" ticks the letter
        // rule but not the number rule, and clearing the field resets the letter and number rules
        // to unmet.
        newPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String password = s.toString();
                // Check if the password contains at least one letter
                Pattern letterPattern = Pattern.compile(".*[a-zA-Z].*");
                Matcher letterMatcher = letterPattern.matcher(password);
                if (letterMatcher.find()) {
                    passwordLetterRulesTv.setCompoundDrawablesRelativeWithIntrinsicBounds(tickFillDrawable, null, null, null);
                    passwordLetterRulesTv.setTextColor(ContextCompat.getColor(EditPasswordActivity.this, R.color.white));
                } else {
                    passwordLetterRulesTv.setCompoundDrawablesRelativeWithIntrinsicBounds(tickOutlineDrawable, null, null, null);
                    passwordLetterRulesTv.setTextColor(ContextCompat.getColor(EditPasswordActivity.this, R.color.textGreyColor));
                }

                // Check if the password contains at least one number
                Pattern numberPattern = Pattern.compile(".*\\d.*");
                Matcher numberMatcher = numberPattern.matcher(password);
                if (numberMatcher.find()) {
                    passwordNumberRulesTv.setCompoundDrawablesRelativeWithIntrinsicBounds(tickFillDrawable, null, null, null);
                    passwordNumberRulesTv.setTextColor(ContextCompat.getColor(EditPasswordActivity.this, R.color.white));
                } else {
                    passwordNumberRulesTv.setCompoundDrawablesRelativeWithIntrinsicBounds(tickOutlineDrawable, null, null, null);
                    passwordNumberRulesTv.setTextColor(ContextCompat.getColor(EditPasswordActivity.this, R.color.textGreyColor));
                }

                // Check the password length
                if (PasswordLengthValidator.isValid(password)) {
                    passwordLengthRulesTv.setCompoundDrawablesRelativeWithIntrinsicBounds(tickFillDrawable, null, null, null);
                    passwordLengthRulesTv.setTextColor(ContextCompat.getColor(EditPasswordActivity.this, R.color.white));
                } else {
                    passwordLengthRulesTv.setCompoundDrawablesRelativeWithIntrinsicBounds(tickOutlineDrawable, null, null, null);
                    passwordLengthRulesTv.setTextColor(ContextCompat.getColor(EditPasswordActivity.this, R.color.textGreyColor));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Ends the activity without saving or checking anything typed into the fields.
     */
    public static void onBackClick(EditPasswordActivity activity, View view) {
        activity.finish();
    }

    /**
     * Delegates to editButtonClickMethod, which validates the fields and may send the change
     * request.
     */
    public static void onConfirmClick(EditPasswordActivity activity, View view) {
        activity.editButtonClickMethod();
    }

    /**
     * Delegates to forgetPasswordClickMethod, which opens the forgot-password dialog.
     */
    public static void onViewClick(EditPasswordActivity activity, View view) {
        activity.forgetPasswordClickMethod();
    }

    /**
     * Named base of the changePassword callback; SettingsRedirectClickListener (kind 0) and
     * DialogClickHandler (kind 1) read the activity through this$0 or activity.
     */
    public abstract static class PasswordChangeCallback implements Callback<ResponseBody> {
        /**
         * Set once from the constructor argument. editUserPassword passes this activity when it
         * creates its anonymous subclass.
         */
        public final EditPasswordActivity activity;

        PasswordChangeCallback(EditPasswordActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Named base of the getMyInformation callback; DeviceManagementClickListener and
     * TermsSignUpClickListener read the activity through this$0.
     */
    public abstract static class PasswordSignUpHandler implements Callback<MyInformation> {
        /**
         * Set once from the constructor argument. loadUserInformationFromDatabase passes this
         * activity when it creates its anonymous subclass.
         */
        public final EditPasswordActivity activity;

        PasswordSignUpHandler(EditPasswordActivity activity) {
            this.activity = activity;
        }
    }
}
