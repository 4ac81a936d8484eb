/*
 * Sends the food diary's records that are kept here to the server, in the background (FoodWorker).
 */
package com.peltevo.joiisports.manager

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.peltevo.workmanager.FoodWorker

class FoodManager private constructor() {
    fun syncFoodRecords(context: Context) {
        WorkManager.getInstance(context).enqueueUniqueWork(
            "FoodWorker", ExistingWorkPolicy.KEEP, OneTimeWorkRequest.Builder(FoodWorker::class.java).build())
    }

    companion object {
        private val instance = FoodManager()

        @JvmStatic
        fun getInstance(): FoodManager = instance
    }
}
