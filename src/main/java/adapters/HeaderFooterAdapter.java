/*
 * Wraps a RecyclerView adapter with header and footer views: the headers come
 * before its items and the footers after; in a grid each takes a whole line.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A header's view type is HEADER_TYPE minus its index and a footer's is FOOTER_TYPE minus its
     * index, so the type alone finds the view: with 2 headers, 3 inner items and 1 footer the
     * types run -1000, -1001, the three inner types, then -2000. The inner adapter's own types
     * must stay above -1000, and fewer than 1000 headers keep the two ranges apart.
     */
    private static final int HEADER_TYPE = -1000;
    private static final int FOOTER_TYPE = -2000;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    public HeaderFooterAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        // Every change the inner adapter reports is passed on shifted by the number of headers,
        // since its position 0 sits after them here.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(headers.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(headers.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(headers.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(headers.size() + fromPosition, headers.size() + toPosition);
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // A new header shifts every following position, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    private boolean isHeaderOrFooter(int position) {
        return position < headers.size() || position >= headers.size() + inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER_TYPE - position;
        }
        // footer is the position's index among the footers; a negative value means the position
        // falls among the inner items. For example, position 3 with 2 headers and 3 items gives -2
        // and reads inner position 1.
        int footer = position - headers.size() - inner.getItemCount();
        return footer >= 0 ? FOOTER_TYPE - footer : inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types from -1000 down to -1999 are headers, turned back into an index as HEADER_TYPE
        // minus the type; -2000 and below are footers.
        if (viewType <= HEADER_TYPE && viewType > FOOTER_TYPE) {
            return new RecyclerView.ViewHolder(headers.get(HEADER_TYPE - viewType)) { };
        }
        if (viewType <= FOOTER_TYPE) {
            return new RecyclerView.ViewHolder(footers.get(FOOTER_TYPE - viewType)) { };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views arrive already built, so only inner rows are bound, at their
        // position minus the header count.
        if (!isHeaderOrFooter(position)) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            // In a grid a header or footer spans every column and each inner item takes one; the
            // lookup is set only when a GridLayoutManager is already on the RecyclerView when this
            // adapter is attached.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeaderOrFooter(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
