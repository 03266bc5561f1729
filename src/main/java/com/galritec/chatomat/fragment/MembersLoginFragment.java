/*
 * Lets a registered member sign in with a login identifier and password, and adds a captcha step
 * when the server asks for one. attemptLogin reads the fields and loginUser validates them.
 * loginUser then uses captchaFlag to choose whether to send at once, show LoginCaptchaDialog, or
 * show it and also request a renewed captcha; loginProcess sends loginMember and interprets the
 * reply. The captcha id, pass string and SVG from error replies are kept in fields and reused by
 * receiveData, which sends the typed captcha together with the identifier and password saved by
 * loginUser. On success the profile is written to PreferenceStore and App, and MainActivity
 * replaces the hosting activity.
 */
package com.galritec.chatomat.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.MainActivity;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.ForgotPasswordBottomDialog;
import com.galritec.chatomat.dialog.LoginCaptchaDialog;
import com.galritec.chatomat.model.ProgressButton;
import com.galritec.chatomat.model.User;

import app.api.ChatService;
import app.api.RetrofitProvider;

import device.DeviceIdProvider;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import org.json.JSONObject;

import app.prefs.PreferenceStore;

import com.google.gson.JsonObject;

import com.galritec.chatomat.activity.AppToastUtils;

import app.util.AppInitializer;

public class MembersLoginFragment extends Fragment {


    public ProgressButton progressButton;
    public EditText nameEditText, passwordEditText;
    public View loginButton;
    public TextView forgetPasswordTv;
    public TextView progressButtonTextView;
    public Context context = null;

    /**
     * Captcha dialog created at a login tap while captchaFlag is non-zero; it stays null until
     * then, and the response handlers dismiss it when present.
     */
    public LoginCaptchaDialog loginCaptcha;

    /**
     * Captcha data from the last 400 or 431 reply; the id and pass string are sent back unchanged
     * together with the user's answer.
     */
    public String userCaptchaDataId;

    public String userCaptchaPassString;

    public String captchaSvgData;

    //0 -> No   1 -> Yes   2 -> Renew
    public int captchaFlag = 0;

    /**
     * Identifier and password of the last login tap that passed validation, kept so receiveData
     * can resend them once the captcha is answered.
     */
    public String userIdentifier;
    public String userPassword;


    /**
     * Host activity between onAttach and onDetach; in this class it is only read when choosing
     * context in onCreateView.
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

        View rootView = inflater.inflate(R.layout.fragment_members_login, container, false);

        nameEditText = rootView.findViewById(R.id.member_login_page_nameEditText);
        passwordEditText = rootView.findViewById(R.id.member_login_page_passwordEditText);
        forgetPasswordTv = rootView.findViewById(R.id.member_login_page_forgetPasswordTv);

        // بررسی زبان و تنظیم جهت EditText
        if (App.language.equals("en")) {

            // English keeps the password text at START; other languages get a watcher that sets
            // END while the field is empty and START once it has text, so typing the first
            // character flips the alignment and clearing the field flips it back.
            passwordEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        } else {

            // اضافه کردن TextWatcher برای پردازش ورودی
            passwordEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // بررسی ورودی: اگر ورودی خالی است، gravity را به end تغییر دهید
                    if (s.toString().length() == 0) {
                        passwordEditText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    } else {
                        // در غیر این صورت، gravity را به start بازگردانید
                        passwordEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {


                }
            });

        }

        loginButton = rootView.findViewById(R.id.progressLoginButton); // پیدا کردن View والد
        // Searched under loginButton rather than rootView, so the label found is the one inside
        // this button's layout.
        progressButtonTextView = loginButton.findViewById(R.id.registerProgressButton); // ترک برای تغییر متن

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
        progressButton = new ProgressButton(context, loginButton);

        // تنظیم کلیک روی دکمه
        loginButton.setOnClickListener(v -> attemptLogin(v));

        // تنظیم کلیک در TextView
        forgetPasswordTv.setOnClickListener(v -> openForgotPassword(v));

        return rootView;
    }

    private void attemptLogin(View v) {

        try {

            // Only the identifier is trimmed; the password is sent exactly as typed, spaces
            // included.
            String username = nameEditText.getText().toString().trim();
            String userPassword = passwordEditText.getText().toString();
            loginUser(username, userPassword);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loginUser(String username, String userPassword) {

        // بررسی خالی بودن ورودی‌ها
        if (username.isEmpty()) {

            // The identifier is checked before the password, and each failure returns with a long
            // toast before any field or flag changes.
            AppToastUtils.showToast(context, R.string.login_enter_username, context, Toast.LENGTH_LONG);

            return;

        } else if (userPassword.isEmpty()) {

            AppToastUtils.showToast(context, R.string.write_your_password, context, Toast.LENGTH_LONG);

            return;

        }

        // Saved before the captcha branch so receiveData can resend them when the dialog's answer
        // arrives.
        userIdentifier = username;
        this.userPassword = userPassword;

        // Flag 0 sends at once with null captcha fields; flag 1 only opens the dialog with the
        // stored SVG, and the request goes out when receiveData gets the answer.
        if (captchaFlag == 0) {

            loginProcess(username, userPassword, null, null, null);

        } else if (captchaFlag == 1) {

            loginCaptcha = new LoginCaptchaDialog();
            loginCaptcha.setSvgCaptcha(captchaSvgData);
            loginCaptcha.show(((FragmentActivity) context).getSupportFragmentManager(), null);

        } else {

            // Any other value, 2 after a failed captcha round or higher, opens the dialog and also
            // sends a request with captchaCode "renewcaptcha" and the previous id and pass string;
            // its 400 reply then puts a fresh image into the open dialog.
            loginCaptcha = new LoginCaptchaDialog();
            loginCaptcha.setSvgCaptcha(captchaSvgData);
            loginCaptcha.show(((FragmentActivity) context).getSupportFragmentManager(), null);


            loginProcess(username, userPassword, userCaptchaDataId, userCaptchaPassString, "renewcaptcha");

        }

    }


    /*****************************************

     این متد برای ورود کاربر عضو به برنامه میباشد

     ****************************************/
    private void loginProcess(String username, String userPassword, String captchaDataId,
                              String captchaPassString, String captchaCode) {


        //دریافت دستگاه منحصر به فرد کاربر
        String deviceId = DeviceIdProvider.getDeviceId(context);

        // Disabled before sending; every response branch and onFailure re-enable it.
        loginButton.setEnabled(false);
        progressButton.buttonActivated(context.getString(R.string.waiting));

        // ایجاد JSON Object با استفاده از JSONRequest
        JsonObject jsonRequest = new JsonObject();
        jsonRequest.addProperty("loginIdentifier", username);
        jsonRequest.addProperty("password", userPassword);

        // With captchaFlag 0 these three values are null, and Gson's addProperty stores them as
        // JSON null entries rather than leaving the keys out.
        jsonRequest.addProperty("captchaDataId", captchaDataId);
        jsonRequest.addProperty("captchaPassString", captchaPassString);
        jsonRequest.addProperty("captchaCode", captchaCode);

        //ارسال به سرور

        ChatService chatService = RetrofitProvider.getRetrofit(context).create(ChatService.class);
        Call<User> call = chatService.loginMember(deviceId, jsonRequest);

        //در یافت از سرور
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                // Success needs response.isSuccessful() to be true and a non-null body. Otherwise the code
                // falls through to the status checks below, even when response.isSuccessful() was true.
                if (response.isSuccessful()) {

                    // کاربر با نام کاربری  و رمز را قبول کرده است
                    if (response.body() != null) {

                        //ذخیره اطلاعات کاربر

                        String token = response.body().getToken();
                        // Members also receive image URLs in addition to the guest fields;
                        // profileImagePosition is written as -2 together with them.
                        String userId = response.body().getId();
                        String userName = response.body().getName();
                        String userAge = response.body().getAge();
                        int userSex = response.body().getSex();
                        String userImageUrl = response.body().getImageUrl();
                        String userThumbImageUrl = response.body().getThumbImageUrl();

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

                        PreferenceStore.putString(context, "imageUrl", userImageUrl);
                        App.imageUrl = userImageUrl;

                        PreferenceStore.putString(context, "thumbImageUrl", userThumbImageUrl);

                        PreferenceStore.putInt(context, -2, "profileImagePosition");

                        loginButton.setEnabled(true);
                        progressButton.buttonFinished(context.getString(R.string.login));

                        // When a captcha dialog exists it is dismissed and captchaFlag goes back
                        // to 0, so the next login starts without a captcha.
                        if (loginCaptcha != null) {

                            loginCaptcha.dismiss();

                            captchaFlag = 0;
                        }

                        // The reply is asynchronous, so the fragment may have been detached; in
                        // that case only a toast is shown, while the saved session stays in
                        // PreferenceStore and App.
                        if (context != null && isAdded()) {

                            // ارسال کاربر به صفحه اصلی
                            startActivity(new Intent(context, MainActivity.class));
                            requireActivity().finish();

                        } else {

                            Toast.makeText(context, R.string.something_went_wrong_toast, Toast.LENGTH_SHORT).show();

                        }

                        return;

                    }

                }

                // A 400 carries data.status and a fresh captcha, which replaces the stored id,
                // pass string and SVG, and captchaFlag becomes 1 so the next tap opens the dialog.
                // For example, a first failed login with flag 0 only shows the captcha_required
                // toast, while flag 1 with status 11 shows wrong_captcha in the open dialog and
                // swaps its image.
                if (response.code() == 400 && response.errorBody() != null) {

                    try {

                        JSONObject jsonObject1 = new JSONObject(response.errorBody().string());
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                        int status = jsonObject2.getInt("status");

                        JSONObject jsonObject3 = jsonObject2.getJSONObject("captcha");
                        userCaptchaDataId = jsonObject3.getString("captchaDataId");
                        userCaptchaPassString = jsonObject3.getString("captchaPassString");
                        captchaSvgData = jsonObject3.getString("captchaSvgData");


                        // With a non-zero flag the error and the new image go to loginCaptcha;
                        // with flag 0 a toast asks for a captcha instead.
                        if (captchaFlag != 0) {

                            if (status == 11 && captchaFlag == 1) {

                                loginCaptcha.errorCode(getString(R.string.wrong_captcha));

                            }

                            /**************************
                             * تغییر شکل کتچا در گفت و گو
                             **************************/
                            loginCaptcha.changeCaptchaImage(captchaSvgData);


                        } else {

                            Toast.makeText(context, R.string.captcha_required, Toast.LENGTH_LONG).show();

                        }

                        captchaFlag = 1;

                        loginButton.setEnabled(true);
                        progressButton.buttonFinished(context.getString(R.string.login));

                    } catch (Exception e) {

                        Toast.makeText(context, R.string.something_went_wrong_toast, Toast.LENGTH_SHORT).show();

                        e.printStackTrace();

                        loginButton.setEnabled(true);
                        progressButton.buttonFinished(context.getString(R.string.login));
                    }

                } else if (response.code() == 431 && response.errorBody() != null) {

                    // For 431 the body may hold data with a renewed captcha; if it does, it is
                    // stored and captchaFlag is set to 1. The dialog is closed either way, so the
                    // user taps login again to see the new image.
                    try {

                        JSONObject jsonObject = new JSONObject(response.errorBody().string());

                        if (jsonObject.has("data")) {

                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                            jsonObject1.getInt("status");

                            JSONObject jsonObject2 = jsonObject1.getJSONObject("captcha");
                            userCaptchaDataId = jsonObject2.getString("captchaDataId");
                            userCaptchaPassString = jsonObject2.getString("captchaPassString");
                            captchaSvgData = jsonObject2.getString("captchaSvgData");
                            captchaFlag = 1;

                        }

                        if (loginCaptcha != null) {
                            loginCaptcha.dismiss();
                        }

                        Toast.makeText(context, R.string.invalid_login_captcha_renewed, Toast.LENGTH_LONG).show();

                        loginButton.setEnabled(true);
                        progressButton.buttonFinished(context.getString(R.string.login));

                    } catch (Exception e) {

                        Toast.makeText(context, R.string.something_went_wrong_toast, Toast.LENGTH_SHORT).show();

                        e.printStackTrace();

                        loginButton.setEnabled(true);
                        progressButton.buttonFinished(context.getString(R.string.login));
                    }

                } else {

                    // Any other reply closes an open dialog and doubles captchaFlag: 0 stays 0, 1
                    // becomes 2 and 2 becomes 4, and values above 1 take the renew branch in
                    // loginUser on the next tap.
                    if (loginCaptcha != null) {
                        loginCaptcha.dismiss();
                        captchaFlag *= 2;
                    }

                    Toast.makeText(context, R.string.couldnt_login, Toast.LENGTH_SHORT).show();

                    loginButton.setEnabled(true);
                    progressButton.buttonFinished(context.getString(R.string.login));

                }

            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // A connection failure leaves captchaFlag and the stored captcha unchanged, so the
                // next tap follows the same branch as before.
                if (loginCaptcha != null) {
                    loginCaptcha.dismiss();
                }

                Toast.makeText(context, R.string.server_connection_failed, Toast.LENGTH_SHORT).show();

                loginButton.setEnabled(true);
                progressButton.buttonFinished(context.getString(R.string.login));

            }
        });

    }


    private void openForgotPassword(View v) {

        forgetPasswordClickMethod();

    }


    /*******************************************
     * دیالگ دریافت ایمیل برای بازنشانی
     * رمز عبور از طرف کاربر
     * ******************************************/
    private void forgetPasswordClickMethod() {

        final ForgotPasswordBottomDialog dialog = new ForgotPasswordBottomDialog();
        // The forgot-password flow runs entirely in ForgotPasswordBottomDialog; nothing is passed
        // to it or read back here.
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);

    }


    // تابع دریافت داده‌ها
    public void receiveData(String correctCaptcha) {
        // Entry point for the captcha answer: resends with the identifier and password saved in
        // loginUser and the captcha id and pass string from the last error reply.
        loginProcess(userIdentifier, userPassword, userCaptchaDataId, userCaptchaPassString, correctCaptcha);
    }
}
