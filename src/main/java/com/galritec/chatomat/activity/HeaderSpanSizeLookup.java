package com.galritec.chatomat.activity;

import androidx.recyclerview.widget.GridLayoutManager;

// the first item spans the whole row, every other item takes one span
public final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final int spanCount;

    public HeaderSpanSizeLookup(int spanCount) {
        super();
        this.spanCount = spanCount;
    }

    @Override
    public final int getSpanSize(int position) {
        // spanCount must equal the GridLayoutManager's count, or position 0 will not fill exactly
        // one row.
        return position == 0
                ? spanCount : 1;
    }
}
