/*
 * The body dashboard tab of the main screen, in its plainest form: it shows its own page. The
 * keys name what MainWithDynamicTabActivity puts in its arguments (which body data group or
 * type is shown) and in the intents of the body data screens it opens for it.
 */
package dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R

class BodyDashboardFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_body_dashboard, container, false)

    /** Location was granted (a device scan needs it); this page starts no scan of its own. */
    fun onLocationPermissionGranted() {
    }

    companion object {
        const val EXTRA_SHOWN_GROUP_TYPE = "EXTRA_SHOWN_GROUP_TYPE"
        const val EXTRA_SHOWN_TYPE = "EXTRA_SHOWN_TYPE"
        const val EXTRA_SYNC = "EXTRA_SYNC"
        const val EXTRA_MANUAL_INPUT = "EXTRA_MANUAL_INPUT"
        const val REQUEST_BODY_INFO = 1008
        const val SHOWN_GROUP_ALL = 0
        const val SHOWN_TYPE_WEIGHT = 1
        const val SHOWN_TYPE_BODY_FAT = 2
        const val SHOWN_TYPE_BLOOD_PRESSURE = 3
        const val SHOWN_TYPE_HEART_RATE = 4

        @JvmStatic
        fun newInstance(): BodyDashboardFragment? = BodyDashboardFragment().apply { arguments = Bundle().apply { putString("TAG", "BodyDashboardFragment") } }
    }
}
