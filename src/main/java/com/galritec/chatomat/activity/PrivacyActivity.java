package com.galritec.chatomat.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppInitializer;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;

/**
 * Static privacy-policy page, opened from the profile screen.
 */
public class PrivacyActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppInitializer.setLocale(this, App.language);
        setContentView(R.layout.activity_privacy);
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(1);
        }
        ((ImageView) findViewById(R.id.backArrow)).setOnClickListener(new PrivacyOrOfferWallClickListener(this, 0));
    }

    /**
     * Static bridge used by PrivacyOrOfferWallClickListener case 0. Its only effect is to close
     * this screen.
     */
    public static void onBackClicked(PrivacyActivity privacy, View view) {
        privacy.finish();
    }
}
