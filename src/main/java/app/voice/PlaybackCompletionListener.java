/*
 * Tears down a VoicePlayer's MediaPlayer when a clip ends and returns its controls to the idle
 * state, either on the player's own buttons and seek bar or through its callback and the message
 * adapter.
 */
package app.voice;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;

import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.dialog.RecordVoiceBottomDialog;

import app.util.AppUtils;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VoicePlayer owner;

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (owner.callback == null) {
            Chronometer chronometer = owner.chronometer;
            // Moves the chronometer base back by the clip length, and getDuration has to be read
            // here, before the player is released.
            chronometer.setBase(SystemClock.elapsedRealtime() - (long) owner.player.getDuration());
        }
        owner.player.stop();
        owner.player.release();
        // Nulling the player stops ProgressUpdater's repost loop and makes pause and resume return
        // early.
        owner.player = null;
        ImageButton playButton = owner.playButton;
        // A play button exists only with the five-argument VoicePlayer constructor; otherwise this
        // is a message row and status 2 is reported.
        if (playButton != null) {
            RecordVoiceBottomDialog.isPlayingRecordedVoice = false;
            AppUtils.showWithFadeIn(owner.context, playButton);
            owner.pauseButton.setVisibility(View.GONE);
        } else {
            if (owner.callback != null) {
                owner.callback.onStatusChange(owner.message, 2);
            }
            PvMessageAdapter.changeVoicePlayingStatus(owner.message, false, 2);
        }
        if (owner.callback != null) {
            owner.callback.onSeekBarChange(owner.message, 0);
        } else {
            owner.seekBar.setProgress(0);
        }
        owner.handler.removeCallbacks(owner.updater);
    }

    public PlaybackCompletionListener(VoicePlayer owner) {
        this.owner = owner;
    }
}
