/*
 * Same no-op dialog callback: finishing ignores the responding view entirely.
 */
package com.peltevo.joiifood

import android.view.View

class ResponseIgnoringHandlerAlt : com.peltevo.joiisports.util.DialogCallback {
    override fun finish(responsor: View) {
        // 什麼都不做
    }
}
