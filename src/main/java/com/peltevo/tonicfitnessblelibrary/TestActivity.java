/*
 * A test screen that drives TonicFitnessManager through a Bluetooth device session: scan, pick a
 * device, connect, read values, disconnect. A scan fills scanDeviceList with devices that are
 * already connected and then with newly found ones, kept unique by address and sorted strongest
 * signal first. A click on a list item stores the address that the connect button later passes to
 * the manager. The single read buttons and the start/stop sequence buttons all share two listener
 * objects, whose callbacks post the results through setTextInUi, so the replies can arrive on any
 * thread.
 */
package com.peltevo.tonicfitnessblelibrary;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltevo.tonicfitnessblelibrary.bleclass.CommonMethod;
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceConnectionStateListener;
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceScanListener;
import com.peltevo.tonicfitnessblelibrary.listener.CyclingInfoListener;
import com.peltevo.tonicfitnessblelibrary.listener.DeviceInfoListener;
import com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo;
import com.peltevo.tonicfitnessblelibrary.pojo.TonicFitnessErrorCode;
import com.peltevo.tonicfitnessblelibrary.sdk.TonicFitnessManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every button handler either forwards to the manager or changes the scan list; the activity keeps
 * no connection state of its own beyond the selected address.
 */
public class TestActivity extends Activity {
    private static final String TAG = "TestActivity";

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private Button startScanBtn, stopScanBtn, startAllBtn, stopAllBtn, zeroBtn, connectSpecificBtn, disconnectBtn,
            getFirmwareVersionBtn, getSerialNumberBtn, getCadenceBtn, getPowerBtn, getResistanceBtn, getDistanceBtn,
            getSpeedBtn, getAvgPowerBtn, getMaxPowerBtn, getTotalWorkBtn, getCaloriesBtn;
    private TextView connectStateText, selectDeviceNameText, selectDeviceAddressText, selectDeviceRssiText,
            showCadenceText, showPowerText, showResistanceText, showDistanceText, showSpeedText,
            showAvgPowerText, showMaxPowerText, showTotalWorkText, showCaloriesText;

    private ListView scanDeviceListView;
    private ScanListAdapter scanDeviceListAdapter;



    // General
    private String selectDeviceAddressString = null;
    /**
     * Cleared while a scan callback changes the list and set again once the adapter has been told,
     * so the item click handler knows when a position may not match what is shown.
     */
    private boolean canSelectScanItem = true;
    private int firmwareNum = 0;
    private String fimewareFileName = "YABAND_1_00_10I_OTA_20160526";
    private File firmwareFile;
    /**
     * Written only by testSpeed to time its two measurements.
     */
    private long startTime, endTime;
    // End of General

    // Manager
    private TonicFitnessManager tonicFitnessManager;
    // End of Manager

    // Ble device info
    private ArrayList<BleDeviceInfo> scanDeviceList = new ArrayList<>();
    private boolean findDeviceToConnect = false;
    // End of Ble device info

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, because every findViewById call there looks up
        // views in it.
        setContentView(R.layout.activity_test);
        findViews();
        // Assigned after findViews, but the handlers that findViews installs only reach the
        // manager on a click, which cannot happen before onCreate returns.
        tonicFitnessManager = TonicFitnessManager.getInstance(this);

        // Hide soft keyboard when start
        View v = this.getCurrentFocus();
        // getCurrentFocus can return null this early when no view has taken focus yet, so the
        // keyboard is hidden only when a focused view exists.
        if (v != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // Gives focus to a button rather than an input field, so the keyboard does not come back.
        startScanBtn.requestFocus();
    }

    @Override
    protected void onDestroy() {
        stopGetAll();
        super.onDestroy();
    }

    private void findViews() {
        startScanBtn = (Button) findViewById(R.id.button_startScan);
        stopScanBtn = (Button) findViewById(R.id.button_stopScan);
        connectSpecificBtn = (Button) findViewById(R.id.button_connect_device);
        disconnectBtn = (Button) findViewById(R.id.button_disconnect_device);
        getFirmwareVersionBtn = (Button) findViewById(R.id.button_get_firmware_version);
        getSerialNumberBtn = (Button) findViewById(R.id.button_get_serial_number);
        getCadenceBtn = (Button) findViewById(R.id.button_receiveCadence);
        getPowerBtn = (Button) findViewById(R.id.button_receivePower);
        getResistanceBtn = (Button) findViewById(R.id.button_receiveResistance);
        getDistanceBtn = (Button) findViewById(R.id.button_receiveDistance);
        getSpeedBtn = (Button) findViewById(R.id.button_receiveSpeed);
        getAvgPowerBtn = (Button) findViewById(R.id.button_receiveAvgPower);
        getMaxPowerBtn = (Button) findViewById(R.id.button_receiveMaxPower);
        getTotalWorkBtn = (Button) findViewById(R.id.button_receiveTotalWork);
        getCaloriesBtn = (Button) findViewById(R.id.button_receiveCalories);
        startAllBtn = (Button) findViewById(R.id.button_startReceiveAll);
        stopAllBtn = (Button) findViewById(R.id.button_stopReceiveAll);
        zeroBtn = (Button) findViewById(R.id.button_zero);
        scanDeviceListView = (ListView) findViewById(R.id.listView_scanDeviceList);
        connectStateText = (TextView) findViewById(R.id.textView_connect_state);
        selectDeviceNameText = (TextView) findViewById(R.id.textView_selectDeviceName);
        selectDeviceAddressText = (TextView) findViewById(R.id.textView_selectDeviceAddress);
        selectDeviceRssiText = (TextView) findViewById(R.id.textView_selectDeviceRssi);
        showCadenceText = (TextView) findViewById(R.id.textView_cadence);
        showPowerText = (TextView) findViewById(R.id.textView_power);
        showResistanceText = (TextView) findViewById(R.id.textView_resistance);
        showDistanceText = (TextView) findViewById(R.id.textView_distance);
        showSpeedText = (TextView) findViewById(R.id.textView_speed);
        showAvgPowerText = (TextView) findViewById(R.id.textView_avgPower);
        showMaxPowerText = (TextView) findViewById(R.id.textView_maxPower);
        showTotalWorkText = (TextView) findViewById(R.id.textView_totalWork);
        showCaloriesText = (TextView) findViewById(R.id.textView_calories);

        // The adapter gets the list instance that exists at this moment; later changes reach it
        // through updateData in the scan callback.
        scanDeviceListAdapter = new ScanListAdapter(this, scanDeviceList);
        scanDeviceListView.setAdapter(scanDeviceListAdapter);
        scanDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
                // Uses position as an index into scanDeviceList, so it relies on that list having
                // the same order as the rows on screen; while the flag is false a toast is shown
                // and the selection is left as it was.
                if (canSelectScanItem) {
                    // The stored address is what connectSpecificBtn sends; the name, address and
                    // RSSI labels only show it to the user.
                    BleDeviceInfo bleDeviceInfo = scanDeviceList.get(position);
                    selectDeviceAddressString = bleDeviceInfo.getDeviceAddress();
                    selectDeviceNameText.setText(bleDeviceInfo.getDeviceName());
                    selectDeviceAddressText.setText(bleDeviceInfo.getDeviceAddress());
                    selectDeviceRssiText.setText(String.valueOf(bleDeviceInfo.getDeviceRssi()));
                } else {
                    Toast.makeText(TestActivity.this, "Scan list updating, please wait.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Button
        startScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Begins a new, empty list before anything is added, so devices from earlier scans
                // are dropped. Already connected devices are added first and the scan adds to them
                // afterwards.
                scanDeviceList = new ArrayList<>();
                getConnectedDevice();
                scanDeviceListAdapter.updateData(scanDeviceList);
                scanDeviceListAdapter.notifyDataSetChanged();
                startScanDevice();
            }
        });

        stopScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopScanDevice();
            }
        });

        connectSpecificBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectDeviceAddressString stays null until a list item has been clicked, so
                // connecting without a selection only shows a toast.
                if (selectDeviceAddressString == null) {
                    Toast.makeText(TestActivity.this, "Please select a device from list.", Toast.LENGTH_SHORT).show();
                    return;
                }
                connectDevice(selectDeviceAddressString);
            }
        });

        disconnectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No address is passed; the manager decides which device to drop. The change is
                // reported through the listener given to connectDevice.
                tonicFitnessManager.disconnectDevice();

            }
        });

        // Firmware version and serial number reply through deviceInfoListener and are shown in the
        // connection state label, where they replace the status text shown before.
        getFirmwareVersionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFirmwareVersion();
            }
        });

        getSerialNumberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSerialNumber();
            }
        });

        // Each single read button sends one read request; the value comes back through
        // cyclingInfoListener, which writes it to the label for that value.
        getCadenceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCadence();
            }
        });

        getPowerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPower();
            }
        });

        getResistanceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getResistance();
            }
        });

        getDistanceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDistance();
            }
        });

        getSpeedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSpeed();
            }
        });

        getAvgPowerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAvgPower();
            }
        });

        getMaxPowerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMaxPower();
            }
        });

        getTotalWorkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTotalWork();
            }
        });

        getCaloriesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCalories();
            }
        });

        // Starts the manager's ongoing read sequence. Its results use the same cyclingInfoListener
        // callbacks as the single reads, so they update the same labels.
        startAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startGetAll();
            }
        });

        // Ends the sequence begun by startAllBtn; the single read buttons keep working either way.
        stopAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopGetAll();
            }
        });

        zeroBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // Cycling Info
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    private CyclingInfoListener cyclingInfoListener = new CyclingInfoListener() {
        // Each callback logs its value and posts it to one label. The object is built by a field
        // initializer, so it already exists when onCreate runs, and every read request reuses this
        // same instance.
        @Override
        public void receiveAvgPower(float averagePower) {
            CommonMethod.logMsg(TAG, "receiveAvgPower: " + averagePower);
            setTextInUi(showAvgPowerText, "avgPower: " + averagePower);
        }

        @Override
        public void receiveCadenceInRPM(int cadenceInRPM) {
            CommonMethod.logMsg(TAG, "receiveCadenceInRPM: " + cadenceInRPM);
            setTextInUi(showCadenceText, "cadence: " + cadenceInRPM);
        }

        @Override
        public void receiveCalories(int calories) {
            CommonMethod.logMsg(TAG, "receiveCalories: " + calories);
            setTextInUi(showCaloriesText, "calories: " + calories);
        }

        @Override
        public void receiveDistanceInKm(float distanceInKm) {
            CommonMethod.logMsg(TAG, "receiveDistanceInKm: " + distanceInKm);
            setTextInUi(showDistanceText, "distance: " + distanceInKm);
        }

        // Errors from any cycling read go to the connection state label and replace whatever
        // status text was there.
        @Override
        public void receiveError(TonicFitnessErrorCode errorCode) {
            CommonMethod.logMsg(TAG, "onResponseError: " + errorCode);
            setTextInUi(connectStateText, "receiveError: " + errorCode);
        }

        @Override
        public void receiveMaxPower(float maxPower) {
            CommonMethod.logMsg(TAG, "receiveMaxPower: " + maxPower);
            setTextInUi(showMaxPowerText, "maxPower: " + maxPower);
        }

        @Override
        public void receivePower(float power) {
            CommonMethod.logMsg(TAG, "receivePower: " + power);
            setTextInUi(showPowerText, "power: " + power);
        }

        @Override
        public void receiveResistance(int resistance) {
            CommonMethod.logMsg(TAG, "receiveResistance: " + resistance);
            setTextInUi(showResistanceText, "resistance: " + resistance);
        }

        @Override
        public void receiveSpeedInKmPH(float speedInKmPH) {
            CommonMethod.logMsg(TAG, "receiveSpeedInKmPH: " + speedInKmPH);
            setTextInUi(showSpeedText, "speed: " + speedInKmPH);
        }

        @Override
        public void receiveTotalWork(float totalWork) {
            CommonMethod.logMsg(TAG, "receiveTotalWork: " + totalWork);
            setTextInUi(showTotalWorkText, "totalWork: " + totalWork);
        }

        // This reply comes from the zero write request in zeroDevice. The float it carries is
        // shown in the state label with a "writeZero" prefix.
        @Override
        public void receiveWriteZeroReturnFirmwareVersion(float writeZeroReturnFirmwareVersion) {
            CommonMethod.logMsg(TAG, "receiveWriteZeroReturnFirmwareVersion: " + writeZeroReturnFirmwareVersion);
            setTextInUi(connectStateText, "writeZero: " + writeZeroReturnFirmwareVersion);
        }

    };
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *

    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // Device Info
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    private DeviceInfoListener deviceInfoListener = new DeviceInfoListener() {
        // Shared by the firmware version and serial number reads, so the error text cannot show
        // which of the two requests failed.
        @Override
        public void receiveError(TonicFitnessErrorCode errorCode) {
            CommonMethod.logMsg(TAG, "onResponseError: " + errorCode);
            setTextInUi(connectStateText, "onGetFirmwareVersion: " + errorCode);
        }

        // The version arrives as a float and is shown as Java prints that float.
        @Override
        public void receiveFirmwareVersion(float firmwareVersion) {
            CommonMethod.logMsg(TAG, "onGetFirmwareVersionSuccess");
            setTextInUi(connectStateText, "Firmware version: " + firmwareVersion);
        }

        @Override
        public void receiveSerialNumber(String serialNumber) {
            CommonMethod.logMsg(TAG, "onGetSerialNumberSuccess: " + serialNumber);
            setTextInUi(connectStateText, "Serial number: " + serialNumber);
        }
    };
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *

    // Ble functions
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    private void startScanDevice() {
        // The 10000 argument is passed to the manager unchanged. Found devices, scan errors and
        // the end of the scan all come back through the anonymous listener below.
        tonicFitnessManager.startScanDevice(10000, new BleDeviceScanListener() {
            @Override
            public void onDeviceScanError(TonicFitnessErrorCode errorCode) {
                CommonMethod.logMsg(TAG, "onDeviceScanError: " + errorCode);
                setTextInUi(connectStateText, "onDeviceScanError: " + errorCode);
            }

            @Override
            public void onScanDeviceFound(BleDeviceInfo bleDeviceInfo) {
                // Blocks item clicks while the list is being changed. The flag is set again at the
                // end of this method, after the adapter has been told.
                canSelectScanItem = false;
                CommonMethod.logMsg(TAG, "onScanDeviceFound");
                setTextInUi(connectStateText, "onScanDeviceFound");

                // Add device to list, check if repeated
                boolean isRepeated = false;
                // Devices are matched by address only, so a device found again keeps its first
                // entry and first RSSI. A device that getConnectedDevice already added with RSSI
                // 100 is not replaced by its scanned entry.
                for (int i = 0; i < scanDeviceList.size(); i++) {
                    if (scanDeviceList.get(i).getDeviceAddress().equals(bleDeviceInfo.getDeviceAddress())) {
                        isRepeated = true;
                        break;
                    }
                }
                // The list is sorted again only when an entry was added, since an ignored repeat
                // leaves the order as it was.
                if (!isRepeated) {
                    scanDeviceList.add(bleDeviceInfo);
                    // Sort by rssi, strongest first
                    Collections.sort(scanDeviceList, new Comparator<BleDeviceInfo>() {
                        @Override
                        public int compare(BleDeviceInfo o1, BleDeviceInfo o2) {
                            // Returns 1 when o2 has the higher RSSI, which puts o1 after it, so
                            // the order is descending. For example, RSSI -70 against -40 gives 1,
                            // so -40 comes first. Connected devices added with 100 stay ahead of
                            // any scanned device with a lower value.
                            return o2.getDeviceRssi() > o1.getDeviceRssi() ?
                                    1 : (o2.getDeviceRssi() == o1.getDeviceRssi() ? 0 : -1);
                        }
                    });
                }
                // Gives the adapter the current list instance, which the start button may have
                // replaced, before the redraw request on the next line.
                scanDeviceListAdapter.updateData(scanDeviceList);
                ((ScanListAdapter)scanDeviceListView.getAdapter()).notifyDataSetChanged();
                canSelectScanItem = true;
            }

            // Only updates the status text; the list and the selection are kept, so a device can
            // still be picked after the scan ends.
            @Override
            public void onScanStop() {
                CommonMethod.logMsg(TAG, "onScanStop");
                setTextInUi(connectStateText, "onScanStop");
            }
        });
    }

    /**
     * Asks the manager to stop scanning. The listener's onScanStop then reports the end of the
     * scan.
     */
    private void stopScanDevice() {
        tonicFitnessManager.stopScanDevice();
    }

    /**
     * The address comes from a scan list entry. All connection state changes for this attempt,
     * including later disconnects and reconnects, are reported through the listener created here.
     */
    private void connectDevice(String deviceMacAddress) {
        CommonMethod.logMsg(TAG, "connectDevice(): " + deviceMacAddress);

        tonicFitnessManager.connectDevice(deviceMacAddress, new BleDeviceConnectionStateListener() {
            @Override
            public void onDeviceConnected() {
                CommonMethod.logMsg(TAG, "onDeviceConnected");
                setTextInUi(connectStateText, "onDeviceConnected");
            }

            @Override
            public void onDeviceConnecting() {
                CommonMethod.logMsg(TAG, "onDeviceConnecting");
                setTextInUi(connectStateText, "onDeviceConnecting");
            }

            @Override
            public void onDeviceConnectionError(TonicFitnessErrorCode errorCode) {
                CommonMethod.logMsg(TAG, "onDeviceConnectionError: " + errorCode);
                setTextInUi(connectStateText, "onDeviceConnectionError: " + errorCode);
            }

            @Override
            public void onDeviceDisconnected() {
                CommonMethod.logMsg(TAG, "onDeviceDisconnected");
                setTextInUi(connectStateText, "onDeviceDisconnected");
            }

            // Reported separately from onDeviceConnected, so the label can show whether the link
            // came back after it was lost.
            @Override
            public void onDeviceReConnected() {
                CommonMethod.logMsg(TAG, "onDeviceReConnected");
                setTextInUi(connectStateText, "onDeviceReConnected");
            }
        });
    }
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *


    // Functions
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    private void getConnectedDevice() {
        // Wraps each device the manager reports as connected in a BleDeviceInfo with a fixed RSSI
        // of 100. That places these entries above scanned devices with lower RSSI once a scan
        // result makes the list sort again.
        List<BluetoothDevice> connectedDeviceList = tonicFitnessManager.getConnectedDevices();
        for (int i = 0; i < connectedDeviceList.size(); i++) {
            // getName on a BluetoothDevice can return null, so such an entry may have no name to
            // show.
            BleDeviceInfo bleDeviceInfo = new BleDeviceInfo(connectedDeviceList.get(i).getName(), connectedDeviceList.get(i).getAddress(), 100);
            scanDeviceList.add(bleDeviceInfo);
        }
    }

    /**
     * The single read helpers each make one manager call, and all pass the same listener object.
     */
    private void getAvgPower() {
        tonicFitnessManager.readAvgPower(cyclingInfoListener);
    }

    private void getCadence() {
        tonicFitnessManager.readCadenceInRPM(cyclingInfoListener);
    }

    private void getCalories() {
        tonicFitnessManager.readCalories(cyclingInfoListener);
    }

    private void getDistance() {
        tonicFitnessManager.readDistanceInKm(cyclingInfoListener);
    }

    private void getFirmwareVersion() {
        tonicFitnessManager.readFirmwareVersion(deviceInfoListener);
    }

    private void getMaxPower() {
        tonicFitnessManager.readMaxPower(cyclingInfoListener);
    }

    private void getPower() {
        tonicFitnessManager.readPower(cyclingInfoListener);
    }

    private void getResistance() {
        tonicFitnessManager.readResistance(cyclingInfoListener);
    }

    private void getSerialNumber() {
        tonicFitnessManager.readSerialNumber(deviceInfoListener);
    }

    private void getSpeed() {
        tonicFitnessManager.readSpeedInKmPH(cyclingInfoListener);
    }

    private void getTotalWork() {
        tonicFitnessManager.readTotalWork(cyclingInfoListener);
    }

    /**
     * Passes cyclingInfoListener, so the sequence's values reach the same labels as the single
     * reads.
     */
    private void startGetAll() {
        tonicFitnessManager.startToGetCyclingInfoSequence(cyclingInfoListener);
    }

    /**
     * Takes no listener; it only ends the sequence that startGetAll started.
     */
    private void stopGetAll() {
        tonicFitnessManager.stopToGetCyclingInfoSequence();
    }

    /**
     * The reply arrives in receiveWriteZeroReturnFirmwareVersion on cyclingInfoListener.
     */
    private void zeroDevice() {
        tonicFitnessManager.writeZeroToDevice(cyclingInfoListener);
    }

    // Compares counting hex digits of Integer.MAX_VALUE by loop and by logarithm
    private void testSpeed() {
        // Each measurement takes the wall clock before and after, and the log line shows both
        // times and their difference.
        startTime = System.currentTimeMillis();
        int byteArrayLength = 0;
        // l is a long, so shifting it by 4 bits up to 16^8 = 4294967296 cannot overflow. The loop
        // runs for 16^0 through 16^7 = 268435456, since both are below 2147483647, so
        // byteArrayLength ends at 8.
        for (long l = 1; l < Integer.MAX_VALUE; l <<= 4, byteArrayLength++) {

        }
        endTime = System.currentTimeMillis();
        Log.d("Robin", "startTime: " + startTime + ", endTime: " + endTime + ", A spentTime: " + (endTime - startTime) + ", byteArrayLength: " + byteArrayLength);

        startTime = System.currentTimeMillis();
        // log(2147483647) / log(16) is about 7.75, which ceil rounds up to 8, matching the loop's
        // count.
        int byteArrayLength2 = (int) Math.ceil(Math.log(Integer.MAX_VALUE)/Math.log(16));
        endTime = System.currentTimeMillis();
        Log.d("Robin", "startTime: " + startTime + ", endTime: " + endTime + ", B spentTime: " + (endTime - startTime) + ", byteArrayLength: " + byteArrayLength2);
    }
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // End of Ble

    // Common
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    private void setTextInUi(final TextView textView, final String content) {
        // Listener callbacks may run on a background thread, but Android views may only be changed
        // on the UI thread. runOnUiThread runs the update at once when the caller is already on
        // that thread and posts it otherwise. Both parameters are final so the anonymous Runnable
        // can capture them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(content);
            }
        });

    }
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // End of Common
}
