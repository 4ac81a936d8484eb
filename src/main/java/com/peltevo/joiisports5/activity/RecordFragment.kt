/*
 * A tab of the main screen (MainWithDynamicTabActivity builds it with newInstance): the user's
 * exercise records, the RecordSpecialListFragment page hosted as its child.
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

    /** Shown, or back from a page it opened (where a record may have gone): the list reads the records anew. */
    override fun onResume() {
        super.onResume()
        if (!isHidden) refreshRecords()
    }

    /** Its tab chosen again: the list shows the records kept while it was hidden. */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) refreshRecords()
    }

    /** Shows the exercise records again after an upload or a finished exercise: the list reads them anew. */
    fun refreshRecords() {
        if (view == null || childFragmentManager.isStateSaved) return
        childFragmentManager.beginTransaction().replace(R.id.recordTabContainer, RecordSpecialListFragment()).commitNow()
    }

    /** Whether the main screen should leave this page as it is on resume; nothing here asks it to. */
    fun shouldSkipResume(): Boolean = false

    companion object {
        @JvmStatic
        fun newInstance(): RecordFragment = RecordFragment().apply { arguments = Bundle().apply { putString("TAG", "RecordFragment") } }
    }
}
