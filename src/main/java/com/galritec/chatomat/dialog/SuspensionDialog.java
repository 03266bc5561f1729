/*
 * Shows a modal suspension notice built from chained setters: an icon, a title, a description, up
 * to three buttons, a fixed permanent-ban text and an optional countdown. onCreateDialog copies
 * the stored fields into the views once. The countdown runs only when setSuspension(true) was
 * called and setSuspensionTime received a positive number of milliseconds. The timer refreshes the
 * day, hour, minute and second fields each second and is cancelled in onDestroyView. onResume then
 * clamps the width of dialogWindow to the screen width less 30 dp, at most 550 dp.
 */
package com.galritec.chatomat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class SuspensionDialog extends DialogFragment {

    /**
     * Assigned in onCreateDialog and read in onResume for sizing.
     */
    public LinearLayout dialogWindow;

    /**
     * Countdown views; assigned in onCreateDialog and written by the timer on each tick.
     */
    public TextView daysPart,hoursPart,minutesPart,secondsPart, daysLabelTv,dayDot;
    public View countDownTimerView;
    private int dialogTypeIcon = R.drawable.ic_delete_account_icon;
    private String title = null;
    private String description = null;

    /**
     * Boxed flag that is unboxed in onCreateDialog, so passing null to setSuspension throws a
     * NullPointerException when the dialog is built.
     */
    private Boolean isSuspensionTime = false;
    /**
     * Remaining suspension in milliseconds; -1, or any other value not above 0, leaves the
     * countdown hidden.
     */
    private long suspensionTime = -1;

    /**
     * Kept so onDestroyView can cancel it; without that, ticks would keep writing into views that
     * are gone.
     */
    private CountDownTimer countDownTimer = null;

    private OnClickListener primaryButtonListener = null;
    private String primaryButtonText = null;

    private OnClickListener fillSecondaryButtonListener = null;
    private String fillSecondaryButtonText = null;

    private OnClickListener outlineSecondaryButtonListener = null;
    private String outlineSecondaryButtonText = null;

    private void showCountdownTimer(long duration) {
        // Decided once from the starting duration: 90,000,000 ms (25 h) gives 1 and keeps the day
        // views, while 3,600,000 ms gives 0 and hides them. They are not hidden later when the
        // countdown drops below a day.
        long days = duration / (1000 * 60 * 60 * 24);

        if(days == 0) {
            // hide the days part when less than a day is left
            daysPart.setVisibility(View.GONE);
            daysLabelTv.setVisibility(View.GONE);
            dayDot.setVisibility(View.GONE);
        }

        countDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onFinish() {
                // Ends on all zeros, including the day field even when it is hidden.
                daysPart.setText("00");
                hoursPart.setText("00");
                minutesPart.setText("00");
                secondsPart.setText("00");
            }

            @Override
            public void onTick(long millisUntilDone) {
                // The "00" pattern pads to at least two digits, so 5 shows as "05" and 120 days as
                // "120".
                NumberFormat f = new DecimalFormat("00");
                // Integer division and modulo split the remainder. For 93,784,000 ms: 1 day;
                // 93,784,000 / 3,600,000 = 26 hours, and 26 % 24 = 2; 1563 minutes % 60 = 3;
                // 93,784 seconds % 60 = 4. The int constants fit, since 86,400,000 is below the
                // int limit.
                long day = (millisUntilDone / (24 * 60 * 60 * 1000));
                long hour = (millisUntilDone / (60 * 60 * 1000) % 24);
                long min = (millisUntilDone / (60 * 1000) % 60);
                long sec = (millisUntilDone / 1000) % 60;

                daysPart.setText(f.format(day));
                hoursPart.setText(f.format(hour));
                minutesPart.setText(f.format(min));
                secondsPart.setText(f.format(sec));
            }
        }.start();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle b) {

        AppInitializer.setLocale(getContext(), App.language);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.CustomAlertDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.app_ban_dialog_layout, null, false);
        builder.setView(view);


        App.hideKeyboard(getActivity(), requireActivity().getCurrentFocus());

        dialogWindow = view.findViewById(R.id.dialogWindow);
        ImageView dialogTypeIv = view.findViewById(R.id.dialogTypeIv);
        TextView titleTv = view.findViewById(R.id.titleTv);
        TextView descriptionTv = view.findViewById(R.id.descriptionTv);

        Button primaryButton = view.findViewById(R.id.primaryButton);
        Button fillSecondaryButton = view.findViewById(R.id.fillSecondaryButton);
        Button outlineSecondaryButton = view.findViewById(R.id.outlineSecondaryButton);



        daysPart = view.findViewById(R.id.daysPart);
        hoursPart = view.findViewById(R.id.hoursPart);
        minutesPart = view.findViewById(R.id.minutesPart);
        secondsPart = view.findViewById(R.id.secondsPart);
        daysLabelTv = view.findViewById(R.id.daysLabelTv);
        dayDot = view.findViewById(R.id.dayDot);

        countDownTimerView = view.findViewById(R.id.countDownTimer);

        TextView permText = view.findViewById(R.id.banPermText);
        // The permanent-ban text is set whether or not a countdown is shown.
        permText.setText(getString(R.string.ban_perm_text));


        dialogTypeIv.setImageResource(dialogTypeIcon);
        // Both conditions are needed: a positive time with the flag off, or the flag on with the
        // default -1, leaves the timer hidden and unstarted.
        if (isSuspensionTime && suspensionTime > 0) {
            countDownTimerView.setVisibility(View.VISIBLE);
            showCountdownTimer(suspensionTime);
        } else {
            countDownTimerView.setVisibility(View.GONE);
        }

        // show only the buttons that have a listener

        if (primaryButtonListener == null) {
            primaryButton.setVisibility(View.GONE);
        }
        if (fillSecondaryButtonListener == null) {
            fillSecondaryButton.setVisibility(View.GONE);
        }
        // Only the outline button is switched to visible here; without a listener its visibility
        // comes from the layout.
        if (outlineSecondaryButtonListener != null) {
            outlineSecondaryButton.setVisibility(View.VISIBLE);
        }

        titleTv.setText(title);
        descriptionTv.setText(description);
        // Button texts are set even on hidden buttons; null shows as empty.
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

        // The width in dp is min(screen width − 30, 550): a 360 dp screen gives 330 dp and a 700
        // dp screen gives 550 dp. spacingPixels then holds that width in pixels.
        float dialogWidthDp = Math.min(screenWidthDp - spacingDp, maxDialogWidthDp);


        int spacingPixels = (int) (dialogWidthDp * metrics.density);
        ViewGroup.LayoutParams params = dialogWindow.getLayoutParams();
        params.width = spacingPixels;

    }

    @Override
    public void onDestroyView() {
        // Cancelled before super so no tick runs against the view being torn down; reset to null
        // so a later call finds nothing to cancel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    public SuspensionDialog setDescription(String description) {
        this.description = description;
        return this;
    }

    public SuspensionDialog setDialogTypeIcon(int dialogTypeIcon) {
        this.dialogTypeIcon = dialogTypeIcon;
        return this;
    }

    public SuspensionDialog setFillSecondaryButton(String fillSecondaryButtonText, OnClickListener fillSecondaryButtonListener) {
        this.fillSecondaryButtonText = fillSecondaryButtonText;
        this.fillSecondaryButtonListener = fillSecondaryButtonListener;
        return this;
    }

    public SuspensionDialog setOutlineSecondaryButton(String outlineSecondaryButtonText, OnClickListener outlineSecondaryButtonListener) {
        this.outlineSecondaryButtonText = outlineSecondaryButtonText;
        this.outlineSecondaryButtonListener = outlineSecondaryButtonListener;
        return this;
    }

    public SuspensionDialog setPrimaryButton(String primaryButtonText, OnClickListener primaryButtonListener) {
        this.primaryButtonText = primaryButtonText;
        this.primaryButtonListener = primaryButtonListener;

        return this;
    }

    /**
     * Must be called with true, together with a positive setSuspensionTime, for the countdown to
     * appear.
     */
    public SuspensionDialog setSuspension(Boolean isSuspensionTime) {
        this.isSuspensionTime = isSuspensionTime;
        return this;
    }
    /**
     * Duration in milliseconds, counted down from the moment the dialog is built rather than from
     * a fixed end time.
     */
    public SuspensionDialog setSuspensionTime(long suspensionTime) {
        this.suspensionTime = suspensionTime;
        return this;
    }
    public SuspensionDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The same state-loss-tolerant add as the other dialogs: commitAllowingStateLoss avoids
        // the exception after the host has saved its state, and any IllegalStateException is
        // printed instead of thrown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

}
