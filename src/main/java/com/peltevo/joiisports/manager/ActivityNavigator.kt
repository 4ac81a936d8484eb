/*
 * Holds the application context for the screens that navigate from outside an activity (a
 * notification, a forced logout): init runs once in CrashApplication.onCreate.
 * An instance is a screen's location side (CheckInActivity's GPS navigator): LocationUpdatesService
 * hands it each fix (onLocationUpdated) and tells it when fixes stop (onLocationStale); while
 * listening, it passes them on to the screen's GpsListener as GpsData.
 */
package com.peltevo.joiisports.manager

import com.peltevo.joiisports.pojo.exercise.ExerciseDataPerUnit
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.location.LocationProvider
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.peltevo.joiisports.fragment.RunningNavigator
import com.peltevo.joiisports.pojo.exercise.GpsData
import listener.DeviceDataListener
import listener.GpsListener

class ActivityNavigator {
    companion object {
        @Volatile
        private var appContext: Context? = null

        @JvmStatic
        fun init(context: Context) {
            appContext = context.applicationContext
        }

        // the track map's camera without a track, and the markers of an event's points
        /** Where a map with no track to show is centred (Taipei). */
        @JvmField
        val DEFAULT_LOCATION = com.google.android.gms.maps.model.LatLng(25.0330, 121.5654)

        /** A point's info text: its kind (1 start, 2 check point, 3 finish), name and description; passed adds a mark. */
        @JvmStatic
        fun buildPointSnippet(context: Context, kind: Int, name: String?, description: String?, passed: Boolean): String {
            val label = context.getString(when (kind) {
                1 -> com.peltevo.joiisports.R.string.lblStart
                3 -> com.peltevo.joiisports.R.string.lblFinish
                else -> com.peltevo.joiisports.R.string.trip_check_point
            })
            return listOfNotNull(label + (if (passed) " ✓" else ""), name, description).joinToString("\n")
        }

        @JvmStatic
        fun createEventMarker(position: com.google.android.gms.maps.model.LatLng, iconRes: Int, title: String?, snippet: String): com.google.android.gms.maps.model.MarkerOptions =
            com.google.android.gms.maps.model.MarkerOptions().position(position)
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(iconRes))
                .title(title).snippet(snippet)
    }

    private var activity: Activity? = null
    private var deviceDataListener: DeviceDataListener? = null
    private var gpsListener: GpsListener? = null

    private var savedState: Bundle? = null

    constructor(activity: Activity, savedState: Bundle?) {
        this.activity = activity
        this.savedState = savedState
    }

    // the exercise screen's side (StartExerciseFragment's exerciseManager)
    private var heartRateListener: callback.HeartRateListener? = null
    private var inForeground = true

    /** After the location settings: whether the session can go on now, with GPS switched on. */
    fun hasPendingNavigation(): Boolean = isGpsEnabled

    /** Listens from now on: fixes go to gpsListener, heart rates to heartRateListener. */
    fun bindListeners(mode: Int, heartRateListener: callback.HeartRateListener, gpsListener: GpsListener) {
        this.heartRateListener = heartRateListener
        this.gpsListener = gpsListener
    }

    /** Brings the session's screen to the front. */
    fun openActivity(target: Class<*>) {
        val from = activity ?: return
        from.startActivity(android.content.Intent(from, target).addFlags(android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
    }

    /**
     * The exercise screen's pause (a user's or the auto-pause's), kept in step with its own; a
     * pause and a resume each end the run of fixes, so the way covered while paused counts for no
     * distance.
     */
    var paused = false
        set(value) {
            field = value
            previousFix = null
        }

    /** The last fix passed on, and the time of the first fix of this run of fixes. */
    private var previousFix: Location? = null
    private var firstFixTime = 0L

    /** The fixes passed on so far, one TrackPoint each, and the panel's map that shows them. */
    private val trackPoints = ArrayList<com.peltevo.joiisports.serviceMediator.TrackPoint>()
    private var trackView: com.peltevo.joiisports.views.MapTrackView? = null

    /**
     * The panel an outdoor workout shows under its figures, for the running exercise type: a
     * route map (views.MapTrackView) of the fixes passed on, which gains a point with each fix.
     */
    fun createView(inflater: android.view.LayoutInflater, type: Int, parent: android.view.ViewGroup?): android.view.View =
        com.peltevo.joiisports.views.MapTrackView(inflater.context, savedState, com.peltevo.joiisports.util.BroadcastNotifier(inflater.context).toPx(240f),
            com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL, trackPoints, null, null, null).also { trackView = it }

    fun pauseTracking() {
        inForeground = false
        trackView?.pauseMap()
    }

    fun resumeTracking() {
        inForeground = true
        trackView?.resumeMap()
    }

    /** Stops listening and lets go of the screen. */
    fun unbindAll() {
        stopLocationListening()
        heartRateListener = null
        activity = null
        trackView?.destroyMap()
        trackView = null
    }

    /** Whether the GPS provider is switched on in the system's location settings. */
    val isGpsEnabled: Boolean
        get() {
            val manager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }

    /** Passes the fixes that arrive from now on to gpsListener; mode is the caller's listening mode. */
    fun startLocationListening(mode: Int, deviceDataListener: DeviceDataListener, gpsListener: GpsListener) {
        this.deviceDataListener = deviceDataListener
        this.gpsListener = gpsListener
    }

    fun stopLocationListening() {
        deviceDataListener = null
        gpsListener = null
    }

    /** A fix from LocationUpdatesService, as GpsData to the listener (when one listens). */
    fun onLocationUpdated(location: Location, isAlarmUpdate: Boolean) {
        val listener = gpsListener ?: return
        val gpsData = GpsData()
        gpsData.setCurrentLatitude(location.latitude)
        gpsData.setCurrentLongitude(location.longitude)
        gpsData.setCurrentAltitude(location.altitude)
        gpsData.setLocatoinAccuracy(location.accuracy)
        gpsData.setCurrentSpeedInMPerSecFromDevice(location.speed)
        // the way from the previous fix, the speed that it gives, and the time since the first fix (0 for it)
        val previous = previousFix
        if (previous == null) firstFixTime = location.time
        else {
            gpsData.setCurrentDistanceInM(previous.distanceTo(location))
            val seconds = (location.time - previous.time) / 1000f
            if (seconds > 0) gpsData.setCurrentSpeedInMPerSecByCal(gpsData.currentDistanceInM / seconds)
        }
        gpsData.setElapsedTimeInMilliSec(location.time - firstFixTime)
        previousFix = location
        val point = com.peltevo.joiisports.serviceMediator.TrackPoint()
        point.latitude = location.latitude
        point.longitude = location.longitude
        trackPoints.add(point)
        trackView?.setTrackData(trackPoints, point, null, com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL)
        val owner = activity as? LifecycleOwner
        val resumed = owner != null && owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        val running = activity?.let { RunningNavigator.isRunning(it) } ?: false
        listener.onGpsDataUpdated(gpsData, resumed, running, isAlarmUpdate)
    }

    /** No fix for a while: the listener hears that GPS is temporarily unavailable. */
    fun onLocationStale() {
        gpsListener?.onStatusChanged(LocationManager.GPS_PROVIDER, LocationProvider.TEMPORARILY_UNAVAILABLE, Bundle())
    }

    // the running exercise as the navigator keeps it for the screens after it
    /** True while the exercise is the heart-rate recovery measurement. */
    var recoveryMode = false

    /** The latest heart rate (bpm, 0 when the signal is lost). */
    var currentHeartRate = 0
        private set

    /** The exercise's finished kilometres, in order. */
    var finishedUnits: List<ExerciseDataPerUnit> = emptyList()
        private set

    fun setHeartRate(heartRate: Int) {
        currentHeartRate = heartRate
    }

    fun setExerciseUnits(units: List<ExerciseDataPerUnit>) {
        finishedUnits = ArrayList(units)
    }

    /**
     * One finished stage: where it ends (km), its length (m) and time (ms), and its heart-rate
     * extremes; the average speed is worked out in km/h (0 for a stage of no time).
     */
    fun createUnit(positionKm: Float, distanceM: Int, timeMs: Long, maxHeartRate: Int, minHeartRate: Int): ExerciseDataPerUnit {
        val unit = ExerciseDataPerUnit()
        unit.currentPositionInKm = positionKm
        unit.stageDistanceInM = distanceM.toLong()
        unit.stageSpentTimeInSec = timeMs / 1000
        unit.stageAverageSpeedInKmPerHr = if (timeMs > 0) distanceM / 1000f / (timeMs / 3_600_000f) else 0f
        unit.stageMaxHeartrate = maxHeartRate
        unit.stageMinHeartrate = minHeartRate
        return unit
    }

    /** The bike has stood idle: fixes are no longer passed on. */
    fun onIdleTimeout() {
        stopLocationListening()
    }

    /** Forgets the exercise kept here: its units, heart rate and recovery mode. */
    fun resetNavigation() {
        finishedUnits = emptyList()
        currentHeartRate = 0
        recoveryMode = false
    }
}
