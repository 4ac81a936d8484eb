/*
 * Lets the user pick a gym server, then a class, then a bike seat, and links the chosen bike over
 * BLE before opening JoiiFitActivity. The activity binds to BleDeviceManagerService in onCreate,
 * and almost every action runs through that bound service: loading classes over a socket, logging
 * in to a seat, scanning and connecting. Choosing a server either falls back to one local default
 * class (server id -1) or opens a socket and fetches classes. Choosing a class lets the bike
 * button load seat occupancy, build the seat grid and picker, log in to the picked seat, and then
 * scan for and connect that bike. The activity shares state across all of this: selectedServer,
 * selectedClass, seatList/seatPickerNames, bikeDevice and the connecting flag. The button texts
 * serve as the record of what is currently selected, and clearAllSelections resets them together.
 */
package com.peltevo.joiisports.activity;

import adapters.HeaderFooterAdapter;
import adapters.OptionListAdapter;
import adapters.SeatGridAdapter;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import callback.BleConnectionCallback;
import callback.HeartRateListener;

import com.google.gson.Gson;
import com.peltevo.gymsystem.listener.ClassInfoListener;
import com.peltevo.gymsystem.listener.SocketConnectionListener;
import com.peltevo.gymsystem.listener.UserInfoForGymListener;
import com.peltevo.gymsystem.listener.UserLoginListener;
import com.peltevo.gymsystem.manager.GymSystemActionManager;
import com.peltevo.gymsystem.pojo.CyclingSeatInfo;
import com.peltevo.gymsystem.pojo.GymClassInfo;
import com.peltevo.gymsystem.pojo.LoginResultMessage;
import com.peltevo.gymsystem.pojo.SocketConnectAndLoginInfo;
import com.peltevo.gymsystem.pojo.UserInfoForGym;
import com.peltevo.healthcenter.api.cycling.SystemInfoApi;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.adapter.FreshSelfRecyclerView;
import com.peltevo.joiisports.manager.BleConnectionManager;
import com.peltevo.joiisports.manager.PermissionManager;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.apiresponse.GetAllGymInfoResp;
import com.peltevo.joiisports.services.BleDeviceManagerService;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.DialogCallback;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceConnectionStateListener;
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceScanListener;
import com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo;
import com.peltevo.tonicfitnessblelibrary.pojo.TonicFitnessErrorCode;

import async.AsyncActionCallback;
import async.AsyncTaskRunner;
import helper.ToastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Service and async callbacks may arrive off the UI thread, so each one is passed through
 * runOnUiThread before it touches views or fields.
 */
public class JoiiFitClassSelectActivity extends SecurityBaseAppCompatActivity {
    private static final String TAG = "GymSelectActivity";

    /*UI*/
    private Button selectServerButton;
    private Button selectClassButton;
    private Button startExerciseButton;
    private TextView classNoteText;
    private ToggleButton settingToggle;

    /**
     * Its text is the chosen bike id and the record of the current seat choice. An empty string
     * means no bike is chosen, and buildLoginInfo, scanForBike, showSeatPicker and the scan button
     * all read it from here.
     */
    private Button bikeIdButton;
    private Button scanButton;
    private Button bleConnectButton;

    private EditText serverIpInput;
    private Button serverConfirmButton;
    private CheckBox serverIpCheckBox;

    private LinearLayout seatInfoLayout;
    private LinearLayout privateServerLayout;
    private LinearLayout seatPanelLayout;
    private LinearLayout classDetailLayout;
    private LinearLayout bikeIdLayout;
    private LinearLayout serverIpLayout;
    private LinearLayout bleConnectLayout;
    private LinearLayout serverRowLayout;

    private TextView hintText;
    private TextView bleStatusText;
    private ImageView bleStatusIcon;

    //Seat Click Panel
    private FreshSelfRecyclerView seatGridView;

    /**
     * Set true when a scan result matching the chosen bike starts a connect, so repeated scan
     * reports of the same device do not start a second connect. Cleared by every connect outcome.
     */
    private boolean connecting = false;
    /**
     * The bike device currently targeted. Null means none. onScanStop uses it to decide whether to
     * show the scan tip, and scanForBike and forgetBleDevice clear it.
     */
    private BleDeviceInfo bikeDevice;
    /**
     * One dialog slot shared by the server, class and seat pickers. dismissDialog closes the
     * previous one before a new one is created.
     */
    private Dialog dialog;

    /**
     * Holds SystemInfoApi entries. companyNameList is filled in the same order, so a position
     * clicked in the server dialog indexes straight back into this list.
     */
    private ArrayList systemInfoList;
    private ArrayList companyNameList;
    /**
     * classInfoList and classNameList are parallel lists. Position i in the class dialog must be
     * the class at index i here, or selectClass would pick the wrong class.
     */
    private ArrayList classInfoList;
    private ArrayList classNameList;

    private SystemInfoApi selectedServer;
    private String callerIp;

    private GymClassInfo selectedClass;

    private SocketConnectAndLoginInfo loginInfo;

    /**
     * Devices seen during a scan, deduplicated by address before each add.
     */
    private ArrayList<com.peltevo.joiisports.pojo.BleDeviceInfo> scannedDevices = new ArrayList<com.peltevo.joiisports.pojo.BleDeviceInfo>();
    /**
     * True until onCreate finishes. The toggle is restored in bindViews, and that setChecked call
     * fires the change listener; this flag stops that first callback from writing the preference
     * back.
     */
    private boolean initializing = true;

    private com.peltevo.joiisports.pojo.BleDeviceInfo savedBleDevice;
    /**
     * Store for the persisted BLE device. restoreSavedBike and refreshBleStatus read from it
     * through two different getters.
     */
    private BleConnectionManager bleDeviceStore = new BleConnectionManager();

    /*
     * Service Binding
     */
    private BleDeviceManagerService bleService;
    /**
     * On binding, it takes the service from the binder and starts the gym system manager. It then
     * attaches this activity's listeners before initBleManager is called.
     */
    private ServiceConnection bleServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppUtils.logInfo(TAG, "onServiceConnected");
            bleService = ((BleDeviceManagerService.BleBinder)service).getService();
            bleService.initGymSystemManager();

            bindBleListeners();
            bleService.initBleManager();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Binding finishes asynchronously, and bleService is only assigned once onServiceConnected
     * runs.
     */
    private void bindBleService() {
        Intent intent = new Intent(this, BleDeviceManagerService.class);
        AppUtils.bindService(intent, bleServiceConnection, this);
    }

    /*
     * Seat Panel
     */
    private String[] seatPickerNames;
    /**
     * One CyclingSeatInfo per grid cell, empty cells included, in column-major order (see
     * buildSeatList).
     */
    private ArrayList<CyclingSeatInfo> seatList;


    /**
     * The order matters: views must be bound before resetViews and clearAllSelections touch them.
     * initializing is cleared only after bindViews has restored the toggle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gym_layout);

        bindViews();
        resetViews();
        bindBleService();

        clearAllSelections();
        initializing = false;

        AppUtils.logEvent("JoiiBike Setting");
    }

    /**
     * Returns true when any non-null entry's bike id equals deviceId. A null list, or a list
     * holding only null entries, gives false. For example, ids ["A1", null, "B2"] with deviceId
     * "B2" returns true.
     */
    private boolean isBikeInList(String deviceId, List<UserInfoForGym> userInfoList) {
        boolean isBikeInList = false;

        if (userInfoList != null) {
            for (UserInfoForGym userInfo: userInfoList) {
                if (userInfo != null)  {
                   if (userInfo.getBikeId().equals(deviceId)) {
                       isBikeInList = true;
                       break;
                   }
                }
            }
        }

        return isBikeInList;
    }

    /**
     * Listeners are reattached on every resume. bindBleListeners does nothing while bleService is
     * still null, so on the first resume onServiceConnected attaches them instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshBleStatus();
        bindBleListeners();
        restoreSavedBike();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection, heart-rate and bike connection listeners are cleared only if the service
        // was ever bound; the binding from onCreate is always released.
        if (bleService != null) {
            bleService.setConnectionListener(null);
            bleService.setHeartRateListener(null);
            bleService.setConnectionStateListener(null);
        }
        unbindService(bleServiceConnection);
    }

    /**
     * Returns PermissionManager's check result for this activity. tryStartExercise continues only
     * when it is true.
     */
    public boolean checkPowerSaveMode() {
        AppUtils.logInfo(TAG, "checkPowerSaveModeForStartExercise");
        return PermissionManager.getInstance().checkPermissions(this,
                true);

    }


    /**
     * Request code 511 is the one used when this activity opens BleConnect30Activity, so returning
     * from that screen refreshes the heart-rate status.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check which request we're responding to
        switch (requestCode) {
            // A successful result retries the start. Any other result shows a toast saying
            // Bluetooth must be turned on.
            case 1:
                // Make sure the request was successful
                if (resultCode == RESULT_OK) {
                    tryStartExercise();
                }
                else {
                    ToastHelper.INSTANCE.showToast(JoiiFitClassSelectActivity.this, getString(R.string.bt_need_turn_on));
                }
                break;

            case 511:
                refreshBleStatus();
                break;

        }
    }

    /**
     * -1 marks an id as unset. createDefaultClass uses it for the classroom, while a manually
     * entered server gets -2, so that server is not treated as unset.
     */
    private boolean isUnsetId(int id) {
        return id == -1;
    }


    /**
     * Builds a one-entry class list holding the default class and selects it straight away.
     * Because that class's id is -1, restoreSavedBike then fills in the stored bike.
     */
    private void initDefaultClass() {
        classInfoList =  new ArrayList();
        classInfoList.add(createDefaultClass());

        classNameList = new ArrayList();
        classNameList.add(((GymClassInfo) classInfoList.get(0)).getClassroomName());

        privateServerLayout.setVisibility(View.GONE);
        selectClass(0);

        restoreSavedBike();
    }


    /**
     * Fetches the gym list with getAllGymInfo in threadAction and handles the response in
     * uiAction. callback.finish runs only on success; a failed response just shows a toast, and
     * noInternet does nothing, so the server dialog never opens in either case.
     */
    private void loadServers(final DialogCallback callback) {
        // Reset on every call, so pressing the server button again does not duplicate the names.
        companyNameList = new ArrayList();
        AsyncActionCallback loadGymInfoTask = new AsyncActionCallback() {
            @Override
            public GetAllGymInfoResp threadAction(Object param) {
                return GymSystemActionManager.getAllGymInfo(JoiiFitClassSelectActivity.this);
            }

            @Override
            public void uiAction(Object result) {
                GetAllGymInfoResp resp = (GetAllGymInfoResp) result;
                if (resp.isSuccess()) {
                    systemInfoList = resp.getAllGymInfoList();
                    callerIp = resp.getCallerIp();

                    //產生場館ＸＸＸ...這最上層的拉單選項
                    for (int i = 0; i < systemInfoList.size(); i++) {
                        companyNameList.add(((SystemInfoApi) systemInfoList.get(i)).getCompanyName());
                    }

                    if (callback != null) {
                        callback.finish(null);
                    }

                } else {
                    ToastHelper.INSTANCE.showToast(JoiiFitClassSelectActivity.this, getString(R.string.invalide_user_data));
                }

            }

            @Override
            public void noInternet(int errorCode) {

            }
        };

        AsyncTaskRunner.getInstance().execute(this, loadGymInfoTask, null);
    }

    /**
     * First reuses an existing GATT connection whose name equals the chosen bike id, with no scan
     * needed. Otherwise it installs a scan listener that connects once the matching device is
     * reported.
     */
    private void scanForBike() {
        connecting = false;
        bikeDevice = null;
        AsyncTaskRunner.getInstance().showLoading(JoiiFitClassSelectActivity.this);

        List<BluetoothDevice> deviceList = bleService.getGattConnections();

        for (BluetoothDevice device: deviceList) {
            if (bikeIdButton.getText().toString().equals(device.getName())) {
                bikeDevice = new BleDeviceInfo(device.getName(), device.getAddress(), 1000);

                // Reusing a connection leaves the scan button in its connected state (disabled,
                // "connecting" text), just as a fresh connect does.
                disableScanButton();
                AsyncTaskRunner.getInstance().hideLoading();

                return;
            }
        }

        bleService.setBleScanListener(new BleDeviceScanListener() {
            @Override
            public void onDeviceScanError(TonicFitnessErrorCode errorCode) {
                // A scan error only hides the loading indicator. It leaves bikeDevice and
                // connecting unchanged.
                JoiiFitClassSelectActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        AsyncTaskRunner.getInstance().hideLoading();
                    }
                });
            }

            @Override
            public void onScanDeviceFound(BleDeviceInfo device) {

                // Only devices the service reports through isConnectedTo(name) are recorded or
                // considered for connecting.
                if (bleService.isConnectedTo(device.getDeviceName())) {
                    boolean found = false;
                    for (com.peltevo.joiisports.pojo.BleDeviceInfo spinningBikeDevice: scannedDevices) {
                        // The duplicate check compares addresses, so the same device reported
                        // twice is stored only once.
                        if (spinningBikeDevice.getDeviceAddress().equals(device.getDeviceAddress())) {
                            found = true;
                        }
                    }

                    if (!found) {
                        scannedDevices.add(toPojoDevice(device));
                    }

                    // If it is the device user selected and not trying to connect it yet, connect it
                    if (device.getDeviceName().equals(bikeIdButton.getText().toString()) &&
                            !connecting
                            ) {
                        // The flag is set before the UI hop, so later scan reports arriving in the
                        // meantime skip this branch.
                        connecting = true;
                        bikeDevice = device;

                        // stop session if any
                        bleService.stopFitnessSession();
                        JoiiFitClassSelectActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                AsyncTaskRunner.getInstance()
                                        .hideLoading();
                                connectBleDevice(bikeDevice);
                            }
                        });
                    }
                }
            }

            @Override
            public void onScanStop() {
                // When the scan ends and no device was picked by a match, the tip dialog asks
                // the user to scan again.
                JoiiFitClassSelectActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (bikeDevice == null) {
                            AsyncTaskRunner.getInstance().hideLoading();
                            showTipDialog();
                        }
                    }
                });
            }
        });

    }

    /**
     * A disabled button showing "connecting" is also the state left after a successful connect.
     * enableScanButton restores it after a disconnect or an error.
     */
    private void disableScanButton() {
        scanButton.setText(getString(R.string.connecting));
        scanButton.setEnabled(false);
    }

    private void enableScanButton() {
        scanButton.setText(getString(R.string.scan));
        scanButton.setEnabled(true);
    }

    /**
     * Servers whose id is -1 skip the network entirely and use the local default class. Any other
     * id makes the private-server row visible and opens a socket to that server's private IP.
     */
    private void selectServer(int serverIndex) {
        selectedServer = ((SystemInfoApi) systemInfoList.get(serverIndex));

        if (isUnsetId(selectedServer.getJoiiServerId())) {
            clearAllSelections();

            serverRowLayout.setVisibility(View.VISIBLE);

            selectServerButton.setText(selectedServer.getCompanyName());

            initDefaultClass();
        } else {
            privateServerLayout.setVisibility(View.VISIBLE);

            connectServer(selectedServer.getPrivateIp());
        }

        // Runs on both paths. This hides the class detail and private-server rows again right
        // after they were shown, until a later class selection changes them.
        resetViews();
    }

    /**
     * Clears the bike first, because seat ids belong to a specific class. Then it shows the chosen
     * class's name and note.
     */
    private void selectClass(int classIndex) {

        clearBikeSelection();
        selectedClass = ((GymClassInfo) classInfoList.get(classIndex));
        selectClassButton.setText(selectedClass.getClassroomName());
        classNoteText.setText(selectedClass.getNote());
        classDetailLayout.setVisibility(View.VISIBLE);

        resetViews();
    }

    /**
     * Sets the self-selected flag on the seat at seatIndex in seatList, which the grid adapter
     * reads when it redraws.
     */
    private void setSeatSelected(int seatIndex, boolean isSelected) {
        seatList.get(seatIndex).setSelectedBySelf(isSelected);
    }


    /**
     * Does nothing until the service is bound.
     */
    private void bindBleListeners() {
        if (bleService != null) {
            bleService.setConnectionListener(bleDeviceListener);
            bleService.setHeartRateListener(sensorListener);
        }
    }

    /**
     * Tracks the device's connection state in AppConfig.bleStatus and redraws the status row: 2 on
     * connect, 1 while connecting, 0 on disconnect or error. refreshBleStatus turns these values
     * into icons.
     */
    private BleConnectionCallback bleDeviceListener = new BleConnectionCallback() {
        @Override
        public void onDeviceConnected() {
            AppUtils.logInfo(TAG, "onDeviceConnected");
            JoiiFitClassSelectActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    AppConfig.bleStatus = 2;

                    refreshBleStatus();


                }
            });
        }

        @Override
        public void onDeviceDisconnected() {
            AppUtils.logInfo(TAG, "onDeviceDisconnected");
            JoiiFitClassSelectActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    AppConfig.bleStatus = 0;
                    refreshBleStatus();

                }
            });
        }

        @Override
        public void onDeviceReConnected() {
            AppUtils.logInfo(TAG, "onDeviceReConnected");
        }

        // On an error it disconnects through the service, marks the status as 0 and shows an error
        // dialog. All of this is skipped while bleService is null.
        @Override
        public void onDeviceConnectionError(int errorCode) {
            AppUtils.logInfo(TAG, "onDeviceConnectionError");

            if (bleService != null)
            JoiiFitClassSelectActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    bleService.disconnectBle();
                    AppConfig.bleStatus = 0;
                    refreshBleStatus();

                    AppUtils.showMessageDialog(JoiiFitClassSelectActivity.this,
                            JoiiFitClassSelectActivity.this.getString(R.string.error),
                            JoiiFitClassSelectActivity.this.getString(R.string.bluetooth_connection_error),
                            null);
                }
            });

        }

        @Override
        public void onDeviceConnecting() {
            AppUtils.logInfo(TAG, "onDeviceConnecting");
            JoiiFitClassSelectActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // Only the status value is stored here. The icon is not refreshed until the
                    // next connect, disconnect or resume.
                    AppConfig.bleStatus = 1;
                }
            });

        }

        @Override
        public void onServiceDiscovered() {
            AppUtils.logInfo(TAG, "onServiceDiscovered");
            JoiiFitClassSelectActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // The Handler is created inside runOnUiThread, so the delayed notification
                    // request runs on the main thread after 500 ms.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            bleService.enableHeartRateNotification();
                        }
                    }, 500);
                }
            });
        }
    };



    /**
     * Only heart-rate values are used. Each one replaces the status text with the number, and
     * refreshBleStatus later resets that text to "- -" or an empty string.
     */
    private HeartRateListener sensorListener = new HeartRateListener() {
        public void onGSensorReceived(float force, float zForce, float xForce) {

        }

        @Override
        public void onHRMReceived(final int hr) {
            AppUtils.logInfo(TAG, "onHRMReceived: " + hr);

            JoiiFitClassSelectActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    setBleStatusText(String.valueOf(hr));
                }
            });
        }

        @Override
        public void onRRIReceived(int rri) {

        }
    };

    /**
     * Resets the device state in the service only when a bike was targeted, but always clears the
     * local reference.
     */
    private void forgetBleDevice() {
        if (bikeDevice != null) {
            bleService.resetDeviceState();
        }
        bikeDevice = null;
    }

    /**
     * The adapter shows classNameList, so a clicked position indexes into the parallel
     * classInfoList.
     */
    private void showClassDialog() {
        dismissDialog();
        dialog = new Dialog(this, R.style.CustomProcessDialog);
        dialog.setContentView(R.layout.option_list_dialog);

        ListView listView = (ListView) dialog.findViewById(R.id.optionListView);
        OptionListAdapter adapter = new OptionListAdapter(this,
                classNameList, null);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View childView,
                                    int position, long id) {
                selectClass(position);
                dialog.dismiss();
            }
        });

        listView.setAdapter(adapter);
        dialog.show();

    }

    private void showServerDialog() {
        dismissDialog();
        dialog = new Dialog(this, R.style.CustomProcessDialog);
        dialog.setContentView(R.layout.option_list_dialog);

        ListView listView = (ListView) dialog.findViewById(R.id.optionListView);
        OptionListAdapter adapter = new OptionListAdapter(this,
                companyNameList, null);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View childView,
                                    int position, long id) {
                // The dialog is dismissed before selectServer runs, because selectServer may start
                // a socket connect that shows its own loading indicator.
                dialog.dismiss();
                selectServer(position);
            }
        });

        listView.setAdapter(adapter);
        dialog.show();
    }


    /**
     * Tells the user a Bluetooth scan is needed. onScanStop shows it when no bike was found.
     */
    private void showTipDialog() {
        Context context = JoiiFitClassSelectActivity.this;

        String title = context.getString(R.string.tip_need_scan_bluetooth_title);
        String message = context.getString(R.string.tip_need_scan_bluetooth_message);
        AppUtils.showMessageDialog(context, title, message, null);
    }

    /**
     * Returns the index of the picker label of the seat in seatList whose bike id is seatName, or 0
     * when no label is that seat's.
     */
    private int findPickerIndex(String seatName) {
        String pickerName = seatList.get(findSeatIndexById(seatName)).getCyclingNameInPicker();
        for (int i = 0; i < seatPickerNames.length; i++) {
            if (seatPickerNames[i].equals(pickerName)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Exact match on the cycling id. Returns -1 when no seat has that id.
     */
    private int findSeatIndexById(String seatId) {
        for (int i = 0; i < seatList.size(); i++) {
            if (seatId.equals(seatList.get(i).getCyclingId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Exact label match. Empty cells never get a label, so they never match, and -1 is returned
     * when nothing matches.
     */
    private int findSeatIndexByPickerName(String pickerName) {
        for (int i = 0; i < seatList.size(); i++) {
            if (pickerName.equals(seatList.get(i).getCyclingNameInPicker())) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Returns false without showing anything when there are no seats. Otherwise it shows a
     * full-screen dialog where the NumberPicker and the seat grid stay in sync: picking in either
     * one moves the selection in the other.
     */
    private boolean showSeatPicker() {

        dismissDialog();
        dialog = new Dialog(this, R.style.CustomProcessDialog_FullScreen);
        dialog.setContentView(R.layout.seat_panel);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        if (seatList == null || seatList.size() == 0) {
            return false;
        }

        final NumberPicker seatPicker = (NumberPicker) dialog.findViewById(R.id.seatPicker);

        seatGridView = (FreshSelfRecyclerView) dialog.findViewById(R.id.seatGridView);
        final Button selectButton = (Button) dialog.findViewById(R.id.selectButton);

        // Use a grid layout manager
        LinearLayoutManager layoutManager = new GridLayoutManager(this, selectedClass.getDisplayRow());

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        seatGridView.setLayoutManager(layoutManager);

        // The picker's value is an index into seatPickerNames, so its range runs from 0 to length
        // - 1.
        seatPicker.setMinValue(0);
        seatPicker.setMaxValue(seatPickerNames.length-1);

        seatPicker.setDisplayedValues(seatPickerNames);

        // Disabling the picker's EditText children means a label can only be scrolled to, not
        // typed in.
        int childCount = seatPicker.getChildCount();
        for(int i=0;i<childCount;i++){
            View child = seatPicker.getChildAt(i);
            if(child instanceof EditText){
                EditText et = (EditText) child;
                et.setEnabled(false);
            }
        }

        // On a picker change, the seat for the old label is cleared and the seat for the new label
        // is marked. Seats are found by exact label, and then the grid is redrawn.
        seatPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int oldSeatIndex = findSeatIndexByPickerName(seatPickerNames[oldVal]);
                setSeatSelected(oldSeatIndex, false);

                int newSeatIndex = findSeatIndexByPickerName(seatPickerNames[newVal]);
                setSeatSelected(newSeatIndex, true);

                seatGridView.getAdapter().notifyDataSetChanged();
            }
        });


        // The grid's width is known only after layout. The listener removes itself first, so the
        // adapter is built only once.
        seatGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Wait until the layout has been inflated so we can measure the width
            @Override
            public void onGlobalLayout() {
                // Calculate the cell size for the adapter

                seatGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Leaves room for two cells beyond the column count, one of which holds the
                // row-label header. For example, a 1080 px wide grid with 8 columns gives 1080 /
                // 10 = 108 px cells.
                int cellSize = seatGridView.getWidth() / (selectedClass.getDisplayColumn()+2);

                // Create a new adapter with updated cell size and attach it
                SeatGridAdapter mAdapter = new SeatGridAdapter(JoiiFitClassSelectActivity.this, seatList, cellSize);
                mAdapter.setOnItemClickListener(new SeatGridAdapter.OnSeatClickListener() {
                    @Override
                    public void onItemClick(View view, int selectedIndex, String pickerName, int lastSelectedIndex) {
                        setSeatSelected(lastSelectedIndex, false);
                        setSeatSelected(selectedIndex, true);
                        seatGridView.getAdapter().notifyDataSetChanged();

                        int pickerIndex = findPickerIndex(pickerName);
                        seatPicker.setValue(pickerIndex);
                    }
                });


                // Wraps the seat adapter so the row-label column can sit in front of the seats and
                // an empty layout after them.
                HeaderFooterAdapter headerFooterAdapter = new HeaderFooterAdapter(mAdapter);

                LinearLayout headerColumnLayout = new LinearLayout(JoiiFitClassSelectActivity.this);
                // The header is one cell wide and as tall as all rows together. Each label gets
                // weight 1 from createSeatView, so with a weight sum equal to the row count every
                // label is exactly one cell high.
                headerColumnLayout.setLayoutParams(new LinearLayout.LayoutParams(cellSize, cellSize *  selectedClass.getDisplayRow()));
                headerColumnLayout.setOrientation(LinearLayout.VERTICAL);
                headerColumnLayout.setWeightSum(selectedClass.getDisplayRow());
                for (int i = 0; i < selectedClass.getDisplayRow(); i++) {
                    headerColumnLayout.addView(createSeatView(JoiiFitClassSelectActivity.this, i, cellSize));

                }


                headerFooterAdapter.addHeaderView(headerColumnLayout);

                LinearLayout footerRowLayout = new LinearLayout(JoiiFitClassSelectActivity.this);
                headerColumnLayout.setLayoutParams(new LinearLayout.LayoutParams(cellSize, cellSize * selectedClass.getDisplayRow()));
                headerFooterAdapter.addFooterView(footerRowLayout);

                seatGridView.setAdapter(headerFooterAdapter);


                // auto select
                int mSelectedItem;
                // Auto-select: with no bike chosen yet, the seat behind the first picker label is
                // marked. Otherwise the picker is moved to the label of the seat with the current
                // bike id, and that seat is marked.
                mSelectedItem = 0;


                int selectedpickerIndex = 0;

                String intentBikeId = bikeIdButton.getText().toString().trim();

                if (intentBikeId.equals("")) {
                    mSelectedItem  = findSeatIndexByPickerName(seatPickerNames[0]);
                }
                else {
                    selectedpickerIndex = findPickerIndex(intentBikeId);
                    mSelectedItem  = findSeatIndexById(intentBikeId);
                }

                seatPicker.setValue(selectedpickerIndex);



                setSeatSelected(mSelectedItem, true);
                headerFooterAdapter.notifyItemChanged(mSelectedItem);
            }
        });

        // Resolves the picker's label to a seat and its bike id. If a bike was already chosen, the
        // old seat is logged out and the old device forgotten before the new id is set.
        // syncSeatState builds its login info from the button text, so it must run while the old
        // id is still shown.
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pickerIndex = seatPicker.getValue();
                int selectedSeatIndex = findSeatIndexByPickerName(seatPickerNames[pickerIndex]);

                String bikeId = seatList.get(selectedSeatIndex).getCyclingId();
                dialog.dismiss();

                if (!bikeIdButton.getText().toString().equals("")) {
                    syncSeatState(false);
                    forgetBleDevice();
                }

                bikeIdButton.setText(bikeId);

                // Logging in to the new seat starts the scan-and-connect chain when it succeeds.
                loginToClass();

            }
        });

        // The attributes are copied and then set after show(), making the dialog window fill the
        // screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;

        dialog.show();

        dialog.getWindow().setAttributes(lp);
        return true;
    }

    /**
     * The header loop passes row index i in as column, so each label shows a 1-based row number.
     * The text size in pixels is the cell width divided by the label's byte length; for example, a
     * 4-byte label in a 108 px cell gets 27 px text.
     */
    private TextView createSeatView(Context mContext, int column, int width) {
        TextView columnText = new TextView(mContext);
        columnText.setText(String.format(getString(R.string.seatId), column+1));

        int textSize = width / (String.format(getString(R.string.seatId), column+1)).getBytes().length;

        columnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        columnText.setTextColor(getResources().getColor(R.color.white));
        columnText.setGravity(Gravity.CENTER);
        columnText.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

        return columnText;
    }

    /**
     * Hands JoiiFitActivity the login info as JSON plus the class's bike layout JSON.
     * buildLoginInfo reads the button texts, so it must run before clearAllSelections empties
     * them; the activity then finishes.
     */
    private void startExercise() {
        Intent startIntent = new Intent();
        startIntent.setClass(JoiiFitClassSelectActivity.this,
                JoiiFitActivity.class);

        startIntent.putExtra("KEY_CLASS_INFO", new Gson().toJson(buildLoginInfo(), SocketConnectAndLoginInfo.class));
        startIntent.putExtra("KEY_SEAT_INFO", selectedClass.getBikeLayoutJson());

        startActivity(startIntent);

        clearAllSelections();

        JoiiFitClassSelectActivity.this.finish();
    }

    /**
     * Applies only to the default class (classroom id -1). The stored device's name becomes the
     * bike id, and a BleDeviceInfo is built from its name and address.
     */
    private void restoreSavedBike() {
        if (selectedClass != null && isUnsetId(selectedClass.getClassroomId())) {
            com.peltevo.joiisports.pojo.BleDeviceInfo deviceInfo = bleDeviceStore.getStoredDevice(this);

            if (deviceInfo != null) {
                bikeIdButton.setText(deviceInfo.getDeviceName());

                bikeDevice = new BleDeviceInfo(deviceInfo.getDeviceName(), deviceInfo.getDeviceAddress(), -50);
            }
        }
    }

    /**
     * With no stored device, or one missing a name or address, it clears the button, text and
     * icon. Otherwise the button shows the device name and AppConfig.bleStatus picks the icon.
     */
    private void refreshBleStatus() {
        savedBleDevice = bleDeviceStore.getConnectedDevice(this);

        if (savedBleDevice == null || savedBleDevice.getDeviceName() == null || savedBleDevice.getDeviceAddress() == null) {
            bleConnectButton.setText("");

            bleStatusIcon.setImageResource(R.drawable.icon_heart_rate_not_connect_default);

            setBleStatusText("");
            return;
        }

        AppUtils.logInfo(TAG, "Load Ble DB " + savedBleDevice.getDeviceName() + " " + savedBleDevice.getDeviceAddress() + " bleStatus:" + String.valueOf(AppConfig.bleStatus));

        bleConnectButton.setText(savedBleDevice.getDeviceName());

        switch(AppConfig.bleStatus) {
            // When connected, the device's address and name are also written to UserPreferences.
            // "- -" is shown until the first heart-rate value replaces it.
            case 2:

                UserPreferences.getInstance(this).setBleAddress(savedBleDevice.getDeviceAddress());
                UserPreferences.getInstance(this).setBleName(savedBleDevice.getDeviceName());

                bleStatusIcon.setImageResource(R.drawable.icon_heart_rate_connected);
                setBleStatusText("- -");
                break;
            case 1:
            case 0:

                bleStatusIcon.setImageResource(R.drawable.icon_heart_rate_not_connect);
                setBleStatusText("");
                break;
            // Any other status value leaves the icon and text as they were.
            default:
                break;
        }
    }

    private void setBleStatusText(String status) {
        bleStatusText.setText(status);
    }

    /**
     * Copies the address, name and RSSI from the library's device type into the app's own pojo
     * type.
     */
    private com.peltevo.joiisports.pojo.BleDeviceInfo toPojoDevice(BleDeviceInfo deviceInfo) {
        com.peltevo.joiisports.pojo.BleDeviceInfo pojoDevice = new com.peltevo.joiisports.pojo.BleDeviceInfo();

        pojoDevice.setDeviceAddress(deviceInfo.getDeviceAddress());
        pojoDevice.setDeviceName(deviceInfo.getDeviceName());
        pojoDevice.setDeviceRssi(deviceInfo.getDeviceRssi());

        return pojoDevice;
    }

    /**
     * Logs in to the current seat with the profile uid, the stored password and the current
     * selection. On success it goes straight on to scanForBike.
     */
    private void loginToClass() {
        AsyncTaskRunner.getInstance().showLoading(JoiiFitClassSelectActivity.this);
        String password = UserPreferences.getInstance(JoiiFitClassSelectActivity.this).getGymUserToken();
        String uid = GlobalPojoFunction.getProfile(this).getuId();
        bleService.loginUser(uid, password, buildLoginInfo(), new UserLoginListener() {
            @Override
            public void onUserLoginResponse(final LoginResultMessage result) {
                JoiiFitClassSelectActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        AsyncTaskRunner.getInstance().hideLoading();

                        if (result.getResult()) {
                            scanForBike();
                            return;
                        } else {
                            switch (result.getErrorCode()) {
                                // Error code 1 clears the chosen bike and reports that the bike id
                                // is already in use. Other error codes only hide the loading
                                // indicator.
                                case 1:
                                    bikeIdButton.setText("");
                                    ToastHelper.INSTANCE.showToast(JoiiFitClassSelectActivity.this, getString(R.string.bike_id_already_used));
                                    break;
                                default:
                                    break;
                            }


                        }


                    }
                });
            }

            @Override
            public void onErrorOccur() {
                JoiiFitClassSelectActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        AsyncTaskRunner.getInstance().hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Logs the current seat out through the service. isOffline is true when leaving the screen and
     * false when switching seats. Does nothing while the service is unbound.
     */
    private void syncSeatState(boolean isOffline) {
        if (bleService != null) {
            String uid = GlobalPojoFunction.getProfile(JoiiFitClassSelectActivity.this).getuId();
            String password = UserPreferences.getInstance(JoiiFitClassSelectActivity.this).getGymUserToken();

            bleService.logoutUser(uid, password, buildLoginInfo(), isOffline);
        }
    }

    /**
     * Connects by address and updates the scan button as results arrive. Each outcome clears
     * connecting, so a later scan report can start a new attempt.
     */
    private void connectBleDevice(BleDeviceInfo device) {
        AsyncTaskRunner.getInstance().showLoading(JoiiFitClassSelectActivity.this);


        bleService.connectDevice(device.getDeviceAddress(), false, new BleDeviceConnectionStateListener() {
            @Override
            public void onDeviceConnected() {
                JoiiFitClassSelectActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        connecting = false;
                        disableScanButton();
                        AsyncTaskRunner.getInstance().hideLoading();
                    }
                });
            }

            @Override
            public void onDeviceDisconnected() {
                JoiiFitClassSelectActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        connecting = false;
                        enableScanButton();
                        bleService.isUserLogin();

                        AsyncTaskRunner.getInstance().hideLoading();
                    }
                });
            }

            @Override
            public void onDeviceReConnected() {

            }

            @Override
            public void onDeviceConnectionError(TonicFitnessErrorCode errorCode) {
                JoiiFitClassSelectActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // Clearing bikeDevice means a later onScanStop will show the scan tip
                        // again.
                        bikeDevice = null;
                        connecting = false;
                        enableScanButton();
                        ToastHelper.INSTANCE.showToast(JoiiFitClassSelectActivity.this, getString(R.string.cannot_connect_bike));
                        AsyncTaskRunner.getInstance().hideLoading();
                    }
                });
            }

            @Override
            public void onDeviceConnecting() {

            }

        });
    }

    /**
     * Opens a socket to targetIp. Once connected, it clears earlier selections, fetches the class
     * list and keeps only classes whose classroom type equals 2. It then selects a class
     * automatically when one can be chosen.
     */
    private void connectServer(String targetIp) {
        AsyncTaskRunner.getInstance().showLoading(JoiiFitClassSelectActivity.this);
        classNameList = new ArrayList();//宣告classlist的arraylist
        //產生ＯＯＯ...ＯＯＯ....ＯＯＯ........這第二層選項
        bleService.connectSocketWithReconnect(targetIp, new SocketConnectionListener() {
            @Override
            public void onSocketConnected() {
                JoiiFitClassSelectActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // This also resets classNameList, so names are gathered only from this
                        // fetch.
                        clearAllSelections();

                        selectServerButton.setText(selectedServer.getCompanyName());//選項的第一層場館ＯＯＯ.....


                        bleService.getClassInfoList(new ClassInfoListener() {
                            @Override
                            public void onGetClassInfo(ArrayList resultClassInfoList) {
                                AppUtils.logInfo(TAG, "onGetClassInfo");
                                // 產生第二層所有的課
                                classInfoList = new ArrayList(); // 宣告第二層支所有的課的arraylist
                                for (final GymClassInfo classInfo : (ArrayList<GymClassInfo>) resultClassInfoList) {
                                    // Entries that are null or have no type are skipped, and names
                                    // and infos are added together to keep the two lists parallel.
                                    if (classInfo != null &&classInfo.getClassroomType() != null && classInfo.getClassroomType() == 2) {
                                        classNameList.add(classInfo.getClassroomName());//課程選項的class名稱
                                        classInfoList.add(classInfo);//單一課資料
                                    }
                                }

                                //沒課就跳錯誤
                                if (classInfoList.size() == 0) {
                                    // With no matching class both lists stay empty, so the class
                                    // button keeps showing the invalid-class toast.
                                    ToastHelper.INSTANCE.showToast(JoiiFitClassSelectActivity.this, getString(R.string.no_class_data));

                                    classInfoList = new ArrayList();
                                    classNameList = new ArrayList();
                                } else {
                                    JoiiFitClassSelectActivity.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            serverRowLayout.setVisibility(View.VISIBLE);

                                            selectedClass = null;

                                            int selectedIndex = -1;
                                            // When loginInfo belongs to this server, the class
                                            // whose classroom id matches it is preselected. The
                                            // loop keeps the last match.
                                            if (loginInfo != null ) {
                                                if (selectedServer.getJoiiServerId().equals(loginInfo.getServerId())) {
                                                    for (int i = 0; i < classInfoList.size(); i++) {
                                                        if (((GymClassInfo) classInfoList.get(i)).getClassroomId().equals(loginInfo.getClassroomId())) {
                                                            selectedIndex = i;
                                                        }
                                                    }
                                                }
                                            }

                                            // A single class is always selected, even if a
                                            // loginInfo match found nothing.
                                            if (classInfoList.size() == 1) {
                                                selectedIndex = 0;
                                            }

                                            if  (selectedIndex >= 0) {
                                                selectClass(selectedIndex);
                                            }


                                            AsyncTaskRunner.getInstance().hideLoading();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onErrorOccur() {
                                JoiiFitClassSelectActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        AsyncTaskRunner.getInstance().hideLoading();
                                    }
                                });
                            }
                        });
                    }
                });

            }

            @Override
            public void onSocketDisconnected() {
                JoiiFitClassSelectActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        AsyncTaskRunner.getInstance().hideLoading();
                    }
                });
            }

            @Override
            public void onSocketConnectError() {
                JoiiFitClassSelectActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        ToastHelper.INSTANCE.showToast(JoiiFitClassSelectActivity.this, getString(R.string.network_error_message));

                        clearAllSelections();
                        AsyncTaskRunner.getInstance().hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Forgets the bike id, hides the class detail and makes the scan button usable again.
     */
    private void clearBikeSelection() {
        bikeIdButton.setText("");
        classDetailLayout.setVisibility(View.GONE);
        enableScanButton();

    }

    /**
     * Resets the server, class and seat state together. The parallel lists are replaced with empty
     * ones rather than cleared in place.
     */
    private void clearAllSelections() {
        selectServerButton.setText("");
        selectClassButton.setText("");
        classNoteText.setText("");

        classInfoList = new ArrayList();
        classNameList = new ArrayList();
        selectedClass = null;

        seatList = new ArrayList();

        seatPickerNames = null;

        serverRowLayout.setVisibility(View.GONE);
        clearBikeSelection();
    }

    /**
     * Does nothing unless the permission check passes. A server with id -1, or no chosen class, is
     * then rejected with a toast, while a manual server (-2) or any real id starts the exercise.
     */
    private void tryStartExercise() {
        boolean powerSaveChecked = checkPowerSaveMode();
        // a server without a gym server id cannot start the class
        if (powerSaveChecked && isUnsetId(selectedServer.getJoiiServerId())) {
            ToastHelper.INSTANCE.showToast(JoiiFitClassSelectActivity.this, getString(R.string.invalide_seat_data));
            return;
        }
        if (powerSaveChecked && selectedClass == null) {
            ToastHelper.INSTANCE.showToast(JoiiFitClassSelectActivity.this, getString(R.string.invalide_class_data));
            return;
        }

        if (powerSaveChecked) {
            startExercise();
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Looks up every view and wires up the listeners. This must run before anything else touches a
     * view field.
     */
    private void bindViews() {
        selectServerButton = (Button) findViewById(R.id.selectServerButton);
        selectClassButton = (Button) findViewById(R.id.selectClassButton);
        bikeIdButton = (Button) findViewById(R.id.bikeIdButton);
        scanButton = (Button) findViewById(R.id.scanButton);

        bleConnectButton = (Button) findViewById(R.id.bleConnectButton);


        startExerciseButton = (Button) findViewById(R.id.startExerciseButton);
        settingToggle = (ToggleButton) findViewById(R.id.settingToggle);

        bleConnectLayout = (LinearLayout) findViewById(R.id.bleConnectLayout);
        serverRowLayout = (LinearLayout) findViewById(R.id.serverRowLayout);
        classDetailLayout = (LinearLayout) findViewById(R.id.classDetailLayout);

        seatInfoLayout = (LinearLayout) findViewById(R.id.seatLayout);

        privateServerLayout = (LinearLayout) findViewById(R.id.privateServerLayout);

        classNoteText = (TextView) findViewById(R.id.classNoteText);

        bleStatusText = (TextView) findViewById(R.id.bleStatusText);
        hintText = (TextView) findViewById(R.id.hintText);
        bleStatusIcon = (ImageView) findViewById(R.id.bleStatusIcon);

        bikeIdLayout = (LinearLayout) findViewById(R.id.bikeIdLayout);

        seatPanelLayout = (LinearLayout) findViewById(R.id.seatPanelLayout);
        serverIpLayout = (LinearLayout) findViewById(R.id.serverIpLayout);
        serverIpInput = (EditText) findViewById(R.id.serverIpInput);

        serverConfirmButton = (Button) findViewById(R.id.serverConfirmButton);

        serverIpCheckBox = (CheckBox) findViewById(R.id.serverIpCheckBox);


        seatPanelLayout.setVisibility(View.VISIBLE);

        // Checking the box swaps the bike-id row for the manual server-IP row; unchecking swaps
        // them back.
        serverIpCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    serverIpLayout.setVisibility(View.VISIBLE);
                    bikeIdLayout.setVisibility(View.GONE);
                }
                else {
                    serverIpLayout.setVisibility(View.GONE);
                    bikeIdLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        serverConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String serverIp = serverIpInput.getText().toString().trim();

                // Only checks that the text splits into four dot-separated parts, so tokens like
                // w.x.y.z pass whatever they contain. A trailing dot, as in w.x.y., gives three
                // parts, because split drops trailing empty strings, and shows the invalid toast.
                if (!serverIp.equals("")) {
                    String[] ips = serverIp.split("\\.");
                    AppUtils.logInfo(TAG, new Gson().toJson(ips));

                    if (ips.length == 4) {
                        selectedServer = createServerInfo(serverIp);
                        privateServerLayout.setVisibility(View.VISIBLE);
                        connectServer(selectedServer.getPrivateIp());
                        return;
                    }
                }

                ToastHelper.INSTANCE.showToast(JoiiFitClassSelectActivity.this, "Server IP not valid.");
            }
        });

        selectServerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server list is fetched again on every press, and the dialog opens only once
                // the service is bound and at least one server came back.
                loadServers(new DialogCallback() {
                    @Override
                    public void finish(View view) {
                        if (bleService != null && systemInfoList != null && systemInfoList.size() != 0) {
                            showServerDialog();
                        } else {
                            ToastHelper.INSTANCE.showToast(JoiiFitClassSelectActivity.this, getString(R.string.invalide_user_data));
                        }
                    }
                });
            }
        });

        selectClassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a bound service and at least one class. Otherwise it shows the
                // invalid-class toast.
                if (bleService != null && classInfoList != null && classInfoList.size() != 0) {
                    showClassDialog();
                } else {
                    ToastHelper.INSTANCE.showToast(JoiiFitClassSelectActivity.this, getString(R.string.invalide_class_data));
                }

            }
        });

        // for joiibike
        bikeIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionManager.getInstance().checkPermissions(
                        JoiiFitClassSelectActivity.this, true)) {

                    // With the default server (id -1) there is no gym socket, so bike connection
                    // happens in BleConnectSpinningBikeActivity instead.
                    if (selectedServer != null) {
                        if (isUnsetId(selectedServer.getJoiiServerId())) {
                            // without a gym server the bike is connected on its own screen
                            Intent intent = new Intent();
                            intent.setClass(JoiiFitClassSelectActivity.this, BleConnectSpinningBikeActivity.class);
                            JoiiFitClassSelectActivity.this.startActivity(intent);
                            return;
                        }
                    }

                    // 錯誤判斷
                    if (bleService.isGymSocketConnected()) {
                        if (bleService != null && selectedClass != null && selectedClass.getBikeLayoutJson() != null) {
                            // 讀取正確
                            loadSeatOccupancy();
                            return;
                        } else {
                            ToastHelper.INSTANCE.showToast(JoiiFitClassSelectActivity.this, getString(R.string.invalide_seat_data));
                        }
                    } else {
                        ToastHelper.INSTANCE.showToast(JoiiFitClassSelectActivity.this, getString(R.string.gym_socket_not_connected));
                    }

                }
            }
        });


        // The whole status row and the device-name button open the same screen with request code
        // 511, which onActivityResult answers with a status refresh.
        bleConnectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(JoiiFitClassSelectActivity.this, BleConnect30Activity.class);
                startActivityForResult(intent, 511);
            }
        });

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionManager.getInstance().checkPermissions(
                        JoiiFitClassSelectActivity.this, true)) {


                    // A bike id must be chosen before scanning. Scanning then runs only when the
                    // service's connection state is anything other than 2.
                    if (bikeIdButton.getText().toString().trim().equals("")) {
                        ToastHelper.INSTANCE.showToast(JoiiFitClassSelectActivity.this, getString(R.string.need_bike_id));

                        return;
                    }

                    if (bleService.getConnectionState() != 2) {
                        scanForBike();
                    } else {
                        ToastHelper.INSTANCE.showToast(JoiiFitClassSelectActivity.this, getString(R.string.bike_is_connected));
                    }
                }
            }
        });

        bleConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(JoiiFitClassSelectActivity.this, BleConnect30Activity.class);
                startActivityForResult(intent, 511);
            }
        });

        startExerciseButton.setText(getString(R.string.start_exercise));
        startExerciseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedServer == null) {
                    ToastHelper.INSTANCE.showToast(JoiiFitClassSelectActivity.this, getString(R.string.invalide_server_data));
                } else {
                    tryStartExercise();
                }
            }
        });

        // Writes the toggle state to preferences only after initialization, so the value restored
        // from preferences is not written back.
        settingToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!initializing) {
                    UserPreferences.getInstance(JoiiFitClassSelectActivity.this)
                            .setSettingToggle(b);
                }
            }
        });

        settingToggle.setChecked(UserPreferences.getInstance(JoiiFitClassSelectActivity.this).isSettingToggleOn());
    }

    /**
     * The typed IP is used as the private IP, the public IP and the display name. The id -2 means
     * isUnsetId is false, so this server takes the socket path and can start an exercise.
     */
    private SystemInfoApi createServerInfo(String serverIp) {
        SystemInfoApi systemInfo = new SystemInfoApi();

        systemInfo.setPrivateIp(serverIp);
        systemInfo.setPublicIp(serverIp);
        systemInfo.setCompanyName(serverIp);
        systemInfo.setJoiiServerId(-2);

        return systemInfo;
    }

    /**
     * Shows the hint text and hides the class detail, seat info, private-server row and status
     * icon.
     */
    private void resetViews() {
        hintText.setText(getString(R.string.please_open_app_hint));
        classDetailLayout.setVisibility(View.GONE);
        seatInfoLayout.setVisibility(View.GONE);
        privateServerLayout.setVisibility(View.GONE);

        bleStatusIcon.setVisibility(View.GONE);
    }

    /**
     * Classroom id -1 marks this as the local default class. restoreSavedBike and buildLoginInfo
     * pass that id along unchanged.
     */
    private GymClassInfo createDefaultClass() {
        GymClassInfo classInfo = new GymClassInfo();

        classInfo.setClassroomId(-1);
        classInfo.setClassroomName(getString(R.string.normal_treadmill));
        classInfo.setNote(getString(R.string.normal_treadmill_note));

        return classInfo;
    }

    /**
     * Parses the layout JSON into a row-major array of bike ids and pads it with empty ids up to
     * rows × columns. It then fills seatList column by column. For 2 rows and 3 columns the
     * counter visits 0, 3, 1, 4, 2, 5, so seatList follows the grid's row-span layout while picker
     * labels stay row-major.
     */
    private void buildSeatList(final GymClassInfo classInfo, final List<UserInfoForGym> userInfoForGymList) {
        int displayRow = classInfo.getDisplayRow();
        int displayColumn = classInfo.getDisplayColumn();

        Gson gson = new Gson();
        String bikeLayoutJSON = classInfo.getBikeLayoutJson();

        String[] originalBikeIdList = gson.fromJson(bikeLayoutJSON, String[].class);

        ArrayList<String> bikeIdList = new ArrayList<String>(Arrays.asList(originalBikeIdList));

        // Padding lets every grid cell index safely. Ids beyond rows × columns are never visited,
        // and their empty label slots are removed later.
        while (bikeIdList.size() < displayRow * displayColumn) {
            bikeIdList.add("");
        }

        seatList = new ArrayList<CyclingSeatInfo>();
        String[] nameList = new String[bikeIdList.size()];
        Arrays.fill(nameList, "");
        String columnText = getString(R.string.bike_name_in_picker);
        int counter = 0;
        for(int j= 0 ; j < displayColumn; j++) {
            for (int i = 0; i < displayRow; i++) {
                // counter turns column j and row i into the row-major JSON index. For example,
                // with 3 columns, row 1 and column 2 give 3 × 1 + 2 = 5.
                counter = displayColumn * i + j;

                CyclingSeatInfo seatInfo = new CyclingSeatInfo();

                seatInfo.setCyclingId(bikeIdList.get(counter));

                // Seats whose bike already appears in the occupancy list are marked as taken by
                // the server.
                seatInfo.setSelectedFromServer(isBikeInList(seatInfo.getCyclingId(), userInfoForGymList));

                if (!("".equals(seatInfo.getCyclingId()))) {
                    // Labels use the 1-based row and a two-digit column, for example column 7
                    // becomes "07" and column 12 stays "12", followed by the bike id. Empty cells
                    // get no label.
                    nameList[counter] = String.format(columnText, i + 1, j + 1 < 10 ? "0" + String.valueOf(j + 1) : j + 1 + "", seatInfo.getCyclingId());
                    seatInfo.setCyclingNameInPicker(String.format(columnText, i + 1, j + 1 < 10 ? "0" + String.valueOf(j + 1) : j + 1 + "", seatInfo.getCyclingId()));
                }

                seatList.add(seatInfo);

            }
        }
        //移除無效空的車位(沒車號)
        ArrayList<String> list=new ArrayList<String>(Arrays.asList(nameList));
        // remove("") returns true while an empty entry is left, so the loop strips all of them and
        // leaves only labels of real bikes.
        while(list.remove("")){}
        //存放從server來的可以選的車的資訊
        seatPickerNames = list.toArray(new String[list.size()]);
    }

    /**
     * The server fields are filled only when the server button shows a name, and the classroom
     * only when the class button does. The bike id is always set, and is an empty string when no
     * bike is chosen.
     */
    private SocketConnectAndLoginInfo buildLoginInfo() {
        SocketConnectAndLoginInfo classInfo = new SocketConnectAndLoginInfo();

        if (!selectServerButton.getText().toString().trim().equals("")) {
            classInfo.setServerIp(selectedServer.getPrivateIp());
            classInfo.setServerId(selectedServer.getJoiiServerId());
        }

        if (!selectClassButton.getText().toString().trim().equals("")) {
            classInfo.setClassroomId(selectedClass.getClassroomId());
        }
        classInfo.setBikeId(bikeIdButton.getText().toString());

        return classInfo;
    }

    /**
     * Asks the service for the users in the selected classroom. It builds the seat list inside the
     * callback, before switching threads, and then shows the seat picker on the UI thread.
     */
    private void loadSeatOccupancy() {
        AsyncTaskRunner.getInstance().showLoading(JoiiFitClassSelectActivity.this);

        UserInfoForGymListener userInfoListener = new UserInfoForGymListener() {
            @Override
            public void onGetUserInfoForGym(final List<UserInfoForGym> resultUserInfoList) {
                buildSeatList(selectedClass, resultUserInfoList);

                JoiiFitClassSelectActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (!showSeatPicker()) {
                            ToastHelper.INSTANCE.showToast(JoiiFitClassSelectActivity.this, getString(R.string.invalide_seat_data));
                        }
                        AsyncTaskRunner.getInstance().hideLoading();//隱藏下方進度圈圈
                    }
                });
            }

            // A failed request shows the invalid username-or-password toast and hides the loading
            // indicator.
            @Override
            public void onErrorOccur() {
                JoiiFitClassSelectActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        ToastHelper.INSTANCE.showToast(JoiiFitClassSelectActivity.this,
                                JoiiFitClassSelectActivity.this.getString(R.string.invalid_username_or_password));
                        AsyncTaskRunner.getInstance().hideLoading();
                    }
                });
            }
        };

        bleService.requestUserInfo(selectedClass.getClassroomId(), userInfoListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // For codes 2 and 6, a granted first permission retries the exercise start. A denial shows
        // a toast, which for code 6 names external storage.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    tryStartExercise();
                } else {
                    ToastHelper.INSTANCE.showToast(JoiiFitClassSelectActivity.this, getString(R.string.you_cannot_use_without_ble_start_permission));
                }
                return;
            }
            case 6: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    tryStartExercise();
                } else {
                    ToastHelper.INSTANCE.showToast(JoiiFitClassSelectActivity.this, getString(R.string.error_permission_is_not_granted, getString(R.string.external_storage)));

                }
                return;
            }

        }
    }

    /**
     * After the default back handling, the seat is logged out with isOffline set to true and the
     * bike device is forgotten.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        syncSeatState(true);
        forgetBleDevice();
    }

}
