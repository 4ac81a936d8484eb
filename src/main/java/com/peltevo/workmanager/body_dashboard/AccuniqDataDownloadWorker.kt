/*
 * Downloads the user's Accuniq body-composition records in the background (PhysicalInfoUploadWorkManager
 * enqueues it): AccuniqViewModel fetches them and stores each one, then posts true to callback.
 */
package com.peltevo.workmanager.body_dashboard

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.work.WorkerParameters
import com.peltevo.joiisports.data.accuniq.api.AccuniqApi
import com.peltevo.joiisports.data.accuniq.database.AccuniqDatabase
import com.peltevo.joiisports.data.accuniq.datasource.AccuniqDataSource
import com.peltevo.joiisports.data.accuniq.repository.AccuniqRepository
import com.peltevo.joiisports.data.accuniq.viewmodel.AccuniqViewModel

class AccuniqDataDownloadWorker(context: Context, params: WorkerParameters) : BaseUploadWorker(context, params) {

    override fun mainActionInDoWork(): Result {
        val dao = AccuniqDatabase.getInstance(applicationContext).accuniqDao()
        AccuniqViewModel(AccuniqRepository(AccuniqDataSource(AccuniqApi(), dao))).downloadDataList()
        return Result.success()
    }

    companion object {
        /** Shared by every run: true after records were stored. */
        @JvmStatic
        val callback = MutableLiveData<Any>()
    }
}
