/*
 * Shows the user's company code as a QR image and syncs records for a chosen company, ending in a
 * dialog that closes the screen. onCreate inflates the layout, wires the title bar and buttons,
 * creates the view model, registers three handlers on it, then requests the company list. Each
 * handler hides the loading indicator that the request or a sync showed. The first company in the
 * list sets the initial QR image, name and companyId; the picker can replace them, and syncData
 * reads companyId. Every result or error dialog, like the back button, sets RESULT_OK and finishes
 * the activity.
 */
package com.peltevo.joiisports.activity

import databinding.ActivityWowGoBinding
import presenter.ActivityBinding
import helper.ToastHelper

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports.R
import com.peltevo.joiisports.data.wowgo.SyncRecordResult
import com.peltevo.joiisports.data.wowgo.WowGoInfo
import com.peltevo.joiisports.manager.ExerciseRecordFactory
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports.viewmodel.WowGoViewModel
import com.peltevo.joiisports5.activity.base.BaseAppCompatActivity

class WowGoActivity : BaseAppCompatActivity<ActivityBinding>() {

    /**
     * Assigned in onCreate before any other method touches views; reading it earlier throws.
     */
    private lateinit var binding: ActivityWowGoBinding
    /**
     * Created in observeViewModel, so that call must run before loadWowGoInfo or syncData use it.
     */
    private lateinit var viewModel: WowGoViewModel

    // 当前选中的企业 ID（初始为 null）
    private var companyId: Long? = null

    // 生成二维码位图
    private fun createQrBitmap(data: String): Bitmap {
        // Requested width and height passed to b; the bitmap then takes its size from the returned
        // matrix instead.
        val size = 512
        val matrix: BitMatrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, size, size)

        // 用矩阵的实际尺寸建 bitmap
        val actualWidth = matrix.width
        val actualHeight = matrix.height
        // RGB_565 uses two bytes per pixel and no alpha, so a 512 by 512 result takes 524,288
        // bytes.
        val bitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.RGB_565)
        // Fills pixel by pixel: f(x, y) true paints black, false paints white. A 512 by 512 matrix
        // costs 262,144 setPixel calls on the calling thread.
        for (x in 0..<actualWidth) {
            for (y in 0..<actualHeight) {
                bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    }

    /**
     * No presenter and no initViews work: the views are set up in onCreate after inflation.
     */
    override fun getPresenter(): ActivityBinding? = null

    override fun initViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWowGoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Order matters: binding exists from the line above, and observeViewModel creates
        // viewModel before loadWowGoInfo calls it.
        initTitleBar()
        bindClickListeners()
        observeViewModel()

        loadWowGoInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides a loading indicator still showing from a request that had not answered when the
        // activity was destroyed.
        dismissLoading()
    }

    // --- 数据加载与监听 ---

    private var wowGoInfos:List<WowGoInfo> = emptyList()

    private fun loadWowGoInfo() {
        // The indicator stays up until one of the three handlers calls dismissLoading.
        showLoading()
        viewModel.loadWowGoInfo()
    }

    private fun observeViewModel() {
        // A new view model is built on every onCreate, so a recreated activity loads the company
        // list again.
        viewModel = WowGoViewModel(this)
        viewModel.wowGoInfo.observe(this) { showWowGoInfo(it.orEmpty()) }
        viewModel.syncResult.observe(this) { it?.let { result -> showSyncResult(result) } }
        viewModel.errorCode.observe(this) { showErrorDialog(it) }
    }

    private fun showWowGoInfo(infos: List<WowGoInfo>) {
        Log.d("WowGoActivity", "wowGoInfo: $infos")
        // An empty list is treated like an unauthorised company: the user gets the no-auth message
        // and the screen closes when the dialog ends.
        if (infos.isEmpty()) {
            AppUtils.showMessageDialog(
                this,
                getString(R.string.dialog_title_hint),
                getString(R.string.wowgo_dialog_company_no_auth),
                getString(R.string.dialog_btn_ok),
                ExitOnCompanyMissingDialog(this)
            )
        } else {
            // Kept for the company picker; the first entry becomes the default selection.
            this.wowGoInfos = infos
            if (infos.isNotEmpty()) {
                // Example: infos [A with companyId 7, B with companyId 9] shows A's qrcode as
                // image and text, and companyId stays 7 until the picker selects B.
                binding.ivQrCode.setImageBitmap(createQrBitmap(infos[0].qrcode))
                companyId = infos[0].companyId
                binding.tvCompanyName.text = infos[0].companyName
                binding.tvQrCode.setText(infos[0].qrcode)

            }
        }
        dismissLoading()
    }

    private fun showSyncResult(result: SyncRecordResult) {
        Log.d("WowGoActivity", "wowGoInfo: $result")
        AppUtils.notifyDataSynced(this, this)
        // A result counts as empty only when all three counts are zero. For example, weight 2, hrv
        // 0 and blood pressure 0 takes the summary branch.
        if (result.hrv_count == 0 && result.weight_count == 0 && result.bloodPressure_count == 0) {
            AppUtils.showMessageDialog(
                this,
                getString(R.string.dialog_title_hint),
                getString(R.string.wowgo_dialog_no_record),
                getString(R.string.dialog_btn_ok),
                ExitOnNoRecordDialog(this)
            )
        } else {
            AppUtils.notifyDataSynced(this, this)

            // Counts go in as weight, hrv, blood pressure, then 0 for a fourth count. Closing the
            // summary finishes the activity.
            ExerciseRecordFactory.getInstance().showSyncResultDialog(
                this,
                result.weight_count,
                result.hrv_count,
                result.bloodPressure_count,
                0,
                getString(R.string.wowgo_dialog_sync_done),
                ExitOnSyncDoneDialog(this)
            )

        }
        dismissLoading()
    }

    private fun showErrorDialog(code: ErrorCode?) {
        // code may be null; null and any unlisted code fall to the generic error message. Every
        // branch's callback closes the screen.
        when (code) {
            ErrorCode.WOWGO_SERVICE_COMPANY_NO_AUTH -> AppUtils.showMessageDialog(
                this,
                getString(R.string.dialog_title_hint),
                getString(R.string.wowgo_dialog_company_no_auth),
                getString(R.string.dialog_btn_ok),
                ExitOnNoAuthDialog(this)
            )

            ErrorCode.WOWGO_SERVICE_COMPANY_DISABLE -> AppUtils.showMessageDialog(
                this,
                getString(R.string.dialog_title_hint),
                getString(R.string.wowgo_dialog_company_disabled),
                getString(R.string.dialog_btn_ok),
                ExitOnCompanyDisabledDialog(this)
            )

            ErrorCode.WOWGO_SERVICE_COMPANY_EXPIRED -> AppUtils.showMessageDialog(
                this,
                getString(R.string.dialog_title_hint),
                getString(R.string.wowgo_dialog_company_expired),
                getString(R.string.dialog_btn_ok),
                ExitOnCompanyExpiredDialog(this)
            )

            ErrorCode.WOWGO_SERVICE_USER_NO_ANY_COMPANY -> AppUtils.showMessageDialog(
                this,
                getString(R.string.dialog_title_hint),
                getString(R.string.wowgo_dialog_no_any_company),
                getString(R.string.dialog_btn_ok),
                ExitOnNoAnyCompanyDialog(this)
            )

            ErrorCode.WOWGO_SERVICE_USER_NOT_REGISTER -> AppUtils.showMessageDialog(
                this,
                getString(R.string.dialog_title_hint),
                getString(R.string.wowgo_dialog_not_registered),
                getString(R.string.dialog_btn_ok),
                ExitOnNotRegisteredDialog(this)
            )

            else -> AppUtils.showMessageDialog(
                this,
                getString(R.string.dialog_title_hint),
                getString(R.string.wowgo_dialog_error),
                getString(R.string.dialog_btn_ok),
                ExitOnErrorDialog(this)
            )
        }
        Log.d("WowGoActivity", "wowGoInfo: $code")
        // Runs for every branch, so a failed load or sync does not leave the indicator showing.
        dismissLoading()
    }

    // --- 按钮点击事件 ---

    private fun bindClickListeners() {
        // The picker lists wowGoInfos as last loaded, so before a non-empty result arrives it has
        // no entries.
        binding.tvCompanyName.setOnClickListener { onSelectCompanyClick(it) }
        binding.btnSync.setOnClickListener { onSyncClick(it) }
    }

    private fun onSelectCompanyClick(view: View) {
        showCompanyPicker(wowGoInfos)
    }

    private fun onSyncClick(view: View) {
        syncData()
    }

    private fun showCompanyPicker(wowGoInfos: List<WowGoInfo>) {
        // names[i] and wowGoInfos[i] refer to the same company, which onCompanyPicked relies on.
        val names = Array(wowGoInfos.size) { i -> wowGoInfos[i].companyName }
        // Checked item -1 means no row starts selected; a single tap picks a company and closes
        // the dialog.
        val builder = AlertDialog.Builder(this).setTitle(getString(R.string.wowgo_label_company)).setSingleChoiceItems(names, -1) { dialog,i ->  onCompanyPicked(names, i, dialog, wowGoInfos) }
        builder.show()
    }

    private fun onCompanyPicked(names:Array<String>,i:Int,dialog: DialogInterface,wowGoInfos: List<WowGoInfo>) {
        val selected = names[i]
        // Replaces the default companyId that showWowGoInfo set; the next sync uses this one.
        companyId = wowGoInfos[i].companyId
        binding.tvCompanyName.setText(wowGoInfos[i].companyName)
        binding.ivQrCode.setImageBitmap(createQrBitmap(wowGoInfos[i].qrcode))
        binding.tvQrCode.setText(wowGoInfos[i].qrcode)
        dialog.dismiss()
    }

    private fun syncData() {
        // With no company yet (list not loaded or empty), a toast shows the company label and no
        // sync or loading indicator starts.
        if (companyId == null) {
            ToastHelper.show(this, getString(R.string.wowgo_label_company))
            return
        }
        showLoading()
        // Non-null here because of the check above.
        viewModel.syncData(companyId!!)
    }

    // --- 标题栏 ---

    private fun initTitleBar() {
        // Both views sit inside rl_title within the title bar layout.
        val titleTextView = binding.titleBar.findViewById<RelativeLayout>(R.id.rl_title)!!
            .findViewById<TextView>(R.id.title_text)!!
        val backImageView = binding.titleBar.findViewById<RelativeLayout>(R.id.rl_title)!!
            .findViewById<ImageView>(R.id.back_image)!!

        backImageView.visibility = View.VISIBLE
        backImageView.setOnClickListener { onBackClick(it) }
        titleTextView.text = getString(R.string.wowgo_title)
    }

    // --- 返回键 ---

    private fun onBackClick(view: View) {
        // Same result as every dialog exit, so the caller sees RESULT_OK whichever way the screen
        // closes.
        setResult(RESULT_OK)
        finish()
    }

    // --- 弹框回调 ---

    class ExitOnCompanyMissingDialog(private val activity: WowGoActivity) : DialogCallback {
        /**
         * Each callback class holds the activity and does the same thing when finish is called on
         * it: it sets RESULT_OK and closes the screen.
         */
        override fun finish(responsor: View) {
            activity.setResult(RESULT_OK)
            activity.finish()
        }
    }

    /**
     * Used when a sync returns zero for weight, hrv and blood pressure.
     */
    class ExitOnNoRecordDialog(private val activity: WowGoActivity) : DialogCallback {
        override fun finish(responsor: View) {
            activity.setResult(RESULT_OK)
            activity.finish()
        }
    }

    /**
     * Used by the sync summary dialog after at least one record count is non-zero.
     */
    class ExitOnSyncDoneDialog(private val activity: WowGoActivity) : DialogCallback {
        override fun finish(responsor: View) {
            activity.setResult(RESULT_OK)
            activity.finish()
        }
    }

    /**
     * Used for the WOWGO_SERVICE_COMPANY_NO_AUTH error code.
     */
    class ExitOnNoAuthDialog(private val activity: WowGoActivity) : DialogCallback {
        override fun finish(responsor: View) {
            activity.setResult(RESULT_OK)
            activity.finish()
        }
    }

    /**
     * Used for the WOWGO_SERVICE_COMPANY_DISABLE error code.
     */
    class ExitOnCompanyDisabledDialog(private val activity: WowGoActivity) : DialogCallback {
        override fun finish(responsor: View) {
            activity.setResult(RESULT_OK)
            activity.finish()
        }
    }

    /**
     * Used for the WOWGO_SERVICE_COMPANY_EXPIRED error code.
     */
    class ExitOnCompanyExpiredDialog(private val activity: WowGoActivity) : DialogCallback {
        override fun finish(responsor: View) {
            activity.setResult(RESULT_OK)
            activity.finish()
        }
    }

    /**
     * Used when the user belongs to no company.
     */
    class ExitOnNoAnyCompanyDialog(private val activity: WowGoActivity) : DialogCallback {
        override fun finish(responsor: View) {
            activity.setResult(RESULT_OK)
            activity.finish()
        }
    }

    /**
     * Used when the user is not registered with the service.
     */
    class ExitOnNotRegisteredDialog(private val activity: WowGoActivity) : DialogCallback {
        override fun finish(responsor: View) {
            activity.setResult(RESULT_OK)
            activity.finish()
        }
    }

    /**
     * Used for a null code or any error code without its own branch.
     */
    class ExitOnErrorDialog(private val activity: WowGoActivity) : DialogCallback {
        override fun finish(responsor: View) {
            activity.setResult(RESULT_OK)
            activity.finish()
        }
    }
}
