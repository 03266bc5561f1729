/*
 * Collects a sign-up username, checks it locally against a pattern, asks the server whether it is
 * available once typing pauses, and on Continue passes the lowercased name to SignupEmailFragment.
 * Each keystroke shows a neutral length hint, sets the invalid flag and removes the pending
 * runnable. afterTextChanged then posts a new UsernameWatcherRunnable 500 ms later, so a check
 * follows only a pause in typing. The invalid flag links these steps: it is cleared only by a
 * server reply that echoes the current text, and Continue proceeds only while it is false.
 */
package com.galritec.chatomat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.ChatroomClickListener;
import com.galritec.chatomat.app.App;

import app.api.ChatService;
import app.api.RetrofitProvider;
import app.dispatch.UsernameWatcherRunnable;
import app.util.AppInitializer;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import org.json.JSONObject;

import okhttp3.ResponseBody;

public class SignupUsernameFragment extends Fragment {
    /**
     * Activity captured in onAttach and cleared in onDetach; onCreateView falls back to
     * requireActivity when it is null.
     */
    private FragmentActivity activityContext;
    public EditText usernameEt;
    public TextView usernameErrorTv;
    public Button progressContinueButton;
    /**
     * Message set by receiveData. While it is non-empty, onCreateView shows it, and onTextChanged
     * skips all of its work, including the hint, the invalid flag and the cancellation.
     */
    public String errorText = "";
    /**
     * Blocks continueProgress while true. It is set by an empty or pattern-failing Continue and by
     * each keystroke, and it is reset only by a matching availability reply.
     */
    public boolean invalid = false;
    public int usernameLen = 0;
    /**
     * Most recently posted delayed check, kept so the next keystroke can remove it from handler
     * before a new one is queued.
     */
    public Runnable runnable;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * the delayed username checks run there.
     */
    public Handler handler = new Handler();
    /**
     * Activity used for colors, the fragment manager and Retrofit; it is set in onCreateView, so
     * methods that use it need the view created first.
     */
    public Context context = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be a FragmentActivity; any other host throws
        // ClassCastException here.
        activityContext = (FragmentActivity) context;
    }

    /**
     * Stores an error message; onCreateView displays it when non-empty, and onTextChanged consults
     * it on every keystroke.
     */
    public void receiveData(String message) {
        errorText = message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation, so any locale it sets applies to the inflated layout's strings.
        AppInitializer.setLocale(getContext(), App.language);
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_signup_username, container, false);

        if (activityContext != null) {
            context = activityContext;
        } else {
            context = requireActivity();
        }

        ((AppCompatActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        usernameEt = rootView.findViewById(R.id.sign_up_username_edit_text);
        usernameErrorTv = rootView.findViewById(R.id.username_error_tv);
        progressContinueButton = rootView.findViewById(R.id.progress_continue_button);

        // A preset error from receiveData is drawn in the error color before the text watcher is
        // attached.
        if (!errorText.equals("")) {
            usernameErrorTv.setVisibility(View.VISIBLE);
            usernameErrorTv.setText(errorText);
            usernameErrorTv.setTextColor(ContextCompat.getColor(context, R.color.signup_red_error_color));
        }
        usernameListener();

        progressContinueButton.setOnClickListener(new ChatroomClickListener(this, 3));

        return rootView;
    }

    /**
     * Static entry point that forwards a click to the private handler, so code outside the class
     * can trigger Continue for a given fragment instance.
     */
    public static void onContinueClick(SignupUsernameFragment signupUsernameFragment, View view) {
        signupUsernameFragment.onContinueButtonClicked(view);
    }

    private void onContinueButtonClicked(View view) {
        continueButtonClickMethod();
    }

    /**
     * Validates the trimmed, lowercased text and advances only while invalid is false. Example:
     * typed "Ab_c1" becomes "ab_c1" and passes the pattern. When no preset error exists, every
     * keystroke has set invalid to true, so the name advances only if the last availability reply
     * matched it.
     */
    private void continueButtonClickMethod() {
        try {
            String username = usernameEt.getText().toString().trim().toLowerCase();
            if (username.isEmpty()) {
                usernameErrorTv.setVisibility(View.VISIBLE);
                usernameErrorTv.setText(R.string.no_username_error_message);
                usernameErrorTv.setTextColor(ContextCompat.getColor(context, R.color.signup_red_error_color));
                invalid = true;
            } else {
                // A lowercase letter, then 3 to 18 letters, digits or underscores, then a letter
                // or digit, so 5 to 20 characters in all; the lookahead rejects any two
                // underscores in a row. "abcd" fails as too short, "a__bcd" fails on the double
                // underscore, and "a_b_c9" passes.
                Boolean usernameFlag = username.matches("^[a-z](?!.*_{2,})[a-z0-9_]{3,18}[a-z0-9]$");
                if (!usernameFlag) {
                    usernameErrorTv.setVisibility(View.VISIBLE);
                    usernameErrorTv.setText(R.string.invalid_username_message);
                    usernameErrorTv.setTextColor(ContextCompat.getColor(context, R.color.signup_red_error_color));
                    invalid = true;
                } else {
                    // A passing pattern hides the error only when nothing has marked the name
                    // invalid, so an outstanding hint or server message stays visible.
                    if (!invalid) {
                        usernameErrorTv.setVisibility(View.GONE);
                    }
                }
            }
            if (!invalid) {
                continueProgress(username);
            }
        } catch (Exception e) {
            // Failures are only logged; the screen does not change.
            e.printStackTrace();
        }
    }

    /**
     * Passes the validated name under the key "username" to the email step and swaps it into the
     * login container.
     */
    private void continueProgress(String username) {
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        SignupEmailFragment signupEmailFragment = new SignupEmailFragment();
        signupEmailFragment.setArguments(bundle);

        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The first two animations play when moving forward, and the last two play when the back
        // stack pops.
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        transaction.replace(R.id.login_layout, signupEmailFragment, "signEmail");
        // Adding to the back stack lets Back return to this username step.
        transaction.addToBackStack("signEmail");
        transaction.commit();
    }

    private void usernameListener() {
        // A one-element array lets the anonymous watcher record the length before the change; it
        // is separate from the usernameLen field.
        final int[] usernameLen = {0};
        usernameEt.addTextChangedListener(new UsernameWatcher(this) {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                usernameLen[0] = s.toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // False only when both the inserted count and the previous length are 20 or more,
                // for example pasting 20 characters over 25. Otherwise the hint shows in the
                // neutral input color, the name is marked invalid and the queued check is removed.
                if (count < 20 || usernameLen[0] < 20) {
                    if (errorText.equals("")) {
                        usernameErrorTv.setVisibility(View.VISIBLE);
                        usernameErrorTv.setText(R.string.username_count_message);
                        usernameErrorTv.setTextColor(ContextCompat.getColor(context, R.color.signup_email_input_text_color));
                        invalid = true;
                        if (runnable != null)
                            handler.removeCallbacks(runnable);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit and schedules a check 500 ms out. When onTextChanged did
                // not cancel, earlier runnables stay queued too. The runnable receives this
                // watcher, whose fragment field leads back here.
                runnable = new UsernameWatcherRunnable(this, 1);
                handler.postDelayed(runnable, 500L);
            }
        });
    }

    /**
     * Validates the same way Continue does, but instead of advancing it asks the server about the
     * name and reports the result in the error view. Unlike Continue, it never sets invalid to
     * true.
     */
    public void checkUsername() {
        String username = usernameEt.getText().toString().trim().toLowerCase();
        if (username.isEmpty()) {
            usernameErrorTv.setVisibility(View.VISIBLE);
            usernameErrorTv.setText(R.string.no_username_error_message);
            usernameErrorTv.setTextColor(ContextCompat.getColor(context, R.color.signup_red_error_color));
        } else {
            Boolean usernameFlag = username.matches("^[a-z](?!.*_{2,})[a-z0-9_]{3,18}[a-z0-9]$");
            if (!usernameFlag) {
                usernameErrorTv.setVisibility(View.VISIBLE);
                usernameErrorTv.setText(R.string.invalid_username_message);
                usernameErrorTv.setTextColor(ContextCompat.getColor(context, R.color.signup_red_error_color));
            } else {
                JsonObject params = new JsonObject();
                params.addProperty("username", username);

                ChatService apiService = RetrofitProvider.getRetrofit(context).create(ChatService.class);
                // The call is asynchronous, so the callback may run after the text has changed or
                // the fragment has detached.
                apiService.checkUsername(params).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Views are touched only while the fragment is attached.
                        if (isAdded()) {
                            try {
                                // Re-reads the field so each branch below acts only when the
                                // reply's username equals what is typed now; replies for older
                                // text are ignored.
                                String username = usernameEt.getText().toString().trim().toLowerCase();
                                if (response.isSuccessful() && response.body() != null) {
                                    JSONObject jsonObject = new JSONObject(response.body().string());
                                    String responseUsername = jsonObject.getString("username");
                                    // A successful reply that echoes the current name is the only
                                    // path that clears invalid and so allows Continue.
                                    if (responseUsername.equals(username)) {
                                        usernameErrorTv.setVisibility(View.VISIBLE);
                                        usernameErrorTv.setText(R.string.username_available);
                                        usernameErrorTv.setTextColor(ContextCompat.getColor(context, R.color.green));
                                        invalid = false;
                                    }
                                } else {
                                    int statusCode = response.code();
                                    // Each error branch parses the body for data.username and
                                    // shows a message only on a match: 408 shows
                                    // invalid_credentials, 422 shows the invalid-username text,
                                    // and any other status shows the generic invalid_message.
                                    if (statusCode == 408 && response.errorBody() != null) {
                                        JSONObject errorObject = new JSONObject(response.errorBody().string());
                                        String errorResponseUsername = errorObject.getJSONObject("data").getString("username");
                                        if (errorResponseUsername.equals(username)) {
                                            usernameErrorTv.setVisibility(View.VISIBLE);
                                            usernameErrorTv.setText(R.string.invalid_credentials);
                                            usernameErrorTv.setTextColor(ContextCompat.getColor(context, R.color.signup_red_error_color));
                                        }
                                    } else if (statusCode == 422 && response.errorBody() != null) {
                                        JSONObject errorObject = new JSONObject(response.errorBody().string());
                                        String errorResponseUsername = errorObject.getJSONObject("data").getString("username");
                                        if (errorResponseUsername.equals(username)) {
                                            usernameErrorTv.setVisibility(View.VISIBLE);
                                            usernameErrorTv.setText(R.string.invalid_username_message);
                                            usernameErrorTv.setTextColor(ContextCompat.getColor(context, R.color.signup_red_error_color));
                                        }
                                    } else {
                                        if (response.errorBody() != null) {
                                            JSONObject errorObject = new JSONObject(response.errorBody().string());
                                            String errorResponseUsername = errorObject.getJSONObject("data").getString("username");
                                            if (errorResponseUsername.equals(username)) {
                                                usernameErrorTv.setVisibility(View.VISIBLE);
                                                usernameErrorTv.setText(R.string.invalid_message);
                                                usernameErrorTv.setTextColor(ContextCompat.getColor(context, R.color.signup_red_error_color));
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // An unparseable body or a missing username field ends here and
                                // leaves the view unchanged.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure shows the generic message without comparing names and
                        // leaves invalid as it was.
                        if (isAdded()) {
                            usernameErrorTv.setVisibility(View.VISIBLE);
                            usernameErrorTv.setText(R.string.invalid_message);
                            usernameErrorTv.setTextColor(ContextCompat.getColor(context, R.color.signup_red_error_color));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference; context still holds the one set in onCreateView.
        activityContext = null;
    }

    /**
     * Named base of the username field's watcher; UsernameWatcherRunnable reads the fragment
     * through fragment.
     */
    public abstract static class UsernameWatcher implements TextWatcher {
        public final SignupUsernameFragment fragment;

        /**
         * Package-private, so only classes in this package can subclass it directly.
         */
        UsernameWatcher(SignupUsernameFragment fragment) {
            this.fragment = fragment;
        }
    }
}
