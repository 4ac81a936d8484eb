/*
 * The body dashboard's body-composition page (BodyDashBoardCollectionActivity shows it for BMI and
 * body fat): the latest stored BMI and body-fat values, read through BodyDashBoardViewModel, and a
 * Start button that closes the page with RESULT_OK, on which the body data screen scans for the scale.
 */
package fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R
import com.peltevo.joiisports5.data.bodyDashBoard.viewmodel.BodyDashBoardViewModel
import measure.MeasureType2

class BodyCompositionFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_body_dashboard_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = BodyDashBoardViewModel()
        val bmi = viewModel.getLastOneValue(requireContext(), MeasureType2.BMI).toFloat()
        val bodyFat = viewModel.getLastOneValue(requireContext(), MeasureType2.BODY_FAT).toFloat()
        view.findViewById<TextView>(R.id.pageTitle)!!.text =
            getString(MeasureType2.BMI.nameWithUnitStringId) + " / " + getString(MeasureType2.BODY_FAT.nameWithUnitStringId)
        view.findViewById<TextView>(R.id.pageValue)!!.text = shownValue(bmi) + " / " + shownValue(bodyFat)
        val start = view.findViewById<View>(R.id.pageStart)!!
        start.visibility = View.VISIBLE
        start.setOnClickListener { requireActivity().run { setResult(Activity.RESULT_OK); finish() } }
    }

    companion object {
        /** A new page with an arguments bundle, so the host can add its flags to it. */
        val instance: BodyCompositionFragment
            get() = BodyCompositionFragment().apply { arguments = Bundle() }

        /** 0 is what the view model returns when nothing is stored: shown as not measured. */
        fun shownValue(value: Float): String = if (value == 0f) "--" else value.toString()
    }
}
