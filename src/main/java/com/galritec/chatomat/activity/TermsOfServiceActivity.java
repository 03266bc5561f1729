/*
 * Shows the terms of service screen in the app locale, and in portrait on every API level except
 * 26. Its back button closes it.
 */
package com.galritec.chatomat.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;

import app.util.AppInitializer;

public class TermsOfServiceActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppInitializer.setLocale(this, App.language);

        setContentView(R.layout.activity_terms_of_service);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ImageView backBtn = findViewById(R.id.contact_support_back_button);
        // The back click is handled by ScreenNavigationClickListener with selector 1 and this
        // activity as the target.
        backBtn.setOnClickListener(new ScreenNavigationClickListener(this, 1));
    }

    private void closeActivity(View view) {
        finish();
    }

    /**
     * Both static helpers call closeActivity, which finishes the given activity. The view argument
     * is not read.
     */
    public static void onBackClick(TermsOfServiceActivity activity, View view) {
        activity.closeActivity(view);
    }

    public static void closeFromButton(TermsOfServiceActivity activity, View view) {
        activity.closeActivity(view);
    }
}
