/*
 * Shows a modal alert with an icon, a title, a description and up to three buttons, configured by
 * chained setters that only store values in fields and return the dialog. onCreateDialog inflates
 * the layout and copies those fields into its views once, so setter calls made after the dialog is
 * built don't change what is on screen. onResume then sets the width of dialogWindow, which
 * onCreateDialog must have assigned first. show adds the fragment through a transaction that
 * tolerates state loss.
 */
package com.galritec.chatomat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;

import app.util.AppInitializer;

public class SmallPrimaryDialog extends DialogFragment {

    /**
     * Assigned in onCreateDialog and read in onResume to apply the computed width; null until the
     * dialog has been built.
     */
    public ConstraintLayout dialogWindow;

    /**
     * Icon used when setDialogTypeIcon is not called.
     */
    private int dialogTypeIcon = R.drawable.ic_delete_account_icon;
    private String title = null;
    private String description = null;
    /**
     * Styled description; when non-null it is shown in place of the plain description, regardless
     * of which setter ran last.
     */
    private Spanned sdescription = null;

    /**
     * A null listener also serves as the signal to hide the primary button.
     */
    private OnClickListener primaryButtonListener = null;
    private String primaryButtonText = null;

    private OnClickListener fillSecondaryButtonListener = null;
    private String fillSecondaryButtonText = null;

    private OnClickListener outlineSecondaryButtonListener = null;
    private String outlineSecondaryButtonText = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle b) {

        // Runs before inflation, so whatever locale this applies is in effect when the layout
        // resolves its resources.
        AppInitializer.setLocale(getContext(), App.language);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.CustomAlertDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.app_dialog_layout, null, false);
        builder.setView(view);


        App.hideKeyboard(getActivity(), requireActivity().getCurrentFocus());

        dialogWindow = view.findViewById(R.id.dialogWindow);
        ImageView dialogTypeIv = view.findViewById(R.id.dialogTypeIv);
        TextView titleTv = view.findViewById(R.id.titleTv);
        TextView descriptionTv = view.findViewById(R.id.descriptionTv);

        Button primaryButton = view.findViewById(R.id.primaryButton);
        Button fillSecondaryButton = view.findViewById(R.id.fillSecondaryButton);
        Button outlineSecondaryButton = view.findViewById(R.id.outlineSecondaryButton);

        dialogTypeIv.setImageResource(dialogTypeIcon);

        // show only the buttons that have a listener

        if (primaryButtonListener == null) {
            primaryButton.setVisibility(View.GONE);
        }
        if (fillSecondaryButtonListener == null) {
            fillSecondaryButton.setVisibility(View.GONE);
        }
        // Unlike the other two, the outline button is only switched to visible here, so with no
        // listener its visibility is whatever the layout declares.
        if (outlineSecondaryButtonListener != null) {
            outlineSecondaryButton.setVisibility(View.VISIBLE);
        }

        titleTv.setText(title);
        if (sdescription != null) {
            descriptionTv.setText(sdescription);
        } else {
            descriptionTv.setText(description);
        }
        // Texts are set even on hidden buttons; a null text shows as empty.
        primaryButton.setText(primaryButtonText);
        fillSecondaryButton.setText(fillSecondaryButtonText);
        outlineSecondaryButton.setText(outlineSecondaryButtonText);

        //set listners
        primaryButton.setOnClickListener(primaryButtonListener);
        fillSecondaryButton.setOnClickListener(fillSecondaryButtonListener);
        outlineSecondaryButton.setOnClickListener(outlineSecondaryButtonListener);


        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();

        Context context = requireContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Set spacing in dp
        float spacingDp = 30;
        float maxDialogWidthDp = 550;
        float screenWidthDp = metrics.widthPixels / metrics.density;

        // The dialog width is the screen width less 30 dp, capped at 550 dp. A 1080 px screen at
        // density 2.625 is about 411.4 dp, giving 381.4 dp, or 1001 px after the cast truncates;
        // an 800 dp tablet gets the 550 dp cap.
        float dialogWidthDp = Math.min(screenWidthDp - spacingDp, maxDialogWidthDp);


        // Despite its name, spacingPixels holds the full dialog width in pixels.
        int spacingPixels = (int) (dialogWidthDp * metrics.density);
        ViewGroup.LayoutParams params = dialogWindow.getLayoutParams();
        params.width = spacingPixels;

    }

    /**
     * Plain description, used only while no Spanned description has been set.
     */
    public SmallPrimaryDialog setDescription(String description) {
        this.description = description;
        return this;
    }

    public SmallPrimaryDialog setDialogTypeIcon(int dialogTypeIcon) {
        this.dialogTypeIcon = dialogTypeIcon;
        return this;
    }

    public SmallPrimaryDialog setFillSecondaryButton(String fillSecondaryButtonText, OnClickListener fillSecondaryButtonListener) {
        this.fillSecondaryButtonText = fillSecondaryButtonText;
        this.fillSecondaryButtonListener = fillSecondaryButtonListener;
        return this;
    }

    public SmallPrimaryDialog setOutlineSecondaryButton(String outlineSecondaryButtonText, OnClickListener outlineSecondaryButtonListener) {
        this.outlineSecondaryButtonText = outlineSecondaryButtonText;
        this.outlineSecondaryButtonListener = outlineSecondaryButtonListener;
        return this;
    }

    public SmallPrimaryDialog setPrimaryButton(String primaryButtonText, OnClickListener primaryButtonListener) {
        this.primaryButtonText = primaryButtonText;
        this.primaryButtonListener = primaryButtonListener;

        return this;
    }

    public SmallPrimaryDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment directly and commits with commitAllowingStateLoss, so showing after
        // the host has saved its state doesn't throw; an IllegalStateException that still occurs
        // is printed and the dialog is not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overload for formatted text; it is stored separately from the String description and
     * preferred over it in onCreateDialog.
     */
    public SmallPrimaryDialog setDescription(Spanned description) {
        this.sdescription = description;
        return this;
    }

}
