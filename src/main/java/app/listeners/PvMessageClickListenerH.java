/*
 * Passes a click on a sent voice message to PvMessageAdapter.onSentVoiceClicked, together with the
 * position, holder and adapter stored at construction.
 */
package app.listeners;

import android.view.View;

import com.galritec.chatomat.adapter.PvMessageAdapter;

public final class PvMessageClickListenerH implements View.OnClickListener {

    public final int position;

    public final PvMessageAdapter.ViewHolder holder;

    public final PvMessageAdapter adapter;

    /**
     * The index is frozen here, so rebinding a holder to another message needs a fresh listener.
     */
    public PvMessageClickListenerH(int position, PvMessageAdapter.ViewHolder holder, PvMessageAdapter adapter) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        PvMessageAdapter adapter = this.adapter;
        int position = this.position;
        PvMessageAdapter.ViewHolder holder = this.holder;
        PvMessageAdapter.onSentVoiceClicked(position, view, holder, adapter);
    }
}
