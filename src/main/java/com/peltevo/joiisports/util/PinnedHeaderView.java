/*
 * A LinearLayout that holds two raw lists, clickable views and click listeners.
 * addClickableViewListener appends to the listener list, and both getters hand out the live list
 * objects, so changes a caller makes through them show up here.
 */
package com.peltevo.joiisports.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class PinnedHeaderView extends LinearLayout {

    private Context context;

    // Additional arrays
    private ArrayList clickableViews = new ArrayList();
    private ArrayList clickableViewListeners = new ArrayList();

    public PinnedHeaderView(Context context) {
        super(context);
        this.context = context;
    }

    public void addClickableViewListener(View.OnClickListener listener) {
        clickableViewListeners.add(listener);
    }

    public ArrayList<ViewGroup> getClickableViews() {
        return clickableViews;
    }
    public ArrayList<View.OnClickListener> getClickableViewListeners() {
        return clickableViewListeners;
    }
}
