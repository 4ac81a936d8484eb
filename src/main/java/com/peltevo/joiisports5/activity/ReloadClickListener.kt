/*
 * Dialog callback that, when triggered, reopens the fragment's edit-text dialog with the same
 * context, title and type it was built with.
 */
package com.peltevo.joiisports5.activity

import android.content.Context
import android.view.View
import com.peltevo.joiisports.util.DialogCallback

class ReloadClickListener(
    private val fragment: UserProfileActivityFragment,
    private val context: Context,
    private val title: String,
    private val type: Int
) : DialogCallback {
    override fun finish(responsor: View) {
        fragment.openEditTextDialog(context, title, type)
    }
}
