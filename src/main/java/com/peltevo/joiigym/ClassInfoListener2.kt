/*
 * Handles the class list from the gym server by scanning for the entry whose classroom id equals
 * that of the current classroom (the seat login the gym system manager's client keeps). If that entry has a classroom
 * type, real-time info is requested with a RealTimeInfoListener. The scan stops at the first match
 * whether or not a request is made, and errors are ignored.
 */
package com.peltevo.joiigym

import com.peltevo.gymsystem.listener.ClassInfoListener
import com.peltevo.gymsystem.pojo.GymClassInfo
import hardware.GymSystemManager

class ClassInfoListener2 : ClassInfoListener {
    override fun onGetClassInfo(classInfoList: ArrayList<GymClassInfo>) {
        val client = GymSystemManager.getInstance().getGymClient() ?: return
        val it = classInfoList.iterator()
        while (true) {
            if (it.hasNext()) {
                // The cast throws ClassCastException if the list holds anything other than
                // GymClassInfo.
                val next = it.next() as GymClassInfo
                // Only the class of the current classroom is considered
                if (next.classroomId.toInt() == client.loginInfo.classroomId.toInt()) {
                    if (next.classroomType != null) {
                        client.registerClassListener(RealTimeInfoListener())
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
