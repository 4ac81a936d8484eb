/*
 * Drives the signed-in user's own profile screen: a header with avatar, follow counts and level,
 * and a single-column list of editable profile rows. onCreateView inflates the binding,
 * onActivityCreated fetches visit info and then refreshProfileView loads the Profile, builds the
 * rows and routes each row tap to a dialog or to another activity. Edits write into the shared
 * profile field, are sent through AccountManager and, on success, are redrawn through
 * updateItemValue or updateItemByType. Work started in other activities returns through
 * onActivityResult by request code, and the photo flow always ends in startCropping and then
 * uploadProfileImage.
 */
package com.peltevo.joiisports5.activity

import crop.ImageCropTask
import constants.IntentKeys
import transform.CircleCropTransform
import helper.BleDeviceHelper
import request.RequestExecutor
import presenter.ActivityBinding
import executor.ExerciseRequestExecutor
import databinding.FragmentUserProfileBinding
import measure.MeasureType2
import helper.ToastHelper
import base.ActivityResultHandler

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager

import com.peltevo.healthcenter.api.APIResponse
import com.peltevo.healthcenter.enums.api.Gender
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.CitySelectorActivity
import com.peltevo.joiisports.activity.FollowerActivity
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity
import com.peltevo.joiisports.activity.SportsSelectorActivity
import com.peltevo.joiisports.bodydashboard.activity.CollectionBodyInfoActivity
import com.peltevo.joiisports.manager.AccountManager
import com.peltevo.joiisports.manager.AppManagers
import com.peltevo.joiisports.manager.FileManager
import com.peltevo.joiisports.manager.HeartRateManager
import com.peltevo.joiisports.manager.PermissionManager
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.pojo.Profile
import com.peltevo.joiisports.pojo.userinfo.ClientVisitUserInfoApi
import com.peltevo.joiisports.resolver.DataResolver
import com.peltevo.joiisports.resolver.ProfileResolver
import com.peltevo.joiisports.serviceMediator.ServiceMediator
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports.views.MaskEditText
import com.peltevo.joiisports5.activity.base.SimpleFragmentActivity
import com.peltevo.joiisports5.adapter.UserProfileAdapter
import com.peltevo.joiisports5.model.user.friend.FriendVisitRequest
import com.peltevo.joiisports5.pojo.UserProfileItem

import com.squareup.picasso.Picasso

import java.io.File
import java.util.Arrays
import java.util.Calendar
import java.util.GregorianCalendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Works as the host's fragment. getPresenter returns null and initPresenter does nothing, so
 * everything is done directly through AccountManager, the resolvers and the data binding.
 */
class UserProfileActivityFragment : ActivityResultHandler<ActivityBinding>() {
    //========================
    // Interface
    override fun getPresenter(): ActivityBinding? = null

    override fun initPresenter() {}

    //========================
    // Fields
    lateinit var binding: FragmentUserProfileBinding

    /**
     * The working copy of the user's profile. Dialogs change it in place before calling the
     * server, refreshProfileView replaces it with GlobalPojoFunction.getProfile, and
     * saveEditedField or uploadProfileImage reload it from ProfileResolver. Most readers use !! on
     * it, so it must be set before any row or avatar tap.
     */
    private var profile: Profile? = null
    /**
     * Same list object that is handed to UserProfileAdapter, so an index here is also an adapter
     * position; updateItemValue and updateItemByType change entries here and then notify the
     * adapter.
     */
    private var profileItems: List<UserProfileItem>? = null

    /**
     * Kept so the click handler in showBirthdayPicker can build the dialog, then limit its date
     * and show it.
     */
    var datePickerDialog: DatePickerDialog? = null
    /**
     * Shared by the avatar options dialog and the image-removal dialog. Each of them replaces it,
     * so the dismiss calls always act on the dialog most recently opened.
     */
    private var currentDialog: Dialog? = null

    /**
     * Holds the birthday edit count read from the server in showBirthdayPicker. When offline it
     * takes profile.getBirthdayUpdateTimes() instead.
     */
    private var birthdayUpdateCount = 0

    /**
     * A GridLayoutManager with one span, so the profile rows are shown as a single column.
     */
    private val spanCount = 1

    /**
     * Receives the Uri that the host activity delivers after requestUri. It is observed in
     * onActivityCreated, the observers are removed in onDestroyView, and non-null values go to
     * handlePickedMedia.
     */
    private val photoPicker = MutableLiveData<Uri>()

    /**
     * Asks for confirmation and then logs the user out. Once the logout callback runs, all manager
     * data is cleared before the app restarts, so the restarted app starts with no cached state.
     * The context argument is only used for the restart; the dialog itself uses getContext().
     */
    private fun showLogoutConfirm(context: Context?)
    {
        AppUtils.showConfirmDialog(
                getContext(),
                resources.getString(R.string.tipTitle),
                getString(R.string.youWillLogout),
                object : DialogCallback
                {
                    override fun finish(responsor: View)
                    {
                        AccountManager.getInstance().logout(
                            requireActivity()
                        ) {

                            // Clear all resolver data
                            AppManagers.getInstance().clearAll()

                            AppUtils.restartApp(context)
                        }
                    }
                })
    }

    /**
     * Builds the change-password dialog. The first failed check shows a toast and leaves the
     * dialog open. Checks in order: empty current password, current or new password shorter than
     * MIN_PASSWORD_LENGTH (8), new and repeated not equal. For example, a current password
     * "abc1234" is 7 characters and gets the "now password" length toast. Passing input is
     * encrypted and checked off the main thread.
     */
    private fun showChangePasswordDialog(
            context: Context?)
    {
        // The dialog needs a real context, so a null context quietly shows nothing.
        if (context == null)
            return

        val dialog = Dialog(context, R.style.FullHeightDialog)
        dialog.setContentView(R.layout.dialog_change_password)

        val tvTitle = dialog.findViewById<View>(R.id.tvTitle) as TextView
        val etOldPW = dialog.findViewById<View>(R.id.etOldPW) as EditText
        val etNewPW = dialog.findViewById<View>(R.id.etNewPW) as EditText
        val etRepeatPW = dialog.findViewById<View>(R.id.etRepeatPW) as EditText
        val btnLeft = dialog.findViewById<View>(R.id.btn_left) as Button
        val btnRight = dialog.findViewById<View>(R.id.btn_right) as Button

        tvTitle.text = context.resources.getString(R.string.change_password)

        btnLeft.setOnClickListener{
            dialog.dismiss()
        }

        btnRight.setOnClickListener{
            // Each field is trimmed before checking, so leading or trailing spaces never count
            // toward the 8-character minimum.
            val oldPW = etOldPW.text.toString().trim()
            val newPW = etNewPW.text.toString().trim()
            val repeatPW = etRepeatPW.text.toString().trim()

            if (oldPW.isEmpty())
                Toast.makeText(context, R.string.noPassword, Toast.LENGTH_SHORT).show()
            else if (oldPW.isEmpty() || oldPW.length < MIN_PASSWORD_LENGTH)
                Toast.makeText(context, getString(R.string.nowPassword) + getString(R.string.shouldBeLongerThanSevenCharacters), Toast.LENGTH_SHORT).show()
            else if (newPW.isEmpty() || newPW.length < MIN_PASSWORD_LENGTH)
                Toast.makeText(context, getString(R.string.new_password) + getString(R.string.shouldBeLongerThanSevenCharacters), Toast.LENGTH_SHORT).show()
            else if (newPW != repeatPW)
                Toast.makeText(context, R.string.password_error, Toast.LENGTH_SHORT).show()
            else
            {
                // Both passwords are encrypted with AppUtils.encrypt before anything leaves this
                // method, so plain text is never passed on.
                val encryptedOld = AppUtils.hashPassword(oldPW)
                val encryptedNew = AppUtils.hashPassword(newPW)

                // The loading indicator is started here. The coroutine launched next is given this
                // fragment and the dialog, so it can finish the flow after the server check on the
                // IO dispatcher.
                showLoading()

                CoroutineScope(Dispatchers.Main).launch {
                    VerifyResultCoroutine(this@UserProfileActivityFragment
                        , dialog, context, encryptedOld, encryptedNew)(this)
                }
            }
        }

        dialog.show()
    }

    /**
     * Shows the avatar options list. Which list is shown depends on the state. When
     * BleDeviceHelper reports denied, FileManager's fallback list is used. When the profile has a
     * non-blank image path, the list includes a delete entry. Otherwise the list has no delete
     * entry. A tap is routed by list position, as handled below.
     */
    private fun showAvatarPicker(
            context: Context)
    {
        val optionsList: Array<String>
        if (BleDeviceHelper.getInstance().isDenied(requireContext()))
            optionsList = FileManager.getInstance().getFallbackOptions(context)
        else if (profile!!.getImagePath() != null && profile!!.getImagePath().trim { it <= ' ' } != "")
            optionsList = FileManager.getInstance().getOptionsWithDelete(context)
        else
            optionsList = FileManager.getInstance().getOptionsWithoutDelete(context)

        currentDialog = Dialog(requireContext(), R.style.FullHeightDialog)
        currentDialog!!.setContentView(R.layout.select_dialog)
        currentDialog!!.setCancelable(true)
        currentDialog!!.setCanceledOnTouchOutside(true)

        val lvOptions = currentDialog!!.findViewById<View>(R.id.lv_options) as ListView

        lvOptions.setAdapter(TextColorArrayAdapter(requireContext(), optionsList))

        lvOptions.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            if (lvOptions.count == 1) {
                currentDialog!!.dismiss()
                showLogoutDialog(context)
            } else {
                when (position) {
                    0 // Take a photo
                    ->
                    {
                        // The denied check is repeated at tap time. When denied, a toast is shown
                        // and the options dialog stays open.
                        if (BleDeviceHelper.getInstance().isDenied(requireContext()))
                        {
                            ToastHelper.showToast(requireActivity(), getString(R.string.photo_permission_denied_message))
                            return@OnItemClickListener
                        }

                        // The camera only opens when the permission check already passes. Either
                        // way the options dialog is closed, so a permission request raised by
                        // checkCameraPermission leads back through onRequestPermissionsResult
                        // codes 4 or 10.
                        if (PermissionManager.getInstance().checkCameraPermission(requireActivity()))
                            launchCamera()

                        currentDialog!!.dismiss()
                    }
                    1 // Choose from gallery
                    ->
                    {
                        if (BleDeviceHelper.getInstance().isDenied(requireContext()))
                        {
                            ToastHelper.showToast(requireActivity(), getString(R.string.photo_permission_denied_message))
                            return@OnItemClickListener
                        }

                        // Gallery selection goes through the host activity. The chosen Uri comes
                        // back later on photoPicker and not as a return value.
                        pickPhotoFromGallery()
                        currentDialog!!.dismiss()
                    }
                    2 // Delete image
                    ->
                    {
                        currentDialog!!.dismiss()
                        showLogoutDialog(context)
                    }
                }
            }
        }

        currentDialog!!.show()
    }

    /**
     * Despite its name, this confirms and performs removal of the profile picture. Pressing delete
     * calls AccountManager.deleteProfileImage, then deletes the temporary cache file and the "_d"
     * copy of the profile photo whatever the response. Only a successful response clears the image
     * path and reloads the avatar.
     */
    private fun showLogoutDialog(context: Context)
    {
        currentDialog = Dialog(requireContext(), R.style.FullHeightDialog)
        currentDialog!!.setContentView(R.layout.show_logout_dialog)
        currentDialog!!.setCancelable(true)
        currentDialog!!.setCanceledOnTouchOutside(true)

        val title = currentDialog!!.findViewById<View>(R.id.tv_title) as TextView
        val message = currentDialog!!.findViewById<View>(R.id.tv_message) as TextView
        val btnDelete = currentDialog!!.findViewById<View>(R.id.btn_delete) as Button
        val btnCancel = currentDialog!!.findViewById<View>(R.id.btn_cancel) as Button

        title.text = resources.getString(R.string.msgLogoutImage)
        message.text = resources.getString(R.string.areYouSure)

        btnDelete.setOnClickListener {
            currentDialog!!.dismiss()

            // Runs before any of the local cleanup, so the cached files below are removed even if
            // the server call fails.
            val response = AccountManager.getInstance().deleteProfileImage(context, profile!!)

            // Remove temporary cache
            FileManager.getInstance().deleteCachedFile(
                    getActivity(),
                    FileManager.getInstance().cacheFileName
            )

            // Remove same profile (_d) image
            FileManager.getInstance().deleteCachedFile(
                    getActivity(),
                    FileManager.getInstance().PROFILE_FILE_NAME.replace(".jpg", "_d.jpg")
            )

            if (response.isSuccess())
            {
                ToastHelper.showToast(requireActivity(), resources.getString(R.string.saved))

                // Clearing the image path means the next showAvatarPicker offers the list without
                // a delete entry. loadAvatarImage falls back to the placeholder while the load
                // cannot succeed.
                profile!!.setImagePath(null)
                loadAvatarImage(context)
            }
            else
                ToastHelper.showToast(requireActivity(), resources.getString(R.string.saved_failed))
        }

        btnCancel.setOnClickListener{

            ToastHelper.showToast(requireActivity(), resources.getString(R.string.operation_cancelled))
            currentDialog!!.dismiss()
        }

        currentDialog!!.show()
    }

    // ReloadClickListener reopens the dialog by its title and type alone
    fun openEditTextDialog(context: Context?, title: String, type: Int) =
            showEditTextDialog(context, title, "", null, type, 0)

    /**
     * One text-entry dialog serves several fields, chosen by type: 4 name, 5 user name, 6 mobile,
     * 9 referrer name, 10 referrer phone, 11 password entry, 12 email. The type sets the hint,
     * input type, length filter and mask. On confirm, the type picks the validation rule and the
     * profile setter, and then how the change is saved. position is the row that updates on
     * success.
     */
    private fun showEditTextDialog(
            context: Context?,
            title: String,
            minorMessage: String,
            tempContent: String?,
            type: Int,
            position: Int)
    {
        val dialog = Dialog(requireContext(), R.style.FullHeightDialog)
        dialog.setContentView(R.layout.edit_single_dialog)

        val dialogTitle = dialog.findViewById<View>(R.id.tv_dialog_title) as TextView
        val tvMessage = dialog.findViewById<View>(R.id.tv_minor_title) as TextView
        val etContent = dialog.findViewById<View>(R.id.et_content) as MaskEditText

        // Mobile number: grey sample hint
        if (type == 6) {
            etContent.setHintTextColor(Color.GRAY)
            etContent.setHint("0912345678")
        }

        val btnRight = dialog.findViewById<View>(R.id.btn_confirm) as Button
        val btnLeft = dialog.findViewById<View>(R.id.btn_dismiss) as Button

        dialogTitle.text = title
        tvMessage.text = minorMessage
        if (tempContent != null)
            etContent.setText(tempContent)

        when (type) {
            // The referrer name is limited to 20 characters. The numeric types 6 and 10 get the
            // same limit below, plus digit-only input.
            9 ->
                etContent.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
            11 ->
            {
                btnRight.text = getString(R.string.sure)
                btnRight.setTextColor(resources.getColor(R.color.colorPrimary))
                // Type 11 hides its input as a password and relabels the confirm button. Its text
                // later goes to verifyPassword instead of into the profile.
                etContent.inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            12 ->
            {
                etContent.inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or
                        InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                btnRight.text = getString(R.string.update)
            }
            6, 10 ->
            {
                etContent.inputType = InputType.TYPE_CLASS_NUMBER
                etContent.keyListener = DigitsKeyListener.getInstance("0123456789")
                etContent.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
            }
        }

        // Name, email and referrer name use the FIRST_LAST mask, both phone types use PHONE, and
        // all other types get no mask. The confirm handler reads rawText, so the value saved is
        // the unmasked input.
        val mask = when (type) {
            4 ->
                MaskEditText.MaskEditType.FIRST_LAST
            6 ->
                MaskEditText.MaskEditType.PHONE
            12, 9 ->
                MaskEditText.MaskEditType.FIRST_LAST
            10 ->
                MaskEditText.MaskEditType.PHONE
            else ->
                MaskEditText.MaskEditType.NONE
        }

        etContent.setMaskType(mask)

        btnLeft.setOnClickListener {
            ToastHelper.showToast(requireActivity(), resources.getString(R.string.operation_cancelled))
            dialog.dismiss()
        }

        btnRight.setOnClickListener {

            // rawText is the input without mask formatting. This is the value that is validated
            // and stored.
            val changedContent = etContent.getRawText()

            // && binds tighter than ||. Any non-empty input passes, and empty input passes only
            // for mobile (6), referrer name (9), referrer phone (10) and email (12). For example,
            // an empty name (type 4) falls to the dataEmpty toast.
            if (type == 6 && changedContent == "" ||
                    changedContent != "" ||
                    type == 9 ||
                    type == 10 ||
                    type == 12)
            {
                // result 0 means the input was accepted. Any other value blocks saving and keeps
                // the dialog open, because the dismiss at the end also requires 0.
                val result: Int

                when (type)
                {
                    4 -> // Name
                    {
                        // Each field passes its own rule id to AppUtils.validateInput with
                        // AppConfig.validationRule: 1 for the name, 6 for the user name, 4 for both phone
                        // fields and 3 for email. The profile setter runs only when the result is
                        // 0.
                        result = AppUtils.validateInput(1, changedContent, AppConfig.validationRule)

                        if (result == 0)
                            profile!!.setName(changedContent)
                        else
                            ToastHelper.showToast(requireActivity(), getString(R.string.validateNoName))
                    }
                    5 -> // User name
                    {
                        result = AppUtils.validateInput(6, changedContent, AppConfig.validationRule)

                        if (result == 0)
                            profile!!.setUserIdName(changedContent)
                        else
                            ToastHelper.showToast(
                                    requireActivity(),
                                    getString(
                                            R.string.userNameCreateWarning,
                                            getString(R.string.userName)
                                    )
                            )
                    }
                    6 -> // Mobile
                    {
                        result = AppUtils.validateInput(4, changedContent, AppConfig.validationRule)

                        if (result == 0)
                            profile!!.setPhone(changedContent)
                        else
                            ToastHelper.showToast(requireActivity(), getString(R.string.number_empty))
                    }
                    9 -> // Referrer name
                    {
                        // The referrer name is stored without validation and always counts as
                        // accepted.
                        profile!!.setReferralsName(changedContent)
                        result = 0
                    }
                    10 -> // Referrer phone
                    {
                        result = AppUtils.validateInput(4, changedContent, AppConfig.validationRule)

                        if (result == 0)
                            profile!!.setReferralsPhoneNum(changedContent)
                        else
                            ToastHelper.showToast(requireActivity(), getString(R.string.number_empty))
                    }
                    12 -> // Email
                    {
                        result = AppUtils.validateInput(3, changedContent, AppConfig.validationRule)

                        // Entering the current email again shows a toast and returns before the
                        // save and before the dismiss, so the dialog stays open.
                        if (profile!!.getEmail() == changedContent) {
                            ToastHelper.showToast(
                                    requireActivity(),
                                    getString(
                                            R.string.the_same_email,
                                            changedContent
                                    )
                            )

                            return@setOnClickListener
                        }

                        if (result == 0)
                            profile!!.setEmail(changedContent)
                        else
                            ToastHelper.showToast(requireActivity(), getString(R.string.emailError))
                    }
                    else ->
                        result = 0
                }

                // Saving only happens when getNetworkStatus returns 2. Any other status is passed
                // to handleNetworkStatus, but the dismiss below still depends only on result, so a
                // valid entry closes the dialog without being saved.
                val networkStatus = AppUtils.getNetworkStatus(context)
                if (networkStatus == 2)
                {
                    if (result == 0)
                    {
                        when (type)
                        {
                            5 ->
                            {
                                // A user name change needs a second confirmation. The save runs
                                // only from the confirming callback, after this dialog has already
                                // been dismissed by the check below.
                                val confirmTitle = resources.getString(R.string.changeUserNameTitle)
                                val confirmMessage = String.format(
                                        resources.getString(R.string.changeUserNameMessage),
                                        getString(R.string.userName),
                                        changedContent
                                )

                                AppUtils.showDialogWithCallback(
                                        context,
                                        confirmTitle,
                                        confirmMessage,
                                        object : DialogCallback {
                                            override fun finish(responsor: View) {
                                                saveEditedField(context, changedContent, position)
                                            }
                                        },
                                        object : DialogCallback {
                                            override fun finish(responsor: View) {
                                                ToastHelper.showToast(
                                                        requireActivity(),
                                                        resources.getString(R.string.operation_cancelled)
                                                )
                                            }
                                        }
                                )
                            }
                            11 ->
                            {
                                // The password dialog is closed first. Spaces are then removed
                                // from the text before the server check, which reopens this dialog
                                // on INVALID_FB_BIND_TOKEN.
                                dialog.dismiss()
                                verifyPassword(context, changedContent.replace(" ", ""))
                            }
                            12 ->
                                saveEditedField(context, changedContent, position, true)
                            else ->
                                saveEditedField(context, changedContent, position)
                        }
                    }
                }
                else
                    AppUtils.handleNetworkStatus(context, networkStatus)

                if (result == 0)
                    dialog.dismiss()
            }
            else
            {
                ToastHelper.showToast(requireActivity(), resources.getString(R.string.dataEmpty))
            }
        }

        dialog.show()
    }

    /**
     * Edits height (type 1) or weight (type 2) with four wheels: hundreds 0–2, tens, ones and one
     * decimal digit, for a maximum of 299.9. The current value string is first split across the
     * wheels. On OK the digits are joined, range-checked, sent to the server and written back into
     * row position. Cancel leaves everything unchanged.
     */
    private fun showNumberPickerDialog(
            context: Context,
            value: String,
            type: Int,
            position: Int)
    {
        val numberPickerView = LayoutInflater.from(context).inflate(R.layout.number_picker, null)

        val hiddenPicker1 = numberPickerView.findViewById<View>(R.id.picker1) as NumberPicker
        val hiddenPicker2 = numberPickerView.findViewById<View>(R.id.picker2) as NumberPicker
        val hundredPicker = numberPickerView.findViewById<View>(R.id.picker_hundreds) as NumberPicker
        val tenPicker = numberPickerView.findViewById<View>(R.id.picker_tens) as NumberPicker
        val onePicker = numberPickerView.findViewById<View>(R.id.picker_ones) as NumberPicker
        val decimalPicker = numberPickerView.findViewById<View>(R.id.picker_decimal) as NumberPicker
        val tvTitle = numberPickerView.findViewById<View>(R.id.tv_picker_title) as TextView

        // The two extra pickers in the shared layout are not used for this dialog.
        hiddenPicker1.visibility = View.GONE
        hiddenPicker2.visibility = View.GONE
        hundredPicker.maxValue = 2
        tenPicker.maxValue = 9
        tenPicker.minValue = 0
        onePicker.maxValue = 9
        decimalPicker.maxValue = 9

        when (type) {
            1 ->
                tvTitle.setText(R.string.pickHeight)
            2 ->
                tvTitle.setText(R.string.pickWeight)
        }

        // The position of the dot tells how many integer digits there are. "6.9" gives 1, "69.9"
        // gives 2 and "175.5" gives 3. A value with no dot, or one that starts with a dot, takes
        // the digit-length branch below instead.
        val i = value.indexOf(".")

        if (i > 0)
        {
            val valueList = value.split(".")
            when (i) {
                1 // 字串 : "6.9"
                ->
                {
                    hundredPicker.setValue(0)
                    onePicker.setValue(valueList[0].toInt())
                }
                2 // 字串 : "69.9"
                ->
                {
                    hundredPicker.setValue(0)
                    tenPicker.setValue(valueList[0].toInt() / 10)
                    onePicker.setValue(valueList[0].toInt() % 10)
                }
                3 // 字串 : "100" -> "100.0"
                ->
                {
                    // For 175: 175/100 = 1 hundred, 175%100/10 = 7 tens, 175%100%10 = 5 ones.
                    hundredPicker.setValue(valueList[0].toInt() / 100)
                    tenPicker.setValue(valueList[0].toInt() % 100 / 10)

                    onePicker.setValue(valueList[0].toInt() % 100 % 10)
                }
            }
            // Only the part after the dot goes to the decimal wheel, which has a maxValue of 9.
            decimalPicker.setValue(valueList[1].toInt())
        } else // 未初始化測量數值的狀況
        {
            // A value with no dot, such as the "160" or "60" defaults from buildProfileItems, is
            // read one character per wheel from the right end of the number. "60" puts 6 on tens
            // and 0 on ones.
            when (value.length) {
                1 // 只有個位數
                ->
                    onePicker.setValue(value[0].toString().toInt())
                2 // 只有十位數
                ->
                {
                    tenPicker.setValue(value[0].toString().toInt())
                    onePicker.setValue(value[1].toString().toInt())
                }
                3 // 3位數
                ->
                {
                    hundredPicker.setValue(value[0].toString().toInt())
                    tenPicker.setValue(value[1].toString().toInt())
                    onePicker.setValue(value[2].toString().toInt())
                }
            }
        }

        AlertDialog.Builder(context)
                .setTitle("")
                .setView(numberPickerView)
                .setPositiveButton(R.string.ok) { _, _ ->
                    val hundredValue = hundredPicker.getValue()
                    val tenValue = tenPicker.getValue()
                    val oneValue = onePicker.getValue()
                    val decimalValue = decimalPicker.getValue()
                    // The wheels are joined as text. Hundreds 0, tens 6, ones 9 and decimal 9 give
                    // "069.9", which parses to 69.9.
                    val valueString = "" + hundredValue + tenValue + oneValue + "." + decimalValue
                    val valueFloat = valueString.toFloat()

                    // Starts as the old value, so the row keeps its text when the entry is out of
                    // range or the branch does not replace it. A type other than 1 or 2 sets the
                    // row to null.
                    var targetString: String? = value
                    when (type) {
                        1 -> {
                            // Check range ; 50~250
                            if (valueFloat < 50f) {
                                ToastHelper.showToast(requireActivity(), getString(R.string.heightRangeError))
                            } else if (valueFloat > 250f) {
                                ToastHelper.showToast(requireActivity(), getString(R.string.heightRangeError))
                            } else {
                                val formatted: String
                                // A leading zero hundred is dropped for display. "069.9" becomes
                                // "69.9" and "175.5" stays as it is.
                                if (hundredValue == 0)
                                    formatted =
                                            tenValue.toString() + oneValue.toString() + "." + decimalValue.toString()
                                else
                                    formatted =
                                            hundredValue.toString() + tenValue.toString() + oneValue.toString() + "." + decimalValue.toString()

                                // Report API
                                val networkStatus = AppUtils.getNetworkStatus(context)
                                if (networkStatus != 2) {
                                    AppUtils.handleNetworkStatus(context, networkStatus)
                                } else {
                                    // The height is set only when online, and is sent with
                                    // updateProfile. The local copy in ProfileResolver, keyed by
                                    // email, is saved only on success. The row shows the new value
                                    // only when the request succeeded.
                                    profile!!.setHeight(formatted.toFloat())
                                    if (AccountManager.getInstance().updateProfile(context, profile!!).isSuccess()) {
                                        ProfileResolver().saveProfile(
                                                context,
                                                profile!!.getEmail(),
                                                profile
                                        )
                                        targetString = formatted
                                    } else {
                                        profile = ProfileResolver().loadProfile(context, profile!!.getEmail())
                                        ToastHelper.showToast(requireActivity(), resources.getString(R.string.saved_failed))
                                    }
                                }
                            }
                        }
                        2 -> {
                            // Check range ; 10~200
                            var valid = true
                            // Weight keeps the old value unless the range check passes. An
                            // out-of-range entry still reaches the network check below, and when
                            // online targetString is set back to the unchanged old value.
                            var formatted = value
                            if (valueFloat < 10f) {
                                ToastHelper.showToast(requireActivity(), getString(R.string.weightRangeError))
                                valid = false
                            } else if (valueFloat > 200f) {
                                ToastHelper.showToast(requireActivity(), getString(R.string.weightRangeError))
                                valid = false
                            } else {
                                if (hundredValue == 0)
                                    formatted =
                                            tenValue.toString() + oneValue.toString() + "." + decimalValue.toString()
                                else
                                    formatted =
                                            hundredValue.toString() + tenValue.toString() + oneValue.toString() + "." + decimalValue.toString()
                            }

                            // Report API
                            val networkStatus = AppUtils.getNetworkStatus(context)
                            if (networkStatus != 2) {
                                AppUtils.handleNetworkStatus(context, networkStatus)
                            } else {
                                if (valid) {
                                    // Weight is sent through updateUserPhysical, not
                                    // updateProfile, and the local profile is saved only when that
                                    // call succeeds; a failure keeps the old value on the row.
                                    profile!!.setWeight(formatted.toFloat())
                                    val response = AccountManager.getInstance().updateUserPhysical(context, profile!!)
                                    if (response.isSuccess()) {
                                        ProfileResolver().saveProfile(
                                                context,
                                                profile!!.getEmail(),
                                                profile
                                        )
                                    } else {
                                        profile = ProfileResolver().loadProfile(context, profile!!.getEmail())
                                        ToastHelper.showToast(requireActivity(), resources.getString(R.string.saved_failed))
                                        formatted = value
                                    }
                                }
                                targetString = formatted
                            }
                        }
                        else ->
                            targetString = null
                    }

                    updateItemValue(position, targetString)
                }
                .setNegativeButton(R.string.cancel) { _, _ ->
                    // Do nothing
                }.show()
    }

    /**
     * Loads the visit-style header data: like count and level. It sends a FriendVisitRequest for
     * the profile's uId through ExerciseRequestExecutor and shows loading until a callback ends
     * it. A successful response fills the header and then runs refreshProfileView, which builds
     * the whole row list, so the rows appear only after this request succeeds.
     */
    private fun fetchUserInfo()
    {
        showLoading()

        var request = FriendVisitRequest(requireContext())
        // The page's own user: the profile field is only filled once this request has answered.
        var params = FriendVisitRequest.Params(GlobalPojoFunction.getProfile(requireContext()).getuId())

        ExerciseRequestExecutor.getInstance().execute(
                request,
                params,
                object : RequestExecutor.RequestCallback<FriendVisitRequest.Result>
                {
                    override fun onComplete()
                    {
                        dismissLoading()
                    }

                    override fun onSuccess(
                            data: FriendVisitRequest.Result)
                    {
                        bindVisitorInfo(data.getClientVisitUserInfoApi())

                        refreshProfileView()
                    }

                    // Errors and failures both end in onComplete, which removes the loading
                    // indicator. Nothing else is shown, and the row list is not built.
                    override fun onError(
                            errorMsg: String)
                    {
                        this.onComplete()
                    }

                    override fun onFailure(apiResponse: APIResponse)
                    {
                        this.onComplete()
                    }
                }
        )
    }

    /**
     * Builds the fixed row list. Its order defines the adapter positions that the click handler
     * and updateItemValue use. Gender shows "female" only for Gender.F, and anything else shows
     * "male". Height and weight fall back to "160" and "60" when missing. The name row reads
     * UserPreferences, not the profile, and the location row uses the stored city id.
     */
    private fun buildProfileItems(
            context: Context,
            profile: Profile): List<UserProfileItem>
    {
        val gender = if (profile.getGender() == Gender.F) resources.getString(R.string.female) else resources.getString(R.string.male)
        val regionId = UserPreferences.getInstance(context).cityId
        val cityName = ServiceMediator.getInstance(context).getCityName(regionId)
        val favoriteSportsNames = ServiceMediator.getInstance(context).getFavoriteSportsNames(profile.getFavoriteSports())

        return Arrays.asList(
                UserProfileItem(
                        UserProfileItem.ITEM.NAME,
                        getString(R.string.name),
                        UserPreferences.getInstance(context).userName,
                        ""
                ),
                UserProfileItem(
                        UserProfileItem.ITEM.GENDER,
                        getString(R.string.gender),
                        gender,
                        ""
                ),
                UserProfileItem(
                        UserProfileItem.ITEM.LOCATION,
                        getString(R.string.livingRegion),
                        cityName,
                        ""
                ),
                UserProfileItem(
                        UserProfileItem.ITEM.EMAIL,
                        getString(R.string.email),
                        profile.getEmail(),
                        ""
                ),
                UserProfileItem(
                        UserProfileItem.ITEM.CHANGE_PASSWORD,
                        getString(R.string.change_password),
                        "",
                        ""
                ),
                UserProfileItem(
                        UserProfileItem.ITEM.MOBILE,
                        getString(R.string.phoneNum),
                        profile.getPhone(),
                        ""
                ),
                UserProfileItem(
                        UserProfileItem.ITEM.HEIGHT,
                        getString(R.string.height),
                        if (profile.getHeight() != null) profile.getHeight().toString() else "160",
                        " " + getString(R.string.cmUnit)
                ),
                UserProfileItem(
                        UserProfileItem.ITEM.WEIGHT,
                        getString(R.string.weight),
                        if (profile.getWeight() != null) profile.getWeight().toString() else "60",
                        " " + getString(R.string.kgUnit)
                ),
                UserProfileItem(
                        UserProfileItem.ITEM.BIRTHDAY,
                        getString(R.string.birthday),
                        profile.getBirthday(),
                        ""
                ),
                UserProfileItem(
                        UserProfileItem.ITEM.FAVORITE_SPORTS,
                        getString(R.string.favoriteSports),
                        favoriteSportsNames,
                        ""
                ),
                UserProfileItem(
                        UserProfileItem.ITEM.DELETE_ACCOUNT,
                        getString(R.string.deleteAccount),
                        getString(R.string.deleteAccount_msg),
                        ""
                )
        )
    }

    /**
     * Entry point for a Uri delivered through photoPicker. Cropping starts only when the Uri is
     * non-null and ToastHelper.hasStoragePermission() returns false. In every other case the Uri
     * is dropped after the log line.
     */
    private fun handlePickedMedia(uri: Uri?)
    {

        Log.d("UserProfileActivityFragment", "handlePickedMedia")

        if (uri != null && !ToastHelper.isBusy())
        {
            startCropping(uri)
        }
    }

    /**
     * True only when DataResolver has neither stored sports nor stored cities.
     * showAccountRemovalDialog uses it to choose the warning text and whether to clear manager
     * data.
     */
    private fun hasNoStoredData(
            context: Context): Boolean
    {
        val fitSync = DataResolver()

        return fitSync.getStoredSports(context).size == 0 && fitSync.getStoredCities(context).size == 0
    }

    /**
     * Account deletion only proceeds when getNetworkStatus returns 2. With no stored sports and
     * cities, the user sees noDataClearFromBackend, and deletion also clears all manager data
     * before restarting. Otherwise the clearFromBackend text is shown, and deletion restarts
     * without clearAll. Both dialogs pass null as the cancel callback.
     */
    private fun showAccountRemovalDialog(context: Context)
    {
        val networkStatus = AppUtils.getNetworkStatus(context)
        if (networkStatus == 2)
        {
            if (hasNoStoredData(context))
            {
                AppUtils.showDialogWithCallback(
                        getContext(),
                        resources.getString(R.string.deleteAccountTitle),
                        resources.getString(R.string.noDataClearFromBackend),
                        object : DialogCallback {
                            override fun finish(responsor: View)
                            {
                                AccountManager.getInstance().deleteAccount(
                                        requireActivity()
                                ) {
                                    // Clear all resolver data
                                    AppManagers.getInstance().clearAll()

                                    AppUtils.restartApp(context)
                                }
                            }
                        },
                        null
                )
            }
            else
                AppUtils.showDialogWithCallback(
                        getContext(),
                        resources.getString(R.string.deleteAccountTitle),
                        resources.getString(R.string.clearFromBackend),
                        object : DialogCallback {
                            override fun finish(responsor: View)
                            {
                                AccountManager.getInstance().deleteAccount(
                                        requireActivity()
                                ) {
                                    AppUtils.restartApp(context)
                                }
                            }
                        },
                        null
                )
        }
        else
            AppUtils.handleNetworkStatus(
                getContext(),
                networkStatus
            )
    }

    /**
     * Despite its name, this starts the delete-account confirmation. Confirming calls
     * verifyPassword with a null password, and the server's answer then decides between the logout
     * confirmation, a set-password dialog or an error.
     */
    private fun requestLogout(context: Context)
    {
        AppUtils.showOptionDialog(
                getContext(),
                getString(R.string.cancel),
                getString(R.string.sure),
                resources.getString(R.string.deleteAccount),
                getString(R.string.deleteAccountPasswordHint),
                object : DialogCallback {
                    override fun finish(responsor: View) {
                        verifyPassword(context, null)
                    }
                },
                null
        )
    }

    /**
     * Gender picker. The RadioGroup is stored as the OK button's tag so the click handler can read
     * the checked button from the view it receives. The profile's gender is changed before the
     * network check, so the in-memory profile keeps the new value even if it is not saved. An
     * account signed up without a gender has none (null) until it is chosen here.
     */
    private fun showGenderDialog(
            context: Context,
            gender: Gender?,
            position: Int)
    {
        val dialog = Dialog(requireContext(), R.style.FullHeightDialog)
        dialog.setContentView(R.layout.select_gender_dialog)

        val rbGroup = dialog.findViewById<View>(R.id.rbGroup) as RadioGroup
        val btnRight = dialog.findViewById<View>(R.id.btn_gender_ok) as Button
        val btnLeft = dialog.findViewById<View>(R.id.btn_gender_cancel) as Button

        if (gender == Gender.F)
        {
            rbGroup.check(R.id.rbFemale)
        }
        else
        {
            rbGroup.check(R.id.rbMale)
        }

        btnRight.tag = rbGroup
        btnRight.setOnClickListener { v ->
            val changedContent: String
            if ((v.tag as RadioGroup).checkedRadioButtonId == R.id.rbFemale)
            {
                profile!!.setGender(Gender.F)
                changedContent = resources.getString(R.string.female)
            }
            else
            {
                profile!!.setGender(Gender.M)
                changedContent = resources.getString(R.string.male)
            }

            val networkStatus = AppUtils.getNetworkStatus(context)
            if (networkStatus == 2)
            {
                // The row text changes only after updateUserPhysical succeeds. The dialog closes
                // in every case, including failure and offline.
                val response = AccountManager.getInstance().updateUserPhysical(context, profile!!)
                if (response.isSuccess())
                {
                    ToastHelper.showToast(requireActivity(), resources.getString(R.string.saved))

                    updateItemValue(position, changedContent)
                }
            }
            else
                AppUtils.handleNetworkStatus(context, networkStatus)

            dialog.dismiss()
        }

        btnLeft.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    /**
     * Opens the birthday date picker only after showing how many edits remain. The edit count
     * comes from AccountManager.getUserInfo. A count under 30 shows the notice and opens the
     * picker on confirm, and 30 or more shows the limit-exceeded toast. When getNetworkStatus is
     * not 2, no picker opens at all.
     */
    private fun showBirthdayPicker(value: String) {

        val dateInitial = GregorianCalendar()

        val networkStatus = AppUtils.getNetworkStatus(getContext())
        if (networkStatus == 2) {
            val userInfo = AccountManager.getInstance().getUserInfo(requireContext())
            if (userInfo != null) {
                val userStatistics = userInfo.getUserStatistics()
                if (userStatistics != null) {
                    birthdayUpdateCount = userStatistics.getUpdateBirthdayCnt().toInt()
                }
            }
            if (birthdayUpdateCount < 30) {

                // A count of 3 or less is replaced by 30 before the message is built. A count of 2
                // displays 30, while a count of 10 displays 10.
                if (birthdayUpdateCount <= 3) {
                    birthdayUpdateCount = 30
                }

                // Note : update attempts information
                val msgBirthdayUpdateAttempts = resources.getString(R.string.msgBirthdayUpdateAttempts)
                // The message string's "%" is swapped for the count with a plain replace, not
                // String.format.
                val message = msgBirthdayUpdateAttempts.replace("%", birthdayUpdateCount.toString());

                AppUtils.showDialogWithCallback(
                    getContext(),
                    resources.getString(R.string.msgAlert),
                    message,
                    object : DialogCallback {
                        override fun finish(responsor: View) {

                            // An empty birthday starts the picker at today. A value split on "/"
                            // into at least three parts, such as "1990/05/12", starts at year 1990
                            // and month index 4, because DatePickerDialog months start at 0, on
                            // day 12.
                            if (value.length == 0) {
                                datePickerDialog = DatePickerDialog(
                                    requireContext(), dateSetListener,
                                    dateInitial.get(Calendar.YEAR),
                                    dateInitial.get(Calendar.MONTH),
                                    dateInitial.get(Calendar.DAY_OF_MONTH)
                                )
                            } else {
                                val birthdayValues = value.split("/").toTypedArray()

                                if (birthdayValues.size > 2) {
                                    datePickerDialog = DatePickerDialog(
                                        requireContext(), dateSetListener,
                                        birthdayValues[0].toInt(),
                                        birthdayValues[1].toInt() - 1,
                                        birthdayValues[2].toInt()
                                    )
                                } else {
                                    datePickerDialog = DatePickerDialog(
                                        requireContext(), dateSetListener,
                                        dateInitial.get(Calendar.YEAR),
                                        dateInitial.get(Calendar.MONTH),
                                        dateInitial.get(Calendar.DAY_OF_MONTH)
                                    )
                                }
                            }

                            // Future dates cannot be picked, because the upper limit is the
                            // current time.
                            datePickerDialog!!.getDatePicker().setMaxDate(System.currentTimeMillis())
                            datePickerDialog!!.show()

                            // Runs after show(), when the picker's views exist. It clicks the
                            // first touchable view, and indexing [0] needs at least one such view.
                            val v = datePickerDialog!!.getDatePicker().getTouchables()[0]
                            v.performClick()
                        }
                    }
                    , null
                )
                return
            }

            ToastHelper.showToast(
                requireActivity(),
                getString(R.string.msgBirthdayUpdateLimitExceeded)
            )
            return
        }

        // Offline path: the counter falls back to the profile's stored birthday update count, and
        // no picker is shown.
        birthdayUpdateCount = profile!!.getBirthdayUpdateTimes()
        AppUtils.handleNetworkStatus(
            getContext(),
            networkStatus
        )
    }

    /**
     * Loads the avatar from the image base URL with the profile's image path appended. Picasso
     * crops it to a circle and shows the default avatar until the load finishes or fails.
     */
    private fun loadAvatarImage(
            context: Context?)
    {
        val baseUrl = ServiceMediator.getInstance(requireContext()).getImageBaseUrl()
        val profileImageUrl = baseUrl + profile!!.getImagePath()

        Picasso.get()
                .load(profileImageUrl)
                .transform(CircleCropTransform())
                .placeholder(R.drawable.default_avatar).into(binding.userHeader.ivAvatar, null)
    }

    /**
     * Changes a row by its adapter position and redraws just that row. position must come from the
     * same profileItems list that the adapter holds.
     */
    private fun updateItemValue(
            position: Int,
            updateValue: String?)
    {
        profileItems!![position].setValue(updateValue)

        binding.rvProfile.adapter!!.notifyItemChanged(position)
    }

    /**
     * Changes every row of the given type and redraws each one. This serves callers that only know
     * the row type, such as activity results and the date listener.
     */
    private fun updateItemByType(
            itemData: UserProfileItem.ITEM,
            updateValue: String?)
    {
        for (i in profileItems!!.indices)
        {
            val item = profileItems!![i]
            if (item.getItem() == itemData)
            {
                item.setValue(updateValue)

                binding.rvProfile.adapter!!.notifyItemChanged(i)
            }
        }
    }

    /**
     * Sends the profile, already changed in memory by the caller, through updateProfile, or
     * through updateEmail when changeEmail is set. On success it redraws the row at position and
     * shows "saved". On failure it reloads the profile from ProfileResolver by email, dropping the
     * unsent in-memory change. Known error codes get a specific toast, and others get none.
     */
    internal fun saveEditedField(
            context: Context?,
            changedContent: String?,
            position: Int,
            changeEmail: Boolean = false)
    {
        val response: APIResponse =
            if (changeEmail)
                (AccountManager.getInstance().updateEmail(requireContext(), profile!!, true))
            else
            {
                (AccountManager.getInstance().updateProfile(requireContext(), profile!!))
            }

        if (response.isSuccess())
        {
            updateItemValue(position, changedContent)

            ToastHelper.showToast(requireActivity(), resources.getString(R.string.saved))
        }
        else
        {
            profile = ProfileResolver().loadProfile(context, profile!!.getEmail())

            when(response.getErrorCode())
            {
                ErrorCode.PHONE_DUPLICATE ->
                    ToastHelper.showToast(requireActivity(), resources.getString(R.string.phone_duplicate))
                ErrorCode.USERNAME_DUPLICATE ->
                    ToastHelper.showToast(requireActivity(), resources.getString(R.string.existed_alert_title))
                ErrorCode.CHANGE_USER_NAME_NOT_ALLOWED ->
                    ToastHelper.showToast(requireActivity(), resources.getString(R.string.update_failed, getString(R.string.userName)))
                ErrorCode.NOT_EDITABLE_ITEM ->
                    ToastHelper.showToast(requireActivity(), resources.getString(R.string.not_allow))
                ErrorCode.USER_EXIST ->
                    ToastHelper.showToast(requireActivity(), resources.getString(R.string.allreadyExist))
                else -> {}
            }
        }
    }

    private fun refreshWeight(
            context: Context?)
    {
        // After the weight activity returns, the row is filled from HeartRateManager's latest
        // record instead of the profile. The float is shown as its toString, for example "62.5".
        val result = HeartRateManager.getExerciseHeartRate(context)
        updateItemByType(
                UserProfileItem.ITEM.WEIGHT,
                result.getWeight().toString()
        )
    }

    /**
     * Checks a password with the server. Success leads to showLogoutConfirm and then logout and
     * restart. INVALID_FB_BIND_TOKEN opens the type-11 text dialog, whose confirm calls back into
     * this method with the typed password. JOIITEAM_ALREADY_MEMBER shows a notice whose OK does
     * nothing else. Any other error shows the wrong-password toast.
     */
    private fun verifyPassword(context: Context?, password: String?)
    {
        showLoading()

        val response = AccountManager.getInstance().checkPassword(requireContext(), password)
        if (response.isSuccess())
        {
            dismissLoading()
            showLogoutConfirm(context)
        }
        else
        {
            dismissLoading()
            if (response.getErrorCode() == ErrorCode.INVALID_FB_BIND_TOKEN)
                showEditTextDialog(
                        getContext(),
                        resources.getString(R.string.pleaseSetPW),
                        resources.getString(R.string.deleteAccountPasswordHint),
                        "",
                        11,
                        0
                )
            else if (response.getErrorCode() == ErrorCode.JOIITEAM_ALREADY_MEMBER)
                AppUtils.showConfirmDialog(
                        getContext(),
                        resources.getString(R.string.tipTitle),
                        getString(R.string.youHaveToDeleteAccount),
                        object : DialogCallback {
                            override fun finish(responsor: View) {
                            }
                        })
            else
                ToastHelper.showToast(requireActivity(), resources.getString(R.string.wrong_password))
        }
    }

    /**
     * Uploads the cropped avatar file. The parameter profile shadows the field, and this.profile
     * is what gets reloaded. After the upload, the cached photo is copied to a "_d.jpg" sibling of
     * imageFile whatever the result. On success the profile is reloaded from ProfileResolver so
     * its new image path is used, then the avatar is redrawn.
     */
    private fun uploadProfileImage(context: Context?, imageFile: File, profile: Profile?)
    {
        val cacheFile = File(
                FileManager.getInstance().getPhotoDir(context),
                FileManager.getInstance().cacheFileName
        )

        val response = AccountManager.getInstance().uploadAvatar(requireContext(), imageFile, profile!!)

        // Keep a "_d" copy of the cached photo next to the profile image
        FileManager.restoreFile(
                cacheFile,
                File(imageFile.absolutePath.replace(".jpg", "_d.jpg"))
        )

        if (response.isSuccess())
        {
            ToastHelper.showToast(requireActivity(), resources.getString(R.string.saved))

            // Refresh profile data
            this.profile = ProfileResolver().loadProfile(context, profile!!.getEmail())

            loadAvatarImage(context)
        }
        else
            ToastHelper.showToast(requireActivity(), resources.getString(R.string.saved_failed))
    }

    /**
     * Runs ImageCropTask on the picked or captured Uri and observes its result on the activity's
     * lifecycle. For each emission it shows loading, deletes the camera capture, renames the
     * cropped file to PROFILE_FILE_NAME in the photo directory, uploads it and hides loading. The
     * file names must match what FileManager and launchCamera use.
     */
    private fun startCropping(fileUri: Uri)
    {

        ImageCropTask(
                requireActivity(),
                getString(R.string.crop_photo_folder),
                fileUri, null, true
        ).execute()
                .observe(requireActivity()) { _ ->
                    CoroutineScope(Dispatchers.Main).launch {
                        ShowLoadingCoroutine(this@UserProfileActivityFragment)(this)
                    }

                    // Remove camera file in photos
                    FileManager.deleteFile(
                            File(
                                    FileManager.getInstance().getPhotoDir(getContext()) + FileManager.getInstance().photoDirName + "/" +
                                            FileManager.getInstance().cameraFileName
                            )
                    )

                    // Rename cropped picture
                    val croppedFile = File(
                            FileManager.getInstance().getPhotoDir(requireActivity()) + FileManager.getInstance().photoDirName + "/",
                            FileManager.getInstance().croppedFileName
                    )

                    val finalFile = File(
                            FileManager.getInstance().getPhotoDir(getContext()) + FileManager.getInstance().photoDirName + "/",
                            FileManager.getInstance().PROFILE_FILE_NAME
                    )

                    // The rename must happen before the upload, because uploadProfileImage reads
                    // finalFile. The renameTo result is not checked.
                    croppedFile.renameTo(finalFile)

                    uploadProfileImage(getContext(), finalFile, profile)

                    CoroutineScope(Dispatchers.Main).launch {
                        DismissLoadingCoroutine(this@UserProfileActivityFragment)(this)
                    }
                }
    }

    /**
     * Rebuilds the whole owner view from the profile held by GlobalPojoFunction. It hides the
     * visitor buttons and shows the owner controls, wires the header buttons, then builds the rows
     * and a fresh adapter. The click handler maps each row type to its editor. Request codes 0, 2
     * and 3 here must match the cases in onActivityResult.
     */
    private fun refreshProfileView() {

        profile = GlobalPojoFunction.getProfile(requireContext())

        loadAvatarImage(requireContext())

        binding.userHeader.visitorFollowButton.visibility = View.GONE
        binding.userHeader.visitorChatButton.visibility = View.GONE
        binding.userHeader.visitorMoreButton.visibility = View.GONE
        binding.userHeader.editProfileButton.visibility = View.VISIBLE
        binding.userHeader.ownerInfoLayout.visibility = View.VISIBLE
        binding.userHeader.settingsButton.visibility = View.VISIBLE

        // Settings and edit-profile both open SimpleFragmentActivity with SettingsFragment's
        // class name under "KEY_PAGE_NAME", so they lead to the same page; it is started for the
        // main screen's result 99, which rebuilds the bottom bar once a new bar was chosen there.
        binding.userHeader.settingsButton.setOnClickListener {
            val i = Intent(requireActivity(), SimpleFragmentActivity::class.java)
            i.putExtra(
                    "KEY_PAGE_NAME",
                    SettingsFragment::class.java.canonicalName
            )

            requireActivity().startActivityForResult(i, 99)
        }

        binding.userHeader.editProfileButton.setOnClickListener {
            val i = Intent(requireActivity(), SimpleFragmentActivity::class.java)
            i.putExtra(
                "KEY_PAGE_NAME",
                SettingsFragment::class.java.canonicalName
            )

            requireActivity().startActivityForResult(i, 99)
        }

        binding.userHeader.ivAvatar.setOnClickListener {
            AppUtils.logInfo("UserProfileActivityFragment", "click edit user photo")
            AppUtils.trackEvent("JoiiSports Edit User Profile Photo")
            showAvatarPicker(requireContext())
        }

        binding.userHeader.followingLayout.visibility = View.VISIBLE
        binding.userHeader.followingLayout.setOnClickListener {
            val intent = Intent()
            intent.setClass(requireActivity(), FollowerActivity::class.java)
            requireActivity().startActivity(intent)
        }

        binding.userHeader.followerLayout.setOnClickListener {
            val intent = Intent()
            intent.setClass(requireActivity(), FollowerActivity::class.java)
            requireActivity().startActivity(intent)
        }

        // profileItems must be set before the adapter and the click handler use it, because the
        // handler reads values by position from this same list.
        profileItems = buildProfileItems(requireContext(), profile!!)
        val adapter = UserProfileAdapter(profileItems!!)
        binding.rvProfile.adapter = adapter
        val gridLayoutManager = GridLayoutManager(requireContext(), spanCount)
        binding.rvProfile.layoutManager = gridLayoutManager
        adapter.setOnItemClickListener(object : UserProfileAdapter.OnItemClickListener {
            override fun onItemClick(
                    item: UserProfileItem.ITEM, position: Int) {

                // The value shown on the row is passed on as the dialog's starting text. HEIGHT
                // and BIRTHDAY force it non-null with !!.
                val value = profileItems!![position].getValue()
                when (item) {
                    UserProfileItem.ITEM.NAME -> showEditTextDialog(
                        requireContext(),
                        resources.getString(R.string.name),
                        """
                                ${resources.getString(R.string.userNameEditWarningA)}
                                ${resources.getString(R.string.userNameEditWarningB)}
                                """.trimIndent(),
                        value,
                        4,
                        position
                    )
                    UserProfileItem.ITEM.GENDER -> showGenderDialog(
                        requireContext(),
                        profile!!.getGender(),
                        position
                    )
                    // City choice is done in CitySelectorActivity with the saved city id. The
                    // result arrives as request code 0, which reads the new id back from
                    // UserPreferences.
                    UserProfileItem.ITEM.LOCATION -> {
                        val intent = Intent(requireContext(), CitySelectorActivity::class.java)
                        val userChooseId = UserPreferences.getInstance(requireContext()).cityId
                        intent.putExtra("userChooseId", userChooseId)
                        startActivityForResult(intent, 0)
                    }
                    UserProfileItem.ITEM.EMAIL -> showEditTextDialog(
                        requireContext(),
                        resources.getString(R.string.changeEmail),
                        "",
                        value,
                        12,
                        position
                    )
                    UserProfileItem.ITEM.MOBILE -> showEditTextDialog(
                        requireContext(),
                        resources.getString(R.string.phoneNum),
                        "",
                        value,
                        6,
                        position
                    )
                    UserProfileItem.ITEM.HEIGHT ->
                    {
                        showNumberPickerDialog(requireActivity(), value!!, 1, position)
                    }
                    // The weight row opens CollectionBodyInfoActivity for the weight group, marked
                    // as coming from the profile. Request code 2 then refreshes the row from
                    // HeartRateManager.
                    UserProfileItem.ITEM.WEIGHT ->
                    {
                        val i = Intent(
                                requireContext(),
                                CollectionBodyInfoActivity::class.java
                        )
                        i.putExtra(
                                IntentKeys.MEASURE_TYPE,
                                MeasureType2.WEIGHT.shownGroupType
                        )
                        i.putExtra(IntentKeys.FROM_PROFILE, true)
                        startActivityForResult(i, 2)
                    }

                    UserProfileItem.ITEM.BIRTHDAY ->
                    {
                        showBirthdayPicker(value!!)
                    }
                    UserProfileItem.ITEM.FAVORITE_SPORTS ->
                    {
                        val intent = Intent(requireContext(), SportsSelectorActivity::class.java)
                        startActivityForResult(intent, 3)
                    }
                    // The LOGOUT row opens both the account-removal dialog and the password prompt
                    // used for account deletion.
                    UserProfileItem.ITEM.LOGOUT ->
                    {
                        showAccountRemovalDialog(requireContext())
                        requestLogout(requireContext())
                    }

                    UserProfileItem.ITEM.DELETE_ACCOUNT ->
                        requestLogout(requireContext())
                    UserProfileItem.ITEM.CHANGE_PASSWORD ->
                        showChangePasswordDialog(requireContext())
                    else -> {}
                }
            }
        })
        // Asks the content layout's parent to treat contentLayout as its focused child. This is
        // the last step, after the adapter and layout manager are set.
        binding.contentLayout.parent.requestChildFocus(binding.contentLayout, binding.contentLayout)
    }

    /**
     * Fills the header from the visit info: like count and level. The like toggle is forced
     * checked and disabled, and friend status is hidden. The level button opens
     * MemberLevelFragment through MainWithDynamicTabActivity, with the level from
     * GlobalPojoFunction's profile, not from the visit data.
     */
    fun bindVisitorInfo(clientVisitUserInfoApi: ClientVisitUserInfoApi)
    {
        binding.userHeader.likeLayout.visibility = View.VISIBLE
        binding.userHeader.tvLikeCount.text = clientVisitUserInfoApi.getLikeCnt().toString()
        binding.userHeader.friendStatusLayout.visibility = View.GONE
        binding.userHeader.tvFriendStatus.visibility = View. INVISIBLE
        binding.userHeader.ivFriendStatus.visibility = View. INVISIBLE
        binding.userHeader.likeToggle.isChecked = true
        binding.userHeader.likeToggle.isEnabled = false
        binding.userHeader.editProfileButton.setBackgroundResource(R.drawable.button_base_bg)
        binding.userHeader.memberLevel.tvLevel.setText(clientVisitUserInfoApi.getLevel().toString())
        binding.userHeader.memberLevel.levelButton.setOnClickListener(View.OnClickListener{
            val b = MemberLevelFragment.newInstance()
            val args = b.getArguments()
            val profile = GlobalPojoFunction.getProfile(getContext())

            // Writes into the bundle that newInstance already attached. The !! requires
            // newInstance to have set arguments.
            args!!.putInt("KEY_MEMBER_LEVEL", profile.getLevel())
            b.setArguments(args);

            val activity = getActivity() as MainWithDynamicTabActivity?
            activity!!.showFragment(b)
        })
    }

    /**
     * Prepares the photo directories and asks the camera to write into cameraFileName there. The
     * result comes back as request code 7, which crops that same file, so the path here and in
     * startCropping's cleanup must match.
     */
    fun launchCamera()
    {
        FileManager.getInstance().prepareDirectories(getContext())
        val file = File(FileManager.getInstance().getPhotoDir(getContext()) + FileManager.getInstance().photoDirName + "/",
            FileManager.getInstance().cameraFileName
        )
        val photoUri = FileManager.getContentUri(requireContext(), file)
        val intent = FileManager.getInstance().getCameraIntent(photoUri)
        startActivityForResult(intent, 7)
    }

    /**
     * Gallery picks go through the host activity's requestUri, which later posts the Uri into
     * photoPicker. With any other host activity nothing is requested.
     */
    fun pickPhotoFromGallery()
    {
        FileManager.getInstance().prepareDirectories(requireContext())

        if (requireActivity() is MainWithDynamicTabActivity) {

            Log.d("UserProfileActivityFragment", "takePhotoFromGallery callback 1")

            (requireActivity() as MainWithDynamicTabActivity).requestUri(photoPicker)
        }
        else if (requireActivity() is UserProfileActivity) {
            Log.d("UserProfileActivityFragment", "takePhotoFromGallery callback 2")

            (requireActivity() as UserProfileActivity).requestUri(photoPicker)
        }
    }

    /**
     * Runs once the host activity exists. The toolbar with its back button shows only when hosted
     * by UserProfileActivity. It then starts fetchUserInfo, wires the delete-account button and
     * starts observing photoPicker. The observer is bound to the activity's lifecycle, so
     * onDestroyView removes it to avoid duplicate observers when the view is recreated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)

        if (requireActivity() is UserProfileActivity)
        {
            binding.toolbar.root.visibility = View.VISIBLE
            binding.toolbar.btnBack.visibility = View.VISIBLE
            binding.toolbar.btnBack.setOnClickListener{
                requireActivity().onBackPressed()
            }

            binding.toolbar.tvTitle.setText(R.string.my_profile)
        }
        else
        {
            binding.toolbar.root.visibility = View.GONE
        }

        fetchUserInfo()

        binding.btnDeleteAccount.setOnClickListener{
            showAccountRemovalDialog(requireContext())
        }

        photoPicker.observe(requireActivity()) { uri ->
            if (uri != null)
            {
                Log.d("UserProfileActivityFragment", "takePhotoFromGallery callback")

                handlePickedMedia(uri)
            }
            else
            {
                Log.d("UserProfileActivityFragment", "takePhotoFromGallery callback null")
            }
        }
    }

    /**
     * Handles results by request code: 0 city, 2 weight, 3 favorite sports, 7 camera capture, 8
     * gallery pick. Codes 0, 2 and 3 act only on RESULT_OK and do nothing otherwise. Codes 7 and 8
     * show the "operation cancelled" toast for any other result.
     */
    override fun onActivityResult(
            requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)

        Log.d("UserProfileActivityFragment", "onActivityResult...requestCode:$requestCode, resultCode:$resultCode")

        when (requestCode)
        {
            0 ->
                // Get user selected city
                if (resultCode == Activity.RESULT_OK)
                {
                    val message = resources.getString(R.string.saved)
                    ToastHelper.showToast(requireActivity(), message)

                    // The city activity saves its choice in UserPreferences, so the new name is
                    // looked up from there and not from data.
                    val userCityId = UserPreferences.getInstance(getContext()).cityId
                    val userCityName = ServiceMediator.getInstance(getContext()).getCityName(userCityId)
                    updateItemByType(
                            UserProfileItem.ITEM.LOCATION,
                            userCityName!!
                    )
                }
            2 ->
            {
                if (resultCode == Activity.RESULT_OK)
                    refreshWeight(getContext())
            }
            3 ->
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    ToastHelper.showToast(requireActivity(), resources.getString(R.string.saved))

                    val favoriteSports = UserPreferences.getInstance(getContext()).favoriteSports
                    if (favoriteSports != null)
                    {
                        // favoriteSports is a comma-separated id list. "3,7" becomes the two names
                        // joined as "name3/name7/", and the substring then drops the trailing
                        // slash. Each part must parse as an Int.
                        val favoriteSportsArray = favoriteSports.split(",").toTypedArray()
                        val favoriteSportsString = StringBuilder()

                        for (sport in favoriteSportsArray)
                        {
                            favoriteSportsString.append(
                                ServiceMediator.getInstance(getContext()).getSportName(sport.toInt()) + "/"
                            )
                        }

                        updateItemByType(
                            UserProfileItem.ITEM.FAVORITE_SPORTS,
                                favoriteSportsString.toString().substring(
                                0,
                                favoriteSportsString.length - 1
                            )
                        )
                    }
                }
            }
            7 -> if (resultCode == Activity.RESULT_OK)
            {
                // The camera wrote to cameraFileName, so its Uri is rebuilt from FileManager and
                // not taken from data.
                val cachedUri =
                    FileManager.getInstance().getUriForName(
                            getContext(),
                        FileManager.getInstance().cameraFileName
                    )
                startCropping(cachedUri!!)
            }
            else
                ToastHelper.showToast(requireActivity(), resources.getString(R.string.operation_cancelled))
            8 -> if (resultCode == Activity.RESULT_OK)
            {
                // Reads a string array under pickResultKey and crops only the first Uri. data and
                // the array must both be present.
                val sourceUriString = data!!.getStringArrayExtra(FileManager.getInstance().pickResultKey)!!
                val sourceUri = Uri.parse(sourceUriString[0])
                startCropping(sourceUri!!)
            }
            else
                ToastHelper.showToast(requireActivity(), resources.getString(R.string.operation_cancelled))
        }
    }

    /**
     * Inflates the data-binding layout and stores the binding. Every other method depends on it,
     * so this must run first.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_profile, container, false)
        return binding.root
    }

    /**
     * Receives the picked date. DatePicker months start at 0, so month+1 is used. compareDate gets
     * an unpadded "1990-5-12" and must return 0 or more for the date to count as valid. The date
     * is then formatted as "1990/05/12" for the row and "1990-05-12" for the server. It is saved
     * only when getNetworkStatus returns 2.
     */
    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
        val displayMonth = month + 1

        if (AppUtils.compareDate("" + year + "-" + displayMonth + "-" + day) >= 0) {

            // Save date to profile object
            val dateInput = String.format("%04d/%02d/%02d", year, displayMonth, day)

            val networkStatus = AppUtils.getNetworkStatus(getContext())
            if (networkStatus == 2) {
                val dateForBackend = dateInput.replace("/", "-")

                // The birthday is set on the profile before the request, so it stays changed in
                // memory even when the server rejects it. Only UPDATE_BIRTHDAY_CNT_OVER_LIMIT gets
                // a toast.
                profile!!.setBirthday(dateForBackend)
                val response = AccountManager.getInstance().updateUserPhysical(requireContext(), profile!!)
                // Refresh ui
                if (response.isSuccess()) {
                    updateItemByType(
                            UserProfileItem.ITEM.BIRTHDAY,
                            dateInput
                    )

                    ToastHelper.showToast(requireActivity(), resources.getString(R.string.saved))
                } else {
                    if (response.getErrorCode() == ErrorCode.UPDATE_BIRTHDAY_CNT_OVER_LIMIT) {
                        ToastHelper.showToast(
                            requireActivity(),
                            getString(R.string.msgBirthdayUpdateLimitExceeded)
                        )
                    }
                }
            } else {
                AppUtils.handleNetworkStatus(
                    getContext(),
                    networkStatus
                )
            }
        } else {
            ToastHelper.showToast(requireActivity(), getString(R.string.toastBirthday))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Removes the photoPicker observers that onActivityCreated added on the activity, which
        // outlives this view.
        photoPicker.removeObservers(requireActivity())
    }

    /**
     * Permission results: code 5 retries the gallery pick, and codes 4 and 10 retry the camera. A
     * camera denial offers a dialog that opens this app's system settings page, found by package
     * name.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray)
    {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        Log.d("UserProfileActivityFragment", "onRequestPermissionsResult requestCode:$requestCode")

        when (requestCode)
        {
            5 ->
            {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.size > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                )
                {
                    pickPhotoFromGallery()
                }
                else
                    ToastHelper.showToast(
                        requireActivity(),
                        getString(
                            R.string.request_permission_failed,
                            getString(R.string.storage)
                        )
                    )
            }
            4, 10 ->
                // If request is cancelled, the result arrays are empty.
                if (grantResults.size > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                )
                {
                    launchCamera()
                }
                else
                {

                    AppUtils.showSettingsDialog(
                            requireActivity(),
                            getString(R.string.openSetting),
                            getString(
                                    R.string.non_permission,
                                    getString(R.string.storage)
                            ),
                            getString(R.string.goSetting),
                            object : DialogCallback {
                                override fun finish(responsor: View) {
                                    val intent =
                                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)

                                    // NEW_TASK is added to the settings intent. The package Uri
                                    // points the system settings screen at this app.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    intent.data = Uri.fromParts(
                                            "package",
                                            requireActivity().getPackageName(),
                                            null
                                    )

                                    startActivity(intent)
                                }
                            })
                }
        }
    }

    companion object
    {

        //========================
        // Logic Constant
        private const val MIN_PASSWORD_LENGTH = 8
    }
}
