/*
 * The rows of a profile page (UserProfileItem): each shows its title and its value with the unit;
 * a tap hands the row's ITEM and position to the listener.
 */
package com.peltevo.joiisports5.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peltevo.joiisports.R
import com.peltevo.joiisports5.pojo.UserProfileItem

class UserProfileAdapter(private val items: List<UserProfileItem>) : RecyclerView.Adapter<UserProfileAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(item: UserProfileItem.ITEM, position: Int)
    }

    /**
     * Null until setOnItemClickListener is called; taps made before that are ignored.
     */
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_profile, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // A null value shows as empty text.
        val value = item.value ?: ""
        holder.title.text = item.title
        // The unit is joined with no space: value "170" with unit "cm" shows "170cm". An empty
        // value or a missing unit shows the value alone, so a unit never appears by itself.
        holder.value.text = if (value.isEmpty() || item.unit == null) value else value + item.unit
        holder.itemView.setOnClickListener {
            // The position is read at tap time, not captured at bind, so a row that has moved
            // reports its current place; NO_POSITION, as during removal, ignores the tap.
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) onItemClickListener?.onItemClick(items[at].item, at)
        }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_profile_item_title)!!
        val value: TextView = itemView.findViewById(R.id.tv_profile_item_value)!!
    }
}
