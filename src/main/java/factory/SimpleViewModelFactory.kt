/*
 * Builds the Health Connect view models, each of which takes the HealthConnectManager alone.
 */
package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.peltevo.healthconnect.data.HealthConnectManager

class SimpleViewModelFactory(
    private val healthConnectManager: HealthConnectManager,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(HealthConnectManager::class.java).newInstance(healthConnectManager)
}
