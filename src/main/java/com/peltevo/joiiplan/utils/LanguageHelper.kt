/*
 * The language the plan pages name things in: the app's current locale.
 */
package com.peltevo.joiiplan.utils

import android.content.Context
import java.util.Locale

object LanguageHelper {
    fun getLocale(context: Context): Locale = context.resources.configuration.locales[0]
}
