/*
 * Builds StepSessionViewModel over the Health Connect manager the step detail screen made.
 */
package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.peltevo.healthconnect.data.HealthConnectManager
import com.peltevo.healthconnect.viewmodel.StepSessionViewModel

/**
 * Creates a StepSessionViewModel holding the given manager when the requested class is
 * StepSessionViewModel or one of its supertypes, so the cast to T is unchecked. Any other
 * requested class throws IllegalArgumentException naming that class.
 */
class StepSessionViewModelFactory(private val healthConnectManager: HealthConnectManager) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(StepSessionViewModel::class.java)) {
            return StepSessionViewModel(healthConnectManager) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
