/*
 * Binds a RecyclerView of private chat rows (text, replies, images, GIFs, voice notes, date and
 * feed separators, and a loading row) from a list of PrivateMessage objects it shares with its
 * host. getItemViewType picks a layout and populateItemMessage fills it. Media rows move through a
 * download status stored on each message (0 not fetched, 1 fetching, 2 on disk, and for voice 3
 * playing and 4 paused) plus a progress percent in which 120 marks completion. PRDownloader and
 * Glide callbacks write those fields, then call notifyItemChanged with a payload string so the
 * three-argument onBindViewHolder redraws only the affected widgets. The static voiceIsPlaying and
 * voicePlayer let only one note play at a time, and the player reports back through onStatusChange
 * and onSeekBarChange. onCreateViewHolder resolves the storage folders, so they are set before any
 * row binds.
 */
package com.galritec.chatomat.adapter;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galritec.chatomat.activity.AppToastUtils;

import com.aghajari.emojiview.view.AXEmojiTextView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.ImageFullScreenActivity;
import com.galritec.chatomat.activity.PrivateChatActivity;
import com.galritec.chatomat.activity.PvMessagePopupActivity;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.PrivateMessage;

import app.listeners.ImageLoadRunnable;
import app.listeners.LocalThumbGifLoadRunnable;
import app.listeners.PvMessageCancelCallback;
import app.listeners.PvMessageDoneCallback;
import app.listeners.PvMessageLoadResultListener;
import app.listeners.PvMessageResultListener;
import app.listeners.ThumbGifLoadRunnable;
import app.listeners.ViewInflater;

import app.util.AppUtils;
import app.voice.VoicePlayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import jalali.JalaliDateFormatter;
import jalali.MessageDate;

import app.prefs.PreferenceStore;



import org.apache.commons.lang3.ArrayUtils;
import app.api.RetrofitProvider;


public class PvMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements VoicePlayer.PlaybackCallback {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * populateItemMessage; they only need to be distinct from each other, so their values are not
     * contiguous.
     */
    private static final int VIEW_TYPE_MESSAGE_SENT = 1;

    private static final int VIEW_TYPE_MESSAGE_SENT_WITH_REPLY = 5;

    private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;

    private static final int VIEW_TYPE_MESSAGE_RECEIVED_WITH_REPLY = 6;

    private static final int VIEW_TYPE_IMAGE_SENT = 3;

    private static final int VIEW_TYPE_IMAGE_RECEIVED = 4;

    private static final int VIEW_TYPE_SHOW_FEED_MESSAGE = 7;

    private static final int VIEW_TYPE_SHOW_DATE = 8;

    private static final int VIEW_TYPE_SHOW_NEW_MESSAGE_POINTER = 9;

    private static final int VIEW_TYPE_VOICE_SENT = 10;

    private static final int VIEW_TYPE_VOICE_RECEIVED = 11;

    /**
     * Chosen for null list entries; it is the one type that gets a LoadingViewHolder instead of a
     * ViewHolder.
     */
    private static final int VIEW_TYPE_LOADING = 998;

    private static final int VIEW_TYPE_GIF_SENT = 12;

    private static final int VIEW_TYPE_GIF_RECEIVED = 13;

    /**
     * Fallback for message types getItemViewType does not recognise; it reuses the received text
     * layout and shows a fixed localized label instead of the body.
     */
    private static final int VIEW_TYPE_MESSAGE_NOT_SUPPORTED = 999;

    /**
     * Payload keys passed to notifyItemChanged(index, key) and compared with equals in the
     * three-argument onBindViewHolder; each key names a small group of widgets to refresh without
     * a full rebind of the row.
     */
    public static final String UPDATE_IMAGE_PROGRESSBAR = "UPDATE_IMAGE_PROGRESSBAR";

    public static final String UPDATE_VOICE_PROGRESSBAR = "UPDATE_VOICE_PROGRESSBAR";

    public static final String UPDATE_VOICE_STATUS = "UPDATE_VOICE_STATUS";

    public static final String UPDATE_IMAGE_STATUS = "UPDATE_IMAGE_STATUS";

    public static final String UPDATE_IMAGE_FRAME = "UPDATE_IMAGE_FRAME";
    /**
     * GIF rows use their own progress and status keys because the completion and error steps also
     * load the GIF file or its thumbnail, which image rows do not do.
     */
    public static final String UPDATE_GIF_PROGRESSBAR = "UPDATE_GIF_PROGRESSBAR";
    public static final String UPDATE_GIF_STATUS = "UPDATE_GIF_STATUS";
    /**
     * Sent once the full GIF is on disk so the row loads it from gifStorage; the error key
     * restores the download button and resets the status to 0 so another tap retries.
     */
    public static final String GIF_DOWNLOADED = "GIF_DOWNLOADED";
    public static final String GIF_DOWNLOADED_ERROR = "GIF_DOWNLOADED_ERROR";
    /**
     * Outcomes of loadThumbGifWithGlideFromServer: success reloads the thumbnail from
     * thumbGifStorage, failure shows the no_image drawable.
     */
    public static final String GIF_THUMB_DOWNLOADED = "GIF_THUMB_DOWNLOADED";
    public static final String GIF_THUMB_DOWNLOAD_ERROR = "GIF_THUMB_DOWNLOAD_ERROR";
    /**
     * Moves the voice chronometer and seek bar to the position stored on the message by
     * onSeekBarChange.
     */
    public static final String UPDATE_VOICE_SEEKBAR = "UPDATE_VOICE_SEEKBAR";
    /**
     * Must be an Activity that implements MessageRetryListener: the constructor casts it to the
     * listener, and the popup launch casts it to Activity for startActivityForResult.
     */
    public Context context;
    /**
     * The caller's own list, not a copy; rows are found by object identity, so download and player
     * callbacks must refer to the same PrivateMessage instances that sit in this list.
     */
    private final List<PrivateMessage> pvMessageList;
    /**
     * Reloaded by every ViewHolder constructor and shared by all rows; rotate spins progress bars
     * while work runs and enter plays when an action icon changes.
     */
    public Animation rotate, enter;
    /**
     * Folder paths set in onCreateViewHolder; each pair falls back to the storage root when its
     * folder cannot be created, and the download and load helpers read them at call time.
     */
    public String sentImageStorage, sentVoiceStorage, receivedImageStorage, receivedVoiceStorage, gifStorage, thumbGifStorage;

    /**
     * The voice note that currently owns the player, compared by reference. Static, so every
     * adapter instance sees the same value and it outlives this adapter; a paused note keeps it
     * set so a later tap resumes instead of restarting.
     */
    public static PrivateMessage voiceIsPlaying;
    /**
     * Single player shared by all voice rows; it is replaced whenever a different note starts and
     * is bound to that row's seek bar, chronometer and button.
     */
    private static VoicePlayer voicePlayer;
    /**
     * Speed multiplier read from PreferenceStore on each voice bind, cycled by onVoiceSpeedToggled
     * and shown on the speed label.
     */
    private float voicePlaySpeed;
    /**
     * The hosting context cast to the retry callback; a context that does not implement
     * MessageRetryListener fails the cast when the adapter is built.
     */
    private final MessageRetryListener eventListener;

    public PvMessageAdapter(Context context, List<PrivateMessage> pvMessageList) {
        this.context = context;
        this.pvMessageList = pvMessageList;
        // Casting here makes a wrong host fail at construction instead of at the first retry tap.
        eventListener = (MessageRetryListener) context;
    }

    @Override
    public int getItemCount() {
        return pvMessageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);

        // Null entries stand for the loading row; testing them first keeps the getters below from
        // being called on null.
        if (pvMessageList.get(position) == null) {
            return VIEW_TYPE_LOADING;
        }
        if (pvMessageList.get(position).getMessageType() == 1) {   // Text
            // Text, photo, voice and GIF messages must carry a non-null sender id, since equals is
            // called on it here.
            if (pvMessageList.get(position).getSenderId().equals(App.userId)) {
                if (pvMessageList.get(position).getMessageReplyStatus() == 0) {
                    return VIEW_TYPE_MESSAGE_SENT;
                } else
                    return VIEW_TYPE_MESSAGE_SENT_WITH_REPLY;
            } else {
                if (pvMessageList.get(position).getMessageReplyStatus() == 0) {
                    return VIEW_TYPE_MESSAGE_RECEIVED;
                } else
                    return VIEW_TYPE_MESSAGE_RECEIVED_WITH_REPLY;
            }
        } else if (pvMessageList.get(position).getMessageType() == 2) {   // Photo
            if (pvMessageList.get(position).getSenderId().equals(App.userId)) {
                return VIEW_TYPE_IMAGE_SENT;
            } else {
                return VIEW_TYPE_IMAGE_RECEIVED;
            }
        } else if (pvMessageList.get(position).getMessageType() == 4) {   // Feed Message
            return VIEW_TYPE_SHOW_FEED_MESSAGE;
        } else if (pvMessageList.get(position).getMessageType() == 5) {   // Date
            return VIEW_TYPE_SHOW_DATE;
        } else if (pvMessageList.get(position).getMessageType() == 6) {   // New message pointer
            return VIEW_TYPE_SHOW_NEW_MESSAGE_POINTER;
        } else if (pvMessageList.get(position).getMessageType() == 7) {   // Voice
            if (pvMessageList.get(position).getSenderId().equals(App.userId)) {
                return VIEW_TYPE_VOICE_SENT;
            } else {
                return VIEW_TYPE_VOICE_RECEIVED;
            }
        } else if (pvMessageList.get(position).getMessageType() == 8) {   // Gif
            if (pvMessageList.get(position).getSenderId().equals(App.userId)) {
                return VIEW_TYPE_GIF_SENT;
            } else {
                return VIEW_TYPE_GIF_RECEIVED;
            }
        } else {
            return VIEW_TYPE_MESSAGE_NOT_SUPPORTED;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        ViewHolder holder = viewHolder instanceof ViewHolder ? (ViewHolder) viewHolder : null;
        if (!payloads.isEmpty() && holder != null) {
            for (Object payload : payloads) {
                if (payload.equals(UPDATE_IMAGE_PROGRESSBAR)) {
                    // ViewHolder looks up every known id for every layout, so widgets absent from
                    // this row's layout are null; testing the frame skips rows that are not image
                    // or GIF rows.
                    if (holder.uploadDownloadPbFrame != null) {
                        // Values of 3 or less are the reset value and are not drawn. Example: 57
                        // sets the bar to 57; 120, the completion value, makes the image tappable,
                        // hides the frame and resets the bar to 3 for any later download.
                        if (pvMessageList.get(position).getProgressPercent() > 3) {
                            holder.uploadDownloadProgressBar.setProgress(pvMessageList.get(position).getProgressPercent());

                            if (pvMessageList.get(position).getProgressPercent() >= 120) {
                                holder.imageMessageFrame.setClickable(true);
                                holder.uploadDownloadPbFrame.setVisibility(View.GONE);
                                holder.uploadDownloadProgressBar.setProgress(3);
                                holder.uploadDownloadProgressBar.clearAnimation();
                                holder.uploadDownloadProgressBar.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (payload.equals(UPDATE_IMAGE_STATUS)) {
                    if (holder.uploadDownloadPbFrame != null) {
                        // Status 0 means the download was cancelled or failed, so the spinner is
                        // stopped and the download icon comes back with the enter animation.
                        if (pvMessageList.get(position).getDownloadStatus() == 0) {
                            holder.imageMessageFrame.setClickable(true);
                            holder.uploadDownloadProgressBar.setProgress(3);
                            holder.uploadDownloadProgressBar.clearAnimation();
                            holder.uploadDownloadProgressBar.setVisibility(View.GONE);
                            holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_download);
                            holder.uploadDownloadActionIv.startAnimation(enter);
                        }
                    }
                } else if (payload.equals(UPDATE_GIF_PROGRESSBAR)) {
                    if (holder.uploadDownloadPbFrame != null) {
                        // Same thresholds as the image bar: 3 or less is not drawn and 120 or more
                        // hides the download frame.
                        if (pvMessageList.get(position).getProgressPercent() > 3) {
                            holder.uploadDownloadProgressBar.setProgress(pvMessageList.get(position).getProgressPercent());

                            if (pvMessageList.get(position).getProgressPercent() >= 120) {
                                holder.imageMessageFrame.setClickable(true);
                                holder.uploadDownloadPbFrame.setVisibility(View.GONE);
                                holder.uploadDownloadProgressBar.setProgress(3);
                                holder.uploadDownloadProgressBar.clearAnimation();
                                holder.uploadDownloadProgressBar.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (payload.equals(GIF_DOWNLOADED)) {
                    // Stops and hides the bar before loading the finished GIF from gifStorage into
                    // the frame, whose own spinner the Glide listener hides.
                    if (holder.imageMessageFrame != null) {
                        holder.uploadDownloadProgressBar.setProgress(3);
                        holder.uploadDownloadProgressBar.clearAnimation();
                        holder.uploadDownloadProgressBar.setVisibility(View.GONE);
                        loadGifWithGlideFromLocal(gifStorage + "/" + pvMessageList.get(position).getPrivateMediaName(),
                                pvMessageList.get(position), holder.progressBar, holder.imageMessageFrame);
                    }
                } else if (payload.equals(GIF_DOWNLOADED_ERROR)) {
                    // Shows the download frame and icon again after a GIF on disk could not be
                    // decoded.
                    if (holder.imageMessageFrame != null) {
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.uploadDownloadPbFrame.setVisibility(View.VISIBLE);
                        holder.uploadDownloadActionIv.setVisibility(View.VISIBLE);
                        holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_download);
                        // Setting the status back to 0 lets the next tap start a fresh download.
                        pvMessageList.get(position).setDownloadStatus(0);
                    }
                } else if (payload.equals(UPDATE_GIF_STATUS)) {
                    if (holder.uploadDownloadPbFrame != null) {
                        // Same reset as the image status key, used when a GIF download reports an
                        // error.
                        if (pvMessageList.get(position).getDownloadStatus() == 0) {
                            holder.imageMessageFrame.setClickable(true);
                            holder.uploadDownloadProgressBar.setProgress(3);
                            holder.uploadDownloadProgressBar.clearAnimation();
                            holder.uploadDownloadProgressBar.setVisibility(View.GONE);
                            holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_download);
                            holder.uploadDownloadActionIv.startAnimation(enter);
                        }
                    }
                } else if (payload.equals(GIF_THUMB_DOWNLOADED)) {
                    // The thumbnail file is the media name up to its first dot followed by
                    // App.pngExtension; a media name of clip.gif gives clip plus that extension.
                    if (holder.imageMessageFrame != null && pvMessageList.get(position).getPrivateMediaName() != null) {
                        String imageName = pvMessageList.get(position).getPrivateMediaName().split("\\.")[0] + App.pngExtension;
                        loadThumbGifWithGlideFromLocal(thumbGifStorage + "/" + imageName,
                                imageName, pvMessageList.get(position),
                                holder.progressBar, holder.imageMessageFrame);
                    }
                } else if (payload.equals(GIF_THUMB_DOWNLOAD_ERROR)) {
                    if (holder.imageMessageFrame != null) {
                        // A thumbnail that could not be fetched leaves the placeholder drawable in
                        // the frame.
                        Glide.with(context)
                                .load(R.drawable.no_image)
                                .into(holder.imageMessageFrame);
                    }
                } else if (payload.equals(UPDATE_VOICE_PROGRESSBAR)) {
                    if (holder.voiceProgressBar != null) {
                        // Voice bars use 4 as their reset value, so only values above 4 are drawn;
                        // at 120 the bar and the preview bar give way to the seek bar and a play
                        // icon.
                        if (pvMessageList.get(position).getProgressPercent() > 4) {
                            holder.voiceProgressBar.setProgress(pvMessageList.get(position).getProgressPercent());

                            if (pvMessageList.get(position).getProgressPercent() >= 120) {
                                holder.voiceProgressBar.setProgress(4);
                                holder.voiceProgressBar.clearAnimation();
                                holder.voiceProgressBar.setVisibility(View.GONE);

                                holder.voicePreviewBar.setVisibility(View.GONE);

                                holder.voiceMessageSeekBar.setVisibility(View.VISIBLE);

                                holder.btnActionIv.setImageResource(R.drawable.ic_play);
                                holder.btnActionIv.startAnimation(enter);

                            }
                        }
                    }
                } else if (payload.equals(UPDATE_VOICE_STATUS)) {
                    if (holder.voiceProgressBar != null) {
                        // Redraws the voice controls for the status just written by onStatusChange
                        // or changeMediaStatus: 0 brings back the download button, 2 shows a
                        // stopped note with its seek bar at zero, 4 shows a paused note.
                        if (pvMessageList.get(position).getDownloadStatus() == 0) {
                            holder.voiceProgressBar.clearAnimation();
                            holder.voiceProgressBar.setProgress(4);
                            holder.voiceProgressBar.setVisibility(View.GONE);
                            holder.voicePreviewBar.setVisibility(View.VISIBLE);
                            holder.voiceMessageSeekBar.setVisibility(View.INVISIBLE);
                            holder.btnActionIv.setImageResource(R.drawable.ic_download);
                            holder.btnActionIv.startAnimation(enter);
                        } else if (pvMessageList.get(position).getDownloadStatus() == 2) {
                            holder.voiceProgressBar.clearAnimation();
                            holder.voiceProgressBar.setVisibility(View.GONE);
                            holder.voicePreviewBar.setVisibility(View.GONE);
                            holder.voiceMessageSeekBar.setVisibility(View.VISIBLE);
                            holder.voiceMessageSeekBar.setProgress(0);
                            // The stored position is cleared along with the bar so a later full
                            // bind does not restore an old position.
                            pvMessageList.get(position).setSeekbarPosition(0);
                            holder.btnActionIv.setImageResource(R.drawable.ic_play);
                        } else if (pvMessageList.get(position).getDownloadStatus() == 4) {
                            holder.voiceProgressBar.clearAnimation();
                            holder.voiceProgressBar.setVisibility(View.GONE);
                            holder.voicePreviewBar.setVisibility(View.GONE);
                            holder.voiceMessageSeekBar.setVisibility(View.VISIBLE);
                            holder.btnActionIv.setImageResource(R.drawable.ic_play);

                            // Only the note that still owns the player keeps its position; a
                            // paused note that lost the player is rewound to zero.
                            if (voiceIsPlaying == pvMessageList.get(position)) {
                                holder.voiceMessageTimerCr.setBase(SystemClock.elapsedRealtime() - pvMessageList.get(position).getSeekbarPosition());
                                holder.voiceMessageSeekBar.setProgress(pvMessageList.get(position).getSeekbarPosition());
                            } else {
                                holder.voiceMessageSeekBar.setProgress(0);
                                pvMessageList.get(position).setSeekbarPosition(0);
                            }
                        }
                    }
                } else if (payload.equals(UPDATE_VOICE_SEEKBAR)) {
                    if (holder.voiceMessageTimerCr != null) {
                        // A Chronometer shows now minus its base, so base = now − position
                        // displays the position; a position of 4500 shows 00:04. At 0 the note's
                        // full duration is shown instead.
                        if (pvMessageList.get(position).getSeekbarPosition() > 0) {
                            holder.voiceMessageTimerCr.setBase(SystemClock.elapsedRealtime() - pvMessageList.get(position).getSeekbarPosition());

                            // Status 3 is playing, so the button shows pause while positions keep
                            // arriving.
                            if (pvMessageList.get(position).getDownloadStatus() == 3) {
                                holder.btnActionIv.setImageResource(R.drawable.ic_pause);
                            }
                        } else {
                            holder.voiceMessageTimerCr.setBase(SystemClock.elapsedRealtime() - pvMessageList.get(position).getPrivateVoiceDuration());
                        }
                        holder.voiceMessageSeekBar.setProgress(pvMessageList.get(position).getSeekbarPosition());
                    }
                } else if (payload.equals(UPDATE_IMAGE_FRAME)) {
                    if (holder.imageMessageFrame != null) {
                        // Reloads a sent image from sentImageStorage; if the local file cannot be
                        // read, the listener falls back to the server URL passed alongside.
                        loadImageWithGlideFromLocal(sentImageStorage + "/" + pvMessageList.get(position).getPrivateMediaName(), pvMessageList.get(position).getPrivateMediaUrl(), holder.progressBar, holder.imageMessageFrame);
                    }
                }
            }
        } else {
            // RecyclerView's base implementation calls the two-argument onBindViewHolder, so an
            // empty payload list still gets a full bind.
            super.onBindViewHolder(viewHolder, position, payloads);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            populateItemMessage((ViewHolder) holder, position);
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    @Override
    public void onStatusChange(PrivateMessage mediaMessage, int downloadStatus) {
        for (int index = pvMessageList.size() - 1; index >= 0; index--) {
            if (pvMessageList.get(index) == mediaMessage) {
                pvMessageList.get(index).setDownloadStatus(downloadStatus);
                notifyItemChanged(index, UPDATE_VOICE_STATUS);
            }
        }
    }

    @Override
    public void onSeekBarChange(PrivateMessage mediaMessage, int seekbarPosition) {
        for (int index = pvMessageList.size() - 1; index >= 0; index--) {
            if (pvMessageList.get(index) == mediaMessage && (seekbarPosition > 0 && voiceIsPlaying == mediaMessage || seekbarPosition == 0)) {

                pvMessageList.get(index).setSeekbarPosition(seekbarPosition);
                notifyItemChanged(index, UPDATE_VOICE_SEEKBAR);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        String externalStorage = AppUtils.getStoragePath(context);
        File path = new File(externalStorage + "/Messenger Images", "Sent");
        sentImageStorage = externalStorage + "/Messenger Images/Sent";
        receivedImageStorage = externalStorage + "/Messenger Images";
        // Example: if Messenger Images/Sent cannot be created, sent and received images are both
        // read and written directly under the storage root, and lookups there must use that same
        // root.
        if (!path.exists()) {
            if (!path.mkdirs()) {
                sentImageStorage = externalStorage;
                receivedImageStorage = externalStorage;
            }
        }

        // Voice notes follow the same rule with the Messenger Audio folder and its Sent subfolder.
        File pathVoice = new File(externalStorage + "/Messenger Audio", "Sent");
        sentVoiceStorage = externalStorage + "/Messenger Audio/Sent";
        receivedVoiceStorage = externalStorage + "/Messenger Audio";
        if (!pathVoice.exists()) {
            if (!pathVoice.mkdirs()) {
                sentVoiceStorage = externalStorage;
                receivedVoiceStorage = externalStorage;
            }
        }

        File pathGif = new File(externalStorage + "/Messenger Gifs", "Thumbs");
        // Full GIFs live in Messenger Gifs and thumbnails in its Thumbs subfolder; mkdirs on
        // Thumbs creates the parent too, so one check covers both.
        gifStorage = externalStorage + "/Messenger Gifs";     // Downloaded ones
        thumbGifStorage = externalStorage + "/Messenger Gifs/Thumbs";  // Thumbnails
        if (!pathGif.exists()) {
            if (!pathGif.mkdirs()) {
                gifStorage = externalStorage;
                thumbGifStorage = externalStorage;
            }
        }

        if (viewType == VIEW_TYPE_MESSAGE_SENT) {
            View view = ViewInflater.inflate(parent, R.layout.item_message_sent, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
            View view = ViewInflater.inflate(parent, R.layout.item_message_received, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_IMAGE_SENT) {
            View view = ViewInflater.inflate(parent, R.layout.item_message_sent_image, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_IMAGE_RECEIVED) {
            View view = ViewInflater.inflate(parent, R.layout.item_message_received_image, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_VOICE_SENT) {
            View view = ViewInflater.inflate(parent, R.layout.item_message_sent_voice, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_VOICE_RECEIVED) {
            View view = ViewInflater.inflate(parent, R.layout.item_message_received_voice, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_GIF_SENT) {
            View view = ViewInflater.inflate(parent, R.layout.item_message_sent_gif, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_GIF_RECEIVED) {
            View view = ViewInflater.inflate(parent, R.layout.item_message_received_gif, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_MESSAGE_SENT_WITH_REPLY) {
            View view = ViewInflater.inflate(parent, R.layout.item_message_sent_with_reply, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED_WITH_REPLY) {
            View view = ViewInflater.inflate(parent, R.layout.item_message_received_with_reply, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_SHOW_FEED_MESSAGE || viewType == VIEW_TYPE_SHOW_DATE) {
            View view = ViewInflater.inflate(parent, R.layout.item_message_feed, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_SHOW_NEW_MESSAGE_POINTER) {
            View view = ViewInflater.inflate(parent, R.layout.item_message_feed_inner, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_MESSAGE_NOT_SUPPORTED) {  // Not Supported Message
            View view = ViewInflater.inflate(parent, R.layout.item_message_received, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = ViewInflater.inflate(parent, R.layout.item_message_loading, parent, false);
            return new LoadingViewHolder(view);
        } else {
            // getItemViewType yields only the types handled above, so this branch is not reached
            // for this adapter's own types.
            return null;
        }
    }

    /**
     * One holder type serves every non-loading layout. The constructor looks up all known ids, so
     * any field whose id is absent from the inflated layout stays null, and binding code must
     * touch only the fields its view type owns.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        // Received Messages
        public AXEmojiTextView friendMessage;
        public TextView friendTime;
        public ConstraintLayout friendLayout;
        public ImageView maximizeImage;
        public ConstraintLayout friendReplyLayout;
        public AXEmojiTextView friendReplyName;
        public AXEmojiTextView friendReplyMessage;

        // Sent Messages
        public AXEmojiTextView myMessage;
        public TextView myTime;
        public ConstraintLayout myMessageConstraintLayout;
        public TextView myMessageSeenedTextView;
        public ImageView myCheckedImageView;
        public LinearLayout myCheckedImageMessage;
        public ImageView imageMessageFrame;
        public ImageView myErrorImageView;
        public FrameLayout uploadDownloadPbFrame;
        public ProgressBar uploadDownloadProgressBar;
        public ImageView uploadDownloadActionIv;
        public ProgressBar progressBar;
        public ConstraintLayout myReplyLayout;
        public AXEmojiTextView myReplyName;
        public AXEmojiTextView myReplyMessage;
        public ImageButton myRetryBtn;

        // Sent/Received Voice Messages
        public FrameLayout actionFriendVoiceMessageIv, actionMyVoiceMessageIv;
        public ImageView btnActionIv;
        public ProgressBar voiceProgressBar;
        public SeekBar voiceMessageSeekBar;
        public View voicePreviewBar;
        public Chronometer voiceMessageTimerCr;
        public FrameLayout voiceSpeedBtn;
        public TextView voiceSpeedTv;

        public ConstraintLayout pvCompleteRootView;
        public TextView feedMessageTv;
        public TextView innerMessageFeedTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // These replace the adapter-wide animations each time a holder is built, so every row
            // shares the most recently loaded pair.
            rotate = AnimationUtils.loadAnimation(context, R.anim.rotation_anim);
            enter = AnimationUtils.loadAnimation(context, R.anim.small_to_big_enter);

            // ids of received views
            friendMessage = itemView.findViewById(R.id.message_private);
            friendTime = itemView.findViewById(R.id.time_text_view_private);
            friendLayout = itemView.findViewById(R.id.friend_message_constraint_layout);
            maximizeImage = itemView.findViewById(R.id.fullscreen_image_private);
            friendReplyLayout = itemView.findViewById(R.id.reply_pv_friend_message_constraint_layout);
            friendReplyName = itemView.findViewById(R.id.reply_pv_friend_name);
            friendReplyMessage = itemView.findViewById(R.id.reply_pv_friend_message);

            // ids of sent views
            myMessage = itemView.findViewById(R.id.message);
            myTime = itemView.findViewById(R.id.time_text_view);
            myMessageConstraintLayout = itemView.findViewById(R.id.my_message_constraint_layout);
            myMessageSeenedTextView = itemView.findViewById(R.id.messageSeenedTextView);
            myCheckedImageView = itemView.findViewById(R.id.myCheckedImageView);
            myCheckedImageMessage = itemView.findViewById(R.id.myCheckedImageMessage);
            // Used by both sent and received image and GIF layouts; payload handlers test it to
            // recognise a media row.
            imageMessageFrame = itemView.findViewById(R.id.pv_message_image_frame);  // Images received and sent
            myErrorImageView = itemView.findViewById(R.id.myErrorImageView);

            uploadDownloadPbFrame = itemView.findViewById(R.id.pv_image_download_frame_layout);
            uploadDownloadProgressBar = itemView.findViewById(R.id.pv_image_download_progressbar);
            uploadDownloadActionIv = itemView.findViewById(R.id.pv_image_download_action_image_view);
            progressBar = itemView.findViewById(R.id.pv_message_image_frame_progress_bar);

            myReplyLayout = itemView.findViewById(R.id.reply_pv_my_message_constraint_layout);
            myReplyName = itemView.findViewById(R.id.reply_pv_my_name);
            myReplyMessage = itemView.findViewById(R.id.reply_pv_my_message);

            myRetryBtn = itemView.findViewById(R.id.myRetryBtn);

            actionFriendVoiceMessageIv = itemView.findViewById(R.id.voice_message_action_frame_layout);
            actionMyVoiceMessageIv = itemView.findViewById(R.id.my_voice_message_action_frame_layout);
            btnActionIv = itemView.findViewById(R.id.btnAction);
            voiceProgressBar = itemView.findViewById(R.id.pv_voice_download_progressbar);
            voiceMessageSeekBar = itemView.findViewById(R.id.voice_message_seekbar);
            voicePreviewBar = itemView.findViewById(R.id.voicePreviewBar);
            voiceMessageTimerCr = itemView.findViewById(R.id.voice_message_time_text_view);
            voiceSpeedBtn = itemView.findViewById(R.id.pv_voice_message_playback_speed_frame_layout);
            voiceSpeedTv = itemView.findViewById(R.id.pv_voice_message_playback_speed_text_view);

            pvCompleteRootView = itemView.findViewById(R.id.pv_root_complete_view);
            feedMessageTv = itemView.findViewById(R.id.feed_message_text_view);
            innerMessageFeedTv = itemView.findViewById(R.id.feed_message_text_view_inner);

            // A tap anywhere on the row opens the message popup; separator rows turn clicks off
            // when they are bound.
            itemView.setOnClickListener(view -> openMessagePopupActivity(view));
        }

        private void openMessagePopupActivity(View view) {
            // Sends the row's position and message fields to PvMessagePopupActivity and waits for
            // its result under request code 102, which the host Activity receives. Any failure,
            // such as a row that has already left the adapter, is printed and the tap ignored.
            try {
                Intent intent = new Intent(context, PvMessagePopupActivity.class);
                intent.putExtra("position", getAdapterPosition());
                intent.putExtra("messageText", pvMessageList.get(getAdapterPosition()).getMessage());
                intent.putExtra("messageId", pvMessageList.get(getAdapterPosition()).getId());
                intent.putExtra("replyName", pvMessageList.get(getAdapterPosition()).getSenderName());
                intent.putExtra("senderId", pvMessageList.get(getAdapterPosition()).getSenderId());
                intent.putExtra("objectId", pvMessageList.get(getAdapterPosition()).getObjectId());

                ((Activity) context).startActivityForResult(intent, 102);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        /**
         * Static entry that runs the same popup launch for a given holder.
         */
        public static void onItemClick(ViewHolder holder, View view) {
            holder.openMessagePopupActivity(view);
        }

    }

    /**
     * Static entries that forward progress reports to the private apply methods, so code holding
     * an adapter reference can drive the row redraws.
     */
    public static void onGifDownloadProgress(PvMessageAdapter adapter, int progress, PrivateMessage msg, Progress p) {
        adapter.applyGifDownloadRatio(progress, msg, p);
    }

    /**
     * imageOrVoice picks the payload: 1 redraws the image bar and any other value the voice bar.
     */
    public static void onImageDownloadProgress(PvMessageAdapter adapter, int progress, PrivateMessage msg, int imageOrVoice, Progress p) {
        adapter.applyDownloadProgress(progress, msg, imageOrVoice, p);
    }

    // The loading row needs no binding
    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
    }

    /**
     * Records which note owns the player (null when isSeeking is false) and stores its status,
     * without redrawing; the caller must notify the adapter if the row should change.
     */
    public static void changeVoicePlayingStatus(PrivateMessage mediaMessage, boolean isSeeking, int voiceStatus) {
        voiceIsPlaying = isSeeking ? mediaMessage : null;
        mediaMessage.setDownloadStatus(voiceStatus);
    }

    /**
     * Sets a voice status on the matching row and redraws it. Status 2 also clears voiceIsPlaying,
     * so the note counts as stopped and a later tap starts a new player rather than resuming.
     */
    public void changeMediaStatus(PrivateMessage mediaMessage, int voiceStatus) {
        for (int index = pvMessageList.size() - 1; index >= 0; index--) {
            if (pvMessageList.get(index) == mediaMessage) {
                if (voiceStatus == 2) {
                    voiceIsPlaying = null;
                }
                pvMessageList.get(index).setDownloadStatus(voiceStatus);
                notifyItemChanged(index, UPDATE_VOICE_STATUS);
            }
        }
    }

    /**
     * Pauses the current note and marks it 4 through changeMediaStatus; voiceIsPlaying stays set,
     * so tapping that note later resumes from where it stopped.
     */
    public void stopPlayingVoice() {
        if (voiceIsPlaying != null) {
            VoicePlayer player = voicePlayer;
            if (player != null) {
                player.pause();
                changeMediaStatus(voiceIsPlaying, 4);
            }
        }
    }

    /**
     * Both store the given GIF percent as is and redraw the bar, without the byte-ratio check that
     * onGifDownloadProgress applies.
     */
    public static void notifyGifProgress(int progress, PvMessageAdapter adapter, PrivateMessage msg) {
        adapter.applyGifProgress(msg, progress);
    }

    public static void notifyGifDownloadProgress(int progress, PvMessageAdapter adapter, PrivateMessage msg) {
        adapter.applyGifDownloadProgress(msg, progress);
    }

    /**
     * Full bind for a ViewHolder: switches on the holder's view type, fills the widgets that
     * layout owns, attaches click and seek listeners, then applies the highlight colours. The
     * listeners read the list at the bound position when tapped, so inserts or removals must be
     * followed by a rebind. Any exception is printed and the rest of the bind, highlighting
     * included, is skipped.
     */
    private void populateItemMessage(ViewHolder holder, final int position) {
        try {
            switch (holder.getItemViewType()) {
                case VIEW_TYPE_MESSAGE_SENT:
                    // Newlines become <br> before HTML parsing, which would otherwise fold them
                    // into spaces; a\nb renders on two lines.
                    holder.myMessage.setText(HtmlCompat.fromHtml(pvMessageList.get(position).getMessage().replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    holder.myTime.setText(pvMessageList.get(position).getTime());
                    // Retry is hidden first and shown again only for status -2, because a recycled
                    // holder may still show it from another row.
                    holder.myRetryBtn.setVisibility(View.GONE);
                    // Message status drives the ticks: 2 shows the check and the seen label, 1 the
                    // check only, 0 neither, and any negative value the error icon.
                    if (pvMessageList.get(position).getMessageStatus() == 2) {
                        holder.myCheckedImageView.setVisibility(View.VISIBLE);
                        holder.myMessageSeenedTextView.setVisibility(View.VISIBLE);
                        holder.myErrorImageView.setVisibility(View.INVISIBLE);
                    } else if (pvMessageList.get(position).getMessageStatus() == 1) {
                        holder.myCheckedImageView.setVisibility(View.VISIBLE);
                        holder.myMessageSeenedTextView.setVisibility(View.INVISIBLE);
                        holder.myErrorImageView.setVisibility(View.INVISIBLE);
                    } else if (pvMessageList.get(position).getMessageStatus() == 0) {
                        holder.myCheckedImageView.setVisibility(View.INVISIBLE);
                        holder.myMessageSeenedTextView.setVisibility(View.INVISIBLE);
                        holder.myErrorImageView.setVisibility(View.INVISIBLE);
                    } else if (pvMessageList.get(position).getMessageStatus() <= -1) {
                        if (pvMessageList.get(position).getMessageStatus() == -2) {
                            holder.myRetryBtn.setVisibility(View.VISIBLE);
                        }
                        holder.myCheckedImageView.setVisibility(View.INVISIBLE);
                        holder.myMessageSeenedTextView.setVisibility(View.INVISIBLE);
                        holder.myErrorImageView.setVisibility(View.VISIBLE);
                    }

                    // The listener passes the message at the bound position to the host's retry
                    // handler.
                    holder.myRetryBtn.setOnClickListener(v ->  eventListener.onMessageRetryButtonClicked(pvMessageList.get(position)));

                    break;
                case VIEW_TYPE_MESSAGE_SENT_WITH_REPLY:
                    holder.myMessage.setText(HtmlCompat.fromHtml(pvMessageList.get(position).getMessage().replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    holder.myTime.setText(pvMessageList.get(position).getTime());
                    holder.myReplyName.setText(pvMessageList.get(position).getReplyName());
                    // Tag-like spans are removed from the quoted text, so <b>hi</b> shows as hi.
                    holder.myReplyMessage.setText(pvMessageList.get(position).getReplyMessage().replaceAll("\\<.*?\\>", ""));
                    // Replies to the current user show the localized me string instead of the
                    // stored name.
                    if (pvMessageList.get(position).getRepliedUserId().equals(App.userId)) {
                        holder.myReplyName.setText(context.getString(R.string.me));
                    }
                    holder.myRetryBtn.setVisibility(View.GONE);
                    if (pvMessageList.get(position).getMessageStatus() == 2) {
                        holder.myCheckedImageView.setVisibility(View.VISIBLE);
                        holder.myMessageSeenedTextView.setVisibility(View.VISIBLE);
                        holder.myErrorImageView.setVisibility(View.INVISIBLE);
                    } else if (pvMessageList.get(position).getMessageStatus() == 1) {
                        holder.myCheckedImageView.setVisibility(View.VISIBLE);
                        holder.myMessageSeenedTextView.setVisibility(View.INVISIBLE);
                        holder.myErrorImageView.setVisibility(View.INVISIBLE);
                    } else if (pvMessageList.get(position).getMessageStatus() == 0) {
                        holder.myCheckedImageView.setVisibility(View.INVISIBLE);
                        holder.myMessageSeenedTextView.setVisibility(View.INVISIBLE);
                        holder.myErrorImageView.setVisibility(View.INVISIBLE);
                    } else if (pvMessageList.get(position).getMessageStatus() <= -1) {
                        if (pvMessageList.get(position).getMessageStatus() == -2) {
                            holder.myRetryBtn.setVisibility(View.VISIBLE);
                        }
                        holder.myCheckedImageView.setVisibility(View.INVISIBLE);
                        holder.myMessageSeenedTextView.setVisibility(View.INVISIBLE);
                        holder.myErrorImageView.setVisibility(View.VISIBLE);
                    }

                    // Tapping the quote searches backward from this row for the message whose
                    // objectId equals the replied id, scrolls there and flashes it; only this row
                    // and earlier ones are searched, and a null id does nothing.
                    holder.myReplyLayout.setOnClickListener(v -> {
                        String id = pvMessageList.get(position).getRepliedMessageId();
                        if (id != null) {
                            for (int index = position; index >= 0; index--) {
                                if (id.equals(pvMessageList.get(index).getObjectId())) {
                                    // scrollToPosition jumps at once and smoothScrollToPosition
                                    // then animates onto the same index.
                                    PrivateChatActivity.pvMessagesRV.scrollToPosition(index);
                                    PrivateChatActivity.pvMessagesRV.smoothScrollToPosition(index);
                                    setMessageHighlight(index);
                                    break;
                                }
                            }
                        }
                    });

                    holder.myRetryBtn.setOnClickListener(v -> eventListener.onMessageRetryButtonClicked(pvMessageList.get(position)));

                    break;

                case VIEW_TYPE_IMAGE_SENT:

                    // The frame's spinner starts visible and is hidden by the Glide listener or by
                    // the branches below.
                    holder.progressBar.setVisibility(View.VISIBLE);

                    holder.myTime.setText(pvMessageList.get(position).getTime());

                    // Three cases: the file is already in sentImageStorage, so it is shown and
                    // marked 2; the message reached the server, so the blurred server thumbnail
                    // and the download frame are shown; otherwise the message-status block below
                    // sets up the frame.
                    if (pvMessageList.get(position).getPrivateMediaName() != null && checkFileExitInLocalStorage(sentImageStorage, pvMessageList.get(position).getPrivateMediaName())) {
                        loadImageWithGlideFromLocal(sentImageStorage + "/" + pvMessageList.get(position).getPrivateMediaName(), pvMessageList.get(position).getPrivateMediaUrl(), holder.progressBar, holder.imageMessageFrame);
                        pvMessageList.get(position).setDownloadStatus(2);
                    } else if (pvMessageList.get(position).getMessageStatus() > 0) {
                        // A running download keeps its current percent, spinner and cancel icon
                        // across rebinds.
                        if (pvMessageList.get(position).getDownloadStatus() == 1) {
                            holder.uploadDownloadProgressBar.setProgress(pvMessageList.get(position).getProgressPercent());
                            holder.uploadDownloadProgressBar.clearAnimation();
                            holder.uploadDownloadProgressBar.startAnimation(rotate);
                            holder.uploadDownloadProgressBar.setVisibility(View.VISIBLE);

                            holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_cancel_download);
                        }
                        loadBlurImageWithGlideFromServer(pvMessageList.get(position).getPrivateThumbImageUrl(), holder.progressBar, holder.imageMessageFrame);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.uploadDownloadPbFrame.setVisibility(View.VISIBLE);
                        holder.uploadDownloadActionIv.setVisibility(View.VISIBLE);
                        pvMessageList.get(position).setDownloadStatus(0);
                    }

                    // Same thresholds as the payload path: 3 or less is not drawn and 120 or more
                    // hides the frame.
                    if (pvMessageList.get(position).getProgressPercent() > 3) {
                        holder.uploadDownloadProgressBar.setProgress(pvMessageList.get(position).getProgressPercent());

                        if (pvMessageList.get(position).getProgressPercent() >= 120) {
                            holder.uploadDownloadPbFrame.setVisibility(View.GONE);
                            holder.uploadDownloadProgressBar.setProgress(3);
                            holder.uploadDownloadProgressBar.clearAnimation();
                            holder.uploadDownloadProgressBar.setVisibility(View.GONE);
                        }
                    }

                    // The frame toggles between starting and cancelling a download; see
                    // onSentImageDownloadClicked.
                    holder.uploadDownloadPbFrame.setOnClickListener(view -> onSentImageDownloadClicked(position, view, holder));

                    // Statuses 2 and 1 hide the frame once the file is on disk and hide the bar
                    // when no download runs; 0 is an upload in progress, so the bar spins with the
                    // action icon hidden; a negative status hides the frame.
                    if (pvMessageList.get(position).getMessageStatus() == 2) {
                        holder.myCheckedImageMessage.setVisibility(View.VISIBLE);
                        holder.myMessageSeenedTextView.setVisibility(View.VISIBLE);
                        holder.myErrorImageView.setVisibility(View.INVISIBLE);

                        if (pvMessageList.get(position).getDownloadStatus() == 2) {
                            holder.uploadDownloadPbFrame.setVisibility(View.GONE);
                        } else if (pvMessageList.get(position).getDownloadStatus() != 1) {
                            holder.uploadDownloadProgressBar.setVisibility(View.GONE);
                        }
                    } else if (pvMessageList.get(position).getMessageStatus() == 1) {
                        holder.myCheckedImageMessage.setVisibility(View.VISIBLE);
                        holder.myMessageSeenedTextView.setVisibility(View.GONE);
                        holder.myErrorImageView.setVisibility(View.INVISIBLE);

                        if (pvMessageList.get(position).getDownloadStatus() == 2) {
                            holder.uploadDownloadPbFrame.setVisibility(View.GONE);
                        } else if (pvMessageList.get(position).getDownloadStatus() != 1) {
                            holder.uploadDownloadProgressBar.setVisibility(View.GONE);
                        }
                    } else if (pvMessageList.get(position).getMessageStatus() == 0) {
                        holder.myCheckedImageMessage.setVisibility(View.INVISIBLE);
                        holder.myMessageSeenedTextView.setVisibility(View.GONE);
                        holder.myErrorImageView.setVisibility(View.INVISIBLE);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.uploadDownloadProgressBar.startAnimation(rotate);
                        holder.uploadDownloadProgressBar.setVisibility(View.VISIBLE);
                        holder.uploadDownloadPbFrame.setVisibility(View.VISIBLE);
                        holder.uploadDownloadActionIv.setVisibility(View.INVISIBLE);
                    } else if (pvMessageList.get(position).getMessageStatus() <= -1) {
                        holder.myCheckedImageMessage.setVisibility(View.INVISIBLE);
                        holder.myMessageSeenedTextView.setVisibility(View.GONE);
                        holder.myErrorImageView.setVisibility(View.VISIBLE);

                        holder.uploadDownloadPbFrame.setVisibility(View.GONE);
                    }

                    // Tapping the image starts a download, opens the full-screen view, or restores
                    // the thumbnail; see onSentImageClicked.
                    holder.imageMessageFrame.setOnClickListener(view -> onSentImageClicked(position, view, holder));

                    break;
                case VIEW_TYPE_GIF_SENT:
                    holder.progressBar.setVisibility(View.VISIBLE);

                    holder.myTime.setText(pvMessageList.get(position).getTime());

                    // Thumbnail name derived from the media name; null when the message has no
                    // media name.
                    String gifThumbName = pvMessageList.get(position).getPrivateMediaName() == null ? null
                            : pvMessageList.get(position).getPrivateMediaName().split("\\.")[0] + App.pngExtension;

                    // Same three-way choice as for sent images, except that the placeholder is the
                    // local thumbnail from thumbGifStorage rather than a blurred server image.
                    if (pvMessageList.get(position).getPrivateMediaName() != null && checkFileExitInLocalStorage(gifStorage, pvMessageList.get(position).getPrivateMediaName())) {
                        loadGifWithGlideFromLocal(gifStorage + "/" + pvMessageList.get(position).getPrivateMediaName(),
                                pvMessageList.get(position), holder.progressBar, holder.imageMessageFrame);
                        pvMessageList.get(position).setDownloadStatus(2);
                    } else if (pvMessageList.get(position).getMessageStatus() > 0) {
                        if (pvMessageList.get(position).getDownloadStatus() == 1) {
                            holder.uploadDownloadProgressBar.setProgress(pvMessageList.get(position).getProgressPercent());
                            holder.uploadDownloadProgressBar.clearAnimation();
                            holder.uploadDownloadProgressBar.startAnimation(rotate);
                            holder.uploadDownloadProgressBar.setVisibility(View.VISIBLE);

                            holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_cancel_download);
                        }
                        loadThumbGifWithGlideFromLocal(thumbGifStorage + "/" + gifThumbName,
                                gifThumbName, pvMessageList.get(position),
                                holder.progressBar, holder.imageMessageFrame);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.uploadDownloadPbFrame.setVisibility(View.VISIBLE);
                        holder.uploadDownloadActionIv.setVisibility(View.VISIBLE);
                        pvMessageList.get(position).setDownloadStatus(0);
                    }

                    if (pvMessageList.get(position).getProgressPercent() > 3) {
                        holder.uploadDownloadProgressBar.setProgress(pvMessageList.get(position).getProgressPercent());

                        if (pvMessageList.get(position).getProgressPercent() >= 120) {
                            holder.uploadDownloadPbFrame.setVisibility(View.GONE);
                            holder.uploadDownloadProgressBar.setProgress(3);
                            holder.uploadDownloadProgressBar.clearAnimation();
                            holder.uploadDownloadProgressBar.setVisibility(View.GONE);
                        }
                    }

                    // onSentGifClicked uses a GIF already on disk, starts a download, or cancels a
                    // running one.
                    holder.uploadDownloadPbFrame.setOnClickListener(view -> onSentGifClicked(position, view, holder));

                    if (pvMessageList.get(position).getMessageStatus() == 2) {
                        holder.myCheckedImageMessage.setVisibility(View.VISIBLE);
                        holder.myMessageSeenedTextView.setVisibility(View.VISIBLE);
                        holder.myErrorImageView.setVisibility(View.INVISIBLE);

                        if (pvMessageList.get(position).getDownloadStatus() == 2) {
                            holder.uploadDownloadPbFrame.setVisibility(View.GONE);
                        } else if (pvMessageList.get(position).getDownloadStatus() != 1) {
                            holder.uploadDownloadProgressBar.setVisibility(View.GONE);
                        }
                    } else if (pvMessageList.get(position).getMessageStatus() == 1) {
                        holder.myCheckedImageMessage.setVisibility(View.VISIBLE);
                        holder.myMessageSeenedTextView.setVisibility(View.GONE);
                        holder.myErrorImageView.setVisibility(View.INVISIBLE);

                        if (pvMessageList.get(position).getDownloadStatus() == 2) {
                            holder.uploadDownloadPbFrame.setVisibility(View.GONE);
                        } else if (pvMessageList.get(position).getDownloadStatus() != 1) {
                            holder.uploadDownloadProgressBar.setVisibility(View.GONE);
                        }
                    } else if (pvMessageList.get(position).getMessageStatus() == 0) {
                        holder.myCheckedImageMessage.setVisibility(View.INVISIBLE);
                        holder.myMessageSeenedTextView.setVisibility(View.GONE);
                        holder.myErrorImageView.setVisibility(View.INVISIBLE);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.uploadDownloadProgressBar.startAnimation(rotate);
                        holder.uploadDownloadProgressBar.setVisibility(View.VISIBLE);
                        holder.uploadDownloadPbFrame.setVisibility(View.VISIBLE);
                        holder.uploadDownloadActionIv.setVisibility(View.INVISIBLE);
                    } else if (pvMessageList.get(position).getMessageStatus() <= -1) {
                        holder.myCheckedImageMessage.setVisibility(View.INVISIBLE);
                        holder.myMessageSeenedTextView.setVisibility(View.GONE);
                        holder.myErrorImageView.setVisibility(View.VISIBLE);

                        holder.uploadDownloadPbFrame.setVisibility(View.GONE);
                    }

                    // Inline counterpart to onSentGifClicked that also opens the full-screen view
                    // once the GIF exists locally.
                    holder.imageMessageFrame.setOnClickListener(view -> {
                        // sent
                        if (pvMessageList.get(position).getDownloadStatus() == 0) {
                            // Status 0 with the file already present: mark it done with percent
                            // 120, hide the download frame and show the GIF instead of downloading
                            // again.
                            if (pvMessageList.get(position).getPrivateMediaName() != null && checkFileExitInLocalStorage(gifStorage, pvMessageList.get(position).getPrivateMediaName())) {
                                pvMessageList.get(position).setDownloadStatus(2);
                                pvMessageList.get(position).setProgressPercent(120);
                                holder.imageMessageFrame.setClickable(true);
                                holder.uploadDownloadPbFrame.setVisibility(View.GONE);
                                holder.uploadDownloadProgressBar.setProgress(3);
                                holder.uploadDownloadProgressBar.clearAnimation();
                                holder.uploadDownloadProgressBar.setVisibility(View.GONE);

                                loadGifWithGlideFromLocal(gifStorage + "/" + pvMessageList.get(position).getPrivateMediaName(),
                                        pvMessageList.get(position), holder.progressBar, holder.imageMessageFrame);
                            } else {
                                // The id returned by PRDownloader is stored so a later tap on the
                                // frame can cancel this download.
                                pvMessageList.get(position).setDownloadId(loadGifWithGlideFromServer(pvMessageList.get(position)));

                                holder.imageMessageFrame.setClickable(false);
                                holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_cancel);
                                holder.uploadDownloadActionIv.startAnimation(enter);
                                holder.uploadDownloadProgressBar.setProgress(3);
                                holder.uploadDownloadProgressBar.startAnimation(rotate);
                                holder.uploadDownloadProgressBar.setVisibility(View.VISIBLE);
                                pvMessageList.get(position).setDownloadStatus(1);
                            }
                        } else if (pvMessageList.get(position).getPrivateMediaName() != null && checkFileExitInLocalStorage(gifStorage, pvMessageList.get(position).getPrivateMediaName())) {
                            Intent intent = new Intent(context, ImageFullScreenActivity.class);
                            intent.putExtra("fullScreenImagePath", gifStorage + "/" + pvMessageList.get(position).getPrivateMediaName());
                            context.startActivity(intent);
                        } else if (pvMessageList.get(position).getMessageStatus() > 0) {
                            loadThumbGifWithGlideFromLocal(thumbGifStorage + "/" + gifThumbName,
                                    gifThumbName, pvMessageList.get(position),
                                    holder.progressBar, holder.imageMessageFrame);
                            holder.progressBar.setVisibility(View.INVISIBLE);
                            holder.uploadDownloadPbFrame.setVisibility(View.VISIBLE);
                            holder.uploadDownloadActionIv.setVisibility(View.VISIBLE);
                            holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_download);
                            pvMessageList.get(position).setDownloadStatus(0);
                        }
                    });

                    break;
                case VIEW_TYPE_IMAGE_RECEIVED:

                    holder.progressBar.setVisibility(View.VISIBLE);

                    holder.friendTime.setText(pvMessageList.get(position).getTime());

                    // Received images skip the message-status checks: the file is either found in
                    // receivedImageStorage or the blurred thumbnail and the download frame are
                    // shown.
                    if (pvMessageList.get(position).getPrivateMediaName() != null && checkFileExitInLocalStorage(receivedImageStorage, pvMessageList.get(position).getPrivateMediaName())) {
                        loadImageWithGlideFromLocal(receivedImageStorage + "/" + pvMessageList.get(position).getPrivateMediaName(), pvMessageList.get(position).getPrivateMediaUrl(), holder.progressBar, holder.imageMessageFrame);
                        pvMessageList.get(position).setDownloadStatus(2);
                    } else {
                        if (pvMessageList.get(position).getDownloadStatus() == 1) {
                            holder.uploadDownloadProgressBar.setProgress(pvMessageList.get(position).getProgressPercent());
                            holder.uploadDownloadProgressBar.clearAnimation();
                            holder.uploadDownloadProgressBar.startAnimation(rotate);
                            holder.uploadDownloadProgressBar.setVisibility(View.VISIBLE);

                            holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_cancel_download);
                        }
                        loadBlurImageWithGlideFromServer(pvMessageList.get(position).getPrivateThumbImageUrl(), holder.progressBar, holder.imageMessageFrame);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.uploadDownloadPbFrame.setVisibility(View.VISIBLE);
                        holder.uploadDownloadActionIv.setVisibility(View.VISIBLE);
                        pvMessageList.get(position).setDownloadStatus(0);
                    }

                    // Both the frame and the image lead to the onReceivedImage handlers; with
                    // status 0 either tap starts the download.
                    holder.uploadDownloadPbFrame.setOnClickListener(view -> onReceivedImageDownloadClicked(position, view, holder));

                    holder.imageMessageFrame.setOnClickListener(view -> onReceivedImageClicked(position, view, holder));

                    break;

                case VIEW_TYPE_GIF_RECEIVED:
                    holder.progressBar.setVisibility(View.VISIBLE);

                    holder.friendTime.setText(pvMessageList.get(position).getTime());

                    // Thumbnail name built the same way as for sent GIFs.
                    String gifNameReceived = pvMessageList.get(position).getPrivateMediaName() == null ? null
                            : pvMessageList.get(position).getPrivateMediaName().split("\\.")[0] + App.pngExtension;

                    // Received GIFs follow the sent pattern, reading the full GIF from gifStorage
                    // and the thumbnail from thumbGifStorage.
                    if (pvMessageList.get(position).getPrivateMediaName() != null && checkFileExitInLocalStorage(gifStorage, pvMessageList.get(position).getPrivateMediaName())) {
                        loadGifWithGlideFromLocal(gifStorage + "/" + pvMessageList.get(position).getPrivateMediaName(),
                                pvMessageList.get(position), holder.progressBar, holder.imageMessageFrame);
                        pvMessageList.get(position).setDownloadStatus(2);
                    } else {
                        if (pvMessageList.get(position).getDownloadStatus() == 1) {
                            holder.uploadDownloadProgressBar.setProgress(pvMessageList.get(position).getProgressPercent());
                            holder.uploadDownloadProgressBar.clearAnimation();
                            holder.uploadDownloadProgressBar.startAnimation(rotate);
                            holder.uploadDownloadProgressBar.setVisibility(View.VISIBLE);

                            holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_cancel_download);
                        }
                        loadThumbGifWithGlideFromLocal(thumbGifStorage + "/" + gifNameReceived,
                                gifNameReceived, pvMessageList.get(position),
                                holder.progressBar, holder.imageMessageFrame);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.uploadDownloadPbFrame.setVisibility(View.VISIBLE);
                        holder.uploadDownloadActionIv.setVisibility(View.VISIBLE);
                        pvMessageList.get(position).setDownloadStatus(0);
                    }

                    // The frame toggles start and cancel through onReceivedGifClicked.
                    holder.uploadDownloadPbFrame.setOnClickListener(view -> onReceivedGifClicked(position, view, holder));

                    // Status 0 starts the download or shows a file already on disk; any other
                    // status opens the local GIF full screen, or restores the thumbnail and
                    // download button when the file is missing.
                    holder.imageMessageFrame.setOnClickListener(view -> {
                        if (pvMessageList.get(position).getDownloadStatus() == 0) {
                            if (pvMessageList.get(position).getPrivateMediaName() != null && checkFileExitInLocalStorage(gifStorage, pvMessageList.get(position).getPrivateMediaName())) {
                                pvMessageList.get(position).setDownloadStatus(2);
                                pvMessageList.get(position).setProgressPercent(120);
                                holder.imageMessageFrame.setClickable(true);
                                holder.uploadDownloadPbFrame.setVisibility(View.GONE);
                                holder.uploadDownloadProgressBar.setProgress(3);
                                holder.uploadDownloadProgressBar.clearAnimation();
                                holder.uploadDownloadProgressBar.setVisibility(View.GONE);

                                loadGifWithGlideFromLocal(gifStorage + "/" + pvMessageList.get(position).getPrivateMediaName(),
                                        pvMessageList.get(position), holder.progressBar, holder.imageMessageFrame);
                            } else {
                                pvMessageList.get(position).setDownloadId(loadGifWithGlideFromServer(pvMessageList.get(position)));

                                holder.imageMessageFrame.setClickable(false);
                                holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_cancel);
                                holder.uploadDownloadActionIv.startAnimation(enter);
                                holder.uploadDownloadProgressBar.setProgress(3);
                                holder.uploadDownloadProgressBar.startAnimation(rotate);
                                holder.uploadDownloadProgressBar.setVisibility(View.VISIBLE);
                                pvMessageList.get(position).setDownloadStatus(1);
                            }
                        } else {
                            if (pvMessageList.get(position).getPrivateMediaName() != null && checkFileExitInLocalStorage(gifStorage, pvMessageList.get(position).getPrivateMediaName())) {
                                Intent intent = new Intent(context, ImageFullScreenActivity.class);
                                intent.putExtra("fullScreenImagePath", gifStorage + "/" + pvMessageList.get(position).getPrivateMediaName());
                                context.startActivity(intent);
                            } else {
                                loadThumbGifWithGlideFromLocal(thumbGifStorage + "/" + gifNameReceived,
                                        gifNameReceived, pvMessageList.get(position),
                                        holder.progressBar, holder.imageMessageFrame);
                                holder.progressBar.setVisibility(View.INVISIBLE);
                                holder.uploadDownloadPbFrame.setVisibility(View.VISIBLE);
                                holder.uploadDownloadActionIv.setVisibility(View.VISIBLE);
                                holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_download);
                                pvMessageList.get(position).setDownloadStatus(0);
                            }
                        }
                    });

                    break;

                case VIEW_TYPE_VOICE_SENT:
                    // Starts from a spinning bar and a blank action icon; the status checks below
                    // settle the final look.
                    holder.voiceProgressBar.startAnimation(rotate);
                    holder.voiceProgressBar.setVisibility(View.VISIBLE);

                    holder.btnActionIv.setImageResource(android.R.color.transparent);

                    holder.myTime.setText(pvMessageList.get(position).getTime());
                    // The chronometer shows now minus base, so subtracting the duration makes it
                    // display the note's length: 12000 shows 00:12.
                    holder.voiceMessageTimerCr.setBase(SystemClock.elapsedRealtime() - pvMessageList.get(position).getPrivateVoiceDuration());

                    // Speed is reread from preferences on each bind, so every voice row shows the
                    // stored value.
                    voicePlaySpeed = PreferenceStore.getVoicePlaySpeed(context);

                    // The speed control is shown only on API 23 (M) and later; on older versions
                    // it keeps its layout's default visibility.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Trailing zeros and a bare dot are removed: 1.0 becomes 1x, 1.5 stays
                        // 1.5x and 2.0 becomes 2x.
                        String removeZeroSpeed = Float.toString(voicePlaySpeed).replaceAll("\\.?0*$", "");
                        holder.voiceSpeedTv.setText(removeZeroSpeed + "x");
                        holder.voiceSpeedBtn.setVisibility(View.VISIBLE);
                    }

                    // Download status picks the look: 1 downloading with the cancel icon, 2 ready
                    // at zero, 3 playing with the seek bar sized to the duration, 4 paused.
                    if (pvMessageList.get(position).getDownloadStatus() == 1) {
                        holder.voiceProgressBar.setProgress(pvMessageList.get(position).getProgressPercent());
                        holder.voiceProgressBar.clearAnimation();
                        holder.voiceProgressBar.startAnimation(rotate);
                        holder.voiceProgressBar.setVisibility(View.VISIBLE);

                        holder.btnActionIv.setImageResource(R.drawable.ic_cancel_download);

                    } else if (pvMessageList.get(position).getDownloadStatus() == 2) {
                        holder.voiceProgressBar.clearAnimation();
                        holder.voiceProgressBar.setVisibility(View.GONE);

                        holder.voicePreviewBar.setVisibility(View.GONE);
                        holder.voiceMessageSeekBar.setVisibility(View.VISIBLE);
                        holder.voiceMessageSeekBar.setProgress(0);
                        pvMessageList.get(position).setSeekbarPosition(0);

                        holder.btnActionIv.setImageResource(R.drawable.ic_play);

                    } else if (pvMessageList.get(position).getDownloadStatus() == 3) {
                        holder.voiceProgressBar.clearAnimation();
                        holder.voiceProgressBar.setVisibility(View.GONE);

                        holder.voicePreviewBar.setVisibility(View.GONE);
                        holder.voiceMessageSeekBar.setVisibility(View.VISIBLE);
                        holder.voiceMessageSeekBar.setMax(pvMessageList.get(position).getPrivateVoiceDuration());
                        holder.voiceMessageSeekBar.setProgress(pvMessageList.get(position).getSeekbarPosition());

                        holder.btnActionIv.setImageResource(R.drawable.ic_pause);
                    } else if (pvMessageList.get(position).getDownloadStatus() == 4) {
                        holder.voiceProgressBar.clearAnimation();
                        holder.voiceProgressBar.setVisibility(View.GONE);

                        holder.voicePreviewBar.setVisibility(View.GONE);
                        holder.voiceMessageSeekBar.setVisibility(View.VISIBLE);
                        holder.btnActionIv.setImageResource(R.drawable.ic_play);

                        // A paused note keeps its position only while it still owns the player.
                        if (voiceIsPlaying == pvMessageList.get(position)) {
                            holder.voiceMessageTimerCr.setBase(SystemClock.elapsedRealtime() - pvMessageList.get(position).getSeekbarPosition());
                            holder.voiceMessageSeekBar.setProgress(pvMessageList.get(position).getSeekbarPosition());
                        } else {
                            holder.voiceMessageSeekBar.setProgress(0);
                            pvMessageList.get(position).setSeekbarPosition(0);
                        }
                    } else if (pvMessageList.get(position).getPrivateMediaName() != null && checkFileExitInLocalStorage(sentVoiceStorage, pvMessageList.get(position).getPrivateMediaName())) {
                        holder.voiceProgressBar.clearAnimation();
                        holder.voiceProgressBar.setVisibility(View.GONE);

                        holder.voicePreviewBar.setVisibility(View.GONE);
                        holder.voiceMessageSeekBar.setVisibility(View.VISIBLE);
                        holder.btnActionIv.setImageResource(R.drawable.ic_play);
                        holder.btnActionIv.startAnimation(enter);
                        pvMessageList.get(position).setDownloadStatus(2);
                    } else if (pvMessageList.get(position).getMessageStatus() > 0) {
                        holder.voiceProgressBar.clearAnimation();
                        holder.voiceProgressBar.setVisibility(View.GONE);

                        holder.voicePreviewBar.setVisibility(View.VISIBLE);
                        holder.voiceMessageSeekBar.setVisibility(View.INVISIBLE);
                        holder.voiceMessageSeekBar.setProgress(0);
                        pvMessageList.get(position).setSeekbarPosition(0);
                        holder.btnActionIv.setImageResource(R.drawable.ic_download_voice);
                        holder.btnActionIv.startAnimation(enter);
                        pvMessageList.get(position).setDownloadStatus(0);
                    }

                    // Voice progress uses 4 as its floor and 120 as done, as in the payload path.
                    if (pvMessageList.get(position).getProgressPercent() > 4) {
                        holder.voiceProgressBar.setProgress(pvMessageList.get(position).getProgressPercent());

                        if (pvMessageList.get(position).getProgressPercent() >= 120) {
                            holder.voiceProgressBar.setProgress(4);
                            holder.voiceProgressBar.clearAnimation();
                            holder.voiceProgressBar.setVisibility(View.GONE);

                            holder.voicePreviewBar.setVisibility(View.GONE);
                            holder.voiceMessageSeekBar.setVisibility(View.VISIBLE);

                            holder.btnActionIv.setImageResource(R.drawable.ic_play);
                            holder.btnActionIv.startAnimation(enter);
                        }
                    }

                    // The action button runs the download, play and pause cycle in
                    // onSentVoiceClicked.
                    holder.actionMyVoiceMessageIv.setOnClickListener(view -> onSentVoiceClicked(position, view, holder));

                    // The speed button cycles the shared playback speed; see onVoiceSpeedToggled.
                    holder.voiceSpeedBtn.setOnClickListener(view -> onVoiceSpeedToggled(position, view, holder));

                    // Ticks follow message status as for text rows; status 0 also means the note
                    // is still uploading, so the spinner restarts and the action icon is blanked
                    // over whatever the branches above set.
                    if (pvMessageList.get(position).getMessageStatus() == 2) {
                        holder.myCheckedImageView.setVisibility(View.VISIBLE);
                        holder.myMessageSeenedTextView.setVisibility(View.VISIBLE);
                        holder.myErrorImageView.setVisibility(View.INVISIBLE);
                    } else if (pvMessageList.get(position).getMessageStatus() == 1) {
                        holder.myCheckedImageView.setVisibility(View.VISIBLE);
                        holder.myMessageSeenedTextView.setVisibility(View.INVISIBLE);
                        holder.myErrorImageView.setVisibility(View.INVISIBLE);
                    } else if (pvMessageList.get(position).getMessageStatus() == 0) {
                        holder.myCheckedImageView.setVisibility(View.INVISIBLE);
                        holder.myMessageSeenedTextView.setVisibility(View.INVISIBLE);
                        holder.myErrorImageView.setVisibility(View.INVISIBLE);

                        holder.voiceProgressBar.startAnimation(rotate);
                        holder.voiceProgressBar.setVisibility(View.VISIBLE);
                        holder.btnActionIv.setImageResource(android.R.color.transparent);
                    } else if (pvMessageList.get(position).getMessageStatus() <= -1) {
                        holder.myCheckedImageView.setVisibility(View.INVISIBLE);
                        holder.myMessageSeenedTextView.setVisibility(View.INVISIBLE);
                        holder.myErrorImageView.setVisibility(View.VISIBLE);
                        holder.voiceProgressBar.clearAnimation();
                        holder.voiceProgressBar.setVisibility(View.GONE);
                    }

                    // Dragging pauses a playing note; releasing seeks the shared player to the
                    // chosen progress, resumes it and marks the row 3. Notes that do not own the
                    // player ignore the drag.
                    holder.voiceMessageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int pos, boolean seekByUser) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            if (pvMessageList.get(position).getDownloadStatus() >= 2) {
                                if (voiceIsPlaying == pvMessageList.get(position)) {
                                    voicePlayer.pause();
                                }
                            }
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            if (pvMessageList.get(position).getDownloadStatus() >= 2) {
                                if (voiceIsPlaying == pvMessageList.get(position)) {
                                    int toPlayProgress = seekBar.getProgress();
                                    // The seek is skipped when the player's inner player field is
                                    // null, but resume is still called.
                                    if (voicePlayer.player != null) voicePlayer.player.seekTo(toPlayProgress);
                                    voicePlayer.resume();
                                    pvMessageList.get(position).setDownloadStatus(3);
                                }
                            }
                        }
                    });


                    break;

                case VIEW_TYPE_VOICE_RECEIVED:
                    // Same setup as sent voice notes, with receivedVoiceStorage and no
                    // message-status block.
                    holder.voiceProgressBar.startAnimation(rotate);
                    holder.voiceProgressBar.setVisibility(View.VISIBLE);

                    holder.btnActionIv.setImageResource(android.R.color.transparent);

                    holder.friendTime.setText(pvMessageList.get(position).getTime());
                    holder.voiceMessageTimerCr.setBase(SystemClock.elapsedRealtime() - pvMessageList.get(position).getPrivateVoiceDuration());

                    voicePlaySpeed = PreferenceStore.getVoicePlaySpeed(context);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String removeZeroSpeed = Float.toString(voicePlaySpeed).replaceAll("\\.?0*$", "");
                        holder.voiceSpeedTv.setText(removeZeroSpeed + "x");
                        holder.voiceSpeedBtn.setVisibility(View.VISIBLE);
                    }

                    if (pvMessageList.get(position).getDownloadStatus() == 1) {
                        holder.voiceProgressBar.setProgress(pvMessageList.get(position).getProgressPercent());
                        holder.voiceProgressBar.clearAnimation();
                        holder.voiceProgressBar.startAnimation(rotate);
                        holder.voiceProgressBar.setVisibility(View.VISIBLE);

                        holder.btnActionIv.setImageResource(R.drawable.ic_cancel_download);

                    } else if (pvMessageList.get(position).getDownloadStatus() == 2) {
                        holder.voiceProgressBar.clearAnimation();
                        holder.voiceProgressBar.setVisibility(View.GONE);

                        holder.voicePreviewBar.setVisibility(View.GONE);
                        holder.voiceMessageSeekBar.setVisibility(View.VISIBLE);
                        holder.voiceMessageSeekBar.setProgress(0);
                        pvMessageList.get(position).setSeekbarPosition(0);

                        holder.btnActionIv.setImageResource(R.drawable.ic_play);

                    } else if (pvMessageList.get(position).getDownloadStatus() == 3) {
                        holder.voiceProgressBar.clearAnimation();
                        holder.voiceProgressBar.setVisibility(View.GONE);

                        holder.voicePreviewBar.setVisibility(View.GONE);
                        holder.voiceMessageSeekBar.setVisibility(View.VISIBLE);
                        holder.voiceMessageSeekBar.setMax(pvMessageList.get(position).getPrivateVoiceDuration());
                        holder.voiceMessageSeekBar.setProgress(pvMessageList.get(position).getSeekbarPosition());

                        holder.btnActionIv.setImageResource(R.drawable.ic_pause);
                    } else if (pvMessageList.get(position).getDownloadStatus() == 4) {
                        holder.voiceProgressBar.clearAnimation();
                        holder.voiceProgressBar.setVisibility(View.GONE);

                        holder.voicePreviewBar.setVisibility(View.GONE);
                        holder.voiceMessageSeekBar.setVisibility(View.VISIBLE);
                        holder.btnActionIv.setImageResource(R.drawable.ic_play);

                        if (voiceIsPlaying == pvMessageList.get(position)) {
                            holder.voiceMessageTimerCr.setBase(SystemClock.elapsedRealtime() - pvMessageList.get(position).getSeekbarPosition());
                            holder.voiceMessageSeekBar.setProgress(pvMessageList.get(position).getSeekbarPosition());
                        } else {
                            holder.voiceMessageSeekBar.setProgress(0);
                            pvMessageList.get(position).setSeekbarPosition(0);
                        }
                    } else if (pvMessageList.get(position).getPrivateMediaName() != null && checkFileExitInLocalStorage(receivedVoiceStorage, pvMessageList.get(position).getPrivateMediaName())) {
                        holder.voiceProgressBar.clearAnimation();
                        holder.voiceProgressBar.setVisibility(View.GONE);

                        holder.voicePreviewBar.setVisibility(View.GONE);
                        holder.voiceMessageSeekBar.setVisibility(View.VISIBLE);
                        holder.btnActionIv.setImageResource(R.drawable.ic_play);
                        holder.btnActionIv.startAnimation(enter);
                        pvMessageList.get(position).setDownloadStatus(2);
                    } else {
                        holder.voiceProgressBar.clearAnimation();
                        holder.voiceProgressBar.setVisibility(View.GONE);

                        holder.voicePreviewBar.setVisibility(View.VISIBLE);
                        holder.voiceMessageSeekBar.setVisibility(View.INVISIBLE);

                        holder.voiceMessageSeekBar.setProgress(0);
                        pvMessageList.get(position).setSeekbarPosition(0);
                        holder.btnActionIv.setImageResource(R.drawable.ic_download_voice);
                        holder.btnActionIv.startAnimation(enter);
                        pvMessageList.get(position).setDownloadStatus(0);

                    }

                    // The action button runs onReceivedVoiceClicked, which plays with the
                    // received-note mode.
                    holder.actionFriendVoiceMessageIv.setOnClickListener(view -> onReceivedVoiceClicked(position, view, holder));

                    holder.voiceSpeedBtn.setOnClickListener(view -> onVoiceSpeedToggled(position, view, holder));

                    // Same pause-on-drag and seek-on-release handling as the sent voice row.
                    holder.voiceMessageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int pos, boolean seekByUser) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            if (pvMessageList.get(position).getDownloadStatus() >= 2) {
                                if (voiceIsPlaying == pvMessageList.get(position)) {
                                    voicePlayer.pause();
                                }
                            }
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            if (pvMessageList.get(position).getDownloadStatus() >= 2) {
                                if (voiceIsPlaying == pvMessageList.get(position)) {
                                    int toPlayProgress = seekBar.getProgress();
                                    if (voicePlayer.player != null) voicePlayer.player.seekTo(toPlayProgress);
                                    voicePlayer.resume();
                                    pvMessageList.get(position).setDownloadStatus(3);
                                }
                            }
                        }
                    });

                    break;

                case VIEW_TYPE_MESSAGE_RECEIVED:

                    // Received text gets the same newline-to-<br> conversion as sent text.
                    holder.friendMessage.setText(HtmlCompat.fromHtml(pvMessageList.get(position).getMessage().replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    holder.friendTime.setText(pvMessageList.get(position).getTime());

                    break;

                case VIEW_TYPE_MESSAGE_RECEIVED_WITH_REPLY:

                    holder.friendMessage.setText(HtmlCompat.fromHtml(pvMessageList.get(position).getMessage().replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    holder.friendTime.setText(pvMessageList.get(position).getTime());
                    holder.friendReplyName.setText(pvMessageList.get(position).getReplyName());
                    // Same tag stripping and me substitution as for sent replies.
                    holder.friendReplyMessage.setText(pvMessageList.get(position).getReplyMessage().replaceAll("\\<.*?\\>", ""));
                    if (pvMessageList.get(position).getRepliedUserId().equals(App.userId)) {
                        holder.friendReplyName.setText(context.getString(R.string.me));
                    }
                    // Same backward search as for sent replies, guarded against a bound position
                    // past the end of the list.
                    holder.friendReplyLayout.setOnClickListener(v -> {
                        if (position < pvMessageList.size()) {
                            String id = pvMessageList.get(position).getRepliedMessageId();
                            if (id != null) {
                                for (int index = position; index >= 0; index--) {
                                    if (id.equals(pvMessageList.get(index).getObjectId())) {
                                        PrivateChatActivity.pvMessagesRV.scrollToPosition(index);
                                        PrivateChatActivity.pvMessagesRV.smoothScrollToPosition(index);
                                        setMessageHighlight(index);
                                        break;
                                    }
                                }
                            }
                        }
                    });

                    break;

                case VIEW_TYPE_SHOW_FEED_MESSAGE:
                    // Separator rows turn off clicks so the popup listener set in the ViewHolder
                    // constructor does not fire.
                    holder.itemView.setClickable(false);
                    holder.feedMessageTv.setText(pvMessageList.get(position).getMessage());

                    break;
                case VIEW_TYPE_SHOW_NEW_MESSAGE_POINTER:
                    holder.itemView.setClickable(false);
                    holder.innerMessageFeedTv.setText(pvMessageList.get(position).getMessage());

                    break;
                case VIEW_TYPE_SHOW_DATE:
                    holder.itemView.setClickable(false);
                    // Today and yesterday get labels; adding one day and testing isToday detects
                    // yesterday, since a 10:00 timestamp from yesterday plus 24 hours falls today.
                    // Older dates use the Jalali formatter in Farsi when App.language is fa and a
                    // month-day-year pattern otherwise.
                    long longTime = pvMessageList.get(position).getTimestamp();
                    if (DateUtils.isToday(longTime)) {
                        holder.feedMessageTv.setText(context.getString(R.string.today));
                    } else if (DateUtils.isToday(longTime + DateUtils.DAY_IN_MILLIS)) {
                        holder.feedMessageTv.setText(context.getString(R.string.yesterday));
                    } else {
                        if (App.language.equals("fa")) {
                            MessageDate date = new MessageDate(longTime);
                            String persianDateFormatted = JalaliDateFormatter.format(date, "j F Y", JalaliDateFormatter.CalendarLanguage.FARSI);
                            holder.feedMessageTv.setText(persianDateFormatted);
                        } else {
                            MessageDate date = new MessageDate(longTime);
                            final String OLD_FORMAT = "MMMM dd, yyyy";
                            // SimpleDateFormat built without a locale uses the device's default
                            // locale for the month name.
                            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
                            String newDateString = sdf.format(date);

                            holder.feedMessageTv.setText(newDateString);
                        }
                    }

                    break;
                case VIEW_TYPE_MESSAGE_NOT_SUPPORTED:
                    // Unsupported messages show a fixed localized label in place of their body.
                    holder.friendMessage.setText(context.getString(R.string.not_supported_message));
                    holder.friendTime.setText(pvMessageList.get(position).getTime());

                    break;
            }
            // Runs after every branch so a recycled holder drops a highlight it no longer needs.
            highLightMessageOrNot(position, holder);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Joins folder and name with a slash and reports whether anything exists there; a name
     * containing subfolders is used as given.
     */
    private boolean checkFileExitInLocalStorage(String folderPath, String fileName) {
        File file = new File(folderPath + "/" + fileName);
        return file.exists();
    }

    /**
     * Tints the bubble of text, image and voice rows and paints the row root when the message is
     * selected, and restores the normal tints otherwise. GIF rows are in neither list, so only
     * their root background changes.
     */
    private void highLightMessageOrNot(int position, ViewHolder holder) {
        int[] sendTypes = {VIEW_TYPE_MESSAGE_SENT, VIEW_TYPE_IMAGE_SENT,
                VIEW_TYPE_MESSAGE_SENT_WITH_REPLY, VIEW_TYPE_VOICE_SENT};
        int[] receivedTypes = {VIEW_TYPE_MESSAGE_RECEIVED, VIEW_TYPE_IMAGE_RECEIVED,
                VIEW_TYPE_MESSAGE_RECEIVED_WITH_REPLY, VIEW_TYPE_VOICE_RECEIVED};

        if (pvMessageList.get(position).isSelectedStatus()) {
            if (ArrayUtils.contains(sendTypes, holder.getItemViewType())) {
                holder.myMessageConstraintLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.pvItemSendSecondaryToHighlight));
            } else if (ArrayUtils.contains(receivedTypes, holder.getItemViewType())) {
                holder.friendLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.pvItemReceivedSecondaryToHighlight));
            }
            holder.pvCompleteRootView.setBackgroundResource(R.color.pvComplete1ViewToHighlight);
        } else {
            if (ArrayUtils.contains(sendTypes, holder.getItemViewType())) {
                holder.myMessageConstraintLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.pvItemSendSecondary));
            } else if (ArrayUtils.contains(receivedTypes, holder.getItemViewType())) {
                holder.friendLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.pvItemReceivedSecondary));
            }
            holder.pvCompleteRootView.setBackgroundResource(0);
        }
    }

    /**
     * Finds rows by getMessageId string rather than by identity, stores the percent and redraws
     * the matching bar: type 2 gets the image payload and type 7 the voice payload, while other
     * types only keep the stored value.
     */
    public void updateProgressBar(String messageId, int progress) {
        for (int index = pvMessageList.size() - 1; index >= 0; index--) {
            if (pvMessageList.get(index).getMessageId() != null && pvMessageList.get(index).getMessageId().equals(messageId)) {
                pvMessageList.get(index).setProgressPercent(progress);
                if (pvMessageList.get(index).getMessageType() == 2) {
                    notifyItemChanged(index, UPDATE_IMAGE_PROGRESSBAR);
                } else if (pvMessageList.get(index).getMessageType() == 7) {
                    notifyItemChanged(index, UPDATE_VOICE_PROGRESSBAR);
                }
            }
        }
    }

    /**
     * Loads the thumbnail from the server address, blurred with radius 30 after downsampling by 2
     * and without a fade; the listener takes the frame spinner. Nothing happens when
     * AppUtils.isActivityAlive reports the context gone.
     */
    private void loadBlurImageWithGlideFromServer(String photoUrl, ProgressBar progressBar, ImageView imageView) {
        if (AppUtils.isActivityAlive(context)) {
            Glide.with(context)
                    .load(RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + photoUrl)
                    .transform(new BlurTransformation(30, 2))
                    .dontAnimate()
                    .listener(new ProgressHidingImageListenerAlt(progressBar, imageView))
                    .into(imageView);
        }
    }

    /**
     * Starts a PRDownloader job for a media file and returns its id for later cancelling.
     * messageType 1 is an image and 2 a voice note: it sets the floor written on start and cancel
     * (2 for images, 4 for voice) and chooses which progress payload the row receives. The file is
     * saved under the last path component of fileName.
     */
    private int downloadFileFromServer(int messageType, PrivateMessage message, String messageMediaUrl, String filePath, String fileName) {
        int initialProgress = 2;

        if (messageType == 1) {
            initialProgress = 2;
        } else if (messageType == 2) {
            initialProgress = 4;
        }
        // Copied into a final local so the lambdas below can capture it.
        final int resetProgress = initialProgress;

        String url = RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + messageMediaUrl;
        DownloadRequestBuilder request = PRDownloader.download(url, filePath, localFileName(fileName));
        DownloadRequest task = request.build();

        // On start or resume, and again on cancel, the message's percent returns to the floor so
        // the bar restarts; the message is updated even when it has left the list, but only a
        // listed row is redrawn.
        task.setOnStartOrResumeListener(() -> {
            int position = findItemPosition(message);
            message.setProgressPercent(resetProgress);

            if (position != -1) {
                notifyItemChanged(position, messageType == 1 ? UPDATE_IMAGE_PROGRESSBAR : UPDATE_VOICE_PROGRESSBAR);
            }
        });
        task.setOnCancelListener(() -> {
            int position = findItemPosition(message);
            message.setProgressPercent(resetProgress);

            if (position != -1) {
                notifyItemChanged(position, messageType == 1 ? UPDATE_IMAGE_PROGRESSBAR : UPDATE_VOICE_PROGRESSBAR);
            }
        });
        // Progress and completion go to listener objects that hold this adapter and the message.
        task.setOnProgressListener(new PvMessageLoadResultListener(resetProgress, messageType, PvMessageAdapter.this, message));
        return task.start(new MediaDownloadCallback(messageType, PvMessageAdapter.this, message));
    }

    private void applyDownloadProgress(int progress, PrivateMessage mediaMessage, int imageOrVoice, Progress downloadProgress) {
        // Converts bytes to a whole percent and updates only when it exceeds the given value.
        // Example: 512 of 2048 bytes gives 25; with progress 4 the row is set to 25 and redrawn.
        // totalBytes must be positive for the division.
        long downloadRatio = downloadProgress.currentBytes * 100 / downloadProgress.totalBytes;

        if (downloadRatio > progress) {
            int position = findItemPosition(mediaMessage);

            mediaMessage.setProgressPercent((int) downloadRatio);

            if (position != -1) {
                notifyItemChanged(position, imageOrVoice == 1 ? UPDATE_IMAGE_PROGRESSBAR : UPDATE_VOICE_PROGRESSBAR);
            }
        }
    }

    /**
     * Stores a GIF percent exactly as given and redraws the GIF bar.
     */
    private void applyGifProgress(PrivateMessage mediaMessage, int progress) {
        int position = findItemPosition(mediaMessage);

        mediaMessage.setProgressPercent(progress);

        if (position != -1) {
            notifyItemChanged(position, UPDATE_GIF_PROGRESSBAR);
        }
    }

    /**
     * Same as applyGifProgress; kept as the target of notifyGifDownloadProgress.
     */
    private void applyGifDownloadProgress(PrivateMessage mediaMessage, int progress) {
        int position = findItemPosition(mediaMessage);

        mediaMessage.setProgressPercent(progress);

        if (position != -1) {
            notifyItemChanged(position, UPDATE_GIF_PROGRESSBAR);
        }
    }

    private void applyGifDownloadRatio(int progress, PrivateMessage mediaMessage, Progress downloadProgress) {
        // Same byte ratio as for images and voice, redrawn with the GIF payload.
        long downloadRatio = downloadProgress.currentBytes * 100 / downloadProgress.totalBytes;

        if (downloadRatio > progress) {
            int position = findItemPosition(mediaMessage);

            mediaMessage.setProgressPercent((int) downloadRatio);

            if (position != -1) {
                notifyItemChanged(position, UPDATE_GIF_PROGRESSBAR);
            }
        }
    }

    /**
     * Shows a downloaded GIF from disk. On success the spinner hides and the frame becomes
     * tappable; on failure the unreadable file is deleted, the row gets GIF_DOWNLOADED_ERROR to
     * restore the download button, and a LocalThumbGifLoadRunnable is posted for the thumbnail.
     * Returning false lets Glide finish its own handling in both cases.
     */
    private void loadGifWithGlideFromLocal(final String gifRegion, PrivateMessage message, ProgressBar progressBar, ImageView imageView) {
        if (AppUtils.isActivityAlive(context)) {
            // Bound to the calling thread's looper, which is the UI thread during binds and taps.
            Handler mainHandler = new Handler();

            Glide.with(context)
                    .load(gifRegion)
                    .listener(new LocalThumbGifLoadTask(this) {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException p1, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Deleting first means the next bind no longer finds the file and
                            // shows the download state.
                            removeFileFromStorage(gifStorage, message.getPrivateMediaName());

                            int position = findItemPosition(message);
                            if (position != -1) {
                                notifyItemChanged(position, GIF_DOWNLOADED_ERROR);
                            }

                            // Without a media name there is no thumbnail name to try, so no_image
                            // is shown and taps are disabled.
                            if (message.getPrivateMediaName() != null) {
                                final String imagePngName = message.getPrivateMediaName().split("\\.")[0] + App.pngExtension;

                                mainHandler.post(new LocalThumbGifLoadRunnable(this, imagePngName, message, progressBar, imageView));
                            } else {
                                imageView.setImageResource(R.drawable.no_image);
                                progressBar.setVisibility(View.INVISIBLE);
                                imageView.setClickable(false);
                            }

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable p1, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Drawable gifDraw = p1;

                            progressBar.setVisibility(View.INVISIBLE);
                            imageView.setClickable(true);


                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * Shows a GIF thumbnail from disk. If it fails and the message has a thumbnail URL, a
     * ThumbGifLoadRunnable is posted with the name and message; otherwise no_image is shown and
     * taps are disabled.
     */
    public final void loadThumbGifWithGlideFromLocal(String thumbRegion, String thumbName, PrivateMessage message, ProgressBar progressBar, ImageView imageView) {
        if (AppUtils.isActivityAlive(context)) {
            Handler mainHandler = new Handler();

            Glide.with(context)
                    .load(thumbRegion)
                    .listener(new ThumbGifLoadTask(this) {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException p1, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (message.getPrivateThumbImageUrl() != null) {
                                mainHandler.post(new ThumbGifLoadRunnable(this, thumbName, message));
                            } else {
                                imageView.setImageResource(R.drawable.no_image);
                                progressBar.setVisibility(View.INVISIBLE);
                                imageView.setClickable(false);
                            }

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable p1, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Drawable gifDraw = p1;

                            progressBar.setVisibility(View.INVISIBLE);
                            imageView.setClickable(true);


                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * Downloads a GIF thumbnail into thumbGifStorage under the last path component of thumbName,
     * then signals the row: GIF_THUMB_DOWNLOADED reloads it from disk and GIF_THUMB_DOWNLOAD_ERROR
     * shows no_image. The download id is not kept, so the row has no way to cancel this job.
     */
    public final void loadThumbGifWithGlideFromServer(final String thumbName, PrivateMessage message) {
        final String thumbUrl = RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + message.getPrivateThumbImageUrl();
        String thumbPath = thumbGifStorage;

        DownloadRequestBuilder request = PRDownloader.download(thumbUrl, thumbPath, localFileName(thumbName));
        DownloadRequest task = request.build();
        task.start(new OnDownloadListener() {
            @Override
            public void onError(Error error) {
                int position = findItemPosition(message);

                if (position != -1) {
                    notifyItemChanged(position, GIF_THUMB_DOWNLOAD_ERROR);
                }
            }

            @Override
            public void onDownloadComplete() {
                int position = findItemPosition(message);

                if (position != -1) {
                    notifyItemChanged(position, GIF_THUMB_DOWNLOADED);
                }
            }
        });
    }

    /**
     * Downloads the full GIF into gifStorage and returns the PRDownloader id for cancelling;
     * start, cancel and progress events go to listener objects that hold this adapter and the
     * message.
     */
    private int loadGifWithGlideFromServer(PrivateMessage message) {
        final String url = RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + message.getPrivateMediaUrl();
        String filePath = gifStorage;
        String fileName = localFileName(message.getPrivateMediaName());

        DownloadRequestBuilder request = PRDownloader.download(url, filePath, fileName);
        DownloadRequest task = request.build();

        task.setOnStartOrResumeListener(new PvMessageDoneCallback(PvMessageAdapter.this, message));
        task.setOnCancelListener(new PvMessageCancelCallback(PvMessageAdapter.this, message));
        task.setOnProgressListener(new PvMessageResultListener(PvMessageAdapter.this, message));
        return task.start(new OnDownloadListener() {
            @Override
            public void onError(Error p1) {
                // A failure puts the message back to status 0, redraws the row and tells the user
                // why: 404 shows the broken-link message and any other error the connection
                // message.
                int position = findItemPosition(message);

                message.setDownloadStatus(0);
                if (position != -1) {
                    notifyItemChanged(position, UPDATE_GIF_STATUS);
                }
                if (p1.getResponseCode() == 404) {
                    AppToastUtils.showToast(context, R.string.link_broken, context, 0);
                } else {
                    AppToastUtils.showToast(context, R.string.could_not_connect_to_server, context, 0);
                }
            }

            @Override
            public void onDownloadComplete() {
                int position = findItemPosition(message);

                // Completion sets status 2 and percent 120, then queues two payloads in order:
                // UPDATE_GIF_PROGRESSBAR hides the frame and GIF_DOWNLOADED loads the file.
                message.setDownloadStatus(2);
                message.setProgressPercent(120);

                if (position != -1) {
                    notifyItemChanged(position, UPDATE_GIF_PROGRESSBAR);

                    notifyItemChanged(position, GIF_DOWNLOADED);
                }
            }
        });
    }

    /**
     * Shows a stored image. When the local file fails and a server URL was given, an
     * ImageLoadRunnable is posted with that URL; otherwise no_image is shown and taps are
     * disabled.
     */
    private void loadImageWithGlideFromLocal(final String imageRegion, final String imageUrl, ProgressBar progressBar, ImageView imageView) {
        if (AppUtils.isActivityAlive(context)) {
            Handler mainHandler = new Handler();

            Glide.with(context)
                    .load(imageRegion)
                    .listener(new ImageLoadTask(this) {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException p1, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (imageUrl != null) {
                                mainHandler.post(new ImageLoadRunnable(this, imageUrl, progressBar, imageView));
                            } else {
                                imageView.setImageResource(R.drawable.no_image);
                                progressBar.setVisibility(View.INVISIBLE);
                                imageView.setClickable(false);
                            }

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable p1, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Drawable temp = p1;

                            progressBar.setVisibility(View.INVISIBLE);
                            imageView.setClickable(true);

                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * Loads a full image from the server address without blur; skipped, like the other loaders,
     * when the context is no longer alive.
     */
    public final void loadImageWithGlideFromServer(String photoUrl, ProgressBar progressBar, ImageView imageView) {
        if (AppUtils.isActivityAlive(context)) {
            Glide.with(context)
                    .load(RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + photoUrl)
                    .dontAnimate()
                    .listener(new ProgressHidingImageListener(progressBar, imageView))
                    .into(imageView);
        }
    }

    /**
     * Marks the row selected and redraws it, then clears the flag and redraws again 1500 ms later,
     * giving a short flash after a reply jump. The delayed step uses the same index, so the list
     * should not shift in between.
     */
    private void setMessageHighlight(int position) {
        pvMessageList.get(position).setSelectedStatus(true);
        notifyItemChanged(position);
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            pvMessageList.get(position).setSelectedStatus(false);
            notifyItemChanged(position);
        }, 1500);
    }

    /**
     * Deletes folder/name only when that path is a regular file; a null name or a missing file
     * does nothing, and delete's return value is not checked.
     */
    private void removeFileFromStorage(String folderPath, String fileName) {
        if (fileName == null) {
            return;
        }
        File fdelete = new File(folderPath, localFileName(fileName));
        if (fdelete.isFile()) {
            fdelete.delete();
        }
    }

    /**
     * Keeps only the last path component: a/b/c.jpg gives c.jpg, and null stays null.
     */
    private static String localFileName(String fileName) {
        return fileName == null ? null : new File(fileName).getName();
    }

    /**
     * Returns the index of this exact instance, scanning from the end of the list, or -1 when it
     * has left the list; callers test for -1 before notifying.
     */
    public int findItemPosition(PrivateMessage message) {
        for (int index = pvMessageList.size() - 1; index >= 0; index--) {
            if (pvMessageList.get(index) == message) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Implemented by the hosting context, which the constructor casts to it; called with the
     * failed message when its retry button is tapped.
     */
    public interface MessageRetryListener {
        void onMessageRetryButtonClicked(PrivateMessage message);
    }

    /**
     * Holder for the null placeholder entries; it keeps no fields, matching the empty
     * showLoadingView.
     */
    public final class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);

            ProgressBar progressBar = itemView.findViewById(R.id.pb_loading);
        }
    }


    // Click handlers of the message rows; the switch-dispatch listeners reach them through the
    // static bridges below them.
    private void onSentImageDownloadClicked(int position, View view, ViewHolder holder) {
        // Does nothing while the message is still uploading (status 0). Download status 0 starts a
        // download into sentImageStorage and switches the frame to its cancel state; 1 cancels it
        // by stored id and restores the download icon.
        if (pvMessageList.get(position).getMessageStatus() != 0) {
            if (pvMessageList.get(position).getDownloadStatus() == 0) {
                pvMessageList.get(position).setDownloadId(downloadFileFromServer(1, pvMessageList.get(position), pvMessageList.get(position).getPrivateMediaUrl(), sentImageStorage, pvMessageList.get(position).getPrivateMediaName()));

                holder.imageMessageFrame.setClickable(false);
                holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_cancel);
                holder.uploadDownloadActionIv.startAnimation(enter);
                holder.uploadDownloadProgressBar.setProgress(3);
                holder.uploadDownloadProgressBar.startAnimation(rotate);
                holder.uploadDownloadProgressBar.setVisibility(View.VISIBLE);
                pvMessageList.get(position).setDownloadStatus(1);
            } else if (pvMessageList.get(position).getDownloadStatus() == 1) {
                PRDownloader.cancel(pvMessageList.get(position).getDownloadId());
                holder.imageMessageFrame.setClickable(true);
                holder.uploadDownloadProgressBar.clearAnimation();
                holder.uploadDownloadProgressBar.setProgress(3);
                holder.uploadDownloadProgressBar.setVisibility(View.GONE);

                holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_download);
                holder.uploadDownloadActionIv.startAnimation(enter);
                pvMessageList.get(position).setDownloadStatus(0);
            }
        }
    }

    /**
     * Static forms of the click handlers; each forwards to the instance method on the given
     * adapter.
     */
    public static void onSentImageDownloadClicked(int position, View view, ViewHolder holder, PvMessageAdapter adapter) {
        adapter.onSentImageDownloadClicked(position, view, holder);
    }

    /**
     * Download status 0 starts the download whatever the message status. Otherwise the local file
     * opens full screen, or, for a message that reached the server, the blurred thumbnail and
     * download button are restored.
     */
    private void onSentImageClicked(int position, View view, ViewHolder holder) {
        // sent
        if (pvMessageList.get(position).getDownloadStatus() == 0) {
            pvMessageList.get(position).setDownloadId(downloadFileFromServer(1, pvMessageList.get(position), pvMessageList.get(position).getPrivateMediaUrl(), sentImageStorage, pvMessageList.get(position).getPrivateMediaName()));

            holder.imageMessageFrame.setClickable(false);
            holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_cancel);
            holder.uploadDownloadActionIv.startAnimation(enter);
            holder.uploadDownloadProgressBar.setProgress(3);
            holder.uploadDownloadProgressBar.startAnimation(rotate);
            holder.uploadDownloadProgressBar.setVisibility(View.VISIBLE);
            pvMessageList.get(position).setDownloadStatus(1);
        } else {
            if (pvMessageList.get(position).getPrivateMediaName() != null && checkFileExitInLocalStorage(sentImageStorage, pvMessageList.get(position).getPrivateMediaName())) {
                Intent intent = new Intent(context, ImageFullScreenActivity.class);
                intent.putExtra("fullScreenImagePath", sentImageStorage + "/" + pvMessageList.get(position).getPrivateMediaName());
                context.startActivity(intent);
            } else {
                if (pvMessageList.get(position).getMessageStatus() > 0) {
                    loadBlurImageWithGlideFromServer(pvMessageList.get(position).getPrivateThumbImageUrl(), holder.progressBar, holder.imageMessageFrame);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.uploadDownloadPbFrame.setVisibility(View.VISIBLE);
                    holder.uploadDownloadActionIv.setVisibility(View.VISIBLE);
                    holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_download);
                    pvMessageList.get(position).setDownloadStatus(0);
                }
            }
        }
    }

    public static void onSentImageClicked(int position, View view, ViewHolder holder, PvMessageAdapter adapter) {
        adapter.onSentImageClicked(position, view, holder);
    }


    /**
     * GIF frame toggle for sent messages: ignored during upload; status 0 shows a file already on
     * disk or starts a download, status 1 cancels it.
     */
    private void onSentGifClicked(int position, View view, ViewHolder holder) {
        if (pvMessageList.get(position).getMessageStatus() != 0) {
            if (pvMessageList.get(position).getDownloadStatus() == 0) {
                if (pvMessageList.get(position).getPrivateMediaName() != null && checkFileExitInLocalStorage(gifStorage, pvMessageList.get(position).getPrivateMediaName())) {
                    pvMessageList.get(position).setDownloadStatus(2);
                    pvMessageList.get(position).setProgressPercent(120);
                    holder.imageMessageFrame.setClickable(true);
                    holder.uploadDownloadPbFrame.setVisibility(View.GONE);
                    holder.uploadDownloadProgressBar.setProgress(3);
                    holder.uploadDownloadProgressBar.clearAnimation();
                    holder.uploadDownloadProgressBar.setVisibility(View.GONE);

                    loadGifWithGlideFromLocal(gifStorage + "/" + pvMessageList.get(position).getPrivateMediaName(),
                            pvMessageList.get(position), holder.progressBar, holder.imageMessageFrame);
                } else {
                    pvMessageList.get(position).setDownloadId(loadGifWithGlideFromServer(pvMessageList.get(position)));

                    holder.imageMessageFrame.setClickable(false);
                    holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_cancel);
                    holder.uploadDownloadActionIv.startAnimation(enter);
                    holder.uploadDownloadProgressBar.setProgress(3);
                    holder.uploadDownloadProgressBar.startAnimation(rotate);
                    holder.uploadDownloadProgressBar.setVisibility(View.VISIBLE);
                    pvMessageList.get(position).setDownloadStatus(1);
                }
            } else if (pvMessageList.get(position).getDownloadStatus() == 1) {
                PRDownloader.cancel(pvMessageList.get(position).getDownloadId());
                holder.imageMessageFrame.setClickable(true);
                holder.uploadDownloadProgressBar.clearAnimation();
                holder.uploadDownloadProgressBar.setProgress(3);
                holder.uploadDownloadProgressBar.setVisibility(View.GONE);

                holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_download);
                holder.uploadDownloadActionIv.startAnimation(enter);
                pvMessageList.get(position).setDownloadStatus(0);
            }
        }
    }

    public static void onSentGifClicked(int position, View view, ViewHolder holder, PvMessageAdapter adapter) {
        adapter.onSentGifClicked(position, view, holder);
    }

    /**
     * Same start and cancel toggle for received images, saving into receivedImageStorage and using
     * 2 as the bar's reset value.
     */
    private void onReceivedImageDownloadClicked(int position, View view, ViewHolder holder) {
        if (pvMessageList.get(position).getDownloadStatus() == 0) {
            pvMessageList.get(position).setDownloadId(downloadFileFromServer(1, pvMessageList.get(position), pvMessageList.get(position).getPrivateMediaUrl(), receivedImageStorage, pvMessageList.get(position).getPrivateMediaName()));

            holder.imageMessageFrame.setClickable(false);
            holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_cancel);
            holder.uploadDownloadActionIv.startAnimation(enter);
            holder.uploadDownloadProgressBar.setProgress(2);
            holder.uploadDownloadProgressBar.startAnimation(rotate);
            holder.uploadDownloadProgressBar.setVisibility(View.VISIBLE);
            pvMessageList.get(position).setDownloadStatus(1);
        } else if (pvMessageList.get(position).getDownloadStatus() == 1) {
            PRDownloader.cancel(pvMessageList.get(position).getDownloadId());
            holder.imageMessageFrame.setClickable(true);
            holder.uploadDownloadProgressBar.clearAnimation();
            holder.uploadDownloadProgressBar.setProgress(2);
            holder.uploadDownloadProgressBar.setVisibility(View.GONE);

            holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_download);
            holder.uploadDownloadActionIv.startAnimation(enter);
            pvMessageList.get(position).setDownloadStatus(0);
        }
    }

    public static void onReceivedImageDownloadClicked(int position, View view, ViewHolder holder, PvMessageAdapter adapter) {
        adapter.onReceivedImageDownloadClicked(position, view, holder);
    }

    /**
     * Status 0 starts the download; otherwise the local file opens full screen, or the blurred
     * thumbnail and download button return when the file is missing.
     */
    private void onReceivedImageClicked(int position, View view, ViewHolder holder) {
        if (pvMessageList.get(position).getDownloadStatus() == 0) {
            pvMessageList.get(position).setDownloadId(downloadFileFromServer(1, pvMessageList.get(position), pvMessageList.get(position).getPrivateMediaUrl(), receivedImageStorage, pvMessageList.get(position).getPrivateMediaName()));

            holder.imageMessageFrame.setClickable(false);
            holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_cancel);
            holder.uploadDownloadActionIv.startAnimation(enter);
            holder.uploadDownloadProgressBar.setProgress(2);
            holder.uploadDownloadProgressBar.startAnimation(rotate);
            holder.uploadDownloadProgressBar.setVisibility(View.VISIBLE);
            pvMessageList.get(position).setDownloadStatus(1);
        } else {
            if (pvMessageList.get(position).getPrivateMediaName() != null && checkFileExitInLocalStorage(receivedImageStorage, pvMessageList.get(position).getPrivateMediaName())) {
                Intent intent = new Intent(context, ImageFullScreenActivity.class);
                intent.putExtra("fullScreenImagePath", receivedImageStorage + "/" + pvMessageList.get(position).getPrivateMediaName());
                context.startActivity(intent);
            } else {
                loadBlurImageWithGlideFromServer(pvMessageList.get(position).getPrivateThumbImageUrl(), holder.progressBar, holder.imageMessageFrame);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.uploadDownloadPbFrame.setVisibility(View.VISIBLE);
                holder.uploadDownloadActionIv.setVisibility(View.VISIBLE);
                holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_download);
                pvMessageList.get(position).setDownloadStatus(0);
            }
        }
    }

    public static void onReceivedImageClicked(int position, View view, ViewHolder holder, PvMessageAdapter adapter) {
        adapter.onReceivedImageClicked(position, view, holder);
    }


    /**
     * Received GIF toggle: status 0 shows a file already on disk or starts a download, status 1
     * cancels by stored id; no message-status check is needed.
     */
    private void onReceivedGifClicked(int position, View view, ViewHolder holder) {
        if (pvMessageList.get(position).getDownloadStatus() == 0) {
            if (pvMessageList.get(position).getPrivateMediaName() != null && checkFileExitInLocalStorage(gifStorage, pvMessageList.get(position).getPrivateMediaName())) {
                pvMessageList.get(position).setDownloadStatus(2);
                pvMessageList.get(position).setProgressPercent(120);
                holder.imageMessageFrame.setClickable(true);
                holder.uploadDownloadPbFrame.setVisibility(View.GONE);
                holder.uploadDownloadProgressBar.setProgress(3);
                holder.uploadDownloadProgressBar.clearAnimation();
                holder.uploadDownloadProgressBar.setVisibility(View.GONE);

                loadGifWithGlideFromLocal(gifStorage + "/" + pvMessageList.get(position).getPrivateMediaName(),
                        pvMessageList.get(position), holder.progressBar, holder.imageMessageFrame);
            } else {
                pvMessageList.get(position).setDownloadId(loadGifWithGlideFromServer(pvMessageList.get(position)));

                holder.imageMessageFrame.setClickable(false);
                holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_cancel);
                holder.uploadDownloadActionIv.startAnimation(enter);
                holder.uploadDownloadProgressBar.setProgress(3);
                holder.uploadDownloadProgressBar.startAnimation(rotate);
                holder.uploadDownloadProgressBar.setVisibility(View.VISIBLE);
                pvMessageList.get(position).setDownloadStatus(1);
            }
        } else if (pvMessageList.get(position).getDownloadStatus() == 1) {
            PRDownloader.cancel(pvMessageList.get(position).getDownloadId());
            holder.imageMessageFrame.setClickable(true);
            holder.uploadDownloadProgressBar.clearAnimation();
            holder.uploadDownloadProgressBar.setProgress(3);
            holder.uploadDownloadProgressBar.setVisibility(View.GONE);

            holder.uploadDownloadActionIv.setImageResource(R.drawable.ic_download);
            holder.uploadDownloadActionIv.startAnimation(enter);
            pvMessageList.get(position).setDownloadStatus(0);
        }
    }

    public static void onReceivedGifClicked(int position, View view, ViewHolder holder, PvMessageAdapter adapter) {
        adapter.onReceivedGifClicked(position, view, holder);
    }

    /**
     * Drives a sent voice note by download status: 0 starts a download into sentVoiceStorage, 1
     * cancels it, 2 or 4 plays or resumes, 3 pauses. Taps while the note is still uploading
     * (message status 0) do nothing.
     */
    private void onSentVoiceClicked(int position, View view, ViewHolder holder) {
        if (pvMessageList.get(position).getMessageStatus() != 0) {
            // Refreshes the speed label from the adapter's current speed before acting on the tap.
            holder.voiceSpeedTv.setText(Float.toString(voicePlaySpeed).replaceAll("\\.?0*$", "") + "x");

            if (pvMessageList.get(position).getDownloadStatus() == 0) {
                pvMessageList.get(position).setDownloadId(downloadFileFromServer(2, pvMessageList.get(position), pvMessageList.get(position).getPrivateMediaUrl(), sentVoiceStorage, pvMessageList.get(position).getPrivateMediaName()));

                holder.btnActionIv.setImageResource(R.drawable.ic_cancel_download);
                holder.btnActionIv.startAnimation(enter);
                holder.voiceProgressBar.startAnimation(rotate);
                holder.voiceProgressBar.setVisibility(View.VISIBLE);
                pvMessageList.get(position).setDownloadStatus(1);
            } else if (pvMessageList.get(position).getDownloadStatus() == 1) {
                PRDownloader.cancel(pvMessageList.get(position).getDownloadId());
                holder.voiceProgressBar.clearAnimation();
                holder.voiceProgressBar.setProgress(4);
                holder.voiceProgressBar.setVisibility(View.GONE);

                holder.voicePreviewBar.setVisibility(View.VISIBLE);
                holder.voiceMessageSeekBar.setVisibility(View.INVISIBLE);

                holder.btnActionIv.setImageResource(R.drawable.ic_download);
                holder.btnActionIv.startAnimation(enter);
                pvMessageList.get(position).setDownloadStatus(0);
            } else if (pvMessageList.get(position).getDownloadStatus() == 2 || pvMessageList.get(position).getDownloadStatus() == 4) {   // Downloaded
                // Resuming is only valid for the note that owns the player. Any other note first
                // stops the current one (status 2, which clears voiceIsPlaying and redraws that
                // row), then gets a new VoicePlayer bound to this row's seek bar, chronometer and
                // button.
                if (voiceIsPlaying == pvMessageList.get(position)) {
                    voicePlayer.resume();
                } else {
                    if (voiceIsPlaying != null) {
                        voicePlayer.pause();
                        changeMediaStatus(voiceIsPlaying, 2);
                    }
                    voicePlayer = new VoicePlayer(context, holder.voiceMessageSeekBar, holder.voiceMessageTimerCr, holder.btnActionIv, pvMessageList.get(position), this);
                    // The second argument is 1 for sent notes, while received notes pass 2.
                    voicePlayer.playVoice(pvMessageList.get(position).getPrivateMediaName(), 1);
                    voiceIsPlaying = pvMessageList.get(position);
                }

                holder.btnActionIv.setImageResource(R.drawable.ic_pause);
                holder.btnActionIv.startAnimation(enter);
                pvMessageList.get(position).setDownloadStatus(3);
            } else if (pvMessageList.get(position).getDownloadStatus() == 3) {
                // Pausing keeps voiceIsPlaying pointing at this note, so the next tap resumes
                // rather than restarts.
                if (voiceIsPlaying != null) {
                    voicePlayer.pause();
                    holder.btnActionIv.setImageResource(R.drawable.ic_play);
                    holder.btnActionIv.startAnimation(enter);
                    pvMessageList.get(position).setDownloadStatus(4);
                }
            }
        }
    }

    public static void onSentVoiceClicked(int position, View view, ViewHolder holder, PvMessageAdapter adapter) {
        adapter.onSentVoiceClicked(position, view, holder);
    }

    /**
     * Only the playing note, or any note when none is playing, can change speed. The cycle is 1.0
     * → 1.5 → 2.0 → 1.0, and any other stored value restarts at 1.0; all three literals are exact
     * in binary, so the equality tests match values set here.
     */
    private void onVoiceSpeedToggled(int position, View view, ViewHolder holder) {
        if (voiceIsPlaying == null || voiceIsPlaying == pvMessageList.get(position)) {

            if (voicePlaySpeed == 1.0f) {
                voicePlaySpeed = 1.5f;
            } else if (voicePlaySpeed == 1.5f) {
                voicePlaySpeed = 2.0f;
            } else {
                voicePlaySpeed = 1.0f;
            }

            if (voiceIsPlaying != null) {
                // When a note is playing, the player returns the speed it applied, which replaces
                // the chosen one before it is saved and shown.
                voicePlaySpeed = voicePlayer.setPlaybackSpeed(voicePlaySpeed);
                voicePlayer.resume();
            }

            String removeZero = Float.toString(voicePlaySpeed).replaceAll("\\.?0*$", "");
            String voiceSpeedRes = removeZero + "x";

            // Saved so the next bind of any voice row reads the new speed.
            PreferenceStore.setVoicePlaySpeed(context, voicePlaySpeed);
            holder.voiceSpeedTv.setText(voiceSpeedRes);
        }
    }

    public static void onVoiceSpeedToggled(int position, View view, ViewHolder holder, PvMessageAdapter adapter) {
        adapter.onVoiceSpeedToggled(position, view, holder);
    }

    /**
     * Same state cycle as sent voice notes, without the upload check: 0 downloads into
     * receivedVoiceStorage, 1 cancels, 2 or 4 plays or resumes, 3 pauses.
     */
    private void onReceivedVoiceClicked(int position, View view, ViewHolder holder) {
        holder.voiceSpeedTv.setText(Float.toString(voicePlaySpeed).replaceAll("\\.?0*$", "") + "x");
        if (pvMessageList.get(position).getDownloadStatus() == 0) {
            pvMessageList.get(position).setDownloadId(downloadFileFromServer(2, pvMessageList.get(position), pvMessageList.get(position).getPrivateMediaUrl(), receivedVoiceStorage, pvMessageList.get(position).getPrivateMediaName()));

            holder.btnActionIv.setImageResource(R.drawable.ic_cancel_download);
            holder.btnActionIv.startAnimation(enter);
            holder.voiceProgressBar.startAnimation(rotate);
            holder.voiceProgressBar.setVisibility(View.VISIBLE);
            pvMessageList.get(position).setDownloadStatus(1);
        } else if (pvMessageList.get(position).getDownloadStatus() == 1) {
            PRDownloader.cancel(pvMessageList.get(position).getDownloadId());
            holder.voiceProgressBar.clearAnimation();
            holder.voiceProgressBar.setProgress(4);
            holder.voiceProgressBar.setVisibility(View.GONE);

            holder.voicePreviewBar.setVisibility(View.VISIBLE);
            holder.voiceMessageSeekBar.setVisibility(View.INVISIBLE);

            holder.btnActionIv.setImageResource(R.drawable.ic_download);
            holder.btnActionIv.startAnimation(enter);
            pvMessageList.get(position).setDownloadStatus(0);
        } else if (pvMessageList.get(position).getDownloadStatus() == 2 || pvMessageList.get(position).getDownloadStatus() == 4) {   // Downloaded
            // The owning note resumes; any other note stops the current one and starts a fresh
            // player in the received-note mode.
            if (voiceIsPlaying == pvMessageList.get(position)) {
                voicePlayer.resume();
            } else {
                if (voiceIsPlaying != null) {
                    voicePlayer.pause();
                    changeMediaStatus(voiceIsPlaying, 2);
                }
                voicePlayer = new VoicePlayer(context, holder.voiceMessageSeekBar, holder.voiceMessageTimerCr, holder.btnActionIv, pvMessageList.get(position), this);
                voicePlayer.playVoice(pvMessageList.get(position).getPrivateMediaName(), 2);
                voiceIsPlaying = pvMessageList.get(position);
            }

            holder.btnActionIv.setImageResource(R.drawable.ic_pause);
            holder.btnActionIv.startAnimation(enter);
            pvMessageList.get(position).setDownloadStatus(3);
        } else if (pvMessageList.get(position).getDownloadStatus() == 3) {
            // Pausing keeps ownership of the player, as for sent notes.
            if (voiceIsPlaying != null) {
                voicePlayer.pause();
                holder.btnActionIv.setImageResource(R.drawable.ic_play);
                holder.btnActionIv.startAnimation(enter);
                pvMessageList.get(position).setDownloadStatus(4);
            }
        }
    }

    public static void onReceivedVoiceClicked(int position, View view, ViewHolder holder, PvMessageAdapter adapter) {
        adapter.onReceivedVoiceClicked(position, view, holder);
    }

    /**
     * Second static name for the speed handler, with the same effect as onVoiceSpeedToggled.
     */
    public static void onVoiceSpeedChanged(int position, View view, ViewHolder holder, PvMessageAdapter adapter) {
        adapter.onVoiceSpeedToggled(position, view, holder);
    }

    /**
     * Named base of a Glide listener; LocalThumbGifLoadRunnable reads the adapter through adapter.
     */
    public abstract static class LocalThumbGifLoadTask implements RequestListener<Drawable> {
        /**
         * Set once by the constructor; the anonymous listeners built in loadGifWithGlideFromLocal
         * pass themselves to the posted runnable.
         */
        public final PvMessageAdapter adapter;

        LocalThumbGifLoadTask(PvMessageAdapter adapter) {
            this.adapter = adapter;
        }
    }

    /**
     * Named base of a Glide listener; ThumbGifLoadRunnable reads the adapter through adapter.
     */
    public abstract static class ThumbGifLoadTask implements RequestListener<Drawable> {
        /**
         * Set once by the constructor; the anonymous listener built in
         * loadThumbGifWithGlideFromLocal passes itself to the posted runnable.
         */
        public final PvMessageAdapter adapter;

        ThumbGifLoadTask(PvMessageAdapter adapter) {
            this.adapter = adapter;
        }
    }

    /**
     * Named base of a Glide listener; ImageLoadRunnable reads the adapter through adapter.
     */
    public abstract static class ImageLoadTask implements RequestListener<Drawable> {
        /**
         * Set once by the constructor; the anonymous listener built in loadImageWithGlideFromLocal
         * passes itself to the posted runnable.
         */
        public final PvMessageAdapter adapter;

        ImageLoadTask(PvMessageAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
