/*
 * Receives device callbacks from ApiBase and passes only three of them on to the shared
 * HNViewModel. The version string goes to connectionLiveData through m. Sleep records are appended
 * to sleepRecords, and workout records are appended to workoutRecords. Every other callback is
 * accepted and ignored.
 */
package com.peltevo.blelibrary

import hnprotocol.ApiBase
import hnprotocol.ApiBase.BloodPressureData
import hnprotocol.ApiBase.HistoryData
import hnprotocol.ApiBase.HrvIndexData
import hnprotocol.ApiBase.HrvRawData
import hnprotocol.ApiBase.MeasurementData
import hnprotocol.ApiBase.ReportData
import hnprotocol.ApiBase.StatusData
import hnprotocol.ApiBase.SummaryData
import sleepdata.SleepData
import workoutdata.WorkoutRecord

class DataListener internal constructor(private val viewModel: HNViewModel) : ApiBase.Callback {

    override fun onDisconnected() = Unit

    override fun onDataSent(sendList: List<*>?) = Unit

    override fun onError() {
        viewModel.postSyncError()
    }

    override fun onVersionInfo(versionInfo: String) {
        viewModel.getConnectionLiveData().setValue(versionInfo)
    }

    override fun onConnected() {}

    override fun onStateChanged(state: Int) {}

    override fun onBloodPressureData(sysData: BloodPressureData, diaData: BloodPressureData, diagnosticData: BloodPressureData) {}

    override fun onHistoryData(data: HistoryData) {}

    override fun onMeasurementData(data: MeasurementData) {}

    override fun onReportData(data: ReportData) {}

    override fun onSummaryData(data: SummaryData) {}

    override fun onStatusData(data: StatusData) {}

    override fun onHrvData(
        hrvRawData: HrvRawData,
        mentalStressData: HrvIndexData,
        fatigueData: HrvIndexData,
        antiStressData: HrvIndexData,
        adjustmentData: HrvIndexData
    ) {
    }

    override fun onSleepData(sleepData: SleepData) {
        // Records build up in arrival order, and a record that arrives twice is appended twice.
        viewModel.getSleepRecords().add(sleepData)
    }

    override fun onWorkoutData(data: WorkoutRecord) {
        // The size of workoutRecords is the total that UpdateCountCoroutine uses as the
        // denominator for its progress text.
        viewModel.getWorkoutRecords().add(data)
    }
}
