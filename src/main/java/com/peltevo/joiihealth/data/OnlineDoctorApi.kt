/*
 * Describes one online doctor resource by source, category, codes and link, plus the icon path and
 * sort order used for display.
 */
package com.peltevo.joiihealth.data

import android.content.Context
import androidx.annotation.Keep

@Keep
data class OnlineDoctorApi(
    val onlineSource: String,          // 在線資源名稱
    val onlineConsultantCategory: String = "", // 在線諮詢類別
    val assistanceCode: Long? = null,         // 在線資源代碼
    val divisionTypeCode: Int? = null,        // 分類代碼
    val divisionTypeDescription: String? = "", // 分類描述
    val link: String,
    var filePath: String = "",             // 圖示連結
    val icon: Int = 0,                 // 圖示資源
    var sort: Int = 0,
) {
    /**
     * Returns filePath unchanged; the adapter loads it when it is not blank, else the icon resource.
     */
    fun getImgUrl(context: Context):String{
        return  filePath
    }


}
