/*
 * Sends a click on the voice speed selector to PvMessageAdapter.onVoiceSpeedChanged, with the
 * position, holder and adapter captured at construction.
 */
package app.listeners;

import android.view.View;

import com.galritec.chatomat.adapter.PvMessageAdapter;

public final class PvMessageClickListenerT implements View.OnClickListener {

    public final int position;

    public final PvMessageAdapter.ViewHolder holder;

    public final PvMessageAdapter adapter;

    /**
     * The position is final, so a holder rebound to another item needs a new listener to pass the
     * right index.
     */
    public PvMessageClickListenerT(int position, PvMessageAdapter.ViewHolder holder, PvMessageAdapter adapter) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        PvMessageAdapter adapter = this.adapter;
        int position = this.position;
        PvMessageAdapter.ViewHolder holder = this.holder;
        PvMessageAdapter.onVoiceSpeedChanged(position, view, holder, adapter);
    }
}
