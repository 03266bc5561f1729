/*
 * Collects a new password twice, ticks the password rules live while the user types, validates
 * both fields when confirm is pressed, then posts the user id, email, OTP code and new password
 * through Retrofit. Callers set the request values with the chained setters before show, because
 * resetPassword reads those fields only when the request is built. onCreateView fills the view and
 * drawable fields first, then attaches the alignment watchers, the rule watcher and the button
 * listeners, all of which read those fields. The network callback re-enables the button, then
 * either closes the sheet or shows a toast, depending on the HTTP status.
 */
package com.galritec.chatomat.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import validation.PasswordLengthValidator;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.ProgressButton;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.util.regex.Pattern;

import app.api.RetrofitProvider;
import app.api.ChatService;

import okhttp3.ResponseBody;

import com.google.gson.JsonObject;

import app.util.AppInitializer;

public class ResetPasswordBottomDialog extends BottomSheetDialogFragment {
    /**
     * Set in onAttach, which runs before onCreateView, and used later for colors, strings, toasts
     * and the Retrofit provider, including inside callbacks that fire after the view is built.
     */
    public Context context;

    public EditText newPasswordEt, repeatNewPasswordEt;
    public TextView newPasswordErrorTv, repeatNewPasswordErrorTv;
    public View progressResetButton;
    public TextView progressButtonTextView;
    public Button cancel;
    /**
     * Filled only by the chained setters; they stay null unless set and are read once, when
     * resetPassword builds the JSON body.
     */
    private String userId, email, otpCode;
    /**
     * Loaded once in onCreateView; the rule watcher swaps each rule's start icon between the
     * outline (rule unmet) and the fill (rule met).
     */
    public Drawable tickOutlineDrawable, tickFillDrawable;
    public LinearLayout passwordRulesLayout;
    public TextView passwordLetterRulesTv, passwordNumberRulesTv, passwordLengthRulesTv;
    /**
     * Wraps progressResetButton so resetPassword can switch its label while a request is running
     * and restore it afterwards.
     */
    public ProgressButton progressButton;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before the layout is inflated, so every getString call in
        // onCreateView returns text in App.language.
        AppInitializer.setLocale(getContext(), App.language);
        setStyle(STYLE_NORMAL, R.style.SheetDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // inflate the dialog layout
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.reset_password_bottom_sheet_dialog_layout, null, false);

        // find views in dialog layout by ID
        newPasswordEt = contentView.findViewById(R.id.newPasswordEt);
        repeatNewPasswordEt = contentView.findViewById(R.id.repeatNewPasswordEt);

        newPasswordErrorTv = contentView.findViewById(R.id.newPasswordErrorTv);
        repeatNewPasswordErrorTv = contentView.findViewById(R.id.repeatNewPasswordErrorTv);

        passwordRulesLayout = contentView.findViewById(R.id.passwordRulesLayout);
        passwordLetterRulesTv = contentView.findViewById(R.id.passwordLetterRulesTv);
        passwordNumberRulesTv = contentView.findViewById(R.id.passwordNumberRulesTv);
        passwordLengthRulesTv = contentView.findViewById(R.id.passwordLengthRulesTv);

        progressResetButton = contentView.findViewById(R.id.progressResetButton);
        // The label is a nested TextView inside the progress button view, so it is looked up from
        // progressResetButton rather than from contentView.
        progressButtonTextView = progressResetButton.findViewById(R.id.progressButtonTv);
        progressButtonTextView.setText(getString(R.string.confirm));
        progressButtonTextView.setTextSize(16);
        progressButton = new ProgressButton(context, progressResetButton);

        cancel = contentView.findViewById(R.id.cancel);

        // Both tick drawables must be assigned before passwordListener runs, because its watcher
        // paints the rule rows with these fields.
        tickOutlineDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_tick_outline, null);
        tickFillDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_tick_fill, null);

        // Order matters: every view and drawable above must already be assigned, because both
        // helpers attach listeners that use those fields.
        passwordAlign();
        passwordListener();

        // set click listeners for buttons
        progressResetButton.setOnClickListener(this::handleResetClick);
        cancel.setOnClickListener(this::handleCancelClick);

        return contentView;
    }

    private void passwordAlign() {
        // For "en" both fields stay START-aligned at all times; for any other language value,
        // watchers realign each field on every text change.
        if (App.language.equals("en")) {
            newPasswordEt.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            repeatNewPasswordEt.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            newPasswordEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Only a fully empty field uses END; any text, even one space, switches to
                    // START. Typing "a" flips the field to START, and deleting it flips the field
                    // back to END.
                    if (charSequence.toString().length() == 0) {
                        newPasswordEt.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

                    } else {
                        newPasswordEt.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            repeatNewPasswordEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.toString().length() == 0) {
                        repeatNewPasswordEt.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

                    } else {
                        repeatNewPasswordEt.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

    }

    private void passwordListener() {
        // The rules panel is visible only while newPasswordEt has focus; the repeat field gets no
        // live rule display.
        newPasswordEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                passwordRulesLayout.setVisibility(View.VISIBLE);
            } else passwordRulesLayout.setVisibility(View.GONE);
        });
        newPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // check for at least one letter
                String letterPattern = ".*[a-zA-Z].*";
                // find() on a pattern wrapped in .* succeeds if any ASCII letter appears anywhere,
                // so "1234a" ticks this rule but "1234" does not; letters outside a-z and A-Z
                // never count.
                if (Pattern.compile(letterPattern).matcher(charSequence.toString()).find()) {
                    passwordLetterRulesTv.setCompoundDrawablesRelativeWithIntrinsicBounds(tickFillDrawable, null, null, null);
                    passwordLetterRulesTv.setTextColor(ContextCompat.getColor(context, R.color.positive_green_button));
                } else {
                    passwordLetterRulesTv.setCompoundDrawablesRelativeWithIntrinsicBounds(tickOutlineDrawable, null, null, null);
                    passwordLetterRulesTv.setTextColor(ContextCompat.getColor(context, R.color.date_text_color));
                }

                // check for at least one number
                String numberPattern = ".*\\d.*";
                // Java's \d matches only ASCII digits by default, so "abc1" ticks this rule and
                // "abc" leaves the outline icon.
                if (Pattern.compile(numberPattern).matcher(charSequence.toString()).find()) {
                    passwordNumberRulesTv.setCompoundDrawablesRelativeWithIntrinsicBounds(tickFillDrawable, null, null, null);
                    passwordNumberRulesTv.setTextColor(ContextCompat.getColor(context, R.color.positive_green_button));
                } else {
                    passwordNumberRulesTv.setCompoundDrawablesRelativeWithIntrinsicBounds(tickOutlineDrawable, null, null, null);
                    passwordNumberRulesTv.setTextColor(ContextCompat.getColor(context, R.color.date_text_color));
                }

                // The length tick depends only on PasswordLengthValidator; the confirm step
                // separately enforces its own length range through the regex.
                if (PasswordLengthValidator.isValid(charSequence.toString())) {
                    passwordLengthRulesTv.setCompoundDrawablesRelativeWithIntrinsicBounds(tickFillDrawable, null, null, null);
                    passwordLengthRulesTv.setTextColor(ContextCompat.getColor(context, R.color.positive_green_button));
                } else {
                    passwordLengthRulesTv.setCompoundDrawablesRelativeWithIntrinsicBounds(tickOutlineDrawable, null, null, null);
                    passwordLengthRulesTv.setTextColor(ContextCompat.getColor(context, R.color.date_text_color));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    // handle reset button click
    private void handleResetClick(View view) {
        resetPasswordButtonClickMethod();
    }

    // handle cancel button click
    private void handleCancelClick(View view) {
        dismiss();
    }

    // set the user id
    public ResetPasswordBottomDialog setUserId(String userId) {
        this.userId = userId;
        // Returns this so the three setters can be chained before show.
        return this;
    }

    // set the user email
    public ResetPasswordBottomDialog setEmail(String email) {
        this.email = email;
        return this;
    }

    public ResetPasswordBottomDialog setOTPCode(String code) {
        this.otpCode = code;
        // The code is sent as the "code" property of the reset request body.
        return this;
    }

    // show the dialog
    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the sheet be added even after the host has saved its state;
        // an IllegalStateException from the transaction is only printed, and the sheet is then not
        // shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    // handle reset password button click
    private void resetPasswordButtonClickMethod() {
        try {
            Pattern regex;
            // Both fields are checked independently, so every error message appears at once;
            // anyError gathers the failures, and the request goes out only when there are none.
            boolean anyError = false;
            String newPasswordString, repeatNewPasswordString;

            newPasswordString = newPasswordEt.getText().toString();
            repeatNewPasswordString = repeatNewPasswordEt.getText().toString();

            // An empty field gets the "enter" message, and the strength rule is not checked;
            // non-empty input must pass the full pattern.
            if (newPasswordString.isEmpty()) {
                anyError = true;
                newPasswordErrorTv.setVisibility(View.VISIBLE);
                newPasswordErrorTv.setText(R.string.enter_new_password);
            } else {
                regex = Pattern.compile("^(?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d!@#$%^&*()_+{}|:\"<>?`~\\-=\\[\\]\\\\;',./]{8,32}$"); // password must contain a letter and a digit and be 8 to 32 allowed characters long
                // matches() requires the whole string to fit, so "abc12345" passes, "abcdefgh"
                // fails for lack of a digit, and "abc 12345" fails because a space is not an
                // allowed character.
                if (!regex.matcher(newPasswordString).matches()) {
                    anyError = true;
                    newPasswordErrorTv.setVisibility(View.VISIBLE);
                    newPasswordErrorTv.setText(R.string.strong_password);
                } else newPasswordErrorTv.setVisibility(View.GONE);
            }

            if (repeatNewPasswordString.isEmpty()) {
                anyError = true;
                repeatNewPasswordErrorTv.setVisibility(View.VISIBLE);
                repeatNewPasswordErrorTv.setText(R.string.repeat_new_password_hint);
            } else {
                // The repeat field is compared with the raw new password even when that password
                // failed its own rules, so two matching weak entries show only the strength error.
                if (!repeatNewPasswordString.equals(newPasswordString)) {
                    anyError = true;
                    repeatNewPasswordErrorTv.setVisibility(View.VISIBLE);
                    repeatNewPasswordErrorTv.setText(R.string.passwords_doesnt_match);
                } else repeatNewPasswordErrorTv.setVisibility(View.GONE);
            }

            if (!anyError) {
                // call the API to reset the password
                resetPassword(userId, email, otpCode, newPasswordString);
            }

        } catch (Exception e) {
            // Any runtime failure during validation is only printed; no request is sent and the
            // button stays as it was.
            e.printStackTrace();
        }
    }

    private void resetPassword(String id, String mail, String code, String newPassword) {
        // The button is disabled and relabelled before the request is queued, so repeated taps
        // cannot send duplicate requests; both callbacks re-enable it and restore the confirm
        // label first.
        progressResetButton.setEnabled(false);
        progressButton.buttonActivatedWithoutProgressBar(getString(R.string.setting_new_password));
        JsonObject requestParams = new JsonObject();
        // These JSON keys are the field names sent in the request body, so renaming any of them
        // changes what the server receives.
        requestParams.addProperty("userId", id); // userId
        requestParams.addProperty("email", mail);        // email
        requestParams.addProperty("code", code);         // otpCode
        requestParams.addProperty("newPassword", newPassword); // newPassword

        RetrofitProvider.getRetrofit(context).create(ChatService.class)
                .resetPassword(requestParams)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        // Reached when no HTTP response arrives, for example when there is no
                        // connection; the sheet stays open so the user can try again.
                        progressResetButton.setEnabled(true);
                        progressButton.buttonFinished(context.getString(R.string.confirm));
                        Toast.makeText(context, R.string.check_the_connection, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        progressResetButton.setEnabled(true);
                        progressButton.buttonFinished(context.getString(R.string.confirm));
                        // Success needs a 2xx status and a non-null body; the sheet then closes
                        // with dismissAllowingStateLoss, which does not throw if the host has
                        // already saved its state.
                        if (response.isSuccessful() && response.body() != null) {

                            newPasswordErrorTv.setVisibility(View.GONE);
                            repeatNewPasswordErrorTv.setVisibility(View.GONE);
                            Toast.makeText(context, R.string.you_are_login_now, Toast.LENGTH_SHORT).show();
                            dismissAllowingStateLoss();

                        } else {

                            // Statuses 404, 405 and 422 all show the same message and close the
                            // sheet; any other failing status, such as 500, leaves the sheet open
                            // with a retry message.
                            if (response.code() == 404) {
                                Toast.makeText(context, R.string.still_you_are_login, Toast.LENGTH_SHORT).show();
                                dismissAllowingStateLoss();
                            } else if (response.code() == 422 || response.code() == 405) {
                                Toast.makeText(context, R.string.still_you_are_login, Toast.LENGTH_SHORT).show();
                                dismissAllowingStateLoss();
                            } else {
                                Toast.makeText(context, R.string.something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
    }

    /**
     * Static bridges let outside code route a click to the private handlers by passing the dialog
     * instance explicitly.
     */
    public static void onCancelClick(ResetPasswordBottomDialog dialog, View view) {
        dialog.handleCancelClick(view);
    }

    public static void onResetClick(ResetPasswordBottomDialog dialog, View view) {
        dialog.handleResetClick(view);
    }
}
