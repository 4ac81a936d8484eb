/*
 * Drives the Health Connect view models against a HealthConnectManager that wraps
 * FakeHealthConnectClient, so each test decides which permissions are granted, which change pages
 * exist and which step records come back. Work that the models start is finished by idling the
 * Robolectric main looper before the assertions read their state. The permission tests take the
 * permission sets from a model itself, so they follow whatever sets RequestPermissionViewModel
 * declares. The tests share UserPreferences through the application, and the change-token test
 * sets its token before it builds a model.
 */
package com.peltevo.healthconnect.viewmodel

import android.os.Looper
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.response.ChangesResponse
import com.peltevo.healthconnect.data.FakeHealthConnectClient
import com.peltevo.healthconnect.data.HealthConnectAppInfo
import com.peltevo.healthconnect.data.HealthConnectManager
import com.peltevo.healthconnect.data.useClient
import com.peltevo.joiisports.util.UserPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.time.ZoneOffset
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class HealthConnectViewModelsTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Each call gives a fresh manager, so no client or app list carries over between models.
     */
    private fun manager(client: FakeHealthConnectClient) =
        HealthConnectManager(context).apply { useClient(client) }

    @Test
    fun requestPermission_oneCompleteSetIsEnoughUnlessAllAreChecked() = runBlocking {
        // The permission sets come from the model itself: a first model with no grants supplies
        // readPermissions, which the second model is granted.
        val granted = RequestPermissionViewModel(manager(FakeHealthConnectClient())).readPermissions
        val model = RequestPermissionViewModel(manager(FakeHealthConnectClient(granted = granted)))

        // checkall = true needs every permission, while checkall = false accepts one complete set,
        // here readPermissions.
        model.checkPermissions(checkall = true)
        assertFalse(model.allGrantedState.value)
        model.checkPermissions(checkall = false)
        assertTrue(model.allGrantedState.value)

        // Resetting the state to false shows that launchPermissionCheck, once the main looper runs
        // its posted work, sets it back to true and reports Success.
        model.allGrantedState.value = false
        model.launchPermissionCheck()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(model.allGrantedState.value)
        assertEquals(RequestPermissionViewModel.UiState.Success, model.uiState)
    }

    @Test
    fun requestPermission_theExtraSetAloneIsNotEnough() {
        // extras holds allPermissions less readPermissions; granting only those completes no set,
        // so the check stays false.
        val extras = RequestPermissionViewModel(manager(FakeHealthConnectClient())).run { allPermissions - readPermissions }
        val model = RequestPermissionViewModel(manager(FakeHealthConnectClient(granted = extras)))

        model.launchPermissionCheck()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(model.allGrantedState.value)
    }

    @Test
    fun differentialChanges_newTokenIsSavedAndSameTokenMeansNoChanges() {
        // Page A moves the token to B, and page B hands back B itself, which the model treats as
        // nothing new.
        val pages = FakeHealthConnectClient(changePages = mapOf(
            "A" to ChangesResponse(emptyList(), "B", false, false),
            "B" to ChangesResponse(emptyList(), "B", false, false),
        ))
        val preferences = UserPreferences.getInstance(context)
        preferences.setChangesToken("A")
        val first = DifferentialChangesViewModel(manager(pages))
        first.initialize(context)
        shadowOf(Looper.getMainLooper()).idle()
        // A new token means there are changes: changesEvent fires and B replaces A in the
        // preferences.
        assertEquals(Unit, first.changesEvent.value)
        assertEquals("B", preferences.getChangesToken())

        // The second model starts from the saved B, gets B back again and fires only
        // noChangesEvent.
        val second = DifferentialChangesViewModel(manager(pages))
        second.initialize(context)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(second.changesEvent.value)
        assertEquals(Unit, second.noChangesEvent.value)
    }

    @Test
    fun stepsForDate_labelsSourcesAndDropsExcludedApp() {
        // All three records share one half-hour span on one date; the fake ignores the request, so
        // the Date passed below does not filter them.
        fun steps(packageName: String, count: Long) = StepsRecord(
            Instant.parse("2024-05-01T08:00:00Z"), ZoneOffset.UTC,
            Instant.parse("2024-05-01T08:30:00Z"), ZoneOffset.UTC, count,
            Metadata(0, packageName + count, DataOrigin(packageName), Instant.EPOCH, null, 0, null))
        val manager = manager(FakeHealthConnectClient(records = listOf(
            steps("com.walk", 1200), steps("com.fit", 800), steps("com.other", 300))))
        // Only com.walk and com.fit get labels here, yet in the result com.walk shows as Walk,
        // com.other keeps its package name, and com.fit is left out.
        manager.healthConnectApps = mapOf(
            "com.walk" to HealthConnectAppInfo("com.walk", "Walk", null),
            "com.fit" to HealthConnectAppInfo("com.fit", "Fit", null))
        val model = StepSessionViewModel(manager)

        model.loadStepsForDate(Date())
        shadowOf(Looper.getMainLooper()).idle()

        // Results are read from _stepResult as pairs of source name and count, in the order of the
        // records.
        assertEquals(true, model._loadingState.value)
        assertEquals(listOf("Walk" to 1200L, "com.other" to 300L),
            model._stepResult.value!!.map { it.sourceName to it.count })
    }
}
