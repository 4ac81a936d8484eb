/*
 * Shows a heart disease risk checklist that gathers stored measurements, profile data and
 * questionnaire answers into one shared list, then scores them with point tables and saves the
 * result. In onCreate the list from HRAContent.getItems() is cleared and refilled, and that same
 * list backs the RecyclerView adapter, so the screen updates by changing an item's value and
 * calling notifyDataSetChanged. Tapping an item either opens a choice dialog or starts an editing
 * screen with request code 1, and on RESULT_OK the tapped item and the values that share its data
 * source are read again. Submitting checks that every item has a value, then computes score,
 * probability and expected onset age in that order, and saves a UserHRA record whether or not the
 * upload succeeds.
 */
package com.peltevo.joiisports.bodydashboard.activity

import constants.IntentKeys
import databinding.HeartDiseaseCheckListActivity50Binding
import mvp.BasePresenter
import helper.BleDeviceHelper
import hra.HraRepository
import measure.MeasureType2
import com.peltevo.joiisports.manager.HeartRateManager
import helper.ToastHelper
import status.ResourceStatus

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.peltevo.healthcenter.api.user.UserFraminghamRiskScoreApi
import com.peltevo.healthcenter.enums.FraminghamOccurAge
import com.peltevo.healthcenter.enums.api.Gender
import com.peltevo.joiisports.R
import com.peltevo.joiisports.bodydashboard.adapter.HRARecyclerViewAdapter
import com.peltevo.joiisports.bodydashboard.hra.HRAContent
import com.peltevo.joiisports.bodydashboard.hra.entity.UserHRA
import com.peltevo.joiisports.bodydashboard.hra.viewmodel.UserHRAViewModel
import com.peltevo.joiisports.bodydashboard.pojo.BloodLipids
import com.peltevo.joiisports.bodydashboard.pojo.BloodPressure
import com.peltevo.joiisports.bodydashboard.pojo.BloodSugar
import com.peltevo.joiisports.bodydashboard.pojo.BodyFat
import com.peltevo.joiisports.bodydashboard.pojo.BodyShape
import com.peltevo.joiisports.bodydashboard.pojo.UricAcid
import com.peltevo.joiisports.manager.BodyDataSyncManager
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports5.activity.UserProfileActivity
import com.peltevo.joiisports5.activity.base.BaseAppCompatActivity
import com.peltevo.joiisports5.subscriptions.views.PurchaseSubscriptionActivity

//心血管疾患風險分析表
class HeartDiseaseCheckListActivity : BaseAppCompatActivity<BasePresenter<*>>(), HRARecyclerViewAdapter.OnItemClickListener {

    /**
     * Source of the stored body-shape, uric acid, blood pressure, lipid, blood sugar, body fat and
     * waist-hip records that fill the list and feed the saved record.
     */
    private val measureStore = PhysiologicalInfoResolver()
    /**
     * Last tapped item, set in onItemClick before an editing screen starts, so onActivityResult
     * knows which values to read again; it must be set before any result with request code 1
     * arrives.
     */
    lateinit var currentData : HRAContent.HRAItem
    /**
     * Assigned in onCreate by DataBindingUtil; setupToolbar, populateItems, bindSubmitButton and
     * every notifyDataSetChanged call read it, so none of them may run before that assignment.
     */
    lateinit var binding: HeartDiseaseCheckListActivity50Binding

    /**
     * The record is found by MeasureType2.WAIST_CIRCUMFERENCE and its value cast to BodyShape;
     * with no record or a null waist the text is empty, and an empty value later stops
     * buildRiskInput from submitting.
     */
    private fun getWaistText(): String {
        val shape = measureStore.getLastBodyShape(this, MeasureType2.WAIST_CIRCUMFERENCE)
        return if (shape != null && (shape.measureDataValue as BodyShape?)?.waist != null) {
            (shape.measureDataValue as BodyShape).waist.toString()
        } else ""
    }

    /**
     * Same lookup pattern as the waist: a missing record or null hip gives an empty string, which
     * blocks submission until a value is entered.
     */
    private fun getHipText(): String {
        val shape = measureStore.getLastBodyShape(this, MeasureType2.HIP_CIRCUMFERENCE)
        return if (shape != null && (shape.measureDataValue as BodyShape?)?.hip != null) {
            (shape.measureDataValue as BodyShape).hip.toString()
        } else ""
    }

    /**
     * Unlike the body-shape lookups, the value is cast with a non-null BodyShape-style cast to
     * UricAcid, so only a missing record or a null uricAcid field gives the empty string.
     */
    private fun getUricAcidText(): String {
        val uricAcid = measureStore.getLastUricAcid(this, MeasureType2.URIC_ACID)
        return if (uricAcid != null && (uricAcid.measureDataValue as UricAcid).uricAcid != null) {
            (uricAcid.measureDataValue as UricAcid).uricAcid.toString()
        } else ""
    }

    /**
     * Weight, height and age each call HeartRateManager.getExerciseHeartRate on their own; a null field
     * gives an empty string, so the item shows blank and must be filled through the profile page
     * before submitting.
     */
    private fun getWeightText(): String {
        val heartRate = HeartRateManager.getExerciseHeartRate(this)
        return if (heartRate.weight != null) {
            heartRate.weight.toString()
        } else ""
    }

    private fun getHeightText(): String {
        val heartRate = HeartRateManager.getExerciseHeartRate(this)
        return if (heartRate.height != null) {
            heartRate.height.toString()

        } else ""
    }

    private fun getAgeText(): String {
        val heartRate = HeartRateManager.getExerciseHeartRate(this)
        return if (heartRate.age != null) {
            heartRate.age.toString()
        } else ""
    }

    /**
     * Any gender other than Gender.M, null included, is shown with the female label.
     */
    private fun getGenderText(): String {
        val gender = HeartRateManager.getExerciseHeartRate(this).gender
        return getString(if (gender == Gender.M) R.string.male else R.string.female)
    }

    /**
     * Systolic and diastolic both come from the one record returned by getLastBloodPressure, so they
     * appear or go blank together whenever that record is missing.
     */
    private fun getSystolicText(): String {
        val systolic = measureStore.getLastBloodPressure(this, MeasureType2.BLOOD_PRESSURE_SYSTOLIC)
        return if (systolic != null && (systolic.measureDataValue as BloodPressure?)?.systolicBloodPressure != null) {
            (systolic.measureDataValue as BloodPressure).systolicBloodPressure.toString()
        } else ""
    }

    private fun getDiastolicText(): String {
        val diastolic = measureStore.getLastBloodPressure(this, MeasureType2.BLOOD_PRESSURE_SYSTOLIC)
        return if (diastolic != null && (diastolic.measureDataValue as BloodPressure?)?.diastolicBloodPressure != null) {
            (diastolic.measureDataValue as BloodPressure).diastolicBloodPressure.toString()
        } else ""
    }

    /**
     * Total cholesterol, triglycerides and HDL are each looked up by their own MeasureType2 but
     * all cast to BloodLipids; a null field for the requested value gives an empty string.
     */
    private fun getTotalCholesterolText(): String {
        val totalCholesterol = measureStore.getLastBloodLipids(this, MeasureType2.TOTAL_CHOLESTEROL)
        return if (totalCholesterol != null && (totalCholesterol.measureDataValue as BloodLipids).totalCholesterol != null) {
            (totalCholesterol.measureDataValue as BloodLipids).totalCholesterol.toString()
        } else ""
    }

    private fun getTriglyceridesText(): String {
        val triglycerides = measureStore.getLastBloodLipids(this, MeasureType2.TRIGLYCERIDES)
        return if (triglycerides != null && (triglycerides.measureDataValue as BloodLipids).triglycerides != null) {
            (triglycerides.measureDataValue as BloodLipids).triglycerides.toString()
        } else ""
    }

    private fun getHdlText(): String {
        val hdl = measureStore.getLastBloodLipids(this, MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL)
        return if (hdl != null && (hdl.measureDataValue as BloodLipids).highDensityLipoproteinCholesterol != null) {
            (hdl.measureDataValue as BloodLipids).highDensityLipoproteinCholesterol.toString()
        } else ""
    }

    /**
     * Uses the BLOOD_SUGAR_LIMOSIS type both for the lookup and, in openBloodSugarPage, for the
     * group shown on the editing screen.
     */
    private fun getBloodSugarText(): String {
        val bloodSugar = measureStore.getLastBloodSugar(this, MeasureType2.BLOOD_SUGAR_LIMOSIS)
        return if (bloodSugar != null && (bloodSugar.measureDataValue as BloodSugar).bloodSugar != null) {
            (bloodSugar.measureDataValue as BloodSugar).bloodSugar.toString()
        } else ""
    }

    /**
     * Every edit page starts CollectionBodyInfoActivity with the measurement's shownGroupType and
     * the risk-check flag, always with request code 1, which onActivityResult tests before
     * refreshing.
     */
    private fun openWaistPage() {
        val intent = Intent()
        intent.setClass(this@HeartDiseaseCheckListActivity, CollectionBodyInfoActivity::class.java)
        intent.putExtra(IntentKeys.EXTRA_SHOWN_GROUP_TYPE, MeasureType2.WAIST_CIRCUMFERENCE.shownGroupType)
        intent.putExtra(IntentKeys.EXTRA_FROM_RISK_CHECK, true)
        startActivityForResult(intent, 1)
    }

    private fun openHipPage() {
        val intent = Intent()
        intent.setClass(this@HeartDiseaseCheckListActivity, CollectionBodyInfoActivity::class.java)
        intent.putExtra(IntentKeys.EXTRA_SHOWN_GROUP_TYPE, MeasureType2.HIP_CIRCUMFERENCE.shownGroupType)
        intent.putExtra(IntentKeys.EXTRA_FROM_RISK_CHECK, true)
        startActivityForResult(intent, 1)
    }

    /**
     * Gender, age, height and weight all open this profile screen; it passes no extras, and its
     * RESULT_OK triggers a refresh of all four values.
     */
    private fun openProfilePage() {
        val intent = Intent()
        intent.setClass(this@HeartDiseaseCheckListActivity, UserProfileActivity::class.java)
        startActivityForResult(intent, 1)
    }

    private fun openSystolicPage() {
        val intent = Intent()
        intent.setClass(this@HeartDiseaseCheckListActivity, CollectionBodyInfoActivity::class.java)
        intent.putExtra(IntentKeys.EXTRA_SHOWN_GROUP_TYPE, MeasureType2.BLOOD_PRESSURE_SYSTOLIC.shownGroupType)
        intent.putExtra(IntentKeys.EXTRA_FROM_RISK_CHECK, true)
        startActivityForResult(intent, 1)
    }

    private fun openDiastolicPage() {
        val intent = Intent()
        intent.setClass(this@HeartDiseaseCheckListActivity, CollectionBodyInfoActivity::class.java)
        intent.putExtra(IntentKeys.EXTRA_SHOWN_GROUP_TYPE, MeasureType2.BLOOD_PRESSURE_DIASTOLIC.shownGroupType)
        intent.putExtra(IntentKeys.EXTRA_FROM_RISK_CHECK, true)
        startActivityForResult(intent, 1)
    }

    private fun openTotalCholesterolPage() {
        val intent = Intent()
        intent.setClass(this@HeartDiseaseCheckListActivity, CollectionBodyInfoActivity::class.java)
        intent.putExtra(IntentKeys.EXTRA_SHOWN_GROUP_TYPE, MeasureType2.TOTAL_CHOLESTEROL.shownGroupType)
        intent.putExtra(IntentKeys.EXTRA_FROM_RISK_CHECK, true)
        startActivityForResult(intent, 1)
    }

    private fun openTriglyceridesPage() {
        val intent = Intent()
        intent.setClass(this@HeartDiseaseCheckListActivity, CollectionBodyInfoActivity::class.java)
        intent.putExtra(IntentKeys.EXTRA_SHOWN_GROUP_TYPE, MeasureType2.TRIGLYCERIDES.shownGroupType)
        intent.putExtra(IntentKeys.EXTRA_FROM_RISK_CHECK, true)
        startActivityForResult(intent, 1)
    }

    private fun openHdlPage() {
        val intent = Intent()
        intent.setClass(this@HeartDiseaseCheckListActivity, CollectionBodyInfoActivity::class.java)
        intent.putExtra(IntentKeys.EXTRA_SHOWN_GROUP_TYPE, MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL.shownGroupType)
        intent.putExtra(IntentKeys.EXTRA_FROM_RISK_CHECK, true)
        startActivityForResult(intent, 1)
    }

    private fun openBloodSugarPage() {
        val intent = Intent()
        intent.setClass(this@HeartDiseaseCheckListActivity, CollectionBodyInfoActivity::class.java)
        intent.putExtra(IntentKeys.EXTRA_SHOWN_GROUP_TYPE, MeasureType2.BLOOD_SUGAR_LIMOSIS.shownGroupType)
        intent.putExtra(IntentKeys.EXTRA_FROM_RISK_CHECK, true)
        startActivityForResult(intent, 1)
    }

    private fun openUricAcidPage() {
        val intent = Intent()
        intent.setClass(this@HeartDiseaseCheckListActivity, CollectionBodyInfoActivity::class.java)
        intent.putExtra(IntentKeys.EXTRA_SHOWN_GROUP_TYPE, MeasureType2.URIC_ACID.shownGroupType)
        intent.putExtra(IntentKeys.EXTRA_FROM_RISK_CHECK, true)
        startActivityForResult(intent, 1)
    }



    /**
     * Rebuilds the shared list from scratch and attaches it to a new adapter, so the order of the
     * add calls is the order shown on screen. SHOWN_TEXT items carry a MeasureType2 and start with
     * the stored value, SELECTOR items carry option lists and start empty, RADIO_BTN items carry
     * an HraRiskFactor, and the single EDIT_TEXT item is keyed by HraInputType. Each kind of key
     * is what the matching findHraItem overload searches for. Because clear runs first, calling
     * this again does not duplicate items, though each call adds another divider decoration.
     */
    private fun populateItems() {
        HRAContent.getItems().apply {
            clear()
            // The header item has value "", but its shown type is not checked in buildRiskInput,
            // so its empty value never blocks submission.
            add(HRAContent.HRAItem(HRAContent.HraShownType.HEADER, type = MeasureType2.UNKNOWN, title = getString(R.string.hra_title), iconRes = 0, tipContent = "", value = ""))
            add(HRAContent.HRAItem(HRAContent.HraShownType.SHOWN_TEXT, type = MeasureType2.CURRENT_GENDER, title = getString(R.string.gender), value = getGenderText(), iconRes = R.drawable.ic_gender, tipContent = ""))
            add(HRAContent.HRAItem(HRAContent.HraShownType.SHOWN_TEXT, type = MeasureType2.CURRENT_AGE, title = getString(R.string.age), value = getAgeText(), iconRes = R.drawable.ic_birth_date, tipContent = getString(R.string.unitYear)))
            // For selectors the stored value is the chosen option text; buildRiskInput turns it
            // back into a position with indexOf, so the order of these options sets the numbers
            // that are saved. For example, picking the third education option saves education = 2.
            add(HRAContent.HRAItem(HRAContent.HraShownType.SELECTOR, selectorType = HRAContent.HraSelectorType.EDUCATION, title = getString(R.string.education_level), options = listOf(
                getString(R.string.hra_education_level1), getString(R.string.hra_education_level2), getString(R.string.hra_education_level3), getString(R.string.hra_education_level4)), iconRes = R.drawable.ic_graduation_cap, tipContent = "", value = ""))
            add(HRAContent.HRAItem(HRAContent.HraShownType.SHOWN_TEXT, type = MeasureType2.CURRENT_HEIGHT, title = getString(R.string.bluetooth_device_typeName_height), value = getHeightText(), iconRes = R.drawable.ic_height, tipContent = getString(R.string.unitCentimeter)))
            add(HRAContent.HRAItem(HRAContent.HraShownType.SHOWN_TEXT, type = MeasureType2.WEIGHT, title = getString(R.string.bluetooth_device_type_weight), value = getWeightText(), iconRes = R.drawable.ic_weight, tipContent = getString(R.string.unitKg)))
            add(HRAContent.HRAItem(HRAContent.HraShownType.SHOWN_TEXT, type = MeasureType2.WAIST_CIRCUMFERENCE, title = getString(R.string.waist_circumference), value = getWaistText(), iconRes = R.drawable.ic_waist_circumference, tipContent = getString(R.string.cm), canInput = true))
            add(HRAContent.HRAItem(HRAContent.HraShownType.SHOWN_TEXT, type = MeasureType2.HIP_CIRCUMFERENCE, title = getString(R.string.hip_circumference), value = getHipText(), iconRes = R.drawable.ic_hip_circumference, tipContent = getString(R.string.cm), canInput = true))
            add(HRAContent.HRAItem(HRAContent.HraShownType.SHOWN_TEXT, type = MeasureType2.BLOOD_PRESSURE_SYSTOLIC, title = getString(R.string.systolic_blood_pressure), value = getSystolicText(), iconRes = R.drawable.ic_blood_pressure, tipContent = getString(R.string.mmHg)))
            add(HRAContent.HRAItem(HRAContent.HraShownType.SHOWN_TEXT, type = MeasureType2.BLOOD_PRESSURE_DIASTOLIC, title = getString(R.string.diastolic_pressure), value = getDiastolicText(), iconRes = R.drawable.ic_blood_pressure, tipContent = getString(R.string.mmHg)))
            add(HRAContent.HRAItem(HRAContent.HraShownType.SHOWN_TEXT, type = MeasureType2.TOTAL_CHOLESTEROL, title = getString(R.string.total_cholesterol), value = getTotalCholesterolText(), iconRes = R.drawable.ic_blood_ldl, tipContent = getString(R.string.mgdl2)))
            add(HRAContent.HRAItem(HRAContent.HraShownType.SHOWN_TEXT, type = MeasureType2.TRIGLYCERIDES, title = getString(R.string.triglycerides), value = getTriglyceridesText(), iconRes = R.drawable.ic_triglycerides, tipContent = getString(R.string.mgdl2)))
            add(HRAContent.HRAItem(HRAContent.HraShownType.SHOWN_TEXT, type = MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL, title = getString(R.string.hdl_cholesterol), value = getHdlText(), iconRes = R.drawable.ic_blood_hdl, tipContent = getString(R.string.mgdl2), canInput = true))
            add(HRAContent.HRAItem(HRAContent.HraShownType.SHOWN_TEXT, type = MeasureType2.BLOOD_SUGAR_LIMOSIS, title = getString(R.string.blood_sugar), value = getBloodSugarText(), iconRes = R.drawable.ic_blood_glucose, tipContent = getString(R.string.mgdl2)))
            add(HRAContent.HRAItem(HRAContent.HraShownType.SHOWN_TEXT, type = MeasureType2.URIC_ACID, title = getString(R.string.uric_acid), value = getUricAcidText(), iconRes = R.drawable.ic_uric_acid, tipContent = getString(R.string.mgdl2)))
            // Keyed by HraInputType.EDIT_TEXT rather than a MeasureType2, and buildRiskInput reads
            // it as client_blood_sugar with toInt, so it must hold whole-number text.
            add(HRAContent.HRAItem(HRAContent.HraShownType.EDIT_TEXT, inputType = HRAContent.HraInputType.EDIT_TEXT, title = getString(R.string.systolic_blood_pressure_two), iconRes = R.drawable.ic_glucose_meter, tipContent = "", value = ""))
            add(HRAContent.HRAItem(HRAContent.HraShownType.RADIO_BTN, checkedType = HRAContent.HraRiskFactor.HAS_DIABETES, title = getString(R.string.has_or_not_diabetes), iconRes = R.drawable.ic_blood_glucose, positiveText = getString(R.string.yes), negativeText = getString(R.string.no), tipContent = ""))
            add(HRAContent.HRAItem(HRAContent.HraShownType.RADIO_BTN, checkedType = HRAContent.HraRiskFactor.FAMILY_DIABETES, title = getString(R.string.hra_has_family_history), iconRes = R.drawable.ic_blood_glucose, positiveText = getString(R.string.yes), negativeText = getString(R.string.no), tipContent = ""))
            add(HRAContent.HRAItem(HRAContent.HraShownType.RADIO_BTN, checkedType = HRAContent.HraRiskFactor.HAS_HIGH_BLOOD_PRESSURE, title = getString(R.string.have_or_not_blood_pressure), iconRes = R.drawable.ic_high_blood_pressure, positiveText = getString(R.string.yes), negativeText = getString(R.string.no), tipContent = ""))
            // The position of the chosen smoking option becomes smoke; calculateRiskScore adds 2
            // points for any option except the non-smoker one, which is last in this list.
            add(HRAContent.HRAItem(HRAContent.HraShownType.SELECTOR, selectorType = HRAContent.HraSelectorType.SMOKING, title = getString(R.string.smoke_or_not), options = listOf(
                getString(R.string.smoke_up_to_20), getString(R.string.smoke_up_to_10), getString(R.string.smoke_at_least_5times), getString(R.string.hra_unsmoked)
            ), iconRes = R.drawable.ic_no_smoking_sign, tipContent = "", value = ""))
            add(HRAContent.HRAItem(HRAContent.HraShownType.SELECTOR, selectorType = HRAContent.HraSelectorType.ALCOHOL, title = getString(R.string.alcohol_consumed_or_not), options = listOf(
                getString(R.string.alcohol_consumed_or_not1), getString(R.string.alcohol_consumed_or_not2),
                getString(R.string.alcohol_consumed_or_not3), getString(R.string.alcohol_consumed_or_not4)
            ), iconRes = R.drawable.ic_alcohol_sign, tipContent = "", value = ""))
            add(HRAContent.HRAItem(HRAContent.HraShownType.RADIO_BTN, checkedType = HRAContent.HraRiskFactor.APOE4, title = getString(R.string.allele_positive), iconRes = R.drawable.ic_dna, positiveText = getString(R.string.yes), negativeText = getString(R.string.no), tipContent = ""))
            add(HRAContent.HRAItem(HRAContent.HraShownType.SELECTOR, selectorType = HRAContent.HraSelectorType.FAMILY_CANCER, title = getString(R.string.familyCancer), options = listOf(
                getString(R.string.familyCancer1), getString(R.string.familyCancer2), getString(R.string.familyCancer3)
            ), iconRes = R.drawable.ic_cancer, tipContent = "", value = ""))
        }
        // The adapter receives the same list object that populateItems filled, so later changes to
        // item values are seen without handing it a new list.
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.divider_line_center))
        binding.recyclerView.addItemDecoration(dividerItemDecoration)

        // The activity registers itself as the click listener, which routes every tap to
        // onItemClick.
        binding.recyclerView.adapter = HRARecyclerViewAdapter(HRAContent.getItems())
        (binding.recyclerView.adapter as HRARecyclerViewAdapter).setRecyclerViewOnItemClickListener(this)
    }



    /**
     * Reads the tapped item's value again and also every item that comes from the same source,
     * because one editing screen result may change all of them. The four profile fields share
     * HeartRateManager.getExerciseHeartRate, waist and hip share getLastBodyShape, systolic and diastolic
     * share getLastBloodPressure, and the three lipids share getLastBloodLipids. Types outside these
     * groups change nothing, but the adapter is still told to redraw.
     */
    private fun refreshRelatedItems(data: HRAContent.HRAItem) {
        when (data.type) {
            MeasureType2.CURRENT_GENDER -> {
                data.value = getGenderText()
                findHraItem(MeasureType2.CURRENT_AGE)?.value = getAgeText()
                findHraItem(MeasureType2.WEIGHT)?.value = getWeightText()
                findHraItem(MeasureType2.CURRENT_HEIGHT)?.value = getHeightText()
            }
            MeasureType2.CURRENT_AGE -> {
                data.value = getAgeText()
                findHraItem(MeasureType2.CURRENT_GENDER)?.value = getGenderText()
                findHraItem(MeasureType2.WEIGHT)?.value = getWeightText()
                findHraItem(MeasureType2.CURRENT_HEIGHT)?.value = getHeightText()
            }
            MeasureType2.CURRENT_HEIGHT -> {
                data.value = getHeightText()
                findHraItem(MeasureType2.CURRENT_GENDER)?.value = getGenderText()
                findHraItem(MeasureType2.CURRENT_AGE)?.value = getAgeText()
                findHraItem(MeasureType2.WEIGHT)?.value = getWeightText()
            }
            MeasureType2.WEIGHT -> {
                data.value = getWeightText()
                findHraItem(MeasureType2.CURRENT_GENDER)?.value = getGenderText()
                findHraItem(MeasureType2.CURRENT_AGE)?.value = getAgeText()
                findHraItem(MeasureType2.CURRENT_HEIGHT)?.value = getHeightText()
            }
            // Only the partner value is refreshed here; the waist-hip ratio used in buildRiskInput
            // is read from the store at submit time, not from the list.
            MeasureType2.WAIST_CIRCUMFERENCE -> {
                data.value = getWaistText()
                findHraItem(MeasureType2.HIP_CIRCUMFERENCE)?.value = getHipText()
            }
            MeasureType2.HIP_CIRCUMFERENCE -> {
                data.value = getHipText()
                findHraItem(MeasureType2.WAIST_CIRCUMFERENCE)?.value = getWaistText()
            }
            // Both pressures come from one record, so after editing either one the other is read
            // again too.
            MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> {
                data.value = getSystolicText()
                findHraItem(MeasureType2.BLOOD_PRESSURE_DIASTOLIC)?.value = getDiastolicText()
            }
            MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> {
                data.value = getDiastolicText()
                findHraItem(MeasureType2.BLOOD_PRESSURE_SYSTOLIC)?.value = getSystolicText()
            }
            // Each lipid case refreshes the other two, since all three are BloodLipids values from
            // the same store.
            MeasureType2.TOTAL_CHOLESTEROL -> {
                data.value = getTotalCholesterolText()
                findHraItem(MeasureType2.TRIGLYCERIDES)?.value = getTriglyceridesText()
                findHraItem(MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL)?.value = getHdlText()
            }
            MeasureType2.TRIGLYCERIDES -> {
                data.value = getTriglyceridesText()
                findHraItem(MeasureType2.TOTAL_CHOLESTEROL)?.value = getTotalCholesterolText()
                findHraItem(MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL)?.value = getHdlText()
            }
            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> {
                data.value = getHdlText()
                findHraItem(MeasureType2.TOTAL_CHOLESTEROL)?.value = getTotalCholesterolText()
                findHraItem(MeasureType2.TRIGLYCERIDES)?.value = getTriglyceridesText()
            }
            // Blood sugar and uric acid have no related items, so only the tapped item is
            // refreshed.
            MeasureType2.BLOOD_SUGAR_LIMOSIS -> data.value = getBloodSugarText()
            MeasureType2.URIC_ACID -> data.value = getUricAcidText()
            else -> {}
        }
        // A full redraw is used because several items may have changed at once.
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Does nothing when buildRiskInput returns null, which happens after it has already shown a
     * toast for the first empty item.
     */
    private fun submitHra() {
        val hra = buildRiskInput()
        if (hra != null) {
            showLoading()
            val viewModel = UserHRAViewModel()
            // The observer runs once per status emitted by saveHraAsync; any status other than
            // SUCCESS takes the second branch and closes the page.
            val api = HraRepository(CrashApplication.instance)
            val returnObject = viewModel.saveHraAsync(api, hra)
            returnObject.observe(this) {
                when (it.status) {
                    ResourceStatus.SUCCESS -> {
                        // Marks the record as uploaded before it is saved with saveHra; the
                        // failure branch saves the same record without setting this flag.
                        hra.isUpload = 1
                        viewModel.saveHra(api, hra)
                        dismissLoading()
                        closePage()
                        ToastHelper.show(this@HeartDiseaseCheckListActivity, getString(R.string.riskAnalysisComplate))
                    }
                    else -> {
                        // The record is still saved and the page still closes with RESULT_OK, but
                        // no completion toast is shown.
                        dismissLoading()
                        viewModel.saveHra(api, hra)
                        closePage()
                    }
                }

            }

        }
    }

    /**
     * Each click builds, checks and submits a fresh record from the current list values.
     */
    private fun bindSubmitButton() {
        binding.submitButton.setOnClickListener {
            submitHra()
        }
    }

    /**
     * Views are set up in onCreate through setupToolbar, populateItems and bindSubmitButton, so
     * nothing is done here.
     */
    override fun initViews() {
    }

    /**
     * No presenter is used; the base class receives null.
     */
    override fun getPresenter(): BasePresenter<*>? {
        return null
    }

    /**
     * Records the tapped item first, because the result handler reads currentData when the
     * launched screen returns.
     */
    override fun onItemClick(data : HRAContent.HRAItem) {
        this.currentData = data
        // Selectors are answered in place through a dialog; all other items are routed by their
        // MeasureType2.
        if (data.shownType == HRAContent.HraShownType.SELECTOR) {
            showOptionsDialog(data)
        } else {
            // Items whose type matches none of these branches, such as the header's UNKNOWN,
            // ignore the tap.
            when (data.type) {
                MeasureType2.CURRENT_GENDER,
                MeasureType2.CURRENT_AGE,
                MeasureType2.CURRENT_HEIGHT, MeasureType2.WEIGHT -> openProfilePage()
                MeasureType2.WAIST_CIRCUMFERENCE -> openWaistPage()
                MeasureType2.HIP_CIRCUMFERENCE -> openHipPage()
                MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> openSystolicPage()
                MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> openDiastolicPage()
                MeasureType2.TOTAL_CHOLESTEROL -> openTotalCholesterolPage()
                MeasureType2.TRIGLYCERIDES -> openTriglyceridesPage()
                MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> openHdlPage()
                MeasureType2.BLOOD_SUGAR_LIMOSIS -> openBloodSugarPage()
                MeasureType2.URIC_ACID -> openUricAcidPage()
                else -> {}
            }
        }
    }

    /**
     * Every page launched from this screen uses request code 1, so any of them returning RESULT_OK
     * refreshes the values tied to the last tapped item; a cancelled return changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && this::currentData.isInitialized) {
            refreshRelatedItems(currentData)
        }
    }

    /**
     * Order matters: the binding is created first because the toolbar, list and submit button all
     * read it, and the subscription check runs last so the list is already built behind the
     * dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.heart_disease_check_list_activity_50)
        setupToolbar()
        populateItems()
        bindSubmitButton()
        // The purchase choice only starts PurchaseSubscriptionActivity and leaves this page open
        // under it, while the later choice closes this page.
        val helper = BleDeviceHelper.getInstance()
        // Without an active subscription, offer the purchase page or leave this page
        if (!helper.isSubscribed(context)) {
            AppUtils.showConfirmDialog(context, getString(R.string.hint), getString(R.string.go_subscribe_message),
                getString(R.string.purchase_now), getString(R.string.purchase_later), object : DialogCallback {
                    override fun finish(responsor: View) {
                        val intent = Intent()
                        intent.setClass(this@HeartDiseaseCheckListActivity.context, PurchaseSubscriptionActivity::class.java)
                        this@HeartDiseaseCheckListActivity.startActivity(intent)
                    }
                }, object : DialogCallback {
                    override fun finish(responsor: View) {
                        this@HeartDiseaseCheckListActivity.finish()
                    }
                })
        }
    }

    /**
     * The back arrow is made visible and closes the page with finish alone, so no RESULT_OK is
     * set, unlike closePage.
     */
    private fun setupToolbar() {
        val linearLayout = binding.titleBar.findViewById<RelativeLayout>(R.id.top_view)!!
        val title = linearLayout.findViewById<TextView>(R.id.tv_title)!!
        val tb = linearLayout.findViewById<ImageView>(R.id.back)!!
        tb.visibility = View.VISIBLE
        tb.setOnClickListener {
            finish();
        }
        title.text = getString(R.string.heart_disease_risk_analysis)
    }

    /**
     * Items with null options return before any dialog is built. A tap stores the chosen option
     * text on the item and redraws the list; the text is turned back into a position only when the
     * record is built.
     */
    private fun showOptionsDialog(shownData: HRAContent.HRAItem) {
        val opts = shownData.options?.toTypedArray() ?: return
        val dlgOptions = AlertDialog.Builder(this)
        dlgOptions.setTitle(shownData.title)
        dlgOptions.setItems(opts) { dlg, which ->
            val value = opts[which]
            // The text itself is stored, not its position, so options must stay unique for indexOf
            // in buildRiskInput to find the intended one.
            shownData.value = value
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
        dlgOptions.show()
    }

    /**
     * Sets RESULT_OK before finishing so the screen that started this one is told a submission
     * ran, whatever the upload result was.
     */
    private fun closePage() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    // 動脈粥狀硬化風險評估
    private fun calculateRiskScore(framinghamRiskScore: UserFraminghamRiskScoreApi): Int {
        // Adds points for age, total cholesterol, HDL, the higher of the systolic and diastolic
        // points, diabetes and smoking, using a different table for each gender. Worked male case:
        // age 52 gives 3, total cholesterol 210 gives 1, HDL 40 gives 1, systolic 135 gives 1 and
        // diastolic 88 gives 1 so 1 is added, with no diabetes and no smoking the total is 6. Age,
        // tc, hdl, systolic and diastolic must all be set, which buildRiskInput ensures by filling
        // them from non-empty list values.
        val gender = framinghamRiskScore.gender
        var score = 0
        val age = framinghamRiskScore.age!!
        val tc = framinghamRiskScore.tc!!
        val hdl = framinghamRiskScore.hdl!!
        val sbp = framinghamRiskScore.systolic!!
        val dbp = framinghamRiskScore.diastolic!!

        // The male table is used only when gender equals Gender.M.code; any other value falls to
        // the female table.
        if (gender == Gender.M.code) {
            // Any age under 35 scores -1. Ages 65 to 69 match no branch before the else and score
            // 6, while 70 and over score 7.
            when {
                age < 30 || age < 35 -> score -= 1
                age < 40 -> score += 0
                age < 45 -> score += 1
                age < 50 -> score += 2
                age < 55 -> score += 3
                age < 60 -> score += 4
                age < 65 -> score += 5
                age >= 70 -> score += 7
                else -> score += 6
            }
            // Male total cholesterol: under 160 gives -3, 160 to 199 gives 0, 200 to 239 gives 1,
            // 240 to 279 gives 2, and 280 or more gives 3.
            score +=
                if (tc < 160) -3
                else if (tc < 200) 0
                else if (tc < 240) 1
                else if (tc < 280) 2
                else 3
            // Male HDL: under 35 gives 2, 35 to 44 gives 1, 45 to 59 gives 0, and 60 or more gives
            // -2.
            score +=
                if (hdl < 35) 2
                else if (hdl < 45) 1
                else if (hdl < 50 || hdl < 60) 0
                else -2
            // Systolic under 130 scores 0 for men, so the male pressure points never go below
            // zero.
            val sbpScore =
                if (sbp < 120 || sbp < 130) 0
                else if (sbp < 140) 1
                else if (sbp < 160) 2
                else 3
            val dbpScore =
                if (dbp < 80 || dbp < 85) 0
                else if (dbp < 90) 1
                else if (dbp < 100) 2
                else 3
            // Only the higher of the two pressure scores counts; for example systolic 150 (2) with
            // diastolic 82 (0) adds 2.
            score += if (sbpScore > dbpScore) sbpScore else dbpScore
            // Diabetes adds 2 points for men, against 4 for women in the other branch.
            if (framinghamRiskScore.diabetes) {
                score += 2
            }
            // A null smoking position adds nothing, and neither does an option text not found by
            // indexOf, which gives -1, or the non-smoker option.
            if (isSmoker(framinghamRiskScore.smoke)) {
                score += 2
            }
        } else {
            // Female age points: under 35 gives -9, 35 to 39 gives -4, 40 to 44 gives 0, 45 to 49
            // gives 3, 50 to 54 gives 6, 55 to 59 gives 7, and 60 or over reaches the last branch
            // for 8.
            when {
                age < 30 || age < 35 -> score -= 9
                age < 40 -> score -= 4
                age < 45 -> score += 0
                age < 50 -> score += 3
                age < 55 -> score += 6
                age < 60 -> score += 7
                age >= 55 -> score += 8
            }
            // Female total cholesterol scores 1 for the whole range from 200 to 279 and 3 from 280
            // up.
            score +=
                if (tc < 160) -2
                else if (tc < 200) 0
                else if (tc < 240) 1
                else if (tc < 280) 1
                else 3
            // Female HDL: under 35 gives 5, 35 to 44 gives 2, 45 to 49 gives 1, 50 to 59 gives 0,
            // and 60 or more gives -3.
            score +=
                if (hdl < 35) 5
                else if (hdl < 45) 2
                else if (hdl < 50) 1
                else if (hdl < 60) 0
                else -3
            // Female systolic under 120 scores -3, 120 to 139 scores 0, 140 to 159 scores 2, and
            // 160 or more scores 3.
            val sbpScore =
                if (sbp < 120) -3
                else if (sbp < 130) 0
                else if (sbp < 140) 0
                else if (sbp < 160) 2
                else 3
            // Starts at -3, which is kept for diastolic under 80; 80 to 89 becomes 0, 90 to 99
            // becomes 2, and 100 or more becomes 3.
            var dbpScore = -3
            if (dbp >= 80) {
                if(dbp < 85){
                    dbpScore = 0
                } else if(dbp < 90) {
                    dbpScore = 0
                } else if(dbp < 100) {
                    dbpScore = 2
                } else dbpScore = 3
            }
            // Worked female case: age 47 gives 3, total cholesterol 180 gives 0, HDL 55 gives 0,
            // systolic 118 and diastolic 76 both give -3 so -3 is added, diabetes adds 4 and not
            // smoking adds nothing, for a score of 4.
            score += if (sbpScore > dbpScore) sbpScore else dbpScore
            if (framinghamRiskScore.diabetes) {
                score += 4
            }
            if (isSmoker(framinghamRiskScore.smoke)) {
                score += 2
            }
        }
        // The result is stored as score by buildRiskInput and must be set before
        // resolveRiskProbability reads it.
        return score
    }

    // 動脈粥狀硬化危險因子機率
    private fun resolveRiskProbability(framinghamRiskScore: UserFraminghamRiskScoreApi): Float {
        // Reads the score that buildRiskInput has just stored, so calculateRiskScore must run
        // first. Men at -1 or below get 0.02, men at 14 or above get 0.53, women at -2 or below
        // get 0.01 and women at 17 or above get 0.27; scores in between are looked up one by one,
        // so the male score 6 from the earlier example gives 0.10 and the female score 4 gives
        // 0.04.
        val score = framinghamRiskScore.score!!

        if (framinghamRiskScore.gender == Gender.M.code) {
            if (score <= -1) return .02f
            return when (score) {
                0 -> .03f
                1 -> .03f
                2 -> .04f
                3 -> .05f
                4 -> .07f
                5 -> .08f
                6 -> .10f
                7 -> .13f
                8 -> .16f
                9 -> .20f
                10 -> .25f
                11 -> .31f
                12 -> .37f
                13 -> .45f
                else -> .53f
            }
        } else {
            if (score <= -2) return .01f
            return when (score) {
                -1 -> .02f
                0 -> .02f
                1 -> .02f
                2 -> .03f
                3 -> .03f
                4 -> .04f
                5 -> .04f
                6 -> .05f
                7 -> .06f
                8 -> .07f
                9 -> .08f
                10 -> .10f
                11 -> .11f
                12 -> .13f
                13 -> .15f
                14 -> .18f
                15 -> .20f
                16 -> .24f
                else -> .27f
            }
        }
    }

    // 動脈粥狀硬化危險因子預期發生年齡
    private fun resolveOccurAge(framinghamRiskScore: UserFraminghamRiskScoreApi): FraminghamOccurAge {
        // Reads the risk stored by buildRiskInput, so resolveRiskProbability must run first. Each
        // branch is an upper bound tried in order, and since risk always comes from the same float
        // literals as these bounds, an exact value such as 0.04 matches its own bound. For example
        // the male 0.10 fails 0.09 and passes 0.11, giving AGE_65_TO_69, and the female 0.04 first
        // passes at 0.04, giving AGE_45_TO_49.
        val riskProbability = framinghamRiskScore.risk!!

        if (framinghamRiskScore.gender == Gender.M.code) {
            return when {
                riskProbability <= .02f -> FraminghamOccurAge.AGE_30_TO_34
                riskProbability <= .03f -> FraminghamOccurAge.AGE_35_TO_39
                riskProbability <= .04f -> FraminghamOccurAge.AGE_40_TO_44
                riskProbability <= .05f -> FraminghamOccurAge.AGE_45_TO_49
                riskProbability <= .06f -> FraminghamOccurAge.AGE_50_TO_54
                riskProbability <= .07f -> FraminghamOccurAge.AGE_55_TO_59
                riskProbability <= .09f -> FraminghamOccurAge.AGE_60_TO_64
                riskProbability <= .11f -> FraminghamOccurAge.AGE_65_TO_69
                else -> FraminghamOccurAge.AGE_70_TO_74
            }
        } else {
            return when {
                // For women only a risk below 0.01 gives the youngest band; exactly 0.01, the
                // lowest value resolveRiskProbability returns for women, gives AGE_35_TO_39.
                riskProbability < .01f -> FraminghamOccurAge.AGE_30_TO_34
                riskProbability <= .01f -> FraminghamOccurAge.AGE_35_TO_39
                riskProbability <= .02f -> FraminghamOccurAge.AGE_40_TO_44
                riskProbability <= .03f -> FraminghamOccurAge.AGE_45_TO_49
                riskProbability <= .04f -> FraminghamOccurAge.AGE_45_TO_49
                riskProbability <= .05f -> FraminghamOccurAge.AGE_50_TO_54
                riskProbability <= .06f -> FraminghamOccurAge.AGE_50_TO_54
                riskProbability <= .07f -> FraminghamOccurAge.AGE_55_TO_59
                else -> FraminghamOccurAge.AGE_60_TO_64
            }
        }
    }

    /**
     * Returns null after a toast naming the first item whose value is null or empty; only the
     * header is exempt. Otherwise it fills a UserFraminghamRiskScoreApi in a fixed order, because
     * score, risk and occurAge each read the field set before them, then copies the list values
     * into a UserHRA. Numeric items are parsed with toInt, so they must hold whole-number text,
     * while waist goes through toFloat first, so a stored waist of 80.5 is saved as 80.
     */
    private fun buildRiskInput(): UserHRA? {
        val items: List<HRAContent.HRAItem> = HRAContent.getItems()
        for (item in items) {
            when (item.shownType) {
                HRAContent.HraShownType.SHOWN_TEXT, HRAContent.HraShownType.EDIT_TEXT, HRAContent.HraShownType.RADIO_BTN, HRAContent.HraShownType.SELECTOR -> {
                    // Radio and selector items are checked the same way as measured values, so
                    // every question must be answered before anything is computed or sent.
                    if (item.value.isNullOrEmpty()) {
                        ToastHelper.show(this@HeartDiseaseCheckListActivity, " 請輸入" + item.title + "的數值")
                        return null
                    }
                }
                else -> {}
            }
        }

        val framinghamRiskScore = UserFraminghamRiskScoreApi()
        framinghamRiskScore.age = findHraItem(MeasureType2.CURRENT_AGE)?.value?.toInt()
        // Gender for scoring is taken from the profile's ordinal here, not from the text shown in
        // the list.
        framinghamRiskScore.gender = HeartRateManager.getExerciseHeartRate(this).gender.ordinal
        framinghamRiskScore.tc = findHraItem(MeasureType2.TOTAL_CHOLESTEROL)?.value?.toInt()
        framinghamRiskScore.hdl = findHraItem(MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL)?.value?.toInt()
        framinghamRiskScore.systolic = findHraItem(MeasureType2.BLOOD_PRESSURE_SYSTOLIC)?.value?.toInt()
        framinghamRiskScore.diastolic = findHraItem(MeasureType2.BLOOD_PRESSURE_DIASTOLIC)?.value?.toInt()
        // toBoolean gives true only for the text "true" in any letter case; any other stored
        // answer counts as false.
        framinghamRiskScore.diabetes = findHraItem(HRAContent.HraRiskFactor.HAS_DIABETES)?.value?.toBoolean()
        // The selector's stored text is mapped back to its position in the options list; text not
        // found gives -1.
        framinghamRiskScore.smoke = findHraItem(HRAContent.HraSelectorType.SMOKING)?.let {
            it.options?.indexOf(it.value)
        }

        framinghamRiskScore.score = calculateRiskScore(framinghamRiskScore)
        framinghamRiskScore.risk = resolveRiskProbability(framinghamRiskScore)
        framinghamRiskScore.occurAge = resolveOccurAge(framinghamRiskScore).code
        // The timestamp is the current time formatted by the sync manager's shared date format, so
        // saved records follow that format.
        framinghamRiskScore.measureTime = BodyDataSyncManager.getDateFormat().format(System.currentTimeMillis())

        // BMI and waist-hip ratio are read straight from the store, not from the list, so they are
        // not part of the empty-value check and fall back to 0 when no record exists.
        val bmiValue = measureStore.getLastBodyFat(this, MeasureType2.BMI)?.measureDataValue as BodyFat?
        val bmi = bmiValue?.bmi ?: 0F
        val waistHipRatio = measureStore.getLastBodyShape(this, MeasureType2.WAIST_HIP_RATIO)?.measureDataValue as BodyShape?
        val waist_hip_ratio = waistHipRatio?.waistHipRatio ?: 0F

        // Most numeric fields fall back to 0 when an item is missing, while the answers stored as
        // positions or booleans, such as education, smoking, alcohol and family history, may stay
        // null.
        return UserHRA(
            id = 0L,
            education = findHraItem(HRAContent.HraSelectorType.EDUCATION)?.let { it.options?.indexOf(it.value) },
            gender = HeartRateManager.getExerciseHeartRate(this).gender.ordinal,
            age = findHraItem(MeasureType2.CURRENT_AGE)?.value?.toInt() ?: 0,
            sbp = findHraItem(MeasureType2.BLOOD_PRESSURE_SYSTOLIC)?.value?.toInt() ?: 0,
            tg = findHraItem(MeasureType2.TRIGLYCERIDES)?.value?.toInt() ?: 0,
            ua = findHraItem(MeasureType2.URIC_ACID)?.value?.toFloat() ?: 0F,
            cho = findHraItem(MeasureType2.TOTAL_CHOLESTEROL)?.value?.toInt() ?: 0,
            hdlc = findHraItem(MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL)?.value?.toInt() ?: 0,
            bmi = bmi,
            glu = findHraItem(MeasureType2.BLOOD_SUGAR_LIMOSIS)?.value?.toInt() ?: 0,
            waist = findHraItem(MeasureType2.WAIST_CIRCUMFERENCE)?.value?.toFloat()?.toInt() ?: 0,
            got = findHraItem(HRAContent.HraInputType.EDIT_TEXT)?.value?.toInt() ?: 0,
            ratio = waist_hip_ratio,
            hbp = findHraItem(HRAContent.HraRiskFactor.HAS_HIGH_BLOOD_PRESSURE)?.value?.toBoolean() ?: false,
            smoke = findHraItem(HRAContent.HraSelectorType.SMOKING)?.let {
                it.options?.indexOf(it.value)
            },
            diastolic = findHraItem(MeasureType2.BLOOD_PRESSURE_DIASTOLIC)?.value?.toInt() ?: 0,
            diabetes = findHraItem(HRAContent.HraRiskFactor.HAS_DIABETES)?.value?.toBoolean() ?: false,
            score = framinghamRiskScore.score,
            risk = framinghamRiskScore.risk,
            occurAge = framinghamRiskScore.occurAge,
            measureTime = framinghamRiskScore.measureTime,
            diabetesFamilyHistory = findHraItem(HRAContent.HraRiskFactor.FAMILY_DIABETES)?.value?.toBoolean(),
            drink = findHraItem(HRAContent.HraSelectorType.ALCOHOL)?.let {
                it.options?.indexOf(it.value)
            },
            ap0e4 = findHraItem(HRAContent.HraRiskFactor.APOE4)?.value?.toBoolean(),
            cancerFamilyHistory = findHraItem(HRAContent.HraSelectorType.FAMILY_CANCER)?.let {
                it.options?.indexOf(it.value)
            }
        )
    }

    /**
     * Returns the first selector item with this selector type, or null if the list holds none.
     */
    private fun findHraItem(selectorType: HRAContent.HraSelectorType): HRAContent.HRAItem? {
        return HRAContent.getItems().find {
            it.selectorType == selectorType
        }
    }

    /**
     * Returns the first item keyed by this input type; only the single EDIT_TEXT item is given
     * one.
     */
    private fun findHraItem(inputType: HRAContent.HraInputType): HRAContent.HRAItem? {
        return HRAContent.getItems().find {
            it.inputType == inputType
        }
    }

    /**
     * Returns the first radio item for this risk factor, or null when none was added.
     */
    private fun findHraItem(checkedType: HRAContent.HraRiskFactor): HRAContent.HRAItem? {
        return HRAContent.getItems().find {
            it.checkedType == checkedType
        }
    }

    /**
     * Returns the first item with this MeasureType2, or null; since the shared list is searched
     * every time, results follow the latest populateItems call.
     */
    private fun findHraItem(type: MeasureType2): HRAContent.HRAItem? {
        return HRAContent.getItems().find {
            it.type == type
        }
    }

    /**
     * True when the smoking position names a smoking option, not the non-smoker one.
     */
    private fun isSmoker(smoke: Int?): Boolean {
        val options = findHraItem(HRAContent.HraSelectorType.SMOKING)?.options ?: return false
        return smoke != null && smoke >= 0 && smoke != options.indexOf(getString(R.string.hra_unsmoked))
    }

    companion object
}
