/*
 * Offers an app update in a bottom sheet, either by opening a store link or by downloading an APK
 * directly with PRDownloader into a Downloads subfolder while showing progress. Callers set the
 * description, links, version codes and cancelable flag through chained setters before the view is
 * created, since onCreateView reads them once. Starting a download makes the sheet uncancelable
 * and swaps the description for a progress panel. The cancel and error callbacks restore the
 * buttons and reset downloadUpdateId, the handle that cancelDownload checks, while completion
 * reveals the install button. When the cancelable flag is false, that button closes the whole app
 * instead of just the sheet.
 */
package com.galritec.chatomat.dialog;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.util.AppInitializer;
import app.util.AppUtils;



public class UpdateReleaseBottomDialog extends BottomSheetDialogFragment {

    private String updateDescription = null;
    private String updateFileUrl = null;
    private String marketLink = null;
    /**
     * A version code of 0 hides the matching update route; the direct code also forms the APK file
     * name.
     */
    private int marketVersionCode = 0;
    private int directVersionCode = 0;
    /**
     * Id returned by PRDownloader.start for the running download; 0 means no download is tracked,
     * and cancelDownload checks for that.
     */
    private int downloadUpdateId = 0;

    /**
     * When false, the sheet stays uncancelable after a download ends, and the install button is
     * relabelled and closes the app instead of the sheet.
     */
    private Boolean cancelableFlag = true;

    public TextView updateDescriptionTv;

    public ConstraintLayout downloadUpdateProgress;
    public ProgressBar downloadProgressBar;
    public TextView remainFileSizeTv;
    public TextView totalFileSizeTv;

    public Button directUpdateBtn;
    public Button googleUpdateBtn;
    public Button installUpdateBtn;
    public Button cancelUpdateBtn;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.setLocale(getContext(), App.language);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.Widget_App_Sheet_NonCanceled);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update_release, null, false);

        // The target is the Download/Chatomat/Update folder on external storage; with
        // directVersionCode 57 the file is ChatomatUpdate-v57.apk. Both values are computed once
        // here, so a later setDirectVersionCode does not change the file name.
        String downloadDir = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + "Chatomat" + "/" + "Update";
        String fileName = "ChatomatUpdate-v" + directVersionCode + ".apk";

        updateDescriptionTv = view.findViewById(R.id.update_description_tv);
        downloadUpdateProgress = view.findViewById(R.id.update_file_download_progress_cl);
        downloadProgressBar = view.findViewById(R.id.update_file_download_progress_bar_pb);
        remainFileSizeTv = view.findViewById(R.id.update_file_dowoaded_size_tv);
        totalFileSizeTv = view.findViewById(R.id.update_file_total_size_tv);
        directUpdateBtn = view.findViewById(R.id.update_release_direct_button_b);
        googleUpdateBtn = view.findViewById(R.id.update_release_market_button_b);
        installUpdateBtn = view.findViewById(R.id.update_release_install_button_b);
        cancelUpdateBtn = view.findViewById(R.id.update_release_download_cancel_button_b);

        updateDescriptionTv.setText(updateDescription);

        // The install button doubles as the close button and is relabelled here for the
        // non-cancelable case.
        if (cancelableFlag == false) {
            installUpdateBtn.setText(R.string.dialog_update_non_cancelable_close_button_text);
        }

        // A null link leaves the store button visible; it is hidden for an empty link, or for a
        // non-empty link whose marketVersionCode is 0.
        if (marketLink != null && (marketLink.equals("") || marketVersionCode == 0)) {
            googleUpdateBtn.setVisibility(View.GONE);
        }

        // The same rule applies to the direct button, using updateFileUrl and directVersionCode.
        if (updateFileUrl != null && (updateFileUrl.equals("") || directVersionCode == 0)) {
            directUpdateBtn.setVisibility(View.GONE);
        }

        directUpdateBtn.setOnClickListener(v -> startDirectUpdate(downloadDir, fileName, v));
        googleUpdateBtn.setOnClickListener(v -> openMarket(v));
        cancelUpdateBtn.setOnClickListener(v -> cancelDownload(v));
        installUpdateBtn.setOnClickListener(v -> closeOrExit(v));

        return view;
    }

    private int downloadUpdateFile(String url, String fileDir, String filename) {
        // The listeners are registered on the built request before start, and start returns the id
        // that cancelDownload later passes to PRDownloader.cancel.
        DownloadRequestBuilder request = PRDownloader.download(url, fileDir, filename);
        DownloadRequest task = request.build();

        task.setOnStartOrResumeListener(() -> enableCancelAfterPrepare());

        // Cancel restores the pre-download layout and re-checks the store button with the same
        // rule as onCreateView. It does not re-enable directUpdateBtn, because cancelDownload does
        // that before cancelling.
        task.setOnCancelListener(() -> {
            updateDescriptionTv.setVisibility(View.VISIBLE);
            downloadUpdateProgress.setVisibility(View.INVISIBLE);
            remainFileSizeTv.setText(getString(R.string.all_app_version));
            totalFileSizeTv.setText(getString(R.string.all_app_version));
            directUpdateBtn.setVisibility(View.VISIBLE);
            googleUpdateBtn.setVisibility(marketLink != null && (marketLink.equals("") || marketVersionCode == 0) ? View.GONE : View.VISIBLE);
            cancelUpdateBtn.setVisibility(View.GONE);
            downloadProgressBar.setProgress(0);
            downloadProgressBar.setIndeterminate(false);

            downloadUpdateId = 0;
        });

        task.setOnProgressListener(progress -> {
            // Percent done, computed in long before the division: 3,000,000 of 12,000,000 bytes
            // gives 300,000,000 / 12,000,000 = 25.
            int p = (int) (progress.currentBytes * 100L / progress.totalBytes);
            // The parts returned by formatFileSize are joined with single spaces to form each size
            // label.
            totalFileSizeTv.setText(TextUtils.join(" ", AppUtils.formatFileSize(progress.totalBytes)));
            remainFileSizeTv.setText(TextUtils.join(" ", AppUtils.formatFileSize(progress.currentBytes)));

            downloadProgressBar.setProgress(p);
            downloadProgressBar.setIndeterminate(false);
        });

        return task.start(new OnDownloadListener() {
            @Override
            public final void onError(Error event) {
                // On error the caller's cancelable setting and the pre-download layout are
                // restored, and the direct button is re-enabled so the download can be retried.
                setCancelable(cancelableFlag);

                updateDescriptionTv.setVisibility(View.VISIBLE);
                downloadUpdateProgress.setVisibility(View.INVISIBLE);
                remainFileSizeTv.setText(getString(R.string.all_app_version));
                totalFileSizeTv.setText(getString(R.string.all_app_version));
                directUpdateBtn.setVisibility(View.VISIBLE);
                googleUpdateBtn.setVisibility(marketLink != null && (marketLink.equals("") || marketVersionCode == 0) ? View.GONE : View.VISIBLE);
                cancelUpdateBtn.setVisibility(View.GONE);
                downloadProgressBar.setProgress(0);
                downloadProgressBar.setIndeterminate(false);
                directUpdateBtn.setEnabled(true);

                downloadUpdateId = 0;

                // A 404 response code gets its own file-not-found message; every other error gets
                // the generic download-error toast.
                if (event.getResponseCode() == 404) {
                    Toast.makeText(getContext(), getString(R.string.dialog_update_file_not_exist_toast), Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(getContext(), getString(R.string.dialog_update_download_error_toast), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public final void onDownloadComplete() {
                // Completion shows the finished description and reveals the install button, whose
                // click runs closeOrExit; the direct and store buttons stay hidden from
                // startDirectUpdate.
                updateDescriptionTv.setText(getString(R.string.dialog_update_download_finish_description));
                installUpdateBtn.setVisibility(View.VISIBLE);

                updateDescriptionTv.setVisibility(View.VISIBLE);
                downloadUpdateProgress.setVisibility(View.INVISIBLE);
                remainFileSizeTv.setText(getString(R.string.all_app_version));
                totalFileSizeTv.setText(getString(R.string.all_app_version));
                cancelUpdateBtn.setVisibility(View.GONE);

                PRDownloader.cancel(downloadUpdateId);

                setCancelable(cancelableFlag);
            }
        });
    }


    /**
     * Runs when the download starts or resumes; until then the cancel button stays disabled, so a
     * cancel cannot be sent before PRDownloader has begun.
     */
    private void enableCancelAfterPrepare() {
        downloadProgressBar.setIndeterminate(false);
        cancelUpdateBtn.setEnabled(true);
    }

    private void startDirectUpdate(String dir, String filename, View view) {
        // Disabling the button and the sheet's cancelability first means the download cannot be
        // started twice or the sheet dismissed while it runs.
        directUpdateBtn.setEnabled(false);
        setCancelable(false);

        updateDescriptionTv.setVisibility(View.INVISIBLE);
        downloadUpdateProgress.setVisibility(View.VISIBLE);
        directUpdateBtn.setVisibility(View.GONE);
        googleUpdateBtn.setVisibility(View.GONE);
        cancelUpdateBtn.setVisibility(View.VISIBLE);
        cancelUpdateBtn.setEnabled(false); // enabled again by enableCancelAfterPrepare

        int downloadId = downloadUpdateFile(updateFileUrl, dir, filename);
        // Stored so that cancelDownload and the completion callback can refer to this download.
        downloadUpdateId = downloadId;
    }

    private void openMarket(View view) {
        // Opens the store link with whichever app handles ACTION_VIEW for that URI.
        Uri uri = Uri.parse(marketLink);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private void cancelDownload(View view) {
        // Does nothing while no id is stored. The buttons and cancelability are reset before the
        // cancel call, and the cancel listener then restores the rest of the layout.
        if (downloadUpdateId!= 0) {
            cancelUpdateBtn.setEnabled(false);
            directUpdateBtn.setEnabled(true);
            setCancelable(cancelableFlag);

            // cancel the running download
            PRDownloader.cancel(downloadUpdateId);
        }
    }

    private void closeOrExit(View view) {
        // When cancelable, only the sheet closes; otherwise the activity is finished and the
        // process exits with status 0.
        if (cancelableFlag == true) {
            dismiss();
        }
        else {
            requireActivity().finish();
            System.exit(0);
        }
    }

    public UpdateReleaseBottomDialog setDescription(String description) {
        this.updateDescription = description;
        return this;
    }

    public UpdateReleaseBottomDialog setServerApkLink(String url) {
        this.updateFileUrl = url;
        return this;
    }

    public UpdateReleaseBottomDialog setMarketLink(String url) {
        this.marketLink = url;
        return this;
    }

    public UpdateReleaseBottomDialog setMarketVersionCode(int versionCode) {
        this.marketVersionCode = versionCode;
        return this;
    }

    public UpdateReleaseBottomDialog setDirectVersionCode(int versionCode) {
        this.directVersionCode = versionCode;
        return this;
    }

    public UpdateReleaseBottomDialog setCancelableFlag(Boolean cancelableFlag) {
        this.cancelableFlag = cancelableFlag;
        return this;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Same state-loss-tolerant show as the other sheets: an IllegalStateException from the
        // transaction is only logged.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    // Bridges the switch-dispatch listeners call.
    public static void onButtonClick(UpdateReleaseBottomDialog dialog, String dir, String filename, View view) {
        dialog.startDirectUpdate(dir, filename, view);
    }

    /**
     * Static forwarders for the store, cancel and install buttons, each calling the private
     * handler on the given instance.
     */
    public static void onMarketClick(UpdateReleaseBottomDialog dialog, View view) {
        dialog.openMarket(view);
    }

    public static void onCancelDownloadClick(UpdateReleaseBottomDialog dialog, View view) {
        dialog.cancelDownload(view);
    }

    public static void onInstallClick(UpdateReleaseBottomDialog dialog, View view) {
        dialog.closeOrExit(view);
    }
}
