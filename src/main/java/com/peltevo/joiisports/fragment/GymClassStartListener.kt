/*
 * Hears a gym class's real-time info from the server: the first report means the class has begun,
 * so the exercise screen starts its exercise with it.
 */
package com.peltevo.joiisports.fragment

import com.peltevo.gymsystem.listener.RealTimeInfoFromServerListener
import com.peltevo.gymsystem.pojo.RealTimeInfo

class GymClassStartListener(private val fragment: StartExerciseFragment) : RealTimeInfoFromServerListener {
    private var started = false

    override fun onGetRealTimeInfoFromServer(realTimeInfo: RealTimeInfo) {
        if (started) return
        started = true
        fragment.requireActivity().runOnUiThread { fragment.onGymClassStarted() }
    }

    override fun onErrorOccur() {}
}
