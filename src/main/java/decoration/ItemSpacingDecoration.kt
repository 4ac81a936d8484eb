/*
 * Space between the rows of a list (PhysiologicalInfoHistoryActivity's history): each row but the
 * last gets a gap after it, in the list's direction (vertical or horizontal); with edges, the
 * first row gets one before it and the last one after it as well.
 */
package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemSpacingDecoration(
    recyclerView: RecyclerView?,
    private val adapter: RecyclerView.Adapter<*>,
    private val includeEdge: Boolean,
    private val vertical: Boolean
) : RecyclerView.ItemDecoration() {
    private val space: Int = Math.round(SPACE_DP * (recyclerView?.resources?.displayMetrics?.density ?: 1f))

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val before = if (includeEdge && position == 0) space else 0
        val after = if (position < adapter.itemCount - 1 || includeEdge) space else 0
        if (vertical) outRect.set(0, before, 0, after) else outRect.set(before, 0, after, 0)
    }

    companion object {
        private const val SPACE_DP = 1f
    }
}
