/*
 * Makes position 0 of a grid span the full row of spanCount columns, while every other position
 * takes a single column; spanCount should equal the grid's column count.
 */
package com.galritec.chatomat.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Span size lookup for first item
 */
public final class FirstItemSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final int spanCount;

    public FirstItemSpanSizeLookup(int spanCount) {
        super();

        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        return (position == 0) ? (this.spanCount) : (1);
    }}
