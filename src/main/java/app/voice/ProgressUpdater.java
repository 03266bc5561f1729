/*
 * Runs on the VoicePlayer's handler and pushes the current position to the callback or to the
 * chronometer and seek bar, reposting itself every 10 ms until the player becomes null.
 */
package app.voice;

public final class ProgressUpdater implements Runnable {
    public final VoicePlayer owner;

    @Override
    public final void run() {
        if (owner.player != null) {
            if (owner.callback != null) {
                owner.callback.onSeekBarChange(owner.message, owner.player.getCurrentPosition());
            } else {
                owner.timeFormatter.updateTime(owner.player.getCurrentPosition());
                owner.seekBar.setProgress(owner.player.getCurrentPosition());
            }
            owner.handler.postDelayed(this, 10);
        }
    }

    public ProgressUpdater(VoicePlayer owner) {
        this.owner = owner;
    }
}
