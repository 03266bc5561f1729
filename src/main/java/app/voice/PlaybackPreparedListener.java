/*
 * Starts playback once the MediaPlayer is prepared, applying the stored speed first. It then shows
 * the pause button in the standalone layout or marks the message as playing with status 3, and
 * resets the time display to 00:00.
 */
package app.voice;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageButton;

import com.galritec.chatomat.R;
import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.dialog.RecordVoiceBottomDialog;

import app.prefs.PreferenceStore;
import app.util.AppUtils;

public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VoicePlayer owner;

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        owner.setPlaybackSpeed(PreferenceStore.getVoicePlaySpeed(owner.context));
        owner.player.start();
        if (owner.playButton != null) {
            ImageButton pauseButton = owner.pauseButton;
            AppUtils.showWithFadeIn(owner.context, pauseButton);
            owner.playButton.setVisibility(View.GONE);
            RecordVoiceBottomDialog.isPlayingRecordedVoice = true;
        } else {
            // Download status 3 keeps the row's current image, and any other status shows the
            // pause icon.
            if (owner.message.getDownloadStatus() != 3) {
                owner.statusImage.setImageResource(R.drawable.exo_ic_pause_circle_filled);
            }
            PvMessageAdapter.changeVoicePlayingStatus(owner.message, true, 3);
        }
        owner.timeFormatter.updateTime(0);
    }

    public PlaybackPreparedListener(VoicePlayer owner) {
        this.owner = owner;
    }
}
