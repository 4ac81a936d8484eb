/*
 * A LinearLayoutManager whose child layout does not propagate index-out-of-range errors.
 */
package com.peltevo.joiisports.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewLinearLayoutManager extends LinearLayoutManager {

    protected  RecyclerViewLinearLayoutManager(){super(null);}

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        }
        catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
