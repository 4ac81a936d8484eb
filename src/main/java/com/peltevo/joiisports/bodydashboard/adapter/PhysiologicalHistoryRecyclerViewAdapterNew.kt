/*
 * The rows of PhysiologicalInfoHistoryActivity's list, one a stored measurement in the activity's
 * order: the year header on the rows markYearHeaders flags, the measure date, the value the
 * activity charts for that row, and an upload button on a record not yet uploaded. Tapping an
 * oximetry row asks for its detail.
 */
package com.peltevo.joiisports.bodydashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peltevo.joiisports.R
import com.peltevo.joiisports.bodydashboard.activity.PhysiologicalInfoHistoryActivity
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.serviceMediator.PhysiologicalDateFormatter
import com.peltevo.joiisports.util.AppUtils
import measure.MeasureType2

/**
 * dataByDate is keyed by PhysiologicalDateFormatter.formatDate of a measure date; a row whose day
 * has entries there gets their min-max range added after its value.
 */
class PhysiologicalHistoryRecyclerViewAdapterNew(
    private val activity: PhysiologicalInfoHistoryActivity,
    private var dataList: List<MeasureManualDataToStore<*>>,
    private val measureType: MeasureType2?,
    private val dataByDate: Map<String, List<MeasureManualDataToStore<*>>>
) : RecyclerView.Adapter<PhysiologicalHistoryRecyclerViewAdapterNew.RowHolder>() {

    interface AdapterItemClickCallback {
        fun onItemClick(data: MeasureManualDataToStore<*>)
        fun onUploadRequested()
    }

    private var callback: AdapterItemClickCallback? = null

    fun setRecyclerViewOnItemClickListener(callback: AdapterItemClickCallback) {
        this.callback = callback
    }

    /**
     * Replaces the list without notifying RecyclerView, so the rows change only after the caller
     * calls a notify method.
     */
    fun updateData(dataList: List<MeasureManualDataToStore<*>>) {
        this.dataList = dataList
    }

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_physiological_history, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val data = dataList[position]
        holder.year.visibility = if (data.isHasYearHeader) View.VISIBLE else View.GONE
        holder.year.text = data.yearNum.toString()
        // A null measureDate shows an empty date and, below, matches no day, so no range is added.
        holder.date.text = data.measureDate?.let { AppUtils.dateFormat().format(it) } ?: ""
        // The value comes from the activity by position, which relies on dataList being in the
        // same order as the activity's own records.
        holder.value.text = activity.shownValueText(position)
        // The day's all-day heart rates, beside its resting heart rate
        val day = data.measureDate?.let { PhysiologicalDateFormatter.formatDate(it) }
        val samples = dataByDate[day]
        if (!samples.isNullOrEmpty()) {
            // Assumes every sample's measureDataValue is an Int; for example, samples 62, 75 and
            // 58 add " (58-75)".
            val rates = samples.map { it.measureDataValue as Int }
            // append is safe on recycled rows because the text was reset just above on this bind.
            holder.value.append(" (${rates.min()}-${rates.max()})")
        }
        // Only records not yet uploaded show the upload button.
        holder.upload.visibility = if (data.isUpload) View.GONE else View.VISIBLE
        // The button carries no row data: the callback learns only that an upload was requested.
        holder.upload.setOnClickListener { callback?.onUploadRequested() }
        // Every row gets a listener, but only an OXIMETRY list passes the tap on; for other
        // measure types, or a null type, a tap does nothing.
        holder.itemView.setOnClickListener {
            if (measureType == MeasureType2.OXIMETRY) callback?.onItemClick(data)
        }
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val year: TextView = view.findViewById<TextView>(R.id.history_year)!!
        val date: TextView = view.findViewById<TextView>(R.id.history_date)!!
        val value: TextView = view.findViewById<TextView>(R.id.history_value)!!
        val upload: View = view.findViewById<View>(R.id.history_upload)!!
    }
}
