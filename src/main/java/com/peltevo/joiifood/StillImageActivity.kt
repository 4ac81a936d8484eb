/*
 * The food photo screen that the main screen opens (request 9999, also for the "food" link): the
 * user takes a photo with the camera (subscribers only) or chooses one; PhotoSaveTask keeps a
 * resized copy under "user_food" and hands its path back (onPhotoPathReceived), and the screen opens FoodDetailFragment
 * on that photo, where the food is named or analysed and saved. closeDetail leaves the detail;
 * once the detail has saved or deleted the food the screen closes with RESULT_OK, which makes the
 * main screen refresh its records.
 */
package com.peltevo.joiifood

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import async.AsyncTaskRunner
import com.peltevo.joiisports.manager.FileManager
import com.peltevo.joiisports.pojo.RecordPhotoInfo
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports5.activity.base.BaseAppCompatActivity
import databinding.ActivityVisionFoodImageBinding
import helper.BleDeviceHelper
import presenter.ActivityBinding
import java.io.File
import kotlin.jvm.internal.Ref

class StillImageActivity : BaseAppCompatActivity<ActivityBinding>() {
    lateinit var binding: ActivityVisionFoodImageBinding

    /** The preview's size once it is laid out (LayoutSizeListener): the largest picture it shows. */
    var imageMaxWidth = 0
    var imageMaxHeight = 0

    /** How the preview fits its picture: SIZE_SCREEN fits the screen's width. */
    var selectedSize = SIZE_SCREEN

    private var detailFragment: FoodDetailFragment? = null

    override fun getPresenter(): ActivityBinding? = null

    override fun initViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_vision_food_image)
        binding.previewImage.viewTreeObserver.addOnGlobalLayoutListener(LayoutSizeListener(binding.previewImage, this))
        binding.takePhotoButton.setOnClickListener { onCameraClick() }
        binding.choosePhotoButton.setOnClickListener { launchPicker() }
    }

    /** The camera is for subscribers, as the detail's analysis is: others are offered the subscription. */
    private fun onCameraClick() {
        if (!BleDeviceHelper.getInstance().isSubscribed(this)) {
            AppUtils.showTwoButtonDialog(this, getString(R.string.button_close), getString(R.string.button_subscribe),
                getString(R.string.subscription_required_title), getString(R.string.subscription_food_analysis_message),
                SubscriptionNavigationHandler(this), ResponseIgnoringHandler())
            return
        }
        FileManager.getInstance().openCamera(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uriHolder.observe(this) { uri -> onPhotoChosen(uri) }
    }

    private fun onPhotoChosen(uri: Uri) {
        val file = FileManager.copyUriToFile(this, uri, FileManager.getInstance().getAppFile(this, PICKED_PHOTO))
        if (file != null) {
            savePhoto(file.absolutePath)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FileManager.REQUEST_CAMERA_PHOTO && resultCode == RESULT_OK) {
            savePhoto(FileManager.getInstance().getAppFile(this, CAMERA_PHOTO).absolutePath)
        }
    }

    private fun savePhoto(path: String) {
        val photos = Ref.ObjectRef<ArrayList<RecordPhotoInfo>>()
        photos.element = ArrayList()
        AsyncTaskRunner.getInstance().execute(this, PhotoSaveTask(photos, this), arrayOf(path))
    }

    /**
     * Shows the saved photo and opens the food detail on it. The detail shows the photo from its
     * kept copy (x_d.jpg beside x.jpg), made here.
     */
    fun onPhotoPathReceived(photoFullPath: String) {
        val photo = File(photoFullPath)
        FileManager.encrypt(File(photoFullPath.replace(".jpg", "_d.jpg")), photo)
        binding.previewImage.setImageBitmap(BitmapFactory.decodeFile(photoFullPath))

        val fragment = FoodDetailFragment.newInstance()
        fragment.requireArguments().putString("foodImagePath", photoFullPath)
        fragment.requireArguments().putLong("eatDateTime", System.currentTimeMillis())
        detailFragment = fragment
        binding.detailContainer.visibility = View.VISIBLE
        supportFragmentManager.beginTransaction()
            .replace(R.id.detailContainer, fragment, FoodDetailFragment.TAG)
            .commitAllowingStateLoss()
    }

    /** Back from the detail: it goes, and the screen closes once the food was saved or deleted. */
    fun closeDetail() {
        val fragment = detailFragment ?: return
        detailFragment = null
        supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        binding.detailContainer.visibility = View.GONE
        if (fragment.backActionData.backStatus == 1) {
            setResult(RESULT_OK)
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (detailFragment?.hasHandleOnBackPress() == true) {
            return
        }
        super.onBackPressed()
    }

    companion object {
        const val SIZE_SCREEN = "w:screen"
        private const val CAMERA_PHOTO = "camera.jpg"
        private const val PICKED_PHOTO = "food_pick.jpg"
    }
}
