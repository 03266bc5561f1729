/*
 * Shows the profile image terms with accept and refuse buttons whose click handlers the caller
 * supplies through chained setters. The handlers are read only in onCreateDialog, so they must be
 * set before the dialog is shown; a handler left null gives its button no action.
 */
package com.galritec.chatomat.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;

import app.util.AppInitializer;

public class ProfileImageTermsDialog extends DialogFragment {
    public ConstraintLayout dialogWindow;
    private View.OnClickListener primaryButtonListener = null;
    private View.OnClickListener fillSecondaryButtonListener = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AppInitializer.setLocale(getContext(), App.language);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.DialogTheme);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_profile_image_terms, null, false);
        builder.setView(view);

        this.dialogWindow = view.findViewById(R.id.dialogWindow);
        Button acceptTermsButton = view.findViewById(R.id.btnPrimary);
        Button refuseTermsButton = view.findViewById(R.id.btnFillSecondary);

        // Listeners are bound once here; setters called after the dialog is created do not reach
        // the buttons.
        acceptTermsButton.setOnClickListener(primaryButtonListener);
        refuseTermsButton.setOnClickListener(fillSecondaryButtonListener);

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();

        Resources resources = requireContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // Same sizing as the offer wall: screen width in dp less 30, capped at 550 dp, back to
        // pixels; for example 720 px at density 2 is 360 dp, giving 330 dp or 660 px.
        float width = Math.min((displayMetrics.widthPixels / displayMetrics.density) - 30, 550);
        ViewGroup.LayoutParams layoutParams = dialogWindow.getLayoutParams();
        layoutParams.width = (int) (width * displayMetrics.density);
    }

    /**
     * Returns this so both setters can be chained before show.
     */
    public ProfileImageTermsDialog setAcceptTermsButton(View.OnClickListener primaryButtonListener) {
        this.primaryButtonListener = primaryButtonListener;
        return this;
    }

    public ProfileImageTermsDialog setRefuseTermsButton(View.OnClickListener fillSecondaryButtonListener) {
        this.fillSecondaryButtonListener = fillSecondaryButtonListener;
        return this;
    }
}
