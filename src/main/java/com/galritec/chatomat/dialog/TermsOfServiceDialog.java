/*
 * Builds a full-screen terms-of-service dialog whose title, text resource and two button actions
 * are supplied through chained setters before it is shown. onCreateDialog inflates the layout into
 * an AlertDialog, fills the views from those fields and hides the soft keyboard. onStart then
 * stretches the window to match its parent. Only the content resource id is written to the saved
 * state and read back from it.
 */
package com.galritec.chatomat.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;

import app.util.AppInitializer;

public class TermsOfServiceDialog extends DialogFragment {

    private String dialogTitle = null;
    /**
     * A string resource id passed to TextView.setText(int), so it must hold a valid string
     * resource before the dialog is created; -1 marks it as not set.
     */
    private int dialogContent = -1;
    private View.OnClickListener acceptButtonListener = null;
    private View.OnClickListener closeButtonListener = null;


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AppInitializer.setLocale(getContext(), App.language);
        if (savedInstanceState != null) {
            // Restores the resource id after recreation; the current value serves as the default
            // when the key is absent.
            dialogContent = savedInstanceState.getInt("dialogContent", dialogContent);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.Theme_App_Translucent);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_terms_of_service, null, false);
        builder.setView(view);

        App.hideKeyboard(getActivity(), requireActivity().getCurrentFocus());

        TextView titleText = view.findViewById(R.id.tos_dialog_title_tv);
        TextView contentText = view.findViewById(R.id.tos_dialog_content_tv);
        ImageView closeButton = view.findViewById(R.id.common_close_iv);
        Button primaryButton = view.findViewById(R.id.common_primary_button_b);

        titleText.setText(dialogTitle);
        contentText.setText(dialogContent);
        // Dismissal is left to the supplied listeners, since neither button closes the dialog by
        // itself; a null listener leaves that button without a click action.
        primaryButton.setOnClickListener(acceptButtonListener);
        closeButton.setOnClickListener(closeButtonListener);

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("dialogContent", dialogContent);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Set in onStart, after the dialog window has been created, so that both dimensions
            // become MATCH_PARENT and the dialog fills the screen.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    public TermsOfServiceDialog acceptButton(View.OnClickListener listener) {
        this.acceptButtonListener = listener;
        return this;
    }

    public TermsOfServiceDialog closeButton(View.OnClickListener listener) {
        this.closeButtonListener = listener;
        return this;
    }

    public TermsOfServiceDialog setContent(int content) {
        this.dialogContent = content;
        return this;
    }

    public TermsOfServiceDialog setTitle(String title) {
        this.dialogTitle = title;
        return this;
    }
}
