/*
 * Runnable that captures, in final fields, everything one GIF cell needs and hands it back to the
 * keyboard adapter when run. It keeps no state beyond those fields.
 */
package gifload;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galritec.chatomat.keyboard.GifKeyBoardAdapter;

/**
 * Posted when a stored GIF fails to load: shows the GIF's thumbnail from local storage instead.
 */
public final class GifReloadTask implements Runnable {
    public final GifKeyBoardAdapter.GifLoadListener owner;
    public final String gifName;
    public final String gifFileUrl;
    public final String gifThumbUrl;
    public final ImageView gifKeyboardIv;
    public final ProgressBar gifKeyboardPb;

    /**
     * All six values are stored as given; none is checked for null here.
     */
    public GifReloadTask(GifKeyBoardAdapter.GifLoadListener owner, String gifName, String gifFileUrl, String gifThumbUrl, ImageView gifKeyboardIv, ProgressBar gifKeyboardPb) {
        this.owner = owner;
        this.gifName = gifName;
        this.gifFileUrl = gifFileUrl;
        this.gifThumbUrl = gifThumbUrl;
        this.gifKeyboardIv = gifKeyboardIv;
        this.gifKeyboardPb = gifKeyboardPb;
    }

    @Override
    public final void run() {
        // The adapter is reached through the listener. Its own gifThumbsStorage is passed as the
        // storage to read from, together with the GIF's name, its two URLs and the cell's image
        // and progress views.
        GifKeyBoardAdapter adapter = owner.adapter;
        adapter.loadGifThumbFromLocal(adapter.gifThumbsStorage, gifName, gifFileUrl, gifThumbUrl, gifKeyboardIv, gifKeyboardPb);
    }
}
