/*
 * Wraps two stored values for three callbacks. Download progress goes to
 * GifKeyBoardAdapter.updateDownloadProgress with a String key. invoke forwards to a_2.x. execute
 * records a whole collection in the scheduler's store as a guarded critical section.
 */
package com.applovin.exoplayer2.a;

import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.applovin.exoplayer2.l.p_2;
import com.galritec.chatomat.keyboard.GifKeyBoardAdapter;


import scheduling.UploadScheduler;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class v_2 implements p_2.a_2, OnProgressListener, SynchronizationGuard.CriticalSection {
    public final Object c;
    public final Object d;

    @Override // com.downloader.OnProgressListener
    public final void onProgress(Progress downloadProgress) {
        GifKeyBoardAdapter.updateDownloadProgress((GifKeyBoardAdapter) this.c, (String) this.d, downloadProgress);
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object obj) {
        a_2.x((b_2.a_2) this.c, (Exception) this.d, (b_2) obj);
    }

    @Override // SynchronizationGuard.CriticalSection
    public final Object execute() {
        UploadScheduler scheduler = (UploadScheduler) this.c;
        Iterable iterable = (Iterable) this.d;
        scheduler.store.recordAll(iterable);
        // The critical section must return a value, and this write-only step has nothing to
        // return.
        return null;
    }

    public v_2(Object obj, Object obj2) {
        this.c = obj;
        this.d = obj2;
    }
}
