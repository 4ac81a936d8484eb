/*
 * Dialog callback that leaves the food detail screen: an id of 0 just navigates back, a positive
 * id first deletes that food and shows a success toast. Negative ids do nothing.
 */
package com.peltevo.joiifood

import android.view.View
import com.peltevo.joiisports.util.DialogCallback
import helper.ToastHelper

class BackPressFinisher(private val fragment: FoodDetailFragment) : DialogCallback {

    override fun finish(responsor: View) {
        if (fragment.userFoodId == 0L) {
            // Sets backStatus to 1 before navigating back.
            fragment.backActionData.backStatus = 1
            (fragment.requireActivity() as StillImageActivity).closeDetail()

        } else if (fragment.userFoodId > 0L) {
            fragment.joiiFoodViewModel.deleteFood(fragment.userFoodId)
            ToastHelper.showToast(fragment.requireActivity(), fragment.getString(R.string.text_delete_food_success))
            fragment.backActionData.backStatus = 1
            (fragment.requireActivity() as StillImageActivity).closeDetail()
        }
    }
}
