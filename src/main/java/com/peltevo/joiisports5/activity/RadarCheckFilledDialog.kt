/*
 * Checks a fixed set of body measurements through RadarViewModel and, when any are not yet valid,
 * shows a modal dialog listing them grouped under profile (the gender), body-fat, cardio and blood
 * headings.
 * showIncompleteDialog builds the grouped CheckItem list, shows the dialog, and hands the list to
 * RadarCheckFilledAdapter for display. Tapping an item maps it to a MeasureType2. With fromActivity
 * set, that type goes back to the calling Activity as a result, and the Activity finishes.
 * Otherwise it is passed to selectionEvents. The confirm button just closes the dialog, and also
 * finishes the Activity when fromActivity is set.
 */
package com.peltevo.joiisports5.activity

import com.peltevo.joiisports5.dialog.RadarCheckFilledAdapter
import databinding.DialogRadarCheckFilledBinding
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import measure.MeasureType2
import com.peltevo.joiisports5.R
import com.peltevo.joiisports5.data.bodyDashBoard.BMI
import com.peltevo.joiisports5.data.bodyDashBoard.BodyDashBoardItem
import com.peltevo.joiisports5.data.bodyDashBoard.CurrentGender
import com.peltevo.joiisports5.data.bodyDashBoard.Fat
import com.peltevo.joiisports5.data.bodyDashBoard.RestHR
import com.peltevo.joiisports5.data.bodyDashBoard.Sugar
import com.peltevo.joiisports5.data.bodyDashBoard.Systolic
import com.peltevo.joiisports5.data.bodyDashBoard.TC
import com.peltevo.joiisports5.data.bodyDashBoard.UricAcid
import com.peltevo.joiisports5.data.bodyDashBoard.WaistHipRatio
import com.peltevo.joiisports5.data.bodyDashBoard.viewmodel.RadarViewModel

class RadarCheckFilledDialog {
    /**
     * Assigned only when at least one item is invalid. The confirm and item-click listeners read
     * it, so it must not be touched on the early-return path.
     */
    private lateinit var checkDialog: Dialog
    private lateinit var dialogBinding: DialogRadarCheckFilledBinding
    val tag = RadarCheckFilledDialog::class.java.simpleName

    /**
     * Receives the chosen MeasureType2 when an item is clicked and fromActivity is false; with
     * fromActivity true nothing is sent here.
     */
    val selectionEvents = MutableLiveData<MeasureType2>()


    /**
     * Shows a dialog listing the radar items that are not filled in yet.
     * Returns true when every item is valid and no dialog was shown.
     */
    fun showIncompleteDialog(
        context: Context,
        application: Application,
        fromActivity: Boolean = false
    ): Boolean {

        // A new RadarViewModel is created on every call, so validity is checked fresh each time
        // the dialog is requested.
        val viewModel = RadarViewModel(application)
        // Group order here is the display order: profile, body fat, cardio, then blood. For example,
        // if only BMI and Sugar are invalid, this holds two entries: the body-fat title with [BMI]
        // and the blood title with [Sugar], and cardio is left out.
        val dataArray = ArrayList<CheckItem>()

        val profileData = ArrayList<BodyDashBoardItem>()
        if (!viewModel.isValidGender(context)) profileData.add(CurrentGender())
        if (profileData.size > 0) dataArray.add(
            CheckItem(context.getString(R.string.label_category_profile) + ":", profileData)
        )

        val bodyFat = ArrayList<BodyDashBoardItem>()
        if (!viewModel.isValidBMI(context)) bodyFat.add(BMI())
        if (!viewModel.isValidBodyFat(context)) bodyFat.add(Fat())
        if (!viewModel.isValidWaistHipRatio(context)) bodyFat.add(WaistHipRatio())

        // A heading is added only when its group has at least one invalid item, so the list never
        // shows an empty category.
        if (bodyFat.size > 0) dataArray.add(
            CheckItem(
                context.getString(R.string.label_category_body_fat) + ":",
                bodyFat
            )
        )

        val heartRateData = ArrayList<BodyDashBoardItem>()
        if (!viewModel.isValidRestHR(context)) heartRateData.add(RestHR())

        if (heartRateData.size > 0) dataArray.add(
            CheckItem(
                context.getString(R.string.label_category_cardio) + ":",
                heartRateData
            )
        )

        val bloodData = ArrayList<BodyDashBoardItem>()
        if (!viewModel.isValidSystolic(context)) bloodData.add(Systolic())
        if (!viewModel.isValidTC(context)) bloodData.add(TC())
        if (!viewModel.isValidSugar(context)) bloodData.add(Sugar())
        if (!viewModel.isValidUricacid(context)) bloodData.add(UricAcid())

        if (bloodData.size > 0) dataArray.add(
            CheckItem(
                context.getString(R.string.label_category_blood) + ":",
                bloodData
            )
        )

        // Nothing is invalid, so no dialog is created and the caller gets true to carry on;
        // checkDialog and dialogBinding stay unassigned.
        if (profileData.size == 0 && bodyFat.size == 0 && heartRateData.size == 0 && bloodData.size == 0) return true

        checkDialog = Dialog(context, R.style.BasisDailogStyle)
        checkDialog.setContentView(R.layout.dialog_radar_check_filled)
        // Back press and outside taps cannot close the dialog, so it only closes through the
        // confirm button or an item click.
        checkDialog.setCancelable(false)
        checkDialog.setCanceledOnTouchOutside(false)
        checkDialog.show()

        // The binding is made from the view already inflated by setContentView, which is why it
        // comes after the dialog is shown rather than through inflate.
        val rootView: View = checkDialog.findViewById(R.id.rootView)!!
        dialogBinding = DialogRadarCheckFilledBinding.bind(rootView)
        dialogBinding.confirmButton.setOnClickListener {
            checkDialog.dismiss()
            // When fromActivity is true, context must be an Activity or this cast throws.
            if (fromActivity) {
                (context as Activity).finish()
            }
        }



        if (dialogBinding.recyclerView != null) {
            dialogBinding.recyclerView.adapter = RadarCheckFilledAdapter(dataArray)

            // The adapter is read back from the RecyclerView so the click listener can be attached
            // to the same instance just set.
            val adapter: RadarCheckFilledAdapter = dialogBinding.recyclerView.adapter as RadarCheckFilledAdapter
            adapter.setRecyclerViewOnItemClickListener(object : RadarCheckFilledAdapter.OnItemClickListener {
                override fun onItemClick(data: BodyDashBoardItem) {
                    val intent = Intent()
                    // Each branch below picks the MeasureType2 for the clicked item's class; an
                    // item matching no branch sends nothing and adds no extra to the Intent.
                    var measureType: MeasureType2? = null
                    when (data) {
                        is CurrentGender -> {
                            measureType = MeasureType2.CURRENT_GENDER
                            if (fromActivity) {
                                intent.putExtra("viewType", measureType.ordinal)
                            } else {
                                selectionEvents.value = measureType
                            }
                        }
                        is BMI -> {
                            Log.d(tag, "click BMI")
                            measureType = MeasureType2.BMI
                            if (fromActivity) {
                                // The extra carries the enum ordinal, not the name, so the
                                // receiver must map it back by position. Reordering MeasureType2
                                // would change which screen an ordinal points to.
                                intent.putExtra("viewType", MeasureType2.BMI.ordinal)
                            } else {
                                selectionEvents.value = measureType
                            }
                        }
                        is Fat -> {
                            Log.d(tag, "click Fat")
                            measureType = MeasureType2.BODY_FAT
                            if (fromActivity) {
                                intent.putExtra("viewType", measureType.ordinal)
                            } else {
                                selectionEvents.value = measureType
                            }
                        }
                        is WaistHipRatio -> {
                            Log.d(tag, "click WaistHipRatio")
                            measureType = MeasureType2.WAIST_HIP_RATIO
                            if (fromActivity) {
                                intent.putExtra("viewType", measureType.ordinal)
                            } else {
                                selectionEvents.value = measureType
                            }
                        }
                        is RestHR -> {
                            Log.d(tag, "click RestHR")
                            measureType = MeasureType2.RESTING_HEART_RATE
                            if (fromActivity) {
                                intent.putExtra("viewType", measureType.ordinal)
                            } else {
                                selectionEvents.value = measureType
                            }
                        }
                        is Systolic -> {
                            Log.d(tag, "click BloodPressure")
                            measureType = MeasureType2.BLOOD_PRESSURE_SYSTOLIC
                            if (fromActivity) {
                                intent.putExtra("viewType", measureType.ordinal)
                            } else {
                                selectionEvents.value = measureType
                            }
                        }
                        is TC -> {
                            Log.d(tag, "click TC")
                            measureType = MeasureType2.TOTAL_CHOLESTEROL
                            if (fromActivity) {
                                intent.putExtra("viewType", measureType.ordinal)
                            } else {
                                selectionEvents.value = measureType
                            }
                        }
                        is Sugar -> {
                            Log.d(tag, "click Sugar")
                            measureType = MeasureType2.BLOOD_SUGAR_LIMOSIS
                            if (fromActivity) {
                                intent.putExtra("viewType", measureType.ordinal)
                            } else {
                                selectionEvents.value = measureType
                            }
                        }
                        is UricAcid -> {
                            Log.d(tag, "click UricAcid")
                            measureType = MeasureType2.URIC_ACID
                            if (fromActivity) {
                                intent.putExtra("viewType", measureType.ordinal)
                            } else {
                                selectionEvents.value = measureType
                            }
                        }
                    }

                    // setResult must come before finish so the caller receives RESULT_OK with the
                    // viewType extra.
                    if (fromActivity) {
                        (context as Activity).setResult(Activity.RESULT_OK, intent)
                        (context as Activity).finish()
                    }
                    // Runs in both modes, so the dialog always closes after an item click, even
                    // when no branch matched.
                    checkDialog.dismiss()
                }
            })
        }

        // false tells the caller that items are missing and the dialog is now showing.
        return false
    }

    @Keep
    data class CheckItem(var title: String, var items: ArrayList<BodyDashBoardItem>)
}
