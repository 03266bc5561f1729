/*
 * Shows a small menu with two actions: clearing local chat data, and, after a confirmation,
 * writing the chat list to ErrorLogger. Clearing runs at once through ChatDatabase; then a
 * non-cancelable WaitingDialog appears, and one second later it is replaced by a result dialog if
 * clearing succeeded, while this menu dismisses itself right away. Every child dialog is shown on
 * the host activity's fragment manager, so the attached context must be a FragmentActivity.
 */
package com.galritec.chatomat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import logging.ErrorLogger;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;

import app.util.AppInitializer;

import java.util.ArrayList;

import app.db.ChatDatabase;

public class SecretMenuDialog extends DialogFragment {
    public ConstraintLayout dialogWindow;
    /**
     * Set in onAttach; it is cast to FragmentActivity whenever a child dialog is shown, and the
     * delayed result callback uses it after this menu has been dismissed.
     */
    public Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AppInitializer.setLocale(getContext(), App.language);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.DialogTheme);

        View customView = LayoutInflater.from(getContext()).inflate(R.layout.secret_menu_dialog_layout, null, false);
        builder.setView(customView);

        // Hides the soft keyboard for whichever view had focus in the host activity before the
        // menu opens.
        App.hideKeyboard(getActivity(), requireActivity().getCurrentFocus());

        dialogWindow = customView.findViewById(R.id.dialogWindow);
        TextView showSecretChatList = customView.findViewById(R.id.showSecretChatList);
        TextView clearAllData = customView.findViewById(R.id.clearAllData);
        Button close = customView.findViewById(R.id.close);

        showSecretChatList.setOnClickListener(this::showConfirm);
        clearAllData.setOnClickListener(this::onClearDataClickInternal);
        close.setOnClickListener(this::closeDialog);

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The width is the screen width in dp minus 30, capped at 550 dp, then converted back to
        // pixels. For example, 411 dp at density 2.625 gives min(381, 550) = 381 dp, which is 1000
        // px; an 800 dp screen is capped at 550 dp.
        DisplayMetrics dm = requireContext().getResources().getDisplayMetrics();
        float dpWidth = (dm.widthPixels / dm.density) - 30;
        float maxWidthDp = Math.min(dpWidth, 550);
        int maxWidthPx = (int) (maxWidthDp * dm.density);
        dialogWindow.getLayoutParams().width = maxWidthPx;
    }

    private void onClearDataClickInternal(View view) {
        try {
            // clearData runs on the calling thread before the waiting dialog is created, so its
            // result is already fixed in successful when the delayed callback reads it.
            boolean successful = new ChatDatabase(context).clearData(requireContext());
            WaitingDialog waitingDialog = new WaitingDialog();
            waitingDialog.setDescription(requireContext().getString(R.string.please_be_patient))
                    .setCancelable(false);
            waitingDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
            // The result dialog follows one second later through the stored context, because this
            // menu is dismissed on the next line.
            new Handler().postDelayed(() -> showResultDialog(waitingDialog, successful), 1000);
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads chat list rows through getChatListPage and logs their combined toString text under the
     * "export" tag only if at least one row is returned; the confirmation dialog is dismissed in
     * both cases.
     */
    private void exportPrivateList(SmallPrimaryDialog smallPrimaryDialog, View view) {
        ArrayList<?> chatList = new ChatDatabase(context).getChatListPage(context, 9999999, 0);
        if (chatList.size() > 0) {
            String list = chatList.toString();
            ErrorLogger.log(requireContext(), "export", "SecretMenuDialog", "debugPrivateList", list);
        }
        smallPrimaryDialog.dismiss();
    }

    private void showConfirm(View view) {
        try {
            SmallPrimaryDialog dialog = new SmallPrimaryDialog();
            dialog.setDialogTypeIcon(R.drawable.ic_alert_ring)
                    .setTitle(context.getString(R.string.attention))
                    .setDescription(context.getString(R.string.show_secret_list_confirmation))
                    .setPrimaryButton(getString(R.string.ok), v -> exportPrivateList(dialog, v))
                    .setFillSecondaryButton(getString(R.string.no), v -> onCloseSmallDialog(dialog, v));

            dialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void showResultDialog(WaitingDialog waitingDialog, boolean successful) {
        // The waiting dialog is always closed; when clearing failed, nothing else is shown.
        waitingDialog.dismiss();
        if (successful) {
            String text;
            // On Android 10 (API Q) and above the user-list message is used; older versions get
            // the all-chats message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                text = context.getString(R.string.user_list_data_cleared);
            else
                text = context.getString(R.string.all_chats_and_list_cleared);
            SmallPrimaryDialog dialog = new SmallPrimaryDialog();
            dialog.setDialogTypeIcon(R.drawable.ic_tick_mark_in_circle_shape)
                    .setTitle(context.getString(R.string.delete_chats))
                    .setDescription(text)
                    .setFillSecondaryButton(context.getString(R.string.cool), v -> onDismissSmallDialog(dialog, v));

            dialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
        }
    }

    private void closeDialog(View view) {
        dismiss();
    }

    // Bridges the switch-dispatch listeners call.
    public static void onClearDataClick(SecretMenuDialog dialog, View view) {
        dialog.onClearDataClickInternal(view);
    }

    public static void showConfirmDialog(SecretMenuDialog dialog, View view) {
        dialog.showConfirm(view);
    }

    /**
     * Runs the export with the confirmation dialog passed in, so that dialog can be dismissed once
     * logging is done.
     */
    public static void onDialogConfirmClick(SecretMenuDialog dialog, SmallPrimaryDialog smallPrimaryDialog, View view) {
        dialog.exportPrivateList(smallPrimaryDialog, view);
    }

    /**
     * Used by the confirmation's "no" button; the otherwise identical onDismissSmallDialog serves
     * the result dialog's button.
     */
    public static void onCloseSmallDialog(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onDismissSmallDialog(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }
}
