/*
 * A tab of the main screen (MainWithDynamicTabActivity builds it with newInstance), in its plainest
 * form: today's exercise records as HomePageViewModel loads them from the server, one row each
 * with its start time, sports type and minutes; above them today's daily data, each opening its
 * screen: the day's steps (StepDetailActivity with today's date and total), water, sleep, and the
 * stress through the day and while asleep (StressViewActivity's stressType 1 and 0).
 */
package com.peltevo.joiisports.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.peltevo.healthcenter.api.UserExerciseViewApi
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.StepDetailActivity
import com.peltevo.joiisports.activity.WaterRecordActivity
import com.peltevo.joiisports.resolver.DailyRecordResolver
import com.peltevo.joiisports.data.homepage.viewmodel.HomePageViewModel
import com.peltevo.joiisports.resolver.MapIconResolver
import com.peltevo.joiisports5.activity.SleepViewActivity
import com.peltevo.joiisports5.activity.StressViewActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HomeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.requireViewById<View>(R.id.home_steps_button).setOnClickListener {
            val today = Date()
            val steps = DailyRecordResolver().query(requireContext(), today, today).firstOrNull()?.dailySteps ?: 0
            startActivity(Intent(requireContext(), StepDetailActivity::class.java)
                .putExtra("KEY_SHOWN_DATE", DailyRecordResolver.getDateFormat().format(today))
                .putExtra("KEY_TODAY_TOTAL_STEP", steps))
        }
        view.requireViewById<View>(R.id.home_water_button).setOnClickListener { startActivity(Intent(requireContext(), WaterRecordActivity::class.java)) }
        view.requireViewById<View>(R.id.home_sleep_button).setOnClickListener { startActivity(Intent(requireContext(), SleepViewActivity::class.java)) }
        view.requireViewById<View>(R.id.home_day_stress_button).setOnClickListener {
            startActivity(Intent(requireContext(), StressViewActivity::class.java).putExtra("stressType", 1))
        }
        view.requireViewById<View>(R.id.home_sleep_stress_button).setOnClickListener {
            startActivity(Intent(requireContext(), StressViewActivity::class.java).putExtra("stressType", 0))
        }
        refresh()
    }

    /** Loads today's records again and shows them (also the main screen's refresh on return). */
    fun refresh() {
        val list = view?.findViewById<ListView>(R.id.home_records) ?: return
        val time = SimpleDateFormat("HH:mm", Locale.getDefault())
        ViewModelProvider(this)[HomePageViewModel::class.java].loadUserExerciseRecord(requireContext(), Date())
            .observe(viewLifecycleOwner) { records ->
                list.adapter = ArrayAdapter(list.context, android.R.layout.simple_list_item_1, records.map {
                    val record = it as UserExerciseViewApi
                    val classId = record.exerciseClassId ?: 0
                    getString(R.string.record_special_row, record.startTimeLong?.let { start -> time.format(Date(start)) } ?: "",
                        MapIconResolver.getInstance().resolve(list.context, classId, classId.toString()), (record.duration ?: 0) / 60)
                })
            }
    }

    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment = HomeFragment().apply { arguments = Bundle().apply { putString("TAG", "HomeFragment") } }
    }
}
