/*
 * Lets the signed-in user change their username. The current profile is fetched first and its
 * username is put in the field. Only then is a text watcher attached, so that fill does not start
 * a check. Each edit marks the field as being verified, removes the pending check and schedules
 * checkUsername 500 ms later on the shared handler, keeping the latest scheduled check in
 * runnable. Both checkUsername and the edit button apply the same lowercase regex before calling
 * the server, and every verdict is shown in usernameErrorTv. A 405 from the change request
 * refetches the profile and shows an email-not-verified dialog, and the profile load shows the
 * same dialog, with a link to sign-up, when the returned email is null or empty.
 */
package com.galritec.chatomat.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.api.ChatService;
import app.api.RetrofitProvider;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.model.MyInformation;
import com.galritec.chatomat.model.ProgressButton;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import org.json.JSONObject;

import okhttp3.ResponseBody;

import app.prefs.PreferenceStore;

import app.util.AppInitializer;

public class EditUsernameActivity extends AppCompatActivity {

    public EditText usernameEt;
    public TextView usernameErrorTv;
    public TextView progressButtonTextView;
    public ProgressButton progressButton;

    public int usernameLen = 0;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the activity; posted checks therefore run on that thread, where the views can be
     * touched.
     */
    public Handler handler = new Handler();
    /**
     * The most recently scheduled check, kept so the next edit can remove it from handler before
     * it fires.
     */
    public Runnable runnable;

    public View progressEditButton;
    public FrameLayout loadingInfoPb;

    /**
     * Set from each successful profile response; the same value is also written to App.userEmail
     * and to preferences.
     */
    public String email;
    public boolean emailVerified;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before setContentView so the inflated layout resolves its strings in
        // App.language.
        AppInitializer.setLocale(this, App.language);
        setContentView(R.layout.activity_edit_username);

        // Locks the screen to portrait on every API level except 26 (Build.VERSION_CODES.O), where
        // orientation is left as declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        usernameEt = findViewById(R.id.usernameEt);
        usernameErrorTv = findViewById(R.id.usernameErrorTv);
        loadingInfoPb = findViewById(R.id.loadingInfoPb);

        progressEditButton = findViewById(R.id.progressEditButton);
        // The label lives inside the included button layout, so it is looked up from
        // progressEditButton rather than from the activity root.
        progressButtonTextView = progressEditButton.findViewById(R.id.activated_progress_bttn_tv);
        progressButtonTextView.setText(getString(R.string.edit));
        // Wraps the same view; buttonActivated and buttonFinished swap its label while a change
        // request is in flight.
        progressButton = new ProgressButton(this, progressEditButton);
        progressEditButton.setOnClickListener(view -> editButtonClicked(view));

        // Starts the profile fetch; the text watcher is added from that fetch's success callback,
        // not here.
        loadUserInformationFromDatabase();

        ImageView backButton = findViewById(R.id.chatroomBackBttn);
        backButton.setOnClickListener(view -> backButtonClicked(view));
    }

    private void editButtonClicked(View view) {
        editButtonClickMethod();
    }

    private void backButtonClicked(View view) {
        finish();
    }

    /**
     * Input is trimmed and lowercased before validation, so "  Alice_1 " is checked and sent as
     * "alice_1". flag ends true whenever an error message was shown, and only a false flag sends
     * the request. Any exception is printed and swallowed, leaving the screen as it was.
     */
    private void editButtonClickMethod() {
        boolean flag = false;

        try {
            String usernameStr = usernameEt.getText().toString().trim().toLowerCase();

            if (usernameStr.isEmpty()) {
                flag = true;
                usernameErrorTv.setVisibility(View.VISIBLE);
                usernameErrorTv.setText(R.string.enter_username);
                usernameErrorTv.setTextColor(ContextCompat.getColor(this, R.color.alert_red));
            } else {
                // Accepts 5 to 20 characters: a leading letter, 3 to 18 letters, digits or
                // underscores, and a final letter or digit, with no two underscores in a row.
                // "ab_c1" passes, "abc" is too short, "a__bc" has a double underscore and "abcd_"
                // ends with an underscore.
                Boolean isValid = usernameStr.matches("^[a-z](?!.*_{2,})[a-z0-9_]{3,18}[a-z0-9]$");
                if (isValid) {
                    flag = false;
                    usernameErrorTv.setVisibility(View.GONE);
                } else {
                    flag = true;
                    usernameErrorTv.setVisibility(View.VISIBLE);
                    usernameErrorTv.setText(R.string.username_is_invalid);
                    usernameErrorTv.setTextColor(ContextCompat.getColor(this, R.color.alert_red));
                }
            }

            if (!flag) {
                editUsername(usernameStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void editUsername(String username) {
        // Disabled until a callback runs, so repeated taps cannot send a second change while one
        // is pending; both callbacks re-enable it and restore the label.
        progressEditButton.setEnabled(false);
        progressButton.buttonActivated(getString(R.string.updating));
        JsonObject params = new JsonObject();
        params.addProperty("username", username);
        ChatService service = RetrofitProvider.getRetrofit(this).create(ChatService.class);
        service.changeUsername(params).enqueue(new FinishDialogHandler(EditUsernameActivity.this) {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressEditButton.setEnabled(true);
                progressButton.buttonFinished(getString(R.string.edit));
                Toast.makeText(EditUsernameActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressEditButton.setEnabled(true);
                progressButton.buttonFinished(getString(R.string.edit));

                if (response.isSuccessful() && response.body() != null) {
                    usernameErrorTv.setVisibility(View.GONE);
                    Toast.makeText(EditUsernameActivity.this, getString(R.string.success_edit_username), Toast.LENGTH_SHORT).show();
                } else {
                    int responseStatusCode = response.code();
                    // 405 refetches the profile so email, App.userEmail and the stored preference
                    // are refreshed. On success that fetch also refills the field and calls
                    // usernameListener again, which adds another text watcher.
                    if (responseStatusCode == 405) {
                        loadUserInformationFromDatabase();
                        usernameErrorTv.setVisibility(View.GONE);
                        SmallPrimaryDialog dialog = new SmallPrimaryDialog();
                        // Both buttons here only dismiss. The profile-load dialog's primary button
                        // also opens SettingsSignUpActivity. setCancelable(false) means only the
                        // buttons close it.
                        dialog.setDialogTypeIcon(R.drawable.umptytwo)
                                .setTitle(getString(R.string.email_is_not_verified))
                                .setDescription(getString(R.string.email_is_not_verified_description))
                                .setPrimaryButton(getString(R.string.to_sign_up), v -> {
                                    dialog.dismiss();
                                })
                                .setFillSecondaryButton(getString(R.string.close), v -> {
                                    dialog.dismiss();
                                })
                                .setCancelable(false);
                        dialog.show(getSupportFragmentManager(), null);
                    } else if (responseStatusCode == 408) {
                        usernameErrorTv.setVisibility(View.VISIBLE);
                        usernameErrorTv.setText(R.string.username_taken);
                        usernameErrorTv.setTextColor(ContextCompat.getColor(EditUsernameActivity.this, R.color.alert_red));
                    } else if (responseStatusCode == 422) {
                        usernameErrorTv.setVisibility(View.VISIBLE);
                        usernameErrorTv.setText(R.string.username_is_invalid);
                        usernameErrorTv.setTextColor(ContextCompat.getColor(EditUsernameActivity.this, R.color.alert_red));
                    } else {
                        Toast.makeText(EditUsernameActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Fetches the profile. On success it fills the username field, starts the live check and
     * stores the email. Every failure ends in a toast only.
     */
    private void loadUserInformationFromDatabase() {
        ChatService getProfileInfoService = RetrofitProvider.getRetrofit(this).create(ChatService.class);
        getProfileInfoService.getMyInformation().enqueue(new SignUpDialogHandler(EditUsernameActivity.this) {
            @Override
            public void onFailure(Call<MyInformation> call, Throwable t) {
                Toast.makeText(EditUsernameActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<MyInformation> call, Response<MyInformation> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The loading overlay is hidden only on success; after a network failure or an
                    // error status it stays visible behind the toast.
                    loadingInfoPb.setVisibility(View.INVISIBLE);
                    usernameEt.setText(response.body().getUsername());
                    // Attached after setText so the programmatic fill does not itself trigger a
                    // server check.
                    usernameListener();

                    email = response.body().getEmail();
                    emailVerified = response.body().isEmailVerified();

                    // The assignment inside the argument updates App.userEmail and persists the
                    // value under "userEmail" in one step, even when the email is null.
                    PreferenceStore.putString(EditUsernameActivity.this, "userEmail", App.userEmail = email);

                    if (email == null || email.equals("")) {
                        SmallPrimaryDialog dialog = new SmallPrimaryDialog();
                        dialog.setDialogTypeIcon(R.drawable.umptytwo)
                                .setTitle(getString(R.string.email_is_not_verified))
                                .setDescription(getString(R.string.email_is_not_verified_description))
                                .setPrimaryButton(getString(R.string.to_sign_up), v -> {
                                    dialog.dismiss();
                                    startActivity(new Intent(EditUsernameActivity.this, SettingsSignUpActivity.class));
                                })
                                .setFillSecondaryButton(getString(R.string.close), v -> {
                                    dialog.dismiss();
                                })
                                .setCancelable(false);
                        dialog.show(getSupportFragmentManager(), null);
                    }
                } else {
                    Toast.makeText(EditUsernameActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void usernameListener() {
        // A one-element array because the anonymous watcher can only capture effectively final
        // locals, yet beforeTextChanged must hand the previous length to onTextChanged. The field
        // of the same name is not used here.
        int[] usernameLen = {0};
        usernameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                usernameLen[0] = charSequence.toString().length();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // i2 is the number of characters just inserted and usernameLen[0] the length
                // before the edit. When both are 20 or more, for example pasting 25 characters
                // over a full 20-character name, the status is left unchanged and the pending
                // check is not removed. Any ordinary keystroke takes the else branch.
                if (i2 >= 20 && usernameLen[0] >= 20) {

                } else {
                    usernameErrorTv.setVisibility(View.VISIBLE);
                    usernameErrorTv.setText(R.string.username_is_being_verified);
                    usernameErrorTv.setTextColor(ContextCompat.getColor(EditUsernameActivity.this, R.color.orange_error));

                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Check the username on the server 500 ms after the last edit
                runnable = () -> checkUsername();
                // Every edit stores a fresh lambda here. Because onTextChanged normally removed
                // the previous one first, typing "a", "b", "c" within 500 ms leaves a single
                // check, which runs for "abc".
                handler.postDelayed(runnable, 500);
            }
        });
    }

    /**
     * Runs from the handler after typing pauses. An empty field or a regex failure is reported
     * locally with no request. A valid name is posted to the server, and the reply is shown only
     * if it still matches the field.
     */
    public final void checkUsername() {
        String usernameStr = usernameEt.getText().toString().trim().toLowerCase();

        if (usernameStr.isEmpty()) {
            usernameErrorTv.setVisibility(View.VISIBLE);
            usernameErrorTv.setText(R.string.enter_username);
            usernameErrorTv.setTextColor(ContextCompat.getColor(this, R.color.alert_red));
        } else {
            Boolean isValid = usernameStr.matches("^[a-z](?!.*_{2,})[a-z0-9_]{3,18}[a-z0-9]$");
            if (isValid) {
                JsonObject params = new JsonObject();
                params.addProperty("username", usernameStr);
                ChatService verifyService = RetrofitProvider.getRetrofit(this).create(ChatService.class);
                verifyService.checkUsername(params).enqueue(new UsernameCallback(EditUsernameActivity.this) {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        usernameErrorTv.setVisibility(View.VISIBLE);
                        usernameErrorTv.setText(R.string.error_checking_username);
                        usernameErrorTv.setTextColor(ContextCompat.getColor(EditUsernameActivity.this, R.color.alert_red));
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Re-reads the field instead of using the value that was sent. If a
                            // check went out for "alice1" and the user has since typed "alice12",
                            // the echoed "alice1" no longer matches and the reply is ignored.
                            String usernameStr = usernameEt.getText().toString().trim().toLowerCase();

                            if (response.isSuccessful() && response.body() != null) {
                                // A successful body carries the username at the top level; a match
                                // shows the green "reserved" message.
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.getString("username").equals(usernameStr)) {
                                    usernameErrorTv.setVisibility(View.VISIBLE);
                                    usernameErrorTv.setText(R.string.username_reserved);
                                    usernameErrorTv.setTextColor(ContextCompat.getColor(EditUsernameActivity.this, R.color.green));
                                }
                            } else {
                                int responseStatusCode = response.code();
                                // Error bodies nest the echoed username under "data". If the key
                                // is missing, the JSONException is caught below and the orange
                                // "being verified" text stays.
                                if (responseStatusCode == 408 && response.errorBody() != null) {
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    if (jsonObject.getJSONObject("data").getString("username").equals(usernameStr)) {
                                        usernameErrorTv.setVisibility(View.VISIBLE);
                                        usernameErrorTv.setText(R.string.username_taken);
                                        usernameErrorTv.setTextColor(ContextCompat.getColor(EditUsernameActivity.this, R.color.alert_red));
                                    }
                                } else if (responseStatusCode == 422 && response.errorBody() != null) {
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    if (jsonObject.getJSONObject("data").getString("username").equals(usernameStr)) {
                                        usernameErrorTv.setVisibility(View.VISIBLE);
                                        usernameErrorTv.setText(R.string.username_is_invalid);
                                        usernameErrorTv.setTextColor(ContextCompat.getColor(EditUsernameActivity.this, R.color.alert_red));
                                    }
                                } else {
                                    // Any other failing status with a body shows the generic
                                    // checking error, still subject to the same echo match.
                                    if (response.errorBody() != null) {
                                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                        if (jsonObject.getJSONObject("data").getString("username").equals(usernameStr)) {
                                            usernameErrorTv.setVisibility(View.VISIBLE);
                                            usernameErrorTv.setText(R.string.error_checking_username);
                                            usernameErrorTv.setTextColor(ContextCompat.getColor(EditUsernameActivity.this, R.color.alert_red));
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Parse and read failures are only printed; usernameErrorTv keeps
                            // whatever it showed last.
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                usernameErrorTv.setVisibility(View.VISIBLE);
                usernameErrorTv.setText(R.string.username_is_invalid);
                usernameErrorTv.setTextColor(ContextCompat.getColor(this, R.color.alert_red));
            }
        }
    }

    /**
     * Static forwarders that let code holding an instance invoke the private click handlers.
     */
    public static void onBackButtonClick(EditUsernameActivity activity, View view) {
        activity.backButtonClicked(view);
    }

    public static void onEditButtonClick(EditUsernameActivity activity, View view) {
        activity.editButtonClicked(view);
    }

    /**
     * Named base of the changeUsername callback; EditUsernameClickListener (kind 0) reads the
     * activity through activity.
     */
    public abstract static class FinishDialogHandler implements Callback<ResponseBody> {
        public final EditUsernameActivity activity;

        /**
         * Package-private, so only classes in this package can create subclasses of this callback.
         */
        FinishDialogHandler(EditUsernameActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Named base of the getMyInformation callback; SignUpRedirectClickListener reads the activity
     * through activity.
     */
    public abstract static class SignUpDialogHandler implements Callback<MyInformation> {
        public final EditUsernameActivity activity;

        SignUpDialogHandler(EditUsernameActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Named base of the checkUsername callback; EditUsernameSignUpClickListener reads the activity
     * through activity.
     */
    public abstract static class UsernameCallback implements Callback<ResponseBody> {
        public final EditUsernameActivity activity;

        UsernameCallback(EditUsernameActivity activity) {
            this.activity = activity;
        }
    }
}
