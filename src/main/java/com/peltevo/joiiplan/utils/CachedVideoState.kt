/*
 * A sealed result with three outcomes: Success carries a list of files, while Retry and Error each
 * carry a message.
 */
package com.peltevo.joiiplan.utils

import androidx.annotation.Keep

import java.io.File

sealed class CachedVideoState {
    @Keep
    data class Success(val files: List<File>) : CachedVideoState()

    @Keep
    data class Retry(val message: String) : CachedVideoState()

    @Keep
    data class Error(val message: String) : CachedVideoState()
}
