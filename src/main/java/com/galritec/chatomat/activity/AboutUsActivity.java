/*
 * Shows a static about screen in the app's saved language and closes when the back arrow is
 * tapped, the tap going through the static onBackClick to the private finishActivity.
 */
package com.galritec.chatomat.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppInitializer;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;

public class AboutUsActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        // The locale is applied before setContentView so the layout inflates with strings for
        // App.language.
        AppInitializer.setLocale(this, App.language);
        setContentView(R.layout.activity_about_us);
        // Portrait is requested on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(1);
        }
        ((ImageView) findViewById(R.id.backArrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutUsActivity.onBackClick(AboutUsActivity.this, view);
            }
        });
    }

    public static void onBackClick(AboutUsActivity about, View view) {

        about.finishActivity(view);
    }

    private void finishActivity(View v) {

        finish();
    }
}
