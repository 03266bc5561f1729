/*
 * Passes a click on the download control of a sent image to
 * PvMessageAdapter.onSentImageDownloadClicked, with the stored position, holder and adapter.
 */
package app.listeners;

import android.view.View;

import com.galritec.chatomat.adapter.PvMessageAdapter;

public final class PvMessageClickListenerO implements View.OnClickListener {

    public final int position;

    public final PvMessageAdapter.ViewHolder holder;

    public final PvMessageAdapter adapter;

    /**
     * Because the position is captured here, the handler always works on the item this listener
     * was built for.
     */
    public PvMessageClickListenerO(int position, PvMessageAdapter.ViewHolder holder, PvMessageAdapter adapter) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        PvMessageAdapter adapter = this.adapter;
        int position = this.position;
        PvMessageAdapter.ViewHolder holder = this.holder;
        PvMessageAdapter.onSentImageDownloadClicked(position, view, holder, adapter);
    }
}
