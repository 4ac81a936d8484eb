/*
 * Runs on the UI thread after a connection attempt. It dismisses the loading dialog of
 * BleConnect30Activity, then hands the selected device to the first helper whose check accepts the
 * device name. The checks run in a fixed order, so a name that two helpers accept always goes to
 * the earlier one, and a name that no helper accepts only closes the dialog.
 */
package com.peltevo.joiisports.activity;

import ble.BleController;
import ble.DeviceConnectionHelper;
import ble.DeviceSettings;
import ble.DeviceTypeHelper;

import com.peltevo.blelibrary.HNViewModel;

class ConnectRouteRunnable implements Runnable {
    final ConnectRunnable outer;

    ConnectRouteRunnable(ConnectRunnable connectRunnable) {
        this.outer = connectRunnable;
    }

    @Override 
    public void run() {
        BleConnect30Activity.dismissLoadingDialog(this.outer.activity);
        if (DeviceTypeHelper.matchesPrimaryName(BleConnect30Activity.getSelectedDevice(this.outer.activity).getDeviceName()) || DeviceTypeHelper.matchesSecondaryName(BleConnect30Activity.getSelectedDevice(this.outer.activity).getDeviceName()) || DeviceTypeHelper.matchesTertiaryName(BleConnect30Activity.getSelectedDevice(this.outer.activity).getDeviceName())) {
            DeviceTypeHelper.getInstance().launch(this.outer.activity);
        } else if (DeviceConnectionHelper.isSupportedDevice(BleConnect30Activity.getSelectedDevice(this.outer.activity).getDeviceName())) {
            DeviceConnectionHelper.getInstance().launch(this.outer.activity);
        } else if (BleController.isSupportedDevice(BleConnect30Activity.getSelectedDevice(this.outer.activity).getDeviceName())) {
            BleController.getInstance().launch(this.outer.activity);
        } else if (DeviceSettings.isSupportedDevice(BleConnect30Activity.getSelectedDevice(this.outer.activity).getDeviceName())) {
            // Only the DeviceSettings and HN branches receive flag, and the HN launch also needs
            // the device address.
            DeviceSettings.getInstance().launch(this.outer.activity, this.outer.flag);
        } else if (HNViewModel.Companion.isHNWatch(BleConnect30Activity.getSelectedDevice(outer.activity).getDeviceName())) {
            HNViewModel.Companion.openHnWatch(outer.activity, outer.flag,  BleConnect30Activity.getSelectedDevice(outer.activity).getDeviceAddress());
        }
    }

}
