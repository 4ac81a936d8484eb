/*
 * A RecyclerView layout manager whose only override, the default layout params factory, returns
 * null.
 */
package com.peltevo.joiisports.adapter;

import androidx.recyclerview.widget.RecyclerView;

public class FerrisWheelLayoutManager extends RecyclerView.LayoutManager {
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }
}
