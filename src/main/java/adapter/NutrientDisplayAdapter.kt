/*
 * The food detail's nutrient totals: each cell shows a nutrient's title and value with its unit;
 * the protein cell also shows its animal and plant parts when it has any. The screen changes the
 * values in the list it hands over and redraws.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peltevo.joiifood.NutrientDisplay
import com.peltevo.joiisports.R
import format.ChartNumberFormats

class NutrientDisplayAdapter(
    private val nutrientList: ArrayList<NutrientDisplay>
) : RecyclerView.Adapter<NutrientDisplayAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.requireViewById<TextView>(R.id.nutrient_title)
        val value: TextView = view.requireViewById<TextView>(R.id.nutrient_value)
        val detail: TextView = view.requireViewById<TextView>(R.id.nutrient_detail)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_nutrient_display, parent, false))

    override fun getItemCount(): Int = nutrientList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val nutrient = nutrientList[position]
        val format = ChartNumberFormats.getNumberFormat()
        holder.title.text = nutrient.title
        holder.value.text = format.format(nutrient.value) + " " + nutrient.unit
        if (nutrient.a_value > 0.0 || nutrient.p_value > 0.0) {
            holder.detail.visibility = View.VISIBLE
            holder.detail.text = holder.itemView.context.getString(
                R.string.food_protein_parts, format.format(nutrient.a_value), format.format(nutrient.p_value)
            )
        } else {
            holder.detail.visibility = View.GONE
        }
    }
}
