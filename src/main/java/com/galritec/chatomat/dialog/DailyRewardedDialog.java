/*
 * Shows a five-slot daily reward streak, marking the slots up to dayReward as collected and
 * labelling the slot equal to dayReward with the today string. onAttach casts the host context to
 * DailyRewardListener, so any host that does not implement it fails with a ClassCastException. The
 * take button reports the claim to that listener and then dismisses. dayReward is read once in
 * onCreateDialog, so setDayReward has to come first. onResume then sizes the content layout saved
 * during dialog creation.
 */
package com.galritec.chatomat.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.makeramen.roundedimageview.RoundedImageView;

import app.util.AppInitializer;

public class DailyRewardedDialog extends DialogFragment {

    private DailyRewardListener eventListener;
    /**
     * Days already counted: 0 leaves all five slots in their default look, and any value above 5
     * marks all five but labels none as today.
     */
    public int dayReward = 0;

    /**
     * Assigned in onCreateDialog and resized in onResume, which runs later in the fragment
     * lifecycle.
     */
    public LinearLayout dialogWindow;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Keeps the host itself as the listener; the cast throws if the host does not implement
        // DailyRewardListener.
        eventListener = (DailyRewardListener) context;
    }

    private void claimReward(View view) {
        // Notifies the host before dismissing, so the listener runs while the dialog is still
        // attached.
        eventListener.onRewardClaimed();
        dismiss();
    }

    @NonNull
    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AppInitializer.setLocale(getContext(), App.language);
        // The dialog's content comes only from the inflated layout; the builder gets no title or
        // buttons of its own.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.ExitDialogStyle);
        View dailyReward = LayoutInflater.from(getContext()).inflate(R.layout.dialog_reward_daily, null, false);
        builder.setView(dailyReward);

        // get views from layout
        RoundedImageView day1Img = dailyReward.findViewById(R.id.day_1_img);
        TextView day1Txt = dailyReward.findViewById(R.id.day_1_text_view);
        TextView day1Count = dailyReward.findViewById(R.id.day_1_count);

        RoundedImageView day2Img = dailyReward.findViewById(R.id.day_2_img);
        TextView day2Txt = dailyReward.findViewById(R.id.day_2_text_view);
        TextView day2Count = dailyReward.findViewById(R.id.day_2_count);

        RoundedImageView day3Img = dailyReward.findViewById(R.id.day_3_img);
        TextView day3Txt = dailyReward.findViewById(R.id.day_3_text_view);
        TextView day3Count = dailyReward.findViewById(R.id.day_3_count);

        RoundedImageView day4Img = dailyReward.findViewById(R.id.day_4_img);
        TextView day4Txt = dailyReward.findViewById(R.id.day_4_txt_view);
        TextView day4Count = dailyReward.findViewById(R.id.day_4_count);

        RoundedImageView day5Img = dailyReward.findViewById(R.id.day_5_img);
        TextView day5Txt = dailyReward.findViewById(R.id.day_5_text_view);
        TextView day5Count = dailyReward.findViewById(R.id.day_5_count);

        Button takeButton = dailyReward.findViewById(R.id.take_btn);
        dialogWindow = dailyReward.findViewById(R.id.daily_reward_bg_layout);

        // set value according to number of reward taken
        if (dayReward >= 1) {
            // Each slot block is independent and cumulative: with dayReward 3, slots 1 to 3 get
            // the check image, gold border, check background and green count, and only slot 3 is
            // relabelled with today2.
            day1Img.setImageResource(R.drawable.img_check_reward);
            day1Img.setBorderColor(getResources().getColor(R.color.gold));
            day1Count.setBackground(ResourcesCompat.getDrawable(requireActivity().getResources(), R.drawable.bg_check_reward, null));
            day1Count.setTextColor(getResources().getColor(R.color.green));
            if (dayReward == 1) day1Txt.setText(getString(R.string.today2));
        }
        if (dayReward >= 2) {
            day2Img.setImageResource(R.drawable.img_check_reward);
            day2Img.setBorderColor(getResources().getColor(R.color.gold));
            day2Count.setBackground(ResourcesCompat.getDrawable(requireActivity().getResources(), R.drawable.bg_check_reward, null));
            day2Count.setTextColor(getResources().getColor(R.color.green));
            if (dayReward == 2) day2Txt.setText(getString(R.string.today2));
        }
        if (dayReward >= 3) {
            day3Img.setImageResource(R.drawable.img_check_reward);
            day3Img.setBorderColor(getResources().getColor(R.color.gold));
            day3Count.setBackground(ResourcesCompat.getDrawable(requireActivity().getResources(), R.drawable.bg_check_reward, null));
            day3Count.setTextColor(getResources().getColor(R.color.green));
            if (dayReward == 3) day3Txt.setText(getString(R.string.today2));
        }
        if (dayReward >= 4) {
            day4Img.setImageResource(R.drawable.img_check_reward);
            day4Img.setBorderColor(getResources().getColor(R.color.gold));
            day4Count.setBackground(ResourcesCompat.getDrawable(requireActivity().getResources(), R.drawable.bg_check_reward, null));
            day4Count.setTextColor(getResources().getColor(R.color.green));
            if (dayReward == 4) day4Txt.setText(getString(R.string.today2));
        }
        if (dayReward >= 5) {
            day5Img.setImageResource(R.drawable.img_check_reward);
            day5Img.setBorderColor(getResources().getColor(R.color.gold));
            day5Count.setBackground(ResourcesCompat.getDrawable(requireActivity().getResources(), R.drawable.bg_check_reward, null));
            day5Count.setTextColor(getResources().getColor(R.color.green));
            if (dayReward == 5) day5Txt.setText(getString(R.string.today2));
        }

        // take reward
        takeButton.setOnClickListener(this::claimReward);

        // Only takeButton leads to onRewardClaimed; closing the dialog any other way does not
        // report a claim.
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics displayMetrics = requireContext().getResources().getDisplayMetrics();
        int maxWidth = 550; //dp
        // Width is screen width in dp minus 30, capped at 550 dp: a 1080 px screen at density
        // 2.625 gives 411.4 - 30 = 381.4 dp, about 1001 px, while 1600 px at density 2 gives 770
        // dp, capped to 550 dp, 1100 px.
        float dialogWidth = Math.min(displayMetrics.widthPixels / displayMetrics.density - 30, maxWidth);
        dialogWindow.getLayoutParams().width = (int) (dialogWidth * displayMetrics.density);
    }

    /**
     * Returns this for chaining; it has effect only before the dialog is created.
     */
    public DailyRewardedDialog setDayReward(int days) {
        this.dayReward = days;
        return this;
    }

    public interface DailyRewardListener {
        void onRewardClaimed();
    }

    /**
     * Static entry point that performs the same claim as the take button for the given dialog
     * instance.
     */
    public static void onButtonClick(DailyRewardedDialog dialog, View view) {
        dialog.claimReward(view);
    }
}
