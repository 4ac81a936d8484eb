/*
 * The rows of RadarCheckFilledDialog: each group's heading, then one row for each of its items
 * not measured yet. Tapping an item row hands that item to the listener; headings take no taps.
 */
package com.peltevo.joiisports5.dialog

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.peltevo.joiisports5.activity.RadarCheckFilledDialog
import com.peltevo.joiisports5.data.bodyDashBoard.BodyDashBoardItem
import databinding.ItemRadarCheckItemBinding

class RadarCheckFilledAdapter(checkItems: ArrayList<RadarCheckFilledDialog.CheckItem>) :
    RecyclerView.Adapter<RadarCheckFilledAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(data: BodyDashBoardItem)
    }

    /** A heading (String) or an item (BodyDashBoardItem), in the groups' order. */
    private val rows: List<Any> = checkItems.flatMap { listOf<Any>(it.title) + it.items }
    private var listener: OnItemClickListener? = null

    fun setRecyclerViewOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    class ViewHolder(val binding: ItemRadarCheckItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemRadarCheckItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = rows.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val row = rows[position]
        val name = holder.binding.itemName
        if (row is BodyDashBoardItem) {
            name.setText(row.titleRes)
            name.setTypeface(null, Typeface.NORMAL)
            holder.itemView.setOnClickListener { listener?.onItemClick(row) }
        } else {
            name.text = row as String
            name.setTypeface(null, Typeface.BOLD)
            holder.itemView.setOnClickListener(null)
        }
    }
}
