/*
 * Shows a user's body measurements as trend charts and handles a new measurement coming from the
 * Fora view model. Each Fora result is synced through BodyDataSyncManager in a coroutine. On
 * success the stored record is read back: a body-shape value goes to the resolver, and a missing
 * URL leads to checkTicketStatus2. A failed sync goes straight to checkTicketStatus2. The chart
 * loaders share measureList and chartContainer: each replaces the list, builds one x label per
 * record and one entry list per metric, then rebuilds the container. chartContainer must be set
 * before any loader runs, since every loader dereferences it with !!.
 */
package com.peltevo.joiisports.bodydashboard.activity

import Lb.CoroutineScope
import Lb.Dispatchers
import Lb.d
import android.app.DatePickerDialog
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.github.mikephil.charting.data.Entry
import com.peltevo.healthcenter.enums.api.inbody.TicketStatus
import com.peltevo.joiisports.R
import com.peltevo.joiisports.bodydashboard.fora.ForaViewModel
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.bodydashboard.pojo.UricAcid
import com.peltevo.joiisports.bodydashboard.vo2max.viewmodel.UserVo2MaxViewModel
import com.peltevo.joiisports.data.accuniq.viewmodel.AccuniqViewModel
import com.peltevo.joiisports.data.tanita.viewmodel.TanitaViewModel
import com.peltevo.joiisports.manager.BodyDataSyncManager
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports5.pojo.inbody.GetInbodyTicketStatusResp
import com.peltevo.joiisports5.pojo.inbody.InbodyDataFrom270
import dagger.hilt.android.AndroidEntryPoint
import factory.ViewModelFactory
import measure.MeasureType2
import task.AsyncActionCallback
import task.AsyncTaskRunner

/**
 * Hilt entry point whose lateinit view models and nullable views are assigned outside the code
 * shown here. Its fields carry state shared by the result observers and the chart builders.
 */
@AndroidEntryPoint
class CollectionBodyInfoActivity : BaseActivity() {
    /**
     * Created once per activity instance and reused by both chart loaders and by body-shape
     * resolution, so there is no per-call setup.
     */
    private val dataResolver = PhysiologicalInfoResolver()
    private lateinit var subtitleView: TextView

    /**
     * Null until a loader runs, then overwritten on every load. It therefore holds only the
     * records of the most recently charted measure type.
     */
    private var measureList: ArrayList<MeasureManualDataToStore>? = null
    /**
     * Public lateinit field; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var accuniqViewModel: AccuniqViewModel

    /**
     * Same lateinit rule as accuniqViewModel: it must be assigned before its first read.
     */
    lateinit var tanitaViewModel: TanitaViewModel

    /**
     * Nullable, but both loaders use it with !!, so it must hold the container view before either
     * loader is called.
     */
    private var chartContainer: LinearLayout? = null

    /**
     * Fixed to the constant defined on BodyDashboardActivity, so both activities share one value
     * for this screen.
     */
    private val activityRequestCode = BodyDashboardActivity.ACTIVITY_COLLECTION_BODY_INFO
    /**
     * Nullable, and every use goes through ?., so scanning and result observation silently do
     * nothing while it is unset.
     */
    private var foraViewModel: ForaViewModel? = null
    private lateinit var actionButton2: Button
    private var datePickerDialog: DatePickerDialog? = null

    companion object {
    }



    /**
     * Passes the confirm title, the connect-Fora message, the yes and no labels and two callbacks
     * to AppUtils.x1. The first callback starts a Fora scan and the second dismisses the current
     * dialog.
     */
    private fun showConfirmDialog() {
        AppUtils.x1(this,
            getString(R.string.title_confirm),
            resources.getString(R.string.confirm_text_connect_fora_device_msg),
            resources.getString(R.string.action_yes),
            resources.getString(R.string.action_no),
            object : DialogCallback {
                // Starts the scan only if foraViewModel has been set; otherwise the callback has
                // no effect.
                override fun finish(responsor: View) {
                    foraViewModel?.startScan()
                }
            },
            object : DialogCallback {
                override fun finish(responsor: View) {
                    // dialog comes from the base class and may be null, in which case nothing is
                    // dismissed.
                    dialog?.dismiss()
                }
            }
        )
    }

    /**
     * Observes foraViewModel.result with this activity as lifecycle owner, and launches a fresh
     * coroutine scope for every emitted value.
     */
    private fun observeResult() {
        foraViewModel?.result?.i(this) { it ->
            CoroutineScope(Dispatchers.c()).d {
                // Every emitted result must be an InbodyDataFrom270, since the sync call and the
                // later bodyId fallbacks both rely on this type.
                val data = it as InbodyDataFrom270

                // The sync response's isSuccess alone decides which branch follows. The original
                // data is kept so the failure paths can still use its bodyId.
                val response = BodyDataSyncManager.N().data(
                    this@CollectionBodyInfoActivity,
                    data
                )
                // Dismissed before branching, so the dialog closes whether the sync succeeded or
                // failed.
                dialog?.dismiss()

                //根據同步BodyInfo API結果，判斷要重新取得清單資料(表示該筆資料已存在資料庫)或是解析出體圖照片URL(該筆資料新增成功)
                if (response.isSuccess){
                    // On success, threadAction's return value is handed to uiAction as Any?.
                    // noInternet replaces uiAction when there is no connection.
                    AsyncTaskRunner.h().o(this@CollectionBodyInfoActivity, object : AsyncActionCallback <InbodyDataFrom270, Any?>{
                        //根據BodyInfo的ID取得資料，確認資料中是否包含有體圖照片URL
                        override fun threadAction(param: InbodyDataFrom270?): Any? {
                            // Looks up the stored record by bodyId so uiAction can check whether a
                            // body-shape image URL is already present.
                            return BodyDataSyncManager.N().getData(param?.bodyId as String,this@CollectionBodyInfoActivity)
                        }

                        override fun uiAction(param: Any?) {
                            // Cast back to the nullable record type. A null result skips both
                            // branches, leaving the screen unchanged and starting no ticket check.
                            val respData = param as InbodyDataFrom270?

                            if (respData != null){
                                // A null or empty URL leads to the ticket-status check; anything
                                // else goes to the resolver.
                                if(respData.bodyShapeUrl.isNullOrEmpty()){
                                    //若是體圖照片URL尚未取得，嘗試取得健康中心體圖單號有效狀態
                                    checkTicketStatus2(respData.bodyId)
                                }else{
                                    //體圖照片URL取得，進行解析體圖
                                    Log.d("體圖URL", respData.bodyShape?:"")
                                    // Passes bodyShape, or an empty string when it is null, with
                                    // this activity supplied for both trailing parameters.
                                    dataResolver.resolveInBodyShape(respData.bodyShape?:"", this@CollectionBodyInfoActivity,this@CollectionBodyInfoActivity)
                                }
                            }
                        }

                        // Without a connection it still falls back to the ticket check, using the
                        // bodyId of the originally observed data.
                        override fun noInternet(resId: Int) {
                            checkTicketStatus2(data.bodyId)
                        }
                    })
                }else{
                    // A failed sync skips the read-back and checks the ticket directly.
                    checkTicketStatus2(data.bodyId)
                }
            }
        }

    }

    /**
     * Charts uric acid history. Every record's value must be a UricAcid. A record with no reading
     * still gets an x label but no point, and each point's x is the record index, so points stay
     * aligned with their labels. For example, three records with the middle one empty give labels
     * at 0, 1 and 2 and points only at x 0 and x 2.
     */
    private fun loadUricAcidChart() {
        measureList = dataResolver.d0(this)

        // Sized to the record count, and the loop fills every slot, so each label index matches a
        // record index.
        val xTimeLabels = arrayOfNulls<String>(measureList!!.size)
        val lineEntries = ArrayList<Entry>()

        for (index in measureList!!.indices) {
            // X軸的值
            xTimeLabels[index] = AppUtils.M().format(measureList!![index].measureDate)

            // 尿酸 Y軸的值
            run {
                val uricAcid = measureList!![index].measureDataValue as UricAcid
                if (uricAcid.uricAcid != null) {
                    // The value is passed through AppUtils.P().format and the resulting string is
                    // parsed with toFloat, so that output must be parseable as a Float.
                    val dataValue = AppUtils.P()
                        .format(uricAcid.uricAcid).toFloat()
                    lineEntries.add(Entry(index.toFloat(), dataValue))
                }
            }
        }

        // Clearing first keeps repeated loads from stacking old charts above the new one.
        chartContainer!!.removeAllViews()
        chartContainer!!.addView(
            buildChartView(
                this,
                this,
                chartContainer,
                MeasureType2.URIC_ACID,
                xTimeLabels,
                lineEntries
            )
        )
    }

    /**
     * Returns without any request for a null, empty or whitespace-only ticket; for example "  "
     * trims to "" and stops here.
     */
    private fun checkTicketStatus2(ticket: String?) {
        if (ticket == null || ticket.trim() == "") return

        AsyncTaskRunner.h().o(this@CollectionBodyInfoActivity, object :
            AsyncActionCallback<String?, GetInbodyTicketStatusResp> {
            // Sends the ticket to BodyDataSyncManager.N().M; its response is what uiAction
            // receives.
            override fun threadAction(param: String?): GetInbodyTicketStatusResp? {
                return BodyDataSyncManager.N().M(this@CollectionBodyInfoActivity, param)
            }

            override fun uiAction(param: GetInbodyTicketStatusResp?) {
                // When the response is not successful, nothing further happens: no refresh, no
                // reload and no stop.
                if (param!!.isSuccess) {
                    when (param.getTicketStatus()) {
                        // The only status that calls refresh() without reloadAnalysis or
                        // AsyncTaskRunner.i().f().
                        TicketStatus.IN_USE -> {
                            // 體圖單號還在使用中，重新取得體圖單號狀態
                            refresh()
                        }

                        // Runs reloadAnalysis, then AsyncTaskRunner.i().f(), and only then
                        // callShowBodyShape. This branch and the else branch share the first two
                        // steps and differ only in the final call.
                        TicketStatus.HAS_USED -> {
                            // 體圖單號已使用，停止重新打取得體圖單號狀態API並重新加載資料
                            reloadAnalysis()
                            AsyncTaskRunner.i().f()

                            callShowBodyShape()
                        }

                        else -> {
                            // 體圖單號已過期、已註銷或不存在，停止檢查並重新加載資料
                            reloadAnalysis()
                            AsyncTaskRunner.i().f()

                            // Here reloadData replaces callShowBodyShape, so no body-shape display
                            // is attempted for these statuses.
                            reloadData()
                        }
                    }
                }
            }

            // Takes the same two steps as the final statuses, then passes the error resource id to
            // AppUtils.m1 with this activity.
            override fun noInternet(resId: Int) {
                reloadAnalysis()
                AsyncTaskRunner.i().f()
                AppUtils.m1(this@CollectionBodyInfoActivity, resId)
            }
        }, ticket)
    }

    /**
     * Reads the isGarminHealthBind extra, which defaults to false when the intent lacks it. The
     * value is captured once and reused for every later emission.
     */
    private fun observeVo2Max() {
        var isGarminHealthBind = intent.getBooleanExtra(
            "isGarminHealthBind",
            false
        )
        // Builds a new UserVo2MaxViewModel directly, with a factory over the application, and
        // observes its measure data with this activity as lifecycle owner.
        UserVo2MaxViewModel().observeMeasureData(
            context = this@CollectionBodyInfoActivity,
            lifecycleOwner = this@CollectionBodyInfoActivity,
            viewModelFactory = ViewModelFactory(application)
        ).i(this@CollectionBodyInfoActivity) {
            // Each emission must be an ArrayList of MeasureManualDataToStore. It is passed on
            // together with the captured Garmin flag.
            handleVo2MaxResult(this, isGarminHealthBind, it as ArrayList<MeasureManualDataToStore>)
        }
    }

    /**
     * Charts InBody history: one x label per record and 21 metric series. Every record's value
     * must be an InbodyDataFrom270. Each metric skips its null values independently, so series can
     * differ in length while sharing labels and index-based x values. For example, two records
     * with weight only in the second give one weight point at x 1, while a metric present in both
     * has points at x 0 and x 1.
     */
    private fun loadInbodyCharts() {
        measureList = dataResolver.L(this)

        val xTimeLabels = arrayOfNulls<String>(measureList!!.size)
        val bmiEntries = ArrayList<Entry>()
        val weightEntries = ArrayList<Entry>()
        val inbodyScoreEntries = ArrayList<Entry>()

        val totalBodyWaterEntries = ArrayList<Entry>()
        val proteinEntries = ArrayList<Entry>()
        val mineralEntries = ArrayList<Entry>()
        val bodyFatMassEntries = ArrayList<Entry>()
        val percentBodyFatEntries = ArrayList<Entry>()
        val skeletalMuscleMassEntries = ArrayList<Entry>()
        val obesityDegreeEntries = ArrayList<Entry>()
        val bmrEntries = ArrayList<Entry>()

        val visceralFatLevelEntries = ArrayList<Entry>()
        val ffmPercentOfTrunkEntries = ArrayList<Entry>()
        val ffmPercentOfRightArmEntries = ArrayList<Entry>()
        val ffmPercentOfLeftArmEntries = ArrayList<Entry>()
        val ffmPercentOfRightLegEntries = ArrayList<Entry>()
        val ffmPercentOfLeftLegEntries = ArrayList<Entry>()

        val bfmPercentOfTrunkEntries = ArrayList<Entry>()
        val bfmPercentOfRightArmEntries = ArrayList<Entry>()
        val bfmPercentOfLeftArmEntries = ArrayList<Entry>()
        val bfmPercentOfRightLegEntries = ArrayList<Entry>()
        val bfmPercentOfLeftLegEntries = ArrayList<Entry>()


        for (index in measureList!!.indices) {
            // X軸的值
            xTimeLabels[index] = AppUtils.M().format(measureList!![index].measureDate)

            // Cast once per record and shared by every metric block below, so a record of another
            // type breaks the whole loop.
            val inBodyDataFrom270 = measureList!![index].measureDataValue as InbodyDataFrom270

            // inbodyScore Y軸的值
            run {
                if (inBodyDataFrom270.inbodyScore != null) {
                    // Every InBody metric goes through AppUtils.O().format and back through
                    // toFloat, unlike the uric acid chart, which uses AppUtils.P().
                    val inbodyScore = AppUtils.O()
                        .format(inBodyDataFrom270.inbodyScore).toFloat()
                    inbodyScoreEntries.add(Entry(index.toFloat(), inbodyScore))
                }
            }

            // bmi Y軸的值
            run {
                if (inBodyDataFrom270.bmi != null) {
                    val bmr = AppUtils.O()
                        .format(inBodyDataFrom270.bmi).toFloat()
                    bmiEntries.add(Entry(index.toFloat(), bmr))
                }
            }

            //weightEntries Y軸的值
            run {
                if (inBodyDataFrom270.weight != null) {
                    val weight = AppUtils.O()
                        .format(inBodyDataFrom270.weight).toFloat()
                    weightEntries.add(Entry(index.toFloat(), weight))
                }
            }

            // totalBodyWaterEntries Y軸的值
            run {
                if (inBodyDataFrom270.totalBodyWater != null) {
                    val totalBodyWater = AppUtils.O()
                        .format(inBodyDataFrom270.totalBodyWater).toFloat()
                    totalBodyWaterEntries.add(Entry(index.toFloat(), totalBodyWater))
                }
            }

            // protein Y軸的值
            run {
                if (inBodyDataFrom270.protein != null) {
                    val protein = AppUtils.O()
                        .format(inBodyDataFrom270.protein).toFloat()
                    proteinEntries.add(Entry(index.toFloat(), protein))
                }
            }

            // minerals Y軸的值
            run {
                if (inBodyDataFrom270.minerals != null) {
                    val minerals = AppUtils.O()
                        .format(inBodyDataFrom270.minerals).toFloat()
                    mineralEntries.add(Entry(index.toFloat(), minerals))
                }
            }

            // bodyFatMass Y軸的值
            run {
                if (inBodyDataFrom270.bodyfatMass != null) {
                    val bodyFatMass = AppUtils.O()
                        .format(inBodyDataFrom270.bodyfatMass).toFloat()
                    bodyFatMassEntries.add(Entry(index.toFloat(), bodyFatMass))
                }
            }

            // percentBodyFat Y軸的值
            run {
                if (inBodyDataFrom270.percentBodyFat != null) {
                    val percentBodyFat = AppUtils.O()
                        .format(inBodyDataFrom270.percentBodyFat).toFloat()
                    percentBodyFatEntries.add(Entry(index.toFloat(), percentBodyFat))
                }
            }

            // skeletalMuscleMass Y軸的值
            run {
                if (inBodyDataFrom270.skeletalMuscleMass != null) {
                    val skeletalMuscleMass = AppUtils.O()
                        .format(inBodyDataFrom270.skeletalMuscleMass).toFloat()
                    skeletalMuscleMassEntries.add(Entry(index.toFloat(), skeletalMuscleMass))
                }
            }

            // obesityDegree Y軸的值
            run {
                if (inBodyDataFrom270.obesityDegree != null) {
                    val obesityDegree = AppUtils.O()
                        .format(inBodyDataFrom270.obesityDegree).toFloat()
                    obesityDegreeEntries.add(Entry(index.toFloat(), obesityDegree))
                }
            }

            // bmr Y軸的值
            run {
                if (inBodyDataFrom270.bmr != null) {
                    val bmr = AppUtils.O()
                        .format(inBodyDataFrom270.bmr).toFloat()
                    bmrEntries.add(Entry(index.toFloat(), bmr))
                }
            }

            // visceralFatLevel Y軸的值
            run {
                if (inBodyDataFrom270.visceralFatLevel != null) {
                    val visceralFatLevel = AppUtils.O()
                        .format(inBodyDataFrom270.visceralFatLevel).toFloat()
                    visceralFatLevelEntries.add(Entry(index.toFloat(), visceralFatLevel))
                }
            }

            // ffmPercentOfArmRight Y軸的值
            run {
                if (inBodyDataFrom270.ffmPercentOfArmRight != null) {
                    val ffmPercentOfLimbRight = AppUtils.O()
                        .format(inBodyDataFrom270.ffmPercentOfArmRight).toFloat()
                    ffmPercentOfRightArmEntries.add(Entry(index.toFloat(), ffmPercentOfLimbRight))
                }
            }

            // ffmPercentOfArmLeft Y軸的值
            run {
                if (inBodyDataFrom270.ffmPercentOfArmLeft != null) {
                    val ffmPercentOfLimbLeft = AppUtils.O()
                        .format(inBodyDataFrom270.ffmPercentOfArmLeft).toFloat()
                    ffmPercentOfLeftArmEntries.add(Entry(index.toFloat(), ffmPercentOfLimbLeft))
                }
            }

            // ffmPercentOfLegRight Y軸的值
            run {
                if (inBodyDataFrom270.ffmPercentOfLegRight != null) {
                    val ffmPercentOfLimbRight = AppUtils.O()
                        .format(inBodyDataFrom270.ffmPercentOfLegRight).toFloat()
                    ffmPercentOfRightLegEntries.add(Entry(index.toFloat(), ffmPercentOfLimbRight))
                }
            }

            // ffmPercentOfLegLeft Y軸的值
            run {
                if (inBodyDataFrom270.ffmPercentOfLegLeft != null) {
                    val ffmPercentOfLimbLeft = AppUtils.O()
                        .format(inBodyDataFrom270.ffmPercentOfLegLeft).toFloat()
                    ffmPercentOfLeftLegEntries.add(Entry(index.toFloat(), ffmPercentOfLimbLeft))
                }
            }

            // ffmPercentOfTrunk Y軸的值
            run {
                if (inBodyDataFrom270.ffmPercentOfTrunk != null) {
                    val ffmPercentOfTrunk = AppUtils.O()
                        .format(inBodyDataFrom270.ffmPercentOfTrunk).toFloat()
                    ffmPercentOfTrunkEntries.add(Entry(index.toFloat(), ffmPercentOfTrunk))
                }
            }

            // bfmPercentOfArmRight Y軸的值
            run {
                if (inBodyDataFrom270.bfmPercentOfArmRight != null) {
                    val bfmPercentOfLimbRight = AppUtils.O()
                        .format(inBodyDataFrom270.bfmPercentOfArmRight).toFloat()
                    bfmPercentOfRightArmEntries.add(Entry(index.toFloat(), bfmPercentOfLimbRight))
                }
            }

            // bfmPercentOfArmLeft Y軸的值
            run {
                if (inBodyDataFrom270.bfmPercentOfArmLeft != null) {
                    val bfmPercentOfLimbLeft = AppUtils.O()
                        .format(inBodyDataFrom270.bfmPercentOfArmLeft).toFloat()
                    bfmPercentOfLeftArmEntries.add(Entry(index.toFloat(), bfmPercentOfLimbLeft))
                }
            }

            // bfmPercentOfLegRight Y軸的值
            run {
                if (inBodyDataFrom270.bfmPercentOfLegRight != null) {
                    val bfmPercentOfLimbRight = AppUtils.O()
                        .format(inBodyDataFrom270.bfmPercentOfLegRight).toFloat()
                    bfmPercentOfRightLegEntries.add(Entry(index.toFloat(), bfmPercentOfLimbRight))
                }
            }

            // bfmPercentOfLegLeft Y軸的值
            run {
                if (inBodyDataFrom270.bfmPercentOfLegLeft != null) {
                    val bfmPercentOfLimbLeft = AppUtils.O()
                        .format(inBodyDataFrom270.bfmPercentOfLegLeft).toFloat()
                    bfmPercentOfLeftLegEntries.add(Entry(index.toFloat(), bfmPercentOfLimbLeft))
                }
            }

            // bfmPercentOfTrunk Y軸的值
            run {
                if (inBodyDataFrom270.bfmPercentOfTrunk != null) {
                    val bfmPercentOfTrunk = AppUtils.O()
                        .format(inBodyDataFrom270.bfmPercentOfTrunk).toFloat()
                    bfmPercentOfTrunkEntries.add(Entry(index.toFloat(), bfmPercentOfTrunk))
                }
            }
        }

        // Clears the old charts, then adds one chart per metric. A LinearLayout lays out children
        // in the order they are added, so this call order is the on-screen order.
        chartContainer!!.removeAllViews()
        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_SCORE, xTimeLabels, inbodyScoreEntries))
        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_BMI, xTimeLabels, bmiEntries))
        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_WEIGHT, xTimeLabels, weightEntries))

        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_TOTAL_BODY_WATER, xTimeLabels, totalBodyWaterEntries))
        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_PROTEIN, xTimeLabels, proteinEntries))
        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_MINERALS, xTimeLabels, mineralEntries))
        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_BODY_FAT_MASS, xTimeLabels, bodyFatMassEntries))
        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_BODY_FAT_PERCENT, xTimeLabels, percentBodyFatEntries))
        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_SKELETAL_MUSCLE_MASS, xTimeLabels, skeletalMuscleMassEntries))
        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_OBESITY_DEGREE, xTimeLabels, obesityDegreeEntries))
        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_BMR, xTimeLabels, bmrEntries))

        // Visceral fat, followed by the fat-free-mass percentages in the order right arm, left
        // arm, right leg, left leg, trunk.
        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_VISCERAL_FAT_LEVEL, xTimeLabels, visceralFatLevelEntries))
        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT, xTimeLabels, ffmPercentOfRightArmEntries))
        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT, xTimeLabels, ffmPercentOfLeftArmEntries))
        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT, xTimeLabels, ffmPercentOfRightLegEntries))
        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT, xTimeLabels, ffmPercentOfLeftLegEntries))
        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_FFM_PERCENT_TRUNK, xTimeLabels, ffmPercentOfTrunkEntries))

        // Body-fat-mass percentages in the same limb order as the fat-free-mass group, ending with
        // the trunk.
        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT, xTimeLabels, bfmPercentOfRightArmEntries))
        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT, xTimeLabels, bfmPercentOfLeftArmEntries))
        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT, xTimeLabels, bfmPercentOfRightLegEntries))
        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT, xTimeLabels, bfmPercentOfLeftLegEntries))
        chartContainer!!.addView(buildChartView(this, this, chartContainer, MeasureType2.INBODY_BFM_PERCENT_TRUNK, xTimeLabels, bfmPercentOfTrunkEntries))
    }
}
