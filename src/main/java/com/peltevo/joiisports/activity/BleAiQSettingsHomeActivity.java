/*
 * Settings home for a paired BLE device. It shows the stored device name, offers a reset row that
 * only displays a hint dialog, and opens a BleController connection to the stored device address
 * for as long as the screen lives. onCreate sets the layout, binds the views, refreshes the name
 * and then connects; onDestroy deactivates and releases the controller.
 */
package com.peltevo.joiisports.activity;

import ble.BleController;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;

import java.util.concurrent.ScheduledExecutorService;

public class BleAiQSettingsHomeActivity extends Activity implements Refreshable {

    private final String logTag = "BleHoluxSettingsHome";
    private LinearLayout resetLayout;
    private TextView nameText;
    private TextView statusText;
    private TextView hintText;
    private TextView modeText;
    private TextView signalText;
    private TextView batteryText;
    private TextView firmwareText;
    private TextView versionText;
    private TextView macText;
    private TextView titleText;
    private TextView valueText;
    private LinearLayout detailLayout;
    private BleController bleController = new BleController();
    private ScheduledExecutorService scheduler = null;

    private void initViews() {
        titleText = (TextView) findViewById(R.id.title);
        valueText = (TextView) findViewById(R.id.bleConnectValue);
        statusText = (TextView) findViewById(R.id.bleConnectStatus);
        hintText = (TextView) findViewById(R.id.bleConnectHint);
        nameText = (TextView) findViewById(R.id.bleConnectName);
        modeText = (TextView) findViewById(R.id.bleConnectMode);
        signalText = (TextView) findViewById(R.id.bleConnectSignal);
        batteryText = (TextView) findViewById(R.id.bleConnectBattery);
        firmwareText = (TextView) findViewById(R.id.bleConnectFirmware);
        versionText = (TextView) findViewById(R.id.bleConnectVersion);
        macText = (TextView) findViewById(R.id.bleConnectMAC);
        detailLayout = (LinearLayout) findViewById(R.id.bleConnectDetail);
        resetLayout = (LinearLayout) findViewById(R.id.bleConnectResetLayout);
        // 本方法设置进入该界面时的状态
        this.setValueText(UserPreferences.getInstance(this).getDeviceName());
        resetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset row only shows a titled message; no command is sent to the device from
                // here.
                AppUtils.showMessageDialog(BleAiQSettingsHomeActivity.this, getString(R.string.ble_reset), getString(R.string.ble_reset_hint), null);
            }
        });
    }

    /**
     * Rereads the device name from UserPreferences, so the title shows whatever is stored at the
     * moment of the call.
     */
    private void refreshSettings() {
        setValueText(UserPreferences.getInstance(this).getDeviceName());
    }

    /**
     * The same text goes to both the screen title and the value field. Both views must already be
     * bound by initViews, or this throws a NullPointerException.
     */
    public void setValueText(String value) {
        titleText.setText(value);
        valueText.setText(value);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_settings_home);
        initViews();
        this.refreshSettings();
        // connect runs only after the views are bound, and it uses the address and name stored in
        // UserPreferences.
        bleController.connect(this, UserPreferences.getInstance(BleAiQSettingsHomeActivity.this).getDeviceAddress(), UserPreferences.getInstance(BleAiQSettingsHomeActivity.this).getDeviceName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This screen's own BleController is marked inactive first and then released.
        bleController.setActive(false);
        bleController.release();
    }
}
