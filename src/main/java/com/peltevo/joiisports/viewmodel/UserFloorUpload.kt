/*
 * Pushes locally stored floor records through the repository and listens for the save result. On
 * success it stamps each record and writes the batch back locally, and on error it only logs.
 */
package com.peltevo.joiisports.viewmodel

import android.util.Log

import com.peltevo.joiisports.data.Users.model.UserFloor

import kotlin.jvm.internal.Ref

import status.ResourceStatus

private fun unUploadedFloors(
    model: UserFloorViewModel
): List<UserFloor> {
    return model.repository.getUnUploadAll()
}

private fun uploadLocalData(
    model: UserFloorViewModel,
    localDataList: Ref.ObjectRef<ArrayList<UserFloor>>
) {
    Log.d(model.TAG, "upload localDataList:" + localDataList.element)
    // The listener is attached with observeForever, so it runs for every status the save emits.
    model.repository.save(localDataList.element)
        .observeForever { result ->
            Log.d(model.TAG, "save response :" + result)

            // Only SUCCESS and ERROR are handled, and any other status is ignored.
            when (result.status) {
                ResourceStatus.SUCCESS -> {
                    // Each item gets its own currentTimeMillis call, so items in one batch may
                    // carry slightly different times.
                    localDataList.element.forEach { it.updateTimeStamp = System.currentTimeMillis() }
                    model.repository.saveOrUpdate(localDataList.element)
                }

                ResourceStatus.ERROR -> {
                    Log.d(
                        model.TAG,
                        "result status:" + result.status + " apiName:" + result.apiName +
                                " errorCode:" + result.data?.errorCode +
                                " message:" + result.message +
                                " dataString:" + result.data?.dataString
                    )
                }

                else -> {
                }
            }
        }
}
