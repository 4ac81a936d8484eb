/*
 * The body dashboard of the main screen, in its plainest form: for the type it is opened with
 * (EXTRA_SHOWN_TYPE: weight, body fat, blood pressure, resting heart rate), or for all four while
 * the whole group is shown, the stored values newest first, the type's name opening its history
 * and a button opening the screen that takes a new value. That screen is started from the main
 * screen with the type's request code (1004, 1005, 1009, 1011), which shows the type's dashboard
 * with a back button ("backBtn") when a value was taken. The keys name what
 * MainWithDynamicTabActivity puts in its arguments and in the intents of the body data screens.
 * Each time it is shown it starts the body data sync (PhysicalInfoUploadWorkManager's chain, kept
 * while one is pending), which sends the values stored here and fetches the server's; it redraws
 * on each update the sync reports (LISTENER_NOTIFICATION_BODYDASHBOARD_UPDATE).
 */
package dashboard

import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.peltevo.healthcenter.api.UserRestHRDailyReptApi
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.RestingHeartrateMeasureActivity
import com.peltevo.joiisports.bodydashboard.activity.CollectionBodyInfoActivity
import com.peltevo.joiisports.bodydashboard.activity.PhysiologicalInfoHistoryActivity
import com.peltevo.joiisports.bodydashboard.pojo.BloodPressure
import com.peltevo.joiisports.bodydashboard.pojo.BodyFat
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver
import com.peltevo.joiisports.resolver.RestHeartRateResolver
import com.peltevo.joiisports.serviceMediator.PhysiologicalDateFormatter
import com.peltevo.joiisports.util.BroadcastNotifier
import com.peltevo.joiisports.util.OnUpdateListener
import com.peltevo.workmanager.body_dashboard.PhysicalInfoUploadWorkManager
import measure.MeasureType2

class BodyDashboardFragment : Fragment() {
    private var updateReceiver: BroadcastReceiver? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_body_dashboard, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (arguments?.getBoolean("backBtn") == true) {
            val back = view.findViewById<View>(R.id.btn_back)!!
            back.visibility = View.VISIBLE
            back.setOnClickListener { requireActivity().onBackPressed() }
        }
        updateReceiver = BroadcastNotifier(requireContext()).register("LISTENER_NOTIFICATION_BODYDASHBOARD_UPDATE",
            object : OnUpdateListener {
                override fun onUpdate() {
                    if (view != null) showStoredValues()
                }
            })
    }

    override fun onDestroyView() {
        BroadcastNotifier(requireContext()).unregisterAll(arrayListOf(updateReceiver))
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        showStoredValues()
        PhysicalInfoUploadWorkManager<Any>().startPhysicalInfoUploadWorkers(requireContext(), viewLifecycleOwner, false)
    }

    /** Location was granted (a device scan needs it); this page starts no scan of its own. */
    fun onLocationPermissionGranted() {
    }

    private fun shownTypes(): List<Int> {
        val type = arguments?.getInt(EXTRA_SHOWN_TYPE) ?: 0
        return if (type in SHOWN_TYPE_WEIGHT..SHOWN_TYPE_HEART_RATE) listOf(type) else (SHOWN_TYPE_WEIGHT..SHOWN_TYPE_HEART_RATE).toList()
    }

    private fun showStoredValues() {
        val list = requireView().findViewById<LinearLayout>(R.id.ll_body_records)!!
        list.removeAllViews()
        for (type in shownTypes()) {
            val name = TextView(requireContext())
            name.text = getString(MEASURES[type - 1].nameWithUnitStringId)
            name.textSize = 18f
            name.setOnClickListener { openHistory(type) }
            list.addView(name)
            val enter = Button(requireContext())
            enter.setText(R.string.body_dashboard_enter)
            enter.setOnClickListener { openEntry(type) }
            list.addView(enter)
            val values = storedValues(type)
            if (values.isEmpty()) {
                list.addView(TextView(requireContext()).apply { setText(R.string.body_dashboard_no_records) })
            }
            for (value in values) {
                list.addView(TextView(requireContext()).apply { text = value })
            }
        }
    }

    /** "date  value" of each stored record of the type that holds it, newest first. */
    private fun storedValues(type: Int): List<String> {
        val context = requireContext()
        val resolver = PhysiologicalInfoResolver()
        val records: List<MeasureManualDataToStore<*>> = when (type) {
            SHOWN_TYPE_WEIGHT, SHOWN_TYPE_BODY_FAT -> resolver.getBodyFatDataForOne(context, MEASURES[type - 1])
            SHOWN_TYPE_BLOOD_PRESSURE -> resolver.getBloodPressureAllData(context)
            else -> RestHeartRateResolver().getRestingHeartrateListForHistoryShown(context)
        }
        return records.mapNotNull { record ->
            val value = when (val data = record.measureDataValue) {
                is BodyFat -> if (type == SHOWN_TYPE_WEIGHT) data.weight else data.bodyFat
                is BloodPressure ->
                    if (data.systolicBloodPressure == null) null else "${data.systolicBloodPressure}/${data.diastolicBloodPressure}"
                is UserRestHRDailyReptApi -> data.restHR
                else -> null
            }
            value?.let { PhysiologicalDateFormatter.format(record.measureDate) + "  " + it }
        }
    }

    private fun openHistory(type: Int) {
        startActivity(Intent(requireContext(), PhysiologicalInfoHistoryActivity::class.java)
            .putExtra("KEY_HISTORY_INFO_TYPE", MEASURES[type - 1].code))
    }

    /** Started from the main screen, so that its result comes back there under the type's request code. */
    private fun openEntry(type: Int) {
        val intent = if (type == SHOWN_TYPE_HEART_RATE) {
            Intent(requireContext(), RestingHeartrateMeasureActivity::class.java)
        } else {
            Intent(requireContext(), CollectionBodyInfoActivity::class.java)
                .putExtra(EXTRA_SHOWN_GROUP_TYPE, MEASURES[type - 1].shownGroupType)
                .putExtra(EXTRA_MANUAL_INPUT, true)
        }
        requireActivity().startActivityForResult(intent, REQUEST_CODES[type - 1])
    }

    companion object {
        const val EXTRA_SHOWN_GROUP_TYPE = "EXTRA_SHOWN_GROUP_TYPE"
        const val EXTRA_SHOWN_TYPE = "EXTRA_SHOWN_TYPE"
        const val EXTRA_SYNC = "EXTRA_SYNC"
        const val EXTRA_MANUAL_INPUT = "EXTRA_MANUAL_INPUT"
        const val REQUEST_BODY_INFO = 1008
        const val SHOWN_GROUP_ALL = 0
        const val SHOWN_TYPE_WEIGHT = 1
        const val SHOWN_TYPE_BODY_FAT = 2
        const val SHOWN_TYPE_BLOOD_PRESSURE = 3
        const val SHOWN_TYPE_HEART_RATE = 4

        // By shown type: the measure and the request code the main screen answers with its dashboard.
        private val MEASURES = arrayOf(MeasureType2.WEIGHT, MeasureType2.BODY_FAT, MeasureType2.BLOOD_PRESSURE_ALL, MeasureType2.RESTING_HEART_RATE)
        private val REQUEST_CODES = intArrayOf(1004, 1005, 1009, 1011)

        /** Each page its own TAG: the main screen shows the one it holds under a TAG rather than a new one of another type. */
        @JvmStatic
        fun newInstance(): BodyDashboardFragment? = BodyDashboardFragment().apply {
            arguments = Bundle().apply { putString("TAG", "BodyDashboardFragment" + System.identityHashCode(this@apply)) }
        }
    }
}
