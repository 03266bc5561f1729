/*
 * Sends a click on a sent image to PvMessageAdapter.onSentImageClicked, with the position, view
 * holder and adapter stored at construction.
 */
package app.listeners;

import android.view.View;

import com.galritec.chatomat.adapter.PvMessageAdapter;

public final class PvMessageClickListenerC implements View.OnClickListener {
    public final PvMessageAdapter.ViewHolder holder;
    public final PvMessageAdapter adapter;
    public final int position;

    /**
     * All three values are final, so a reused holder must get a new listener to carry a new
     * position.
     */
    public PvMessageClickListenerC(int position, PvMessageAdapter.ViewHolder holder, PvMessageAdapter adapter) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        PvMessageAdapter adapter = this.adapter;
        int position = this.position;
        PvMessageAdapter.ViewHolder holder = this.holder;
        PvMessageAdapter.onSentImageClicked(position, view, holder, adapter);
    }
}
