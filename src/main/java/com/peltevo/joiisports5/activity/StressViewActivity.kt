/*
 * Shows a user's daily stress records: a day picker built from the view model's record list, a
 * stress ring and hourly bar chart for the chosen day, an advice panel, and a trend line chart of
 * stored records. onCreate sets up the bindings, listeners and the two view models, registers the
 * observers, and only then requests the past month of records and draws the trend chart. The
 * record-list observers keep only entries from one fixed vendor tag and store them, reversed, in
 * stressList. showDayList and refreshDisplay then request details and advice for
 * stressList[selectedIndex], and the detail observers redraw the views. Paging more records when
 * the picker is scrolled to its end is governed by the shared flags hasMore, loadingMore and
 * reloadPending.
 */
package com.peltevo.joiisports5.activity

import adapters.OptionListAdapter
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.SimpleAuthActivity
import com.peltevo.joiisports.manager.AccountManager2
import com.peltevo.joiisports.manager.BleConnectionManager
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity
import com.peltevo.joiisports5.adapter.mpcharts.TrendChartHelper
import com.peltevo.joiisports5.data.users.model.UserDailyStress
import com.peltevo.joiisports5.data.users.model.UserHrRriInfo
import com.peltevo.joiisports5.data.users.util.StringUtil
import com.peltevo.joiisports5.data.users.viewmodel.UserDailyStressViewModel
import com.peltevo.joiisports5.data.users.viewmodel.UserHrRriViewModel
import com.peltevo.joiisports5.views.CanvasStressView
import databinding.ActivityStressBinding
import databinding.ActivityStressRootBinding
import databinding.IncludeTrendChartBinding
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class StressViewActivity : SecurityBaseAppCompatActivity() {

    private val TAG = StressViewActivity::class.java.simpleName
    /**
     * Request codes told apart in onActivityResult: an OK upload result starts uploadHrRri, an
     * auth result finishes or shows a toast, and a refresh result always redraws whatever the
     * result code.
     */
    private val REQUEST_AUTH = 100
    private val REQUEST_UPLOAD = 1
    private val REQUEST_REFRESH = 2
    /**
     * bindingRoot owns the two sub-bindings below; all three are assigned first in onCreate,
     * before any method that touches a view runs.
     */
    private lateinit var bindingRoot: ActivityStressRootBinding
    private lateinit var binding: ActivityStressBinding
    private lateinit var bindingTrend: IncludeTrendChartBinding
    /**
     * Comes from the "stressType" intent extra (default 0); 0 and 1 pick the sleep or day label,
     * and every view model query is passed this value unchanged.
     */
    private var stressType = 0
    private var isGarminBind = false
    /**
     * Parallel to barEntries: the bar with x = i is labelled by hourTimestamps[i], read by both
     * the x-axis formatter and the marker tooltip. Both lists are cleared and rebuilt on each
     * details emission.
     */
    private val hourTimestamps = ArrayList<Long>()
    private val barEntries = ArrayList<BarEntry>()
    /**
     * Created lazily on the first showDayList call and reused afterwards; tapping the date shows
     * it, or only redraws if it does not exist yet.
     */
    private var listDialog: Dialog? = null
    private var loadingDialog: Dialog? = null
    /**
     * Holds the delayed auto-dismiss posted by showLoading; it is recreated there if it was
     * cleared.
     */
    private var handler: Handler? = Handler()
    private var dismissRunnable: Runnable? = null
    /**
     * Index into stressList of the day on screen; -1 means nothing has been chosen yet, and
     * showDayList turns -1 or any index past the new list's end into 0.
     */
    private var selectedIndex = -1
    private val DATE_PATTERN = "yyyy/MM/dd"
    /**
     * Filtered records in reversed order, so that entry i matches row i of the picker; observers
     * replace it wholesale rather than append to it.
     */
    private var stressList = ArrayList<UserDailyStress>()
    /**
     * Assigned false only in showNoDataView and never set back to true here, so after one empty
     * result the picker stops requesting more pages.
     */
    private var hasMore = true //是否还有更多Server端的 stress 信息
    private var loadingMore = false //清單是否已捲到底
    /**
     * Starts true, so scrolling cannot page before the first list change. Cleared when an observer
     * sees a different record count or when the user picks a row; set again by loadMoreStress.
     */
    private var reloadPending = true //是否正在等待 stress 清單載入

    /**
     * The ring's centre child, swapped on every draw: the previous one is removed from
     * stressRingLayout before the new one is added, so only one centre is ever attached.
     */
    private var centerView: View? = null
    /**
     * Created on first draw, with details or with null for the empty ring, and then reused and
     * redrawn in place.
     */
    private var stressView: CanvasStressView? = null
    /**
     * Assigned in initViewModels, which must run before observeViewModels and before any load
     * call.
     */
    private lateinit var hrRriViewModel: UserHrRriViewModel
    private lateinit var stressViewModel: UserDailyStressViewModel


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult requestCode:" + requestCode + ", resultCode:" + resultCode)

        // A successful upload result starts the upload of today's heart-rate data.
        if (requestCode == REQUEST_UPLOAD) {
            if (resultCode == RESULT_OK) {
                uploadHrRri()
            }
        } else if (requestCode == REQUEST_AUTH) {
            // A successful auth ends this screen with RESULT_OK; any other result shows a generic
            // error and leaves the screen open.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK)
                finish()
            } else {
                Toast.makeText(baseContext, R.string.error_message, Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == REQUEST_REFRESH) {
            refreshDisplay()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /* Set view binding */
        bindingRoot = ActivityStressRootBinding.inflate(layoutInflater)
        setContentView(bindingRoot.root)
        // The sub-bindings must be taken before initViews, which writes to binding right away.
        binding = bindingRoot.hrvType
        bindingTrend = bindingRoot.hrvTrend
        initViews()

        /* Set action listener */
        bindListeners()

        // ViewModel
        initViewModels()
        // Observers are registered before the loads below, so the first results from the view
        // model land in them.
        observeViewModels()

        /* Load data */
        loadStressData()
        // The trend chart reads stored records directly and does not wait for the list observers.
        loadTrendChart()

        bindingRoot.hrvType.adviceLayout.titleBar.setTitle(getString(R.string.L_ADVICES_TITLE))
    }

    override fun onDestroy() {
        loadingDialog?.dismiss()
        listDialog?.dismiss()
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
        // Takes this activity out of the app-wide activity stack kept by CrashApplication.
        CrashApplication.onActivityDestroyed(this)
    }


    /**
     * Wires the title-bar back button and title, shows today's date until a record is chosen, and
     * reads the two intent extras that steer the queries and prompts.
     */
    private fun initViews() {
        // Bind views
        val btnBack = findViewById<ImageView>(R.id.back_button)!!
        btnBack.setOnClickListener { onBackPressed() }
        btnBack.visibility = View.VISIBLE
        findViewById<TextView>(R.id.popup_title)!!.setText(R.string.stress)

        // Init views
        binding.dateText.setText(getDateFormat().format(System.currentTimeMillis()))
        stressType = intent.getIntExtra("stressType", 0)
        isGarminBind = intent.getBooleanExtra("isGarminHealthBind", false)
        // A stressType other than 0 or 1 leaves the type label as the layout set it.
        when (stressType) {
            0 -> binding.stressTypeText.setText(getString(R.string.L_STRESS_SLEEP))
            1 -> binding.stressTypeText.setText(getString(R.string.L_STRESS_DAY))
        }
    }


    /**
     * Colours each bar by its integer level instead of by its position: y is truncated, so 2.7
     * becomes 2 and uses mColors[2]. Levels 1 to 4 use the matching colour, and any other value,
     * such as 0 or 5, falls back to mColors[0].
     */
    private inner class ColoredBarDataSet(yVals: List<BarEntry>, label: String) : BarDataSet(yVals, label) {
        override fun getEntryIndex(barEntry: BarEntry?): Int {
            return 0
        }

        override fun getColor(index: Int): Int {
            return when ((getEntryForIndex(index) as BarEntry).y.toInt()) {
                1 -> mColors[1]
                2 -> mColors[2]
                3 -> mColors[3]
                4 -> mColors[4]
                else -> mColors[0]
            }
        }
    }

    /**
     * The colour order fixes the level mapping used by ColoredBarDataSet: 0 or out of range gives
     * lowCadence, 1 gives stressHigh, 2 stressMedium, 3 gray and 4 stressLow. A bar width of 1
     * with x steps of 1 makes neighbouring hours touch.
     */
    private fun createBarData(barChartDataEntries: ArrayList<BarEntry>, barName: String): BarData {
        val barDataSet = ColoredBarDataSet(barChartDataEntries, barName)

        barDataSet.setColors(
            resources.getColor(R.color.lowCadence),
            resources.getColor(R.color.stressHigh),
            resources.getColor(R.color.stressMedium),
            resources.getColor(R.color.gray),
            resources.getColor(R.color.stressLow)
        )
        barDataSet.valueTextSize = 10f
        barDataSet.setDrawValues(false)
        val barData = BarData(barDataSet)
        barData.barWidth = 1.00f
        return barData
    }


    /**
     * Queries from one calendar month before the start of today up to the start of today. Calendar
     * clamps the day, so the 31st of a month whose previous month has 30 days starts on the 30th.
     * The result arrives through the list observers.
     */
    private fun loadStressData() {
        val today = AppUtils.getStartOfDay(Date())
        val calendar = Calendar.getInstance()
        calendar.time = today
        calendar.add(Calendar.MONTH, -1)
        val oneMonthAgo = calendar.time
        stressViewModel.getStress(this, this, oneMonthAgo, today, stressType)
    }


    /**
     * A new formatter is built on each call, in the default locale.
     */
    private fun getDateFormat(): SimpleDateFormat {
        return SimpleDateFormat(DATE_PATTERN)
    }


    /**
     * Uses the same one-month window as loadStressData but ends at queryDay, and asks the remote
     * source. The result reaches the same list observers, which replace stressList instead of
     * adding to it.
     */
    private fun fetchRemoteStress(queryDay: Date) {
        val today = AppUtils.getStartOfDay(queryDay)
        val calendar = Calendar.getInstance()
        calendar.time = today
        calendar.add(Calendar.MONTH, -1)
        val oneMonthAgo = calendar.time
        stressViewModel.getRemoteStress(this, this, oneMonthAgo, today, stressType)
    }


    /**
     * Both view models are scoped to this activity, so they outlive configuration changes together
     * with it.
     */
    private fun initViewModels() {
        stressViewModel = ViewModelProviders.of(this).get(UserDailyStressViewModel::class.java)
        hrRriViewModel = ViewModelProviders.of(this).get(UserHrRriViewModel::class.java)
    }


    /**
     * Closes any open loading dialog first, so at most one is showing. The dialog appears only
     * when the login service type is 2. It cannot be cancelled by the user, so the post at the end
     * closes it after 8000 ms if nothing else has.
     */
    private fun showLoading(context: Context) {
        dismissLoading()

        if (AppUtils.getLoginServiceType(baseContext) == 2) {
            /* Show loading dialog */
            if (handler == null) {
                handler = Handler()
            }
            dismissRunnable?.let {
                handler?.removeCallbacks(it)
            }
            dismissRunnable = Runnable {
                dismissLoading()
            }

            val message = context.resources.getString(R.string.data_loading)
            loadingDialog = Dialog(context, R.style.myDialogTheme).apply {
                setContentView(R.layout.loading_dialog)
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                // set loading message
                findViewById<TextView>(R.id.loading_hint)?.let {
                    it.text = message
                }
                this.show() // show loading dialog
            }

            handler?.postDelayed(dismissRunnable!!, 8000)
        }
    }


    /**
     * Any exception from dismissing or removing the callback is logged rather than thrown, so
     * callers can invoke this repeatedly, even with no dialog.
     */
    private fun dismissLoading() {
        try {
            loadingDialog?.dismiss()
            dismissRunnable?.let {
                handler?.removeCallbacks(it)
            }
        }
        catch (e: Exception) {
            AppUtils.logError(TAG, e.toString())
        }
    }


    private fun showAdvicePanel() {
        binding.adviceLayout.root.visibility = View.VISIBLE
    }


    /**
     * Clears hasMore, so picker scrolling stops paging. It creates the ring empty on first use or
     * clears an existing one, swaps in the no-data centre view, hides the bar chart and delete
     * button, and shows a total of zero.
     */
    private fun showNoDataView() {
        hasMore = false
        val params = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)

        // Stress ring
        if (stressView == null) {
            stressView = CanvasStressView(this, null)
            binding.stressRingLayout.addView(stressView, RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        } else {
            stressView!!.drawEmptyRing()
        }

        // Center view
        centerView?.let { binding.stressRingLayout.removeView(it) }
        centerView = stressView?.getNoDataCenterView()
        binding.stressRingLayout.addView(centerView, params)

        binding.detailBarChart.visibility = View.INVISIBLE
        binding.deleteButton.visibility = View.INVISIBLE
        binding.totalTimeText.text = StringUtil.getTimeStringHHmm(0)
    }


    /**
     * 如果沒stress list 或 no bind提示
     */
    private fun promptBindDevice() {
        // Acts only when no records are listed and AppUtils allows prompts; otherwise it shows
        // nothing.
        if (stressList.size != 0 || AppUtils.isPromptDisabled()) {
            return
        }

        // Each branch below shows one dialog, and its dismiss actions leave the screen through
        // onBackPressed, except the auth route, which waits for onActivityResult.
        if (isGarminBind) {
            AppUtils.showMessageDialog(
                this,
                getString(R.string.L_STRESS_NO_DATA),
                getString(R.string.L_NO_DEVICE_PROMPT),
                object : DialogCallback {
                    override fun finish(responsor: View) {
                        onBackPressed()
                    }
                })
        } else if (UserPreferences.getInstance(this).loginToken.isNullOrEmpty()) {
            // [Login] isLogin false, 沒綁定裝置
            AppUtils.showChoiceDialog(
                this,
                getString(R.string.help_title),
                getString(R.string.login),
                getString(R.string.L_STRESS_NO_DATA),
                getString(R.string.RECONNECT),
                object : DialogCallback {
                    override fun finish(responsor: View) {
                        // Login is started first, then this screen is left, so the login flow runs
                        // on top of the previous screen.
                        AccountManager2.getInstance().startLogin(this@StressViewActivity, getString(R.string.LB_LOGIN_CONNECT))
                        onBackPressed()
                    }
                },
                object : DialogCallback {
                    override fun finish(responsor: View) {
                        onBackPressed()
                    }
                })
        } else {
            // 判斷是連Garmin device
            val blueManager = BleConnectionManager()
            // The choice between the auth dialog and the login dialog rests only on the connected
            // device's manufacturer id matching the fixed id below; no paired device is not Garmin.
            val connectDevice = blueManager.getConnectedDevice(this)
            val isGarmin = connectDevice?.manufacturerId == 135

            if (isGarmin) {
                AppUtils.showChoiceDialog(this, getString(R.string.help_title), getString(R.string.Garmin_STRESS_NO_DATA),
                    getString(R.string.L_STRESS_NO_DATA), getString(R.string.OK), object : DialogCallback {
                        override fun finish(responsor: View) {
                            // For login service type 2 the auth screen opens for REQUEST_AUTH; its
                            // OK result later finishes this activity through onActivityResult. Any
                            // other type gets an error toast and leaves.
                            if (AppUtils.getLoginServiceType(baseContext) == 2) {
                                val intent = Intent()
                                intent.setClass(baseContext, SimpleAuthActivity::class.java)
                                intent.putExtra("KEY_AUTH_SERVICE_TYPE", 2)
                                startActivityForResult(intent, REQUEST_AUTH)
                                return
                            }
                            Toast.makeText(baseContext, R.string.login_service_error, Toast.LENGTH_SHORT).show()
                            onBackPressed()
                        }
                    },
                    object : DialogCallback {
                        override fun finish(responsor: View) {
                            onBackPressed()
                        }
                    })
            } else {
                /* Prompt to login */
                AppUtils.showChoiceDialog(this, getString(R.string.help_title), getString(R.string.login),
                    getString(R.string.L_STRESS_NO_DATA), getString(R.string.L_STRESS_LOGIN), object : DialogCallback {
                        override fun finish(responsor: View) {
                            AccountManager2.getInstance().startLogin(this@StressViewActivity, getString(R.string.LB_LOGIN_CONNECT))
                            onBackPressed()
                        }
                    },
                    object : DialogCallback {
                        override fun finish(responsor: View) {
                            onBackPressed()
                        }
                    })
            }
        }
    }


    private fun observeViewModels()  {
        // Filters the emitted list to entries whose upper-cased source name contains the fixed
        // vendor tag. A null element throws at the !! below. An empty or null result leads to the
        // prompt and the empty view. The day labels are built from the reversed list, so label i
        // and stressList[i] name the same record. reloadPending is cleared only when the count
        // changes, so a page that returns the same number of records keeps paging blocked until
        // the user picks a row.
        stressViewModel.userDailyStressListAllDay.observe(this) { list ->
            if (list == null) {
                promptBindDevice()
                showNoDataView()
            } else {
                val listToShow = ArrayList<UserDailyStress>()
                for (stress in list) {
                    if (stress!!.sourceName.uppercase(Locale.ROOT).contains("GARMIN")) {
                        listToShow.add(stress)
                    }
                }
                if (listToShow.size == 0) {
                    promptBindDevice()
                    showNoDataView()
                    return@observe
                }
                val days = ArrayList<String>()
                for (stress in listToShow.reversed()) {
                    days.add(StringUtil.getDateString(stress.getRecordDate()))
                }
                if (stressList.size != listToShow.size) {
                    reloadPending = false
                }
                // A single record is copied into the existing list object; its reverse would hold
                // the same one entry.
                if (listToShow.size == 1) {
                    stressList.clear()
                    stressList.add(listToShow[0])
                } else {
                    stressList = ArrayList(listToShow.reversed())
                }
                showDayList(days)
            }
        }

        // Same handling as the all-day list, applied to the awake list; either stream replaces the
        // shared stressList and picker.
        stressViewModel.userDailyStressListAwake.observe(this) { list ->
            if (list == null) {
                promptBindDevice()
                showNoDataView()
            } else {
                val listToShow = ArrayList<UserDailyStress>()
                for (stress in list) {
                    if (stress!!.sourceName.uppercase(Locale.ROOT).contains("GARMIN")) {
                        listToShow.add(stress)
                    }
                }
                if (listToShow.size == 0) {
                    promptBindDevice()
                    showNoDataView()
                    return@observe
                }
                val days = ArrayList<String>()
                for (stress in listToShow.reversed()) {
                    days.add(StringUtil.getDateString(stress.getRecordDate()))
                }
                if (stressList.size != listToShow.size) {
                    reloadPending = false
                }
                if (listToShow.size == 1) {
                    stressList.clear()
                    stressList.add(listToShow[0])
                } else {
                    stressList = ArrayList(listToShow.reversed())
                }
                showDayList(days)
            }
        }

        // A null advice shows the fixed fallback text; the panel is made visible in both cases.
        stressViewModel.currentUserDailyStressAdvice.observe(this) { advice ->
            if (advice != null) {
                binding.adviceLayout.adviceText.text = advice.advice
            } else {
                binding.adviceLayout.adviceText.text = getString(R.string.L_GARMIN_ADVICE_NO_DATA)
            }
            showAdvicePanel()
        }

        // The total shown is the sum of the four duration buckets in seconds, turned into
        // milliseconds. For example, 3600 + 1800 + 600 + 0 = 6000 s gives 6,000,000 ms for the
        // HH:mm formatter. Each emission, null or not, ends with dismissLoading.
        stressViewModel.currentUserDailyStressDetails.observe(this) { details ->
            if (details != null) {
                Log.d(TAG, "currentUserDailyStressDetails !=null")
                val params = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
                val seconds = (details.highTimeSec + details.mediumTimeSec
                        + details.lowTimeSec + details.restTimeSec)
                binding.totalTimeText.text = StringUtil.getTimeStringHHmm(seconds.toLong() * 1000)
                Log.d(
                    TAG, "date:" + details.recordDate
                            + ", high:" + details.highTimeSec
                            + ", mid:" + details.mediumTimeSec
                            + ", low:" + details.lowTimeSec
                            + ", reset:" + details.restTimeSec
                )

                // Stress ring
                if (stressView == null) {
                    stressView = CanvasStressView(this, details)
                    binding.stressRingLayout.addView(
                        stressView,
                        RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                    )
                } else {
                    stressView!!.drawStressRing(details)
                }

                // Center view
                centerView?.let { binding.stressRingLayout.removeView(it) }
                centerView = stressView?.getCenterView()
                binding.stressRingLayout.addView(centerView, params)

                // Chart
                hourTimestamps.clear()
                barEntries.clear()
                // 00:00:00
                val cal = AppUtils.getStartOfDay(Date())
                var index = 0
                for (data in details.getIntervalStress()) {
                    hourTimestamps.add(cal.time + index * 3600000)
                    barEntries.add(BarEntry(index.toFloat(), data.toFloat()))
                    index++
                }
                renderBarChart(
                    binding.detailBarChart, getString(R.string.L_STRESS),
                    hourTimestamps, barEntries
                )
                // The chart and delete button come back here after showNoDataView hid them.
                binding.deleteButton.visibility = View.VISIBLE
                binding.detailBarChart.visibility = View.VISIBLE

            } else {
                Log.d(TAG, "currentUserDailyStressDetails is null")
                promptBindDevice()
                showNoDataView()
            }
            dismissLoading()
        }
        // After a delete the list is reloaded from the store, which no longer holds the record
        // (it is also dropped from a list the reload left unchanged), and the display is redrawn
        // at the same index, which now holds the next record. With 3 listed records and index 2,
        // 2 remain and refreshDisplay steps the index back to 1.
        stressViewModel.deleteSuccess.observe(this) { successfully ->
            successfully?.let {
                val index = selectedIndex
                val deleted = stressList.getOrNull(index)
                loadStressData()
                stressViewModel.deleteSuccess.postValue(null)
                deleted?.let { stressList.remove(it) }
                selectedIndex = index
                // refreshDisplay() 會先檢查 selectedIndex 的範圍
                refreshDisplay()
            }
        }
        // A finished heart-rate upload reloads the record list so the new day can show up.
        hrRriViewModel.saveOrUpdateSuccess.observe(this) { successfully ->
            successfully?.let {
                loadStressData()
                hrRriViewModel.saveOrUpdateSuccess.value = null
            }
        }
    }


    /**
     * Starts at the first record again. For login service types other than 2 it shows an error
     * toast but still goes on. A null account id throws at the !!. Only a non-empty set of today's
     * stored heart-rate records is uploaded.
     */
    private fun uploadHrRri() {
        selectedIndex = 0

        if (AppUtils.getLoginServiceType(baseContext) == 2) {
            showLoading(this)
        } else {
            Toast.makeText(baseContext, R.string.login_service_error, Toast.LENGTH_SHORT).show()
        }

        // 取得所有hr & rri 上傳
        val accountId: String = AppUtils.getAccountId(this)!!
        val dateTime = AppUtils.getStartOfDay(Date())
        val infoList: List<UserHrRriInfo> = hrRriViewModel.getHrRRi(dateTime, accountId)
        if (infoList.isNotEmpty()) {
            Log.d(TAG, "上傳當日HrRriInfo")
            hrRriViewModel.uploadHrRri(this, this, infoList, dateTime, accountId)
        }
    }


    /**
     * Draws the trend from stored records only. It uses the same vendor filter as the observers.
     * Point i has the record's average stress as y and its
     * short date as the x label. The unit is added to the title only when there is at least one
     * point.
     */
    private fun loadTrendChart() {
        val list = stressViewModel.getLocalStress(stressType)
        // 只秀garmin的資料
        val listToShow = ArrayList<UserDailyStress>()
        list?.forEach {
            if (it.sourceName.uppercase(Locale.ROOT).contains("GARMIN")) {
                listToShow.add(it)
            }
        }
        listToShow.let {
            val xVals = ArrayList<String>()
            val yVals = ArrayList<Entry>()
            for (i in it.indices) {
                xVals.add(AppUtils.getShortDateFormat().format(it[i]!!.getRecordDate()))
                yVals.add(Entry(i.toFloat(), it[i]!!.getAvgStress().toFloat()))
            }
            val label = getString(R.string.stress_trend_title) +
                    (if (yVals.isEmpty()) "" else getString(R.string.stress_trend_unit))
            TrendChartHelper().showStressLineChart(
                this, this,
                bindingTrend.trendChartLayout.findViewById<LineChart>(R.id.chart)!!,
                listToShow, xVals, label, yVals
            )
        }
    }


    /**
     * Reuses one dialog and gives it a fresh adapter for the new labels. A row click picks the
     * index and lifts reloadPending. A kept selection survives a reload only while it is still in
     * range; otherwise it falls back to 0. Each new list also redraws the selected day.
     */
    private fun showDayList(days: ArrayList<String>) {
        if (listDialog == null) {
            listDialog = Dialog(this, R.style.myDialogTheme)
            listDialog!!.setContentView(R.layout.option_picker)
        }

        val list = listDialog!!.findViewById<ListView>(R.id.list_view)!!
        val adapter = OptionListAdapter(this, days, null)
        list.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
            listDialog!!.dismiss()
            selectedIndex = i
            refreshDisplay()
            reloadPending = false
        }
        list.adapter = adapter
        if (selectedIndex == -1 || selectedIndex >= days.size) {
            selectedIndex = 0
        }
        refreshDisplay()

        // 捲到清單底部時載入更多資料
        list.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                // For example, with 10 days, the first visible row 4 and 6 rows visible, 4 + 6 >=
                // 10 counts as reaching the end. onScroll can fire many times there, so
                // reloadPending is what keeps it to one fetch per page.
                if (view.adapter != null && view.adapter.count != 0) {
                    if (firstVisibleItem + visibleItemCount >= days.size) {
                        loadingMore = true
                        if (hasMore && !reloadPending) {
                            loadMoreStress()
                        }
                    }
                }
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                // Shows one toast when scrolling settles at the end, loading or no more data, and
                // then clears the flag so the next stop does not repeat it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (loadingMore) {
                        if (!hasMore) {
                            Toast.makeText(
                                baseContext, getString(R.string.data_not_loaded),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                baseContext, getString(R.string.data_loading),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        loadingMore = false
                    }
                }
            }
        })
    }


    /**
     * Brings selectedIndex back into range by at most one step, so callers may move it one past
     * either end. With 5 records, index 5 becomes 4 and -1 becomes 0. Remote details and advice
     * are always requested; stored details are also requested when the login service type is not
     * 2. The results are drawn by the detail and advice observers.
     */
    private fun refreshDisplay() {
        showLoading(this)

        /* Prevent out of range */
        if (selectedIndex < 0) {
            selectedIndex = 0
        } else if (selectedIndex >= stressList.size) {
            selectedIndex--
        }

        /* Get stress details */
        if (stressList.size == 0) {
            promptBindDevice()
            // 這時 list 裡面都為空 -> 不要在這邊使用 stressList[selectedIndex]
            dismissLoading()
        } else {
            val stress = stressList[selectedIndex]
            binding.dateText.setText(StringUtil.getDateString(stress.recordDate))
            stressViewModel.getStressDetails(this, this, stress.recordDate, stress.sourceName, stress.timeSlot)
            if (AppUtils.getLoginServiceType(baseContext) != 2) {
                stressViewModel.getLocalStressDetails(stress.recordDate, stress.sourceName, stress.timeSlot)
            }
            // 取得當天的 stress 建議
            stressViewModel.getStressAdvice(this, this, stress.recordDate, stress.sourceName, stress.timeSlot)
        }

        /* Update buttons visibility */
        binding.nextButton.visibility = View.VISIBLE
        binding.previousButton.visibility = View.VISIBLE
        // At the first record Previous is hidden, and at the last Next is hidden; a single record
        // hides both.
        if (selectedIndex == 0) {
            binding.previousButton.visibility = View.INVISIBLE
        }
        if (selectedIndex == stressList.size - 1) {
            binding.nextButton.visibility = View.INVISIBLE
        }
    }


    /**
     * Deletes the record now on screen, and only for login service type 2. The deleteSuccess
     * observer then reloads the list and moves the selection.
     */
    private fun deleteCurrentStress() {
        when (AppUtils.getLoginServiceType(baseContext)) {
            2 -> {
                val removedHr = stressList[selectedIndex]
                stressViewModel.deleteStress(
                    baseContext,
                    this,
                    removedHr
                )
            }
            else ->
                Toast.makeText(baseContext, R.string.login_service_error, Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Pages by asking for another month ending at the last listed record's date. reloadPending
     * blocks further calls from onScroll until an observer sees a new count or the user picks a
     * row.
     */
    private fun loadMoreStress() {
        Log.d(TAG, "downloadMoreStressFromServer, queryDate:" + stressList.last().recordDate)
        reloadPending = true //等stress清單載完再看
        fetchRemoteStress(stressList.last().recordDate)
    }


    private fun bindListeners() {
        // Next and Previous move the index without bounds checks; refreshDisplay brings it back
        // into range and hides the button at each end.
        binding.nextButton.setOnClickListener {
            selectedIndex++
            refreshDisplay()
        }

        binding.previousButton.setOnClickListener {
            selectedIndex--
            refreshDisplay()
        }

        // Before the first record list arrives there is no picker, so a tap only redraws the
        // current day.
        binding.dateText.setOnClickListener {
            /* Show the list to pick the day */
            listDialog?.show() ?: refreshDisplay()
        }

        // Deleting needs confirmation; the cancel action shows the generic error toast.
        binding.deleteButton.setOnClickListener {
            AppUtils.showConfirmDialog(this, getString(R.string.remove_title),
                getString(R.string.remove_hr_message), object : DialogCallback {
                    override fun finish(responsor: View) { //確定
                        deleteCurrentStress()
                    }
                },
                object : DialogCallback {
                    override fun finish(responsor: View) { //取消
                        Toast.makeText(baseContext, getString(R.string.error_message), Toast.LENGTH_SHORT).show()
                    }
                })
        }

        // viewFlipper child 0 is the detail page and child 1 is the trend page.
        bindingRoot.detailTab.setOnClickListener { bindingRoot.viewFlipper.displayedChild = 0 }
        bindingRoot.trendTab.setOnClickListener { bindingRoot.viewFlipper.displayedChild = 1 }
        binding.swipeRefresh.setColorSchemeResources(R.color.aqua, R.color.aqua, R.color.aqua)
        // Starts a list reload and stops the spinner at once, without waiting for the data to
        // arrive.
        binding.swipeRefresh.setOnRefreshListener {
            Log.d(TAG, "手動更新stress list")
            loadStressData()
            binding.swipeRefresh.isRefreshing = false
        }
    }


    /**
     * With no entries the chart layout is hidden, the no-data text is formatted from
     * barDataString, and the info paint is recoloured. Otherwise the chart is set up with zoom off
     * and a tap marker, and given data built from the entries.
     */
    private fun renderBarChart(
        mBarChart: BarChart,
        barDataString: String,
        barChartXValueList: ArrayList<Long>,
        barChartYValueList: ArrayList<BarEntry>,
    ) {
        if ((barChartYValueList.isEmpty())) {
            binding.chartLayout.visibility = View.INVISIBLE
            mBarChart.clear()
            mBarChart.setNoDataText(String.format(getString(R.string.less_than), barDataString))
            val p = mBarChart.getPaint(Chart.PAINT_INFO)
            p.color = resources.getColor(R.color.remove_filter_color)
            mBarChart.setPaint(p, Chart.PAINT_INFO)
            return
        } else {
            binding.chartLayout.visibility = View.VISIBLE
        }

        /* General */
        mBarChart.description.isEnabled = false
        mBarChart.setPinchZoom(false)
        mBarChart.setDrawBarShadow(false)
        mBarChart.setDrawGridBackground(false)
        val l = mBarChart.legend
        l.isEnabled = false
        mBarChart.isScaleYEnabled = false
        mBarChart.isScaleXEnabled = false
        mBarChart.isHighlightFullBarEnabled = false
        mBarChart.isTouchEnabled = true
        mBarChart.isDragEnabled = true
        val mv = StressMarkerView(this, R.layout.stress_chart_tooltip)
        mv.setChartView(mBarChart) // For bounds control
        mBarChart.marker = mv
        mBarChart.setDrawMarkers(true)

        /* X Data */
        val barData = resources.getString(R.string.stress_chart_label)
        mBarChart.data = createBarData(barChartYValueList, barData)

        /* Y axis */
        val leftAxis = mBarChart.axisLeft
        leftAxis.setDrawGridLines(false)
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawLabels(false)
        // The left axis is fixed at 0 to 5, so bar heights read as levels out of 5 and do not
        // rescale between days.
        leftAxis.axisMinimum = 00f
        leftAxis.axisMaximum = 5f
        val rightAxis = mBarChart.axisRight
        rightAxis.isEnabled = false


        val xAxis = mBarChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setDrawLabels(false)
        xAxis.granularity = 1f
        // Axis labels are hidden, but this formatter still maps an x index to its hour timestamp.
        // Value 2.0 gives hourTimestamps[2] in the hour format; negative or past-the-end values
        // give an empty label.
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                if (!(value >= 0 && value < barChartXValueList.size)) {
                    return ""
                }
                val cal = Calendar.getInstance()
                cal.timeInMillis = barChartXValueList.get(value.toInt())
                return AppUtils.getHourFormat().format(cal.timeInMillis)
            }
        }
        xAxis.setAxisLineColor(resources.getColor(R.color.remove_filter_color))
        // Redraws the chart with the new data and settings.
        mBarChart.invalidate()
    }


    /**
     * Replaces the tracked centre view; the next ring draw removes that view from stressRingLayout
     * before adding its own.
     */
    fun setLastCenterView(view: View?) {
        centerView = view
    }


    /**
     * Tooltip for a tapped bar. It is drawn centred horizontally above the touch point, using
     * offsets of minus half its width and minus its full height. It shows the hour of
     * hourTimestamps at the entry's x index and shows nothing when the index is past the end. A
     * null entry throws at the !!.
     */
    inner class StressMarkerView : MarkerView {
        private val timeText: TextView? = findViewById(R.id.text1)

        constructor(context: Context, layoutResource: Int) : super(context, layoutResource)

        override fun getOffsetForDrawingAtPoint(xpos: Float, ypos: Float): MPPointF {
            return MPPointF((-(width / 2)).toFloat(), (-height).toFloat())
        }

        override fun refreshContent(e: Entry?, highlight: Highlight?) {
            // 時間顯示
            if (timeText != null) {
                val timeIndex = e!!.x.toInt()
                if (timeIndex < hourTimestamps.size) {
                    timeText.text = AppUtils.getHourFormat().format(hourTimestamps[timeIndex])
                }
            }

            super.refreshContent(e, highlight)
        }
    }


}
