/*
 * A tab of the main screen (MainWithDynamicTabActivity builds it with newInstance), in its plainest
 * form: it shows its own page.
 */
package com.peltevo.joiisports5.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R

class RecordFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_record, container, false)

    /** Shows the exercise records again after an upload or a finished exercise. */
    fun refreshRecords() {
        view?.invalidate()
    }

    /** Whether the main screen should leave this page as it is on resume; nothing here asks it to. */
    fun shouldSkipResume(): Boolean = false

    companion object {
        @JvmStatic
        fun newInstance(): RecordFragment = RecordFragment().apply { arguments = Bundle().apply { putString("TAG", "RecordFragment") } }
    }
}
