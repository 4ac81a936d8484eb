/*
 * Shows a code image built from an ID fetched through TanitaViewModel and, when the request button
 * is pressed, fetches measurement data and moves on to CollectionBodyInfoActivity. onCreate
 * inflates the layout, wires the top bar and the button, subscribes to the view model's qrCodeId,
 * measurementData and errorCode streams, rewrites the two step labels with inline drawables, and
 * then requests the ID. Each request calls showLoading before asking the view model, and every
 * observer callback calls dismissLoading, so the spinner lasts until the next response of any kind
 * arrives.
 */
package com.peltevo.joiisports.activity

import presenter.ActivityBinding
import constants.IntentKeys
import databinding.TanitaBodyCompositionBinding
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.peltevo.joiisports.R
import com.peltevo.joiisports.bodydashboard.activity.CollectionBodyInfoActivity
import com.peltevo.joiisports.data.tanita.entity.TanitaBodyCompositionRecord
import com.peltevo.joiisports.data.tanita.viewmodel.TanitaViewModel
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TanitaBodyCompositionActivity : Hilt_TanitaBodyCompositionActivity<ActivityBinding>() {

    /**
     * Tag shared by every Log call in this activity.
     */
    private val logTag = "TanitaBodyComposition"

    private lateinit var binding: TanitaBodyCompositionBinding

    /**
     * Read first in onCreate through observeViewModel; as a lateinit property, reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: TanitaViewModel

    // region 生命周期方法

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TanitaBodyCompositionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Listeners and observers are attached before requestQrCode runs, so the loading it starts
        // is closed by one of the observer callbacks.
        setupTopBar()
        setupRequestButton()
        observeViewModel()

        setupStepLabels()

        // 請求 QR Code
        requestQrCode()
    }

    override fun initViews() {}
    override fun getPresenter(): ActivityBinding? = null

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a spinner that is still showing when the screen goes away before a response
        // arrives.
        dismissLoading()
    }

    // endregion

    // region Top Bar

    private fun setupTopBar() {
        val toolbar = binding.contentRoot.findViewById<RelativeLayout>(R.id.tool_bar)!!
        val titleView = toolbar.findViewById<TextView>(R.id.title)!!
        val closeButton = toolbar.findViewById<ImageView>(R.id.backButton)!!

        closeButton.visibility = View.VISIBLE
        // Closing through this button always reports RESULT_OK, while the measurement path
        // finishes without setting a result.
        closeButton.setOnClickListener { view: View? -> onCloseClicked(this, view) }

        titleView.text = getString(R.string.tanita_title)
    }

    private fun onCloseClicked(activity: TanitaBodyCompositionActivity, view: View?) {
        activity.setResult(RESULT_OK)
        activity.finish()
    }

    // endregion

    // region QR Code 生成

    private fun generateQrBitmap(data: String): Bitmap {
        // The bitmap size comes from the returned matrix, with its width and height,
        // rather than from the 512 and 512 passed in.
        val encoder = MultiFormatWriter()
        val matrix = encoder.encode(data, BarcodeFormat.QR_CODE, 512, 512)
        val width = matrix.width
        val height = matrix.height
        // RGB_565 is enough because only black and white are written; pixels are set one at a
        // time, so a 512 by 512 matrix means 262,144 setPixel calls on the main thread.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        for (x in 0 until width) {
            for (y in 0 until height) {
                bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    }

    // endregion

    // region Request Button

    private fun requestRawData() {
        // The spinner stays until measurementData or errorCode emits.
        showLoading()
        viewModel.getRawData()
    }

    private fun requestQrCode() {
        // The spinner stays until qrCodeId or errorCode emits.
        showLoading()
        viewModel.getQRCodeId()
    }

    private fun setupRequestButton() {
        binding.requestButton.setOnClickListener { view: View? -> onRequestClicked(this, view) }
    }

    private fun onRequestClicked(activity: TanitaBodyCompositionActivity, view: View?) {
        activity.requestRawData()
    }

    // endregion

    // region ViewModel 觀察

    private fun observeViewModel() {
        // All three observers are bound to this activity's lifecycle, and each path ends in
        // dismissLoading.
        viewModel.qrCodeId.observe(this) { qrId: String? -> onQrCodeReceived(this, qrId) }
        viewModel.measurementData.observe(this) { record: TanitaBodyCompositionRecord? -> onMeasurementReceived(this, record) }
        viewModel.errorCode.observe(this) { errCode: String? -> onErrorReceived(this, errCode) }
    }

    private fun onQrCodeReceived(activity: TanitaBodyCompositionActivity, qrId: String?) {
        activity.logTag.let { Log.d(it, "QR Code ID: " + qrId) }
        // An empty ID leaves the image and text unchanged but still dismisses loading.
        if (qrId!!.length > 0) {
            // 生成 QR Code
            val qrBitmap = generateQrBitmap(qrId)
            activity.binding.qrImage.setImageBitmap(qrBitmap)
            activity.binding.qrCodeText.text = qrId
        }
        activity.dismissLoading()
    }

    private fun onMeasurementReceived(activity: TanitaBodyCompositionActivity, record: TanitaBodyCompositionRecord?) {
        // Dismissed first so that both the null branch and the success branch close it.
        activity.dismissLoading()

        // With no record, the user stays on this screen and can press the request button again.
        if (record == null) {
            Log.e(activity.logTag, "沒有量測資料")
            activity.showToast(activity.getString(R.string.tanita_no_measurement_data))
            return
        }

        Log.d(activity.logTag, "測量資料: " + record)

        // 跳轉到 CollectionBodyInfoActivity
        val intent = Intent()
        intent.setClass(activity, CollectionBodyInfoActivity::class.java)
        // The record itself is not passed; the intent carries only mode 22 and two false flags.
        intent.putExtra(IntentKeys.EXTRA_MODE, 22)
        intent.putExtra(IntentKeys.EXTRA_FLAG, false)
        intent.putExtra("isFromDataSync", false)
        activity.startActivity(intent)
        // Finishing removes this screen from the back stack, so pressing back from
        // CollectionBodyInfoActivity does not return here.
        activity.finish()
    }

    private fun onErrorReceived(activity: TanitaBodyCompositionActivity, errCode: String?) {
        activity.dismissLoading()
        activity.logTag.let { Log.e(it, "錯誤代碼: " + errCode) }
        // The toast text is the same for every error code; the code itself appears only in the
        // log.
        activity.showToast(activity.getString(R.string.tanita_datasource_error))
    }

    // endregion

    // region Step Labels

    private fun setupStepLabels() {
        val step1TextView = binding.contentRoot.findViewById<TextView>(R.id.step1)!!
        val stepLabel = getString(R.string.tanita_step_label)
        setDrawablePlaceholder(step1TextView, stepLabel, "[STEP]", R.drawable.step)

        val step2TextView = binding.contentRoot.findViewById<TextView>(R.id.step2)!!
        val gripLabel = getString(R.string.tanita_grip_label)
        setDrawablePlaceholder(step2TextView, gripLabel, "[GRIP]", R.drawable.grip)
    }

    private fun setDrawablePlaceholder(
        textView: TextView,
        fullText: String,
        placeholder: String,
        @DrawableRes drawableId: Int
    ) {
        // Only the first occurrence is replaced; for example, with "Press [STEP] here" start is 6
        // and the span covers 6 until 12. Without the placeholder, the TextView keeps its existing
        // text.
        val start = fullText.indexOf(placeholder)
        if (start == -1) return

        val spannable = SpannableString(fullText)
        // If the drawable cannot be loaded, the label is left unchanged.
        val drawable = ContextCompat.getDrawable(this, drawableId) ?: return

        val imageSpan = ImageSpan(
            drawable.apply {
                // ImageSpan sizes the image from the drawable's bounds, which are otherwise empty,
                // so they are set to the intrinsic size.
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            },
            ImageSpan.ALIGN_BASELINE
        )

        // The image replaces the placeholder characters; EXCLUSIVE_EXCLUSIVE keeps text inserted
        // at either edge outside the span.
        spannable.setSpan(
            imageSpan,
            start,
            start + placeholder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = spannable
    }

    // endregion
}
