/*
 * Holds one product for a radar view; its getter fixes up relative picture paths and forces HTTPS
 * on the photo URL.
 */
package com.peltevo.joiihealth.data

import androidx.annotation.Keep

@Keep
data class RadarProductApi(
    val topic: String,
    val productId: Long,
    val productUrl: String,
    var photoUrl: String,
    val likeCnt: Int,
    var isLike: Boolean,
    val firstLikeUserAlias: String
) {
    val imgUrl: String
        get(){
            if (photoUrl.contains("/public/knowledgePic/") || photoUrl.contains("/public/postPic/"))
                // This applies only to knowledge and post pictures, so
                // "../../public/postPic/a.jpg" becomes "/public/postPic/a.jpg", while other paths
                // keep "../..".
                photoUrl = photoUrl.replace("../..","")
            photoUrl = photoUrl.replace("http://", "https://")
            return photoUrl
        }
}
