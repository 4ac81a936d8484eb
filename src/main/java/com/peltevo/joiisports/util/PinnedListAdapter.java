/*
 * The list adapter BaseTableActivity hands its pinned-header list: the screen's rows, as views
 * that the screen adds in setupListItems, shown in the order added.
 */
package com.peltevo.joiisports.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class PinnedListAdapter extends BaseAdapter {
    private final Context context;
    private final List<View> rows = new ArrayList<>();

    public PinnedListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rows.get(position);
    }
}
