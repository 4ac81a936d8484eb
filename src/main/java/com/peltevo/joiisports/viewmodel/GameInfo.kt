/*
 * Pairs a game id with its link, kept from shrinking by `@Keep`.
 */
package com.peltevo.joiisports.viewmodel

import androidx.annotation.Keep

@Keep
data class GameInfo(val gameId: Long, val gameLink: String)
