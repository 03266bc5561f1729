/*
 * Routes a click on a RecyclerView item to one of two static handlers, picked by the type fixed at
 * construction. The adapter, position and holder are stored as general types and cast back when
 * the click arrives. Type 0 expects a PvMessageAdapter and its ViewHolder, and any other type
 * expects a GifKeyBoardAdapter and its ViewHolder.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.keyboard.GifKeyBoardAdapter;

public final class AdapterClickListener implements View.OnClickListener {

    public final RecyclerView.Adapter adapter;

    public final int position;

    public final RecyclerView.ViewHolder holder;

    public final int type;

    /**
     * The position is captured here, so a click passes this stored index even if the item has
     * since moved.
     */
    public AdapterClickListener(RecyclerView.Adapter adapter, int position, RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                RecyclerView.Adapter messageAdapter = this.adapter;
                int messagePosition = this.position;
                PvMessageAdapter.onReceivedImageDownloadClicked(messagePosition, view, (PvMessageAdapter.ViewHolder) this.holder, (PvMessageAdapter) messageAdapter);
                return;
            // Every type other than 0 lands here; an adapter or holder of the wrong class throws
            // ClassCastException only when clicked, not when the listener is built.
            default:
                RecyclerView.Adapter gifAdapter = this.adapter;
                int gifPosition = this.position;
                GifKeyBoardAdapter.startGifDownloadOnClick((GifKeyBoardAdapter) gifAdapter, gifPosition, (GifKeyBoardAdapter.ViewHolder) this.holder, view);
                return;
        }
    }
}
