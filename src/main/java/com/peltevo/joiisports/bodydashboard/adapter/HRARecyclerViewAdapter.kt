/*
 * The rows of the heart-disease risk check list, over HRAContent's shared items. Each row shows
 * its icon, title, value and unit; an EDIT_TEXT row takes its value as typed, a RADIO_BTN row as
 * "true" (positive) or "false" (negative), and a tap on any other row but the header goes to the
 * listener.
 */
package com.peltevo.joiisports.bodydashboard.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peltevo.joiisports.R
import com.peltevo.joiisports.bodydashboard.hra.HRAContent

/**
 * The adapter holds the caller's list itself: answers entered in rows are written into these same
 * HRAItem objects' value field, so the caller reads them from its own list.
 */
class HRARecyclerViewAdapter(private val items: List<HRAContent.HRAItem>) :
    RecyclerView.Adapter<HRARecyclerViewAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(data: HRAContent.HRAItem)
    }

    /**
     * Optional; with none set, taps on tappable rows do nothing.
     */
    private var listener: OnItemClickListener? = null

    fun setRecyclerViewOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes the holder fail at creation if item_hra lacks any of these views.
         */
        val icon: ImageView = view.findViewById<ImageView>(R.id.hra_item_icon)!!
        val title: TextView = view.findViewById<TextView>(R.id.hra_item_title)!!
        val value: TextView = view.findViewById<TextView>(R.id.hra_item_value)!!
        val tip: TextView = view.findViewById<TextView>(R.id.hra_item_tip)!!
        val input: EditText = view.findViewById<EditText>(R.id.hra_item_input)!!
        val answer: RadioGroup = view.findViewById<RadioGroup>(R.id.hra_item_answer)!!
        val positive: RadioButton = view.findViewById<RadioButton>(R.id.hra_item_positive)!!
        val negative: RadioButton = view.findViewById<RadioButton>(R.id.hra_item_negative)!!
        /**
         * The item currently bound. It is null while onBindViewHolder fills the views, so the
         * listeners below write to no item during that time.
         */
        var item: HRAContent.HRAItem? = null

        /**
         * The listeners are attached once per holder, not on each bind, and act on whichever item
         * is bound when they fire.
         */
        init {
            input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Writes only to EDIT_TEXT items; text that changes while no item is bound, or
                    // in a recycled row now holding another type, is ignored.
                    item?.takeIf { it.shownType == HRAContent.HraShownType.EDIT_TEXT }?.value = s?.toString()
                }
            })
            answer.setOnCheckedChangeListener { _, checkedId ->
                item?.takeIf { it.shownType == HRAContent.HraShownType.RADIO_BTN && checkedId != -1 }?.value =
                    (checkedId == R.id.hra_item_positive).toString()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_hra, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // Unbound first: setText and isChecked below fire the listeners, which would otherwise
        // copy this row's display into the previously bound item.
        holder.item = null
        holder.title.text = item.title
        // An iconRes of 0 means no icon: the view is hidden and no resource is set.
        holder.icon.visibility = if (item.iconRes == 0) View.GONE else View.VISIBLE
        if (item.iconRes != 0) holder.icon.setImageResource(item.iconRes)
        holder.tip.text = item.tipContent
        val isRadio = item.shownType == HRAContent.HraShownType.RADIO_BTN
        val isInput = item.shownType == HRAContent.HraShownType.EDIT_TEXT
        // The plain value text appears only on rows that are neither radio nor input rows; those
        // show their value through the input or the buttons.
        holder.value.visibility = if (isRadio || isInput) View.GONE else View.VISIBLE
        holder.value.text = item.value
        holder.input.visibility = if (isInput) View.VISIBLE else View.GONE
        if (isInput) holder.input.setText(item.value)
        holder.answer.visibility = if (isRadio) View.VISIBLE else View.GONE
        holder.positive.text = item.positiveText
        holder.negative.text = item.negativeText
        // A value that is neither "true" nor "false" (null, empty or typed text) clears the group.
        // This runs on every row, although the group is visible only on RADIO_BTN rows.
        when (item.value) {
            "true" -> holder.positive.isChecked = true
            "false" -> holder.negative.isChecked = true
            else -> holder.answer.clearCheck()
        }
        // Bound only after every view shows this item's state, so later user changes go to this
        // item.
        holder.item = item
        // HEADER, RADIO_BTN and EDIT_TEXT rows get a null listener, which also clears one left by
        // a recycled row; other rows pass the item itself to the listener.
        holder.itemView.setOnClickListener(
            if (item.shownType == HRAContent.HraShownType.HEADER || isRadio || isInput) null
            else View.OnClickListener { listener?.onItemClick(item) })
    }
}
