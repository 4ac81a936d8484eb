/*
 * The body dashboard's ECG page (BodyDashBoardCollectionActivity, EASY_DOCTOR_ECG): the heart rate
 * of the latest stored EasyDoctor ECG record, read through UserECGViewModel.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R
import com.peltevo.joiisports5.data.users.repository.UserECGRepository
import com.peltevo.joiisports5.data.users.viewmodel.UserECGViewModel
import measure.MeasureType2

class EcgFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_body_dashboard_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.pageTitle)!!.setText(MeasureType2.EASY_DOCTOR_ECG.nameWithUnitStringId)
        val valueView = view.findViewById<TextView>(R.id.pageValue)!!
        UserECGViewModel().getLocalEasyDoctorECG(UserECGRepository(requireActivity().application))
            .observe(viewLifecycleOwner) { records ->
                val latest = records?.maxByOrNull { it.recordTime ?: 0L }
                valueView.text = latest?.heartRate?.toString() ?: "--"
            }
    }

    companion object {
        /** A new page with an arguments bundle, so the host can add its ECG option to it. */
        val instance: EcgFragment
            get() = EcgFragment().apply { arguments = Bundle() }
    }
}
