/*
 * The workout tab of the main screen (MainWithDynamicTabActivity builds it with newInstance), in its
 * plainest form: the chosen sport (UserPreferences' sports id) and a start that goes through
 * ExerciseLauncher.startExercise, as the startexercise link does, to the exercise page.
 */
package com.peltevo.joiisports.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity
import com.peltevo.joiisports.resolver.SportTypeResolver
import com.peltevo.joiisports.util.UserPreferences

class StartWorkoutFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_main_start_workout, container, false)
        val sportId = Integer.parseInt(UserPreferences.getInstance(requireContext()).getSportsId())
        view.findViewById<TextView>(R.id.workout_sport_name)!!.text = SportTypeResolver.getInstance().getSportName(requireContext(), sportId)
        view.findViewById<View>(R.id.workout_start_button)!!.setOnClickListener {
            ExerciseLauncher.startExercise(requireActivity() as MainWithDynamicTabActivity, sportId)
        }
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(): StartWorkoutFragment = StartWorkoutFragment().apply { arguments = Bundle().apply { putString("TAG", "StartWorkoutFragment") } }
    }
}
