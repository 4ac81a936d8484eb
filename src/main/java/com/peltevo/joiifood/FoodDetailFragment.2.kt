/*
 * Shows one food entry for viewing or editing: a photo preview, food name, eat date, a grid of
 * category quantities and energy, fat, carbohydrate and protein totals. After setup, a delayed
 * load binds `userFood` either read-only (`bindUserFood` when `uploaded`) or editable
 * (`loadUserFood`). A chosen `Food` flows through `bindFood` into `showDiet`, which builds sorted
 * `SuggestionData` items, and then into `updateNutrients`, which multiplies each quantity by the
 * matching `Nutrient` row. Photo analysis hides the inputs, sets `editable` to false and loops a
 * reveal animation until a result sets `editable` back to true. `saveFood` writes a `UserFood`
 * from the adapter's items and `nutrientDisplayList`.
 */
package com.peltevo.joiifood

import adapter.MyAnalysisSuggestionRecyclerViewAdapter
import adapter.NutrientDisplayAdapter

import analysis.ConvolutionFilter
import analysis.DescriptionPlayer
import analysis.QuantityDialog

import base.ActivityResultHandler

import common.DatePickerFragment
import helper.ToastHelper

import databinding.FragmentFoodDetailBinding

import format.ChartNumberFormats

import helper.BleDeviceHelper

import model.ProteinData

import presenter.ActivityBinding

import food.FoodRepository

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.Keep
import androidx.appcompat.widget.PopupMenu
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.peltevo.joiifood.room.data.FoodAnalysis
import com.peltevo.joiifood.room.entity.Food
import com.peltevo.joiifood.room.entity.Nutrient
import com.peltevo.joiifood.room.entity.UserFood
import com.peltevo.joiifood.viewmodel.JoiiFoodViewModel
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity
import com.peltevo.joiisports.manager.FileManager
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports.viewmodel.DIET
import com.peltevo.joiisports.viewmodel.DailyDietApi
import com.peltevo.joiisports.viewmodel.DailyFoodCategoryApi
import daterange.DateRangeUtils
import com.peltevo.joiisports5.data.bodyDashBoard.SuggestionData
import com.peltevo.joiisports5.subscriptions.views.PurchaseSubscriptionActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.util.Date

/**
 * 显示食物图片信息以及饮食建议
 */
class FoodDetailFragment:ActivityResultHandler<ActivityBinding>() , PopupMenu.OnMenuItemClickListener{
    companion object {
        val TAG = FoodDetailFragment::class.java.simpleName
        private const val DEFAULT_THRESHOLD = 10f
        /**
         * Builds the fragment with arguments produced by
         * `MainWithDynamicTabActivity.putFragmentTag` from its existing arguments and `TAG`.
         */
        fun newInstance(): FoodDetailFragment {
            val fragment = FoodDetailFragment()
            fragment.arguments = MainWithDynamicTabActivity.putFragmentTag(fragment.arguments, TAG)
            return fragment
        }
    }
    /**
     * Assigned in `onCreateView`; every setup step and handler reads it afterwards.
     */
    lateinit var  binding : FragmentFoodDetailBinding
    lateinit var joiiFoodViewModel: JoiiFoodViewModel
    /**
     * Starts from the view model cache in `initViewModel` and is replaced when `getFoods()` emits.
     * `selectFood` and `showLabelMenu` match entries in it either by name or by `foodId` formatted
     * as five digits.
     */
    private var foodList = arrayListOf<Food>()
    /**
     * Rows are matched by `nutrientId` against each suggestion's `type`; an empty list makes every
     * total in `updateNutrients` zero.
     */
    private var nutrientList = arrayListOf<Nutrient>()

    /**
     * Index order is fixed: 0 energy, 1 fat, 2 carbohydrate, 3 protein. `updateNutrients` writes
     * these indices and `saveFood` reads them, so both must change together with `setupNutrients`.
     */
    lateinit var nutrientDisplayList : ArrayList<NutrientDisplay>

    /**
     * A value of 0 means "no record": `saveFood` passes null for ids that are not positive, and
     * the delete flow picks its branch by which id is positive.
     */
    var  dietRecordId : Long = 0L
    var  userFoodId : Long = 0L
    /**
     * The food currently shown. `saveFood` writes nothing while this is null.
     */
    var  food : Food? = null
    /**
     * The photo file and its path; the preview file is derived from the path by replacing ".jpg"
     * with "_d.jpg", e.g. "/p/a.jpg" gives "/p/a_d.jpg".
     */
    private var  photoFile : File? = null
    private var  photoPath : String? = null
    var  userFood : UserFood? = null
    /**
     * Holds the id of the first food matched by `selectFood` and is never overwritten afterwards;
     * menu item -1 passes it to `onFoodSelected`, or 0 when it is not set.
     */
    private var  guessFoodId : Int? = null
    /**
     * Chooses between `bindUserFood` and `loadUserFood` in `loadWithDelay`, and lets `saveFood`
     * skip the photo requirement and the `FileManager.encrypt` call.
     */
    var  uploaded = false

    /**
     * Filled in by `bindUserFood` (uploadStatus) and by the save observer (backStatus = 1).
     */
    val backActionData = BackActionData()

    @Keep
    data class BackActionData(
        var uploadStatus : Int = 0,
        var backStatus : Int = 0,//是否正常返回 0 不是，1 是
    ) {
        // True only when both fields are still 0, i.e. the entry is not yet uploaded and the
        // screen has not returned after a successful save.
        val isEditable : Boolean
            get() = uploadStatus == 0 && backStatus == 0
    }

    /**
     * False only while the analysis overlay is up. It gates the text watcher, save, analyze and
     * quantity clicks, and every animation loop checks it to stop. `resetLayout` and the analysis
     * handlers set it back to true.
     */
    var  editable = true
        private set

    /**
     * Comma-separated five-digit food ids, possibly with a trailing comma: "00012,00034," splits
     * into ["00012", "00034"]. When empty, `bindUserFood` disables the label button.
     */
    var foodLabels = ""


    override fun initPresenter() {
    }

    override fun getPresenter(): ActivityBinding? {
        return null
    }

    /**
     * Asks the host `StillImageActivity` to close the detail view before deferring to the base
     * back handling.
     */
    override fun hasHandleOnBackPress(): Boolean {
        (requireActivity() as StillImageActivity).closeDetail()
        return super.hasHandleOnBackPress()
    }

    /**
     * `setupNutrients` must run before anything that reaches `updateNutrients`, because
     * `nutrientDisplayList` is lateinit.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
        initViewModel()
        setupNutrients()
        setupListeners()
        readArguments()

        // With both caches already filled the load waits 500 ms. Otherwise observers are attached
        // and the wait is 1000 ms. The delayed load does not wait on these observers; it uses
        // whatever lists have arrived once the delay ends.
        val delay = if (nutrientList.isNotEmpty() && foodList.isNotEmpty()
        )
            500L
        else{
            joiiFoodViewModel.getNutrientListLiveData().observe(viewLifecycleOwner, Observer {
                // Replaces the whole list reference, so later lookups see the new data while
                // earlier lambdas keep no stale copy.
                nutrientList = it as ArrayList<Nutrient>
            })
            joiiFoodViewModel.getFoodListLiveData().observe(viewLifecycleOwner, Observer {
                foodList = it as ArrayList<Food>
            })
            1000L
        }
        loadWithDelay(delay)
    }

    /**
     * The new entry the host hands over, under the argument keys of FoodDetailFragment.kt's setup:
     * the photo's path and the time it was taken.
     */
    private fun readArguments() {
        val foodImagePath = arguments?.getString("foodImagePath") ?: return
        userFood = UserFood(
            foodImagePath = foodImagePath,
            eatDateLong = requireArguments().getLong("eatDateTime", System.currentTimeMillis())
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflates the layout through data binding without attaching it to the container; the
        // fragment framework attaches the returned root.
        binding = DataBindingUtil.inflate(inflater,2131558657,container,false)
        val view = binding.root
        return view
    }

    private fun setupListeners() {
        binding.eatDate.setOnClickListener {
            onDateClick(it)
        }
        // Observes the shared picker date for the view's lifecycle, so every date picked while
        // the view exists updates `eatDate`.
        DatePickerFragment.selectedDate.observe(viewLifecycleOwner) {
            onDatePicked(it)
        }

        binding.bottomBar.saveButton.setOnClickListener {
            onSubmitClick(it)
        }

        binding.bottomBar.analyzeButton.setOnClickListener {
            onConfirmClick(it)
        }

        binding.foodLabelButton .setOnClickListener {
            onLabelsClick(it)
        }

        binding.foodName.setOnEditorActionListener { textView, actionId, keyEvent ->
            onEditorAction(textView,actionId,keyEvent)
        }

        // Typing looks the food up by exact name (`isEdit` = true). That path never calls
        // `setText`, so this watcher does not retrigger itself.
        binding.foodName.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Text changes made while the analysis overlay is shown are ignored.
                if(!editable ) {
                    return
                }
                //自由输入，输入什么是什么，只能假设用户是需要输入想要的内容
                selectFood(binding.foodName.text.toString(),true)
            }

        })
    }

    private fun onDateClick(v: View?) {
        // Hides the keyboard and opens the picker at today's date; the chosen date comes back
        // through the `selectedDate` observer set in `setupListeners`.
        GlobalPojoFunction.closeKeyboard(requireContext())
        DatePickerFragment.show(requireContext(), Date())
    }

    private fun onDatePicked(it: Date?) {
        // The picker must emit a non-null date; a null value throws at `!!`.
        showDate(it!!)
    }

    /**
     * Ignored during analysis and debounced by `isFastClick`. An empty name only shows a toast;
     * any other name goes to `saveFood`.
     */
    private fun onSubmitClick(v: View?) {
        if(!editable ) {
            return
        }
        if (!ToastHelper.isFastClick()) {
            if(binding.foodName.text.toString()=="") {
                ToastHelper.showToast(requireActivity(), getString(2131952660))
            }
            else {
                saveFood()
            }
        }
    }

    private fun onConfirmClick(v: View?) {
        if(!editable) {
            return
        }

        // Only the positive button of the confirmation continues, into `onCameraClick`; the
        // negative callback does nothing.
        AppUtils.showConfirmDialog(
            requireContext(),
            getString(2131952473),
            getString(2131952472),
            object : DialogCallback {
                override fun finish(responsor: View) {
                    onCameraClick()
                }
            },
            object : DialogCallback {
                override fun finish(responsor: View) {
                }
            }
        )
    }

    /**
     * Three gates run in order: subscription, usage count, then network state. Any failure shows a
     * dialog or toast and makes the name field visible again, so the overlay never appears.
     */
    private fun onCameraClick(){
        // 首先检查是否已订阅
        if(!BleDeviceHelper.getInstance().isSubscribed(requireContext())) {
            AppUtils.showTwoButtonDialog(
                requireActivity(),
                getString(2131953312),
                getString(2131953050),
                getString(2131954802),
                getString(2131954790),
                object : DialogCallback {
                    override fun finish(responsor: View) {
                        val intent = Intent()
                        intent.setClass(requireActivity(), PurchaseSubscriptionActivity::class.java)
                        requireActivity().startActivity(intent)
                        binding.foodName.visibility = View.VISIBLE
                    }
                },
                object : DialogCallback {
                    override fun finish(responsor: View) {
                        binding.foodName.visibility = View.VISIBLE
                    }
                }
            )
            return
        }

        // The check is inclusive: with a limit of 5 and a stored count of 5 the analysis is
        // refused. The count grows in `analyzePhoto`, so each started analysis counts whatever its
        // result.
        if(UserPreferences.getInstance(requireContext()).getAnalysisCount() >= BleDeviceHelper.getAnalysisLimit()){
            binding.foodName.visibility  = View.VISIBLE
            ToastHelper.showToast(requireActivity(),getString(2131952264))
            return
        }

        // Only network state 2 lets the analysis proceed.
        if(AppUtils.getNetworkState(requireContext()) != 2){
            binding.foodName.visibility  = View.VISIBLE
            ToastHelper.showToast(requireActivity(),getString(2131954284))
            return
        }

        // Order matters: `showLoadingLayout` sets `editable` to false before the request starts,
        // and the animation below only runs while it stays false.
        showLoadingLayout()
        analyzePhoto()
        showLoadingMessage()

        // The animation starts one second later; if a result has already arrived by then,
        // `runAnimation` returns at once because `editable` is true again.
        Handler().postDelayed({
            runAnimationDelayed()
        },1000L)

    }

    private fun runAnimationDelayed() {
        // When a capture returns null no animation is run; the overlay stays until the analysis
        // result resets it.
        buildAnimationBitmaps()?.let { runAnimation(it.originalBitmap,it.contrastBitmap,it.edgeDetectionBitmap) }
    }

    /**
     * Analysis by food name; the observer stays bound to the view's lifecycle.
     */
    private fun requestAnalysis(name : String)  {
        joiiFoodViewModel.analyzeFoodName(requireContext(),name).observe(viewLifecycleOwner,
            Observer{
                onAnalysisResult(it)
            }
            )
    }
    /**
     * A null result shows a toast and tears down the overlay. Otherwise each `FoodAnalysis`
     * category goes into keys 1–5 and 7, key 6 being unused, and the grid is rebuilt as editable.
     */
    private fun onAnalysisResult(it: FoodAnalysis?) {
        if(it == null){
            ToastHelper.showToast(requireActivity() ,getString(2131952883))
            editable =true
            resetLayout()
            return
        }
        // After sorting by key these six entries sit at indices 0–5 in the order grain, protein,
        // vegetable, fruit, fat, dairy, which is the order `saveFood` reads back.
        val categoryMap = HashMap<Int, DailyFoodCategoryApi>()
        categoryMap[1] = DailyFoodCategoryApi(it.grain.toFloat(), null, "", null)
        categoryMap[2] = DailyFoodCategoryApi(it.protein.toFloat(), null, "", null)
        categoryMap[3] = DailyFoodCategoryApi(it.vegetable.toFloat(), null, "", null)
        categoryMap[4] = DailyFoodCategoryApi(it.fruit.toFloat(), null, "", null)
        categoryMap[5] = DailyFoodCategoryApi(it.fat.toFloat(), null, "", null)
        categoryMap[7] = DailyFoodCategoryApi(it.dairy.toFloat(), null, "", null)

        val suggestionCategory = ProteinData(it.animalProtein,it.plantProtein)
        showDiet(
            suggestionCategory,
            DailyDietApi(categoryMap, emptySet()),
            false
        )

        editable = true
        resetLayout()


        // The analysis description is handed to `DescriptionPlayer` after the overlay is gone.
        val  player = DescriptionPlayer()
        player.play(requireContext(),it.description)

    }

    /**
     *  给adapter 传入不同对应的界面
     */
    private fun showDiet(
        suggestionCategory: ProteinData,
        dailyDietApi: DailyDietApi?,
        uploaded: Boolean
    ) {
        // Three columns, so the six categories fill two rows.
        binding.suggestionRecyclerView.layoutManager =
            GridLayoutManager(requireContext(), 3)

        // Each map entry becomes a `SuggestionData` whose title and image come from
        // `DIET.getByValue(key)`. The sixth argument is true only for a negative quantity whose
        // category is not `LESS_INGEST`; for example, key 5 with -0.5 is flagged unless that key
        // maps to `LESS_INGEST`. The last argument is true when the entry is not uploaded. A null
        // `dailyDietApi` yields an empty list.
        val suggestionDataList = (dailyDietApi?.foodSuggestionByCategoryMap?.entries)?.map {SuggestionData(
            it.key ,  it.value.getTitle(requireContext(),DIET.getByValue(it.key)),
            it.value.getImage(DIET.getByValue(it.key)),
            "",
            false,
            it.value.quantity < 0f  &&  DIET.getByValue(it.key) !=  DIET.LESS_INGEST,
            it.value.quantity,
            !uploaded
        ) }?.toList() ?: arrayListOf()

        // Sorting by `type` gives the fixed category order that `saveFood` relies on by index.
        binding.suggestionRecyclerView.adapter = MyAnalysisSuggestionRecyclerViewAdapter(
            suggestionDataList.sortedWith(compareBy { it.type })
        )

        // Uploaded entries get no click listener, so their quantities cannot be changed; clicks
        // during analysis are ignored.
        if(!uploaded)
            (binding.suggestionRecyclerView.adapter as MyAnalysisSuggestionRecyclerViewAdapter)
                .setRecyclerViewOnItemClickListener(object : MyAnalysisSuggestionRecyclerViewAdapter.OnItemClickListener {
                    override fun onItemClick(data: SuggestionData, position: Int) {
                        if(!editable ) {
                            return
                        }

                        showQuantityDialog(data,position,suggestionDataList,suggestionCategory)
                    }
                })
        // Totals are recomputed from the same list objects, so later in-place quantity edits are
        // reflected on the next call.
        updateNutrients(suggestionDataList,suggestionCategory)
    }

    /**
     * A fresh `LiveData` is made for each dialog. When the dialog posts a value, the same
     * `SuggestionData` object held in `list` is changed in place, that grid cell is redrawn and
     * all totals are recomputed. A posted null throws at `!!`.
     */
    private  fun showQuantityDialog(data: SuggestionData,position:Int,list: List<SuggestionData>,a:ProteinData) {
        val liveData = MutableLiveData<Float?>()
        liveData.observe(this@FoodDetailFragment) {
            data.quantity = it!!
            binding.suggestionRecyclerView.adapter?.notifyItemChanged(position)
            updateNutrients(list, a)
        }
        QuantityDialog().show(requireContext(), data, nutrientList, liveData)
    }

    /**
     * A photo is required unless the entry is already uploaded.
     */
    private fun saveFood() {
        if(!uploaded && photoFile == null ){
            ToastHelper.showToast(requireActivity(),getString(2131954659))
            return
        }
        // The preview path comes from `photoPath` by swapping ".jpg" for "_d.jpg"; without a path
        // it stays null.
        val previewPath : File?
        if(photoPath!=  null) {
            previewPath = File(photoPath!!.replace(".jpg", "_d.jpg"))
        }
        else {
            previewPath = null
        }

        if(!uploaded) {
            FileManager.encrypt(previewPath, photoFile)
        }
        // The adapter's items are read back by position, and positions 0–5 follow the sorted keys
        // 1, 2, 3, 4, 5, 7.
        showLoading()
        // create user diet
        val adapter = (binding.suggestionRecyclerView.adapter as MyAnalysisSuggestionRecyclerViewAdapter)
        val selectedList = adapter.getSuggestionList()
        if(food!= null){
            // Non-positive ids become null. The nutrient fields are read from the display list:
            // `nutrientCalorie` is energy [0], `nutrientProtein` is protein [3], `nutrientCarbohydrate` is
            // carbohydrate [2], `nutrientFat` is fat [1], and `animalProtein`/`plantProtein` are the
            // animal and plant protein of [3].
            joiiFoodViewModel.saveUserFood(
                UserFood(
                    if(userFoodId>0) userFoodId else null,
                    if(dietRecordId>0) dietRecordId else null,
                    food!!.foodId,
                    binding.foodName.text.toString(),
                    foodImagePath = photoFile?.absolutePath,

                    grain = selectedList[0].quantity.toDouble(),
                    protein = selectedList[1].quantity.toDouble(),
                    vegetable = selectedList[2].quantity.toDouble(),
                    fruit =  selectedList[3].quantity.toDouble(),
                    fat = selectedList[4].quantity.toDouble(),
                    dairy = selectedList[5].quantity.toDouble(),
                    nutrientCalorie = nutrientDisplayList[0].value,
                    nutrientProtein = nutrientDisplayList[3].value,
                    nutrientCarbohydrate =nutrientDisplayList[2].value,
                    nutrientFat =nutrientDisplayList[1].value,
                    animalProtein =  nutrientDisplayList[3].a_value,
                    plantProtein =  nutrientDisplayList[3].p_value,
                    eatDateLong = ChartNumberFormats.dateTimeFormat().parse(binding.eatDate.text.toString()).time

                )
            ).observe(viewLifecycleOwner, Observer{
                // After the save, the local photo file is deleted, the diet is refreshed and
                // `backStatus` becomes 1, which makes `BackActionData.isEditable` false.
                photoFile?.delete()
                joiiFoodViewModel.scheduleFoodWorker(requireActivity(),this,true)
                backActionData.backStatus = 1

                // When online the detail closes after a one-second wait; when offline a toast is
                // shown and it closes at once.
                if(ToastHelper.isNetworkConnected(requireContext()))
                    CoroutineScope(Dispatchers.Main).launch{
                        delay(1000)
                        dismissLoading()
                        (requireActivity() as StillImageActivity).closeDetail()
                    }
                else {
                    ToastHelper.showToast(requireActivity(), getString(2131954661))
                    dismissLoading()
                    (requireActivity() as StillImageActivity).closeDetail()
                }
            })
        }
    }

    /**
     * Waits off the main thread, then binds on the main thread. When `userFood` is null nothing is
     * bound and only the loading indicator is dismissed.
     */
    private fun loadWithDelay(delayMillions : Long) {
        showLoading()
        CoroutineScope(Dispatchers.Default).launch{
            delay(delayMillions)
            withContext(Dispatchers.Main) {
                dismissLoading()
                userFood?.let {
                    if (uploaded) bindUserFood(it) else loadUserFood(it)
                }
            }
        }
    }

    private fun analyzePhoto() {
        // The usage count rises only when `photoPath` is set and a request is made; otherwise the
        // overlay is removed again.
        if(photoPath != null){
            UserPreferences.getInstance(requireContext()).increaseAnalysisCount()
            // The preview file and the photo are passed to `FileManager.encrypt`, and the photo,
            // deleted after each analysis and save, is put back from that kept copy before it is
            // sent for analysis.
            FileManager.encrypt(
                File(photoPath!!.replace(".jpg","_d.jpg")),photoFile)
            FileManager.restoreFile(File(photoPath!!.replace(".jpg","_d.jpg")), photoFile)

            joiiFoodViewModel.analyzeFoodImage(requireContext(),photoFile).observe(viewLifecycleOwner, Observer{
                onAnalysisLoaded(it)
            })
        } else {
            resetLayout()
        }


    }

    private fun onAnalysisLoaded(it: FoodAnalysis?) {
        // The photo file is deleted as soon as any result arrives, null or not.
        photoFile?.delete()

        // Same handling as `onAnalysisResult`, and it also writes the description into the note
        // field.
        if(it == null){
            ToastHelper.showToast(requireActivity() ,getString(2131952883))
            editable =true
            resetLayout()
            return
        }

        val categoryMap = HashMap<Int,DailyFoodCategoryApi>()
        categoryMap[1] = DailyFoodCategoryApi(it.grain.toFloat(), null, "", null)
        categoryMap[2] = DailyFoodCategoryApi(it.protein.toFloat(), null, "", null)
        categoryMap[3] = DailyFoodCategoryApi(it.vegetable.toFloat(), null, "", null)
        categoryMap[4] = DailyFoodCategoryApi(it.fruit.toFloat(), null, "", null)
        categoryMap[5] = DailyFoodCategoryApi(it.fat.toFloat(), null, "", null)
        categoryMap[7] = DailyFoodCategoryApi(it.dairy.toFloat(), null, "", null)

        val suggestionCategory = ProteinData(it.animalProtein,it.plantProtein)
        showDiet(
            suggestionCategory,
            DailyDietApi(categoryMap, emptySet()),
            false
        )

        editable = true
        resetLayout()
        // The note text is set from a main-thread coroutine after the overlay has been reset.
        CoroutineScope(Dispatchers.Main).launch{
            binding.foodNote.setText(it.description)
        }
        val  player = DescriptionPlayer()
        player.play(requireContext(),it.description)

    }
    /**
     * The menu holds a header item in group 101 (id 0), at most three label foods in group 100
     * with their `foodId` as item id, and fixed items -1 and -2. Labels equal to the current name
     * are dropped before `take(3)`, and a label is shown only if its five-digit id matches a food
     * whose name differs from the field.
     */
    private fun showLabelMenu(v: View, foodLabels: List<String>?) {
        val popup = PopupMenu(requireContext(), v)
        popup.setOnMenuItemClickListener(
            this@FoodDetailFragment
        )
        popup.menu.add(
            101,
            0, 1,
            getString(2131952899))
        foodLabels?.filter{it != binding.foodName.text.toString()}?.take(3)?.forEach{
            // The id is formatted to five digits before comparing: `foodId` 12 becomes "00012".
            val food = foodList.firstOrNull { food: Food -> String.format("%05d", food.foodId) == it }
            if (food != null && food.foodName != binding.foodName.text.toString()) {
               popup.menu.add(100, food.foodId, 1, food.foodName)
            }
        }
        popup.menu.add(
            100, -1, 1,
            getString(2131952900))
        popup.menu.add(
            100, -2, 1,
            getString(2131952901))
        popup.show()
    }


    private fun onLabelsClick(v: View?) {
        ToastHelper.hideKeyboard(requireContext(),binding.foodName)
        // A trailing comma is removed first so it does not produce an empty last label.
        showLabelMenu(binding.foodName,foodLabels.removeSuffix(",")?.split(","))
    }

    /**
     * Item -1 starts name editing for `guessFoodId`, -2 runs the camera flow, and a positive id
     * rebinds `userFood` to that food. The header in group 101 does nothing. The method always
     * returns false.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when {
            item.groupId == 100 -> {
                if(item.itemId == -1) {
                    onFoodSelected(guessFoodId ?: 0)
                }else  if(item.itemId == -2) {
                   onCameraClick()
                }else   if(item.itemId > 0) {
                    // The five-digit id is stored as the name so that `loadUserFood` →
                    // `selectFood(..., false)` matches it by id: item 34 gives "00034", and
                    // `selectFood` then writes that food's real name into the field.
                    userFood!!.foodName = String.format("%05d", item.itemId)
                    userFood!!.foodId = item.itemId
                    loadUserFood(userFood!!)
                }
            }
            // Any other item with this id opens the delete confirmation.
            item.itemId == 2131363184 -> {
                AppUtils.showConfirmDialog(
                    requireContext(),
                    getString(2131952473),
                    getString(2131952481),
                    object : DialogCallback {
                        override fun finish(responsor: View) {
                            // Deleting requires a connection; without one only a toast is shown.
                            if(!ToastHelper.isNetworkConnected(requireContext())){
                                ToastHelper.showToast(requireActivity(),getString(2131954284))
                                return
                            }
                            // With a diet record, the remote delete runs first. Only when it
                            // returns a food are the diet record and the local user food removed,
                            // and then that food's day is reloaded from its eat date truncated by
                            // `getStartOfDay`. With only a local id, only the local row is removed.
                            // With neither id, nothing happens.
                            if (dietRecordId > 0L) {
                                showLoading()
                                val liveData = joiiFoodViewModel.getFoodDetail(userFoodId, dietRecordId)
                                if (liveData != null) {
                                    liveData.observe(viewLifecycleOwner) { deletedFood ->
                                        if (deletedFood != null) {
                                            joiiFoodViewModel.loadFoodById(dietRecordId).observe(this@FoodDetailFragment) {
                                                joiiFoodViewModel.deleteFood(userFoodId)
                                                joiiFoodViewModel.getDailySummary(AppUtils.getStartOfDay(Date(deletedFood.eatDateLong)), DateRangeUtils.dayType())
                                                ToastHelper.showToast(requireActivity(), getString(2131952482))
                                                dismissLoading()
                                                (requireActivity() as StillImageActivity).closeDetail()
                                            }
                                        } else {
                                            dismissLoading()
                                        }
                                    }
                                } else {
                                    dismissLoading()
                                }
                            } else if (userFoodId > 0L) {
                                joiiFoodViewModel.deleteFood(userFoodId)
                                ToastHelper.showToast(requireActivity(), getString(2131952482))
                                (requireActivity() as StillImageActivity).closeDetail()
                            }
                        }
                    },
                    object : DialogCallback {
                        override fun finish(responsor: View) {
                            ToastHelper.showToast(requireActivity(),getString(2131952196))
                        }
                    }
                )


            }
        }
        return false
    }

    /**
     * 悬浮层的背景颜色显示；
     */
    private fun showLoadingLayout(){
        // Turning `editable` off here both blocks input and keeps the animation loops running.
        editable= false
        binding.analysisImage.visibility = View.VISIBLE
        binding.foodName.visibility = View.GONE

        binding.analysisBackground.visibility = View.VISIBLE
        binding.analysisLabel.visibility = View.VISIBLE
        binding.analysisTopCover.visibility = View.VISIBLE
        binding.analysisProgress.visibility = View.VISIBLE
        binding.analysisBottomCover.visibility = View.VISIBLE

    }

    /**
     * Builds three frames from the preview: a plain capture, a high-contrast capture, and the
     * plain capture run through a 3×3 horizontal Sobel kernel, which brightens vertical edges. A
     * null capture aborts the whole set.
     */
    private fun buildAnimationBitmaps(): AnimationBitmaps? {
        val originalBitmap = captureView(binding.previewView) ?: return null
        val contrastBitmap = createEdgeBitmap(binding.previewView) ?: return null
        // 背景图像边缘的显示方式
         val convoleFilter =
            ConvolutionFilter(3)
        convoleFilter.setKernel(
            arrayOf(
                doubleArrayOf(-1.0, 0.0, 1.0),
                doubleArrayOf(-2.0, 0.0, 2.0),
                doubleArrayOf(-1.0, 0.0, 1.0)
            )
        )
        val edgeDetectionBitmap = convoleFilter.process(originalBitmap,convoleFilter)
        return AnimationBitmaps(originalBitmap,contrastBitmap,edgeDetectionBitmap)
    }
    /**
     * Holds the three animation frames built by `buildAnimationBitmaps`.
     */
    @Keep
    data class AnimationBitmaps(val originalBitmap: Bitmap, val contrastBitmap: Bitmap, val edgeDetectionBitmap: Bitmap)

     /**
      * One cycle reveals the contrast frame, shows it, reveals the edge frame, shows the original,
      * then starts the next cycle by calling itself. `editable` is checked before each phase and
      * inside `revealImage`, so the loop ends soon after analysis finishes or `resetLayout` runs.
      */
     private fun runAnimation(origin: Bitmap, contrast: Bitmap, edgeDetectionBitmap: Bitmap) {
         // 当前分析已经结束，所以可以直接返回
         if(editable){
             return

         }
        CoroutineScope(Dispatchers.Default).launch{
            async {
                revealImage(contrast)
            }.await()
            withContext(Dispatchers.Main) {
                binding.analysisImage.setImageBitmap(contrast)
            }
            // 完成分析之后，不需要再进行动画操作
            if(editable) {
                return@launch
            }
            //  第二阶段
            async {
                revealImage(edgeDetectionBitmap)
            }.await()
            withContext(Dispatchers.Main) {
                binding.analysisImage.setImageBitmap(origin)
            }
            runAnimation(origin, contrast, edgeDetectionBitmap)
        }
    }


    /**
     * Each RGB channel becomes 2·c − 128 and alpha is kept: 100 → 72, 64 → 0, and 200 → 272, which
     * is clamped to 255. The filter is set only for the capture and cleared right after.
     */
    private fun createEdgeBitmap(imageView: ImageView): Bitmap? {
        val rotate = ColorMatrix(
            floatArrayOf(
                2f,
                0f,
                0f,
                0f,
                -128f,
                0f,
                2f,
                0f,
                0f,
                -128f,
                0f,
                0f,
                2f,
                0f,
                -128f,
                0f,
                0f,
                0f,
                1f,
                0f
            )
        )
        imageView.colorFilter = ColorMatrixColorFilter(rotate)
        val originalBitmap = captureView(imageView)
        imageView.colorFilter = null
        return originalBitmap
    }

    /**
     * Turns on the drawing cache just long enough to copy it into a new bitmap, so the result
     * outlives the cache.
     */
    private fun captureView(view: ImageView): Bitmap? {
        view.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false
        return bitmap
    }

    // 自上而下逐步展开图片，中间画一条白线
    private suspend fun revealImage( bitmap: Bitmap)
    {
        // Each step grows the revealed top by 12 pixels every 100 ms. For a 600-pixel-high bitmap,
        // steps 1–49 show 12–588 rows and step 50 stops the loop (600 ≥ 600), about 4.9 s in all.
        // It also stops as soon as `editable` is true.
        var  edgeGrowthPixel = 1
        while (true){
            if(edgeGrowthPixel * 12 >= bitmap.height || editable){
                break
            }
            // Each frame shows the top `edgeGrowthPixel * 12` rows of the source and a 1-pixel
            // white line below them; the area below the line is not painted from the source.
            val topRect = Bitmap.createBitmap(bitmap,0,0,bitmap.width,edgeGrowthPixel * 12)
            val midRect = Bitmap.createBitmap(bitmap.width,1,Bitmap.Config.ARGB_8888)
            Canvas(midRect).apply {
                drawColor(Color.WHITE)
            }
            // For the 588-row step of a 600-pixel bitmap this is 600 − 588 − 1 = 11; a result of
            // zero or less ends the loop.
            val bottomHeight = bitmap.height-edgeGrowthPixel * 12 - 1
            if(bottomHeight <=0 ){
                break
            }
            val bottomRect = Bitmap.createBitmap(bitmap.width,bottomHeight,Bitmap.Config.ARGB_8888)
            val backgroundBitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height,
                bitmap.config!!
            )
            val stackedCanvas = Canvas(backgroundBitmap)
            stackedCanvas.drawBitmap(topRect, 0f,0f,null)
            stackedCanvas.drawBitmap(midRect, 0f,topRect.height.toFloat(),null)
            stackedCanvas.drawBitmap(bottomRect, 0f,(topRect.height + midRect.height).toFloat(),null)
            withContext(Dispatchers.Main) {
                binding.analysisImage.setImageBitmap(backgroundBitmap)
            }
            delay(100L)
            edgeGrowthPixel++
        }
    }

    private fun showPreview(photo: Bitmap) {
        // The bitmap is loaded into the preview view through Glide.
        Glide.with(this).load(photo).into(binding.previewView) // 加载图片
    }

    private fun onEditorAction(v: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // Next or Done hides the keyboard, locks the name field and scrolls to the top 100 ms
        // later. Returning false leaves the editor's default handling in place.
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            ToastHelper.hideKeyboard(requireContext(),v!!)
            v.isEnabled = false
            Handler().postDelayed(
                {
                    scrollToTop()
                }, 100
            )
        }
        return false
    }

    private fun scrollToTop() {
        binding.scrollView.scrollTo(0, 0)
    }
    /**
     * Without `isEdit`, `guessFood` is treated as a five-digit id; with `isEdit`, as an exact
     * name. Found foods lock the name field and rebind the grid. An unknown id produces a
     * placeholder, and an unknown typed name leaves the current food as it is.
     */
    private fun selectFood(guessFood : String ,isEdit : Boolean = false) {
        //根据名称或者ID 更新营养信息
        val food = if (!isEdit) {
            foodList.firstOrNull { food: Food -> String.format("%05d", food.foodId) == guessFood }
        } else {
            foodList.firstOrNull { food: Food -> food.foodName == guessFood }
        }
        if (food == null) {
            if (!isEdit) {
                binding.foodName.isEnabled = true
                // A placeholder with id 0 named after the raw string and all quantities 0.0:
                // "00999" with no match shows a grid of zeros and zero totals while the field
                // stays editable.
                this.food = Food(0, guessFood, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0)
                bindFood(this.food!!, false)
            }
            return
        }
        if (!isEdit) {
            // Writing the name triggers the text watcher, which looks up the same food by name and
            // binds it again.
            binding.foodName.setText(food.foodName)
        }
        binding.foodName.isEnabled = false
        // Only the first match is kept, so menu item -1 always refers back to the first food
        // found.
        if (guessFoodId == null) {
            guessFoodId = food.foodId
        }
        this.food = food
        bindFood(food,false)
    }

    /**
     * 设置对应的界面内容，
     */
    private fun bindFood(food:Food,uploaded : Boolean = false) {
        // Maps the food's six category amounts to keys 1–5 and 7; `nut` and `drink` are not shown.
        // `uploaded` becomes `showDiet`'s flag that removes click editing.
        val categoryMap = HashMap<Int,DailyFoodCategoryApi>()
        categoryMap[1] = DailyFoodCategoryApi(food.grain.toFloat(), null, "", null)
        categoryMap[2] = DailyFoodCategoryApi(food.protein.toFloat(), null, "", null)
        categoryMap[3] = DailyFoodCategoryApi(food.vegetable.toFloat(), null, "", null)
        categoryMap[4] = DailyFoodCategoryApi(food.fruit.toFloat(), null, "", null)
        categoryMap[5] = DailyFoodCategoryApi(food.fat.toFloat(), null, "", null)
        categoryMap[7] = DailyFoodCategoryApi(food.dairy.toFloat(), null, "", null)

        val suggestionCategory = ProteinData(food.animalProtein,food.plantProtein)
        showDiet(
            suggestionCategory,
            DailyDietApi(categoryMap, emptySet()),
            uploaded
        )
    }

    private fun updateNutrients(list: List<SuggestionData>,
                                suggestionCategory:ProteinData
    ) {
        // Each total is Σ(per-unit value of the `Nutrient` whose `nutrientId` equals the item's
        // `type`) × quantity. For example, type 1 with quantity 2 and calorie 70 adds 140 to
        // energy. Items without a matching row add 0.
        var energy = 0.0 // 能量

        list.forEach {
            val nutrient = nutrientList.firstOrNull { nutrient: Nutrient -> nutrient.nutrientId == it.type }
            energy += (nutrient?.calorie ?: 0.0) * it.quantity
        }
        var protein = 0.0
        list.forEach {
            val nutrient = nutrientList.firstOrNull { nutrient: Nutrient -> nutrient.nutrientId == it.type }
            protein += (nutrient?.protein ?: 0.0) * it.quantity
        }
        var fat = 0.0
        list.forEach {
            val nutrient = nutrientList.firstOrNull { nutrient: Nutrient -> nutrient.nutrientId == it.type }
            fat += (nutrient?.fat ?: 0.0) * it.quantity
        }
        var carbohydrate = 0.0
        list.forEach {
            val nutrient = nutrientList.firstOrNull { nutrient: Nutrient -> nutrient.nutrientId == it.type }
            carbohydrate += (nutrient?.carbohydrate ?: 0.0) * it.quantity
        }
        nutrientDisplayList[0].value = energy
        nutrientDisplayList[1].value = fat
        nutrientDisplayList[2].value = carbohydrate
        nutrientDisplayList[3].value = protein
        // Animal and plant protein come straight from `ProteinData`, with null treated as 0.
        nutrientDisplayList[3].a_value = suggestionCategory.animalProtein ?: 0.0
        nutrientDisplayList[3].p_value = suggestionCategory.plantProtein ?: 0.0
        binding.nutrientRecyclerView.adapter?.notifyDataSetChanged()
    }

    private fun bindUserFood(userFood: UserFood ){
        // An entry counts as uploaded when it has a `userFoodId` or its `uploadStatus` is 1; this
        // drives the read-only layout below and `backActionData`.
        val uploadStatus = if(userFood.userFoodId != null || userFood.uploadStatus == 1) 1 else 0
        backActionData.uploadStatus = uploadStatus
        //先更新视图
        binding.foodName.setText(userFood.foodName)
        // The shown food is rebuilt from the stored amounts with id 0, so it is not tied to any
        // `foodList` entry.
        food = Food(
            0,
            userFood.foodName,
            grain = userFood.grain,
            protein = userFood.protein,
            vegetable = userFood.vegetable,
            fruit = userFood.fruit,
            fat = userFood.fat,
            nut = userFood.nut,
            dairy = userFood.dairy,
            drink = userFood.drink,
            animalProtein = userFood.animalProtein,
            plantProtein = userFood.plantProtein
        )
        bindFood(food!!, uploadStatus != 0)

        // Up to three image sources are tried in order: the decrypted local preview, then
        // `foodImage` through Glide, then `loadFoodImage` when either of the first two is missing.
        // A later source can replace the image set by an earlier one.
        if(userFood.foodImagePath != null){
            val file = File(userFood.foodImagePath!!.replace(".jpg","_d.jpg"))//加载预览图
            val image = FileManager.decrypt(file)
            showPreview(image)
        }

        if(userFood.foodImage != null){
            Glide.with(this).load(userFood.foodImage).into(binding.previewView)
        }

        if(userFood.foodImagePath == null || userFood.foodImage == null){
            val p  = FileManager.getInstance().loadFoodImage(requireContext(),userFood.userFoodId)
            if(p != null){
                showPreview(p)
            }
        }

        val note = userFood.note
        // The note falls back to the food name when it is null or empty.
        if(note!= null && note.length > 0){
            binding.foodNote.setText(userFood.note)
        }else{
            binding.foodNote.setText(userFood.foodName.toString())
        }



        // Read-only mode shows the edit button, hides the bottom bar and disables the note, date
        // and label controls. Editable mode restores `photoFile`/`photoPath` so that a later save
        // can find the photo.
        if(uploadStatus != 0) {
            binding.header.editButton.visibility = View.VISIBLE
            binding.bottomBar.root.visibility = View.GONE
            binding.foodNote.setEnabled(false)
            binding.eatDate.setEnabled(false)
            binding.eatDate.setCompoundDrawables(null,null, null, null)
            binding.foodName.setCompoundDrawables(null, null, null, null)
            binding.foodLabelButton.setEnabled(false)
        }else {
            if (userFood.foodImagePath != null ){
                photoFile = File(userFood.foodImagePath!!)
                photoPath = userFood.foodImagePath!!
                val preview = FileManager.decrypt(File(photoPath!!.replace(".jpg","_d.jpg")))
                showPreview(preview)
            }
        }
        if (foodLabels == "") {
            binding.foodLabelButton.isEnabled = false
            binding.foodName.setCompoundDrawables(null, null, null, null)
        }

        showDate(Date(userFood.eatDateLong))
    }


    /**
     * Writes the date with the same format that `saveFood` parses back into `eatDateLong`.
     */
    private fun showDate(date: Date) {
        binding.eatDate.text = ChartNumberFormats.dateTimeFormat().format(date)
    }

    private fun loadUserFood(userFood: UserFood) {
        // The stored name is treated as a five-digit id, as `onMenuItemClick` sets it. The
        // decrypted preview is shown only when an image path exists.
        selectFood(userFood.foodName,false)
        if (userFood.foodImagePath != null) {
            photoFile = File(userFood.foodImagePath!!)
            photoPath = userFood.foodImagePath
            val preview = FileManager.decrypt(File(photoPath!!.replace(".jpg","_d.jpg")))
            showPreview(preview)
        }
        showDate(Date(userFood.eatDateLong))
    }

    /**
     * Name-based analysis: sets its own loading text, shows the overlay, then requests the result.
     */
    private fun startAnalysis(name : String) {
        showLoadingMessage(getString(2131952884))
        showLoadingLayout()
        requestAnalysis(name)

    }

    /**
     * The default text is a string resource. The `setText` call is always switched onto the main
     * thread.
     */
    private fun showLoadingMessage(message : String = getString(2131952892)) {
        CoroutineScope(Dispatchers.Default).launch {
            async {
                withContext(Dispatchers.Main) {
                    binding.foodNote.setText(message)
                }
            }
        }
    }

    private fun onEditClick(v: View) {
        showFoodMenu(v)
    }

    /**
     * The edit button's menu is inflated from a menu resource, and its clicks go to
     * `onMenuItemClick`.
     */
    private fun showFoodMenu(v: View) {
        val popup = PopupMenu(requireContext(), v)
        popup.setOnMenuItemClickListener(this)
        popup.inflate(2131689474)
        popup.show()
    }

    /**
     * Unlocks and clears the name field, focuses it and opens the keyboard, then replaces `food`
     * with the given id and an empty name. The previous category amounts are kept (0.0 when there
     * was no food), so the grid does not change until a typed name matches a food.
     */
    private fun onFoodSelected(it: Int) {
        binding.foodName.isEnabled = true
        ToastHelper.showKeyboard(requireContext() ,binding.foodName)
        binding.foodName.setText("")
        binding.foodName.setSelection(0)
        binding.foodName.requestFocus()
        ToastHelper.showToast(
            requireActivity(),
            getString(2131952894)
        )
        food  = Food(it,"",
            food?.grain ?: 0.0,
            food?.protein ?: 0.0,
            food?.vegetable ?: 0.0,
            food?.fruit ?: 0.0,
            food?.fat ?: 0.0,
            food?.nut ?: 0.0,
            food?.dairy ?: 0.0,
            food?.drink ?: 0.0,
            food?.animalProtein ?: 0.0,
            food?.plantProtein ?: 0.0
        )
        bindFood(food!!, false )
    }


  private fun onToolbarBack(view: View){
      // Clears `editable` before closing, which also ends any running animation loop at its next
      // check.
      editable = true
      (requireActivity() as StillImageActivity).closeDetail()
    }

    /**
     * 进行Toolbar显示，同时设置修改饮食的菜单
     */
    private fun setupToolbar() {
        // The title and back button are looked up inside the toolbar layout; back closes the
        // detail through `onToolbarBack`.
        val toolbar = binding.toolbar.findViewById<RelativeLayout>(R.id.toolbarLayout)!!
        val toolbarTitle = toolbar.findViewById<TextView>(R.id.toolbarTitle)!!
        val toolbarBack =  binding.toolbar.findViewById<RelativeLayout>(R.id.toolbarLayout)!!.findViewById<ImageView>(R.id.toolbarBackBtn)!!
        toolbarTitle.text =  getString(2131954260)
        toolbarBack.visibility = View.VISIBLE
        toolbarBack.setOnClickListener{
            it -> onToolbarBack(it)
        }
        binding.header.editButton.setOnClickListener(this::onEditClick)
    }

    private fun setupNutrients() {
        // The entries start at 0.0 and the adapter keeps this list, so `updateNutrients` changes
        // values in place and only needs `notifyDataSetChanged`.
        nutrientDisplayList = arrayListOf(
            NutrientDisplay(
                getString(2131952886),
                getString(2131955739),
                0.0
            ),

            NutrientDisplay(
                getString(2131952891),
                getString(2131955747),
                0.0
            ),
            NutrientDisplay(
                getString(2131952888),
                getString(2131955747),
                0.0
            ),
            NutrientDisplay(
                getString(2131952908),
                getString(2131955747),
                0.0
            )
        )

        binding.nutrientRecyclerView.layoutManager =
            GridLayoutManager(requireContext(), 2)
        binding.nutrientRecyclerView.adapter = NutrientDisplayAdapter(nutrientDisplayList)

    }

    private fun initViewModel() {
        // The view model is built directly with a repository over the application instance. The
        // cached lists may be empty, which makes `onActivityCreated` wait 1000 ms and observe.
        joiiFoodViewModel = JoiiFoodViewModel(FoodRepository(CrashApplication.instance),this)
        nutrientList = JoiiFoodViewModel.nutrientList
        foodList = JoiiFoodViewModel.foodList
    }

    override fun onDestroy() {
        // Resetting sets `editable` to true, which stops any reveal loop that is still running at
        // its next check.
        resetLayout()
        super.onDestroy()
    }

    private fun resetLayout() {
        // Hides every overlay view, restores the name field and allows input again; the analysis
        // result handlers and `onDestroy` all go through here.
        binding.analysisImage.visibility = View.GONE
        editable = true
        binding.foodName.visibility = View.VISIBLE
        binding.analysisBackground.visibility = View.GONE
        binding.analysisLabel.visibility = View.GONE
        binding.analysisTopCover.visibility = View.GONE
        binding.analysisProgress.visibility = View.GONE
        binding.analysisBottomCover.visibility = View.GONE
    }
}
