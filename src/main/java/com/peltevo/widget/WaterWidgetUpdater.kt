/*
 * Draws the water widget (today's intake and an add button) and records the water its button adds.
 * The intake is kept as WaterRecordActivity keeps it: one UserWater row a day, under the day's local
 * midnight, with the adds in detail by "HH:mm:ss" and their sum in amount; a row changed here has
 * no updateTimeStamp, so the upload worker, started at once, sends it.
 */
package com.peltevo.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.BeforeMainActivity
import com.peltevo.joiisports.data.Users.database.UserWaterDatabase
import com.peltevo.joiisports.data.Users.model.UserWater
import com.peltevo.workmanager.WaterInfoUploadWorker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object WaterWidgetUpdater {
    const val ACTION_ADD_WATER = "com.peltevo.joiisports.widget.ACTION_ADD_WATER"
    const val EXTRA_ADD_AMOUNT = "extra_add_amount"

    /** What one tap on the widget's button adds, in ml. */
    const val CUP_AMOUNT = 250

    fun updateWidget(context: Context, manager: AppWidgetManager, widgetId: Int) {
        val views = RemoteViews(context.packageName, R.layout.widget_water)
        views.setTextViewText(R.id.widget_water_amount, context.getString(R.string.widget_water_amount, todayAmount(context)))
        val add = Intent(context, WaterAppWidget::class.java).setAction(ACTION_ADD_WATER).putExtra(EXTRA_ADD_AMOUNT, CUP_AMOUNT)
        views.setOnClickPendingIntent(R.id.widget_water_add,
            PendingIntent.getBroadcast(context, widgetId, add, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        val open = Intent(context, BeforeMainActivity::class.java)
        views.setOnClickPendingIntent(R.id.widget_water_amount,
            PendingIntent.getActivity(context, widgetId, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        manager.updateAppWidget(widgetId, views)
    }

    /** Adds the amount to today's intake at this second, has it uploaded, then redraws every widget. */
    fun addWater(context: Context, amount: Int) {
        val dao = UserWaterDatabase.getInstance(context)!!.userWaterDao()
        val now = System.currentTimeMillis()
        val day = dayOf(now)
        val detail = HashMap<String, Int>()
        dao.getByDailyDate(day)?.detail?.let {
            detail.putAll(Gson().fromJson<HashMap<String, Int>>(it, object : TypeToken<HashMap<String, Int>>() {}.type))
        }
        val second = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(now)
        detail[second] = (detail[second] ?: 0) + amount
        dao.saveOrUpdate(UserWater(day, detail.values.sum(), Gson().toJson(detail.toSortedMap()), null))
        // Sent up as the water screen sends what it records.
        WaterInfoUploadWorker.startWaterInfoUploadWorker(context, false)
        val manager = AppWidgetManager.getInstance(context)
        manager.getAppWidgetIds(ComponentName(context, WaterAppWidget::class.java)).forEach {
            updateWidget(context, manager, it)
        }
    }

    /** Today's intake in ml, 0 when none is recorded. */
    fun todayAmount(context: Context): Int =
        UserWaterDatabase.getInstance(context)!!.userWaterDao().getByDailyDate(dayOf(System.currentTimeMillis()))?.amount ?: 0

    private fun dayOf(time: Long): Long = Calendar.getInstance().apply {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
