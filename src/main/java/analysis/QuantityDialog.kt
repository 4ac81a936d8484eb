/*
 * Asks for the portions of one food category of the food detail: the category's title, what one
 * portion gives (its Nutrient row, matched by nutrientId to the suggestion's type) and a number
 * field with the current portions. OK sets the number typed into result; text that is no number
 * sets nothing.
 */
package analysis

import android.content.Context
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import com.peltevo.joiifood.room.entity.Nutrient
import com.peltevo.joiisports.R
import com.peltevo.joiisports5.data.bodyDashBoard.SuggestionData

class QuantityDialog {

    fun show(context: Context, data: SuggestionData, nutrientList: List<Nutrient>, result: MutableLiveData<Float?>) {
        val input = EditText(context)
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        input.setText(data.quantity.toString())
        val nutrient = nutrientList.firstOrNull { it.nutrientId == data.type }
        AlertDialog.Builder(context)
            .setTitle(data.title)
            .setMessage(nutrient?.let { context.getString(R.string.food_quantity_portion, it.calorie, it.gram) })
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                input.text.toString().toFloatOrNull()?.let { result.value = it }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
