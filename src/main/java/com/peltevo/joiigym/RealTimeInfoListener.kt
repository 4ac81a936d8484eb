/*
 * Satisfies the server real-time info callback, but ignores both the result and errors.
 */
package com.peltevo.joiigym

import com.peltevo.gymsystem.listener.RealTimeInfoFromServerListener
import com.peltevo.gymsystem.pojo.RealTimeInfo

class RealTimeInfoListener : RealTimeInfoFromServerListener {
    override fun onGetRealTimeInfoFromServer(realTimeInfo: RealTimeInfo) {
    }

    override fun onErrorOccur() {
    }
}
