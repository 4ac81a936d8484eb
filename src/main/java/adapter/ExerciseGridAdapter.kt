/*
 * The grid of exercise info items an info block can show: each cell has the item's icon and name,
 * the selected item is marked, and a click hands the cell and its position to the listener.
 * The icon mode picks the item's image: 0 its selector image, 1 its colour image, else its white
 * image.
 */
package adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.peltevo.joiisports.pojo.exercise.ExerciseInfo

class ExerciseGridAdapter(
    private val context: Context,
    private val items: List<ExerciseInfo>,
    private val selectedId: Int,
    private val iconMode: Int
) : BaseAdapter() {

    private var onItemClickListener: ((View, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        onItemClickListener = listener
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): ExerciseInfo = items[position]

    override fun getItemId(position: Int): Long = items[position].infoId.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val cell = convertView as? TextView ?: TextView(context).apply {
            gravity = Gravity.CENTER
            val padding = (8 * context.resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        val info = items[position]
        cell.text = info.name
        val icon = when (iconMode) {
            0 -> info.selectorImageId
            1 -> info.colorImageId
            else -> info.whiteImageId
        }
        cell.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
        val selected = info.infoId == selectedId
        cell.isSelected = selected
        cell.setTextColor(if (selected) Color.parseColor("#FF6F00") else Color.DKGRAY)
        cell.setOnClickListener { view -> onItemClickListener?.invoke(view, position) }
        return cell
    }
}
