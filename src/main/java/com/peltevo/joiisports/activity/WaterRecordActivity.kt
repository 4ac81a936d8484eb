/*
 * Shows one day's water-intake records for the signed-in user, with a running total, and lets the
 * user add, delete and change the viewed day. onCreate checks the session, builds the view model,
 * binds the views and then subscribes to the view model's LiveData. Those subscriptions rebuild
 * the list adapter and the total label on each emission. The shared calendar holds the selected
 * day: the date picker changes it, and the add dialog reads it; after each add or delete an upload
 * worker is started.
 */
package com.peltevo.joiisports.activity

import adapter.WaterRecordAdapter
import presenter.ActivityBinding
import dialog.WaterAmountDialog
import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.peltevo.joiisports.R
import com.peltevo.joiisports.data.Users.database.UserWaterDatabase
import com.peltevo.joiisports.data.Users.datasource.UserWaterDaoProviderImpl
import com.peltevo.joiisports.data.Users.datasource.UserWaterLocalDataSource
import com.peltevo.joiisports.data.Users.datasource.UserWaterRemoteDataSource
import com.peltevo.joiisports.pojo.WaterRecord
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.viewmodel.UserWaterViewModel
import com.peltevo.joiisports5.activity.base.BaseAppCompatActivity
import com.peltevo.workmanager.WaterInfoUploadWorker
import session.UserSession
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import repository.UserWaterRepository
import helper.ToastHelper

class WaterRecordActivity : BaseAppCompatActivity<ActivityBinding>() {
    companion object

    // 視圖元件
    private lateinit var titleTextView: TextView
    private lateinit var totalWaterTextView: TextView
    private lateinit var listEmptyTextView: TextView
    private lateinit var waterRecordListView: ListView
    private lateinit var timeButton: TextView


    /**
     * Last total received from the view model; it is passed to the add dialog as its starting
     * figure.
     */
    private var todayTotal = 0
    private var viewModel: UserWaterViewModel? = null
    /**
     * Replaced with a copy on every records emission, so the adapter's positions line up with this
     * list when a delete comes in.
     */
    private var records: ArrayList<WaterRecord> = ArrayList()

    // Date and Time
    private val calendar: Calendar = Calendar.getInstance()
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

    /**
     * The order matters: the views are lateinit, and observeData's callbacks write to them, so
     * initViews3 must run before observeData subscribes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_water_record)
        // With no user, the task is cleared and replaced by BeforeMainActivity, and the method
        // returns before any view or view model is set up.
        if (UserSession().getUserId() == null) {
            val intent = Intent(this, BeforeMainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
            finish()
            return
        }
        initViewModel()

        initViews3()
        observeData()
    }

    override fun initViews() {
        // Handled in onCreate
    }

    private fun initViews3() {
        titleTextView = requireViewById<TextView>(R.id.title_bar_center_text)
        totalWaterTextView = requireViewById<TextView>(R.id.total_water_text_view)
        listEmptyTextView = requireViewById<TextView>(R.id.water_list_empty_text_view)
        waterRecordListView = requireViewById<ListView>(R.id.water_record_list)
        timeButton = requireViewById<TextView>(R.id.time_button)

        // The ListView shows this text view instead of rows whenever the adapter has no items.
        waterRecordListView.setEmptyView(listEmptyTextView)

        // Title bar back button
        val backBtn = requireViewById<ImageView>(R.id.title_bar_left_img)
        backBtn.setVisibility(View.VISIBLE)
        backBtn.setOnClickListener { view ->
            finish()
        }

        // Title bar add button
        val addBtn = requireViewById<ImageView>(R.id.title_bar_right_img)
        addBtn.setVisibility(View.VISIBLE)
        addBtn.setOnClickListener { view ->
            // Ignore rapid repeated clicks
            if (ToastHelper.isFastClick()) {
                return@setOnClickListener
            }
            showAddDialog()
        }

        titleTextView.setText(getString(R.string.today_water_record))
        // Shows the selected day in yyyy/MM/dd form; showDatePicker updates it the same way.
        timeButton.setText(dateFormat.format(calendar.time))
        timeButton.setOnClickListener { view ->
            showDatePicker()
        }
    }

    private fun initViewModel() {
        viewModel = UserWaterViewModel(
            repository = UserWaterRepository(
                localDataSource = UserWaterLocalDataSource(
                    daoProvider = UserWaterDaoProviderImpl(
                        userWaterDao = UserWaterDatabase.getInstance(CrashApplication.instance)!!.userWaterDao()
                    )
                ),
                remoteDataSource = UserWaterRemoteDataSource()
            ),
            appContext = applicationContext
        )
    }

    private fun observeData() {
        // Load today's data
        viewModel?.todayRecords?.observe(this, Observer { todayRecords ->
            records = ArrayList(todayRecords)
            setupAdapter()
        })

        viewModel?.todayTotal?.observe(this, Observer { todayTotalData ->
            todayTotal = todayTotalData!!
            totalWaterTextView.setText(todayTotal.toString())
        })

        viewModel?.loadTodayData()
    }

    private fun showAddDialog() {
        val aboutDialog = WaterAmountDialog(this)

        // Create new calendar for the selected date
        val selectedCalendar = Calendar.getInstance()
        selectedCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
        selectedCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH))
        selectedCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH))

        aboutDialog.show(selectedCalendar.getTime(), todayTotal) { newRecord ->
            // Save the new record
            viewModel?.addWaterRecord(newRecord.amount, newRecord.timestamp.time)

            Toast.makeText(this, getString(R.string.upload_water_record_success, newRecord.amount), Toast.LENGTH_SHORT).show()

            // Adding passes false to the upload worker, while deleting passes true.
            WaterInfoUploadWorker.startWaterInfoUploadWorker(this@WaterRecordActivity, false)
        }
    }

    private fun showDatePicker() {
        val datePickerDialog = DatePickerDialog(
            this,
            OnDateSetListener { view, year, month, day ->
                calendar.set(year, month, day)
                timeButton.setText(dateFormat.format(calendar.time))

                // Convert Year, Month, Day to Date and request data
                val dateMillis = UserWaterViewModel.getDailyDateTimestamp(calendar.getTimeInMillis())
                viewModel?.loadDataByDate(dateMillis)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )


        // Block the future
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis())
        datePickerDialog.show()
    }

    /**
     * A new adapter is built on every records emission rather than reusing and notifying the old
     * one.
     */
    private fun setupAdapter() {
        val adapter = WaterRecordAdapter(this, records, object : WaterRecordAdapter.OnRecordDeleteListener {
            override fun onDelete(position: Int) {
                // Deletion goes ahead only when the login type is 2; for any other type the user
                // gets a toast and nothing is removed.
                if (AppUtils.getLoginType(this@WaterRecordActivity) != 2) {
                    Toast.makeText(this@WaterRecordActivity, getString(R.string.local_not_none_delete), Toast.LENGTH_SHORT).show()
                    return
                }
                val recordToDelete = records[position]
                // The record is identified by its day-level timestamp plus its timeKey.
                val todayTimestamp: Long = UserWaterViewModel.getDailyDateTimestamp(recordToDelete.timestamp.time)
                viewModel?.deleteWaterRecord(todayTimestamp, recordToDelete.timeKey)

                Toast.makeText(this@WaterRecordActivity, getString(R.string.delete_water_record_success), Toast.LENGTH_SHORT).show()

                WaterInfoUploadWorker.startWaterInfoUploadWorker(this@WaterRecordActivity, true)
            }
        })

        waterRecordListView.setAdapter(adapter)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Returns no presenter, so the base class gets null for this screen.
     */
    override fun getPresenter(): ActivityBinding? {
        return null
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        // Empty implementation
    }
}
