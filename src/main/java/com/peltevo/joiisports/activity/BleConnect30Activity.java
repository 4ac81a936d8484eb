/*
 * Runs a device-connection screen that also drives a timed heart-rate measurement. Readings come
 * either from a BLE device through BleConnectionManager or, when the KEY_IS_GARMIN_SOURCE extra is
 * true, through GarminDeviceManager. Listener callbacks arrive off the UI thread and are posted
 * with runOnUiThread. There the doDevice* methods update the views and the shared
 * AppConfig.heartRateConnectionState, which other steps read back to decide where to go. flowControl is the single
 * state machine: CHECK_DEVICE_STATE routes to no-device, waiting or resting; the user starts from
 * RESTING; MEASURING samples once per second; the RESULT steps save or upload; END finishes.
 * Per-second work runs on the secondTimer executor, whose tasks only post messages, so counters
 * and sample lists change only on the main looper.
 */
package com.peltevo.joiisports.activity;

import ble.DeviceConnectionHelper;
import ble.DeviceNameMatcher;
import ble.DeviceSettings;
import ble.DeviceTypeHelper;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.peltevo.blelibrary.HNViewModel;
import com.peltevo.healthcenter.api.UserRestHRDailyReptApi;
import com.peltevo.healthcenter.api.user.UserRestHrRawDataApi;
import com.peltevo.healthcenter.enums.api.HRMeasureWay;
import com.peltevo.healthcenter.enums.api.UserPrivilege;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.data.ExerciseMaxAbility.TTSManager;
import com.peltevo.joiisports.manager.BodyDataSyncManager;
import com.peltevo.joiisports.manager.BoundDeviceManager;
import com.peltevo.joiisports.manager.HeartRateManager;
import com.peltevo.joiisports.manager.PermissionManager;
import com.peltevo.joiisports.manager.PrivilegeChecker;
import com.peltevo.joiisports.pojo.BleDeviceInfo;
import com.peltevo.joiisports.pojo.dailyinfo.DailyRestHeartRate;
import com.peltevo.joiisports.resolver.RestHeartRateResolver;
import com.peltevo.joiisports.util.ActivityHelper;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.DialogCallback;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.activity.base.SimpleFragmentActivity;
import com.peltevo.joiisports5.activity.RestHeartRateGuideFragment;
import com.peltevo.joiisports5.data.users.viewmodel.UserHrRriViewModel;
import com.peltevo.joiisports5.subscriptions.views.PurchaseSubscriptionActivity;

import ble.BleConnectionManager;
import callback.BleConnectionCallback;
import callback.HeartRateListener;
import callback.ScanListener;
import service.GarminDeviceManager;
import adapters.DeviceListAdapter;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Screen activity holding all UI, flow and sampling state; every field below is touched only on
 * the main thread except where a callback writes currentHr or currentRri before posting.
 */
public class BleConnect30Activity extends AppCompatActivity {

    /**
     * Steps handled by flowControl; the last one entered is kept in flowState so that asynchronous
     * callbacks (the GarminDeviceManager connection and RRI callbacks) can check whether the flow
     * is waiting for a connection or actively measuring.
     */
    private enum MeasureStep {
        CHECK_DEVICE_STATE,
        NO_PAIRED_DEVICE,
        WAIT_DEVICE_CONNECT,
        RESTING,
        MEASURING,
        RESULT_FOR_REST_HR,
        RESULT_FOR_HRV,
        RESULT_FOR_STRESS,
        END
    }

    /**
     * Reads and writes the daily resting heart rate and uploads raw samples; shared by
     * saveRestingHeartRate and uploadMeasurement.
     */
    private RestHeartRateResolver hrDataRepository = new RestHeartRateResolver();

    private Button bindButton;
    private ViewFlipper stateFlipper;
    private TextView connectEntry;
    private TextView intervalEntry;
    private Button scanStartButton;
    private TextView deviceInfoText;
    private TextView restHrText;
    private Button disconnectButton;
    private Button unbindButton;
    private ImageView loadingIcon;

    /**
     * Only heartIcon is animated in the shown code (in onWindowFocusChanged); the other two are
     * looked up in initViews.
     */
    private ImageView iconView, iconView2;
    private ImageView heartIcon;
    private ImageView measureImage;
    private LinearLayout measuringLayout;
    private LinearLayout resultLayout;
    private LinearLayout guideLayout;
    private TextView hintText;
    private TextView endMeasureText;
    private Button statusButton;
    /**
     * True only while onCreate runs initViews, so initViews skips UserPreferences.saveState on
     * first creation; it is set back to false once device state is refreshed.
     */
    private boolean activityInitialized = false;
    private BoundDeviceManager deviceManager;

    private ListView deviceList;
    private ViewFlipper pageFlipper;
    /**
     * Raw list of BleDeviceInfo backing deviceAdapter; recreated empty on every showDeviceList and
     * kept roughly ordered by RSSI by doNewDeviceFound.
     */
    private ArrayList deviceInfoList;
    private BleDeviceInfo selectedDevice;
    private DeviceListAdapter deviceAdapter;
    private int listPosition;
    private ProgressBar scanProgress;
    private TextView scanStatusText;
    private Dialog mainDialog;
    /**
     * Holds the single-shot executor that reconnectDevice uses to run ConnectRunnable after a
     * five-second delay.
     */
    private ScheduledExecutorService rebindExecutor = null;

    /**
     * Cleared whenever the TTS check in MEASURING fails or is declined; the per-second handler
     * then only updates hint text and plays nothing.
     */
    private boolean ttsEnabled = true;
    /**
     * Set while the scan list page is shown so that onBackPressed stops the scan and closes the
     * screen instead of the normal back action.
     */
    private boolean inDeviceList = false;
    private final int maxRetryCount = 20;
    /**
     * While true, onBackPressed does nothing; it is set before starting the guide activity and
     * cleared when that activity's result arrives.
     */
    private boolean suppressFinish = false;
    /**
     * Cleared at the start of onDestroy so that connection errors and dialog dismissals caused by
     * teardown do not open new alerts or reset garminErrorShown.
     */
    private boolean dismissEnabled = true;

    private boolean fromClassPage = false;

    /**
     * Used as the initial delay and period, in seconds, of the measurement timer in
     * startMeasureSpecificValueThread.
     */
    private final int constZero = 0;
    private final int constOne = 1;
    /**
     * Single scheduler shared by the connection-wait loop and the measurement countdown; starting
     * either creates a new pool, and stopActionEverySecondThread shuts down whichever one is
     * current.
     */
    private ScheduledExecutorService secondTimer = null;
    private boolean measuringRestHr = false;
    /**
     * Set when the dialog from showConnectFailed is open; the next heart-rate sample outside a
     * measurement dismisses that dialog and clears the flag.
     */
    private boolean garminErrorShown = false;
    /**
     * Seconds of sampling for a resting-heart-rate run; the HRV and stress runs use maxSampleCount
     * instead.
     */
    private final int restSampleCount = 64;
    /**
     * Dual use: it counts down during measurement (from 64 or 180 toward -1), but during the
     * connection wait it is reset to 0 and counts up, so that every tenth second triggers a retry.
     */
    private int measuringTimeCountDown = restSampleCount;
    /**
     * Starts at -4 in prepareMeasuring, so the first breathing hint comes on the fifth counted
     * tick, in line with the four-second delay before the animation starts.
     */
    private int measureTick = 0; //計算語音提示次數
    /**
     * Running mean of every positive heart rate seen during the countdown; a value still at 0
     * after sampling means no heart rate was received.
     */
    private float restingHeartRate = 0.0f; //靜息心率
    /**
     * Number of positive samples folded into restingHeartRate; it is the divisor of the
     * incremental mean.
     */
    private int hrCount = 0;
    /**
     * Latest heart rate written by either source's callback; the per-second handler samples
     * whatever value is current at each tick, so samples can repeat or be missed.
     */
    private int currentHr = 0;
    private int currentRri = 0;
    private boolean measuringHrv = false;
    private final int maxSampleCount = 180; //最大量測秒數
    private boolean measuringStress = false;
    /**
     * Heart rates strictly between 30 and 220 recorded once per second; uploadMeasurement joins
     * these into a comma-separated string.
     */
    private ArrayList hrRawList;
    /**
     * Despite its name, it holds RR intervals. For BLE, currentRri is sampled once per second in
     * the handler. For the GarminDeviceManager source, every RRI callback received while flowState
     * is MEASURING is appended.
     */
    private ArrayList restRawHrList;
    private TextView dialogCountText;
    private TextView countdownText;
    private Dialog loadingDialog;
    private UserHrRriViewModel hrRriViewModel;
    /**
     * Last step passed to flowControl; it is read by the GarminDeviceManager callbacks to decide
     * whether a connection should start the resting step or whether an RRI should be recorded.
     */
    private MeasureStep flowState;

    // Garmin 相關
    private boolean isGarminSource = false;
    /**
     * Flipped to true by the first positive heart rate from GarminDeviceManager; the retry loop in
     * startGarminRetryStreaming stops once it sees this.
     */
    private boolean garminStreaming = false;
    private ScheduledExecutorService garminRetryExecutor = null;
    private GarminDeviceManager.ExerciseCallback exerciseCallback;

    // ========== LiveData Observer ==========
    Observer<Boolean> connectionObserver = new Observer<Boolean>() {
        // Only a true value acts; a false value from the connection LiveData is ignored.
        @Override
        public void onChanged(Boolean isConnected) {
            if (isConnected) {
                onServiceConnected();
            }
        }
    };

    /**
     * Shows the error dialog for pairing events of devices for which
     * DeviceSettings.requiresPairing is true; devices for which it is false are only logged.
     */
    private BroadcastReceiver pairingReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppUtils.log("BleConnect30Activity", "bluetoothPairingRequestReceiver");
            final String action = intent.getAction();

            if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int type = (int) intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR);
                AppUtils.log("BleConnect30Activity", "ACTION_PAIRING_REQUEST, type: " + type + ", name: " + device.getName() + ", address: " + device.getAddress());

                // A consent-variant pairing request for such a device is treated as an error,
                // while other variants pass without any dialog.
                if (DeviceSettings.requiresPairing(device.getName()) && type == BluetoothDevice.PAIRING_VARIANT_CONSENT) {
                    showErrorDialog(getString(R.string.device_type_manage_error));
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int state = (int) intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                int type = (int) intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR);
                AppUtils.log("BleConnect30Activity", "ACTION_BOND_STATE_CHANGED, bondState: " + state + ", name: " + device.getName() + ", address: " + device.getAddress());
                AppUtils.log("BleConnect30Activity", "type: " + type + ", name: " + device.getName() + ", address: " + device.getAddress());

                // Maps bond state to UI: bonded closes the current dialog, while the bond states
                // none and bonding each show a different error string in showErrorDialog, which
                // replaces the current mainDialog.
                if (DeviceSettings.requiresPairing(device.getName())) {
                    AppUtils.log("BleConnect30Activity", "need to show dialog");
                    if (state == BluetoothDevice.BOND_BONDED) {
                        dismissMainDialog();
                    } else if (state == BluetoothDevice.BOND_NONE) {
                        showErrorDialog(getString(R.string.device_type_mismtach));
                    } else if (state == BluetoothDevice.BOND_BONDING) {
                        showErrorDialog(getString(R.string.device_type_manage_error));
                    }
                }
            }
        }
    };

    private HeartRateListener hrListener = new HeartRateListener() {
        @Override
        public void onHRMReceived(int hrm) {
            AppUtils.log("BleConnect30Activity", "onHRMReceived:" + String.valueOf(hrm));
            currentHr = hrm;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setRestHrText(currentHr);
                    // Outside a measurement, a sample that arrives while the connection-failed
                    // dialog is open only closes that dialog and skips the countdown text update.
                    if ((!measuringRestHr && !measuringHrv) && garminErrorShown) {
                        dismissDialogIfAlive();
                        garminErrorShown = false;
                        return;
                    }
                    // Updates the live value in the resting dialog; the start button there checks
                    // this text to know whether any heart rate has arrived.
                    setCountdownText(currentHr);
                }
            });
        }

        @Override
        public void onRRIReceived(int rri) {
            // Only stored; the measurement handler reads it once per second and both records it
            // and stores it through hrRriViewModel.
            currentRri = rri;
        }

        @Override
        public void onGSensorReceived(float x, float y, float z) {

        }
    };

    private BleConnectionCallback connectionListener = new BleConnectionCallback() {

        @Override
        public void onServiceDiscovered() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BleConnectionManager.getInstance().getService().discoverServices();
                        }
                    }, 500);

                }
            });
        }

        @Override
        public void onDeviceConnected() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // doDeviceConnected also binds the selected address and name on the device and
                    // sets AppConfig.heartRateConnectionState, which the waiting loop polls to advance to RESTING.
                    doDeviceConnected();

                    // Outside a measurement the dialog from showConnectFailed is opened, and
                    // garminErrorShown is set; the next heart-rate sample then dismisses it.
                    if (!measuringRestHr && !measuringHrv) {
                        showConnectFailed();
                    }
                }
            });

        }

        @Override
        public void onDeviceDisconnected() {
            System.out.println("onDeviceDisconnected");
            // Without a selected address there is nothing shown to reset or to reconnect to, so
            // the event is dropped.
            if (selectedDevice == null || selectedDevice.getDeviceAddress() == null) {
                return;
            }
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    doDeviceDisconnected();
                }
            });

        }

        @Override
        public void onDeviceReConnected() {

            if (selectedDevice == null || selectedDevice.getDeviceAddress() == null) {
                return;
            }
            runOnUiThread(new Runnable() {
                // 先中斷連接後再重新連接
                @Override
                public void run() {
                    // The reconnect is a full disconnect followed, 500 ms later, by connect to the
                    // stored address; the address is read when the delayed runnable runs, not when
                    // it is posted.
                    BleConnectionManager.getInstance().getService().disconnectBle();//先中斷連接
                    Handler mHandler = new Handler();
                    Runnable testcase = new Runnable() {
                        @Override
                        public void run() {
                            BleConnectionManager.getInstance().getService().connectToAddress(selectedDevice.getDeviceAddress());
                        }
                    };
                    mHandler.postDelayed(testcase, 500);


                }
            });

        }

        @Override
        public void onDeviceConnecting() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    doDeviceConnecting();
                }
            });

        }

        @Override
        public void onDeviceConnectionError(int error) {
            // No device object means no link to tear down, so the error is ignored.
            if (BleConnectionManager.getInstance().getService() == null) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BleConnectionManager.getInstance().getService().disconnectBle();//先中斷連接
                    // During onDestroy dismissEnabled is false, so errors raised by teardown skip
                    // the UI reset and the alert.
                    if (dismissEnabled) {
                        doDeviceDisconnected();
                        AppUtils.showMessageDialog(BleConnect30Activity.this, getString(R.string.general_for_ui_message_connect_error), getString(R.string.content_no_device_info), null);
                    }
                }
            });
        }

    };

    private ScanListener scanListener = new ScanListener() {

        @Override
        public void onScanStop() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // On every scan stop the progress spinner is hidden and the not-found text and
                    // toast are shown.
                    doNewDeviceNotFound();
                    Toast.makeText(BleConnect30Activity.this, getString(R.string.dialog_msg_scan_no_device_found), Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onNewDeviceFound(final String name, final String address, final int rssi, final int deviceType, final int manufacturerId) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    doNewDeviceFound(name, address, rssi, manufacturerId);
                }
            });

        }

        @Override
        public void onConnectedDeviceFound(String name, String address, int rssi) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The fixed 1000 goes into the RSSI parameter of doNewDeviceFound.
                    doNewDeviceFound(name, address, 1000, rssi);
                }
            });
        }

        @Override
        public void onPairedDeviceFound(String name, String address) {
            // N/A
        }
    };


    /**
     * Called once the TTS outcome is known in MEASURING. It wires the end text to stop the timer
     * and finish, and it arms the hint counter. It starts the countdown animation after four
     * seconds. Finally it builds the countdown dialog, which starts the per-second sampling timer.
     */
    private void prepareMeasuring() {
        endMeasureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer must be stopped before END so that no queued tick fires after the
                // activity starts finishing.
                stopActionEverySecondThread();
                flowControl(MeasureStep.END);
            }
        });
        measureTick = -4;

        // The drawable set in initViews is an animated countdown; it is started four seconds in,
        // when measureTick has climbed from -4 to 0 and the first hint appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animatable drawable = (Animatable) measureImage.getDrawable();
                drawable.start();
            }
        }, 4000);

        showMeasureCountdownDialog();
    }

    /**
     * Moves the UI to the connected page and publishes STATE_CONNECTED. This value is what
     * routeByDeviceState and the waiting loop test before moving to RESTING.
     */
    private void doDeviceConnected() {
        AppUtils.log("BleConnect30Activity", "doDeviceConnected");
        stopLoadingAnimation();//stop progress indicator
        pageFlipper.setDisplayedChild(1);
        statusButton.setText(R.string.ble_connect_disconnect);//set status to disconnect status
        if (BleConnectionManager.getInstance().getService() != null) {
            // The bind call reads selectedDevice without a null check; callers reach here only
            // after a device was selected or restored.
            BleConnectionManager.getInstance().getService().bindDevice(selectedDevice.getDeviceAddress(), selectedDevice.getDeviceName());//set device name and device address
        }
        AppConfig.heartRateConnectionState = BluetoothProfile.STATE_CONNECTED;

    }

    /**
     * Marks the shared state as connecting, so a later CHECK_DEVICE_STATE goes to
     * WAIT_DEVICE_CONNECT instead of RESTING.
     */
    private void doDeviceConnecting() {
        AppUtils.log("BleConnect30Activity", "doDeviceConnecting");
        startLoadingAnimation();//start progress indicator
        statusButton.setText(R.string.ble_connect_connecting);//set status to connecting to device
        restHrText.setText("- -");//first set the heart rate info to invisible
        AppConfig.heartRateConnectionState = BluetoothProfile.STATE_CONNECTING;

    }

    /**
     * Resets the page and the heart-rate text and sets STATE_DISCONNECTED, which makes
     * connectOrDisconnectDevices choose connect on its next call and lets the waiting loop retry
     * the connection.
     */
    private void doDeviceDisconnected() {
        AppUtils.log("BleConnect30Activity", "doDeviceDisconnected");
        stopLoadingAnimation();
        pageFlipper.setDisplayedChild(0);
        statusButton.setText(R.string.ble_connect_disconnected);//set status to disconnect status
        restHrText.setText("- -");
        BleConnectionManager.getInstance().getService();
        AppConfig.heartRateConnectionState = BluetoothProfile.STATE_DISCONNECTED;

    }

    /**
     * Merges one scan result into deviceInfoList: an unseen address is inserted by RSSI, and a
     * seen address only gets its RSSI updated in place, keeping its position and not notifying the
     * adapter.
     */
    private void doNewDeviceFound(final String deviceName, final String deviceAddress, final int deviceRssi, final int manufacturerId) {
        AppUtils.log("BleConnect30Activity", "doNewDeviceFound " + deviceName + " " + deviceAddress + " " + deviceRssi);
        // Results that arrive before showDeviceList creates the adapter are dropped.
        if (deviceAdapter != null) {
            if (deviceInfoList == null) {
                deviceInfoList = new ArrayList();
            }
            if (deviceName != null) {
                // Devices whose name starts with this prefix are never added; the list click
                // handler also rejects them with an alert.
                if (deviceName.startsWith("iSHAPE")) {
                    return;
                } // iSHAPE devices are not listed
            }
            int index = -1;
            int lastMaxRssiIndex = -1;
            // The scan stops at the first entry with the same address. Before that, it remembers
            // the first entry whose RSSI is not above the new one. Example: RSSIs [-40, -80] and
            // new -60; index 0 fails, index 1 matches, so the new entry goes to index 1, giving
            // [-40, -60, -80].
            for (int i = 0; i < deviceInfoList.size(); i++) {
                if (lastMaxRssiIndex == -1 && ((BleDeviceInfo) deviceInfoList.get(i)).getDeviceRssi() <= deviceRssi) {
                    lastMaxRssiIndex = i;
                }
                if (((BleDeviceInfo) deviceInfoList.get(i)).getDeviceAddress().equals(deviceAddress)) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                BleDeviceInfo deviceInfo = new BleDeviceInfo();
                deviceInfo.setDeviceName(deviceName);
                deviceInfo.setDeviceAddress(deviceAddress);
                deviceInfo.setDeviceRssi(deviceRssi);
                deviceInfo.setManufacturerId(manufacturerId);
                // If no earlier entry had an RSSI at or below the new one, the device is appended
                // at the end.
                if (lastMaxRssiIndex != -1) {
                    deviceInfoList.add(lastMaxRssiIndex, deviceInfo);
                } else {
                    deviceInfoList.add(deviceInfo);
                }
                deviceAdapter.notifyDataSetChanged();

            } else {
                ((BleDeviceInfo) deviceInfoList.get(index)).setDeviceRssi(deviceRssi);
            }
        }
    }

    private void doNewDeviceNotFound() {
        AppUtils.log("BleConnect30Activity", "doNewDeviceNotFound");
        scanProgress.setVisibility(ProgressBar.INVISIBLE);
        scanStatusText.setText(getString(R.string.dialog_msg_scan_no_device_found));

    }

    /**
     * Looks up all views and attaches click handlers; it must run before refreshDeviceState or
     * registerDeviceCallbacks, because both write to these views.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.HeaderText)).setText(R.string.ble_connect_connect_label);
        // Several views are found by numeric resource ids rather than R constants; the layout set
        // in onCreate must contain them or the later casts and calls fail.
        bindButton = (Button) findViewById(2131362048);
        bindButton.setVisibility(View.VISIBLE);
        stateFlipper = (ViewFlipper) findViewById(R.id.ViewFlipper6);
        connectEntry = (TextView) findViewById(2131364719);
        intervalEntry = (TextView) findViewById(R.id.TextView03);
        scanStartButton = (Button) findViewById(R.id.BtnSetZeroOffset);

        deviceInfoText = (TextView) findViewById(2131364720);
        restHrText = (TextView) findViewById(2131364722);

        disconnectButton = (Button) findViewById(R.id.BtnReset);
        unbindButton = (Button) findViewById(2131362047);
        statusButton = (Button) findViewById(R.id.device_connect_control_button);
        pageFlipper = (ViewFlipper) findViewById(R.id.ViewFlipper5);
        loadingIcon = (ImageView) findViewById(R.id.LoadingIcon);

        iconView2 = (ImageView) findViewById(R.id.ImageHeart2);
        heartIcon = (ImageView) findViewById(R.id.ImageHeart3);
        iconView = (ImageView) findViewById(R.id.ImageHeart4);
        measuringLayout = (LinearLayout) findViewById(R.id.Layout00);
        guideLayout = (LinearLayout) findViewById(R.id.Layout05);
        resultLayout = (LinearLayout) findViewById(R.id.Layout01);

        measureImage = findViewById(R.id.AnimatedImage);
        measureImage.setImageResource(R.drawable.anim_countdown);

        hintText = (TextView) findViewById(R.id.TextView5);
        endMeasureText = (TextView) findViewById(2131364339);

        deviceList = (ListView) findViewById(R.id.ListView03);
        scanProgress = (ProgressBar) findViewById(R.id.ProgressBar01);
        scanStatusText = (TextView) findViewById(R.id.TextView05);

        bindButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.openHelpPage(BleConnect30Activity.this);
            }
        });

        // Starts the pairing guide for request code 1. onActivityResult then either recreates the
        // screen and opens the scan list, or finishes the page.
        connectEntry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Check BLE permission
                if (PermissionManager.getInstance().requestPermission(BleConnect30Activity.this, true, new DialogCallback() {

                    @Override
                    public void finish(View view) {
                        closePage();
                    }
                })) {
                    // Back presses are ignored until the guide's result arrives, so the page
                    // cannot close while the guide is being launched.
                    suppressFinish = true;
                    Intent intent = new Intent();
                    intent.setClass(BleConnect30Activity.this, BleConnectGuideActivity.class);
                    intent.putExtra("KEY_PAGE_CALLED_FROM", 1);
                    startActivityForResult(intent, 1);
                }
            }
        });

        intervalEntry.setClickable(true);
        intervalEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHeartRateInterval();
            }
        });

        scanStartButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.trackEvent("Scan BLE");

                // Scanning starts only when the permission check passes; otherwise nothing further
                // happens here.
                if (PermissionManager.getInstance().checkBluetoothPermission(BleConnect30Activity.this, true)) {
                    showDeviceList();
                }
            }
        });

        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Rejects the filtered name prefix at click time as well. This matters because
                // entries can reach the list through onConnectedDeviceFound.
                if (((BleDeviceInfo) deviceInfoList.get(position)).getDeviceName() != null && ((BleDeviceInfo) deviceInfoList.get(position)).getDeviceName().startsWith("iSHAPE")) {
                    AppUtils.showMessageDialog(BleConnect30Activity.this, getString(R.string.general_for_ui_message_connect_error), getString(R.string.dialog_msg_not_support_device), null);
                } else {
                    selectedDevice = (BleDeviceInfo) deviceInfoList.get(position);
                    AppUtils.log("BleConnect30Activity", "item click: " + selectedDevice.getDeviceAddress() + " ," + selectedDevice.getDeviceName());
                    // The scan is stopped before confirming, and the confirm dialog then persists
                    // this device and tries to connect.
                    hideDeviceList();
                    showConnectConfirm();
                }
            }
        });

        statusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                connectOrDisconnectDevices();
            }
        });

        pageFlipper.setClickable(true);
        // Tapping anywhere on the connection pages opens the heart-rate interval screen, as the
        // interval entry does.
        pageFlipper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openHeartRateInterval();
            }
        });

        disconnectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 如果是Garmin來源，確認後停止量測並結束
                if (isGarminSource) {
                    AppUtils.showConfirmDialog(BleConnect30Activity.this, getString(R.string.button_stop_and_record), getString(R.string.help_for_pairing_reseat_paired_list), getString(R.string.button_yes), "解除後會中斷量測，確定要解除？", new DialogCallback() {

                        @Override
                        public void finish(View view) {

                            stopActionEverySecondThread();
                            GarminDeviceManager.INSTANCE.stopExercise();
                            BleConnect30Activity.this.finish();
                        }
                    }, null);
                    return;
                }

                // 首先，我需要知道目前連接的是什麼種類的藍牙設備
                if (selectedDevice != null && DeviceSettings.isAutoConnectDevice(selectedDevice.getDeviceName())
                        && !PermissionManager.getInstance().checkBluetoothPermission(BleConnect30Activity.this, true)) {
                    return;
                }

                //如果要重新綁定的話先取消自動連接
                UserPreferences.getInstance(BleConnect30Activity.this).setAutoReconnect(false);

                //解除綁定
                deviceManager.unbind(BleConnect30Activity.this);

                UserPreferences.getInstance(BleConnect30Activity.this).clearConnectionInfo();
                //清除儲存的設備資訊
                UserPreferences.getInstance(BleConnect30Activity.this).clearDeviceInfo();


                //斷開連接
                if (AppConfig.heartRateConnectionState != BluetoothProfile.STATE_DISCONNECTED && BleConnectionManager.getInstance().getService() != null) {
                    BleConnectionManager.getInstance().getService().disconnectBle();
                }


                AppConfig.heartRateConnectionState = BluetoothProfile.STATE_DISCONNECTED;

                stateFlipper.setDisplayedChild(0);
                // The programmatic click reruns the permission check and guide launch, so
                // unbinding goes straight into choosing a new device.
                connectEntry.performClick();
            }
        });

        unbindButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openDeviceSetting();

            }
        });

        // Saves preferences only when initViews runs outside the first onCreate pass.
        if (!activityInitialized) {
            UserPreferences.getInstance(this).save();
        }
    }

    /**
     * Opens the general system settings when TTSManager reports the app as installed. Otherwise it
     * opens the store listing through a market URI with a new-task flag, which also works when the
     * start does not come from a task.
     */
    private void openTtsSettingsOrStore() {
        if (TTSManager.getInstance().isAppInstalled(this)) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_SETTINGS);
            startActivity(intent);
        } else {
            Uri uri = Uri.parse("market://details?id=" + "com.google.android.tts");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Called by onBackPressed while suppressFinish is set; it has an empty body, so back presses
     * in that window do nothing.
     */
    private void ignoreBackWhileSuppressed() {
    }

    /**
     * The SDK starts asynchronously: success runs setupGarminFlow, and failure shows an alert
     * whose confirm finishes the screen. The lambdas return Unit.INSTANCE because they are Kotlin
     * function types.
     */
    private void initializeGarminSdk() {
        AppUtils.log("BleConnect30Activity", "initializeGarminSdk started");
        GarminDeviceManager.INSTANCE.initialize(
                this,
                () -> {
                    AppUtils.log("BleConnect30Activity", "Garmin SDK initialized successfully, proceeding with setup");
                    setupGarminFlow();
                    return Unit.INSTANCE;
                },
                errMsg -> {
                    AppUtils.log("BleConnect30Activity", "Garmin SDK initialization failed: " + errMsg);
                    AppUtils.showMessageDialog(this, getString(R.string.general_for_ui_message_connect_error), "Garmin SDK 初始化失敗: " + errMsg, new DialogCallback() {
                        @Override
                        public void finish(View view) {
                            BleConnect30Activity.this.finish();
                        }
                    });
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Returns true only when AppUtils.getNetworkType equals BluetoothAdapter.STATE_CONNECTED;
     * otherwise it shows the Wi-Fi-required toast and returns false.
     */
    private boolean isBleAvailable() {
        if (!(AppUtils.getNetworkType(this) == BluetoothAdapter.STATE_CONNECTED)) {
            Toast.makeText(this, getResources().getString(R.string.health_center_wifi_require), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * A dialog counts as alive only when it has an owner activity that is not finishing. Every
     * dialog here sets its owner for this check, and dismissing through a finishing activity is
     * avoided.
     */
    private boolean isDialogAlive(Dialog dialog) {
        return dialog.getOwnerActivity() != null && !dialog.getOwnerActivity().isFinishing();
    }

    /**
     * The order matters: the exercise callback must be registered before refreshDeviceState and
     * the retry loop, so connection and heart-rate events from the first retry are not missed, and
     * CHECK_DEVICE_STATE runs last.
     */
    private void setupGarminFlow() {
        registerGarminListener();
        refreshDeviceState();
        activityInitialized = false;
        startGarminRetryStreaming();
        flowControl(MeasureStep.CHECK_DEVICE_STATE);
    }

    /**
     * Starts the flow only when the screen was opened for a measurement; plain connection
     * management ignores the service connection.
     */
    private void onServiceConnected() {
        AppUtils.log("BleConnect30Activity", "onServiceConnected!!!!!!!!!!!!!!!!!!!!!!!!");
        if (measuringRestHr || measuringHrv) {
            flowControl(MeasureStep.CHECK_DEVICE_STATE);
        }
    }

    /**
     * Stores today's resting heart rate rounded to an int: 64.6 becomes 65. An existing record for
     * the date is replaced only after the user confirms; declining goes to END without saving.
     */
    private void saveRestingHeartRate() {
        final long date = System.currentTimeMillis();
        final UserRestHRDailyReptApi previousResult = hrDataRepository.getDailyRestHeartRate(this, date);

        // 舊資料不存在：直接寫入
        if (previousResult.getRestHR() == null) {
            final DailyRestHeartRate newRecord = new DailyRestHeartRate();
            newRecord.setMeasureWay(HRMeasureWay.HR_DEVICE);
            newRecord.setRestHR(Math.round(restingHeartRate));
            newRecord.setDatelong(date);
            newRecord.setUpload(0);
            hrDataRepository.saveDailyRestHeartRate(this, newRecord);
            // Sync runs right after the local save. The result page is then opened, and it also
            // finishes this activity.
            AppUtils.syncRecords(this);

            setResult(Activity.RESULT_OK);
            // 跳到結果頁
            openRestHeartRateResult();
        } else {
            // 有舊資料，詢問是否以新結果取代
            String newRestHR = Integer.toString(Math.round(restingHeartRate));
            String oldRestHR = Integer.toString(previousResult.getRestHR());
            // The format string receives the new value first and the old value second.
            String dialogMessage = String.format(getResources().getString(R.string.content_replace_rest_hr), newRestHR, oldRestHR);

            AppUtils.log("RestHeartRate", "input:" + newRestHR + ", record:" + previousResult.getRestHR());

            AppUtils.showConfirmDialog(this, getResources().getString(R.string.header_rest_hr_result), dialogMessage, new DialogCallback() {
                @Override
                public void finish(View view) {
                    final DailyRestHeartRate newRecord = new DailyRestHeartRate();
                    newRecord.setMeasureWay(HRMeasureWay.HR_DEVICE);
                    newRecord.setRestHR(Math.round(restingHeartRate));
                    newRecord.setDatelong(date);
                    newRecord.setUpload(0);
                    // The confirmed value replaces the one stored for the date.
                    hrDataRepository.saveDailyRestHeartRate(BleConnect30Activity.this, newRecord);
                    AppUtils.syncRecords(BleConnect30Activity.this);

                    setResult(Activity.RESULT_OK);
                    openRestHeartRateResult();
                }
            }, new DialogCallback() {
                @Override
                public void finish(View view) {
                    // 取消時不儲存，直接結束
                    flowControl(MeasureStep.END);
                }
            });
        }

    }

    /**
     * Connects this screen to the shared BleConnectionManager. The LiveData call registers
     * connectionObserver with this activity, and the three listeners are stored under the SETTINGS
     * key, replacing whatever was stored there before.
     */
    private void registerDeviceCallbacks() {
            BleConnectionManager.getInstance().getConnectionLiveData().observe(this, connectionObserver);

            BleConnectionManager.getInstance().connectionListeners.put(BleConnectionManager.BleListenerType.SETTINGS, connectionListener);
            BleConnectionManager.getInstance().heartRateListeners.put(BleConnectionManager.BleListenerType.SETTINGS, hrListener);
            BleConnectionManager.getInstance().scanListeners.put(BleConnectionManager.BleListenerType.SETTINGS, scanListener);

    }

    /**
     * Passes the rounded mean to the result screen and finishes. Because of this, END is never
     * reached on the path that saves a resting heart rate.
     */
    private void openRestHeartRateResult() {
        // 開啟結果畫面
        Intent intent = new Intent(BleConnect30Activity.this, RestHeartRateEndActivity.class);
        intent.putExtra("KEY_RESTING_HEART_RATE", Math.round(restingHeartRate));
        startActivity(intent);

        finish();
    }

    /**
     * The callback shares currentHr, currentRri and restRawHrList with the per-second handler, so
     * GarminDeviceManager readings reach the same sampling path as BLE readings.
     */
    private void registerGarminListener() {
        exerciseCallback = new GarminDeviceManager.ExerciseCallback() {
            @Override
            public void onRriReceived(int rri) {
                currentRri = rri;
                // RR intervals are recorded on arrival, but only during MEASURING and only after
                // startMeasureSpecificValueThread has created the list.
                if (flowState == MeasureStep.MEASURING && restRawHrList != null) {
                    restRawHrList.add(rri);
                }
            }

            @Override
            public void onConnectionChanged(boolean isConnected) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isConnected) {
                            AppConfig.heartRateConnectionState = BluetoothProfile.STATE_CONNECTED;
                            doDeviceConnected();
                            // A connection that arrives while waiting ends the wait loop and moves
                            // straight to RESTING, just as the poll in actionEverySecondHandler
                            // does.
                            if (flowState == MeasureStep.WAIT_DEVICE_CONNECT) {
                                stopActionEverySecondThread();
                                GarminDeviceManager.INSTANCE.startMeasuring();
                                flowControl(MeasureStep.RESTING);
                            }
                        } else {
                            AppConfig.heartRateConnectionState = BluetoothProfile.STATE_DISCONNECTED;
                            doDeviceDisconnected();
                        }
                    }
                });
            }

            @Override
            public void onHeartRateReceived(int bpm) {
                currentHr = bpm;
                // 首次成功收到心率，停止重試
                if (bpm > 0 && !garminStreaming) {
                    garminStreaming = true;
                    stopGarminRetryStreaming();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRestHrText(currentHr);
                        if (!measuringRestHr && !measuringHrv && garminErrorShown) {
                            dismissDialogIfAlive();
                            garminErrorShown = false;
                            return;
                        }
                        setCountdownText(currentHr);
                    }
                });
            }
        };
        GarminDeviceManager.INSTANCE.setExerciseCallback(exerciseCallback);
    }

    /**
     * Chooses a guidance dialog by the selected device's manufacturer id. refreshDeviceState
     * assigns 135 to devices from GarminDeviceManager, so those always take the first branch. Ids
     * other than the three listed show nothing.
     */
    private void showDeviceNotOpenedDialog() {
        if (selectedDevice == null) {
            return;
        }
        int manufacturerId = selectedDevice.getManufacturerId();
        if (manufacturerId == 135) {
            String message = getString(2131953009);
            AppUtils.showTwoButtonDialog(this, getString(2131955737), getString(2131956007), getString(2131955874), message, new DialogCallback() {
                @Override
                public void finish(View view) {
                    Intent intent = new Intent();
                    intent.setClass(BleConnect30Activity.this, SimpleFragmentActivity.class);
                    intent.putExtra("KEY_PAGE_NAME", RestHeartRateGuideFragment.class.getCanonicalName());
                    startActivity(intent);
                }
            }, null);
        } else if (manufacturerId == 398) {
            String message = getString(2131952502);
            AppUtils.showTwoButtonDialog(this, getString(2131955737), getString(2131952844), getString(2131955874), message, new DialogCallback() {
                @Override
                public void finish(View view) {
                    // The connectivity check runs before the auth screen opens; on failure the
                    // toast from isBleAvailable is the only feedback.
                    if (!isBleAvailable()) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(BleConnect30Activity.this, SimpleAuthActivity.class);
                    intent.putExtra("KEY_AUTH_SERVICE_TYPE", 4);
                    startActivity(intent);
                }
            }, null);
        } else if (manufacturerId == 911) {
            String message = getString(2131952503);
            AppUtils.showSingleButtonDialog(this, getString(2131955874), message, getString(2131955737), new DialogCallback() {
                @Override
                public void finish(View view) {
                    // The confirm connects only if the device now reports itself as opened;
                    // otherwise the dialog simply closes.
                    if (selectedDevice != null && selectedDevice.isDeviceOpened()) {
                        BleConnectionManager.getInstance().getService().connectToAddress(selectedDevice.getDeviceAddress());
                        doDeviceConnecting();
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the connection pages from stored state. For the GarminDeviceManager source it
     * builds selectedDevice from that manager's name and address. Otherwise it uses the bound
     * device from BoundDeviceManager. Either way the status view is then synced to the current
     * connection state.
     */
    private void refreshDeviceState() {
        if (isGarminSource) {
            GarminDeviceManager garmin = GarminDeviceManager.INSTANCE;
            String name = garmin.getDeviceName();
            String address = garmin.getDeviceAddress();
            // Without both a name and an address there is no device to show, so only the empty
            // page is displayed.
            if (name != null && address != null) {
                selectedDevice = new BleDeviceInfo();
                selectedDevice.setDeviceName(name);
                selectedDevice.setDeviceAddress(address);
                selectedDevice.setManufacturerId(135);
                stateFlipper.setDisplayedChild(1);
                deviceInfoText.setText(name + "\n" + address);
                unbindButton.setVisibility(View.GONE);
                disconnectButton.setVisibility(View.VISIBLE);
                // For this source the disconnect button acts as the confirm-and-stop control wired
                // in initViews, so it is relabelled and the settings button is hidden.
                disconnectButton.setText(R.string.button_yes);
                if (garmin.isConnected()) {
                    doDeviceConnected();
                    return;
                }
                doDeviceDisconnected();
                return;
            }
            stateFlipper.setDisplayedChild(0);
            return;
        }
        selectedDevice = deviceManager.getBoundDevice(this);
        if (selectedDevice == null) {
            stateFlipper.setDisplayedChild(0);
            // With no bound device, the guide and scan flow starts right away through the connect
            // entry's click handler.
            connectEntry.performClick();
            return;
        }
        stateFlipper.setDisplayedChild(1);
        deviceInfoText.setText(selectedDevice.getDeviceName() + "\n" + selectedDevice.getDeviceAddress());
        unbindButton.setVisibility(View.VISIBLE);
        String deviceName = selectedDevice.getDeviceName();
        // 只有支援設定的設備才顯示設定按鈕
        if (!DeviceTypeHelper.isConfigurableDevice(deviceName) && !DeviceTypeHelper.isConfigurableTracker(deviceName)
                && !DeviceTypeHelper.isConfigurableMonitor(deviceName) && !DeviceTypeHelper.isConfigurableBand(deviceName)
                && !DeviceConnectionHelper.isBoundDevice(deviceName) && !DeviceNameMatcher.matches(deviceName)
                && !DeviceSettings.requiresPairing(deviceName) && !HNViewModel.Companion.isHNWatch(deviceName)) {
            // The settings button stays visible only if at least one helper recognises the device
            // name; it is made invisible, not gone, so the layout does not shift.
            unbindButton.setVisibility(View.INVISIBLE);
        }
        // The status view follows AppConfig.heartRateConnectionState, which may have been set by an earlier
        // screen, instead of asking the device directly.
        if (AppConfig.heartRateConnectionState == BluetoothProfile.STATE_CONNECTED) {
            doDeviceConnected();
            return;
        }
        if (AppConfig.heartRateConnectionState == BluetoothProfile.STATE_CONNECTING) {
            doDeviceConnecting();
            return;
        }
        doDeviceDisconnected();
    }

    /**
     * After the user confirms the chosen device, it stores the device as bound and in preferences
     * before any connection attempt. A device that is restarted later therefore keeps its binding
     * even if this attempt fails.
     */
    private void showConnectConfirm() {
        String message = String.format(getString(2131955110), selectedDevice.getDeviceName() + "\n(" + selectedDevice.getDeviceAddress() + ")");
        AppUtils.showMessageDialog(this, getResources().getString(2131952009), message, new DialogCallback() {
            @Override
            public void finish(View view) {
                // Auto-reconnect is enabled only when the screen was opened from the class page
                // and the device is an auto-connect type.
                if (fromClassPage && selectedDevice != null && DeviceSettings.isAutoConnectDevice(selectedDevice.getDeviceName())) {
                    UserPreferences.getInstance(BleConnect30Activity.this).setAutoReconnect(true);
                }
                BoundDeviceManager boundDeviceManager = new BoundDeviceManager();
                boundDeviceManager.saveBoundDevice(BleConnect30Activity.this, selectedDevice);
                UserPreferences.getInstance(BleConnect30Activity.this).save();
                UserPreferences.getInstance(BleConnect30Activity.this).setDeviceAddress(selectedDevice.getDeviceAddress());
                UserPreferences.getInstance(BleConnect30Activity.this).setDeviceName(selectedDevice.getDeviceName());
                AppUtils.log("BleConnect30Activity", selectedDevice.getDeviceAddress() + " " + selectedDevice.getDeviceName());
                refreshDeviceState();
                if (!selectedDevice.isDeviceOpened()) {
                    showDeviceNotOpenedDialog();
                    return;
                }
                // Outside a measurement, devices that need pairing take the delayed reconnect
                // path, and all other devices toggle the connection directly.
                if (!measuringRestHr && !measuringHrv) {
                    if (DeviceSettings.requiresPairing(selectedDevice.getDeviceName())) {
                        if (PermissionManager.getInstance().checkBluetoothPermission(BleConnect30Activity.this, true)) {
                            reconnectDevice(true);
                        }
                        return;
                    }
                    connectOrDisconnectDevices();
                    return;
                }
                connectOrDisconnectDevices();
                // During a measurement the connect call is followed by the wait step, which polls
                // the shared state each second until it reports connected.
                flowControl(MeasureStep.WAIT_DEVICE_CONNECT);
            }
        });
    }

    private void openHeartRateInterval() {
        Intent intent = new Intent();
        intent.setClass(this, HeartRateIntervalActivity.class);
        intent.putExtra("KEY_CAN_MEASURE_RESTING_HEART_RATE", true);
        startActivity(intent);
    }

    /**
     * Builds the countdown dialog and starts sampling at once. Its countdown and live heart-rate
     * views become the targets of the per-second handler and of setCountdownText. Cancel stops the
     * timer and goes to END.
     */
    private void showMeasureCountdownDialog() {
        mainDialog = new Dialog(this, R.style.NoTitleDialogStyle);
        mainDialog.setOwnerActivity(this);
        mainDialog.setContentView(2131558567);
        TextView titleText = (TextView) mainDialog.findViewById(2131364824);
        TextView messageText = (TextView) mainDialog.findViewById(2131364818);
        countdownText = (TextView) mainDialog.findViewById(2131364819);
        TextView unitText = (TextView) mainDialog.findViewById(2131364820);
        dialogCountText = (TextView) mainDialog.findViewById(2131364821);
        Button cancelButton = (Button) mainDialog.findViewById(2131362075);
        cancelButton.setText(getResources().getString(2131952192));
        titleText.setText(getResources().getString(2131954046));
        messageText.setText(getResources().getString(2131953899));
        unitText.setText(getResources().getString(2131952428));
        dialogCountText.setText(getResources().getString(2131952497));
        // The initial text is replaced on the first tick, which runs with no delay.
        countdownText.setText("60");
        mainDialog.setCancelable(false);
        mainDialog.setCanceledOnTouchOutside(false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopActionEverySecondThread();
                flowControl(MeasureStep.END);
            }
        });
        mainDialog.show();
        // The timer starts here, so sampling begins as soon as this dialog is built.
        startMeasureSpecificValueThread();
    }

    /**
     * Resting-step dialog. Start is allowed only after a real heart rate has replaced the
     * placeholder text, and cancel goes to END.
     */
    private void showMeasureDialog() {
        mainDialog = new Dialog(this, R.style.NoTitleDialogStyle);
        mainDialog.setOwnerActivity(this);
        mainDialog.setContentView(2131558569);
        TextView titleText = (TextView) mainDialog.findViewById(2131364833);
        TextView messageText = (TextView) mainDialog.findViewById(2131364829);
        TextView unitText = (TextView) mainDialog.findViewById(2131364831);
        dialogCountText = (TextView) mainDialog.findViewById(2131364832);
        Button startButton = (Button) mainDialog.findViewById(2131362081);
        Button cancelButton = (Button) mainDialog.findViewById(2131362080);
        startButton.setText(getResources().getString(2131955359));
        cancelButton.setText(getResources().getString(2131952192));
        titleText.setText(getResources().getString(2131954028));
        messageText.setText(getResources().getString(2131954027));
        unitText.setText(getResources().getString(2131952428));
        dialogCountText.setText(getResources().getString(2131952497));
        mainDialog.setCancelable(false);
        mainDialog.setCanceledOnTouchOutside(false);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 尚未收到心率時不開始量測
                if (dialogCountText.getText().toString().equals(getResources().getString(2131952497))) {
                    Toast.makeText(BleConnect30Activity.this, getString(2131953201), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A reading of 0 is also refused, so measuring never starts on an empty heart-rate
                // value.
                if (dialogCountText.getText().toString().trim().equals("0")) {
                    Toast.makeText(BleConnect30Activity.this, getString(2131953200), Toast.LENGTH_SHORT).show();
                    return;
                }
                flowControl(MeasureStep.MEASURING);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flowControl(MeasureStep.END);
            }
        });
        mainDialog.show();
    }

    /**
     * Replaces any current mainDialog with a one-button error dialog. One section of the shared
     * layout is hidden, so only the title, the message and OK remain.
     */
    private void showErrorDialog(String message) {
        dismissMainDialog();
        mainDialog = new Dialog(this, R.style.NoTitleDialogStyle);
        mainDialog.setOwnerActivity(this);
        mainDialog.setContentView(2131558567);
        mainDialog.setCancelable(false);
        mainDialog.setCanceledOnTouchOutside(false);
        TextView titleText = (TextView) mainDialog.findViewById(2131364824);
        TextView messageText = (TextView) mainDialog.findViewById(2131364818);
        View okButton = (Button) mainDialog.findViewById(2131362075);
        ((LinearLayout) mainDialog.findViewById(2131363420)).setVisibility(View.GONE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
            }
        });
        titleText.setText(getString(2131955164));
        messageText.setText(message);
        mainDialog.show();
    }

    /**
     * Opens a dialog that a later heart-rate sample can close. Setting garminErrorShown first lets
     * the hrListener or GarminDeviceManager callback dismiss it once data flows.
     */
    private void showConnectFailed() {
        dismissMainDialog();
        garminErrorShown = true;
        mainDialog = new Dialog(this, R.style.NoTitleDialogStyle);
        mainDialog.setOwnerActivity(this);
        mainDialog.setContentView(2131558567);
        mainDialog.setCancelable(false);
        mainDialog.setCanceledOnTouchOutside(false);
        TextView titleText = (TextView) mainDialog.findViewById(2131364824);
        TextView messageText = (TextView) mainDialog.findViewById(2131364818);
        Button okButton = (Button) mainDialog.findViewById(2131362075);
        titleText.setText(getResources().getString(2131955724));
        messageText.setText(getResources().getString(2131955723));
        okButton.setText(getResources().getString(2131955737));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
            }
        });
        // The dialog is built even when dismissEnabled is false, but it is shown only when
        // dismissEnabled is true.
        if (dismissEnabled) {
            mainDialog.show();
        }
        // Clears the flag on any dismissal, whether by the OK button or by a heart-rate sample,
        // unless teardown has begun.
        mainDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!dismissEnabled) {
                    return;
                }
                garminErrorShown = false;
            }
        });
    }

    /**
     * Shown while waiting for a connection; its cancel stops the poll timer and goes to END, the
     * only way out besides a successful connection.
     */
    private void showConnectFailedDialog() {
        mainDialog = new Dialog(this, R.style.NoTitleDialogStyle);
        mainDialog.setOwnerActivity(this);
        mainDialog.setContentView(2131558567);
        TextView titleText = (TextView) mainDialog.findViewById(2131364824);
        TextView messageText = (TextView) mainDialog.findViewById(2131364818);
        Button cancelButton = (Button) mainDialog.findViewById(2131362075);
        cancelButton.setText(getResources().getString(2131952192));
        titleText.setText(getResources().getString(2131951910));
        messageText.setText(getResources().getString(2131951909));
        mainDialog.setCancelable(false);
        mainDialog.setCanceledOnTouchOutside(false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopActionEverySecondThread();
                flowControl(MeasureStep.END);
            }
        });
        mainDialog.show();
    }

    /**
     * Every step first records itself in flowState and then runs its side effects. Several steps
     * dismiss mainDialog first, because each step's dialog reuses that field and the old one would
     * otherwise stay on screen untracked.
     */
    private void flowControl(MeasureStep step) {
        AppUtils.log("BleConnect30Activity", "flowControl: " + step);

        switch (step) {
            case CHECK_DEVICE_STATE:
                flowState = step;
                if (isGarminSource) {
                    checkGarminState();
                } else {
                    routeByDeviceState();
                }
                break;

            case NO_PAIRED_DEVICE:
                flowState = step;
                // The alert's callback is empty, so with no paired device the flow just stops at
                // this step.
                AppUtils.showMessageDialog(this, getString(R.string.measure_title), getString(R.string.measure_no_paired_device), new DialogCallback() {

                    @Override
                    public void finish(View view) {
                    }
                });
                break;

            case WAIT_DEVICE_CONNECT:
                flowState = step;
                dismissMainDialog();
                if (isGarminSource) {
                    showConnectFailedDialog();
                    startCheckConnectStateThread();
                } else {
                    // BLE 來源：使用原本的權限檢查→連接流程
                    if (PermissionManager.getInstance().checkBluetoothPermission(this, false)) {
                        showConnectFailedDialog();
                        startCheckConnectStateThread();
                    }
                }
                break;

            case RESTING:
                flowState = step;
                dismissMainDialog();
                showMeasureDialog();
                break;

            case MEASURING:
                flowState = step;
                dismissMainDialog();
                if (isGarminSource) {
                    // The startMeasuring retry loop is stopped so it does not restart the exercise
                    // during sampling.
                    stopGarminRetryStreaming();
                }
                measureImage.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.VISIBLE);
                measuringLayout.setVisibility(View.GONE);
                guideLayout.setVisibility(View.GONE);

                TTSManager.getInstance().initTTS(BleConnect30Activity.this);
                // isSupportTTS reports through msg.what on this Handler. Every branch except the
                // settings confirm ends in prepareMeasuring, which starts the countdown. Codes 2
                // and 3 continue silently with a toast.
                TTSManager.getInstance().isSupportTTS(BleConnect30Activity.this, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        int result = msg.what;
                        switch (result) {
                            case 0:
                                TTSManager.getInstance().playMessage(BleConnect30Activity.this, "請依指示深呼吸");
                                prepareMeasuring();
                                break;

                            case 1:
                                // When AppUtils reports TTS ready, the run still goes ahead
                                // without speech. Otherwise the user may open settings, which does
                                // not start measuring, or decline, which measures without speech.
                                if (AppUtils.isTtsReady(BleConnect30Activity.this)) {
                                    ttsEnabled = false;
                                    prepareMeasuring();
                                } else {
                                    String dialogTitle;
                                    String dialogMessage;
                                    if (TTSManager.getInstance().isAppInstalled(BleConnect30Activity.this)) {
                                        dialogTitle = getString(R.string.measure_dialog_tts_settings_title);
                                        dialogMessage = getString(R.string.measure_dialog_tts_settings_message);
                                    } else {
                                        dialogTitle = getString(R.string.header_settings);
                                        dialogMessage = getString(R.string.measure_dialog_tts_org_settings_message);
                                    }

                                    AppUtils.showConfirmDialog(BleConnect30Activity.this, getString(R.string.measurement_label), dialogTitle, getString(R.string.ok_label), dialogMessage, new DialogCallback() {
                                        @Override
                                        public void finish(View view) {
                                            openTtsSettingsOrStore();
                                        }
                                    }, new DialogCallback() {
                                        @Override
                                        public void finish(View view) {
                                            ttsEnabled = false;
                                            prepareMeasuring();
                                        }
                                    });
                                }
                                break;

                            case 2:
                                ttsEnabled = false;
                                String status = msg.getData().getString("status");
                                prepareMeasuring();
                                Toast.makeText(BleConnect30Activity.this, getString(R.string.measure_no_tts_settings) + "(" + status + ")", Toast.LENGTH_SHORT).show();
                                break;

                            case 3:
                                ttsEnabled = false;
                                prepareMeasuring();
                                Toast.makeText(BleConnect30Activity.this, getString(R.string.measure_no_tts_settings), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
                break;

            case RESULT_FOR_REST_HR:
                flowState = step;
                dismissMainDialog();
                // Saving is guarded by saveRestingResult, which rejects a run with no positive
                // heart rate before any record is written.
                saveRestingResult();
                break;

            case RESULT_FOR_HRV:
                flowState = step;
                dismissMainDialog();
                // HRV and stress share one upload path. The flag only changes the follow-up:
                // stress shows a success alert, and HRV runs a delayed network check.
                uploadMeasurement(false);
                break;

            case RESULT_FOR_STRESS:
                flowState = step;
                dismissMainDialog();
                uploadMeasurement(true);
                break;

            case END:
                flowState = step;
                dismissMainDialog();
                if (isGarminSource) {
                    stopGarminRetryStreaming();
                }
                setResult(Activity.RESULT_OK);
                // The BLE device is disconnected at END even when the GarminDeviceManager source
                // was used, provided BleConnectionManager holds a device object.
                if (BleConnectionManager.getInstance().getService() != null) {
                    BleConnectionManager.getInstance().getService().disconnectBle();
                    doDeviceDisconnected();
                }
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Non-cancelable progress dialog used by reconnectDevice and by the HRV upload path.
     * checkGarminStateDismiss dismisses it in the upload path and in onDestroy.
     */
    private void showLoadingDialog() {
        loadingDialog = new Dialog(this, R.style.NoTitleDialogStyle);
        loadingDialog.setContentView(R.layout.dialog_loading_dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        TextView messageText = loadingDialog.findViewById(R.id.text_message);

        messageText.setText(getResources().getString(R.string.dialog_msg_connecting));
        loadingDialog.setOwnerActivity(this);
        loadingDialog.show();
    }

    private void closePage() {
        finish();
    }

    /**
     * Connection-wait tick: posts what=1 to the main-thread handler so the state check and the
     * reconnect run on the UI thread.
     */
    private Runnable checkStateTask = new Runnable() {
        @Override
        public void run() {
            AppUtils.log("BleConnect30Activity", "checkConnectStateRunnable");
            Message message = Message.obtain();
            message.what = 1;
            // handleMessage branches only on what; arg1 is not read there.
            message.arg1 = checkStateWhat;
            actionEverySecondHandler.sendMessage(message);
        }
    };
    private int checkStateWhat = 1;
    /**
     * Measurement tick: posts what=0 so that the countdown, the hints and the sample recording all
     * run on the main looper.
     */
    private Runnable restingTask = new Runnable() {
        @Override
        public void run() {
            AppUtils.log("BleConnect30Activity", "updateMeasureRestingHeartrateDialogRunnable");
            Message message = Message.obtain();
            message.what = 0;
            message.arg1 = restingWhat;
            actionEverySecondHandler.sendMessage(message);
        }
    };
    private int restingWhat = 2;

    // what 1: 等待連線（每秒檢查），what 0: 量測倒數（每秒記錄）
    private Handler actionEverySecondHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int doAction = msg.what;
            AppUtils.log("BleConnect30Activity", "actionEverySecondHandler, doAction: " + doAction + ", measuringTimeCountDown: " + measuringTimeCountDown);
            if (doAction == 1) {
                // Counts up from the 0 set by startCheckConnectStateThread. The first tick runs at
                // once and gives 1, so the tenth tick, about nine seconds in, is the first retry.
                measuringTimeCountDown = measuringTimeCountDown + 1;
                AppUtils.log("BleConnect30Activity", "doAction:" + doAction + ", bleStatus: " + AppConfig.heartRateConnectionState);
                if (isGarminSource) {
                    GarminDeviceManager garmin = GarminDeviceManager.INSTANCE;
                    // A connection found on a poll stops the loop, starts measuring and moves to
                    // RESTING.
                    if (garmin.isConnected()) {
                        stopActionEverySecondThread();
                        garmin.startMeasuring();
                        AppConfig.heartRateConnectionState = BluetoothProfile.STATE_CONNECTED;
                        flowControl(MeasureStep.RESTING);
                        return;
                    }
                    if (measuringTimeCountDown % 10 == 0) {
                        garmin.startMeasuring();
                    }
                } else {
                    if (AppConfig.heartRateConnectionState == BluetoothProfile.STATE_CONNECTED) {
                        stopActionEverySecondThread();
                        flowControl(MeasureStep.RESTING);
                        return;
                    }
                    // BLE retries a connect only while fully disconnected; a connection still
                    // being set up is left alone.
                    if (AppConfig.heartRateConnectionState == BluetoothProfile.STATE_DISCONNECTED && measuringTimeCountDown % 10 == 0) {
                        BleConnectionManager.getInstance().getService().connectToAddress(selectedDevice.getDeviceAddress());
                    }
                }
            } else if (doAction == 0) {
                measuringTimeCountDown = measuringTimeCountDown - 1;
                // Resting run: starting from 64, the immediate first tick gives 63, the
                // sixty-fifth tick gives -1, and the run ends. The same happens from 180 for the
                // other runs.
                if (measuringTimeCountDown < 0) {
                    ((Animatable) measureImage.getDrawable()).stop();
                    stopActionEverySecondThread();
                    // Stress takes priority; otherwise the resting-heart-rate flag chooses between
                    // the resting and HRV result steps.
                    if (measuringStress) {
                        flowControl(MeasureStep.RESULT_FOR_STRESS);
                        return;
                    }
                    flowControl(measuringRestHr ? MeasureStep.RESULT_FOR_REST_HR : MeasureStep.RESULT_FOR_HRV);
                    return;
                }
                // Hints advance only on nonzero counts. With measureTick starting at -4, ticks
                // reaching 0, 10, 20 show the first hint pair and 5, 15, 25 show the second,
                // alternating every five seconds.
                if (measuringTimeCountDown != 0) {
                    // 每 5 秒交替提示吸氣、吐氣
                    if (measureTick % 10 == 0) {
                        hintText.setText(getString(2131951669));
                        if (ttsEnabled) {
                            TTSManager.getInstance().playMessage(BleConnect30Activity.this, getString(2131953387));
                        }
                    } else if (measureTick % 10 != 0 && measureTick % 5 == 0) {
                        hintText.setText(getString(2131955251));
                        if (ttsEnabled) {
                            TTSManager.getInstance().playMessage(BleConnect30Activity.this, getString(2131952786));
                        }
                    }
                    measureTick = measureTick + 1;
                }
                endMeasureText.setText(getString(2131952202, measuringTimeCountDown));
                countdownText.setText(String.valueOf(measuringTimeCountDown));
                int hr = currentHr;
                if (hr > 0) {
                    hrCount = hrCount + 1;
                    // Incremental mean without storing samples. Example: for 60 then 70, hrCount 1
                    // gives 0+(60-0)/1 = 60, and hrCount 2 gives 60+(70-60)/2 = 65.
                    restingHeartRate = restingHeartRate + (hr - restingHeartRate) / hrCount;
                }
                // Every tick is stored locally, even ticks with a zero heart rate, unlike the mean
                // and the filtered list.
                hrRriViewModel.saveLocalHrRRi(hr, currentRri, System.currentTimeMillis(), UserPreferences.getInstance(getBaseContext()).getMeasureDeviceName());
                // BLE RR intervals are sampled once per tick here, while the GarminDeviceManager
                // callback appends its own as they arrive.
                if (!isGarminSource) {
                    restRawHrList.add(Integer.valueOf(currentRri));
                }
                // Bounds are exclusive: a reading of 30 or 220 is left out of the uploaded list
                // but still counts toward the mean.
                if (hr > 30 && hr < 220) {
                    hrRawList.add(Integer.valueOf(hr));
                }
            }
        }
    };

    /**
     * Resets the shared counter to 0, so the every-tenth-second retry is counted from the start of
     * this wait. Ticks begin immediately.
     */
    private void startCheckConnectStateThread() {
        AppUtils.log("BleConnect30Activity", "startCheckConnectStateThread");
        measuringTimeCountDown = 0;
        stopActionEverySecondThread();
        secondTimer = Executors.newScheduledThreadPool(1);
        secondTimer.scheduleAtFixedRate(checkStateTask, 0, 1, TimeUnit.SECONDS);
    }

    private void startLoadingAnimation() {
        loadingIcon.setImageResource(R.drawable.anim_loading_progress);
        AnimationDrawable drawable = (AnimationDrawable) loadingIcon.getDrawable();
        drawable.start();
    }

    /**
     * Sets garminStreaming to false and replaces any previous loop. It then calls startMeasuring
     * every three seconds, starting three seconds in, until the first positive bpm or an explicit
     * stop.
     */
    private void startGarminRetryStreaming() {
        AppUtils.log("BleConnect30Activity", "startGarminRetryStreaming");
        garminStreaming = false;
        stopGarminRetryStreaming();
        garminRetryExecutor = Executors.newSingleThreadScheduledExecutor();
        garminRetryExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (garminStreaming) {
                    stopGarminRetryStreaming();
                    return;
                }
                GarminDeviceManager.INSTANCE.startMeasuring();
            }
        }, 3, 3, TimeUnit.SECONDS);
    }
    /**
     * Switches to the scan page and starts a scan of AppConfig.scanTimeoutSeconds. The list and
     * adapter are rebuilt empty, so results from an earlier scan are dropped.
     */
    private void showDeviceList() {
        bindButton.setVisibility(View.GONE);
        inDeviceList = true;
        stateFlipper.setDisplayedChild(2);
        scanProgress.setVisibility(ProgressBar.VISIBLE);
        scanProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        scanStatusText.setText(getString(R.string.dialog_msg_scanning));

        deviceInfoList = new ArrayList();
        deviceAdapter = new DeviceListAdapter(BleConnect30Activity.this, deviceInfoList, 1); // set ui to listview
        deviceList.setAdapter(deviceAdapter);//empty bind to listview
        listPosition = 0;
        BleConnectionManager.getInstance().getService().startScan(AppConfig.heartRateScanSeconds * 1000);

    }

    /**
     * The animated resource is set again before stop so that stop acts on the current drawable;
     * the static finished image then replaces it.
     */
    private void stopLoadingAnimation() {
        loadingIcon.setImageResource(R.drawable.anim_loading_progress);
        AnimationDrawable drawable = (AnimationDrawable) loadingIcon.getDrawable();
        drawable.stop();
        loadingIcon.setImageResource(R.drawable.img_loading_progress_finish);
    }

    /**
     * Shows the progress dialog and, for bound-type devices, drops the current link at once.
     * ConnectRunnable then runs once after five seconds on a fresh single-thread executor.
     */
    private void reconnectDevice(boolean disconnectBeforeReconnect) {
        showLoadingDialog();
        if (BleConnectionManager.getInstance().getService() != null && DeviceConnectionHelper.isBoundDevice(((BleDeviceInfo) selectedDevice).getDeviceName())) {
            BleConnectionManager.getInstance().getService().disconnectBle();
            doDeviceDisconnected();
        }
        rebindExecutor = Executors.newSingleThreadScheduledExecutor();
        rebindExecutor.schedule(new ConnectRunnable(this, disconnectBeforeReconnect), 5, TimeUnit.SECONDS);
        rebindExecutor.shutdown();

    }

    /**
     * Safe to call repeatedly, and it is called from inside the loop's own task; after shutdownNow
     * the field is cleared so a later start creates a fresh executor.
     */
    private void stopGarminRetryStreaming() {
        AppUtils.log("BleConnect30Activity", "stopGarminRetryStreaming");
        if (garminRetryExecutor != null) {
            garminRetryExecutor.shutdownNow();
            garminRetryExecutor = null;
        }
    }

    /**
     * Returns to the empty connection page and stops the scan, so no scan callbacks keep adding to
     * the hidden list.
     */
    private void hideDeviceList() {
        bindButton.setVisibility(View.VISIBLE);
        inDeviceList = false;
        stateFlipper.setDisplayedChild(0);
        BleConnectionManager.getInstance().getService().stopLeScan();


    }

    private void setRestHrText(int value) {
        restHrText.setText(String.valueOf(value));
    }

    /**
     * The dialog text views exist only after a measurement dialog is built; before that,
     * heart-rate updates skip this.
     */
    private void setCountdownText(int value) {
        if (dialogCountText != null) {
            dialogCountText.setText(String.valueOf(value));
        }
    }

    /**
     * BLE routing. Both connecting and disconnected lead to the wait step, whose poll advances
     * once AppConfig.heartRateConnectionState becomes connected. Other state values do nothing.
     */
    private void routeByDeviceState() {
        if (selectedDevice == null) {
            flowControl(MeasureStep.NO_PAIRED_DEVICE);
            return;
        }
        if (AppConfig.heartRateConnectionState == BluetoothProfile.STATE_CONNECTED) {
            flowControl(MeasureStep.RESTING);
            return;
        }
        if (AppConfig.heartRateConnectionState == BluetoothProfile.STATE_CONNECTING) {
            flowControl(MeasureStep.WAIT_DEVICE_CONNECT);
            return;
        }
        if (AppConfig.heartRateConnectionState == BluetoothProfile.STATE_DISCONNECTED) {
            flowControl(MeasureStep.WAIT_DEVICE_CONNECT);
            return;
        }
    }

    /**
     * If startMeasuring succeeds while the manager reports not connected, the flow goes straight
     * to RESTING. In both branches AppConfig.heartRateConnectionState is set to connected.
     */
    private void checkGarminState() {
        GarminDeviceManager mgr = GarminDeviceManager.INSTANCE;
        if (!mgr.isConnected()) {
            if (mgr.startMeasuring()) {
                AppConfig.heartRateConnectionState = BluetoothProfile.STATE_CONNECTED;
                flowControl(MeasureStep.RESTING);
            } else {
                flowControl(MeasureStep.WAIT_DEVICE_CONNECT);
            }
        } else {
            mgr.startMeasuring();
            AppConfig.heartRateConnectionState = BluetoothProfile.STATE_CONNECTED;
            flowControl(MeasureStep.RESTING);
        }
    }

    /**
     * Joins the recorded lists into comma-separated strings, for example [800, 810] becomes
     * "800,810", and uploads them with the age and device name. An empty RR list uploads as null,
     * and an empty heart-rate list leaves that field unset.
     */
    private void uploadMeasurement(boolean isStress) {
        StringBuilder restRrIntervals = null;
        StringBuilder heartRates = null;

        if (restRawHrList.size() > 0) {
            for (Object item : restRawHrList) {
                if (restRrIntervals == null) {
                    restRrIntervals = new StringBuilder(String.valueOf(item));
                } else {
                    restRrIntervals.append(",").append(item);
                }
            }
        }

        if (hrRawList.size() > 0) {
            for (Object item : hrRawList) {
                if (heartRates == null) {
                    heartRates = new StringBuilder(String.valueOf(item));
                } else {
                    heartRates.append(",").append(item);
                }
            }
        }

        UserRestHrRawDataApi restHrRawDataApi = new UserRestHrRawDataApi();
        restHrRawDataApi.setMeasureTime(com.peltevo.joiisports.serviceMediator.PhysiologicalDateFormatter.format(new java.util.Date(System.currentTimeMillis())));
        restHrRawDataApi.setRestHrRawData(restRrIntervals != null ? restRrIntervals.toString() : null);
        if (heartRates != null) {
            restHrRawDataApi.setHeartRateRawData(heartRates.toString());
        }
        restHrRawDataApi.setAge(HeartRateManager.getExerciseHeartRate(BleConnect30Activity.this).getAge());
        if (isGarminSource) {
            String gName = GarminDeviceManager.INSTANCE.getDeviceName();
            // A null device name from the manager falls back to the literal name.
            restHrRawDataApi.setMeasureDeviceName(gName != null ? gName : "Garmin");
        } else {
            restHrRawDataApi.setMeasureDeviceName(UserPreferences.getInstance(BleConnect30Activity.this).getMeasureDeviceName());
        }
        hrDataRepository.resolve(BleConnect30Activity.this, restHrRawDataApi);

        AppUtils.refreshBodyRecords(BleConnect30Activity.this);
        if (isStress) {
            AppUtils.showMessageDialog(BleConnect30Activity.this, getString(R.string.upload_success), getString(R.string.stress_description), new DialogCallback() {

                @Override
                public void finish(View view) {
                    flowControl(MeasureStep.END);
                }
            });
        } else {

            // For HRV, a progress dialog is shown. After two seconds the network type is checked,
            // and the flow always ends in END, with an extra upload-failure alert when the check
            // fails.
            showLoadingDialog();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    int networkType = AppUtils.getNetworkType(BleConnect30Activity.this);
                    checkGarminStateDismiss();
                    if (networkType != BluetoothAdapter.STATE_CONNECTED) {
                        AppUtils.showMessageDialog(BleConnect30Activity.this, getString(R.string.measurement_upload_fail_title), getString(R.string.upload_wifi_only), new DialogCallback() {

                            @Override
                            public void finish(View view) {
                                flowControl(MeasureStep.END);
                            }
                        });
                    } else {
                        flowControl(MeasureStep.END);
                    }
                }
            }, 2000);
        }
    }

    /**
     * restingHeartRate stays 0 unless at least one positive heart rate arrived, so a value of 0 or
     * less means an empty run. That run is reported and ends without saving.
     */
    private void saveRestingResult() {
        if (restingHeartRate <= 0) {
            AppUtils.showMessageDialog(BleConnect30Activity.this, getString(R.string.measure_empty_hr_title), getString(R.string.measure_empty_hr_description), new DialogCallback() {

                @Override
                public void finish(View view) {
                    flowControl(MeasureStep.END);
                }
            });
        } else {
            saveRestingHeartRate();
        }
    }

    private void dismissDialogIfAlive() {
        if (mainDialog != null && isDialogAlive(mainDialog)) {
            mainDialog.dismiss();
        }
    }

    /**
     * Toggles the link based on AppConfig.heartRateConnectionState: disconnected leads to connect, or to the
     * not-opened dialog for devices that are not opened; any other state disconnects. Nothing
     * happens without permission.
     */
    private void connectOrDisconnectDevices() {
        AppUtils.log("BleConnect30Activity", "connectOrDisconnectDevices");
        if (PermissionManager.getInstance().checkBluetoothPermission(this, false)) {
            if (AppConfig.heartRateConnectionState == BluetoothProfile.STATE_DISCONNECTED) {
                AppUtils.trackEvent("Connect BLE");
                if (selectedDevice != null && selectedDevice.isDeviceOpened()) {
                    BleConnectionManager.getInstance().getService().connectToAddress(selectedDevice.getDeviceAddress());//連接設備
                    doDeviceConnecting();
                } else {
                    showDeviceNotOpenedDialog();
                }
            } else {
                AppUtils.trackEvent("Terminate BLE Connection");
                BleConnectionManager.getInstance().getService().disconnectBle();
                doDeviceDisconnected();
            }
        }
    }

    /**
     * Gate for device settings: the privilege PrivilegeChecker holds for the user's id. Allowed users go through the permission check to a reconnect
     * without the pre-disconnect flag; others get a toast and the subscription page.
     */
    private void openDeviceSetting() {
        AppUtils.logEvent("Device Setting", UserPreferences.getInstance(this).getMeasureDeviceName());
        final long PRIVILEGE_JOII = UserPreferences.getInstance(this).getUserId();

        if (PrivilegeChecker.getInstance().hasPrivilege(UserPrivilege.HAS_JOII_ACTIVATE_HR_DEVICE, PRIVILEGE_JOII)) {
            if (PermissionManager.getInstance().checkBluetoothPermission(this, true)) {
                reconnectDevice(false);
            }
        } else {
            String message = "需要開通功能";
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(this, PurchaseSubscriptionActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Dismisses only a dialog that is showing and whose owner is not finishing, so this is used
     * before each flow step replaces mainDialog.
     */
    private void dismissMainDialog() {
        if (mainDialog != null && isDialogAlive(mainDialog) && mainDialog.isShowing()) {
            mainDialog.dismiss();
        }

    }

    // what ConnectRouteRunnable reads of this screen after a reconnect
    static void dismissLoadingDialog(BleConnect30Activity activity) {
        activity.checkGarminStateDismiss();
    }

    static BleDeviceInfo getSelectedDevice(BleConnect30Activity activity) {
        return activity.selectedDevice;
    }

    /**
     * Dismisses only the progress dialog from showLoadingDialog, despite its name.
     */
    private void checkGarminStateDismiss() {
        if (loadingDialog != null && isDialogAlive(loadingDialog) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Resets the mean, the counter and both sample lists before scheduling. The duration is 64
     * ticks for resting heart rate and 180 for the HRV and stress runs.
     */
    public void startMeasureSpecificValueThread() {
        AppUtils.log("BleConnect30Activity", "startMeasureSpecificValueThread");
        if (measuringRestHr) {
            measuringTimeCountDown = restSampleCount;
        } else {
            measuringTimeCountDown = maxSampleCount;
        }
        restingHeartRate = 0.0f; //靜息心率
        restRawHrList = new ArrayList();
        hrRawList = new ArrayList();
        hrCount = 0;
        secondTimer = Executors.newScheduledThreadPool(1);
        secondTimer.scheduleAtFixedRate(restingTask, constZero, constOne, TimeUnit.SECONDS);
    }

    /**
     * The executor is shut down but the field keeps the reference; starting either loop assigns a
     * new executor, so a stopped one is never reused.
     */
    public void stopActionEverySecondThread() {
        AppUtils.log("BleConnect30Activity", "stopActionEverySecondThread");
        if (secondTimer != null) {
            secondTimer.shutdownNow();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.log("BleConnect30Activity", "onActivityResult: " + requestCode + ", " + resultCode);

        switch (requestCode) {
            // Result from the pairing guide. On success the screen is recreated through
            // ActivityHelper with back presses held off during the call, and the scan list opens.
            // Otherwise the page closes.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    suppressFinish = true;
                    ActivityHelper.getInstance(BleConnect30Activity.this).recreate();
                    suppressFinish = false;
                    showDeviceList();
                } else {
                    finish();
                    suppressFinish = false;
                }
                break;

            // If the empty page is shown, the guide flow is restarted through the connect entry.
            case 2:
                if (stateFlipper.getDisplayedChild() == 0) {
                    connectEntry.performClick();
                }
                if (resultCode == RESULT_OK) {
                    if (measuringRestHr || measuringHrv) {
                        showConnectFailedDialog();
                        startCheckConnectStateThread();
                        return;
                    }
                    if (measuringRestHr || measuringHrv) {
                        finish();

                    }
                }
                break;

            // A result of 1 clears the selection and reuses the disconnect button's handler to
            // unbind and restart device selection. Other results fall through to default.
            case 9:
                if (resultCode == 1) {
                    // 中斷設備連接
                    selectedDevice = null;
                    disconnectButton.callOnClick();
                    // 跳到選擇設備頁面
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        AppUtils.log("BleConnect30Activity", "onBackPressed, isMeasuringRestHR: " + measuringRestHr);
        // On the scan page, back stops the scan and closes the whole screen, not just the list.
        if (inDeviceList) {
            hideDeviceList();
            finish();
            return;
        }
        if (suppressFinish) {
            ignoreBackWhileSuppressed();
            return;
        }
        super.onBackPressed();
        // Leaving during a resting measurement also runs END, which stops the GarminDeviceManager
        // retries, disconnects and sets the result.
        if (measuringRestHr) {
            flowControl(MeasureStep.END);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.log("BleConnect30Activity", "onCreate");
        setContentView(R.layout.activity_ble2);
        activityInitialized = true;
        deviceManager = new BoundDeviceManager();

        if (getIntent().hasExtra("KEY_IS_FROM_CLASS_PAGE")) {
            fromClassPage = true;
        }
        AppUtils.log("BleConnect30Activity", "isFromClassPage: " + fromClassPage);

        if (getIntent().hasExtra("KEY_IS_MEASURING_REST_HR")) {
            // Extras that are absent leave the field defaults (false), so a plain launch only
            // manages the connection.
            measuringRestHr = getIntent().getBooleanExtra("KEY_IS_MEASURING_REST_HR", false);
        }

        if (getIntent().hasExtra("KEY_IS_MEASURING_HRV")) {
            measuringHrv = getIntent().getBooleanExtra("KEY_IS_MEASURING_HRV", false);
        }

        if (getIntent().hasExtra("KEY_IS_MEASURING_STRESS")) {
            measuringStress = getIntent().getBooleanExtra("KEY_IS_MEASURING_STRESS", false);
        }

        if (getIntent().hasExtra("KEY_IS_GARMIN_SOURCE")) {
            isGarminSource = getIntent().getBooleanExtra("KEY_IS_GARMIN_SOURCE", false);
        }

        AppUtils.log("BleConnect30Activity", "isGarminSource: " + isGarminSource);

        // Views must exist before either source path, because both update views straight away.
        initViews();

        // 如果是 Garmin 來源，初始化 Garmin SDK。
        if (isGarminSource) {
            AppUtils.log("BleConnect30Activity", "Garmin source detected, ensuring SDK is initialized...");
            initializeGarminSdk();
        } else {
            refreshDeviceState();
            activityInitialized = false;

            registerDeviceCallbacks();
        }

        // Created after wiring the source; it is first used on a measurement tick, which happens
        // only after the user starts a measurement.
        hrRriViewModel = new UserHrRriViewModel(getApplication());

        // The back button in the header appears only when the screen was not opened from the class
        // page, and it goes through onBackPressed so its special cases apply.
        if (!fromClassPage) {
            findViewById(R.id.left_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        }

    }

    @Override
    protected void onDestroy() {
        // Teardown order: dismissEnabled is cleared first, so disconnect callbacks open no
        // dialogs. The timer is stopped next, then the source is released, and finally the
        // remaining dialogs are dismissed.
        super.onDestroy();

        dismissEnabled = false;
        stopActionEverySecondThread();

        // 重設監聽
        if (isGarminSource) {
            stopGarminRetryStreaming();
            GarminDeviceManager.INSTANCE.release(this);
        } else {
            // For BLE, the shared connection LiveData receives FALSE and the observer and owner
            // are removed. SETTINGS is set as the listener type before disconnecting and
            // unregistering this activity.
            BleConnectionManager.getInstance().getConnectionLiveData().setValue(Boolean.FALSE);
            BleConnectionManager.getInstance().getConnectionLiveData().removeObserver(connectionObserver);
            BleConnectionManager.getInstance().getConnectionLiveData().removeObservers(BleConnect30Activity.this);
            BleConnectionManager.getInstance().setListenerType(BleConnectionManager.BleListenerType.SETTINGS);
            BleConnectionManager.getInstance().getService().disconnectBle();
            doDeviceDisconnected();
            BleConnectionManager.getInstance().unregister(BleConnect30Activity.this);
        }

        dismissMainDialog();
        checkGarminStateDismiss();
        // BleConnectionManager.release runs for both sources.
        BleConnectionManager.getInstance().release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A repeat launch can switch the screen into measurement mode. Only the resting and HRV
        // flags are read here; the stress and source flags keep their onCreate values.
        super.onNewIntent(intent);
        AppUtils.log("BleConnect30Activity", "onNewIntent!!!!!!!!!!!!");
        if (intent.hasExtra("KEY_IS_MEASURING_REST_HR")) {
            AppUtils.log("BleConnect30Activity", "KEY_IS_MEASURING_REST_HR");
            measuringRestHr = intent.getBooleanExtra("KEY_IS_MEASURING_REST_HR", false);
            AppUtils.log("BleConnect30Activity", "isMeasuringRestHR: " + measuringRestHr);
        }

        if (intent.hasExtra("KEY_IS_MEASURING_HRV")) {
            AppUtils.log("BleConnect30Activity", "KEY_IS_MEASURING_HRV");
            measuringHrv = intent.getBooleanExtra("KEY_IS_MEASURING_HRV", false);
        }

        if (measuringRestHr || measuringHrv) {
            flowControl(MeasureStep.CHECK_DEVICE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the permission results for codes 2 or 6, it goes back into the guide flow if the
        // empty page is still showing.
        if (requestCode == 2 || requestCode == 6) {
            if (stateFlipper.getDisplayedChild() == 0) {
                connectEntry.performClick();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers with BleConnectionManager on resume if an earlier teardown unregistered it;
        // the registration state lives in that shared manager.
        if (!BleConnectionManager.getInstance().isRegistered()) {
            BleConnectionManager.getInstance().register(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, gained or lost, and restarts the heart icon's infinite scale
        // animation each time.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_infinite);
        heartIcon.startAnimation(animation);
    }

}
