/*
 * Deletes one device's logged rows from every table over a range given in epoch seconds. It is the
 * second stage of deleteDeviceData, after the count. The address and bounds are fixed at
 * construction. submitDeleteTask and invoke both schedule deleteAllDataNow on the background
 * executor and return a future that completes with null once every delete has run, or fails with
 * the first exception.
 */
package com.garmin.health.database

import com.garmin.health.BackgroundExecutors
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Callable

/** Deletes the logged data of one device within a time range. */
internal class DeleteDataFunction(
    private val address: String,
    private val startTime: Long,
    private val endTime: Long
) : Function1<Unit, ListenableFuture<Void?>> {

    /**
     * Tables kept in milliseconds (bbi, accelerometer, gyroscope, ppg, ecg) get the bounds times
     * 1000, so 60 seconds becomes 60000. The others take seconds. No transaction wraps these calls
     * here: if one throws, the tables already cleared stay cleared and the later ones are left
     * untouched.
     */
    private fun deleteAllDataNow(startTime: Long, endTime: Long, address: String) {
        val database = GHLoggingDatabaseManager.requireInstance().loggingDatabase
        database.heartRateDao.deleteRecords(address, startTime, endTime)
        database.bbiDao.deleteRecords(address, startTime * 1000, endTime * 1000) // convert from sec.
        database.zeroCrossingDao.deleteRecords(address, startTime, endTime)
        database.stepDao.deleteRecords(address, startTime, endTime)
        database.pulseOxDao.deleteRecords(address, startTime, endTime)
        database.stressDao.deleteRecords(address, startTime, endTime)
        database.respirationDao.deleteRecords(address, startTime, endTime)
        database.accelerometerDao.deleteRecords(address, startTime * 1000, endTime * 1000)
        database.gyroscopeDao.deleteRecords(address, startTime * 1000, endTime * 1000)
        database.ppgDao.deleteRecords(address, startTime * 1000, endTime * 1000)
        database.ecgDao.deleteRecords(address, startTime * 1000, endTime * 1000)
        database.actigraphyDao.deleteRecords(address, startTime, endTime)
        database.enhancedBbiDao.deleteRecords(address, startTime, endTime)
        database.skinTemperatureDao.deleteRecords(address, startTime, endTime)
        database.wristEventsDao.deleteRecords(address, startTime, endTime)
    }

    /**
     * deleteSignal is ignored. It only lets this method follow the count future's Unit result in
     * the chain.
     */
    fun submitDeleteTask(deleteSignal: Unit): ListenableFuture<Void?> {
        return BackgroundExecutors.getExecutor().submit(
            Callable<Void?> {
                deleteAllDataNow(startTime, endTime, address)
                null
            })
    }

    /**
     * Lets the object serve as a plain (Unit) -> future function, with the same behaviour as
     * submitDeleteTask.
     */
    override fun invoke(p1: Unit): ListenableFuture<Void?> {
        return submitDeleteTask(p1)
    }
}
