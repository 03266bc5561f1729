/*
 * Plays a recorded voice file with MediaPlayer and keeps its UI in step, in one of two modes
 * picked by the constructor: standalone play and pause buttons with a seek bar, or a message row
 * that reports through PlaybackCallback and PvMessageAdapter. playVoice must run first, since it
 * creates the player, the time formatter, the main-thread handler and the first ProgressUpdater.
 * The listener classes, pause and resume all read these through the public fields. The player is
 * null before playVoice, after a failed start and after a clip completes.
 */
package app.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.galritec.chatomat.R;
import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.model.PrivateMessage;

import app.util.AppUtils;

import java.io.File;

public final class VoicePlayer {
    /**
     * Always null in the five-argument mode and may be null in the other, and the listeners fall
     * back to the chronometer and seek bar when it is.
     */
    public final PlaybackCallback callback;
    public final Chronometer chronometer;
    public final Context context;
    public Handler handler;
    public ImageButton pauseButton;
    public ImageButton playButton;
    public MediaPlayer player;
    public final SeekBar seekBar;
    public ImageView statusImage;
    /**
     * Only the six-argument constructor sets this, and the five-argument mode leaves it null.
     */
    public PrivateMessage message;
    public TimeFormatter timeFormatter;
    public ProgressUpdater updater;

    public interface PlaybackCallback {
        void onSeekBarChange(PrivateMessage message, int millis);

        void onStatusChange(PrivateMessage message, int status);
    }


    // constructor (5 args)
    public VoicePlayer(Context context, SeekBar seekBar, Chronometer chronometer,
                       ImageButton playButton, ImageButton pauseButton) {
        // statusImage and message stay null here, and the listeners detect this mode by playButton
        // being non-null.
        this.statusImage = null;
        this.context = context;
        this.seekBar = seekBar;
        this.chronometer = chronometer;
        this.playButton = playButton;
        this.pauseButton = pauseButton;
        this.callback = null;
    }
    // constructor (6 args)
    public VoicePlayer(Context context, SeekBar seekBar, Chronometer chronometer,
                       ImageView statusImage, PrivateMessage message, PlaybackCallback callback) {
        this.playButton = null;
        this.pauseButton = null;
        this.context = context;
        this.seekBar = seekBar;
        this.chronometer = chronometer;
        this.statusImage = statusImage;
        this.message = message;
        this.callback = callback;
    }

    /**
     * Does nothing when there is no player, as after a playVoice that failed.
     */
    public final void pause() {
        if (this.player == null) {
            return;
        }
        this.player.pause();
        // Removing the updater stops progress updates while paused, and the MediaPlayer keeps its
        // position for resume.
        this.handler.removeCallbacks(this.updater);
    }

    /**
     * sent == 1 reads from the Sent subfolder, and any other value reads from the folder received
     * voices are downloaded to. If the folder is missing and cannot be created, the file is looked for directly
     * under the storage path.
     */
    public final void playVoice(String fileName, int sent) {
        String chatoDirPath;
        String filePath;
        String storagePath = AppUtils.getStoragePath(this.context);
        File dir;
        if (sent == 1) {
            filePath = storagePath + "/" + "Chatomat Audio" + "/Sent";
            dir = new File(storagePath + "/" + "Chatomat Audio", "Sent");
        } else {
            // Received voices are played from where PvMessageAdapter downloads them.
            filePath = storagePath + "/" + "Messenger Audio";
            dir = new File(storagePath, "Messenger Audio");
        }
        // For example, storage path /s with sent 1 and name a.m4a gives /s/Chatomat
        // Audio/Sent/a.m4a, or /s/a.m4a if the folder cannot be made.
        chatoDirPath = filePath + "/" + fileName;
        if (!dir.exists() && !dir.mkdirs()) {
            chatoDirPath = storagePath + "/" + fileName;
        }
        this.player = new MediaPlayer();
        this.timeFormatter = new TimeFormatter(this.chronometer, 0);
        try {
            this.player.setDataSource(chatoDirPath);
            // prepare blocks until the file is ready, and any failure releases the new player and
            // leaves the handler and updater unset.
            this.player.prepare();
            this.player.setOnPreparedListener(new PlaybackPreparedListener(this));
        } catch (Exception e) {
            Toast.makeText(this.context, R.string.cannot_play_voice, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            this.player.release();
            this.player = null;
            return;
        }
        this.player.setOnCompletionListener(new PlaybackCompletionListener(this));
        // The seek bar's range is the duration in milliseconds, the same unit ProgressUpdater
        // feeds it.
        this.seekBar.setMax(this.player.getDuration());
        // The handler runs on the main looper because the updater touches views.
        this.handler = new Handler(Looper.getMainLooper());
        this.updater = new ProgressUpdater(this);
        this.handler.postDelayed(this.updater, 0);
    }

    public final void resume() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            mediaPlayer.start();
            if (this.playButton != null) {
                // Skips the fade when the pause button is already showing.
                if (this.pauseButton.getVisibility() != View.VISIBLE) {
                    ImageButton imageButton = this.pauseButton;
                    AppUtils.showWithFadeIn(this.context, imageButton);
                    this.playButton.setVisibility(View.GONE);
                }
            } else {
                if (this.callback != null) {
                    this.callback.onStatusChange(this.message, 3);
                }
                PvMessageAdapter.changeVoicePlayingStatus(this.message, true, 3);
            }
            // A fresh updater is posted because pause removed the previous one from the handler.
            this.updater = new ProgressUpdater(this);
            this.handler.postDelayed(this.updater, 0);
        }
    }

    /**
     * Needs API 23 for PlaybackParams, and returns the speed applied, or 1.0 when the API is older
     * or setting it throws.
     */
    public final float setPlaybackSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                PlaybackParams playbackParams = this.player.getPlaybackParams();
                playbackParams.setSpeed(speed);
                this.player.setPlaybackParams(playbackParams);
                return speed;
            } catch (Exception ignored) {
            }
        }
        return 1.0f;
    }
}
