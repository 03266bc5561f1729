package app.util;

import android.view.View;

import com.galritec.chatomat.dialog.RecordVoiceBottomDialog;

/**
 * Click listener of the record dialog's pause button. Kind 1 stops the recording (onRecordClick
 * keeps recordings that are long enough); any other kind plays the recorded voice.
 */
public final class RecordClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public RecordClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
                RecordVoiceBottomDialog.onRecordClick((RecordVoiceBottomDialog) this.target, view);
                return;
            default:
                RecordVoiceBottomDialog.onPlayClick((RecordVoiceBottomDialog) this.target, view);
                return;
        }
    }
}
