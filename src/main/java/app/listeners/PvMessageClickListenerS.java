/*
 * Sends a click on a received GIF to PvMessageAdapter.onReceivedGifClicked, with the position,
 * holder and adapter stored when the listener was made.
 */
package app.listeners;

import android.view.View;

import com.galritec.chatomat.adapter.PvMessageAdapter;

public final class PvMessageClickListenerS implements View.OnClickListener {
    public final PvMessageAdapter.ViewHolder holder;
    public final PvMessageAdapter adapter;
    public final int position;

    /**
     * The captured index is passed as is, so the listener must be recreated when the holder shows
     * another message.
     */
    public PvMessageClickListenerS(int position, PvMessageAdapter.ViewHolder holder, PvMessageAdapter adapter) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        PvMessageAdapter adapter = this.adapter;
        int position = this.position;
        PvMessageAdapter.ViewHolder holder = this.holder;
        PvMessageAdapter.onReceivedGifClicked(position, view, holder, adapter);
    }
}
