/*
 * Shows permission entries in a RecyclerView, with one row per entry that has a title and either a
 * toggle or a subtitle. The adapter works on the very list passed to its constructor, so addItems
 * and clearItems also change the caller's list. Neither method notifies the RecyclerView, so the
 * caller has to refresh it afterwards. A click on a row or on its toggle sends only the row
 * position to one optional listener.
 */
package com.peltevo.joiisports.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ToggleButton
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import com.peltevo.joiisports.R
import permission.PermissionType

class PermissionSettingsListAdapter(private val permissionList: ArrayList<PermissionData>) : RecyclerView.Adapter<PermissionSettingsListAdapter.PermissionViewHolder>() {
    /**
     * While this is null, row and toggle clicks do nothing.
     */
    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    inner class PermissionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView
        val subtitleView: TextView
        val toggleButton: ToggleButton

        init {
            titleView = view.requireViewById<TextView>(R.id.col_title)
            subtitleView = view.requireViewById<TextView>(R.id.col_subtitle)
            toggleButton = view.requireViewById<ToggleButton>(R.id.togglebtn)
        }
    }

    override fun getItemCount(): Int {
        return permissionList.size
    }

    fun clearItems() {
        permissionList.clear()
    }

    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun addItems(newItems: List<PermissionData>) {
        permissionList.addAll(newItems)
    }

    /**
     * For example, an item with isOn false shows an unchecked toggle and hides the subtitle, while
     * isOn true hides the toggle and shows the subtitle. The position is captured when the row is
     * bound, and that value is what the listener later gets.
     */
    fun bindItem(holder: PermissionViewHolder, position: Int) {
        val item: PermissionData = permissionList[position]
        holder.titleView.setText(item.title)
        holder.toggleButton.isChecked = item.isOn
        if (!item.isOn) {
            holder.toggleButton.visibility = View.VISIBLE
            holder.subtitleView.visibility = View.GONE
        } else {
            holder.toggleButton.visibility = View.GONE
            holder.subtitleView.visibility = View.VISIBLE
        }
        // Listeners are set again on every bind, so a recycled view reports the position of the
        // item now bound to it.
        holder.itemView.setOnClickListener {
            onRowClicked(
                this,
                position,
                it
            )
        }

        // item.isOn is not written back here, and the next bind sets the toggle from item.isOn
        // again.
        holder.toggleButton.setOnClickListener { onToggleClicked(this, position, it) }
    }

    /**
     * Sends the position to the listener if one is set, and otherwise does nothing.
     */
    private fun onRowClicked(adapter: PermissionSettingsListAdapter, position: Int, view: View?) {
        if (adapter.itemClickListener != null) {
            itemClickListener!!.onItemClick(position)
        }
    }

    private fun onToggleClicked(adapter: PermissionSettingsListAdapter, position: Int, view: View?) {
        if (adapter.itemClickListener != null) {
            itemClickListener!!.onItemClick(position)
        }
    }

    /**
     * Passing null stops clicks from being delivered.
     */
    fun setRecyclerViewOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    /**
     * isOn defaults to false, so a new entry shows its toggle until it is marked on.
     */
    @Keep
    data class PermissionData(var type: PermissionType, var title: String, var isOn: Boolean = false)

    /**
     * attachToRoot is false because the RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.permission_list_item, parent, false)
        return PermissionViewHolder(v)
    }

}
