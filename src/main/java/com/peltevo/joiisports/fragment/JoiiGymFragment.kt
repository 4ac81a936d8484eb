/*
 * The JoiiGym page of the main screen (its tab, a camera exercise that ExerciseLauncher starts, the
 * joiigym link): the JoiiGym exercise ExerciseLauncher stored (UserPreferences' JoiiGym id) and a
 * start that begins its workout record and opens the camera workout (LivePreviewXActivity) for it.
 */
package com.peltevo.joiisports.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.peltevo.exercise.database.ExerciseRecordDao
import com.peltevo.healthcenter.enums.CExerciseValueApi
import com.peltevo.joiigym.LivePreviewXActivity
import com.peltevo.joiisports.R
import com.peltevo.joiisports.manager.ExerciseRecordManager
import com.peltevo.joiisports.resolver.SportTypeResolver
import com.peltevo.joiisports.util.UserPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.TimeZone

class JoiiGymFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_joiigym, container, false)

    // The main screen reuses this page (found by its tag) for each later camera exercise, so the
    // stored exercise is read each time the page is shown, not once.
    override fun onResume() {
        super.onResume()
        if (!isHidden) showStoredExercise()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) showStoredExercise()
    }

    private fun showStoredExercise() {
        val view = view ?: return
        val joiiGymId = UserPreferences.getInstance(requireContext()).getJoiiGymId()
        val start = view.findViewById<View>(R.id.joiigym_start_button)!!
        val name = view.findViewById<TextView>(R.id.joiigym_sport_name)!!
        if (joiiGymId == null) {
            start.visibility = View.GONE
            name.text = ""
            return
        }
        name.setText(CExerciseValueApi.getNameRes(CExerciseValueApi.fromCode(Integer.parseInt(joiiGymId))))
        start.visibility = View.VISIBLE
        start.setOnClickListener { startCameraWorkout(joiiGymId) }
    }

    /** The workout's record is stored (as the exercise page stores it at its start), then the camera opens on it. */
    private fun startCameraWorkout(joiiGymId: String) {
        val context = requireActivity()
        val now = System.currentTimeMillis()
        val record = ExerciseRecordManager.getInstance().getBeginExerciseRecord(
            context, now, now, TimeZone.getDefault(), joiiGymId, joiiGymId,
            SportTypeResolver.getInstance().getSportName(context, Integer.parseInt(joiiGymId)), "1", null, false, 3
        )
        lifecycleScope.launch(Dispatchers.IO) {
            val recordId = ExerciseRecordDao().insertRecord(context, record)
            withContext(Dispatchers.Main) {
                startActivity(Intent(context, LivePreviewXActivity::class.java).putExtra("KEY_EXERCISE_LOCAL_ID", Integer.parseInt(recordId)))
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): JoiiGymFragment = JoiiGymFragment().apply { arguments = Bundle().apply { putString("TAG", "JoiiGymFragment") } }
    }
}
