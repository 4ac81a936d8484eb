/*
 * The HIIT plan page that MyHIITPlanActivity hosts: the user's HIIT plans as
 * JoiiPlanDatabase keeps them, each with its period and progress, refreshed from the server
 * (UserHIITPlanViewModel.requestAllHiitPlans): on success the cached plans and their details are
 * replaced by the server's list; otherwise the cached plans stay.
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
import com.peltevo.joiiplan.data.BasePresenter
import com.peltevo.joiiplan.data.ServiceMediator
import com.peltevo.joiiplan.data.UserHIITPlan
import com.peltevo.joiiplan.viewmodels.UserHIITPlanViewModel
import com.peltevo.joiisports.R
import com.peltevo.joiisports.apihandler.ApiHandler
import status.ResourceStatus

class PlanFragments : Fragment() {
    private lateinit var viewModel: UserHIITPlanViewModel
    /**
     * planStore holds the plans and detailStore their per-period details; both are handed to
     * clearCachedPlans so a refresh drops the two together.
     */
    private lateinit var planStore: ServiceMediator
    private lateinit var detailStore: BasePresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_plan_fragments, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this)[UserHIITPlanViewModel::class.java]
        planStore = ServiceMediator(requireContext())
        detailStore = BasePresenter(requireContext())
        // The cached plans are drawn first, so they stay on screen when the server request fails.
        showStoredPlans()
        // The apiName of this request is kept so only its success replaces the cache.
        val listName = viewModel.requestAllHiitPlans().apiName
        viewModel.result.observe(viewLifecycleOwner) { resource ->
            if (resource.apiName == listName && resource.status == ResourceStatus.SUCCESS) {
                // If dataList cannot be read, plans is null: the cache is still cleared below and
                // nothing is saved, so the page then shows the empty message.
                val plans = ApiHandler.jsonSerializer.fromJson(resource.data?.dataMap?.get("dataList"), Array<UserHIITPlan>::class.java)
                viewModel.clearCachedPlans(planStore, detailStore)
                // Each plan is handed to the view model on its own, in the server's order.
                plans?.forEach { viewModel.saveUserHiitPlan(it, planStore) }
                // The stored plans are read again so the page shows the server's list.
                showStoredPlans()
            }
        }
    }

    private fun showStoredPlans() {
        // The store posts into a MutableLiveData<Any>, so the value has to be cast back to the
        // plan list.
        viewModel.observeUserHiitPlans(planStore).observe(viewLifecycleOwner) { plans ->
            @Suppress("UNCHECKED_CAST")
            showPlans(plans as List<UserHIITPlan>)
        }
    }

    private fun showPlans(plans: List<UserHIITPlan>) {
        // With no view there is nothing to draw into, so the call returns without doing anything.
        val view = view ?: return
        val list = view.requireViewById<LinearLayout>(R.id.ll_plan_list)
        list.removeAllViews()
        // The empty label and the rows exclude each other: zero plans show the label and no rows,
        // and one or more plans hide it.
        view.requireViewById<View>(R.id.tv_plan_empty).visibility = if (plans.isEmpty()) View.VISIBLE else View.GONE
        for (plan in plans) {
            val row = layoutInflater.inflate(R.layout.item_hiit_plan, list, false)
            row.requireViewById<TextView>(R.id.tv_plan_name).text = plan.planName
            row.requireViewById<TextView>(R.id.tv_plan_period).text = plan.getPlanPeriodText(requireContext())
            row.requireViewById<TextView>(R.id.tv_plan_progress).text = plan.getPlanProgressText(requireContext())
            list.addView(row)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): PlanFragments = PlanFragments()
    }
}
