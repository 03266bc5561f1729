/*
 * Lets the signed-in user edit their name, sex and birth date, and delete their account. onCreate
 * wires the views, restores any delete-code cooldown still running from preferences, and loads the
 * profile from the server; a socket mejoined event reloads it. On submit the form is validated,
 * and a changed name first asks the server for a token price through a SpendTokenBottomDialog.
 * That dialog's button returns through onSpendTokenButtonClicked before editUserInformation posts
 * the edit. Deletion either emails a code, with a 60-second countdown kept in preferences, or
 * posts the delete request directly. The fields oldName, sex, age and ageTime are shared by the
 * load, the date pickers and the submit path.
 */
package com.galritec.chatomat.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import account.AccountLogout;

import app.api.ChatService;
import app.api.RetrofitProvider;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.GregorianDatePickerDialog;
import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;
import com.galritec.chatomat.dialog.OTPDeleteAccountBottomDialog;
import com.galritec.chatomat.dialog.PersianDatePickerDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.SpendTokenBottomDialog;
import com.galritec.chatomat.fragment.ProfileFragment;
import com.galritec.chatomat.model.CustomResponseBody;
import com.galritec.chatomat.model.MyInformation;
import com.galritec.chatomat.model.ProgressButton;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import okhttp3.ResponseBody;

import app.prefs.PreferenceStore;

import app.util.AppInitializer;
import app.util.AppUtils;
import app.util.SendEmailCountDownTimer;

import io.socket.client.Socket;

import io.socket.emitter.Emitter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Implements the dialog, picker and timer callbacks itself. The date pickers receive this activity
 * as both context and listener, and the countdown timer receives it as its callback.
 */
public class EditProfileActivity extends AppCompatActivity implements
        SpendTokenBottomDialog.SpendTokenListener,
        NotEnoughMaterialDialog.MaterialDialogListener, SendEmailCountDownTimer.CountDownCallback,
        PersianDatePickerDialog.PersianDateListener, GregorianDatePickerDialog.GregorianDateListener {
    /**
     * Shared socket taken from App. The mejoined listener is added to it in onCreate and removed
     * in onDestroy using the same listener instance.
     */
    private Socket mSocket;
    public View submitView;
    public ProgressBar progressBar;
    public EditText nameEditText;
    public TextView deleteAccountTv;
    public TextView yourAgeTv;
    public TextView progressButtonTextView;
    public ProgressButton progressButton;
    public RadioGroup radioGroup;
    public RadioButton boyRadioButton;
    public RadioButton girlRadioButton;
    public ConstraintLayout completeEditUserInfoConstraintLayout;
    /**
     * Null until a countdown is started, either in onCreate from the stored send time or after a
     * delete code is sent.
     */
    private SendEmailCountDownTimer sendEmailCountDownTimer;
    /**
     * Birth date in epoch milliseconds. Null means none is known, and editUserInformation then
     * leaves birthDate out of the request.
     */
    public Long ageTime = null;
    /**
     * Age in years, set by the load or by a date picker. editButtonClickMethod rejects anything
     * under 18.
     */
    public int age = 0;
    /**
     * 0 means no choice yet, 1 is the boy button and 2 the girl button. editButtonClickMethod
     * refuses to submit while it is 0.
     */
    public int sex = 0;
    /**
     * Name as loaded from the server. Only when the typed name differs from it does submitting go
     * through the token price check.
     */
    public String oldName = "";
    /**
     * Account email from the load. When it is present, deletion asks for an emailed code;
     * otherwise it goes straight to checkVerificationCode.
     */
    public String email;
    /**
     * Kept in a field because the asynchronous price check and onSpendTokenButtonClicked submit it
     * later, after editButtonClickMethod has returned.
     */
    public String newName = "";
    /**
     * Price dialog for a name change. Its button comes back to onSpendTokenButtonClicked tagged
     * "changeName".
     */
    public SpendTokenBottomDialog bottomDialog;
    /**
     * Fine dialog from AppUtils.showSuspensionOrFineDialog, matched by the "payFine" tag in
     * onSpendTokenButtonClicked.
     */
    public SpendTokenBottomDialog bottomPaFineDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so the inflated layout and later getString
        // calls use App.language.
        AppInitializer.setLocale(this, App.language);
        setContentView(R.layout.activity_edit_profile_info);
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        App app = ((App) getApplication());
        mSocket = app.getSocket();

        nameEditText = findViewById(R.id.edit_profile_name_EditText);

        yourAgeTv = findViewById(R.id.edit_profile_your_age_EditText);
        submitView = findViewById(R.id.edit_profile_submit);
        // The label and the ProgressButton both live inside submitView. editUserInformation
        // switches it between loading and done.
        progressButtonTextView = submitView.findViewById(R.id.progress_button_text);
        progressButtonTextView.setText(getString(R.string.done));
        progressButton = new ProgressButton(this, submitView);
        radioGroup = findViewById(R.id.radioGroup);
        boyRadioButton = findViewById(R.id.edit_profile_boy_button);
        girlRadioButton = findViewById(R.id.edit_profile_girl_button);
        deleteAccountTv = findViewById(R.id.delete_account_tv);
        ImageView backImageView = findViewById(R.id.edit_profile_back_imageView);
        backImageView.setOnClickListener(v -> onBackButtonClick(this, v));
        progressBar = findViewById(R.id.edit_profile_progressBar);
        completeEditUserInfoConstraintLayout = findViewById(R.id.complete_edit_user_information_ConstraintLayout);
        // Registered before the first load, so a socket rejoin at any time refetches the profile.
        mSocket.on("mejoined", onMeJoined);
        yourAgeTv.setOnClickListener(v -> onBirthDateClicked(this, v));

        submitView.setOnClickListener(v -> onEditButtonClicked(this, v));
        // Highlights the chosen button and greys the other. Because setChecked during the load
        // also triggers this listener, sex stays in step with the buttons.
        radioGroup.setOnCheckedChangeListener((radioGroup, i)
                -> {
            if (boyRadioButton.isChecked()) {
                boyRadioButton.setTextColor(getResources().getColor(R.color.light_sky_blue));
                girlRadioButton.setTextColor(getResources().getColor(R.color.grey_500));
                sex = 1;
            } else if (girlRadioButton.isChecked()) {
                girlRadioButton.setTextColor(getResources().getColor(R.color.light_sky_blue));
                boyRadioButton.setTextColor(getResources().getColor(R.color.grey_500));
                sex = 2;
            }
        });

        // Restores the cooldown after a delete code was sent. For example, if it was sent 45 s
        // ago, the label stays disabled and a timer runs for 1000 * (60 - 45) = 15000 ms. At 60 s
        // or more, nothing is restored.
        long oldSendTime = PreferenceStore.getLong(this, "sendEmailTimer");
        long now = new Date().getTime();

        TimeUnit timeUnit = TimeUnit.SECONDS;
        long secondsDifference = timeUnit.convert(now - oldSendTime, TimeUnit.MILLISECONDS);
        if (secondsDifference < 60) {
            deleteAccountTv.setClickable(false);
            deleteAccountTv.setEnabled(false);

            sendEmailCountDownTimer = new SendEmailCountDownTimer(1000 * (60 - secondsDifference), this);
            sendEmailCountDownTimer.start();
        }
        deleteAccountTv.setOnClickListener(v -> deleteAccountClickMethod());

        // The form stays hidden behind the progress bar until this load succeeds.
        loadUserInformationFromDatabase();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish no longer reach this activity's views after
        // it is gone.
        if (sendEmailCountDownTimer != null)
            sendEmailCountDownTimer.cancel();
        // Needs the same listener instance that was passed to on, which is why onMeJoined is a
        // final field.
        mSocket.off("mejoined", onMeJoined);
    }

    /**
     * Socket events are delivered off the main thread, so the reload is moved to the UI thread
     * before it touches views.
     */
    private final Emitter.Listener onMeJoined = args -> runOnUiThread(() -> onSocketConnected(this));

    /**
     * Sends the proposed name to the server and asks what the change costs. The reply decides
     * whether to submit at once, show the price in bottomDialog, or report an error. bottomDialog
     * is expected to be showing already, because every branch updates or dismisses it.
     */
    private void checkEditProfileNamePrice(String name) {
        try {
            JsonObject requestParams = new JsonObject();
            requestParams.addProperty("name", name);
            RetrofitProvider.getRetrofit(this).create(ChatService.class).checkEditUserProfile(requestParams).enqueue(new Callback<CustomResponseBody>() {
                @Override
                public final void onResponse(Call<CustomResponseBody> call, Response<CustomResponseBody> response) {

                    // The loading state is cleared on both the response and the failure path,
                    // before the outcome is handled.
                    if (bottomDialog != null)
                        bottomDialog.setLoadingInvisible();

                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            int requiredToken = response.body().getData().getRequiredToken();
                            int availableToken = response.body().getData().getAvailableToken();
                            // A zero price needs no confirmation, so the edit is posted and the
                            // price dialog closed.
                            if (requiredToken == 0) {
                                editUserInformation(newName, sex);
                                if (bottomDialog != null)
                                    bottomDialog.dismiss();
                            } else if (requiredToken > 0) {
                                // A positive price is shown in the dialog, tagged "changeName",
                                // with the available balance. The user's choice then returns
                                // through onSpendTokenButtonClicked, which decides whether the
                                // edit goes ahead. For a negative price no branch runs and the
                                // dialog stays open.
                                bottomDialog.changeDialogData(AppUtils.pluralize
                                                (requiredToken,
                                                        getString(R.string.material_need_change_account_name, requiredToken), "coin"),
                                        String.valueOf(requiredToken), requiredToken, availableToken, "changeName");
                            }

                        } else {
                            int code = response.code();
                            // For 405, and for 406 with an error body, the edit is posted anyway.
                            // editUserInformation's own handling of the server's answer then takes
                            // over.
                            if (code == 405) {
                                bottomDialog.dismiss();
                                editUserInformation(newName, sex);
                            } else if (code == 406 && response.errorBody() != null) {
                                bottomDialog.dismiss();
                                editUserInformation(newName, sex);
                            } else {
                                // Any other status aborts the change: a toast is shown and the
                                // dialog is closed.
                                Toast.makeText(EditProfileActivity.this, getString(R.string.server_error_try_again)
                                        , Toast.LENGTH_SHORT).show();
                                bottomDialog.dismiss();
                            }
                        }

                    } catch (Exception e) {
                        // A parse or field-access failure in the body is treated like a server
                        // error.
                        Toast.makeText(EditProfileActivity.this, getString(R.string.server_error_try_again)
                                , Toast.LENGTH_SHORT).show();
                        bottomDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onFailure(Call<CustomResponseBody> call, Throwable t) {
                    if (bottomDialog != null)
                        bottomDialog.setLoadingInvisible();
                    Toast.makeText(EditProfileActivity.this, getString(R.string.server_error_try_again)
                            , Toast.LENGTH_SHORT).show();
                    bottomDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast. The name
     * is trimmed and must be 3 to 11 characters, an age must be shown and be at least 18, and a
     * sex must be chosen. For example, "  Al  " trims to "Al", length 2, and gets the invalid-name
     * toast.
     */
    private void editButtonClickMethod() {
        try {
            newName = nameEditText.getText().toString().trim();
            if (newName.isEmpty()) {
                Toast.makeText(EditProfileActivity.this, getString(R.string.please_enter_name)
                        , Toast.LENGTH_SHORT).show();
            } else if (newName.length() < 3) {
                Toast.makeText(EditProfileActivity.this, getString(R.string.please_enter_a_valid_name)
                        , Toast.LENGTH_SHORT).show();
            } else if (newName.length() > 11) {
                Toast.makeText(EditProfileActivity.this, getString(R.string.length_name)
                        , Toast.LENGTH_SHORT).show();
            } else if (yourAgeTv.getText().toString().isEmpty()) {
                Toast.makeText(EditProfileActivity.this, getString(R.string.please_enter_age)
                        , Toast.LENGTH_SHORT).show();
            } else if (age < 18) {
                Toast.makeText(EditProfileActivity.this, getString(R.string.age_is_not_match), Toast.LENGTH_SHORT).show();
            } else if (sex == 0) {
                Toast.makeText(EditProfileActivity.this, getString(R.string.please_select_your_sex)
                        , Toast.LENGTH_SHORT).show();
            } else if (!oldName.equals(newName)) {
                // spend blit
                bottomDialog = new SpendTokenBottomDialog();
                // The dialog is shown before the request, because the price callback sets its
                // content or dismisses it.
                bottomDialog.show(getSupportFragmentManager(), null);
                checkEditProfileNamePrice(newName);
            } else {
                // An unchanged name has no price, so the edit is posted directly.
                editUserInformation(newName, sex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts name, sex and, when known, birth date. The submit button stays disabled until a
     * response or failure arrives. A success updates both the stored preferences and App's static
     * copies. Each error status leads to its own dialog or toast.
     */
    private void editUserInformation(String newName, int sex) {
        submitView.setEnabled(false);
        progressButton.buttonActivated(getString(R.string.loading));
        JsonObject params = new JsonObject();
        params.addProperty("name", newName);
        params.addProperty("sex", sex);
        if (ageTime != null) {
            // Locale.ENGLISH fixes the output of the yyyy-MM-dd pattern regardless of the app's
            // language.
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            params.addProperty("birthDate", sdf2.format(new Date(ageTime)));
        }
        RetrofitProvider.getRetrofit(this).create(ChatService.class).editUserProfile(params).enqueue(new Callback<MyInformation>() {
            @Override
            public final void onResponse(Call<MyInformation> call, Response<MyInformation> response) {
                // Re-enabled on every response, including errors, so the user can retry.
                submitView.setEnabled(true);
                progressButton.buttonFinished(getString(R.string.done));
                if (response.isSuccessful() && response.body() != null) {
                    // The server's returned values, not the submitted ones, are written to
                    // preferences and App, so the rest of the app sees what the server accepted.
                    AppUtils.saveTokenCount(response.body().getTokenCount(), EditProfileActivity.this);
                    String newName = response.body().getName();
                    String age = response.body().getAge();
                    int sex = (response.body().getSex());

                    PreferenceStore.putString(EditProfileActivity.this, "name", newName);
                    App.userName = newName;
                    PreferenceStore.putString(EditProfileActivity.this, "age", age);
                    App.userAge = age;
                    PreferenceStore.putInt(EditProfileActivity.this, sex, "sex");
                    App.userSex = sex;
                    Toast.makeText(EditProfileActivity.this, getString(R.string.profile_information_has_been_edited)
                            , Toast.LENGTH_SHORT).show();
                } else {
                    int code = response.code();
                    if (code == 405) {
                        // 405 shows the not-enough-ink dialog.
                        AppUtils.showNotEnoughMaterialDialog(EditProfileActivity.this, 0, 1, getString(R.string.not_enough_ink));
                    } else if (code == 406) {
                        try {
                            // 406 and 408 each show an informational dialog. Every button on them
                            // only dismisses the dialog.
                            SmallPrimaryDialog dialog = new SmallPrimaryDialog();
                            dialog.setDialogTypeIcon(R.drawable.bruno)
                                    .setTitle(getString(R.string.bruno))
                                    .setDescription(getString(R.string.message_id_spying))
                                    .setFillSecondaryButton(getString(R.string.i_has_got_that)
                                            , (View.OnClickListener) v -> dialog.dismiss()
                                    );
                            dialog.show(getSupportFragmentManager(), null);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (code == 408) {
                        try {
                            SmallPrimaryDialog dialog = new SmallPrimaryDialog();
                            dialog.setDialogTypeIcon(R.drawable.octopus)
                                    .setTitle(getString(R.string.octopus))
                                    .setDescription(
                                            getString(R.string.message_not_my_business)
                                    )
                                    .setPrimaryButton(
                                            getString(R.string.make_it_rain),
                                            (View.OnClickListener) v -> dialog.dismiss()
                                    )
                                    .setFillSecondaryButton(getString(R.string.never_mind)
                                            , (View.OnClickListener) v -> dialog.dismiss()
                                    );
                            dialog.show(getSupportFragmentManager(), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (code == 422) {
                        try {
                            // For 422, the server's own message at data.msg is shown when an error
                            // body exists; otherwise the name-limit text is used. A malformed body
                            // is caught and printed only.
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String msg = jObjError.getJSONObject("data").getString("msg");
                                Toast.makeText(EditProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(EditProfileActivity.this,
                                        getString(R.string.you_have_reached_max_name_limit),
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (code == 423) {
                        Toast.makeText(EditProfileActivity.this,
                                getString(R.string.you_have_reached_max_name_limit),
                                Toast.LENGTH_SHORT).show();
                    } else if (code == 420 && response.errorBody() != null) {
                        try {
                            // For 420, the body's data object gives the remaining suspension time,
                            // fine, balance and previous name. The error body string is read once,
                            // into the JSONObject.
                            JSONObject jObjError = new JSONObject(response.errorBody().string()).getJSONObject("data");
                            long remainingTime = jObjError.getLong("remainingTime");
                            int userFine = jObjError.getInt("userFine");
                            int availableToken = jObjError.getInt("availableToken");
                            String previousName = jObjError.getString("previousName");

                            // The field is reset to the previous name from the server, so the
                            // rejected name is not left in place.
                            nameEditText.setText(previousName);
                            // With a positive fine, the fine dialog is kept in bottomPaFineDialog
                            // for the "payFine" path. With no fine, a plain suspension dialog
                            // appears.
                            if (userFine > 0) {
                                bottomPaFineDialog = AppUtils.showSuspensionOrFineDialog
                                        (EditProfileActivity.this, true, remainingTime, userFine, availableToken);
                            } else {
                                AppUtils.showSuspensionDialog(remainingTime, EditProfileActivity.this);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (code == 438 && response.errorBody() != null) {
                        try {
                            // 438 always shows the fine dialog, using the remaining ban time.
                            JSONObject jObjError = new JSONObject(response.errorBody().string()).getJSONObject("data");
                            long remainingBanTime = jObjError.getLong("remainingBanTime");
                            int userFine = jObjError.getInt("userFine");
                            int availableToken = jObjError.getInt("availableToken");
                            bottomPaFineDialog = AppUtils.showSuspensionOrFineDialog
                                    (EditProfileActivity.this, true, remainingBanTime, userFine, availableToken);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (code == 440 && response.errorBody() != null) {
                        try {
                            // For 440, requiredToken is passed as the fine, with false and a time
                            // of 0, since this reply carries no suspension time.
                            JSONObject jObjError = new JSONObject(response.errorBody().string()).getJSONObject("data");
                            int userFine = jObjError.getInt("requiredToken");
                            int availableToken = jObjError.getInt("availableToken");
                            bottomPaFineDialog = AppUtils.showSuspensionOrFineDialog
                                    (EditProfileActivity.this, false, 0, userFine, availableToken);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any status not listed above falls through to a generic toast.
                        Toast.makeText(EditProfileActivity.this, getString(R.string.something_went_wrong)
                                , Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public final void onFailure(Call<MyInformation> call, Throwable t) {
                // A network failure restores the button in the same way a response does.
                submitView.setEnabled(true);
                progressButton.buttonFinished(getString(R.string.done));
                Toast.makeText(EditProfileActivity.this, getString(R.string.connection_error)
                        , Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Fetches the profile and fills the form from it: oldName, email, sex, age and ageTime. The
     * socket listener also calls it on every rejoin.
     */
    private void loadUserInformationFromDatabase() {
        RetrofitProvider.getRetrofit(EditProfileActivity.this).create(ChatService.class).getMyInformation().enqueue(new GuestPromptCallback(EditProfileActivity.this) {
            @Override
            public final void onResponse(Call<MyInformation> call, Response<MyInformation> response) {
                // Only a successful body reveals the form. Because onFailure is empty, a failed
                // load leaves the progress bar visible and the form hidden.
                if (response.isSuccessful() && response.body() != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                    completeEditUserInfoConstraintLayout.setVisibility(View.VISIBLE);
                    email = response.body().getEmail();
                    oldName = response.body().getName();
                    sex = response.body().getSex();
                    nameEditText.setText(oldName);
                    // Age arrives as a string. It is parsed for the 18-and-over check and also
                    // shown as is.
                    age = Integer.parseInt(response.body().getAge());
                    yourAgeTv.setText(response.body().getAge());
                    if (response.body().getBirthDate() != null && !response.body().getBirthDate().equals("")) {
                        String birthDate = response.body().getBirthDate();

                        // SimpleDateFormat.parse reads from the start of the text and ignores
                        // anything after the minutes, so a longer timestamp with seconds still
                        // parses.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                        long time;
                        try {
                            time = formatter.parse(birthDate).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                            // An unparsable date becomes 0, the epoch, before clamping.
                            time = 0L;
                        }
                        // The parsed value is passed through checkMaxAge before being stored.
                        ageTime = checkMaxAge(time);
                    } else {
                        // A missing or empty birth date clears ageTime, so the picker opens with
                        // no preset and the edit omits birthDate.
                        ageTime = null;
                    }

                    // Sex 0 leaves both buttons unchecked and their colours unchanged.
                    if (sex == 1) {
                        boyRadioButton.setChecked(true);
                        boyRadioButton.setTextColor(getResources().getColor(R.color.light_sky_blue));
                    } else if (sex == 2) {
                        girlRadioButton.setChecked(true);
                        girlRadioButton.setTextColor(getResources().getColor(R.color.light_sky_blue));
                    }
                }
            }

            @Override
            public final void onFailure(Call<MyInformation> call, Throwable t) {
            }
        });
    }

    /**
     * Returns the later of the given time and the moment 99 years before now. This means the
     * stored birth date is never more than 99 years in the past. Any later date, including 0 when
     * 0 falls inside the window, passes through unchanged.
     */
    private Long checkMaxAge(long birthDate) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -99);
        return Math.max(birthDate, cal.getTimeInMillis());
    }

    /**
     * Asks for confirmation. On yes, the label is disabled before any request so the delete cannot
     * be triggered twice. Accounts with an email then get an emailed code; the rest go straight to
     * checkVerificationCode.
     */
    private void deleteAccountClickMethod() {
        SmallPrimaryDialog dialog = new SmallPrimaryDialog();
        dialog.setDialogTypeIcon(R.drawable.ink_bottle_fade)
                .setTitle(getString(R.string.delete_account))
                .setDescription(
                        getString(R.string.are_you_sure_to_delete_account)
                )
                .setPrimaryButton(
                        getString(R.string.yes),
                        (View.OnClickListener) view -> {
                            deleteAccountTv.setClickable(false);
                            deleteAccountTv.setEnabled(false);
                            dialog.dismiss();
                            if (email != null && !email.equals("")) {
                                sendOTPForDeleteAccount();
                            } else {
                                checkVerificationCode();
                            }
                        }
                )
                .setFillSecondaryButton(getString(R.string.never_mind)
                        , (View.OnClickListener) view -> dialog.dismiss()
                );
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Asks the server to email a delete code. On success, starts the one-minute cooldown, saves
     * its start time and opens the code-entry sheet. A 405 reply falls back to
     * checkVerificationCode, and other failures re-enable the label.
     */
    private void sendOTPForDeleteAccount() {
        RetrofitProvider.getRetrofit(this).create(ChatService.class).requestDeleteAccountCode().enqueue(new Callback<ResponseBody>() {
            @Override
            public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    sendEmailCountDownTimer = new SendEmailCountDownTimer(60000, EditProfileActivity.this);
                    sendEmailCountDownTimer.start();
                    // The label shows the full minute at once rather than waiting for the timer to
                    // call onTick.
                    deleteAccountTv.setText(getString(R.string.delete_account) + " (" + "01:00" + ")");
                    // Saving the send time lets onCreate resume the cooldown if this screen is
                    // reopened within the minute.
                    PreferenceStore.putLong(EditProfileActivity.this, "sendEmailTimer", new Date().getTime());
                    OTPDeleteAccountBottomDialog bottomSheetFragment = new OTPDeleteAccountBottomDialog();
                    // Not cancelable, so the sheet closes only through its own controls.
                    bottomSheetFragment.setCancelable(false);
                    bottomSheetFragment.show(getSupportFragmentManager(), null);
                } else {
                    int code = response.code();
                    if (code == 405) {
                        checkVerificationCode();
                    } else {
                        // Any other status makes the label usable again so the user can retry.
                        deleteAccountTv.setClickable(true);
                        deleteAccountTv.setEnabled(true);
                        Toast.makeText(EditProfileActivity.this, getString(R.string.server_error_try_again)
                                , Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public final void onFailure(Call<ResponseBody> call, Throwable t) {
                deleteAccountTv.setClickable(true);
                deleteAccountTv.setEnabled(true);
                Toast.makeText(EditProfileActivity.this, getString(R.string.connection_error)
                        , Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void checkVerificationCode() {
        // The label is re-enabled first because this path starts no countdown to do it later.
        deleteAccountTv.setClickable(true);
        deleteAccountTv.setEnabled(true);
        JsonObject requestParams = new JsonObject();
        // fixed code sent when no emailed code is used
        requestParams.addProperty("code", "123456");
        // Posts the delete request. Success shows a toast and logs the account out. 405, 406 and
        // 422 get code-related toasts, and any other status a server error toast.
        RetrofitProvider.getRetrofit(EditProfileActivity.this).create(ChatService.class).deleteAccount(requestParams).enqueue(new Callback<ResponseBody>() {
            @Override
            public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Toast.makeText(EditProfileActivity.this, getString(R.string.your_account_names_been_deleted)
                            , Toast.LENGTH_SHORT).show();
                    // Logging out follows the success toast, and is the only outcome here that
                    // leaves the screen.
                    AccountLogout.logout(EditProfileActivity.this);
                } else {
                    int code = response.code();
                    if (code == 405) {
                        Toast.makeText(EditProfileActivity.this, getString(R.string.code_not_found)
                                , Toast.LENGTH_SHORT).show();
                    } else if (code == 406) {
                        Toast.makeText(EditProfileActivity.this, getString(R.string.code_is_not_valid)
                                , Toast.LENGTH_SHORT).show();
                    } else if (code == 422) {
                        Toast.makeText(EditProfileActivity.this, getString(R.string.code_is_not_valid)
                                , Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EditProfileActivity.this, getString(R.string.server_error_try_again)
                                , Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public final void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(EditProfileActivity.this, getString(R.string.connection_error)
                        , Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Intentionally left empty: this screen takes no action on the ad-charge button.
     */
    @Override
    public void onInkChargeWithAdButtonClicked() {
        //do nothing
    }

    /**
     * Handles the price dialog's button. The buttonType tag picks which dialog is involved. When
     * the balance is too low, that dialog closes and the not-enough-ink dialog opens. Otherwise
     * "changeName" posts the pending edit and "payFine" refreshes the balance. A null tag
     * dismisses ProfileFragment's static bottomDialog and shows a server error.
     */
    @Override
    public void onSpendTokenButtonClicked(String buttonType, int requiredTokenAmount, int availableToken) {

        if (buttonType != null) {
            // For example, a required amount of 5 with 3 available takes this branch for either
            // tag.
            if (availableToken < requiredTokenAmount) {
                if (buttonType.equals("changeName")) {
                    if (bottomDialog != null)
                        bottomDialog.dismiss();
                } else if (buttonType.equals("payFine")) {
                    if (bottomPaFineDialog != null)
                        bottomPaFineDialog.dismiss();
                }
                AppUtils.showNotEnoughMaterialDialog(EditProfileActivity.this, 0, 1
                        , getString(R.string.not_enough_ink));

            } else {
                if (buttonType.equals("changeName") && bottomDialog != null) {
                    bottomDialog.dismiss();
                    // Uses the newName and sex fields saved when the form was submitted.
                    editUserInformation(newName, sex);
                } else if (buttonType.equals("payFine") && bottomPaFineDialog != null) {
                    bottomPaFineDialog.dismiss();
                    // bottomPaFineDialog is still passed after being dismissed, along with this
                    // activity.
                    AppUtils.fetchAvailableTokens(EditProfileActivity.this, bottomPaFineDialog);
                }
            }
        } else {
            ProfileFragment.bottomDialog.dismiss();
            Toast.makeText(this, getString(R.string.server_error_try_again)
                    , Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTick(String time) {
        // Shows the timer's remaining-time text next to the label while the cooldown runs.
        deleteAccountTv.setText(getString(R.string.delete_account) + " (" + time + ")");
    }

    @Override
    public void onFinish() {
        // When the cooldown ends, the plain label returns and deletion can be requested again.
        deleteAccountTv.setText(getString(R.string.delete_account));
        deleteAccountTv.setClickable(true);
        deleteAccountTv.setEnabled(true);
    }

    @Override
    public void onPersianDatePickerChanged(long time) {
        // Keeps the chosen time for the edit request and shows the whole years since then, not the
        // date itself. The Gregorian handler below does the same.
        ageTime = time;
        age = AppUtils.yearsSince(time);
        yourAgeTv.setText(String.valueOf(age));
    }

    @Override
    public void onGregorianDatePickerChanged(long time) {
        ageTime = time;
        age = AppUtils.yearsSince(time);
        yourAgeTv.setText(String.valueOf(age));
    }

    @Override
    public void onSpinWheelMaterialButtonClicked() {

    }

    @Override
    public void onInkChargeWithSpendBlitClicked() {

    }

    // Bridges the switch-dispatch listeners and runnables call; the lambdas in onCreate call them too.
    public static void onBackButtonClick(EditProfileActivity activity, View view) {
        // The back arrow just closes the screen; nothing unsaved is kept.
        activity.finish();
    }

    public static void onBirthDateClicked(EditProfileActivity activity, View view) {
        // The Persian picker is used only when the app language is "fa". Both pickers get the
        // current ageTime, which may be null, and this activity as their listener.
        if (App.language.equals("fa")) {
            new PersianDatePickerDialog(activity, activity, activity.ageTime);
        } else {
            new GregorianDatePickerDialog(activity, activity, activity.ageTime);
        }
    }

    public static void onEditButtonClicked(EditProfileActivity activity, View view) {
        // Delegates to the instance method, which does all the validation.
        activity.editButtonClickMethod();
    }

    public static void onDismissDialogClicked(SmallPrimaryDialog dialog, View view) {
        // Closes the dialog it is given; the view argument is not used.
        dialog.dismiss();
    }

    /**
     * The socket's mejoined event, on the UI thread: keeps the new socket id and reloads the user.
     */
    public static void onSocketConnected(EditProfileActivity activity) {
        // The new socket id is kept in App before the profile is fetched again.
        App.socketId = activity.mSocket.id();
        activity.loadUserInformationFromDatabase();
    }

    /**
     * Named base of the getMyInformation callback; PopupOnClickListener (kind 0) reads the activity
     * through activity.
     */
    public abstract static class GuestPromptCallback implements Callback<MyInformation> {
        /**
         * Kept final, so the activity reference is fixed when the callback is built in
         * loadUserInformationFromDatabase.
         */
        public final EditProfileActivity activity;

        GuestPromptCallback(EditProfileActivity activity) {
            this.activity = activity;
        }
    }
}
