/*
 * Brings one Health Connect source app's steps (Samsung Health, Google Fit, Mi Fitness, Zepp,
 * COROS) into the app: startSync reads the last week's daily steps that source wrote, keeps
 * today's count as the wearable source's daily record and reports the days it brought in on
 * progress (an empty list when there were none or the read failed).
 */
package healthsource

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.peltevo.healthconnect.data.HealthConnectManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import wearable.WearableHelper
import java.time.Instant
import java.time.ZoneId

class HealthSourceConnector {
    private var packageName = ""
    private var sourceName = ""
    private var job: Job? = null

    fun setPackageName(packageName: String) {
        this.packageName = packageName
    }

    fun setSourceName(sourceName: String) {
        this.sourceName = sourceName
    }

    fun startSync(activity: Activity, owner: LifecycleOwner, manager: HealthConnectManager, progress: MutableLiveData<List<String>>) {
        val context = activity.applicationContext
        job = CoroutineScope(Dispatchers.IO).launch {
            val dates = ArrayList<String>()
            try {
                val end = Instant.now()
                val today = end.atZone(ZoneId.systemDefault()).toLocalDate()
                // the day buckets are laid from the start of the read, so it starts at a midnight
                val start = today.minusDays(7).atStartOfDay(ZoneId.systemDefault()).toInstant()
                val appLabel = manager.healthConnectApps[packageName]?.appLabel
                for (day in manager.readAggregatedSteps(start, end)) {
                    if (appLabel != null && day.sourceName.isNotEmpty() && day.sourceName != appLabel) continue
                    val date = day.startTime.atZone(ZoneId.systemDefault()).toLocalDate().toString()
                    if (date == today.toString()) {
                        WearableHelper.updateDailyRecord(context, sourceName, day.count.toInt())
                    }
                    dates.add(date)
                }
            } catch (e: Exception) {
                // the source or Health Connect refused the read: nothing brought in
            }
            progress.postValue(dates)
        }
    }

    fun release(activity: Activity) {
        job?.cancel()
        job = null
    }

    /** Keeps what a source's setup screen answered (flag) for the source. */
    fun onSetupResult(context: Context, source: String, flag: Int) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(source, flag).apply()
    }

    companion object {
        private const val PREFS_NAME = "health_sources"

        @JvmStatic
        fun getSourceName(packageName: String): String = when (packageName) {
            "com.sec.android.app.shealth" -> "SamsungHealth"
            "com.google.android.apps.fitness" -> "GoogleFit"
            "com.xiaomi.wearable" -> "MiFitness"
            "com.huami.watch.hmwatchmanager" -> "Zepp"
            "com.yf.smart.coros.dist" -> "COROS"
            else -> packageName
        }
    }
}
