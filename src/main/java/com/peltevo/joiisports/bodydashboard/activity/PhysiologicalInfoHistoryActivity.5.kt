/*
 * Shows the history of one measurement type as a list alongside a line or bar chart that follows
 * the list, and lets rows be deleted by swiping. initViews binds the views and links the two: when
 * a list scroll settles, the visible chart moves to the first visible item, and when a chart
 * gesture ends, the list scrolls to the middle of the chart's visible x range. setupList attaches
 * the SettingsView adapter over measureDataList and dataByDate, and for most group types a swipe
 * menu whose confirmed delete calls showItemMenu. showItemMenu runs the group type's delete or
 * load call through AsyncTaskRunner, or posts an observed deletion to the main thread. initViews
 * must run before setupList, because it assigns recyclerView, which setupList dereferences with
 * !!.
 */
package com.peltevo.joiisports.bodydashboard.activity

import decoration.ItemSpacingDecoration
import recordlist.SettingsView
import recordlist.SwipeMenuHelper
import binding.ActivityBinding
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.peltevo.healthcenter.api.APIResponse
import com.peltevo.joiisports.R
import com.peltevo.joiisports.adapter.FreshSelfRecyclerView
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.manager.BodyDataSyncManager
import com.peltevo.joiisports.manager.DeviceDataSyncer
import com.peltevo.joiisports.resolver.HrInfoMapProvider
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver
import com.peltevo.joiisports.resolver.RestHeartRateResolver
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.BroadcastNotifier
import com.peltevo.joiisports5.data.users.model.UserEasyDoctorECG
import com.peltevo.joiisports5.data.users.model.UserOximetry
import com.peltevo.joiisports5.data.users.repository.UserECGRepository
import com.peltevo.joiisports5.data.users.repository.UserOximetryRepository
import com.peltevo.joiisports5.data.users.viewmodel.UserECGViewModel
import com.peltevo.joiisports5.data.users.viewmodel.UserOximetryViewModel
import task.AsyncActionCallback
import task.AsyncTaskRunner
import measure.MeasureType2
import helper.ToastHelper
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date

@AndroidEntryPoint
class PhysiologicalInfoHistoryActivity : Hilt_PhysiologicalInfoHistoryActivity<ActivityBinding>() {
	/**
	 * Created only in setupList, and only for group types that offer swiping; the drawing
	 * decoration added there reads it afterwards.
	 */
	private var swipeMenuHelper: SwipeMenuHelper? = null
	private var broadcastNotifier: BroadcastNotifier? = null
	private var textView: TextView? = null
	private var lineChart: LineChart? = null
	private var barChart: BarChart? = null
	private var recyclerView: FreshSelfRecyclerView? = null
	private val hrInfoMapProvider = HrInfoMapProvider()
	private val restHeartRateResolver = RestHeartRateResolver()
	private val physiologicalInfoResolver = PhysiologicalInfoResolver()
	/**
	 * Defaults to WEIGHT. It selects the title text, the branch taken in showItemMenu and whether
	 * the swipe menu is attached.
	 */
	private var measureType: MeasureType2? = MeasureType2.WEIGHT
	/**
	 * Passed to SettingsView in setupList; the position reported by the swipe menu indexes into
	 * this list in showItemMenu.
	 */
	private var measureDataList = ArrayList<MeasureManualDataToStore>()
	private var dataByDate: MutableMap<String, MutableList<MeasureManualDataToStore>> = HashMap<String, MutableList<MeasureManualDataToStore>>()

	/**
	 * The row is read before the async work starts, so every later branch refers to the record
	 * that was swiped at this position.
	 */
	private fun showItemMenu(position: Int) {
		val data: MeasureManualDataToStore = measureDataList[position]
		// The last execute argument, data.measureDate, arrives in threadAction as variableToUse,
		// and its millisecond time is the key each call receives. A non-null response goes to
		// uiAction.
		AsyncTaskRunner.getInstance().execute(this, object : AsyncActionCallback<Date, APIResponse> {
			override fun threadAction(variableToUse: Date): APIResponse? {
				val dataType: MeasureType2 = measureType!!
				var resp: APIResponse? = null
				// Each shown group type maps to one call. For example, type 3 calls loadForType3
				// with the row's time, and the returned response then reaches fromResponse through
				// uiAction.
				when (dataType.getShownGroupType()) {
					1 -> resp = BodyDataSyncManager.getInstance().loadForType1(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					2 -> resp = BodyDataSyncManager.getInstance().loadForType2(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					3 -> resp = BodyDataSyncManager.getInstance().loadForType3(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					4 -> resp = BodyDataSyncManager.getInstance().loadForType4(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					5 -> resp = BodyDataSyncManager.getInstance().loadForType5(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					6 -> resp = DeviceDataSyncer.getInstance().loadDeviceData(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					7 -> resp = BodyDataSyncManager.getInstance().loadForType7(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					8 -> resp = BodyDataSyncManager.getInstance().loadForType8(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					10 -> resp = BodyDataSyncManager.getInstance().loadForType10(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					11 -> resp = BodyDataSyncManager.getInstance().loadForType11(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					// The view-model deletion is observed with this activity as lifecycle owner,
					// so it is posted to the main looper from the worker thread. Returning null
					// here leaves the result to the observer instead of uiAction.
					16 -> {
						Handler(Looper.getMainLooper()).post {
							val service = UserECGViewModel()
							val response = service.deleteEasyDoctorECG(
								this@PhysiologicalInfoHistoryActivity,
								this@PhysiologicalInfoHistoryActivity,
								data.measureDataValue as UserEasyDoctorECG,
								UserECGRepository(application)
							)
							// The status and error message are passed, together with the captured
							// row position, to fromResponseCommon.
							response.observe(this@PhysiologicalInfoHistoryActivity) { deleteResponse ->
								fromResponseCommon(deleteResponse!!.status, deleteResponse.errorMessage, position)
							}
						}
						return null
					}
					17 -> {
						Handler(Looper.getMainLooper()).post {
							val viewModel = UserOximetryViewModel()
							val repository = UserOximetryRepository(application)
							viewModel.deleteUserOximetry(
								this@PhysiologicalInfoHistoryActivity,
								this@PhysiologicalInfoHistoryActivity,
								repository,
								data.measureDataValue as UserOximetry
							).observe(this@PhysiologicalInfoHistoryActivity) {
								// Any emission from the oximetry delete is reported as success
								// with an empty message, whatever it contains.
								fromResponseCommon(true, "", position)
							}
						}
						return null
					}
					// Deletes the respiration record by its id through the view model, then
					// reports the view state's boolean to fromResponseCommon.
					20 -> {
						Handler(Looper.getMainLooper()).post {
							userRespirationViewModel!!.deleteByIdRemote(data.getId().toLong())
							userRespirationViewModel!!.getViewState().observe(
								this@PhysiologicalInfoHistoryActivity
							) { ok -> fromResponseCommon(ok, "", position) }
						}
					}
					// For types 23 to 25, the local record at that measurement time is removed
					// first, and then the matching load call supplies the response for uiAction.
					23 -> {
						userDiabetesViewModel.deleteByTimeLocal(variableToUse.time)
						resp = BodyDataSyncManager.getInstance().loadForType23(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					}
					24 -> {
						userLiverFunctionIndexViewModel.deleteByTimeLocal(variableToUse.time)
						resp = BodyDataSyncManager.getInstance().loadForType24(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					}
					25 -> {
						userKidneyFunctionViewModel.deleteByTimeLocal(variableToUse.time)
						resp = BodyDataSyncManager.getInstance().loadForType25(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					}
					// Group type 26 reuses the type 7 load call.
					26 -> resp = BodyDataSyncManager.getInstance().loadForType7(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					else -> {}
				}
				return resp!!
			}

			// Runs with the worker's response and forwards it with the position captured when the
			// menu was opened.
			override fun uiAction(resp: APIResponse) {
				fromResponse(resp, position)
			}

			// This parameter shadows the outer position; only a toast is shown, and the list is
			// left unchanged.
			override fun noInternet(position: Int) {
				ToastHelper.showToast(this@PhysiologicalInfoHistoryActivity, getString(R.string.no_internet))
			}
		}, data.measureDate)

	}

	/**
	 * Must run after initViews, because recyclerView is dereferenced with !!.
	 */
	private fun setupList() {
		val itemClickCallbackImplementer: SettingsView.AdapterItemClickCallback = object : SettingsView.AdapterItemClickCallback {
			override fun onItemClick(data: MeasureManualDataToStore) {
				val viewModel = UserOximetryViewModel()
				val o = data.getMeasureDataValue()
				viewModel.getOximetryDetail(
					this@PhysiologicalInfoHistoryActivity,
					this@PhysiologicalInfoHistoryActivity, UserOximetryRepository(
						application
					), o as UserOximetry
				).observe(this@PhysiologicalInfoHistoryActivity) { userOximetry ->
					if (userOximetry == null) return@observe
					// Replaces the row's value with the fetched detail and redraws the whole list.
					// A null result leaves the row unchanged.
					data.setMeasureDataValue(userOximetry)
					recyclerView?.adapter?.notifyDataSetChanged()
				}
			}

			override fun onUploadRequested() {
				requestUploadCurrentType()
			}
		}
		// The adapter receives this activity's list and map objects, together with the current
		// measure type.
		val adapter = SettingsView(this, measureDataList, measureType, dataByDate)
		adapter.setRecyclerViewOnItemClickListener(itemClickCallbackImplementer)
		recyclerView!!.setAdapter(adapter)
		recyclerView!!.addItemDecoration(ItemSpacingDecoration(recyclerView, adapter, false, true))
		// These group types get no swipe menu
		if (measureType!!.getShownGroupType() == 15
			|| measureType!!.getShownGroupType() == 18
			|| measureType!!.getShownGroupType() == 19
		) {
			return
		}
		// Group types 15, 18 and 19 return above, so for them this helper stays null and no swipe
		// or drawing decoration is added.
		swipeMenuHelper = SwipeMenuHelper(this)
		swipeMenuHelper!!.setCallback(object : SwipeMenuHelper.ItemActionListener {
			// A swipe asks for confirmation first. Confirming runs showItemMenu for that position,
			// and declining redraws the list.
			override fun onItemDelete(position: Int) {
				val toastMessage = getString(R.string.confirm_delete_this)
				AppUtils.showConfirmDialog(
					this@PhysiologicalInfoHistoryActivity,
					toastMessage,
					getPageTitle(measureType!!.getShownGroupType()),
					{ showItemMenu(position) },
					{ recyclerView?.adapter?.notifyDataSetChanged() }
				)
			}

			override fun onItemCancel(position: Int) {}
		})
		// ItemTouchHelper turns swipe gestures on list rows into callbacks on swipeMenuHelper.
		val touchHelper = ItemTouchHelper(swipeMenuHelper!!)
		touchHelper.attachToRecyclerView(recyclerView)
		// This decoration hands its Canvas to swipeMenuHelper.drawItems so the swipe menu is
		// painted together with the list.
		recyclerView!!.addItemDecoration(object : RecyclerView.ItemDecoration() {
			override fun i(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
				swipeMenuHelper!!.drawItems(c)
			}
		})
	}

	private fun initViews() {
		// Each view is cast without a check, so these IDs must exist in the bound layout with
		// these exact types.
		textView = findViewById<View?>(R.id.textView) as TextView
		lineChart = findViewById<View?>(R.id.lineChart) as LineChart
		barChart = findViewById<View?>(R.id.barChart) as BarChart
		recyclerView = findViewById<View?>(R.id.rv) as FreshSelfRecyclerView
		textView!!.setText(getString(measureType!!.getNameWithUnitStringId()))
		// The third constructor argument, reverseLayout, is true, so item 0 sits at the bottom of
		// the list.
		val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, true)
		linearLayoutManager.N2(true)
		recyclerView!!.setLayoutManager(linearLayoutManager)
		recyclerView!!.setOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				super.onScrollStateChanged(recyclerView, newState)
				// Dragging the list marks the chart not ready. When the list settles, the chart is
				// either marked not ready as well or moved to the first visible item.
				when (newState) {
					RecyclerView.SCROLL_STATE_DRAGGING -> setChartReady(false)
					RecyclerView.SCROLL_STATE_IDLE ->
						if (isLoaded()) {
							setChartReady(false)
						} else {
							val lm = this@PhysiologicalInfoHistoryActivity.recyclerView!!.getLayoutManager() as LinearLayoutManager
							// This value from the layout manager is used directly as the chart x
							// value, so list positions and chart x positions are treated as the
							// same scale.
							val firstItem: Int = lm.l2()
							// Only the visible chart is moved; if neither chart is visible,
							// nothing happens.
							if (lineChart!!.getVisibility() == View.VISIBLE) {
								lineChart!!.moveViewToX(firstItem.toFloat())
							} else if (barChart!!.getVisibility() == View.VISIBLE) {
								barChart!!.moveViewToX(firstItem.toFloat())
							}
						}
				}
			}
		})
		lineChart!!.setOnChartGestureListener(object : OnChartGestureListener {
			override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
			}

			// Each bound is truncated to an Int before averaging. For example, a visible range of
			// 10.4 to 20.9 gives (10 + 20) / 2 = 15, and the list smoothly scrolls to position 15.
			override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
				setChartReady(true)
				val itemPos: Int = (lineChart!!.getLowestVisibleX().toInt() + lineChart!!.getHighestVisibleX().toInt()) / 2
				recyclerView!!.smoothScrollToPosition(itemPos)
			}

			override fun onChartLongPressed(me: MotionEvent) {
			}

			override fun onChartDoubleTapped(me: MotionEvent) {
			}

			override fun onChartSingleTapped(me: MotionEvent) {
			}

			override fun onChartFling(me1: MotionEvent, me2: MotionEvent, velocityX: Float, velocityY: Float) {
			}

			override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {
			}

			override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {
			}
		})
		barChart!!.setOnChartGestureListener(object : OnChartGestureListener {
			override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
			}

			// Same rule as the line chart. For example, a visible range of 0.0 to 7.8 gives (0 +
			// 7) / 2 = 3, so the list scrolls to position 3.
			override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
				setChartReady(true)
				val itemPos: Int = (barChart!!.getLowestVisibleX().toInt() + barChart!!.getHighestVisibleX().toInt()) / 2
				recyclerView!!.smoothScrollToPosition(itemPos)
			}

			override fun onChartLongPressed(me: MotionEvent) {
			}

			override fun onChartDoubleTapped(me: MotionEvent) {
			}

			override fun onChartSingleTapped(me: MotionEvent) {
			}

			override fun onChartFling(me1: MotionEvent, me2: MotionEvent, velocityX: Float, velocityY: Float) {
			}

			override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {
			}

			override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {
			}
		})
	}

	companion object
}
