/*
 * Tells the user they lack material for an action and offers rows for getting more: watching an
 * ad, going to the gift tab, opening the spin wheel, or spending billits after a confirmation.
 * Arguments choose the icon, the title and which rows appear, and without arguments every row is
 * shown. Ad, spin-wheel and spend choices are reported to the host through MaterialDialogListener,
 * while the gift-tab and spin-wheel rows also start activities themselves. Each row handler
 * dismisses the dialog except the buy row, which opens a SmallPrimaryDialog whose confirm button
 * reports the spend and dismisses both dialogs.
 */
package com.galritec.chatomat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.MainActivity;
import com.galritec.chatomat.activity.SpinWheelActivity;
import com.galritec.chatomat.app.App;

import app.util.AppInitializer;
import app.util.AppUtils;

public class NotEnoughMaterialDialog extends DialogFragment {

    /**
     * Bound to the host activity in onAttach; the click handlers call it directly.
     */
    private MaterialDialogListener eventListener;
    public LinearLayout dialogWindow;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement MaterialDialogListener, or the cast throws ClassCastException
        // when the dialog attaches.
        eventListener = (MaterialDialogListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Context context = getContext();
        AppInitializer.setLocale(context, App.language);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_not_enough_material_dialog, null, false);
        builder.setView(view);
        App.hideKeyboard(getActivity(), requireActivity().getCurrentFocus());

        int typeIcon;
        int adButton;
        int spinWheelButton;
        CharSequence dialogTitle;

        // When a Bundle is present, each missing key reads as 0, or null for the title, which
        // hides the ad and spin-wheel rows. Only a missing Bundle gives the all-visible defaults.
        if (getArguments() != null) {
            typeIcon = getArguments().getInt("dialogTypeIcon");
            adButton = getArguments().getInt("showAd");
            spinWheelButton = getArguments().getInt("spinWheel");
            dialogTitle = getArguments().getCharSequence("dialogTitle");
        } else {
            typeIcon = R.drawable.ic_spinwheel_bg;
            adButton = 1;
            spinWheelButton = 1;
            dialogTitle = null;
        }

        dialogWindow = view.findViewById(R.id.dialog_window);
        ImageView dialogTypeIcon = view.findViewById(R.id.dialog_type_icon);
        TextView dialogTitleTv = view.findViewById(R.id.dialog_text_title_tv);

        LinearLayout adLayout = view.findViewById(R.id.ad_layout);
        ImageView adIcon = view.findViewById(R.id.ad_icon);
        LinearLayout mainActivityLayout = view.findViewById(R.id.main_activity_layout);
        TextView blitCountTv = view.findViewById(R.id.blit_count_tv);
        ImageView mainActivityIcon = view.findViewById(R.id.main_activity_icon);
        LinearLayout spinWheelLayout = view.findViewById(R.id.spinwheel_layout);
        ImageView spinWheelIcon = view.findViewById(R.id.spinwheel_icon);
        LinearLayout buyMaterialLayout = view.findViewById(R.id.buy_material_layout);
        ImageView buyMaterialIcon = view.findViewById(R.id.buy_material_icon);

        dialogTypeIcon.setImageResource(typeIcon);
        dialogTitleTv.setText(dialogTitle);

        // Formats the billit count into the label, then passes the label and the count to
        // AppUtils.pluralize.
        String blit = getString(R.string.billit_count, App.blitCount);
        blitCountTv.setText(AppUtils.pluralize(App.blitCount, blit, "ticket"));

        // showAd of 1 keeps the ad and gift-tab rows; any other value hides both of them together.
        if (adButton != 1) {
            adLayout.setVisibility(View.GONE);
            mainActivityLayout.setVisibility(View.GONE);
        }

        // spinWheel selects the rows. A value of 1 shows the spin-wheel and buy rows, 2 shows only
        // the buy row, and any other value, such as 0, hides both.
        if (spinWheelButton != 1) {
            spinWheelLayout.setVisibility(View.GONE);
            if (spinWheelButton != 2)
                buyMaterialLayout.setVisibility(View.GONE);
        }

        AppUtils.addScaleTouchAnimation(adLayout);
        AppUtils.addScaleTouchAnimation(mainActivityLayout);
        AppUtils.addScaleTouchAnimation(spinWheelLayout);
        AppUtils.addScaleTouchAnimation(buyMaterialLayout);

        // Posted so it runs after a layout pass, when the rows have real widths instead of 0. The
        // 500 limit is in pixels, and the ad row's width also decides whether the gift-tab icon is
        // shown.
        adLayout.post(() -> {
            // hide the icons when the layouts are too narrow
            if (adLayout.getWidth() < 500) {
                adIcon.setVisibility(View.GONE);
                mainActivityIcon.setVisibility(View.GONE);
            }

            if (spinWheelLayout.getWidth() < 500) {
                spinWheelIcon.setVisibility(View.GONE);
            }

            if (buyMaterialLayout.getWidth() < 500) {
                buyMaterialIcon.setVisibility(View.GONE);
            }
        });

        // Each row forwards to a static handler, with the dialog passed explicitly.
        adLayout.setOnClickListener(v -> onInkAdClick(this, v));

        mainActivityLayout.setOnClickListener(v -> onMainActivityClick(this, v));

        spinWheelLayout.setOnClickListener(v -> onSpinWheelClick(this, v));

        buyMaterialLayout.setOnClickListener(v -> onBuyMaterialClick(this, v));

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = requireContext();
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        float screenPercentWidth = 30;
        float maximumWidth = 550;

        // Screen width in dp less 30, capped at 550 dp, converted back to pixels. On 720 px at
        // density 2: 360 - 30 = 330 dp, which is under the cap, so the window gets 660 px. A
        // screen of 1600 px at density 2 gives 770 dp, which is capped to 550, so the window gets
        // 1100 px.
        float width = Math.min((metrics.widthPixels / metrics.density) - screenPercentWidth , maximumWidth);
        ViewGroup.LayoutParams layoutParams = dialogWindow.getLayoutParams();
        layoutParams.width = (int) (width * metrics.density);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only three choices reach the host, because the gift-tab row is handled inside the dialog.
     */
    public interface MaterialDialogListener {

        void onInkChargeWithAdButtonClicked();
        void onInkChargeWithSpendBlitClicked();
        void onSpinWheelMaterialButtonClicked();

    }

    // Bridges the switch-dispatch listeners call; the click lambdas in onCreateDialog call them too.
    public static void onInkAdClick(NotEnoughMaterialDialog dialog, View v) {
        dialog.eventListener.onInkChargeWithAdButtonClicked();
        dialog.dismiss();
    }

    public static void onMainActivityClick(NotEnoughMaterialDialog dialog, View v) {
        // Starts MainActivity and then switches the bottom bar held in App to the gift tab, so
        // App.bottomBar must already exist when this runs.
        dialog.startActivity(new Intent(dialog.getContext(), MainActivity.class));
        App.bottomBar.selectTabById(R.id.gift_tab, true);
        dialog.dismiss();
    }

    public static void onSpinWheelClick(NotEnoughMaterialDialog dialog, View v) {
        // The listener is told before the spin-wheel activity starts, so the host can react first.
        dialog.eventListener.onSpinWheelMaterialButtonClicked();
        dialog.startActivity(new Intent(dialog.getContext(), SpinWheelActivity.class));
        dialog.dismiss();
    }

    public static void onBuyMaterialClick(NotEnoughMaterialDialog dialog, View v) {
        // Does not dismiss this dialog, so it stays open under the confirmation. The confirmation
        // is shown with the host activity's fragment manager, so the context must be a
        // FragmentActivity.
        SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
        smallPrimaryDialog
                .setDialogTypeIcon(R.drawable.ic_spinwheel_bg)
                .setTitle(dialog.getString(R.string.need_more_material))
                .setDescription(dialog.getString(R.string.spend_billits_to_get_ink))
                .setPrimaryButton(dialog.getString(R.string.continue_f), v1 -> onSpendBlitConfirmClick(dialog, smallPrimaryDialog, v1))
                .setFillSecondaryButton(dialog.getString(R.string.cancel_f), v12 -> onDismissClick(smallPrimaryDialog, v12));
        smallPrimaryDialog.show(((FragmentActivity) dialog.requireContext()).getSupportFragmentManager(), null);
    }

    public static void onSpendBlitConfirmClick(NotEnoughMaterialDialog dialog, SmallPrimaryDialog smallPrimaryDialog, View v) {
        // Reports the spend first, then closes the confirmation and then this dialog.
        dialog.eventListener.onInkChargeWithSpendBlitClicked();
        smallPrimaryDialog.dismiss();
        dialog.dismiss();
    }

    public static void onDismissClick(SmallPrimaryDialog smallPrimaryDialog, View v) {
        // Cancelling closes only the confirmation and leaves the material dialog open.
        smallPrimaryDialog.dismiss();
    }
}
