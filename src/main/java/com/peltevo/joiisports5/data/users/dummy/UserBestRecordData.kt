/*
 * Describes one best-record row: a header when isHeader is set, otherwise a titled value with a
 * unit. @Keep stops shrinking tools from renaming or removing the class.
 */
package com.peltevo.joiisports5.data.users.dummy

import androidx.annotation.Keep

@Keep
data class UserBestRecordData(val key: BestRecord? = null,
                              val title: String = "",
                              val value: String = "",
                              val unit: String = "",
                              val headerTitle: String = "",
                              val isHeader: Boolean = false,
                              val isShownDelete: Boolean = true,
                              val isDrPaul: Boolean = false
)
