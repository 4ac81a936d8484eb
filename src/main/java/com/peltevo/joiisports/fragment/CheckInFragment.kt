/*
 * The check-in page of CheckInActivity. The activity opens it for the QR point in its "tokenUuid"
 * extra and hands it the first GPS fix through setLocation; the page then checks in at the game
 * server (CheckInViewModel.doCheckIn, with the place) and shows the score it gets, or the
 * server's message. A successful check-in's place is kept as the last check-in location.
 */
package com.peltevo.joiisports.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.peltevo.joiisports.R
import com.peltevo.joiisports.data.checkin.CheckInRemoteDataSource
import com.peltevo.joiisports.viewmodel.CheckInViewModel
import com.peltevo.joiisports.viewmodel.CheckInViewState
import databinding.FragmentCheckinBinding
import helper.ToastHelper
import repository.CheckInRepository

class CheckInFragment : Fragment() {
    private var binding: FragmentCheckinBinding? = null
    private lateinit var viewModel: CheckInViewModel
    private var longitude: Double? = null
    private var latitude: Double? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory {
            initializer { CheckInViewModel(CheckInRepository(CheckInRemoteDataSource())) }
        })[CheckInViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentCheckinBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.tvCheckInStatus.setText(R.string.default_location_message)
        viewModel.checkInState.observe(viewLifecycleOwner) { state -> showState(state) }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** The location may be used now: the page waits for the fix. */
    fun onLocationPermissionGranted() {
        binding?.tvCheckInStatus?.setText(R.string.default_location_message)
    }

    /** The fix to check in with; without a token there is nothing to check in at. */
    fun setLocation(longitude: Double, latitude: Double) {
        this.longitude = longitude
        this.latitude = latitude
        val tokenUuid = activity?.intent?.getStringExtra("tokenUuid")
        if (tokenUuid == null) {
            binding?.tvCheckInStatus?.setText(R.string.check_in_no_token)
            return
        }
        binding?.tvCheckInStatus?.setText(R.string.check_in_sending)
        viewModel.doCheckIn(tokenUuid, longitude, latitude)
    }

    private fun showState(state: CheckInViewState) {
        val text = binding?.tvCheckInStatus ?: return
        when (state) {
            is CheckInViewState.CheckInSuccess -> {
                ToastHelper.setCheckInLocation("$latitude,$longitude")
                text.text = getString(R.string.check_in_success, state.result.score)
            }
            is CheckInViewState.CheckInError -> {
                text.text = state.message
                ToastHelper.showToast(requireContext(), state.message)
            }
            else -> {}
        }
    }
}
