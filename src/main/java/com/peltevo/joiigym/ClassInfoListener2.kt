/*
 * Handles the class list from the gym server by scanning for the entry whose classroom id equals
 * that of the current classroom held by the gym system manager. If that entry has a classroom
 * type, real-time info is requested with a RealTimeInfoListener. The scan stops at the first match
 * whether or not a request is made, and errors are ignored.
 */
package com.peltevo.joiigym

import ble.BleConnectionManager
import com.peltevo.gymsystem.listener.ClassInfoListener
import com.peltevo.gymsystem.pojo.GymClassInfo

class ClassInfoListener2 : ClassInfoListener {
    override fun onGetClassInfo(classInfoList: ArrayList<*>) {
        val it = classInfoList.iterator()
        while (true) {
            if (it.hasNext()) {
                // The cast throws ClassCastException if the list holds anything other than
                // GymClassInfo.
                val next = it.next() as GymClassInfo
                // Only the class of the current classroom is considered
                if (next.classroomId.toInt() == BleConnectionManager.getInstance()
                        .getGymSystemManager().getCurrentClassroom().classroomId.toInt()
                ) {
                    if (next.classroomType != null) {
                        BleConnectionManager.getInstance().getGymSystemManager()
                            .getRealTimeInfoFromServer(RealTimeInfoListener())
                    }
                    break
                }
            } else {
                break
            }
        }
    }

    override fun onErrorOccur() {
    }
}
