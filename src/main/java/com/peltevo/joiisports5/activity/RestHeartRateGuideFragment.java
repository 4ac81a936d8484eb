/*
 * The guide page BleConnect30Activity opens in SimpleFragmentActivity when a watch that sends
 * heart rate only on request (a Garmin) is chosen: how to have it send its heart rate.
 */
package com.peltevo.joiisports5.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.peltevo.joiisports.R;

public class RestHeartRateGuideFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rest_heart_rate_guide, container, false);
    }
}
