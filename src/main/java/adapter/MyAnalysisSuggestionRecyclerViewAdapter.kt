/*
 * The food detail's grid of food categories: each cell shows the category's picture, title and
 * portions, in red when the portions are below zero (isSmallAlert). A tap hands the cell's data
 * and position to the listener the screen sets; the screen reads the portions back in list order
 * when it saves.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.peltevo.joiisports.R
import com.peltevo.joiisports5.data.bodyDashBoard.SuggestionData
import format.ChartNumberFormats

class MyAnalysisSuggestionRecyclerViewAdapter(
    private val suggestionList: List<SuggestionData>
) : RecyclerView.Adapter<MyAnalysisSuggestionRecyclerViewAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(data: SuggestionData, position: Int)
    }

    private var listener: OnItemClickListener? = null

    fun setRecyclerViewOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun getSuggestionList(): List<SuggestionData> = suggestionList

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.requireViewById<ImageView>(R.id.suggestion_image)
        val title: TextView = view.requireViewById<TextView>(R.id.suggestion_title)
        val quantity: TextView = view.requireViewById<TextView>(R.id.suggestion_quantity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_analysis_suggestion, parent, false))

    override fun getItemCount(): Int = suggestionList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = suggestionList[position]
        if (data.image != 0) {
            holder.image.setImageResource(data.image)
        } else {
            holder.image.setImageDrawable(null)
        }
        holder.title.text = data.title
        holder.quantity.text = ChartNumberFormats.getNumberFormat().format(data.quantity.toDouble())
        holder.quantity.setTextColor(
            ContextCompat.getColor(
                holder.itemView.context,
                if (data.isSmallAlert) R.color.food_suggestion_alert else R.color.food_suggestion_text
            )
        )
        holder.itemView.setOnClickListener { listener?.onItemClick(data, holder.bindingAdapterPosition) }
    }
}
