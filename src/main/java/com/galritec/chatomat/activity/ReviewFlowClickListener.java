/*
 * Click handler that forwards the main activity, confirmation dialog, review-info array and
 * ReviewManager unchanged to MainActivity.onCreate$lambda$3.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

public final class ReviewFlowClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;
    public final SmallPrimaryDialog dialog;
    /**
     * An array rather than a single value, so the handler sees whatever element is stored in it at
     * click time, not at construction.
     */
    public final ReviewInfo[] reviewInfos;
    public final ReviewManager reviewCallback;

    public ReviewFlowClickListener(MainActivity mainActivity, SmallPrimaryDialog dialog, ReviewInfo[] reviewInfos, ReviewManager reviewCallback) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
        this.reviewInfos = reviewInfos;
        this.reviewCallback = reviewCallback;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.onCreate$lambda$3(mainActivity, dialog, reviewInfos, reviewCallback, v);
    }
}
