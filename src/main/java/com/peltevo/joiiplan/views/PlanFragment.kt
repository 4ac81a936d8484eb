/*
 * The main screen's plan tab (MainWithDynamicTabActivity builds it with newInstance): the exercise
 * plans the server offers, each with its minutes a time and times a week, kept in
 * JoiiPlanDatabase (JoiiPlanViewModel) and refreshed from the server; the kept ones stay shown when
 * the server can't be reached.
 */
package com.peltevo.joiiplan.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.peltevo.joiiplan.data.PlanRepository
import com.peltevo.joiiplan.data.UserExercisePlanInfo
import com.peltevo.joiiplan.viewmodels.JoiiPlanViewModel
import com.peltevo.joiisports.R
import com.peltevo.joiisports.apihandler.ApiHandler
import status.ResourceStatus

/**
 * Both fields are set in onViewCreated before anything reads them, so every view creation gets a
 * fresh repository while the view model lives on with the fragment.
 */
class PlanFragment : Fragment() {
    private lateinit var viewModel: JoiiPlanViewModel
    private lateinit var repository: PlanRepository

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_plan, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this)[JoiiPlanViewModel::class.java]
        repository = PlanRepository(requireContext())
        // The stored plans are drawn before the server request goes out, so the kept plans show
        // even when the request fails.
        showStoredPlans()
        // The request's apiName is kept so the observer below reacts only to this request's
        // success and ignores other results the view model posts.
        val listName = viewModel.fetchPlan().apiName
        viewModel.result.observe(viewLifecycleOwner) { resource ->
            if (resource.apiName == listName && resource.status == ResourceStatus.SUCCESS) {
                // When dataList cannot be read, plans is null and an empty list is saved, so the
                // stored plans are cleared and the list is left with no rows.
                val plans = ApiHandler.jsonSerializer.fromJson(resource.data?.dataMap?.get("dataList"), Array<UserExercisePlanInfo>::class.java)
                // The clear and the save go to the same single plan-database thread, so the old
                // rows are deleted before the server's rows are inserted.
                viewModel.clearPlans(repository)
                // The callback runs on the main thread after the insert; it checks the view
                // because the fragment's view may be gone by then, and showStoredPlans needs it.
                viewModel.savePlans(plans?.toList() ?: emptyList(), repository) { if (this@PlanFragment.view != null) showStoredPlans() }
            }
        }
    }

    private fun showStoredPlans() {
        // The row list is emptied and rebuilt on every posted value, so posting the same plans
        // twice never doubles the rows.
        viewModel.observePlans(repository).observe(viewLifecycleOwner) { plans ->
            val list = requireView().requireViewById<LinearLayout>(R.id.ll_exercise_plans)
            list.removeAllViews()
            for (plan in plans) {
                val row = layoutInflater.inflate(R.layout.item_hiit_plan, list, false)
                row.requireViewById<TextView>(R.id.tv_plan_name).text = plan.exercisePlanName
                row.requireViewById<TextView>(R.id.tv_plan_period).text = plan.getContentString(requireContext())
                // The row layout is shared with the HIIT plan page, which fills the progress;
                // exercise plans have none, so it is hidden.
                row.requireViewById<View>(R.id.tv_plan_progress).visibility = View.GONE
                list.addView(row)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): PlanFragment = PlanFragment().apply { arguments = Bundle().apply { putString("TAG", "PlanFragment") } }
    }
}
