/*
 * Loads the online doctor list: a fresh OnlineDoctorApi2 is configured, dispatched with a callback
 * keyed by its name, and returned paired with that name.
 */
package com.peltevo.joiisports.viewmodel

import com.peltevo.joiisports.retrofit.api.OnlineDoctorApi2

class OnlineDoctorViewModel : BaseViewModel()
{
    fun getOnlineDoctorList():ApiData
    {
        val onlineDoctorApi = OnlineDoctorApi2()

        onlineDoctorApi.loadDoctors()
        onlineDoctorApi.execute (callback(onlineDoctorApi.apiName))

        return ApiData(onlineDoctorApi.apiName, onlineDoctorApi)
    }

}
