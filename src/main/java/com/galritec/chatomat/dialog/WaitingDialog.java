/*
 * Shows a dialog with a single line of waiting text, set through setDescription before it is
 * shown. onCreateDialog applies the app language, hides the soft keyboard and fills the text view
 * from the stored description. show commits the fragment while tolerating state loss.
 */
package com.galritec.chatomat.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

public class WaitingDialog extends DialogFragment {

    /**
     * Read only in onCreateDialog, so changing it after the dialog is built does not update the
     * displayed text.
     */
    private String description = null;


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AppInitializer.setLocale(getContext(), App.language);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.Theme_App_Sheet);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_waiting, null, false);
        builder.setView(view);

        // Hides the soft keyboard tied to the activity's currently focused view before the dialog
        // appears.
        App.hideKeyboard(getActivity(), requireActivity().getCurrentFocus());

        TextView descriptionTv = view.findViewById(R.id.waiting_dialog_content_tv);

        descriptionTv.setText(description);

        return builder.create();
    }

    public WaitingDialog setDescription(String description) {
        this.description = description;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state; a failing transaction is only logged.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

}
