/*
 * The input rows of the body data screen: one MeasureManualInfo a row, its value typed into the
 * row's field (an empty or unreadable field is 0, not entered) and, where the row has a menu (the
 * day part of blood sugar), the chosen item's index. getInputValues hands the rows to
 * ManualDataBuilder.build.
 */
package dashboard

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peltevo.joiisports.R
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualInfo

class DataGroupAdapter(private val context: Context, dataGroups: List<Any>?) :
    RecyclerView.Adapter<DataGroupAdapter.RowHolder>() {

    /**
     * Each element is cast to MeasureManualInfo, so any other element type throws a
     * ClassCastException when the adapter is built; a null list gives no rows.
     */
    private val rows: List<MeasureManualInfo> = dataGroups?.map { it as MeasureManualInfo } ?: emptyList()

    /**
     * This returns the same row objects that the holders edit in place, so it holds every value
     * typed so far, including rows scrolled off screen.
     */
    fun getInputValues(): List<MeasureManualInfo> = rows

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(context).inflate(R.layout.item_manual_measure, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) = holder.bind(rows[position])

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById<TextView>(R.id.manual_measure_name)!!
        private val menu: Spinner = view.findViewById<Spinner>(R.id.manual_measure_menu)!!
        private val value: EditText = view.findViewById<EditText>(R.id.manual_measure_value)!!
        private var row: MeasureManualInfo? = null

        init {
            value.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // The trimmed text is parsed: "72.5" gives 72.5f, " 60 " gives 60f, and an
                    // empty or unreadable field such as "abc" gives 0f. While row is null, the
                    // write is skipped.
                    row?.dataValue = s?.toString()?.trim()?.toFloatOrNull() ?: 0f
                }
            })
            menu.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    row?.menuSelectIndex = position
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // -1 marks that no item is chosen; bind restores a selection only when the
                    // index is 0 or more.
                    row?.menuSelectIndex = -1
                }
            }
        }

        fun bind(info: MeasureManualInfo) {
            // row is cleared first because setText below fires afterTextChanged; without this, the
            // new row's text would be written into the row this recycled holder showed before.
            row = null
            name.text = info.dataName
            // 0f is shown as an empty field, so a stored 0 and a value never entered look the
            // same; a value of 1.5f shows as "1.5".
            value.setText(if (info.dataValue == 0f) "" else info.dataValue.toString())
            val items = info.dataMenuContentList
            if (items.isNullOrEmpty()) {
                menu.visibility = View.GONE
            } else {
                menu.visibility = View.VISIBLE
                menu.adapter = ArrayAdapter(itemView.context, android.R.layout.simple_spinner_item, items)
                if (info.menuSelectIndex >= 0) menu.setSelection(info.menuSelectIndex)
            }
            // row is set last, after the field and the menu are filled, so only edits made from
            // here on go into this row.
            row = info
        }
    }
}
