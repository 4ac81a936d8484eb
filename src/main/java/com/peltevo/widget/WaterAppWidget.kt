/*
 * Widget provider that redraws every placed instance when the clock, date or time zone changes,
 * and handles an add-water broadcast. Both the drawing and the water update go through
 * WaterWidgetUpdater. This class only chooses which widget ids to refresh and checks that a user
 * is signed in.
 */
package com.peltevo.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.peltevo.joiisports.activity.BeforeMainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import session.UserSession

class WaterAppWidget : AppWidgetProvider() {

  override fun onReceive(context: Context, intent: Intent) {
    super.onReceive(context, intent)

    val action = intent.action
    when (action) {
      // 时间变化：仅刷新小部件
      Intent.ACTION_TIME_CHANGED,
      Intent.ACTION_TIMEZONE_CHANGED,
      Intent.ACTION_DATE_CHANGED -> {
        val manager = AppWidgetManager.getInstance(context)
        // The time broadcasts carry no widget ids, so the code asks the manager for every id bound
        // to this provider.
        val widgetIds = manager.getAppWidgetIds(ComponentName(context, WaterAppWidget::class.java))
        widgetIds.forEach { id ->
          WaterWidgetUpdater.updateWidget(context, manager!!, id)
        }
      }

      // 增加喝水量
      "com.peltevo.joiisports.widget.ACTION_ADD_WATER" -> {
        // 若未登录，打开应用引导登录
        val userSession = UserSession()
        if (userSession.getUserId() == null) {
          val launch = Intent(context, BeforeMainActivity::class.java)
          // NEW_TASK lets an activity start from a receiver context, and CLEAR_TASK drops any
          // existing task first.
          launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
          context.startActivity(launch)
          return
        }
        val add = intent.getIntExtra("extra_add_amount", 0)
        // A missing extra yields 0, so only a positive amount leads to an update.
        if (add > 0) {
          // addWater runs on an IO coroutine, off the main thread.
          CoroutineScope(Dispatchers.IO).launch {
            WaterWidgetUpdater.addWater(context, add)
          }
        }
      }
    }
  }

  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
    val provider = ComponentName(context, WaterAppWidget::class.java)
    appWidgetIds.forEach { id ->
      val info = appWidgetManager.getAppWidgetInfo(id)
      // Only ids whose provider is this class are redrawn. An id with null info is skipped.
      if (info?.provider == provider) {
        WaterWidgetUpdater.updateWidget(context, appWidgetManager, id)
      }
    }
  }
}
