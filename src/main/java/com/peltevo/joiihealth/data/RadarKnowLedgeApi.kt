/*
 * Holds one knowledge item for a radar view, with its like state and a getter that serves the
 * photo over HTTPS.
 */
package com.peltevo.joiihealth.data

import androidx.annotation.Keep

@Keep
data class RadarKnowLedgeApi(
    val topic: String,
    val knowledgeContentId: Long,
    val url: String,
    var photoUrl: String,
    var likeCnt: Int,
    var isLike: Boolean,
    val firstLikeUserAlias: String
) {
    val imgUrl: String
        get(){
            photoUrl = photoUrl.replace("http://", "https://")
            return photoUrl
        }
}
