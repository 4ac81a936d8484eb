/*
 * Shares one LiveData value of any type between screens of a health report.
 */
package com.peltevo.joiihealth.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SharedHealthReportViewModel : ViewModel() {
    /**
     * Only the view model can replace this holder.
     */
    var sharedData = MutableLiveData<Any>()
        private set
}
