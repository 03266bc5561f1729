/*
 * Carries the result of one media download for a private message into that message and its list
 * row. Failure sets download status 0, refreshes the row's image or voice status, and shows a
 * toast that tells HTTP 404 apart from other errors. Completion sets status 2 and progress 120 and
 * refreshes the row's progress views. The row position is looked up when each callback runs, and
 * row notifications are skipped once the message is no longer in the list.
 */
package com.galritec.chatomat.adapter;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galritec.chatomat.model.PrivateMessage;


import com.galritec.chatomat.activity.AppToastUtils;

import java.net.HttpURLConnection;

public final class MediaDownloadCallback implements OnDownloadListener {

    public final PvMessageAdapter adapter;
    public final PrivateMessage message;
    public final int mediaType;

    public MediaDownloadCallback(int mediaType, PvMessageAdapter adapter, PrivateMessage message) {
        this.adapter = adapter;
        this.message = message;
        this.mediaType = mediaType;
    }

    @Override
    public final void onError(Error event) {
        int messageIndex = adapter.findItemPosition(message);
        message.setDownloadStatus(0);

        if (messageIndex != RecyclerView.NO_POSITION) {
            // Any mediaType other than 1 takes the voice payload here, while onDownloadComplete
            // refreshes nothing for types other than 1 and 2.
            adapter.notifyItemChanged(messageIndex, (mediaType == 1) ? "UPDATE_IMAGE_STATUS" : "UPDATE_VOICE_STATUS");
        }

        if (event.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            AppToastUtils.showToast(adapter.context, com.galritec.chatomat.R.string.download_file_server_error_toast, adapter.context, Toast.LENGTH_SHORT);
        } else {
            AppToastUtils.showToast(adapter.context, com.galritec.chatomat.R.string.download_file_error_toast, adapter.context, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onDownloadComplete() {
        int messageIndex = adapter.findItemPosition(message);
        message.setDownloadStatus(2);
        message.setProgressPercent(120);

        if (mediaType == 1) {
            if (messageIndex != RecyclerView.NO_POSITION) {
                adapter.notifyItemChanged(messageIndex, "UPDATE_IMAGE_PROGRESSBAR");
                adapter.notifyItemChanged(messageIndex, "UPDATE_IMAGE_FRAME");
            }
        } else if (mediaType == 2) {
            if (messageIndex != RecyclerView.NO_POSITION) {
                adapter.notifyItemChanged(messageIndex, "UPDATE_VOICE_PROGRESSBAR");
            }
        }
    }
}
