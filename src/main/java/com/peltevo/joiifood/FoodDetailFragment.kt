/*
 * Sets up a food detail screen from its argument bundle after a delay, and also has a timed exit
 * when no data arrives. A new entry without an image gets a zero-nutrient Food and a text label. A
 * new entry with an image goes to the camera flow. A saved entry is observed through the view
 * model and passed to bindFood.
 */
package com.peltevo.joiifood

import android.view.View
import com.peltevo.joiifood.room.entity.Food
import com.peltevo.joiifood.room.entity.UserFood
import com.peltevo.joiisports.manager.FileManager
import com.peltevo.joiisports.util.DialogCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import toast.ToastHelper
import java.util.Date

internal class FoodDetailFragment {
    /**
     * Dialog callback whose finish only shows a toast saying the function is not yet available.
     */
    class FinishListener(private val fragment: FoodDetailFragment) :
        DialogCallback() {
        override fun finish(responsor: View) {
            ToastHelper.show(
                fragment.requireActivity(),
                fragment.getString(R.string.static_message_function_coming_soon)
            )
        }
    }

    /**
     * Waits delayMillis, then does all view work inside Dispatchers.Main.
     */
    private suspend fun delayedLoad(delayMillis: Long, fragment: FoodDetailFragment) {
        delay(delayMillis)

        // 切换到主线程
        withContext(Dispatchers.Main) {
            val foodName = fragment.arguments?.getString("foodName") ?: ""
            val foodImagePath = fragment.arguments?.getString("foodImagePath") ?: null
            // Bundle.getLong returns 0 for a missing key, so the current time is used only when
            // arguments itself is null; both ids likewise fall back to 0.
            val eatDateTime = fragment.arguments?.getLong("eatDateTime") ?: System.currentTimeMillis()
            fragment.userFoodId = fragment.arguments?.getLong("id") ?: 0
            fragment.dietRecordId = fragment.arguments?.getLong("userFoodId") ?: 0
            val resultFoods = fragment.arguments?.getString("resultFoods") ?: ""
            fragment.foodLabels = resultFoods

            // Both ids at or below zero mean no stored record, so a fresh UserFood is built; id 0
            // with userFoodId 0 takes this branch, id 5 does not.
            if (fragment.userFoodId <= 0 && fragment.dietRecordId <= 0) {
                fragment.userFood = UserFood(
                    foodName = foodName,
                    foodImagePath = foodImagePath,
                    eatDateTime = eatDateTime
                )
                // With no image path, the name is shown as a text label and analysis of that name
                // is requested.
                if (foodImagePath == null) {
                    fragment.uploaded = true
                    fragment.onDateSelected(Date(eatDateTime))
                    fragment.food =
                        Food(
                            foodId = 0,
                            foodName = foodName,
                            foodEnergy = 0.0,
                            foodProtein = 0.0,
                            foodFat = 0.0,
                            foodCarbohydrates = 0.0,
                            foodAmino = 0.0,
                            foodUnsaturatedFat = 0.0,
                            foodCholesterol = 0.0,
                            foodCalcium = 0.0,
                            foodVitaminC = 0.0,
                            foodSodium = 0.0
                        )
                    fragment.showFood(fragment.food!!)
                    fragment.binding.labelView.visibility = View.VISIBLE
                    fragment.binding.imageView.visibility = View.GONE
                    fragment.binding.labelView.text = foodName
                    fragment.binding.nameView.text = foodName

                    fragment.onAnalysisRequested(foodName)
                } else {
                    // With an image path, the record is loaded, the name view is hidden and the
                    // camera flow takes over.
                    fragment.loadUserFoodFor(fragment.userFood!!)
                    fragment.binding.nameView.visibility = View.GONE
                    fragment.onCameraRequested()
                }
            } else {
                val userFoodLiveData =
                    fragment.joiiFoodViewModel.loadUserFood(fragment.userFoodId, fragment.dietRecordId)
                // viewLifecycleOwner throws when there is no view, so observing is skipped once
                // the view is gone.
                if (fragment.isAdded && fragment.view != null) {
                    userFoodLiveData.observe(fragment.viewLifecycleOwner) { food ->
                        bindFood(fragment, foodName, food)
                    }
                }
            }

            // Runs right after the branch is set up, before any LiveData result arrives.
            fragment.dismissLoading()
        }
    }

    /**
     * After three seconds, it reports no data, dismisses loading and navigates back.
     */
    private suspend fun timeoutDismiss(fragment: FoodDetailFragment) {
        delay(3000)
        ToastHelper.show(
            fragment.requireActivity(),
            fragment.getString(R.string.static_message_no_data)
        )
        fragment.dismissLoading()
        (fragment.requireActivity() as StillImageActivity).navigateBack()
    }

    private fun bindFood(fragment: FoodDetailFragment, labelText: String, food: UserFood?) {
        if (food != null) {
            // An in-memory image, a stored path or a saved file each counts as an image, which
            // selects image mode with uploaded false; otherwise labelText is shown and uploaded is
            // true.
            if (food.foodImage != null || food.foodImagePath != null ||
                FileManager.getInstance()
                    .hasSavedImage(fragment.requireContext(), food.userFoodId)
            ) {
                fragment.uploaded = false
                fragment.binding.labelView.visibility = View.GONE
                fragment.binding.imageView.visibility = View.VISIBLE
            } else {
                fragment.uploaded = true
                fragment.binding.labelView.visibility = View.VISIBLE
                fragment.binding.imageView.visibility = View.GONE
                fragment.binding.labelView.text = labelText
                fragment.binding.nameView.text = labelText
            }

            fragment.onUserFoodBound(food)
        } else if (fragment.isAdded && fragment.view != null) {
            ToastHelper.show(
                fragment.requireActivity(),
                fragment.getString(R.string.static_message_image_not_exist)
            )
            fragment.backActionData.setBackStatus(1)
            (fragment.requireActivity() as StillImageActivity).navigateBack()
        }
    }
}
