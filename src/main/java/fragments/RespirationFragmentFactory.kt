/*
 * Makes the body dashboard's respiration page (BodyDashBoardCollectionActivity, RESPIRATION): the
 * average breathing rate of the latest stored respiration record, read through
 * UserRespirationViewModel over its local store.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R
import com.peltevo.joiisports.data.Users.database.UserRespirationDatabase
import com.peltevo.joiisports.data.Users.datasource.UserRespirationLocalDataSource
import com.peltevo.joiisports.data.Users.datasource.UserRespirationRemoteDataSource
import com.peltevo.joiisports.data.Users.model.UserRespiration
import com.peltevo.joiisports.viewmodel.UserRespirationViewModel
import measure.MeasureType2
import repository.UserRespirationRepository

object RespirationFragmentFactory {
    val instance: Fragment
        get() = RespirationFragment()

    class RespirationFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_body_dashboard_page, container, false)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            view.findViewById<TextView>(R.id.pageTitle)!!.setText(MeasureType2.RESPIRATION.nameWithUnitStringId)
            val valueView = view.findViewById<TextView>(R.id.pageValue)!!
            val dao = UserRespirationDatabase.getInstance(requireContext())!!.userRespirationDao()
            val viewModel = UserRespirationViewModel(
                UserRespirationRepository(UserRespirationLocalDataSource(dao), UserRespirationRemoteDataSource())
            )
            viewModel.getLatestData().observe(viewLifecycleOwner) { latest ->
                valueView.text = (latest as? UserRespiration)?.avgVal?.toString() ?: "--"
            }
        }
    }
}
