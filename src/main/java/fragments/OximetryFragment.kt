/*
 * The body dashboard's oximetry page (BodyDashBoardCollectionActivity, OXIMETRY): the pulse
 * oximetry of the latest stored reading, read through UserOximetryViewModel.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R
import com.peltevo.joiisports5.data.users.repository.UserOximetryRepository
import com.peltevo.joiisports5.data.users.viewmodel.UserOximetryViewModel
import measure.MeasureType2

class OximetryFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_body_dashboard_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.pageTitle)!!.setText(MeasureType2.OXIMETRY.nameWithUnitStringId)
        val valueView = view.findViewById<TextView>(R.id.pageValue)!!
        UserOximetryViewModel().getLastUserOximetry(UserOximetryRepository(requireActivity().application))
            .observe(viewLifecycleOwner) { last ->
                valueView.text = last?.pulseOximetry?.toString() ?: "--"
            }
    }

    companion object {
        @JvmStatic
        fun getInstance(): OximetryFragment = OximetryFragment()
    }
}
