/*
 * Drives a button-like view made of a progress bar and a text label. The constructor looks up both
 * children inside the given view, and each method then sets the label and either shows or hides
 * the bar.
 */
package com.galritec.chatomat.model;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galritec.chatomat.R;

public class ProgressButton {

     private TextView textView;
    private ProgressBar progressBar;

    /**
     * The view must contain children with the ids progress_bar and text_view. If it does not, the
     * lookups return null and the first later method call throws NullPointerException.
     */
    public ProgressButton(Context context, View view) {
        progressBar = view.findViewById(R.id.progress_bar);
        textView = view.findViewById(R.id.text_view);
    }

    public void buttonActivated(String text) {
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    public void buttonActivatedWithoutProgressBar(String text) {

        // INVISIBLE keeps the bar's layout space reserved, unlike GONE.
        progressBar.setVisibility(View.INVISIBLE);
        textView.setText(text);
    }

    public void buttonFinished(String text) {

        progressBar.setVisibility(View.INVISIBLE);
        textView.setText(text);

    }



}
