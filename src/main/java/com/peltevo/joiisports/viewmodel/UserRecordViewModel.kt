/*
 * Starts user record requests for heart life and exercise result data; neither method returns an
 * ApiData, so results reach the caller only through the BaseViewModel callback keyed by apiName.
 */
package com.peltevo.joiisports.viewmodel

import com.peltevo.joiisports.retrofit.api.UserRecordRequest

class UserRecordViewModel : BaseViewModel() {
    /*
    fetch heart life data of this user
     */
    fun GetHeartLife() {
        val request = UserRecordRequest()
        request.setHeartLife()
        request.execute(callback(request.apiName))
    }

    fun GetUserExerciseResultAnal() {
        val request = UserRecordRequest()
        request.setExerciseResultAnal()
        request.execute(callback(request.apiName))
    }
}
