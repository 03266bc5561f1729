/*
 * Shows the guest sign-up form, checks the name, birth date and sex the user enters, and registers
 * the guest through the loginGuest call of ChatService. A tap on the register button runs
 * submitRegistration. That calls registerUser, which validates the input and shows the terms
 * dialog while the terms are not yet accepted. registerUser then calls registerLawAbidingUser,
 * which builds the JSON body and handles the server reply asynchronously. The date picker
 * callbacks fill ageTime and age, and the radio group fills sex; the validation step reads these
 * fields. On status 201 the returned token and profile are written to both PreferenceStore and the
 * static App fields, then MainActivity is started and the hosting activity is finished.
 */
package com.galritec.chatomat.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.AppSocketOrToastRunnable;
import com.galritec.chatomat.activity.IncomingMessageRunnable;
import com.galritec.chatomat.activity.MainActivity;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.GregorianDatePickerDialog;
import com.galritec.chatomat.dialog.PersianDatePickerDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.TermsOfServiceDialog;
import com.galritec.chatomat.model.ProgressButton;
import com.galritec.chatomat.model.User;

import app.api.ChatService;
import app.api.RetrofitProvider;

import device.DeviceIdProvider;

import app.dispatch.ActionRunnable;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import app.prefs.PreferenceStore;

import com.google.gson.JsonObject;

import com.galritec.chatomat.activity.AppToastUtils;

import app.util.AppInitializer;
import app.util.AppUtils;

public class GuestLoginFragment extends Fragment
        implements PersianDatePickerDialog.PersianDateListener, GregorianDatePickerDialog.GregorianDateListener {

    /**
     * Wraps registerButton so its label and busy state can be switched; each response branch and
     * the terms dialog's close button call buttonFinished so the user can tap again.
     */
    public ProgressButton progressButton;
    public EditText nameEditText;
    public TextView yourAgeTv;
    public RadioButton boyRadioButton, girlRadioButton;
    public View registerButton;
    public TextView progressButtonTextView;
    public RadioGroup radioGroup;

    public Context context = null;

    /**
     * Birth date in epoch milliseconds from the last date picker callback, or null until one
     * fires; it is also handed to the pickers whenever they are opened again.
     */
    public Long ageTime = null;
    /**
     * Whole years since ageTime as returned by AppUtils.yearsSince; it stays 0 until a date is
     * picked, so the under-18 check in registerUser also blocks sending when no date was chosen.
     */
    public int age = 0;
    public int sex = 0; // پسر : 1    دختر : 2
    /**
     * Host activity held between onAttach and onDetach; the 405 dialog and the terms dialog take
     * their FragmentManager from it.
     */
    private FragmentActivity activityContext;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // وقتی Fragment به Activity متصل می‌شود، Context را ذخیره کنید
        activityContext = (FragmentActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // وقتی Fragment جدا می‌شود، Context را پاک کنید
        activityContext = null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The locale is applied before inflating, so the layout and the strings read below use
        // App.language.
        AppInitializer.setLocale(getContext(), App.language);

        View rootView = inflater.inflate(R.layout.fragment_guest_login, container, false);

        nameEditText = rootView.findViewById(R.id.guest_page_nameEditText);
        yourAgeTv = rootView.findViewById(R.id.guest_page_yourAgeTV);

        registerButton = rootView.findViewById(R.id.progressLoginButton); // پیدا کردن View والد
        // Searched under registerButton rather than rootView, so the label found is the one inside
        // this button's layout.
        progressButtonTextView = registerButton.findViewById(R.id.registerProgressButton); // ترک برای تغییر متن

        radioGroup = rootView.findViewById(R.id.guest_page_radioGroup);
        boyRadioButton = rootView.findViewById(R.id.guest_page_boyRadioButton);
        girlRadioButton = rootView.findViewById(R.id.guest_page_girlRadioButton);

        // بررسی کنید که آیا Context ذخیره شده موجود است
        if (activityContext != null) {
            // onAttach runs before onCreateView, so the stored activity is normally present;
            // requireActivity is the fallback and throws if the fragment is not attached.
            context = activityContext;
        } else {
            // اگر در دسترس نبود، مطمئن شوید که Fragment به Activity متصل است
            context = requireActivity();
        }

        progressButtonTextView.setText(context.getString(R.string.login));

        // ایجاد یک نمونه جدید از ProgressButton
        progressButton = new ProgressButton(context, registerButton);

        // تنظیم کلیک در TextView سن
        yourAgeTv.setOnClickListener(v -> openBirthDatePicker(v));

        // تنظیم کلیک روی دکمه
        registerButton.setOnClickListener(v -> submitRegistration(v));

        // Keeps sex in step with the checked button: boy gives 1 and girl gives 2, the checked one
        // gets checkedTextColor and the other goes back to secondaryTextColor; if neither is
        // checked, sex keeps its previous value.
        radioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {

            if (boyRadioButton.isChecked()) {

                boyRadioButton.setTextColor(context.getResources().getColor(R.color.checkedTextColor));
                girlRadioButton.setTextColor(context.getResources().getColor(R.color.secondaryTextColor));
                sex = 1;
            } else if (girlRadioButton.isChecked()) {
                girlRadioButton.setTextColor(context.getResources().getColor(R.color.checkedTextColor));
                boyRadioButton.setTextColor(context.getResources().getColor(R.color.secondaryTextColor));
                sex = 2;
            }

        });

        return rootView;
    }

    private void openBirthDatePicker(View v) {
        // Only "fa" gets the Persian picker, every other language the Gregorian one; both report
        // back through the listener interfaces this fragment implements, and the new dialog object
        // is not stored.
        if (App.language.equals("fa")) {
            // باز کردن Persian Date Picker
            new PersianDatePickerDialog(context, this, ageTime);
        } else {
            // باز کردن Gregorian Date Picker
            new GregorianDatePickerDialog(context, this, ageTime);
        }
    }


    @Override
    public void onPersianDatePickerChanged(long timeInMillis) {

        // Storing the millis here is what later lets registerLawAbidingUser format the birth date;
        // the age written into yourAgeTv is the same value registerUser compares with 18.
        ageTime = timeInMillis;

        age = AppUtils.yearsSince(ageTime);

        yourAgeTv.setText(String.valueOf(age));

    }

    @Override
    public void onGregorianDatePickerChanged(long timeInMillis) {

        // Same handling as the Persian callback, so whichever picker was used, ageTime, age and
        // the label end in the same state.
        ageTime = timeInMillis;

        age = AppUtils.yearsSince(ageTime);

        yourAgeTv.setText(String.valueOf(age));

    }


    /**
     * منطق مربوط به کلیک دکمه ورود به چت روم.
     *
     * @param v View دکمه کلیک شده.
     */
    private void submitRegistration(View v) {
        try {

            // The name is trimmed before validation, so "  Ali  " is checked and sent as "Ali";
            // any exception while reading the field or starting the request is printed and not
            // rethrown.
            String username = nameEditText.getText().toString().trim();
            registerUser(username, sex);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // -----------------------------------> Function For Entering the username and Age and sex
    private void registerLawAbidingUser(String username, int sex) {

        //دریافت دستگاه منحصر به فرد کاربر
        String deviceId = DeviceIdProvider.getDeviceId(context);

        // فرمت مورد نظر برای تاریخ (مثال: "yyyy-MM-dd")
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        // تبدیل زمان به تاریخ و نمایش در قالب مورد نظر
        String formattedDate = simpleDateFormat.format(new Date(ageTime));


        // By the time this runs, registerUser has required age of at least 18, so ageTime was set
        // and new Date(ageTime) above cannot unbox null. The date was formatted with
        // Locale.ENGLISH, so its text does not follow the app language; a picked 14 May 1990
        // becomes "1990-05-14".
        JsonObject jsonRequest = new JsonObject();
        jsonRequest.addProperty("name", username);
        jsonRequest.addProperty("birthDate", formattedDate);
        // PreferenceStore.putInt below takes the value first and the key second.
        jsonRequest.addProperty("sex", sex);

        //ارسال به سرور
        ChatService chatService = RetrofitProvider.getRetrofit(context).create(ChatService.class);
        // The device id travels as a separate argument of loginGuest, not in the body; the request
        // is asynchronous and the button stays disabled with the waiting label until a branch
        // below calls buttonFinished.
        Call<User> call = chatService.loginGuest(deviceId, jsonRequest);

        //در یافت از سرور
        call.enqueue(new LoginCallback(this) {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                try {

                    // The reply can arrive after the user has left the screen; without this check
                    // requireActivity and startActivity below would throw on a detached fragment.
                    if (!isAdded()) {
                        return;
                    }

                    //سرور اطلاعات کاربر را قبول کرده است
                    if (response.code() == 201) {

                        // Status 201 is the only success case; the button is reset before the body
                        // is read, so a 201 with an empty body just leaves the user on the form.
                        registerButton.setEnabled(true);
                        progressButton.buttonFinished(context.getString(R.string.login));

                        if (response.body() != null) {

                            // Each returned value is saved twice: in PreferenceStore, which
                            // persists it, and in the static App fields used by the running
                            // process.
                            String token = response.body().getToken();
                            String userId = response.body().getId();
                            String userName = response.body().getName();
                            String userAge = response.body().getAge();
                            int userSex = response.body().getSex();


                            //ذخیره اطلاعات کاربر
                            PreferenceStore.putString(context, "token", token);
                            App.authToken = token;

                            PreferenceStore.putString(context, "userId", userId);
                            App.userId = userId;

                            PreferenceStore.putString(context, "name", userName);
                            App.userName = userName;

                            PreferenceStore.putString(context, "age", userAge);
                            App.userAge = userAge;

                            PreferenceStore.putInt(context, userSex, "sex");
                            App.userSex = userSex;

                            //ثبتِ زمان ثبت نام کاربر
                            // دریافت زمان فعلی به صورت تاریخ و زمان
                            Date currentDate = new Date();
                            // تبدیل زمان فعلی به میلی‌ثانیه و ذخیره آن
                            long currentTimeMillis = currentDate.getTime();
                            // The moment of registration is stored as epoch milliseconds under
                            // UserRegisterTime.
                            PreferenceStore.putLong(context, "UserRegisterTime", currentTimeMillis);

                            // ارسال کاربر به صفحه اصلی
                            startActivity(new Intent(context, MainActivity.class));
                            // Finishing the hosting activity after starting MainActivity removes
                            // the login screen from the back stack, so Back does not return here.
                            requireActivity().finish();
                        }

                    } else if (response.code() == 422 && response.errorBody() != null) {

                        registerButton.setEnabled(true);
                        progressButton.buttonFinished(context.getString(R.string.login));

                        try {

                            // For 422 the error body is parsed as JSON and data.msg is shown
                            // through IncomingMessageRunnable with type 2 on the UI thread; a body
                            // without data or msg throws a JSONException that is only printed.
                            JSONObject jsonObject1 = new JSONObject(response.errorBody().string());
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                            String message = jsonObject2.getString("msg");

                            requireActivity().runOnUiThread(new IncomingMessageRunnable(this, message ,2));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (response.code() == 420 && response.errorBody() != null) {

                        registerButton.setEnabled(true);
                        progressButton.buttonFinished(context.getString(R.string.login));

                        try {

                            // For 420 data.remainingTime is read as a long and handed to
                            // showSuspensionDialog; if parsing fails the exception is printed and
                            // no dialog appears.
                            JSONObject jsonObject1 = new JSONObject(response.errorBody().string());
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                            long remainingTime = jsonObject2.getLong("remainingTime");

                            //نمایش دیالگ اعلام محرومیت
                            AppUtils.showSuspensionDialog(remainingTime, context);

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    } else if (response.code() == 405) {

                        registerButton.setEnabled(true);
                        progressButton.buttonFinished(context.getString(R.string.login));
                        try {

                            // Status 405 gets a fixed blocked-registration dialog whose single OK
                            // button dismisses it; activityContext is set here because isAdded was
                            // checked at the top of onResponse.
                            final SmallPrimaryDialog dialog = new SmallPrimaryDialog();
                            dialog.setDialogTypeIcon(R.drawable.ic_dialog_alert)
                                    .setTitle(context.getString(R.string.blocked_registration_title))
                                    .setDescription(context.getString(R.string.blocked_registration_description))
                                    .setFillSecondaryButton(context.getString(R.string.ok),
                                            v -> dialog.dismiss()
                                    );

                            dialog.show(activityContext.getSupportFragmentManager(), null);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {

                        registerButton.setEnabled(true);
                        progressButton.buttonFinished(context.getString(R.string.login));

                        // Any other status, and a 422 or 420 without an error body, ends here with
                        // AppSocketOrToastRunnable given this callback and code 1.
                        requireActivity().runOnUiThread(new AppSocketOrToastRunnable(this, 1));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

                // A network or conversion failure resets the button and runs ActionRunnable with
                // code 1, but only while the fragment is still attached.
                if (isAdded()) {

                    registerButton.setEnabled(true);
                    progressButton.buttonFinished(context.getString(R.string.login));
                    requireActivity().runOnUiThread(new ActionRunnable(this,1));
                }
            }
        });
    }

    /*****************************************

     این متد برای ثبت نام کاربر ساده می باشد

     ****************************************/
    private void registerUser(String username, int sex) {

        // بررسی خالی بودن ورودی‌ها
        if (username.isEmpty()) {

            // Checks run in this order and stop at the first failure with a short toast: empty
            // name, fewer than 3 or more than 11 characters, empty age label, age below 18, no sex
            // chosen; "Al" stops at the minimum-length toast and a 12-character name at the
            // maximum one.
            AppToastUtils.showToast(context, R.string.write_your_name, context, Toast.LENGTH_SHORT);

            return;

        }

        // بررسی تعداد کاراکتر
        if (username.length() < 3) {

            AppToastUtils.showToast(context, R.string.min_username_length, context, Toast.LENGTH_SHORT);

            return;
        }

        // بررسی تعداد کاراکتر
        if (username.length() > 11) {

            AppToastUtils.showToast(context, R.string.max_username_length, context, Toast.LENGTH_SHORT);

            return;
        }

        // Empty label text is taken to mean no date was picked.
        if (yourAgeTv.getText().toString().isEmpty()) {

            AppToastUtils.showToast(context, R.string.write_your_age, context, Toast.LENGTH_SHORT);

            return;
        }

        if (age < 18) {

            AppToastUtils.showToast(context, R.string.min_age_18, context, Toast.LENGTH_SHORT);

            return;
        }

        if (sex == 0) {

            AppToastUtils.showToast(context, R.string.write_your_sex, context, Toast.LENGTH_SHORT);
            return;

        }


        // Terms acceptance is kept as an int: -1 sends the user through TermsOfServiceDialog
        // first, and accepting writes 1 so later taps go straight to the request; closing only
        // restores the button and sends nothing.
        if (PreferenceStore.getInt(context, "acceptAppTerms") == -1) {


            TermsOfServiceDialog dialog = new TermsOfServiceDialog();
            dialog.setTitle(context.getString(R.string.terms_of_service_title))
                    .setContent(R.string.app_terms_content)
                    .acceptButton(v -> {
                        // ذخیره تنظیمات
                        PreferenceStore.putInt(context, 1, "acceptAppTerms");
                        registerButton.setEnabled(false);
                        progressButton.buttonActivated(context.getString(R.string.waiting));
                        registerLawAbidingUser(username, sex);
                        dialog.dismiss();
                    })
                    .closeButton(v -> {
                        registerButton.setEnabled(true);
                        progressButton.buttonFinished(context.getString(R.string.login));
                        dialog.dismiss();
                    });

            dialog.show(activityContext.getSupportFragmentManager(), null);


        } else {
            // The button is disabled before the request so a second tap cannot start a parallel
            // registration while the first is pending.
            registerButton.setEnabled(false);
            progressButton.buttonActivated(context.getString(R.string.waiting));
            registerLawAbidingUser(username, sex);

        }



    }

    /**
     * Named base of the loginGuest callback; ActionRunnable, AppSocketOrToastRunnable and
     * IncomingMessageRunnable read the fragment through this$0 or fragment.
     */
    public abstract static class LoginCallback implements Callback<User> {
        public final GuestLoginFragment fragment;

        LoginCallback(GuestLoginFragment owner) {
            this.fragment = owner;
        }
    }

    /**
     * Static entry point that runs the same submit path as a tap on the register button for the
     * given fragment.
     */
    public static void onButtonClick(GuestLoginFragment fragment, View v) {
        fragment.submitRegistration(v);
    }
}
