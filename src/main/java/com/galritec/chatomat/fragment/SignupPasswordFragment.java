/*
 * Second signup step: collects a password and its confirmation, checks them locally, and posts
 * email, username and password to the sign-up endpoint. onCreateView reads username and email from
 * the fragment arguments, binds the views, and installs watchers that align the text and tick off
 * the letter, digit and length rules as the user types. A tap on the progress button runs
 * signupButtonClickMethod, and only when both fields pass does signupUser send the request. The
 * server's answer either finishes the host activity, fetches the user's info, hands a message back
 * to the host through DataPassListener and pops back-stack entries, or shows a toast. The typed
 * password is also kept in App.userAvatarUrl, and both fields are prefilled from it when the view
 * is built again.
 */
package com.galritec.chatomat.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import validation.PasswordLengthValidator;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.MyInformation;
import com.galritec.chatomat.model.ProgressButton;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import app.util.AppInitializer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.prefs.PreferenceStore;

import org.json.JSONObject;

import app.api.ChatService;
import app.api.RetrofitProvider;

import okhttp3.ResponseBody;

public class SignupPasswordFragment extends Fragment {

    /**
     * Set in onCreateView to the host activity and cast to AppCompatActivity in several places, so
     * the host must be an AppCompatActivity.
     */
    public Context context = null;
    private FragmentActivity activityContext;
    /**
     * Set only in onAttach when the host implements DataPassListener; otherwise it stays null and
     * the 406 and 408 responses do nothing.
     */
    private DataPassListener fragmentListener;

    public EditText passwordET, repeatPasswordET;
    public TextView passwordErrorTv, repeatPasswordErrorTv;
    public LinearLayout passwordRulesLayout;
    public TextView passwordLetterRulesTv, passwordNumberRulesTv, passwordLengthRulesTv;
    public ProgressButton progressButton;
    public TextView progressButtonTextView;
    public View progressSignupButton;
    /**
     * Loaded once in onCreateView and set as the start drawable of each rule line: filled when the
     * rule holds, outline when it does not.
     */
    public Drawable tickOutlineDrawable, tickFillDrawable;
    /**
     * Read from the fragment arguments; both stay null when no arguments were passed.
     */
    public String username, email;

    /**
     * The host receives a message string together with a key string; the 406 and 408 branches send
     * the keys 'signEmail' and 'signUsername'.
     */
    public interface DataPassListener {
        void onDataPass(String data, String identifier);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is a FragmentActivity; onDetach
        // clears this reference again.
        activityContext = (FragmentActivity) context;
        if (context instanceof DataPassListener) {
            fragmentListener = (DataPassListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppInitializer.setLocale(getContext(), App.language);
        View view = inflater.inflate(R.layout.fragment_signup_password, container, false);
        // Prefers the reference kept from onAttach and falls back to requireActivity, which throws
        // if the fragment has no activity.
        if (activityContext != null) {
            context = activityContext;
        } else {
            context = requireActivity();
        }

        ((AppCompatActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        passwordET = view.findViewById(R.id.signup_password_edit_text);
        repeatPasswordET = view.findViewById(R.id.signup_repeat_password_edit_text);

        passwordErrorTv = view.findViewById(R.id.signup_password_error_message);
        repeatPasswordErrorTv = view.findViewById(R.id.signup_repeat_password_error_message);

        passwordRulesLayout = view.findViewById(R.id.layout_password_rules);
        passwordLetterRulesTv = view.findViewById(R.id.tv_password_letter_rule);
        passwordNumberRulesTv = view.findViewById(R.id.tv_password_number_rule);
        passwordLengthRulesTv = view.findViewById(R.id.tv_password_length_rule);

        progressSignupButton = view.findViewById(R.id.signup_password_progress_button);
        // The text view is looked up inside the progress button's own layout, not in the fragment
        // root.
        progressButtonTextView = progressSignupButton.findViewById(R.id.button_text);
        progressButtonTextView.setText(getString(R.string.button_signup));
        progressButton = new ProgressButton(context, progressSignupButton);

        tickOutlineDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_tick_outline, null);
        tickFillDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_tick_fill, null);

        // The prefill runs before passwordAlign and passwordListener attach their watchers, so it
        // updates neither the alignment nor the rule ticks.
        if (App.userAvatarUrl != null && !App.userAvatarUrl.equals("")) {
            passwordET.setText(App.userAvatarUrl);
            repeatPasswordET.setText(App.userAvatarUrl);
        }

        // Without arguments the fragment pops itself off the back stack, but the view is still
        // built and returned, with username and email left null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            username = bundle.getString("username");
            email = bundle.getString("email");
        } else {
            ((AppCompatActivity) context).getSupportFragmentManager().popBackStack();
        }

        // Both helpers attach listeners to the edit texts, so they must run after the findViewById
        // calls above.
        passwordAlign();
        passwordListener();

        progressSignupButton.setOnClickListener(v -> onSignupButtonClick());

        return view;
    }

    /**
     * Fetches the user's info asynchronously. On a successful response with a body it overwrites
     * App.userEmail and saves it, and it finishes the activity only if that email is non-empty.
     * Failed calls and unsuccessful responses are ignored and leave the screen as it is.
     */
    private void loadUserInformationFromDatabase() {
        Call<MyInformation> userCall = RetrofitProvider.getRetrofit(context).create(ChatService.class).getMyInformation();
        userCall.enqueue(new Callback<MyInformation>() {
            @Override
            public void onResponse(Call<MyInformation> call, Response<MyInformation> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        App.userEmail = response.body().getEmail();
                        // The email is saved even when it is null or empty; only the finish below
                        // depends on it.
                        PreferenceStore.putString(context, "userEmail", App.userEmail);

                        if (App.userEmail != null && !App.userEmail.equals("")) {
                            ((AppCompatActivity) context).finish();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MyInformation> call, Throwable throwable) {
            }
        });
    }

    /**
     * Shared entry point for the button's click listener and the static handleSignupClick.
     */
    private void onSignupButtonClick() {
        signupButtonClickMethod();
    }

    /**
     * For language 'en' both fields get a fixed start gravity once; any other value installs a
     * watcher on each field that re-sets gravity on every change.
     */
    private void passwordAlign() {
        if (App.language.equals("en")) {
            passwordET.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            repeatPasswordET.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            // Other languages: align to the end while empty, to the start once typing begins
            passwordET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Deleting the last character gives length 0 and end alignment; typing 'a'
                    // switches the field back to start.
                    if (s.toString().length() == 0) {
                        passwordET.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    } else {
                        passwordET.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            repeatPasswordET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().length() == 0) {
                        repeatPasswordET.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    } else {
                        repeatPasswordET.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

    }

    private void passwordListener() {
        // The rules panel is shown only while the password field has focus.
        passwordET.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                passwordRulesLayout.setVisibility(View.VISIBLE);
            } else {
                passwordRulesLayout.setVisibility(View.GONE);
            }
        });

        // All three rules are evaluated again on every change, so each tick and colour always
        // reflects the current text; a rule that stops holding goes back to the outline.
        passwordET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String password = s.toString();
                // find() succeeds if any ASCII letter appears anywhere; letters outside a-z and
                // A-Z do not count, so 'ß123' leaves this rule unticked.
                Pattern letterPattern = Pattern.compile(".*[a-zA-Z].*");
                Matcher letterMatcher = letterPattern.matcher(password);
                if (letterMatcher.find()) {
                    passwordLetterRulesTv.setCompoundDrawablesRelativeWithIntrinsicBounds(tickFillDrawable, null, null, null);
                    passwordLetterRulesTv.setTextColor(ContextCompat.getColor(context, R.color.chatomat_primary_green_2));
                } else {
                    passwordLetterRulesTv.setCompoundDrawablesRelativeWithIntrinsicBounds(tickOutlineDrawable, null, null, null);
                    passwordLetterRulesTv.setTextColor(ContextCompat.getColor(context, R.color.chatomat_light_gray));
                }

                // \d matches only ASCII 0-9 here, so '12ab' ticks this rule and 'abcd' does not.
                Pattern digitPattern = Pattern.compile(".*\\d.*");
                Matcher digitMatcher = digitPattern.matcher(password);
                if (digitMatcher.find()) {
                    passwordNumberRulesTv.setCompoundDrawablesRelativeWithIntrinsicBounds(tickFillDrawable, null, null, null);
                    passwordNumberRulesTv.setTextColor(ContextCompat.getColor(context, R.color.chatomat_primary_green_2));
                } else {
                    passwordNumberRulesTv.setCompoundDrawablesRelativeWithIntrinsicBounds(tickOutlineDrawable, null, null, null);
                    passwordNumberRulesTv.setTextColor(ContextCompat.getColor(context, R.color.chatomat_light_gray));
                }

                // The length tick comes from PasswordLengthValidator, while a submit applies its
                // own 8-to-32 range in signupButtonClickMethod.
                if (PasswordLengthValidator.isValid(password)) {
                    passwordLengthRulesTv.setCompoundDrawablesRelativeWithIntrinsicBounds(tickFillDrawable, null, null, null);
                    passwordLengthRulesTv.setTextColor(ContextCompat.getColor(context, R.color.chatomat_primary_green_2));
                } else {
                    passwordLengthRulesTv.setCompoundDrawablesRelativeWithIntrinsicBounds(tickOutlineDrawable, null, null, null);
                    passwordLengthRulesTv.setTextColor(ContextCompat.getColor(context, R.color.chatomat_light_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Checks both fields in a single pass, showing or hiding each error line, then calls
     * signupUser only when neither check failed; any exception is logged and swallowed.
     */
    private void signupButtonClickMethod() {
        try {
            String typedPassword = passwordET.getText().toString();
            String typedRepeatedPasswordText = repeatPasswordET.getText().toString();
            boolean hasError = false;

            // An empty password gets its own message; the pattern check runs only on non-empty
            // text.
            if (typedPassword.isEmpty()) {
                passwordErrorTv.setVisibility(View.VISIBLE);
                passwordErrorTv.setText(R.string.please_enter_a_password);
                hasError = true;
            } else if (!Pattern.compile("^(?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d!@#$%^&*()_+{}|:\"<>?`~\\-=\\[\\]\\\\;',./]{8,32}$").matcher(typedPassword).matches()) {
                passwordErrorTv.setVisibility(View.VISIBLE);
                passwordErrorTv.setText(R.string.password_didnt_meet_requirements);
                hasError = true;
            } else {
                passwordErrorTv.setVisibility(View.GONE);
            }

            // The repeat field is checked even when the password failed, so both error lines can
            // show at once; equals makes the comparison case-sensitive.
            if (typedRepeatedPasswordText.isEmpty()) {
                repeatPasswordErrorTv.setVisibility(View.VISIBLE);
                repeatPasswordErrorTv.setText(R.string.please_confirm_your_password);
                hasError = true;
            } else if (!typedRepeatedPasswordText.equals(typedPassword)) {
                repeatPasswordErrorTv.setVisibility(View.VISIBLE);
                repeatPasswordErrorTv.setText(R.string.passwords_didnt_match);
                hasError = true;
            } else {
                repeatPasswordErrorTv.setVisibility(View.GONE);
            }

            if (!hasError) {
                signupUser(email, username, typedPassword);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void signupUser(String email, String username, String typedPassword) {
        // Disabling the button blocks repeated taps while the call is in flight; both callbacks
        // enable it again once they pass their isAdded check.
        progressSignupButton.setEnabled(false);
        progressButton.buttonActivated(getString(R.string.loading));
        // The typed password is kept in App.userAvatarUrl, and onCreateView prefills both fields
        // from it.
        App.userAvatarUrl = typedPassword;

        // The request body is a JSON object with the keys email, username and password.
        JsonObject params = new JsonObject();
        params.addProperty("email", email);
        params.addProperty("username", username);
        params.addProperty("password", typedPassword);

        Call<ResponseBody> call = RetrofitProvider.getRetrofit(context).create(ChatService.class).signUp(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The callback can arrive after the fragment has been detached, and getString
                // needs an attached fragment, so everything is skipped then, including enabling
                // the button again.
                if (!isAdded()) return;
                progressSignupButton.setEnabled(true);
                progressButton.buttonFinished(getString(R.string.button_signup));

                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // string() consumes the body, so it is read only once here; a missing
                        // 'email' key throws JSONException, which the catch below turns into the
                        // default toast.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        App.userEmail = jsonObject.getString("email");

                        PreferenceStore.putString(context, "userEmail", App.userEmail);
                        App.hideKeyboard(getActivity(), requireActivity().getCurrentFocus());
                        passwordErrorTv.setVisibility(View.GONE);
                        repeatPasswordErrorTv.setVisibility(View.GONE);

                        ((AppCompatActivity) context).finish();
                    } else {
                        // Each listed code gets its own handling; any other unsuccessful code
                        // falls through to the default error toast.
                        int code = response.code();
                        if (code == 405) {
                            // On 405 the user's info is fetched instead, and that call finishes
                            // the activity if it returns a non-empty email.
                            loadUserInformationFromDatabase();

                            passwordErrorTv.setVisibility(View.GONE);
                            repeatPasswordErrorTv.setVisibility(View.GONE);

                            Toast.makeText(context, R.string.user_already_registered, Toast.LENGTH_SHORT).show();
                        } else if (code == 406) {
                            // The message goes to the host under the key 'signEmail' and one
                            // back-stack entry is popped; with no listener, nothing happens.
                            if (fragmentListener != null) {
                                fragmentListener.onDataPass(getString(R.string.wrong_email_must_be_at_least_5_characters), "signEmail");
                                ((AppCompatActivity) context).getSupportFragmentManager().popBackStack();
                            }
                        } else if (code == 408) {
                            if (fragmentListener != null) {
                                fragmentListener.onDataPass(getString(R.string.username_length_error_message), "signUsername");
                                AppCompatActivity activity = ((AppCompatActivity) context);
                                activity.getSupportFragmentManager().popBackStack();
                                // Pops two entries, one more than the 406 branch, after passing
                                // the message under the key 'signUsername'.
                                activity.getSupportFragmentManager().popBackStack();
                            }
                        } else if (code == 422) {
                            Toast.makeText(context, R.string.password_is_long, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.error_message_default, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Catches JSON and I/O errors from reading the body, as well as anything
                    // thrown in the branches above.
                    Toast.makeText(context, R.string.error_message_default, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // Network failure path: the same isAdded guard and button reset as onResponse,
                // followed by a connectivity toast.
                if (!isAdded()) return;
                progressSignupButton.setEnabled(true);
                progressButton.buttonFinished(getString(R.string.button_signup));
                Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the reference from onAttach is cleared; the context field set in onCreateView still
        // points at the activity.
        activityContext = null;
    }

    /**
     * Static hook that runs the same validation and signup path as a tap on the button.
     */
    public static void handleSignupClick(SignupPasswordFragment fragment, View v) {
        fragment.onSignupButtonClick();
    }
}
