/*
 * Blocks the app until the user updates, as an activity that shows one of two non-cancelable
 * dialogs. onCreate reads the link extras and picks the dialog. A usable direct link gets the site
 * dialog; otherwise the store dialog is shown. The two dialogs share their icon and texts and
 * differ only in which link their update button opens. Both exit buttons end the whole process.
 */
package com.galritec.chatomat.alertdialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

import app.util.AppInitializer;

public class ForceUpdateDialog extends AppCompatActivity {

    /**
     * Default store page, kept unless the launching intent carries a "marketLink" extra.
     */
    public String marketLink = "https://play.google.com/store/apps/details?id=com.galritec.chatomat";
    public String directLink = "https://updates.example/update";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.setLocale(this, App.language);

        Intent intent = getIntent();
        // A missing market link extra keeps the store page above (the 435 answer sends none); a
        // missing direct link leaves null.
        if (intent.hasExtra("marketLink")) {
            marketLink = intent.getStringExtra("marketLink");
        }
        directLink = intent.getStringExtra("directLink");

        // The literal text "null" counts as no link, as well as a real null. For example,
        // directLink "null" goes to the store dialog.
        if(directLink != null && !directLink.equals("null")) {
            showSiteForceUpdateAlertDialog();
        }else{
            showMarketForceUpdateAlertDialog();
        }

    }


    private void showMarketForceUpdateAlertDialog() {
        SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
        smallPrimaryDialog.setDialogTypeIcon(R.drawable.ic_alert_2)
                .setTitle(getString(R.string.update_title))
                .setDescription(getString(R.string.market_force_update_description))
                .setPrimaryButton(getString(R.string.market_update_button), this::onMarketUpdateClick)
                .setFillSecondaryButton(getString(R.string.exit), this::onMarketExitClick)
                .setCancelable(false);
        smallPrimaryDialog.show(getSupportFragmentManager(), null);
    }

    private void onMarketUpdateClick(View view) {
        // The update button does not dismiss the dialog. On returning from the browser or store,
        // the user faces the same blocking dialog again.
        Uri webpage = Uri.parse(marketLink);
        startActivity(new Intent(Intent.ACTION_VIEW, webpage));
    }
    private void onMarketExitClick(View view) {
        // finish alone would leave the process running, and other activities could come back.
        // System.exit(0) ends the process after the activity is finished.
        finish();
        System.exit(0);
    }




    private void showSiteForceUpdateAlertDialog() {
        SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
        smallPrimaryDialog.setDialogTypeIcon(R.drawable.ic_alert_2)
                .setTitle(getString(R.string.update_title))
                .setDescription(getString(R.string.market_force_update_description))
                .setPrimaryButton(getString(R.string.market_update_button), this::onSiteUpdateClick)
                .setFillSecondaryButton(getString(R.string.exit), this::onSiteExitClick)
                .setCancelable(false);
        smallPrimaryDialog.show(getSupportFragmentManager(), null);
    }

    private void onSiteUpdateClick(View view) {
        // Only reached from the site dialog, which onCreate shows only when directLink is non-null
        // and not "null".
        Uri webpage = Uri.parse(directLink);
        startActivity(new Intent(Intent.ACTION_VIEW, webpage));
    }

    /**
     * Static entry point that runs the instance handler that opens directLink.
     */
    public static void onSiteUpdateClick(ForceUpdateDialog forceUpdateDialog, View view) {
        forceUpdateDialog.onSiteUpdateClick(view);
    }
    private void onSiteExitClick(View view) {
        finish();
        System.exit(0);
    }

    /**
     * Static entry point that opens the store link, not the direct link.
     */
    public static void onButtonClick(ForceUpdateDialog dialog, View view) {
        dialog.onMarketUpdateClick(view);
    }
}
