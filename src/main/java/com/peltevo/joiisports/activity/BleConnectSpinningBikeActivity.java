/*
 * Guides the user through choosing a spinning bike over BLE, remembering it and connecting to it.
 * A two-page guide is driven by `state` and `stateButton`. A `ViewFlipper` shows one of three
 * children: 0 when there is no saved device, 1 with the saved device's name and address, and 2
 * with the scan list. A scan fills `devices` from bonded bikes first and then from scan callbacks
 * on the UI thread. Tapping a compatible entry stops the scan, asks for confirmation, saves the
 * device and connects to it. The back key unwinds in order: a running scan, then the second guide
 * page, then the activity.
 */
package com.peltevo.joiisports.activity;

import ble.BleConnectionManager;

import adapters.DeviceListAdapter;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.PermissionManager;
import com.peltevo.joiisports.manager.SavedDeviceManager;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.DialogCallback;
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceConnectionStateListener;
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceScanListener;
import com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo;
import com.peltevo.tonicfitnessblelibrary.pojo.TonicFitnessErrorCode;

import java.util.ArrayList;
import java.util.List;

/**
 * BLE connect of spinning bike.
 */
public class BleConnectSpinningBikeActivity extends Activity implements StatusDisplay {

    /* ======================== UI ======================== */

    private ViewFlipper flipper;

    /**
     * The label and action depend on `state`. On the first page it moves to the second page; on
     * the second page it checks permission and starts a scan.
     */
    private Button stateButton;

    /**
     * The two indicator dots and the main image mark which guide page is shown; only
     * `showInitialState` and `showConnectState` set them.
     */
    private ImageView leftIndicator, rightIndicator, mainImage;

    private TextView hintView;

    /* ======================== UI - Step1 ======================== */

    private TextView deviceInfoView;

    /* ======================== UI - Step2 ======================== */

    private TextView detailView, messageView;

    /**
     * `rescanButton` forgets the saved device; `connectButton` is hidden in `initViews` but keeps
     * a click listener that connects to `selectedDevice`.
     */
    private Button rescanButton, connectButton;

    /* ======================== UI - Step3 ======================== */

    private ListView deviceList;

    /**
     * Given its text only in `startScan`; nothing here updates it when the scan ends.
     */
    private TextView scanStatusView;

    /**
     * Made visible in `startScan`; no code here hides it again.
     */
    private ProgressBar progressBar;

    /* ======================== UI State ======================== */

    /**
     * Whether scan is in progress.
     */
    private boolean scanning = false;

    /**
     * Runs the delayed no-device check of a scan.
     */
    private final Handler scanTimeoutHandler = new Handler();

    /**
     * List of device found by scanner.
     */
    private ArrayList<com.peltevo.joiisports.pojo.BleDeviceInfo> devices = new ArrayList<>();

    /**
     * Rebuilt on every `startScan` around the new `devices` list, so it always shows the list that
     * `onItemClick` indexes into.
     */
    private DeviceListAdapter deviceAdapter;

    /**
     * First guide page.
     */
    private static final int STATE_INITIAL = 0;

    /**
     * Second guide page, its button starts a scan.
     */
    private static final int STATE_CONNECTING = 1;

    /**
     * Holds only `STATE_INITIAL` or `STATE_CONNECTING`; `onBackPressed` and the `stateButton`
     * listener branch on it.
     */
    private int state = STATE_INITIAL;

    /**
     * Selected BLE device.
     */
    private com.peltevo.joiisports.pojo.BleDeviceInfo selectedDevice;

    /* ======================== BLE manager ======================== */

    /**
     * Bluetooth manager.
     */
    private BleConnectionManager bleManager;

    /**
     * Persists the chosen device, so a later launch opens on flipper child 1 through
     * `refreshSelectedDevice`.
     */
    private SavedDeviceManager deviceStore;

    /* ======================== activity life cycle ======================== */

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before `initViews` runs, because every `findViewById` there
        // depends on it.
        setContentView(R.layout.activity_ble_connect_spinning_bike);
        // initialize BLE
        bleManager = new BleConnectionManager(this);
        // `refreshSelectedDevice` needs this store as well as `flipper` and `deviceInfoView` from
        // `initViews`, so it has to run last.
        deviceStore = new SavedDeviceManager();
        // initialize views
        this.initViews();
        // get current selected device
        this.refreshSelectedDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanTimeoutHandler.removeCallbacksAndMessages(null);
        if (bleManager != null) {
            // Frees the manager created in `onCreate` when the screen is destroyed.
            bleManager.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first cancels a running scan and stays on this screen; only when idle on the first
        // guide page does it leave.
        if (scanning) {
            stopScan();
        } else if (state == STATE_CONNECTING) {
            showInitialState();
        } else {
            super.onBackPressed();
        }
    }

    /* ======================== UI control ======================== */

    /**
     * Initial the views.
     */
    private void initViews() {
        findViewById(R.id.top_back).setVisibility(View.VISIBLE);
        // The top bar's back arrow goes through the same unwinding logic as the hardware back key.
        findViewById(R.id.top_back).setOnClickListener(v-> onBackPressed());

        // The flipper's children are addressed by index: 0 for no device, 1 for the saved device
        // and 2 for the scan list.
        this.flipper = (ViewFlipper) findViewById(R.id.data);
        this.stateButton = (Button) findViewById(R.id.state_button);
        // step1
        this.deviceInfoView = (TextView) findViewById(R.id.device_info);
        // step2
        this.detailView = (TextView) findViewById(R.id.detail);
        this.messageView = (TextView) findViewById(R.id.message);
        this.rescanButton = (Button) findViewById(R.id.rescan_button);
        this.connectButton = (Button) findViewById(R.id.connect_button);
        // step3
        this.deviceList = (ListView) findViewById(R.id.list);
        this.scanStatusView = (TextView) findViewById(R.id.scan_status);
        this.progressBar = (ProgressBar) findViewById(R.id.progress);

        this.leftIndicator = (ImageView) this.findViewById(R.id.image_indicate_left);
        this.rightIndicator = (ImageView) this.findViewById(R.id.image_indicate_right);
        this.mainImage = (ImageView) this.findViewById(R.id.guilder_image);
        this.hintView = (TextView) findViewById(R.id.hint_view);

        // Checks permission as soon as the screen opens; the return value is ignored here, and the
        // callback given closes the activity when the permission dialog invokes it.
        PermissionManager.getInstance().checkPermission(this, false, new DialogCallback() {
            @Override
            public void finish(View v) {
                finishActivity();
            }
        });

        ((TextView)findViewById(R.id.top_title)).setText(R.string.marking_device);
        // Must come after the lookups above, since it writes to `stateButton`, `mainImage`, both
        // indicators and `hintView`.
        showInitialState();

        // set color
        this.progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorRedC3454C), PorterDuff.Mode.SRC_ATOP);

        this.stateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap only moves to the second guide page; the scan needs a second tap.
                if (state == STATE_INITIAL) {
                    showConnectState();
                } else {
                    // The callback passed here is empty, so if permission is refused the user
                    // stays on the second page with nothing started.
                    boolean isGranted = PermissionManager.getInstance().checkPermission(BleConnectSpinningBikeActivity.this, false, new DialogCallback() {
                        @Override
                        public void finish(View v) {

                        }
                    });
                    // On success the scan starts and the guide resets to its first page, so
                    // backing out of the scan list lands on page one.
                    if (isGranted) {
                        startScan();
                        showInitialState();
                    }
                }
            }
        });

        this.deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a non-null name that does not start with "iSHAPE" is rejected; for example
                // "iSHAPE-01" or a null name passes, while "Bike1" shows the incompatible-device
                // dialog.
                if (devices.get(position).getDeviceName() != null
                        && !devices.get(position).getDeviceName().startsWith("iSHAPE")) {
                    AppUtils.showMessageDialog(BleConnectSpinningBikeActivity.this, getString(R.string.incompatible_device), getString(R.string.incompatible_message), null);
                    return;
                }

                // `position` indexes `devices` directly, which is valid because `startScan` gave
                // the adapter this same list.
                selectedDevice = devices.get(position);
                AppUtils.log("BleConnectSpinningBikeActivity", "item click: " + selectedDevice.getDeviceAddress() + " ," + selectedDevice.getDeviceName());
                // stop scanning
                stopScan();
                // show confirm
                confirmConnect();
            }
        });

        this.rescanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to child 0, drops any link and erases the stored device, so the next
                // launch also opens without a saved device.
                flipper.setDisplayedChild(0);
                bleManager.disconnect();
                deviceStore.clearDevice(BleConnectSpinningBikeActivity.this);
            }
        });

        // Clicking needs a non-null `selectedDevice`, which is set by `refreshSelectedDevice` or a
        // list tap.
        this.connectButton.setVisibility(View.INVISIBLE);
        this.connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bleManager.connectDevice(selectedDevice.getDeviceAddress(), connectionListener);
            }
        });
    }

    /**
     * Finish current activity.
     */
    private void finishActivity() {
        // Wraps `finish()` so the anonymous `DialogCallback` in `initViews` can close this
        // activity.
        finish();
    }

    /**
     * Show initial state.
     */
    private void showInitialState() {
        // First guide page: the left dot is filled white and the button reads "next".
        state = STATE_INITIAL;
        stateButton.setText(R.string.step_next);
        mainImage.setImageResource(R.mipmap.bicycle_image);
        leftIndicator.setBackgroundResource(R.mipmap.indicate_dot_white);
        rightIndicator.setBackgroundResource(R.mipmap.indicate_dot_blue_empty);
        hintView.setText(R.string.choose_bicycle_status);
    }

    /**
     * Show connect state.
     */
    private void showConnectState() {
        // Second guide page: the dots swap, and the button now triggers the permission check and
        // scan.
        state = STATE_CONNECTING;
        stateButton.setText(R.string.search_again);
        mainImage.setImageResource(R.mipmap.tap_on_screen);
        leftIndicator.setBackgroundResource(R.mipmap.indicate_dot_blue_empty);
        rightIndicator.setBackgroundResource(R.mipmap.indicate_dot_white);
        hintView.setText(R.string.tap_device_status);
    }

    /**
     * Refresh info of selected device.
     */
    private void refreshSelectedDevice() {
        // A null result shows child 0; otherwise child 1 shows the name and the address on two
        // lines.
        this.selectedDevice = deviceStore.getSavedDevice(this);
        if (this.selectedDevice == null) {
            this.flipper.setDisplayedChild(0);
        } else {
            this.flipper.setDisplayedChild(1);
            this.deviceInfoView.setText(this.selectedDevice.getDeviceName() + "\n" + this.selectedDevice.getDeviceAddress());
        }
    }

    /**
     * Start confirm to connect selected device.
     */
    private void confirmConnect() {
        // The name and the bracketed address, split by a newline, fill the placeholder in
        // `connect_message`.
        String infoString = String.format(getString(R.string.connect_message), selectedDevice.getDeviceName() + "\n" + "(" + this.selectedDevice.getDeviceAddress() + ")");
        AppUtils.showMessageDialog(this, this.getResources().getString(R.string.confirm_device), infoString, new DialogCallback() {
            @Override
            public void finish(View v) {
                // On confirmation the device is saved first, the view is refreshed to child 1 from
                // storage, and then a connection starts. A new `SavedDeviceManager` is used here
                // rather than `deviceStore`.
                new SavedDeviceManager().saveDevice(BleConnectSpinningBikeActivity.this, selectedDevice);
                AppUtils.log("BleConnectSpinningBikeActivity", selectedDevice.getDeviceAddress() + " " + selectedDevice.getDeviceName());
                refreshSelectedDevice();
                bleManager.connectDevice(selectedDevice.getDeviceAddress(), connectionListener);
            }
        });
    }

    /* ======================== Scan ======================== */

    /**
     * Start BLE device scan.
     */
    private void startScan() {
        // `onCreate` always assigns `bleManager`, so the branch that shows a toast and finishes
        // runs only if that assignment is ever dropped.
        if (bleManager != null) {
            scanning = true;
            flipper.setDisplayedChild(2);
            progressBar.setVisibility(View.VISIBLE);
            scanStatusView.setText(getString(R.string.scanning_text));
            // A fresh list drops results from any earlier scan. Bonded bikes are loaded before
            // scanning, so they are already listed when the first scan result arrives.
            devices = new ArrayList<>();
            deviceAdapter = new DeviceListAdapter(this, this.devices, 1);
            deviceList.setAdapter(deviceAdapter);
            loadBondedDevices();

            bleManager.registerScanListener(scanListener);

            // The 15-second check is armed only after the scan has started.
            scheduleScanTimeout();

        } else {
            Toast.makeText(this, getString(R.string.no_ble_adapter), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Stop BLE device scan.
     */
    private void stopScan() {
        // Returns to child 1 when a saved device exists, otherwise to child 0.
        scanning = false;
        scanTimeoutHandler.removeCallbacksAndMessages(null);
        flipper.setDisplayedChild(deviceStore.getSavedDevice(this) == null ? 0 : 1);
        if (bleManager != null) {
            bleManager.stopScan();
        }
    }

    /**
     * Asks whether to keep searching when no device was found after 15 seconds.
     */
    private void scheduleScanTimeout() {
        // The `Handler` is created on the UI thread with the activity, so the delayed check runs
        // on the same thread that mutates `devices`. It fires 15 × 1000 = 15000 ms later. It is
        // cancelled by `stopScan` and `onDestroy`.
        scanTimeoutHandler.postDelayed(new Runnable() {
            public void run() {
                // Bonded bikes count toward the size, so if any bonded spinning bike exists the
                // dialog never appears. "keep searching" reloads bonded bikes, restarts the scan
                // and arms another 15-second check; the other choice stops the scan.
                if (devices.size() == 0) {
                    AppUtils.showChoiceDialog(BleConnectSpinningBikeActivity.this, getString(R.string.device_not_found), getString(R.string.retry_text), "", getString(R.string.keep_search), new DialogCallback() {
                        @Override
                        public void finish(View v) {
                            loadBondedDevices();
                            bleManager.registerScanListener(scanListener);
                            scheduleScanTimeout();
                        }
                    }, new DialogCallback() {
                        @Override
                        public void finish(View v) {
                            stopScan();
                        }
                    });
                }
            }
        }, 1000 * 15);
    }

    private void loadBondedDevices() {
        // The cast sets the element type of whatever `getBondedDevices` returns. Only names
        // accepted by `isSpinningBike` are listed, each with a fixed RSSI value of 1000.
        for (BluetoothDevice device : (List<BluetoothDevice>) bleManager.getBondedDevices()) {
            if (bleManager.isSpinningBike(device.getName())) {
                devices.add(new com.peltevo.joiisports.pojo.BleDeviceInfo(device.getName(), device.getAddress(), 1000));
            }
        }
    }

    /**
     * Copies address, name and RSSI from the library's device type into the app's own
     * `BleDeviceInfo`, which the list and `SavedDeviceManager` use.
     */
    private com.peltevo.joiisports.pojo.BleDeviceInfo toDeviceInfo(BleDeviceInfo info) {
        com.peltevo.joiisports.pojo.BleDeviceInfo deviceInfo = new com.peltevo.joiisports.pojo.BleDeviceInfo();
        deviceInfo.setDeviceAddress(info.getDeviceAddress());
        deviceInfo.setDeviceName(info.getDeviceName());
        deviceInfo.setDeviceRssi(info.getDeviceRssi());
        return deviceInfo;
    }

    /**
     * Listener of BLE device connector.
     */
    private BleDeviceConnectionStateListener connectionListener = new BleDeviceConnectionStateListener() {

        // Every callback in this listener is empty, so connecting, success, reconnection,
        // disconnection and errors never change this screen.
        @Override
        public void onDeviceReConnected() {
        }

        @Override
        public void onDeviceConnectionError(TonicFitnessErrorCode errorCode) {

        }

        @Override
        public void onDeviceConnecting() {

        }

        @Override
        public void onDeviceDisconnected() {
        }

        @Override
        public void onDeviceConnected() {
        }
    };

    /**
     * Callback of BLE device scan.
     */
    private BleDeviceScanListener scanListener = new BleDeviceScanListener() {

        @Override
        public void onScanDeviceFound(final BleDeviceInfo device) {
            AppUtils.log("BleConnectSpinningBikeActivity", "onScanDeviceFound");
            // Scan results are handled via `runOnUiThread`, so `devices` and the adapter are only
            // changed on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // filter with device name
                    if (!bleManager.isSpinningBike(device.getDeviceName())) {
                        AppUtils.log("BleConnectSpinningBikeActivity", "not spinning bike");
                        return;
                    }
                    // find insert position and index of exist device with same address
                    int insertIndex = -1;
                    int index = -1;
                    // `insertIndex` ends as the first entry before any address match whose RSSI is
                    // ≤ the new one. For example, [1000, -50, -70] with new -60 gives 2, producing
                    // [1000, -50, -60, -70].
                    for (int i = 0; i < devices.size(); i++) {
                        if (insertIndex == -1 && devices.get(i).getDeviceRssi() <= device.getDeviceRssi()) {
                            insertIndex = i;
                        }
                        if (devices.get(i).getDeviceAddress().equals(device.getDeviceAddress())) {
                            index = i;
                            break;
                        }
                    }
                    // An unknown address is inserted at `insertIndex`, or appended if none
                    // qualified. A known address, such as a bonded bike seen again, only has its
                    // RSSI updated and the adapter is not notified.
                    if (index == -1) {
                        // scanned device not exists, add a new one
                        if (insertIndex != -1) {
                            devices.add(insertIndex, toDeviceInfo(device));
                        } else {
                            devices.add(toDeviceInfo(device));
                        }
                        deviceAdapter.notifyDataSetChanged();
                    } else {
                        // scanned device exists, only change it's RSSI
                        devices.get(index).setDeviceRssi(device.getDeviceRssi());
                    }
                }
            });
        }

        // Scan errors and scan-stop events are ignored; the 15-second check is the only reaction
        // to an unproductive scan.
        @Override
        public void onDeviceScanError(TonicFitnessErrorCode errorCode) {
        }

        @Override
        public void onScanStop() {

        }
    };

    @Override
    public void showMessage(String message) {
        // Part of `StatusDisplay`; a null message, or a call made before `initViews`, leaves the
        // view unchanged.
        if (this.messageView != null && message != null) {
            this.messageView.setText(message);
        }
    }

    @Override
    public void showDetail(String detail) {
        // Same guard as `showMessage`: null detail text is ignored rather than clearing
        // `detailView`.
        if (this.detailView != null && detail != null) {
            this.detailView.setText(detail);
        }
    }

}
