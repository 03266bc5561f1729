package com.galritec.chatomat.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.AppInitializer;

import com.galritec.chatomat.R;
import com.galritec.chatomat.adapter.LoginViewPagerAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.ChangeLanguageBottomDialog;
import com.galritec.chatomat.dialog.LoginCaptchaDialog;
import com.galritec.chatomat.fragment.GuestLoginFragment;
import com.galritec.chatomat.fragment.MembersLoginFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Login screen, opened by MainActivity when no token is stored. Two tabs hold the guest and the
 * member login; both start MainActivity and finish this screen on success. The root view is
 * login_layout, the container the sign-up fragments replace into.
 */
public class LoginActivity extends AppCompatActivity implements ChangeLanguageBottomDialog.LanguageChangeListener,
        LoginCaptchaDialog.CaptchaListener {
    public ViewPager loginViewPager;
    public TabLayout loginTabLayout;
    public View changeLanguageBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.setLocale(this, App.language);
        setContentView(R.layout.activity_login);
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(1);
        }

        loginViewPager = findViewById(R.id.login_view_pager);
        loginTabLayout = findViewById(R.id.login_tab_layout);
        changeLanguageBtn = findViewById(R.id.login_change_language_btn);

        LoginViewPagerAdapter adapter = new LoginViewPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        adapter.addToList(new GuestLoginFragment(), getString(R.string.login_tab_guest));
        adapter.addToList(new MembersLoginFragment(), getString(R.string.login_tab_member));
        loginViewPager.setAdapter(adapter);
        loginTabLayout.setupWithViewPager(loginViewPager);

        changeLanguageBtn.setOnClickListener(new StaticHandlerClickListener(this, 0));
    }

    /**
     * Static bridge used by StaticHandlerClickListener case 0: opens the language sheet.
     */
    public static void onChangeLanguageClicked(LoginActivity activity, View view) {
        new ChangeLanguageBottomDialog().show(activity.getSupportFragmentManager(), null);
    }

    /**
     * The sheet has already stored and applied the new language, so the screen is opened again to
     * show it.
     */
    @Override
    public void onLanguageChanged() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        startActivity(getIntent());
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The captcha sheet's answer goes to the member tab, which sends the login again with it.
     */
    @Override
    public void onLoginButtonClicked(String captcha) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MembersLoginFragment) {
                ((MembersLoginFragment) fragment).receiveData(captcha);
            }
        }
    }

    /**
     * "renewcaptcha" is the code the member tab sends to ask the server for a new image.
     */
    @Override
    public void onReloadCaptchaButtonClicked() {
        onLoginButtonClicked("renewcaptcha");
    }
}
