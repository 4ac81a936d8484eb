/*
 * Downloads the user's Tanita body-composition records in the background (PhysicalInfoUploadWorkManager
 * enqueues it): TanitaViewModel fetches them and stores them, as AccuniqDataDownloadWorker does for Accuniq.
 */
package com.peltevo.workmanager.body_dashboard

import android.content.Context
import androidx.work.WorkerParameters
import com.peltevo.joiisports.data.tanita.api.TanitaApi
import com.peltevo.joiisports.data.tanita.database.TanitaDatabase
import com.peltevo.joiisports.data.tanita.datasource.TanitaDataSource
import com.peltevo.joiisports.data.tanita.repository.TanitaRepository
import com.peltevo.joiisports.data.tanita.viewmodel.TanitaViewModel

class TanitaDataDownloadWorker(context: Context, params: WorkerParameters) : BaseUploadWorker(context, params) {

    override fun mainActionInDoWork(): Result {
        val dao = TanitaDatabase.getInstance(applicationContext).tanitaDao()
        TanitaViewModel(TanitaRepository(TanitaDataSource(TanitaApi(), dao))).getRawData()
        return Result.success()
    }
}
