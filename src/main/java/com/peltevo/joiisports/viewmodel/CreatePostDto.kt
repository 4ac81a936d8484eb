/*
 * Holds mutable post fields: postId stays null unless set, and privacyLevel defaults to 3.
 */
package com.peltevo.joiisports.viewmodel

import androidx.annotation.Keep
import java.io.File

@Keep
data class CreatePostDto(
    var postId: Long? = null,
    var comment: String = "",
    var privacyLevel: Int = 3,
    var imgFile: String? = null,
    var file: File? = null,
    var deletePhoto: Boolean = false,
)
