package com.galritec.chatomat.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.util.AppInitializer;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.fragment.SignupEmailFragment;
import com.galritec.chatomat.fragment.SignupPasswordFragment;
import com.galritec.chatomat.fragment.SignupUsernameFragment;

/**
 * Member sign-up wizard: username (in login_layout, tag "signUsername"), then e-mail (replaces it,
 * tag "signEmail"), then password (in signup_fragment_container, which holds login_layout). The
 * password step finishes this screen on success, or hands an error back through onDataPass to the
 * step that must fix it.
 */
public class SignUpActivity extends AppCompatActivity implements SignupPasswordFragment.DataPassListener {
    public ImageView backButton;
    public View loginLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.setLocale(this, App.language);
        setContentView(R.layout.activity_sign_up);
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(1);
        }

        backButton = findViewById(R.id.signup_back_button);
        loginLayout = findViewById(R.id.login_layout);
        backButton.setOnClickListener(new ResetOrEditClickListener(this, 1));

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.login_layout, new SignupUsernameFragment(), "signUsername")
                    .commit();
        }
        // The password step is drawn over login_layout, which is hidden while it is shown.
        fragmentManager.addOnBackStackChangedListener(() -> loginLayout.setVisibility(
                fragmentManager.findFragmentById(R.id.signup_fragment_container) == null ? View.VISIBLE : View.GONE));
    }

    /**
     * Gives the error text to the step found by tag ("signEmail" or "signUsername"); that step
     * shows it when its view is created again after the password step pops the back stack.
     */
    @Override
    public void onDataPass(String data, String identifier) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(identifier);
        if (fragment instanceof SignupEmailFragment) {
            ((SignupEmailFragment) fragment).receiveData(data);
        } else if (fragment instanceof SignupUsernameFragment) {
            ((SignupUsernameFragment) fragment).receiveData(data);
        }
    }

    /**
     * Static bridge used by ResetOrEditClickListener case 1: closes the wizard.
     */
    public static void onBackClicked(SignUpActivity activity, View view) {
        activity.finish();
    }
}
