package com.garmin.garminhealth.viewmodel.scan

import com.garmin.garminhealth.viewmodel.BaseViewModel

/**
 * Creates a ViewModel for getting a recommended device for the user.
 *
 * @property scannedDevicesViewTransition Transition the user to the list of scanned devices.
 * @property userSettingsViewTransition Transition the user to the user settings view.
 * @property devicePairingViewTransition Transition the user to the device pairing view.
 *
 */
class RecommendedScannedDeviceViewModel(
    private val scannedDevicesViewTransition: () -> Unit,
    private val userSettingsViewTransition: (() -> Unit)? = null,
    private val devicePairingViewTransition: (() -> Unit)? = null,
) : BaseViewModel()
