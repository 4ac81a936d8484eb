// Stand-in for the PinnedHeaderListView library (za.co.immedia, not served): a ListView that draws
// the header row of the section shown at its top pinned over the list, pushed up by the next
// section's header as that one scrolls in. The adapter marks its header rows through
// PinnedHeaderListView.HeaderAdapter; any other adapter makes a plain list.
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

    /** Implemented by the list's adapter: which rows start a section. */
    public interface HeaderAdapter extends ListAdapter {
        boolean isSectionHeader(int position);
    }

    private View pinnedHeader;
    private int pinnedPosition = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedHeader = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!(getAdapter() instanceof HeaderAdapter) || getChildCount() == 0) {
            return;
        }
        HeaderAdapter adapter = (HeaderAdapter) getAdapter();
        int first = getFirstVisiblePosition();
        if (adapter.isSectionHeader(first) && getChildAt(0).getTop() >= 0) {
            return; // the section's own header row is fully in sight
        }
        int section = first;
        while (section >= 0 && !adapter.isSectionHeader(section)) {
            section--;
        }
        if (section < 0) {
            return;
        }
        if (section != pinnedPosition || pinnedHeader == null) {
            pinnedHeader = adapter.getView(section, section == pinnedPosition ? pinnedHeader : null, this);
            pinnedPosition = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, width, pinnedHeader.getMeasuredHeight());

        // The next section's header pushes the pinned one up as it reaches it.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (adapter.isSectionHeader(first + i)) {
                offset = Math.min(0, getChildAt(i).getTop() - pinnedHeader.getMeasuredHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }
}
