/*
 * Runs a step-by-step pairing flow for a Bluetooth measuring device: scan, pick a device, connect,
 * read its type, set its clock, request its user count, then disconnect. It also lets the user
 * choose or reset the device's user index and unpair it. advancePairing maps the current step to
 * the next one. setPairingStep records that step in pairingStep and starts its action. Each
 * action's asynchronous callback calls advancePairing(pairingStep) on the UI thread, so
 * pairingStep is the shared state that decides what runs next. The ViewFlipper pages are addressed
 * by index: 0 idle, 1 scan list, 2 connection, 3 user selection.
 */
package com.peltevo.joiisports.activity;

import adapters.DeviceListAdapter;
import bledevice.DataSender;
import blescan.BleScanCallback;
import callback.BleConnectionCallback;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.lifecycle.MutableLiveData;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.adapter.FreshSelfRecyclerView;
import com.peltevo.joiisports.manager.BleConnectionManager;
import com.peltevo.joiisports.manager.PermissionManager;
import com.peltevo.joiisports.pojo.BleDeviceInfo;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.DialogCallback;

import java.util.ArrayList;
import java.util.Date;

public class ForaSettingsActivity extends Activity {

    /**
     * One DataSender is created in onCreate and is used for scanning, connecting, device requests
     * and disconnecting; checkDeviceReady also asks it for its paired device.
     */
    private DataSender deviceController;
    private ViewFlipper viewFlipper;
    private FreshSelfRecyclerView recyclerView;
    private ListView deviceList;
    private Button resetButton;
    private Button confirmButton;
    private Button unpairButton;
    private TextView statusText;
    private TextView deviceNameText;
    private TextView deviceTypeText;
    private TextView connectionText;
    private TextView hintText;
    private TextView userCountText;
    private TextView footerText;
    private LinearLayout userLayout;
    private ImageView deviceImage;
    private ProgressBar scanProgress;
    private ProgressBar connectProgress;
    private RadioGroup userRadioGroup;
    private RadioButton firstUserRadio;
    private RadioButton secondUserRadio;
    private RadioButton thirdUserRadio;
    private RadioButton fourthUserRadio;

    /**
     * Null until a row of the scan list is tapped; connectDevice, fetchDeviceType, saveUserIndex
     * and the user pages all read it.
     */
    private BleDeviceInfo selectedDevice;
    private DeviceListAdapter deviceAdapter;
    /**
     * Holds BleDeviceInfo entries from the current scan and is the same list the adapter displays,
     * so list positions map directly to indexes here; startScan replaces it each time.
     */
    private ArrayList scannedDevices;
    /**
     * Addresses in this list are excluded from scan results.
     */
    private ArrayList pairedDevices;
    /**
     * Set only by setResultOk; exitPage needs both this and fromDataSyncPage before it reports a
     * result.
     */
    private boolean hasResult;
    /**
     * Read from the "actionType" extra and only forwarded to fetchUserCount.
     */
    private int actionType;
    /**
     * The step currently in progress; callbacks hand it back to advancePairing so the step after
     * it runs.
     */
    private DataSender.PairingStep pairingStep;
    private boolean fromDataSyncPage; // from data sync page
    private final Handler scanTimeoutHandler = new Handler();
    /**
     * Static, so it belongs to the class rather than to one activity instance; exitPage calls it
     * with true when a result is reported.
     */
    public static MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_fora);
        pairedDevices = new ArrayList();
        loadPairedDevices();
        scannedDevices = new ArrayList();
        hasResult = false;
        deviceController = new DataSender(this);
        // The launching intent must carry extras: getExtras() returns null otherwise and this line
        // would throw.
        actionType = getIntent().getExtras().getInt("actionType");
        fromDataSyncPage = getIntent().getExtras().getBoolean("fromDataSyncPage", false);
        // Views must be bound before startPairing, because the later steps switch pages and write
        // to these views.
        bindViews();
        // Starts the chain: START_PAIRING maps to CHECK_PERMISSIONS, which runs the permission
        // check.
        startPairing();
    }

    /**
     * Moves the pairing process on to the step after the given one
     */
    private void advancePairing(DataSender.PairingStep step) {
        // This is a fixed linear chain. WAIT has no case, so passing it, or any step not listed,
        // changes nothing and the chain stops there. For example, when onDeviceConnected fires
        // while pairingStep is CONNECT, the next step is GET_DEVICE_TYPE, which runs
        // fetchDeviceType.
        switch (step) {
            case START_PAIRING :
                setPairingStep(DataSender.PairingStep.CHECK_PERMISSIONS);
                break;
            case CHECK_PERMISSIONS:
                setPairingStep(DataSender.PairingStep.SCAN_NEW_DEVIE);
                break;
            case SCAN_NEW_DEVIE:
                setPairingStep(DataSender.PairingStep.CONNECT);
                break;
            case CONNECT:
                setPairingStep(DataSender.PairingStep.GET_DEVICE_TYPE);
                break;
            case GET_DEVICE_TYPE:
                setPairingStep(DataSender.PairingStep.SET_TIME);
                break;
            case SET_TIME:
                setPairingStep(DataSender.PairingStep.GET_USER_COUNT);
                break;
            case GET_USER_COUNT:
                setPairingStep(DataSender.PairingStep.DISCONNECT);
                break;
            case DISCONNECT:
                setPairingStep(DataSender.PairingStep.WAIT);
                break;
        }
    }

    /**
     * Returns a one-element list holding the chosen device, or an empty list when none is chosen;
     * the result is passed to fetchUserCount.
     */
    private ArrayList getSelectedDeviceList() {
        ArrayList list = new ArrayList();
        if (selectedDevice != null) {
            list.add(selectedDevice);
        }
        return list;
    }

    private void fetchDeviceType() {
        // If there is no selection or no connected device, the idle page is shown and the chain
        // stops, because advancePairing is not called.
        if (!checkDeviceReady()) {
            showIdlePage();
            return;
        }
        deviceController.requestDeviceType(new DataSender.DeviceTypeCallback() {
            @Override
            public void onDeviceTypeLoaded(final String deviceTypeId) {
                // The reply is handled through runOnUiThread because it updates views. It stores
                // the type id on the device, shows the type name, and advances from
                // GET_DEVICE_TYPE to SET_TIME.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        selectedDevice.setDeviceTypeId(deviceTypeId);
                        deviceTypeText.setText(DataSender.getDeviceTypeName(ForaSettingsActivity.this, deviceTypeId));
                        advancePairing(pairingStep);
                    }
                });
            }
        });

    }

    /**
     * Two separate preconditions, each with its own toast: a device must be selected, and the
     * controller must report a paired device.
     */
    private boolean checkDeviceReady() {
        if (selectedDevice == null) {
            Toast.makeText(this, "No paired device!", Toast.LENGTH_SHORT).show();
            return false;
        } else if (deviceController.getPairedDevice() == null) {
            Toast.makeText(this, this.getString(R.string.connect_device_first), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void saveUserIndex() {
        // indexOfChild gives the checked button's 0-based position in the group, and adding 1
        // stores a 1-based user index. For example, the third button gives 2 + 1 = 3. The confirm
        // button only calls this after making sure a button is checked. The updated device is then
        // saved through BleConnectionManager.
        selectedDevice.setUserIndex(userRadioGroup.indexOfChild(userRadioGroup.findViewById(userRadioGroup.getCheckedRadioButtonId())) + 1);
        new BleConnectionManager().saveDevice(this, selectedDevice);
    }

    private void syncTime() {
        // Sends the current clock time. A successful reply advances from SET_TIME to
        // GET_USER_COUNT on the UI thread.
        deviceController.syncTime(new Date(), new DataSender.TimeCallback() {
            @Override
            public void onTimeSynced(Date date) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        advancePairing(pairingStep);
                    }
                });
            }

            @Override
            public void onSyncError(int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DataSender.showDisconnectedDialog(ForaSettingsActivity.this, new DialogCallback() {
                            @Override
                            public void finish(View view) {
                                exitPage();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Shows the user selection page
     *
     * @param clearSelection true clears the checked user, false checks the device's current user index
     */
    private void showUserSelection(boolean clearSelection) {
        // Page 3 is the user selection page.
        viewFlipper.setDisplayedChild(3);
        if (clearSelection) {
            userRadioGroup.clearCheck();
        } else {
            // The reverse of saveUserIndex: a stored 1-based index n checks child n-1. The stored
            // index must therefore be between 1 and the number of radio children.
            userRadioGroup.check(userRadioGroup.getChildAt(selectedDevice.getUserIndex() - 1).getId());
        }
        //Show all RadioButton by default
        firstUserRadio.setVisibility(View.VISIBLE);
        secondUserRadio.setVisibility(View.VISIBLE);
        thirdUserRadio.setVisibility(View.VISIBLE);
        fourthUserRadio.setVisibility(View.VISIBLE);
        //Depends on the user count to show the RadioButton
        if ( selectedDevice.getUserCount() < 4) {
            fourthUserRadio.setVisibility(View.GONE);
        }
        if (selectedDevice.getUserCount() < 3) {
            thirdUserRadio.setVisibility(View.GONE);
        }
        if (selectedDevice.getUserCount() < 2) {
            secondUserRadio.setVisibility(View.GONE);
        }
    }

    private void showDisconnectDialog() {
        // Retry restarts the scan from scratch with a new list; cancel leaves the page.
        AppUtils.showTwoButtonDialog(this, getString(R.string.title_message), getString(R.string.check_device_enable),
                getString(R.string.retry), getString(R.string.cancel), new DialogCallback() {
                    @Override
                    public void finish(View view) {
                        startScan();
                    }
                }, new DialogCallback() {
                    @Override
                    public void finish(View view) {
                        exitPage();
                    }
                });
    }

    private void startPairing() {
        advancePairing(DataSender.PairingStep.START_PAIRING);
    }

    private void startScan() {
        // Page 1 is the scan list. A new list and a new adapter are made on each call, so results
        // from an earlier scan are dropped.
        viewFlipper.setDisplayedChild(1);
        scanProgress.setVisibility(View.VISIBLE);
        statusText.setText(getString(R.string.click_in_30s));
        scannedDevices = new ArrayList();
        deviceAdapter = new DeviceListAdapter(this, scannedDevices, 1);
        deviceList.setAdapter(deviceAdapter);
        deviceController.startScan(new BleScanCallback() {
            @Override
            public void onDeviceScanned(final BluetoothDevice device, final int rssi) {
                AppUtils.log("ForaSettingsActivity", "onScanned: " + device.getName() + ", " + device.getAddress() + ", " + rssi);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only devices whose advertised name starts with one of these two prefixes
                        // are listed; devices with no name are ignored.
                        if (device.getName() == null
                                || !(device.getName().startsWith("FORA ") || device.getName().startsWith("DIAMOND CUFF BP"))) {
                            return;
                        }
                        // Skip devices that are already paired
                        for (Object paired : pairedDevices) {
                            if (((BleDeviceInfo) paired).getDeviceAddress().equals(device.getAddress())) {
                                return;
                            }
                        }
                        // insertIndex ends as the last position, before any entry with a matching
                        // address, whose stored RSSI is not stronger than the new reading. For
                        // example, with stored values -40, -60, -80 and a new reading of -50, the
                        // check passes at indexes 1 and 2, so the new device is inserted at index
                        // 2, before -80. If no entry passes, the device is appended.
                        int foundIndex = -1;
                        int insertIndex = -1;
                        for (int index = 0; index < scannedDevices.size(); index++) {
                            BleDeviceInfo scanned = (BleDeviceInfo) scannedDevices.get(index);
                            if (scanned.getDeviceRssi() <= rssi) {
                                insertIndex = index;
                            }
                            if (scanned.getDeviceAddress().equals(device.getAddress())) {
                                foundIndex = index;
                                break;
                            }
                        }
                        if (foundIndex == -1) {
                            BleDeviceInfo info = new BleDeviceInfo();
                            info.setDeviceName(device.getName());
                            info.setDeviceAddress(device.getAddress());
                            info.setDeviceRssi(rssi);
                            if (insertIndex != -1) {
                                scannedDevices.add(insertIndex, info);
                            } else {
                                scannedDevices.add(info);
                            }
                        } else {
                            ((BleDeviceInfo) scannedDevices.get(foundIndex)).setDeviceRssi(rssi);
                        }
                        // The adapter wraps this same list, so notifying it redraws the new
                        // entries.
                        deviceAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onDeviceLost(final BluetoothDevice device) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A lost device is removed by matching its address; if the address is not
                        // in the list, nothing changes.
                        int foundIndex = -1;
                        for (int index = 0; index < scannedDevices.size(); index++) {
                            if (((BleDeviceInfo) scannedDevices.get(index)).getDeviceAddress().equals(device.getAddress())) {
                                foundIndex = index;
                                break;
                            }
                        }
                        if (foundIndex != -1 && foundIndex < scannedDevices.size()) {
                            scannedDevices.remove(foundIndex);
                            deviceAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        // Stop scanning after 30 seconds if the scan page is still shown
        scanTimeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (viewFlipper != null && viewFlipper.getDisplayedChild() == 1) {
                    stopScan();
                    showDisconnectDialog();
                }
            }
        }, 30000L);
    }

    private void stopScan() {
        // Stops the scan and updates the status text but keeps the current page; callers switch
        // pages themselves.
        deviceController.stopScan();
        scanProgress.setVisibility(View.INVISIBLE);
        statusText.setText(getString(R.string.bluetooth_scan_completed));
    }

    private void loadPairedDevices() {
        pairedDevices = new BleConnectionManager().getPairedDevices(this);
    }

    private void setPairingStep(DataSender.PairingStep step) {
        // The step is stored before its action starts, so callbacks fired by that action read the
        // new step. START_PAIRING and WAIT have no action here and are only recorded.
        pairingStep = step;
        switch (step) {
            case CHECK_PERMISSIONS:
                checkPermissions();
                break;
            case SCAN_NEW_DEVIE:
                startScan();
                break;
            case CONNECT:
                connectDevice();
                break;
            case GET_DEVICE_TYPE:
                fetchDeviceType();
                break;
            case SET_TIME:
                syncTime();
                break;
            case GET_USER_COUNT:
                deviceController.fetchUserCount(actionType, getSelectedDeviceList());
                break;
            case DISCONNECT:
                disconnectDevice();
                break;
        }
    }

    /**
     * 显示待机界面
     */
    private void showIdlePage() {
        // Page 0 is the idle page; the guard skips the switch when the flipper has not been bound.
        if (viewFlipper != null) {
            viewFlipper.setDisplayedChild(0);
        }
    }

    private void checkPermissions() {
        // When the check fails, the step stays at CHECK_PERMISSIONS and nothing here advances it.
        if (PermissionManager.getInstance().checkPermissions(this, true)) {
            advancePairing(pairingStep);
        }
    }

    private void connectDevice() {
        // Page 2 shows the selected device with placeholder type and status text and a spinner.
        // The reset button stays disabled while connecting.
        viewFlipper.setDisplayedChild(2);
        deviceNameText.setText(selectedDevice.getDeviceName());
        deviceTypeText.setText(this.getString(R.string.device_type_default));
        connectionText.setText(this.getString(R.string.connecting));
        deviceImage.setVisibility(View.GONE);
        connectProgress.setVisibility(View.VISIBLE);
        resetButton.setEnabled(false);
        deviceController.connect(selectedDevice.getDeviceAddress(), new BleConnectionCallback() {
            @Override
            public void onDeviceConnecting() {

            }

            @Override
            public void onDeviceConnected() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connectionText.setText(getString(R.string.connected));
                        // Advances from CONNECT to GET_DEVICE_TYPE.
                        advancePairing(pairingStep);
                    }
                });

            }

            @Override
            public void onServiceDiscovered() {

            }

            @Override
            public void onDeviceReConnected() {

            }

            @Override
            public void onDeviceDisconnected() {
                // A lost link is reported only during the steps that need a live connection. After
                // DISCONNECT or WAIT, the expected disconnect shows no dialog.
                if (pairingStep == DataSender.PairingStep.CONNECT ||
                        pairingStep == DataSender.PairingStep.GET_DEVICE_TYPE ||
                        pairingStep == DataSender.PairingStep.GET_USER_COUNT ||
                        pairingStep == DataSender.PairingStep.SET_TIME) {
                    DataSender.showDisconnectedDialog(ForaSettingsActivity.this, new DialogCallback() {
                        @Override
                        public void finish(View view) {
                            exitPage();
                        }
                    });
                }
            }

            @Override
            public void onDeviceConnectionError(final int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only error code 102 shows the disconnected dialog; other codes are
                        // ignored here.
                        if (errorCode == 102) {
                            DataSender.showDisconnectedDialog(ForaSettingsActivity.this, new DialogCallback() {
                                @Override
                                public void finish(View view) {
                                    exitPage();
                                }
                            });
                        }
                    }
                });
            }
        });
    }


    private void showUnpairDialog() {
        // On confirm, the device is unpaired through BleConnectionManager, the saved list is
        // reloaded, and the idle page is shown.
        AppUtils.showConfirmDialog(this, this.getString(R.string.confirm_disconnect), this.getString(R.string.disconnect_tips), new DialogCallback() {
            @Override
            public void finish(View view) {
                (new BleConnectionManager()).unpair(ForaSettingsActivity.this, selectedDevice);
                loadPairedDevices();
                showIdlePage();
            }
        }, null);
    }

    private void disconnectDevice() {
        // Disconnecting does not wait for a callback: the step moves straight on to WAIT. Because
        // of that, onDeviceDisconnected no longer matches a connected step.
        deviceController.disconnect();
        advancePairing(pairingStep);
    }

    private void bindViews() {
        viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        recyclerView = (FreshSelfRecyclerView) findViewById(R.id.recycler_view);
        deviceList = (ListView) findViewById(R.id.device_list);
        resetButton = (Button) findViewById(R.id.btn_reset);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        unpairButton = (Button) findViewById(R.id.btn_unpair);
        statusText = (TextView) findViewById(R.id.tv_status);
        deviceNameText = (TextView) findViewById(R.id.tv_device_name);
        deviceTypeText = (TextView) findViewById(R.id.tv_device_type);
        connectionText = (TextView) findViewById(R.id.tv_connection_status);
        hintText = (TextView) findViewById(R.id.tv_hint);
        userCountText = (TextView) findViewById(R.id.tv_user_index);
        footerText = (TextView) findViewById(R.id.tv_footer);
        userLayout = (LinearLayout) findViewById(R.id.user_layout);
        deviceImage = (ImageView) findViewById(R.id.iv_device_type);
        scanProgress = (ProgressBar) findViewById(R.id.progressbar_scan);
        scanProgress.setVisibility(View.VISIBLE);
        // Tints the indeterminate scan spinner with the accent color.
        scanProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.joii_accent), PorterDuff.Mode.SRC_ATOP);
        connectProgress = (ProgressBar) findViewById(R.id.progressbar_connect);
        userRadioGroup = (RadioGroup) findViewById(R.id.radio_group_users);
        firstUserRadio = findViewById(R.id.radioButton1);
        secondUserRadio = findViewById(R.id.radioButton2);
        thirdUserRadio = findViewById(R.id.radioButton3);
        fourthUserRadio = findViewById(R.id.radioButton4);
        // The reset button starts hidden; connectDevice also disables it.
        resetButton.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.ble_fresh_self_connection_title);
        ImageView btnBack = (ImageView) findViewById(R.id.title_header).findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The scan is stopped first so the list stops changing. The tapped position
                // indexes scannedDevices directly, and the step advances from SCAN_NEW_DEVIE to
                // CONNECT.
                stopScan();
                selectedDevice = (BleDeviceInfo) scannedDevices.get(position);
                advancePairing(pairingStep);
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUserSelection(true);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RadioGroup reports -1 when no button is checked. Saving requires a selection;
                // after saving, the paired list is reloaded and the idle page is shown.
                if (userRadioGroup.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(ForaSettingsActivity.this, ForaSettingsActivity.this.getString(R.string.user_index_must_be), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    saveUserIndex();
                    loadPairedDevices();
                    showIdlePage();
                }
            }
        });
        unpairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnpairDialog();
            }
        });
        userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the selection page with the device's current user index already checked.
                showUserSelection(false);
            }
        });
    }

    public void exitPage() {
        // A link left open by a connected step is dropped first. Then the superclass back
        // handling runs directly, so the page-by-page rules in this class's onBackPressed are
        // bypassed. The result is reported afterwards only when both flags hold.
        if (pairingStep == DataSender.PairingStep.CONNECT ||
                pairingStep == DataSender.PairingStep.GET_DEVICE_TYPE ||
                pairingStep == DataSender.PairingStep.GET_USER_COUNT ||
                pairingStep == DataSender.PairingStep.SET_TIME) {
            setPairingStep(DataSender.PairingStep.DISCONNECT);
        }
        super.onBackPressed();
        if (fromDataSyncPage && hasResult) {
            resultLiveData.setValue(true);
        }
    }

    public void setResultOk() {
        // Sets RESULT_OK for the caller and marks hasResult, which exitPage checks.
        setResult(RESULT_OK);
        hasResult = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.log("ForaSettingsActivity", "onActivityResult: " + requestCode + ", " + resultCode);
        if (requestCode == 2) {
            if (resultCode != RESULT_OK) {
                advancePairing(DataSender.PairingStep.WAIT);
            }
        }
    }

    @Override
    protected void onDestroy() {
        scanTimeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (viewFlipper != null) {
            // Back behaves differently on each page. On the scan page it stops the scan and exits.
            // Page 4 returns to idle. The idle page and unknown pages leave the activity. Back is
            // ignored on the connection and user selection pages.
            switch (viewFlipper.getDisplayedChild()) {
                case 1:
                    stopScan();
                    exitPage();
                    break;
                case 4:
                    viewFlipper.setDisplayedChild(0);
                    break;
                case 0:
                    super.onBackPressed();
                    break;
                case 2:
                case 3:
                    break;
                default:
                    super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
