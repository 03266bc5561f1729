/*
 * A bottom sheet that shows how much storage the app uses, split into image, audio and GIF folders
 * and the chat database, on stacked semicircle arcs. Each clear button opens a SmallPrimaryDialog
 * asking for confirmation. Its yes action deletes the matching folders and, for GIFs and messages,
 * database rows too. Then waitAndRefreshData shows a non-cancelable WaitingDialog for a fixed
 * delay, dismisses it and recomputes the sizes through setDataStorageSize. The public static
 * methods forward to the private instance methods so they can be invoked from outside with an
 * explicit instance.
 */
package com.galritec.chatomat.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.fragment.PrivateMessageFragment;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.db.ChatDatabase;
import app.util.AppInitializer;
import app.util.AppUtils;
import account.AccountLogout;

import me.bastanfar.semicirclearcprogressbar.SemiCircleArcProgressBar;

public class ClearDataBottomDialog extends BottomSheetDialogFragment {

    /**
     * Stacked arcs, one per data type, with a separate arc shown at 100% only when almost nothing
     * is stored.
     */
    public SemiCircleArcProgressBar
            imagesDataStoragePb,
            audiosDataStoragePb,
            gifsDataStoragePb,
            messagesDataStoragePb,
            emptyDataStoragePb;

    /**
     * storageUsedValueTv and storageUsedTypeTv hold the number and the unit of the total
     * separately; the other four show each category's size as one string.
     */
    public TextView
            storageUsedValueTv,
            storageUsedTypeTv,
            imageDataUsedValueTv,
            audioDataUsedValueTv,
            gifDataUsedValueTv,
            messageDataUsedValueTv;

    public Button
            clearImageDataBtn,
            clearAudioDataBtn,
            clearGifDataBtn,
            clearMessageDataBtn;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle saved) {
        super.onCreate(saved);
        // The locale is set before setStyle and inflation, so the sheet's string resources resolve
        // in App.language.
        AppInitializer.setLocale(getContext(), App.language);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @SuppressLint({"NonConstantResourceId", "InflateParams"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater inflter = LayoutInflater.from(getContext());
        @SuppressLint("InflateParams")
        final View dialogWidget = inflter.inflate(R.layout.clear_data_dialog_widget, null, false);
        imagesDataStoragePb = dialogWidget.findViewById(R.id.cdd_images_data_storage_pb);
        audiosDataStoragePb = dialogWidget.findViewById(R.id.cdd_audios_data_storage_pb);
        gifsDataStoragePb = dialogWidget.findViewById(R.id.cdd_gifs_data_storage_pb);
        messagesDataStoragePb = dialogWidget.findViewById(R.id.cdd_messages_data_storage_pb);
        emptyDataStoragePb = dialogWidget.findViewById(R.id.cdd_empty_data_storage_pb);

        storageUsedValueTv = dialogWidget.findViewById(R.id.cdd_storage_used_value_tv);
        storageUsedTypeTv = dialogWidget.findViewById(R.id.cdd_storage_used_type_tv);
        imageDataUsedValueTv = dialogWidget.findViewById(R.id.cdd_image_data_used_value_tv);
        audioDataUsedValueTv = dialogWidget.findViewById(R.id.cdd_audio_data_used_value_tv);
        gifDataUsedValueTv = dialogWidget.findViewById(R.id.cdd_gif_data_used_value_tv);
        messageDataUsedValueTv = dialogWidget.findViewById(R.id.cdd_message_data_used_value_tv);

        clearImageDataBtn = dialogWidget.findViewById(R.id.cdd_clear_image_data_btn);
        clearAudioDataBtn = dialogWidget.findViewById(R.id.cdd_clear_audio_data_btn);
        clearGifDataBtn = dialogWidget.findViewById(R.id.cdd_clear_gif_data_btn);
        clearMessageDataBtn = dialogWidget.findViewById(R.id.cdd_clear_messages_data_btn);

        // Called only after every view above has been looked up, because it writes to all of them.
        setDataStorageSize();

        // Each clear button opens its own confirmation dialog instead of deleting right away.
        clearImageDataBtn.setOnClickListener(v -> showClearImagesDialog(v));
        clearAudioDataBtn.setOnClickListener(v -> showClearAudioDialog(v));
        clearGifDataBtn.setOnClickListener(v -> showClearGifsDialog(v));
        clearMessageDataBtn.setOnClickListener(v -> showClearMessagesDialog(v));
        return dialogWidget;
    }

    /**
     * The yes button runs confirmClearImages, and the no button only dismisses.
     */
    private void showClearImagesDialog(View v) {
        // Show a dialog for confirm clear images
        SmallPrimaryDialog dialog = new SmallPrimaryDialog();
        dialog.setDialogTypeIcon(R.drawable.misc_circle_info_icon)
                .setTitle(getString(R.string.clear_images_title))
                .setDescription(getString(R.string.clear_images_description))
                .setPrimaryButton(getString(R.string.general_button_yes), v1 -> confirmClearImages(dialog, v1))
                .setFillSecondaryButton(getString(R.string.general_button_no), v12 -> cancelImagesDialog(dialog, v12));
        dialog.show(requireActivity().getSupportFragmentManager(), null);
    }

    public static void showClearImagesDialog(ClearDataBottomDialog clearDataBottomDialog, View view) {
        clearDataBottomDialog.showClearImagesDialog(view);
    }

    /**
     * Only the image folder is removed; no database rows are touched.
     */
    private void confirmClearImages(SmallPrimaryDialog dialog, View v) {
        // Delete the folder with the images
        String path = AppUtils.getStoragePath(getContext());
        AppUtils.deleteRecursively(path + "/Chatomat Images");
        // The waiting dialog is shown before the confirmation is dismissed, and the sizes are
        // recomputed after 2000 ms.
        waitAndRefreshData(2000);
        dialog.dismiss();
    }
    public static void cancelImagesDialog(SmallPrimaryDialog dialog, View v) {
        dialog.dismiss();
    }



    /**
     * Same flow as the image confirmation, with confirmClearAudio as the yes action.
     */
    private void showClearAudioDialog(View v) {
        // Show a dialog for confirm clear audio
        SmallPrimaryDialog dialog = new SmallPrimaryDialog();
        dialog.setDialogTypeIcon(R.drawable.misc_circle_info_icon)
                .setTitle(getString(R.string.clear_audios_title))
                .setDescription(getString(R.string.clear_audios_description))
                .setPrimaryButton(getString(R.string.general_button_yes), v1 -> confirmClearAudio(dialog, v1))
                .setFillSecondaryButton(getString(R.string.general_button_no), v12 -> cancelAudioDialog(dialog, v12));
        dialog.show(requireActivity().getSupportFragmentManager(), null);
    }

    public static void showClearAudioDialog(ClearDataBottomDialog clearDataBottomDialog, View view) {
        clearDataBottomDialog.showClearAudioDialog(view);
    }

    private void confirmClearAudio(SmallPrimaryDialog dialog, View v) {
        // Delete the folder with the audios
        String path = AppUtils.getStoragePath(getContext());
        // Only the audio folder is removed; the database is left as is.
        AppUtils.deleteRecursively(path + "/Chatomat Audio");
        waitAndRefreshData(2000);
        dialog.dismiss();
    }

    public static void cancelAudioDialog(SmallPrimaryDialog dialog, View v) {
        dialog.dismiss();
    }


    /**
     * The yes action goes through the static onDialogActionClick, which clears both the GIF folder
     * and the GIF tables.
     */
    private void showClearGifsDialog(View v) {

        // Show a dialog for confirm clear gifs
        SmallPrimaryDialog dialog = new SmallPrimaryDialog();
        dialog.setDialogTypeIcon(R.drawable.misc_circle_info_icon)
                .setTitle(getString(R.string.clear_gifs_title))
                .setDescription(getString(R.string.clear_gifs_description))
                .setPrimaryButton(getString(R.string.general_button_yes), v1 -> onDialogActionClick(this, dialog, v1))
                .setFillSecondaryButton(getString(R.string.general_button_no), v12 -> cancelGifsDialog(dialog, v12));
        dialog.show(requireActivity().getSupportFragmentManager(), null);
    }

    public static void showClearGifsDialog(ClearDataBottomDialog clearDataBottomDialog, View view) {
        clearDataBottomDialog.showClearGifsDialog(view);
    }

    public static void cancelGifsDialog(SmallPrimaryDialog dialog, View v) {
        dialog.dismiss();
    }

    private void showClearMessagesDialog(View v) {
        // Show a dialog for confirm clear messages
        SmallPrimaryDialog dialog = new SmallPrimaryDialog();
        dialog.setDialogTypeIcon(R.drawable.misc_circle_info_icon)
                .setTitle(getString(R.string.clear_messages_title))
                .setDescription(getString(R.string.clear_messages_description))
                .setPrimaryButton(getString(R.string.general_button_yes), v1 -> confirmClearMessages(dialog, v1))
                .setFillSecondaryButton(getString(R.string.general_button_no), v12 -> cancelMessagesDialog(dialog, v12));
        dialog.show(requireActivity().getSupportFragmentManager(), null);
    }

    public static void showClearMessagesDialog(ClearDataBottomDialog clearDataBottomDialog, View view) {
        clearDataBottomDialog.showClearMessagesDialog(view);
    }

    /**
     * Like the other cancel handlers, it only closes the confirmation without changing any data.
     */
    private static void cancelMessagesDialog(SmallPrimaryDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Clearing messages also removes the image and audio folders, because those files are deleted
     * along with the message rows.
     */
    private void confirmClearMessages(SmallPrimaryDialog dialog, View v) {
        // Delete the folders with the images and audios
        String path = AppUtils.getStoragePath(getContext());
        AppUtils.deleteRecursively(path + "/Chatomat Images");
        AppUtils.deleteRecursively(path + "/Chatomat Audio");

        // Delete records in database
        ChatDatabase db = new ChatDatabase(requireActivity());
        // The three DELETE statements run one after another with no transaction, and the helper is
        // closed once they are done.
        SQLiteDatabase database = db.getWritableDatabase();
        // As with the gif tables, execSQL runs each DELETE at once.
        database.execSQL("DELETE FROM MESSAGES_TABLE");
        database.execSQL("DELETE FROM CHATLIST_TABLE");
        database.execSQL("DELETE FROM STARTEDCHATLIST_TABLE");
        db.close();

        // Update the PMF user interface
        PrivateMessageFragment.chatListItems.clear();
        PrivateMessageFragment.adapter.notifyDataSetChanged();
        PrivateMessageFragment.messageListEmptyState.setVisibility(View.VISIBLE);

        // Reset the chat count and refresh
        AccountLogout.unreadCount = 0;
        AccountLogout.updateBadge(requireActivity());

        // Finalize
        waitAndRefreshData(3000);
        dialog.dismiss();
    }

    public static void confirmClearMessages(ClearDataBottomDialog clearDataBottomDialog, SmallPrimaryDialog dialog, View view) {
        clearDataBottomDialog.confirmClearMessages(dialog, view);
    }



    private void setDataStorageSize() {
        // File.length returns 0 when the database file does not exist, so a missing database
        // counts as zero bytes.
        long dbSize = requireActivity().getDatabasePath("chatomat.db").length();
        // The total is the whole storage folder plus the database file, so files outside the three
        // named folders still count toward it.
        long foldersSize = AppUtils.getFolderSize(AppUtils.getStoragePath(getContext()));
        long dataStorageSize = foldersSize + dbSize;
        // ----------------------------------
        // Set the arc progress bars
        // ----------------------------------

        // Scenario A: Nothing used up
        if (dataStorageSize < 1024) { // 1 Kilobyte
            imagesDataStoragePb.setVisibility(View.GONE);
            audiosDataStoragePb.setVisibility(View.GONE);
            gifsDataStoragePb.setVisibility(View.GONE);
            messagesDataStoragePb.setVisibility(View.GONE);

            emptyDataStoragePb.setPercent(100);
            storageUsedValueTv.setText("0");
            storageUsedTypeTv.setText(getString(R.string.clear_data_bytes_abbreviation));
            imageDataUsedValueTv.setText(getString(R.string.clear_data_zero_megabyte_string));
            audioDataUsedValueTv.setText(getString(R.string.clear_data_zero_megabyte_string));
            gifDataUsedValueTv.setText(getString(R.string.clear_data_zero_megabyte_string));
            messageDataUsedValueTv.setText(getString(R.string.clear_data_zero_megabyte_string));
        }
        // Scenario B: SOME storage used up

        else {
            emptyDataStoragePb.setVisibility(View.GONE);
            // Find the used storage
            String[] dataStorageSizeFormatted = AppUtils.formatFileSize(dataStorageSize);

            storageUsedValueTv.setText(dataStorageSizeFormatted[0]);
            storageUsedTypeTv.setText(dataStorageSizeFormatted[1]);
            // Each folder is measured on its own, so any space in the total not covered by these
            // three is left to the messages arc.
            long imageFolderSize = AppUtils.getFolderSize((AppUtils.getStoragePath(getContext())  + "/Chatomat Images"));
            long audioFolderSize = AppUtils.getFolderSize((AppUtils.getStoragePath(getContext())  + "/Chatomat Audio"));
            long gifFolderSize = AppUtils.getFolderSize((AppUtils.getStoragePath(getContext())  + "/Chatomat Gifs"));
            // Calculate our width percent by comparing it with total used storage
            int imageWidth = (int) (((float) imageFolderSize / dataStorageSize) * 100);
            int audioWidth = (int) (((float) audioFolderSize / dataStorageSize) * 100) + imageWidth;
            int gifWidth = (int) (((float) gifFolderSize / dataStorageSize) * 100) + audioWidth;
            // This expression always evaluates to 100, so the messages arc fills the whole
            // semicircle behind the others.
            int messageWidth = 100 - gifWidth + gifWidth;

            imagesDataStoragePb.setPercent(imageWidth);
            audiosDataStoragePb.setPercent(audioWidth);
            gifsDataStoragePb.setPercent(gifWidth);
            messagesDataStoragePb.setPercent(messageWidth);

            // Calculate and view our folders size numbers
            imageDataUsedValueTv.setText(TextUtils.join(" ", AppUtils.formatFileSize(imageFolderSize)));
            audioDataUsedValueTv.setText(TextUtils.join(" ", AppUtils.formatFileSize(audioFolderSize)));
            gifDataUsedValueTv.setText(TextUtils.join(" ", AppUtils.formatFileSize(gifFolderSize)));
            messageDataUsedValueTv.setText(TextUtils.join(" ", AppUtils.formatFileSize(dbSize)));
        }
    }

    /**
     * The WaitingDialog is non-cancelable, so the user cannot close it before the delay ends.
     */
    private void waitAndRefreshData(int milliseconds) {
        WaitingDialog waitingDialog = new WaitingDialog();
        waitingDialog.setDescription(getString(R.string.clear_data_waiting_dialog_description)).setCancelable(false);
        waitingDialog.show(requireActivity().getSupportFragmentManager(), null);
        // new Handler() binds to the looper of the calling thread, which here is the main thread
        // because this runs from a click handler.
        new Handler().postDelayed(() -> onWaitFinished(waitingDialog), milliseconds);
    }

    private void onWaitFinished(WaitingDialog waitingDialog) {
        try {
            // dismiss can throw once the host has saved its state; in that case
            // dismissAllowingStateLoss still removes the dialog.
            waitingDialog.dismiss();
        } catch (Exception e) {
            waitingDialog.dismissAllowingStateLoss();
            e.printStackTrace();
        }
        // The sizes are recomputed after the dialog closes; this needs the sheet to still be
        // attached, because setDataStorageSize calls requireActivity.
        setDataStorageSize();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Same tolerant add as the other dialogs: if an IllegalStateException is thrown, it is
        // printed and nothing is shown.
        try {
            FragmentTransaction tx = manager.beginTransaction();
            tx.add(this, tag);
            tx.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    // Bridges the switch-dispatch listeners and runnables call.
    /**
     * Confirms clearing the GIFs.
     */
    public static void onDialogActionClick(ClearDataBottomDialog bottomDialog, SmallPrimaryDialog dialog, View v1) {
        // Delete the folder with the gifs
        String path = AppUtils.getStoragePath(bottomDialog.getContext());
        // The GIF files are removed first, then the GIFITEM and GIFPACK rows, all through the
        // passed bottom sheet's context.
        AppUtils.deleteRecursively(path + "/Chatomat Gifs");

        // Delete records in GIF tables
        ChatDatabase db = new ChatDatabase(bottomDialog.requireActivity());
        // execSQL runs each DELETE at once and leaves no cursor open.
        db.getWritableDatabase().execSQL("DELETE FROM GIFITEM_TABLE");
        db.getWritableDatabase().execSQL("DELETE FROM GIFPACK_TABLE");
        db.close();

        // Finalize
        bottomDialog.waitAndRefreshData(2000);
        // The confirmation closes after the 2000 ms waiting dialog has been scheduled.
        dialog.dismiss();
    }

    /**
     * Forwards to confirmClearAudio, so it deletes only the audio folder before the refresh.
     */
    public static void onDialogConfirmClick(ClearDataBottomDialog bottomDialog, SmallPrimaryDialog dialog, View view) {
        bottomDialog.confirmClearAudio(dialog, view);
    }

    /**
     * Forwards to onWaitFinished, which closes the given waiting dialog and recomputes the storage
     * sizes.
     */
    public static void onDataCleared(ClearDataBottomDialog bottomDialog, WaitingDialog waitingDialog) {
        bottomDialog.onWaitFinished(waitingDialog);
    }
}
