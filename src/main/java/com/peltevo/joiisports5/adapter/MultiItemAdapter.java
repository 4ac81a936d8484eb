/*
 * A list whose rows are items of several kinds (the team invite screen's friends and exercise
 * types): each item makes its own row view and fills it. addItems appends rows after those shown.
 */
package com.peltevo.joiisports5.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MultiItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** One row: its view, and how it is filled. */
    public interface Item {
        View createView(Context context);

        void bind(View view);
    }

    private final Context context;
    private final List<Object> items;

    public MultiItemAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public void addItems(List<?> newItems) {
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public List<Object> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = ((Item) items.get(position)).createView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Item) items.get(position)).bind(holder.itemView);
    }
}
