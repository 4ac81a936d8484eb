/*
 * A RecyclerView that switches visibility with a separate empty view: the empty view shows when
 * the adapter has no items and the list shows otherwise. The update runs when an adapter is set
 * and on each full data-set change.
 */
package com.peltevo.joiisports.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FreshSelfRecyclerView extends RecyclerView {
    private View emptyView;
    private Adapter<?> observedAdapter;

    public FreshSelfRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only onChanged is overridden, so item-range notifications do not update visibility; only
     * full data-set changes do.
     */
    private AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            Adapter<?> adapter =  getAdapter();
            // Does nothing until both an adapter and an empty view are present.
            if (adapter != null && emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    FreshSelfRecyclerView.this.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    FreshSelfRecyclerView.this.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Does not refresh visibility itself; the next setAdapter or data-set change applies it.
     */
    public void setEmptyView(View emptyV) {
        emptyView = emptyV;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Adapter<?> adapter = getAdapter();
        if (adapter != null && observedAdapter == null) {
            adapter.registerAdapterDataObserver(dataObserver);
            observedAdapter = adapter;
        }
        dataObserver.onChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops observing the adapter on detach; the observer is registered again on attach.
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
            observedAdapter = null;
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
            observedAdapter = null;
        }
        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver); // register new adapter observer
            observedAdapter = adapter;
        }

        // Syncs visibility at once, without waiting for the first data change.
        dataObserver.onChanged();
    }
}
