/*
 * Immutable holder for a company name, kept from shrinking by @Keep.
 */
package com.peltevo.joiisports.data.sportsart

import androidx.annotation.Keep

@Keep
data class SportsArtCompany(val name:String)
