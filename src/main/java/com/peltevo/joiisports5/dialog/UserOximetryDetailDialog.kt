/*
 * Shows a pulse oximetry history in a dialog. showDialog builds the dialog and turns each reading
 * into a chart point with a matching time label. It then inflates a separate chart layout, fills
 * it through MPChartHelper and adds it to a 300 dp container. Minimum and maximum panels are bound
 * into the chart layout as OximetryShowData values. The dialog and its binding live in lateinit
 * fields, so isDialogShowing and the close handler only work after showDialog has run.
 */
package com.peltevo.joiisports5.dialog

import databinding.DialogUserOximetryDetailBinding
import databinding.OximetryChartBinding
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.databinding.DataBindingUtil
import com.github.mikephil.charting.data.Entry
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.BroadcastNotifier
import com.peltevo.joiisports5.R
import com.peltevo.joiisports5.adapter.mpcharts.MPChartHelper
import com.peltevo.joiisports5.data.users.model.OximetryData
import com.peltevo.joiisports5.data.users.model.UserOximetry
import format.ChartNumberFormats
import java.util.Date

class UserOximetryDetailDialog {
    private val tag = UserOximetryDetailDialog::class.java.simpleName
    private lateinit var userDialog: Dialog
    private lateinit var dialogBinding: DialogUserOximetryDetailBinding

    /**
     * Closes the current dialog; the clicked view is not used.
     */
    private fun dismissDialog(view: View) {
        userDialog.dismiss()
    }

    fun showDialog(context: Context, application: Application, userOximetry: UserOximetry, oximetryDataList: List<OximetryData>) {
        var yyMaxValue = 0f
        var yyMinValue = 100f

        // Every call creates a new Dialog and overwrites userDialog, so isDialogShowing and
        // dismissal follow only the most recent one.
        userDialog = Dialog(context, R.style.AppCompatAlertDialogStyle_Top)
        userDialog.setContentView(R.layout.dialog_user_oximetry_detail)
        userDialog.setCancelable(true)
        userDialog.setCanceledOnTouchOutside(true)
        userDialog.show()

        // The lookup depends on setContentView having run first; without it findViewById has no
        // root view to bind.
        dialogBinding = DialogUserOximetryDetailBinding.bind(userDialog.findViewById(R.id.id_user_oximetry_detail_clly))
        dialogBinding.titleText.visibility = View.VISIBLE
        dialogBinding.titleText.text = context.getString(R.string.All)
        dialogBinding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        dialogBinding.chartLayout.setBackgroundResource(R.drawable.chart_shape)

        val logTime = arrayListOf<String>()
        val listData = arrayListOf<Entry>()
        // Each point uses the list index as x, and logTime holds that index's label, e.g. three
        // readings give x = 0, 1, 2 labelled by logTime[0], [1], [2]; an empty list leaves both
        // lists empty.
        for (index in oximetryDataList.indices) {
            // Date treats time as milliseconds since the epoch before it is formatted as a label.
            val dd = Date(oximetryDataList[index].time)
            dd.let {
                logTime.add(ChartNumberFormats.getTimeFormat().format(it))
            }

            val yy = oximetryDataList[index].value.toFloat()
            listData.add(Entry(index.toFloat(), yy))

            // Track the lowest and highest non-zero readings
            if (oximetryDataList[index].value != 0f) {
                if (oximetryDataList[index].value.toFloat() < yyMinValue)
                    yyMinValue = oximetryDataList[index].value.toFloat()
            }

            if (oximetryDataList[index].value != 0f) {
                if (oximetryDataList[index].value.toFloat() > yyMaxValue)
                    yyMaxValue = oximetryDataList[index].value.toFloat()
            }

        }

        // Inflated without a parent, so it has no layout params until they are set below, before
        // addView.
        val oximetryChartBinding = DataBindingUtil.inflate(userDialog.layoutInflater, R.layout.oximetry_chart, null, false) as OximetryChartBinding

        val chartHelper = MPChartHelper(context)
        chartHelper.showOximetryChart(oximetryChartBinding.oximetryChart, logTime, context.getString(R.string.oximetry), listData)
        oximetryChartBinding.executePendingBindings()
        // Passing logTime lets the marker show the same time label as the axis for a touched
        // point.
        chartHelper.setMarkerView(oximetryChartBinding.oximetryChart, context.getString(R.string.fitness_health_title_oximetry), "", context.getString(R.string.oximetry), context.getString(R.string.PR_PI_unit), 0, logTime)
        (dialogBinding.chartLayout.layoutParams as LinearLayout.LayoutParams).height = BroadcastNotifier(context).toPx(300f)

        // MATCH_PARENT makes the chart fill the 300 dp chart container.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        oximetryChartBinding.root.layoutParams = layoutParams

        // Panel values come from the UserOximetry summary fields, not from the readings scanned
        // above.
        val minSportShowData = OximetryShowData(title = context.getString(R.string.PR_PI_unit_min), value = AppUtils.getNumberFormat()
                .format(userOximetry.minPulseOximetry), unit = context.getString(R.string.PR_PI_unit))
        val maxSportShowData = OximetryShowData(title = context.getString(R.string.PR_PI_unit_max), value = AppUtils.getNumberFormat()
                .format(userOximetry.maxPulseOximetry), unit = context.getString(R.string.PR_PI_unit))


        oximetryChartBinding.setMinData(minSportShowData)
        oximetryChartBinding.setMaxData(maxSportShowData)

        dialogBinding.chartLayout.addView(oximetryChartBinding.root)

        // Back presses and outside touches also close the dialog, as set when it was built.
        dialogBinding.closeButton.setOnClickListener {
            dismissDialog(it)
        }
    }

    /**
     * Reading this before showDialog throws, because userDialog is lateinit.
     */
    val isDialogShowing
        get() = userDialog.isShowing

    /**
     * Kept from shrinking because instances are handed to the chart binding through setMinData and
     * setMaxData.
     */
    @Keep
    data class OximetryShowData(val title: String, val value: String, val unit: String)
}
