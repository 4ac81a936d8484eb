/*
 * Stores UserHRA records locally through an HraRepository and sends them to the remote side.
 * uploadAll loads the stored records on an IO coroutine and passes each one to the companion's
 * uploadHra, which starts its own IO coroutine per record. A successful response sets upload to 1
 * and saves the record back locally. startUploadWorker instead schedules HRAWorker as unique
 * background work that runs only with a network connection.
 */
package com.peltevo.joiisports.bodydashboard.hra.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import hra.HraRepository

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.peltevo.joiisports.bodydashboard.hra.entity.UserHRA
import com.peltevo.joiisports.retrofit.util.Resource
import com.peltevo.workmanager.HRAWorker

class UserHRAViewModel : ViewModel() {

    private val tag = UserHRAViewModel::class.java.simpleName


    companion object {

        @JvmStatic
        fun uploadHra(userHRAViewModel: UserHRAViewModel, record: UserHRA, repository: HraRepository) {
            // The companion can reach the private launchUpload because it is declared inside the
            // class.
            userHRAViewModel.launchUpload(record, repository)
        }

        @JvmStatic
        private fun onWorkStateChanged(workInfo: WorkInfo?) {
            if (workInfo != null) {
                // the state is read but not acted on
                workInfo.state
            }
        }
    }

    fun clearAll(repository: HraRepository) {
        repository.clearLocal()
    }

    fun saveHra(repository: HraRepository, data: UserHRA) {
        repository.saveLocal(data)
    }

    fun saveHraAsync(repository: HraRepository, data: UserHRA): MutableLiveData<Resource<UserHRA>> {
        return repository.saveLocalAsync(data)
    }


    /**
     * isForceStart picks REPLACE, which cancels any queued or running work under the same unique
     * name, or KEEP, which leaves that work in place and drops the new request.
     */
    fun startUploadWorker(context: Context, lifecycleOwner: LifecycleOwner?, isForceStart: Boolean) {

        val workConstraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

        val uploadWorkRequest = OneTimeWorkRequest.Builder(HRAWorker::class.java).addTag(HRAWorker::class.java.simpleName).setConstraints(workConstraints).build()

        WorkManager.getInstance(context)
                .beginUniqueWork(HRAWorker::class.java.simpleName, if (isForceStart) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP, uploadWorkRequest)
                .enqueue()

        // State changes are observed only when a lifecycle owner is given, and only while that
        // owner's lifecycle is active.
        lifecycleOwner?.let {
            WorkManager.getInstance(context)
                    .getWorkInfoByIdLiveData(uploadWorkRequest.id)
                    .observe(lifecycleOwner, Observer(Companion::onWorkStateChanged))
        }
    }

    fun uploadAll(repository: HraRepository) {

        CoroutineScope(Dispatchers.IO).launch {

            val deferred = async { repository.loadLocal() }

            // A null result from loadLocal skips the loop. Each record gets its own coroutine, so
            // uploads run concurrently and finish in no fixed order.
            deferred.await()?.forEach { triple ->
                uploadHra(this@UserHRAViewModel, triple, repository)
            }
        }
    }

    private fun launchUpload(record: UserHRA, repository: HraRepository) {

        // This scope is not tied to the ViewModel, so an upload keeps running after the ViewModel
        // is cleared.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = repository.uploadRemote(record)

                // A failed or thrown upload leaves the stored record unchanged.
                if (response.isSuccess) {
                    // mark as uploaded
                    record.isUpload = 1
                    saveHra(repository, record)
                }
            } catch (e: Exception) {
                // upload failures are ignored
            }
        }
    }
}
