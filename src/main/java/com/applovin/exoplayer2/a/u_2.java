/*
 * Adapts two stored values either to a download start/resume listener, which calls
 * GifKeyBoardAdapter.markDownloadStarted with the adapter and a String key, or to a callback
 * forwarded to a_2.k.
 */
package com.applovin.exoplayer2.a;

import com.downloader.OnStartOrResumeListener;
import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.l.p_2;
import com.galritec.chatomat.keyboard.GifKeyBoardAdapter;


public final class u_2 implements p_2.a_2, OnStartOrResumeListener {
    public final Object c;
    public final Object d;

    @Override // com.downloader.OnStartOrResumeListener
    public final void onStartOrResume() {
        GifKeyBoardAdapter.markDownloadStarted((GifKeyBoardAdapter) this.c, (String) this.d);
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object obj) {
        a_2.k((b_2.a_2) this.c, (am) this.d, (b_2) obj);
    }

    public u_2(Object obj, Object obj2) {
        this.c = obj;
        this.d = obj2;
    }
}
