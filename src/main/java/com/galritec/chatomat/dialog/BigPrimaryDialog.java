/*
 * A dialog fragment that is filled through chained setters and built only when the framework calls
 * onCreateDialog. That method inflates the layout, chooses the image, hides buttons that have no
 * click listener, sets the texts and attaches the listeners. onResume then narrows the window to
 * fit the screen. All setters must be called before the dialog is created, because their fields
 * are read only in onCreateDialog. show adds the fragment with a commit that tolerates saved
 * state.
 */
package com.galritec.chatomat.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;

import app.util.AppInitializer;

public class BigPrimaryDialog extends DialogFragment {

    /**
     * Image used whenever imageUrl stays null.
     */
    private int drawableImage = R.drawable.profile_pic_placeholder;
    private String imageUrl = null;
    private String title = null;
    private String description = null;
    private View.OnClickListener primaryButtonListener = null;
    private String primaryButtonText = null;
    private View.OnClickListener fillSecondaryButtonListener = null;
    private String fillSecondaryButtonText = null;
    private View.OnClickListener outlineSecondaryButtonListener = null;
    private String outlineSecondaryButtonText = null;
    /**
     * Assigned in onCreateDialog and read in onResume, so it is null until the dialog has been
     * created.
     */
    public LinearLayout dialogWindow;



    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The app's chosen language is applied to the context before inflating, so any string
        // resources in the layout resolve in that language.
        AppInitializer.setLocale(getContext(), App.language);

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(requireContext(), R.style.MyAlertDialogTheme);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent because AlertDialog.Builder.setView supplies the container.
        @SuppressLint("InflateParams")
        final View dialogWidget = inflater.inflate(R.layout.big_primary_dialog, null, false);
        builder.setView(dialogWidget);

        dialogWindow = dialogWidget.findViewById(R.id.bdw_dialog_linearlayout);
        ImageView userImage = dialogWidget.findViewById(R.id.bdw_user_imageview);
        TextView dialogTitle = dialogWidget.findViewById(R.id.bdw_dialog_title);
        TextView dialogDescription = dialogWidget.findViewById(R.id.bdw_dialog_description);
        Button primaryButton = dialogWidget.findViewById(R.id.bdw_primary_button);
        Button fillSecondaryButton = dialogWidget.findViewById(R.id.bdw_secondary_button_filled);
        Button outlineSecondaryButton = dialogWidget.findViewById(R.id.bdw_secondary_button);

        // Show the placeholder image when an image URL is set, else the static drawable
        if (imageUrl != null) {
            userImage.setImageResource(R.drawable.profile_pic_placeholder);
        } else {
            userImage.setImageResource(drawableImage);
        }

        // Hide buttons without an OnClickListener; show the outline button only when it has one
        if (primaryButtonListener == null) primaryButton.setVisibility(View.GONE);
        // A button whose listener is null is hidden, so calling setFillSecondaryButton with a null
        // listener removes that button entirely.
        if (fillSecondaryButtonListener == null) fillSecondaryButton.setVisibility(View.GONE);
        if (outlineSecondaryButtonListener != null) outlineSecondaryButton.setVisibility(View.VISIBLE);

        // Populate text
        dialogTitle.setText(title);
        dialogDescription.setText(description);
        primaryButton.setText(primaryButtonText);
        fillSecondaryButton.setText(fillSecondaryButtonText);
        outlineSecondaryButton.setText(outlineSecondaryButtonText);

        // Attach OnClickListener events
        primaryButton.setOnClickListener(primaryButtonListener);
        fillSecondaryButton.setOnClickListener(fillSecondaryButtonListener);
        outlineSecondaryButton.setOnClickListener(outlineSecondaryButtonListener);

        return builder.create();
    }

    @SuppressLint("DefaultLocale") @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics metrics = requireContext().getResources().getDisplayMetrics();
        // The width is worked out in dp as the screen width minus a 30 dp margin, capped at 550
        // dp. For example, 1080 px at density 3 gives 360 − 30 = 330 dp, which is 990 px; 1600 px
        // at density 2 gives 770 dp, which is capped to 550 dp, or 1100 px.
        float width = Math.min(metrics.widthPixels / metrics.density - 30, 550);
        // Only the inner layout's width is changed, through its existing LayoutParams object; this
        // depends on onCreateDialog having already assigned dialogWindow.
        dialogWindow.getLayoutParams().width = (int) (width * metrics.density);
    }

    /**
     * Each setter stores its value and returns this so calls can be chained; a value set after the
     * dialog is created has no effect on the views already built.
     */
    public BigPrimaryDialog setImageUrl(String url) {
        imageUrl = url;
        return this;
    }

    public BigPrimaryDialog setDrawableImage(int drawableResource) {
        drawableImage = drawableResource;
        return this;
    }
    public BigPrimaryDialog setTitle(String text) {
        title = text;
        return this;
    }

    public BigPrimaryDialog setDescription(String text) {
        description = text;
        return this;
    }

    /**
     * Passing a null listener hides the primary button, and its text is then ignored.
     */
    public BigPrimaryDialog setPrimaryButton(String text, View.OnClickListener onClickListener) {
        primaryButtonText = text;
        primaryButtonListener = onClickListener;
        return this;
    }

    public BigPrimaryDialog setFillSecondaryButton(String text, View.OnClickListener onClickListener) {
        fillSecondaryButtonText = text;
        fillSecondaryButtonListener = onClickListener;
        return this;
    }

    /**
     * Unlike the other two buttons, the outline button is made visible only when a listener is
     * given.
     */
    public BigPrimaryDialog setOutlineSecondaryButton(String text, View.OnClickListener onClickListener) {
        outlineSecondaryButtonText = text;
        outlineSecondaryButtonListener = onClickListener;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state; any IllegalStateException is printed and the dialog is simply not shown.
        try {
            FragmentTransaction tx = manager.beginTransaction();
            tx.add(this, tag);
            tx.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
