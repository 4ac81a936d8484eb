/*
 * The rows of WaterRecordActivity's list: each intake's time and amount, with a delete button
 * that hands the row's position to the screen.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.peltevo.joiisports.R
import com.peltevo.joiisports.pojo.WaterRecord
import java.text.SimpleDateFormat
import java.util.Locale

class WaterRecordAdapter(
    private val context: Context,
    private val records: List<WaterRecord>,
    private val listener: OnRecordDeleteListener
) : BaseAdapter() {

    interface OnRecordDeleteListener {
        fun onDelete(position: Int)
    }

    override fun getCount(): Int = records.size

    override fun getItem(position: Int): Any = records[position]

    /**
     * Each row's id is its record's own id rather than its position, so an id stays tied to its
     * record when rows before it are deleted.
     */
    override fun getItemId(position: Int): Long = records[position].id

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as it is; every field below is set again on each call, so no
        // text from the row's previous record is left behind.
        val row = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_water_record, parent, false)
        val record = records[position]
        row.requireViewById<TextView>(R.id.water_record_time).text =
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(record.timestamp)
        row.requireViewById<TextView>(R.id.water_record_amount).text =
            context.getString(R.string.water_amount_item, record.amount)
        // The listener is set anew on each bind, so a reused row reports the position it shows now
        // rather than the one it was first made for.
        row.requireViewById<View>(R.id.water_record_delete).setOnClickListener { listener.onDelete(position) }
        return row
    }
}
