/*
 * Runs a multi-step gym check-in screen: pick a gym location and classroom, then a bike seat, then
 * a heart-rate device, and finally start a workout. refreshGymList loads the gym list in the
 * background. selectOneGymAction then either builds a single home classroom (server id -1) or
 * opens a socket to the gym's public IP and fills the classroom lists from requestClassInfo.
 * beforeShowSeatSelect asks the server who is sitting where, and getShownBikeSeatArray or
 * getJoiiFitDeviceList turns that into the shared grid list and picker name array. Logging in to a
 * seat can trigger a spinning-bike scan before toThirdStep picks the heart-rate page or the guide,
 * and beforeStartExercise chains the last checks. Most steps need the bound BLE service, and
 * AppConfig.heartRateConnectionState is a global 0/1/2 (disconnected, connecting, connected) flag
 * that several methods read and write.
 */
package com.peltevo.gymsystem.views;

import ble.BleController;
import ble.DeviceConnectionHelper;
import ble.DeviceSettings;
import ble.DeviceTypeHelper;

import adapters.DeviceListAdapter;
import adapters.HeaderFooterAdapter;
import adapters.OptionListAdapter;
import adapters.SeatGridAdapter;

import databinding.DeviceScanListLayoutBinding;
import databinding.GymSelect50LayoutBinding;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.BleConnectionCallback;
import callback.HeartRateListener;
import callback.ScanListener;

import com.google.gson.Gson;
import com.peltevo.gymsystem.listener.ClassInfoListener;
import com.peltevo.gymsystem.listener.JoiiFitUserInClassListener;
import com.peltevo.gymsystem.listener.SocketConnectionListener;
import com.peltevo.gymsystem.listener.UserInfoForGymListener;
import com.peltevo.gymsystem.listener.UserLoginListener;
import com.peltevo.gymsystem.manager.GymSystemActionManager;
import com.peltevo.gymsystem.pojo.CyclingSeatInfo;
import com.peltevo.gymsystem.pojo.GymClassInfo;
import com.peltevo.gymsystem.pojo.LoginResultMessage;
import com.peltevo.gymsystem.pojo.SocketConnectAndLoginInfo;
import com.peltevo.gymsystem.pojo.UserInfoForGym;
import com.peltevo.gymsystem.pojo.joiifit.JoiiFitUserStatusInClass;
import com.peltevo.healthcenter.api.cycling.SystemInfoApi;
import com.peltevo.healthcenter.enums.CExerciseValueApi;
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity;
import com.peltevo.joiisports.fragment.ExerciseLauncher;
import com.peltevo.joiisports.fragment.RunningNavigator;
import com.peltevo.joiisports.manager.PairedDeviceManager;
import com.peltevo.joiisports.manager.PermissionManager;
import com.peltevo.joiisports.pojo.BleDeviceInfo;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.apiresponse.GetAllGymInfoResp;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.DialogCallback;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.adapter.SportsTypeAdapter;
import com.peltevo.joiisports5.data.users.viewmodel.UserGoalViewModel;
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceConnectionStateListener;
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceScanListener;
import com.peltevo.tonicfitnessblelibrary.pojo.TonicFitnessErrorCode;

import ble.BleConnectionManager;

import presenter.ActivityBinding;

import async.AsyncActionCallback;
import async.AsyncTaskRunner;

import helper.ToastHelper;

import base.ActivityResultHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Fragment whose pageFlipper holds four pages: child 0 is gym and classroom selection, 1 is seat
 * selection, 2 is the paired heart-rate device, and 3 is the pairing guide. The back handling and
 * the step indicators assume these indexes. The current gym, classroom and seat are kept in fields
 * rather than in the views, and every step reads them from there.
 */
public class GymSelect50Fragment extends ActivityResultHandler  {
    private static final String TAG = "GymSelect50Fragment";
    private GymSelect50LayoutBinding gymSelect50LayoutBinding;
    /**
     * Kept parallel to gymNameList, so the row position tapped in the gym dialog is used directly
     * as an index into this list.
     */
    private ArrayList<SystemInfoApi> gymInfoList;
    private ArrayList<String> gymNameList;
    private String callerIp;
    /**
     * Read from preferences in autoInitValue and overwritten by saveLastGymInfo each time a
     * classroom is selected.
     */
    private SocketConnectAndLoginInfo lastGymInfo;
    /**
     * Parallel to classNameList: position i in the classroom dialog is element i here.
     * checkLastTimeSelectRoom relies on both lists having the same order and size.
     */
    private ArrayList<GymClassInfo> mClassInfoList;
    private ArrayList<String> classNameList;
    /**
     * Created on first use by getUserInfoGymListener and reused for every later seat-occupancy
     * request.
     */
    private UserInfoForGymListener userInfoForGymListener;

    /**
     * Null until a gym is chosen. A JoiiServerId of -1 on it marks the home-bike mode and switches
     * several branches below.
     */
    private SystemInfoApi currentSelectGym;
    private GymClassInfo currentSelectClass;

    /**
     * Grid entries include blank padding seats and follow grid order. The picker array holds only
     * real seats in layout order, so the two are linked through each seat's cyclingNameInPicker
     * text and never by index.
     */
    private ArrayList<CyclingSeatInfo> bikeSeatStatusArrayList; // Here 'bikeSeatStatusArrayList' is the data in the left part RecyclerGrid
    private String[] bikeSeatNameArray; // Data Used in the right side NumberPicker

    /**
     * Copied from the selected classroom. startExercise still reads it after clearAllInfo has
     * reset the selection, because clearAllInfo never touches this field.
     */
    private int exerciseType;

    private Dialog selectListDialog;
    private Dialog selectHeartRateDeviceListDialog;
    /**
     * The seat the user is taking. Its cycling id also serves as the BLE device name of the
     * spinning bike in scanAndAutoConnectSpinningBike. getSocketConnectAndLoginInfo sends it as
     * the bike id in login and logout requests.
     */
    private CyclingSeatInfo currentSelectSeat;
    private DeviceScanListLayoutBinding deviceScanListLayoutBinding;
    private BleDeviceInfo pairedDeviceInfo;
    private DeviceListAdapter scanListAdapter;
    private ArrayList<BleDeviceInfo> scanDeviceInfoList;
    private PairedDeviceManager bleManager;
    private CyclingSeatInfo tempSelectSeatNotLoginYet;
    /**
     * A non-null value means a spinning bike has been matched or connected.
     * checkSpinningBikePaired tests it, startExercise stores it, and a connection error sets it
     * back to null.
     */
    private com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo selectSpinningBikeDeviceInfo;
    /**
     * Spinning bikes seen during scans, with each address kept only once.
     */
    private ArrayList<BleDeviceInfo> scanSpinningBikeInfoList =  new ArrayList<BleDeviceInfo>();
    /**
     * Makes sure that only the first scan result matching the seat id starts a connection. It is
     * reset when a new scan starts and when the connection attempt ends in any way.
     */
    private boolean hasDeviceWaitToConnect = false;


    /**
     * Restores the previous choice: it loads the saved gym snapshot, refreshes the gym list, and
     * only after the list arrives tries to reselect the gym used last time.
     */
    private void autoInitValue() {

        lastGymInfo = UserPreferences.getInstance(getActivity()).getLastGymInfo();

        refreshGymList(new DialogCallback() {
            @Override
            public void finish(View btn) {

                checkLastTimeSelectLocation();
            }
        });
    }

    /**
     * Auto-selection runs only while the first page is showing and no gym is chosen yet. Calls
     * from service reconnects or from the fragment being shown again therefore never overwrite a
     * choice the user is making.
     */
    private void beforeAutoInitValue() {
        if (gymSelect50LayoutBinding != null && gymSelect50LayoutBinding.pageFlipper.getDisplayedChild() == 0 &&
                currentSelectGym == null) {
            autoInitValue();
        }
    }

    /**
     * Picks how the seat page is filled. Classroom types 2 and 4 fetch occupancy per device and
     * show only the picker. Every other type fetches occupancy per seat and shows the grid as
     * well. If no socket is connected, or the classroom has no bike layout JSON, only a toast is
     * shown.
     */
    private void beforeShowSeatSelect() {

        // If Home Bike
        if (currentSelectGym != null && isUseHomeBike(currentSelectGym.getJoiiServerId())) {
            showSpinningBikePairPage();
        }
        else {

            if (BleConnectionManager.getInstance().getService().isGymSocketConnected()) {
                if(BleConnectionManager.getInstance().getService() != null && currentSelectClass!=null && currentSelectClass.getBikeLayoutJson() != null) {
                    if (currentSelectClass.getClassroomType() != 2 && currentSelectClass.getClassroomType()!=4)
                        getUserInfoWithSeatInClass();
                    else
                        getUserInfoWithDeviceInClass();
                }
                else {
                    ToastHelper.instance.showToast(getActivity(), getString(2131954305));
                }
            }
            else {
                ToastHelper.instance.showToast(getActivity(), getString(2131953153));
            }
        }
    }

    /**
     * Runs the start checks in a fixed order: power-save mode, heart-rate device, spinning bike,
     * and then the socket (skipped for a home bike). The first check that fails stops the chain. A
     * failing check usually opens a dialog whose callback calls this method again with the earlier
     * flags cleared. For example, the power-save dialog resumes with (false, true, true), so the
     * checks already passed are not repeated. currentSelectGym must be non-null here.
     */
    private void  beforeStartExercise(boolean needCheckPowerSaveMode, boolean needCheckHeartRate, boolean needCheckSpinningBike) {
        boolean canStartExercise = true;
        if (needCheckPowerSaveMode) {
            canStartExercise = checkPowerSaveModeForStartExercise();
        }

        if (canStartExercise && needCheckHeartRate) {
            canStartExercise = checkHeartRateDeviceForStartExercise();
        }

        if (canStartExercise && needCheckSpinningBike) {
            canStartExercise = checkSpinningBikePaired();
        }

        // The socket check is never skipped by the flags, so even the re-entry with (false, false,
        // false) still needs a ready socket for gym classrooms.
        if (canStartExercise && !isUseHomeBike(currentSelectGym.getJoiiServerId())) {
            canStartExercise = checkSocketConnected();
        }


        if (canStartExercise) {
            startExercise();
        }
    }

    /**
     * Converts a bike scan result from the fitness library into the app's own BleDeviceInfo. Only
     * the address, name and RSSI are copied.
     */
    private BleDeviceInfo changeSpinningBikeInfoToGeneralInfo (com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo tonicFitnessBleDeviceInfo) {
        BleDeviceInfo deviceInfo = new BleDeviceInfo();
        deviceInfo.setDeviceAddress(tonicFitnessBleDeviceInfo.getDeviceAddress());
        deviceInfo.setDeviceName(tonicFitnessBleDeviceInfo.getDeviceName());
        deviceInfo.setDeviceRssi(tonicFitnessBleDeviceInfo.getDeviceRssi());

        return deviceInfo;
    }

    /**
     * Searches the loaded gyms for the id saved in preferences. The for-each loop has no index, so
     * counter tracks the position that selectOneGymAction needs. If no gym matches, nothing is
     * selected and the first page stays empty.
     */
    private void checkLastTimeSelectLocation() {
        if (gymInfoList != null && gymInfoList.size() > 0) {
            int counter = 0;
            int lastSelectedGymId = UserPreferences.getInstance(getContext()).getLastSelectedGymId();
            for (SystemInfoApi gymInfo : gymInfoList) {
                if (gymInfo.getJoiiServerId() == lastSelectedGymId) {
                    currentSelectGym = gymInfo;
                    selectOneGymAction(counter);
                    break;
                }
                counter++;
            }
        }
    }

    /**
     * Chooses a classroom after a gym's classes arrive. A single classroom is always chosen.
     * Otherwise the id saved last time is looked up in mClassInfoList, falling back to the first
     * classroom. Example: for classrooms with ids 7 and 9 and a saved id of 9, counter reaches 1
     * and index 1 is selected. If the saved id is 5, index 0 is selected.
     */
    private void checkLastTimeSelectRoom() {

        if (classNameList != null) {
            if (classNameList.size() == 1) {
                selectOneClassAction(0);
                refreshSelectedRoom(currentSelectClass);
            }
            else {
                int counter = 0;
                int lastSelectedRoomId = UserPreferences.getInstance(getContext()).getLastSelectedClassroomId();
                for (GymClassInfo classInfo  : mClassInfoList) {
                    if (classInfo.getClassroomId() == lastSelectedRoomId) {
                        currentSelectClass = classInfo;
                        exerciseType = currentSelectClass.getExerciseType();
                        selectOneClassAction(counter);
                        refreshSelectedRoom(currentSelectClass);
                        return;
                    }
                    counter++;
                }

                // The fallback only runs when no saved id matched, because a match returns early.
                if (mClassInfoList.size() > 0) {
                    currentSelectClass = mClassInfoList.get(0);
                    selectOneClassAction(0);
                    refreshSelectedRoom(currentSelectClass);
                }
            }
        }
    }

    /**
     * Both flags must be true. A socket that is connected but not yet ready also blocks the start
     * and shows a message dialog.
     */
    private boolean checkSocketConnected() {
        if(!BleConnectionManager.getInstance().getService().isGymSocketConnected() ||
                !BleConnectionManager.getInstance().getService().isUserLogin()) {
            AppUtils.showMessageDialog(getActivity(), getString(2131953151),
                    getString(2131953149), null);
            return false;
        }

        return true;
    }

    /**
     * Only a classroom type of 1, or a missing type, requires a matched spinning bike. For
     * example, type 3 returns true at once. If no bike is matched, the confirm dialog lets the
     * user go on without one by resuming beforeStartExercise with all flags false, which leaves
     * only the socket check.
     */
    private boolean checkSpinningBikePaired() {
        if (currentSelectClass == null) {
            ToastHelper.instance.showToast(getActivity(), getString(2131954310));
            return false;
        }

        if (currentSelectClass.getClassroomType() != null && currentSelectClass.getClassroomType() != 1) {
            return true;
        }

        if (this.selectSpinningBikeDeviceInfo == null) {
            AppUtils.showConfirmDialog(getActivity(), getString(2131953151),
                    getString(2131955290),
                    new DialogCallback() {
                        @Override
                        public void finish(View btn) {
                            beforeStartExercise(false, false, false);
                        }
                    }
                    , null);
            return false;
        }

        // With a bike matched, the check still fails if Bluetooth permission is missing. The false
        // argument is passed through to PermissionManager unchanged.
        if (!PermissionManager.getInstance().checkBluetoothPermission(getActivity(), false)) {
            return false;
        }

        return true;
    }

    /**
     * Drops the gym selection and everything that hangs off it: classrooms, seats and the chosen
     * seat.
     */
    private void clearAllInfo() {
        currentSelectGym = null;
        clearGymContentInfo();
    }

    private void clearClassContentInfo() {
        currentSelectSeat = null;
    }

    /**
     * Resets to empty lists rather than null, so the size checks in the room click handler and in
     * showSelectSeatPage report "nothing loaded" without extra null handling.
     */
    private void clearGymContentInfo() {
        mClassInfoList = new ArrayList<>();
        classNameList = new ArrayList<>();

        currentSelectClass = null;

        bikeSeatStatusArrayList = new ArrayList<>();
        bikeSeatNameArray = null;
        clearClassContentInfo();
    }

    /**
     * Only starts a heart-rate connection from state 0 (disconnected), so repeated calls while a
     * connection is in progress or already up do nothing. It needs pairedDeviceInfo to be set
     * before it is called.
     */
    private void connectDevice()
    {
        if(AppConfig.heartRateConnectionState == 0)
        {
            BleConnectionManager.getInstance().getService().connectToAddress(pairedDeviceInfo.getDeviceAddress());
            doDeviceConnecting();
        }
    }
    /**
     * Connects the chosen bike with a loading overlay. The library callbacks are moved to the UI
     * thread before any view work. On success the flow moves to toThirdStep. On error the bike
     * selection is cleared, so checkSpinningBikePaired will ask again later. Every outcome except
     * connecting and reconnecting clears hasDeviceWaitToConnect and removes the overlay.
     */
    private void connectSpinningSpecificSpinningBike(com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo info) {
        ToastHelper.instance.show(getActivity());
        BleConnectionManager.getInstance().getService().connectDevice(info.getDeviceAddress(), false, new BleDeviceConnectionStateListener() {
            @Override
            public void onDeviceConnected() {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hasDeviceWaitToConnect = false;
                        toThirdStep();
                        ToastHelper.instance.dismiss();
                    }
                });

            }

            @Override
            public void onDeviceConnecting() {

            }

            @Override
            public void onDeviceConnectionError(TonicFitnessErrorCode gymSystemErrorCode) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        selectSpinningBikeDeviceInfo = null;
                        hasDeviceWaitToConnect = false;
                        ToastHelper.instance.showToast(getActivity(), getString(2131955283));
                        ToastHelper.instance.dismiss();
                    }
                });
            }

            @Override
            public void onDeviceDisconnected() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hasDeviceWaitToConnect = false;
                        BleConnectionManager.getInstance().getService().isUserLogin();
                        ToastHelper.instance.dismiss();}
                    });

            }

            @Override
            public void onDeviceReConnected() {

            }
        });
    }

    /**
     * Opens the socket to the chosen gym, then asks that server for its classrooms. The loading
     * overlay stays up until the class list arrives, an error occurs, or the socket drops. On a
     * connect error the whole selection is cleared and the first page is reset.
     */
    private void connectToGymSocketServer(String ip) {
        ToastHelper.instance.show(getActivity());
        // Emptied right away, so the room dialog cannot show the previous gym's classrooms while
        // the new connection is still being made.
        classNameList = new ArrayList<>();

        BleConnectionManager.getInstance().getService().connectSocketWithReconnect(ip,
                new SocketConnectionListener() {
                    @Override
                    public void onSocketConnected() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Seat lists and the classroom left over from a previous gym are
                                // dropped before the new class list is requested. The location
                                // text is set only now, once the connection has succeeded.
                                clearGymContentInfo();
                                gymSelect50LayoutBinding.layoutGymSelect.textLocation.setText(currentSelectGym.getCompanyName());
                                BleConnectionManager.getInstance().getService().getClassInfoList(new ClassInfoListener() {
                                    @Override
                                    public void onGetClassInfo(ArrayList<GymClassInfo> classInfo) {

                                        // classNameList is rebuilt in the same order as
                                        // mClassInfoList to keep the two lists parallel for the
                                        // dialog and for checkLastTimeSelectRoom.
                                        mClassInfoList = classInfo;
                                        classNameList = new ArrayList<>();
                                        for (GymClassInfo info:mClassInfoList) {
                                            classNameList.add(info.getClassroomName());
                                        }

                                        checkLastTimeSelectRoom();

                                        ToastHelper.instance.dismiss();
                                    }

                                    @Override
                                    public void onErrorOccur() {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastHelper.instance.dismiss();
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onSocketConnectError() {
                        // Runs on the callback's thread before the attachment check, so the
                        // selection is cleared even when the fragment is no longer attached.
                        clearAllInfo();
                        // requireActivity throws when the fragment is not attached, so the UI work
                        // is skipped in that case. It is checked again inside the runnable because
                        // the fragment can detach before the runnable runs.
                        if (isAdded() && !isDetached()) {
                            requireActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastHelper.instance.showToast(getActivity(), getString(2131953152));

                                    if (isAdded() && !isDetached()) {
                                        resetUI();
                                    }

                                    ToastHelper.instance.dismiss();
                                }
                            });
                        }

                    }

                    @Override
                    public void onSocketDisconnected() {
                        if (isAdded() && !isDetached()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastHelper.instance.dismiss();
                                }
                            });
                        }

                    }
                });
    }

    /**
     * Tells the service to disconnect only when a bike had been matched, but always clears the
     * selection.
     */
    private void disconnectSpinningBike() {
        if (selectSpinningBikeDeviceInfo != null) {
            BleConnectionManager.getInstance().getService().resetDeviceState();
        }

        selectSpinningBikeDeviceInfo = null;
    }

    private void dismissListDialog() {
        if (selectListDialog != null && selectListDialog.isShowing()) {
            selectListDialog.dismiss();
        }
    }

    private void dismissScanListDialog() {
        if (selectHeartRateDeviceListDialog != null && selectHeartRateDeviceListDialog.isShowing()) {
            selectHeartRateDeviceListDialog.dismiss();
        }
    }

    private void doBleServiceBind() {
        BleConnectionManager.getInstance().bindService(getActivity());
    }
    /**
     * Shows the connected state (flipper child 1) and records the device as the last connected
     * one. That is done only when both the address and the name are non-empty. It sets the global
     * state to 2, which connectDevice and showHeartRateDevicePairedView read.
     */
    private void doDeviceConnected()
    {
        AppUtils.logDebug(TAG, "doDeviceConnected");
        stopConnectingAnimation();
        gymSelect50LayoutBinding.layoutHeartRateDevice.flipperConnectionState.setDisplayedChild(1);
        if(BleConnectionManager.getInstance().getService() != null)
        {
            if (pairedDeviceInfo != null && !pairedDeviceInfo.getDeviceAddress().isEmpty() && !pairedDeviceInfo.getDeviceName().isEmpty())
            {
                BleConnectionManager.getInstance().getService().saveConnectedDevice(pairedDeviceInfo.getDeviceAddress(), pairedDeviceInfo.getDeviceName());
            }
        }
        AppConfig.heartRateConnectionState = 2;
    }

    /**
     * Starts the connecting animation, blanks the heart-rate reading and sets the global state to
     * 1, so connectDevice will not start a second connection.
     */
    private void doDeviceConnecting()
    {
        AppUtils.logDebug(TAG, "doDeviceConnecting");
        startConnectingAnimation();
        gymSelect50LayoutBinding.layoutHeartRateDevice.textHeartRate.setText("- -");
        AppConfig.heartRateConnectionState = 1;
    }

    /**
     * After showing the disconnected state it calls connectDevice. Since the state is now 0, every
     * call here also starts a new connection attempt to pairedDeviceInfo.
     */
    private void doDeviceDisconnected()
    {
        AppUtils.logDebug(TAG, "doDeviceDisconnected");
        stopConnectingAnimation();
        gymSelect50LayoutBinding.layoutHeartRateDevice.flipperConnectionState.setDisplayedChild(0);
        gymSelect50LayoutBinding.layoutHeartRateDevice.textHeartRate.setText("- -");
        AppConfig.heartRateConnectionState = 0;

        connectDevice();
    }

    /**
     * Adds a heart-rate scan result to the dialog's list, or updates its RSSI if the address is
     * already listed. Results only count after showHeartRateDeviceScanList has created
     * scanListAdapter; before that they are dropped. An RSSI update for a known address does not
     * notify the adapter, so it shows on the next redraw.
     */
    private void doNewDeviceFound(String deviceName, String deviceAddress, int deviceRssi)
    {
        AppUtils.logDebug(TAG, "doNewDeviceFound " + deviceName + " " + deviceAddress + " " + deviceRssi);

        if(scanListAdapter != null)
        {
            if(scanDeviceInfoList == null)
            {
                scanDeviceInfoList = new ArrayList<BleDeviceInfo>();
            }

            // Devices whose names start with this prefix are never listed. The item click handler
            // also blocks them in case one is already in the list.
            if (deviceName != null && deviceName.startsWith("iSHAPE")) {
                return;
            }

            int sameDeviceAddressIndex = -1;
            int targetIndexToInsert = -1;
            // targetIndexToInsert keeps the first index, scanned up to an address match, whose RSSI
            // is not above the new value, and the new device is inserted there. Example: a list
            // holding one device at -70 and a new device at -50 gives index 0, so the list becomes
            // -50, -70. If every listed RSSI is higher, the device is appended.
            for(int i=0;i<scanDeviceInfoList.size(); i++)
            {
                if (targetIndexToInsert == -1 && scanDeviceInfoList.get(i).getDeviceRssi() <= deviceRssi) {
                    targetIndexToInsert = i;
                }

                if(scanDeviceInfoList.get(i).getDeviceAddress().equals(deviceAddress))
                {
                    sameDeviceAddressIndex = i;
                    break;
                }
            }

            if(sameDeviceAddressIndex == -1)
            {
                BleDeviceInfo newDevice = new BleDeviceInfo();
                newDevice.setDeviceName(deviceName);
                newDevice.setDeviceAddress(deviceAddress);
                newDevice.setDeviceRssi(deviceRssi);
                if (targetIndexToInsert != -1) {
                    scanDeviceInfoList.add(targetIndexToInsert, newDevice);
                }
                else {
                    scanDeviceInfoList.add(newDevice);
                }

                scanListAdapter.notifyDataSetChanged();
            }
            else {
                scanDeviceInfoList.get(sameDeviceAddressIndex).setDeviceRssi(deviceRssi);
            }
        }
    }

    /**
     * Builds one row label for the grid's left column, using the row number counted from 1.
     */
    private TextView getBikeSelectRowTextView(Context context, int currentRow, int blockWidth) {
        TextView textView = new TextView(context);
        textView.setText(String.format(getString(2131955032), currentRow + 1));
        // Text size = block width divided by the byte count of the row label
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (blockWidth / String.format(getString(2131955032), currentRow + 1).getBytes().length));
        textView.setTextColor(getResources().getColor(2131100704));
        textView.setGravity(Gravity.CENTER);
        // Zero height with weight 1 makes the labels share the column's height equally. With the
        // column as tall as displayRow cells, each label lines up with one seat row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Builds the single classroom offered in home mode. Its classroom id of -1 is what
     * isUseHomeBike and updateBikeIdForHome look for. It has no bike layout JSON.
     */
    private GymClassInfo getHomeClassInfo() {
        GymClassInfo classInfo = new GymClassInfo();
        classInfo.setClassroomId(Integer.valueOf(-1));
        classInfo.setClassroomName(getString(2131953261));
        classInfo.setNote(getString(2131953262));

        return classInfo;
    }

    /**
     * Finds the picker label stored on the seat with exactly this bike id. If nothing matches it
     * returns 0, so callers fall back to the first picker entry instead of an invalid index.
     */
    private int getIndexInPickerByBikeId(String bikeId) {
        int index = 0;
        int listIndex = getPositionInRecyclerViewByBikeId(bikeId);
        String seatName = listIndex == -1 ? null : bikeSeatStatusArrayList.get(listIndex).getCyclingNameInPicker();
        for (int i=0; i<bikeSeatNameArray.length;i++) {
            if (bikeSeatNameArray[i].equals(seatName)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Attaches this fragment's tag to its arguments through withFragmentTag. A fresh fragment has
     * no arguments yet, so getArguments returns null here.
     */
    public static GymSelect50Fragment getInstance() {
        GymSelect50Fragment fragment = new GymSelect50Fragment();
        Bundle args = fragment.getArguments();
        fragment.setArguments(MainWithDynamicTabActivity.putFragmentTag(args, TAG));
        return fragment;
    }

    /**
     * Builds the seat list for device-based classrooms (types 2 and 4), which have no grid. The
     * layout JSON is read as a flat array of bike ids in picker order. A seat counts as taken when
     * the server list has a user on that bike id. Empty ids are dropped from both lists, so
     * bikeSeatStatusArrayList and bikeSeatNameArray end up the same length, in the same order.
     */
    @SuppressWarnings("unchecked")
    private void getJoiiFitDeviceList(GymClassInfo classInfo, List<JoiiFitUserStatusInClass> deviceListFromServerInClass) {
        String keyStr;

        String[] bikeIdArray = (new Gson()).fromJson(classInfo.getBikeLayoutJson(), String[].class);
        bikeSeatStatusArrayList = new ArrayList();
        List bikeSeatNameList = new ArrayList();
        keyStr = getString(2131955031);
        for (int i=0; i<bikeIdArray.length; i++) {
            CyclingSeatInfo cyclingSeatInfo = new CyclingSeatInfo();
            cyclingSeatInfo.setCyclingId(bikeIdArray[i]);

            // A null server list means every seat is shown as free.
            if (deviceListFromServerInClass == null) {
                cyclingSeatInfo.setSelectedFromServer(false);
            }
            else {
                JoiiFitUserStatusInClass joiiFitUserStatusInClass = getUserInfoInClassByBikeId(cyclingSeatInfo.getCyclingId(), deviceListFromServerInClass);
                cyclingSeatInfo.setSelectedFromServer(joiiFitUserStatusInClass != null);
            }

            // The row argument is always 1, and the position is "0" joined with the count from 1.
            // For example, the first bike gets "01".
            String seatNameInPicker = String.format(keyStr, 1, "0" + String.valueOf(i + 1), cyclingSeatInfo.getCyclingId());

            if(cyclingSeatInfo.isSelectedFromServer()) {
                JoiiFitUserStatusInClass userStatus =
                        getUserInfoInClassByBikeId(cyclingSeatInfo.getCyclingId(), deviceListFromServerInClass);
                // A taken seat gets a suffix: a fixed own-seat marker when the occupant is the
                // logged-in user, otherwise the occupant's alias.
                if (GlobalPojoFunction.getProfile(getActivity()).getuId().equals(userStatus.getUserObjectMessage().getUserUuid())) {
                    seatNameInPicker = seatNameInPicker + "(" + getString(2131954021) + ")";
                } else
                    seatNameInPicker = seatNameInPicker + "(" + userStatus.getUserObjectMessage().getUserAlias() + ")";
            }

            if (!cyclingSeatInfo.getCyclingId().equals("")){
                bikeSeatNameList.add(seatNameInPicker);
                cyclingSeatInfo.setCyclingNameInPicker(seatNameInPicker);
                bikeSeatStatusArrayList.add(cyclingSeatInfo);
            }
        }

        // The typed String[] passed to toArray gives a String[] result, so the cast is valid.
        bikeSeatNameArray = (String[]) bikeSeatNameList.toArray(new String[bikeSeatNameList.size()]);
    }

    /**
     * Linear search of the grid list. It returns -1 when the id is absent, and
     * setBikeSeatListStatus ignores -1.
     */
    private int getPositionInRecyclerViewByBikeId(String cyclingId) {
        int selectedIndex = -1;
        for (int i=0;i<bikeSeatStatusArrayList.size();i++) {
            if (cyclingId.equals(bikeSeatStatusArrayList.get(i).getCyclingId())) {
                selectedIndex = i;
                break;
            }
        }

        return selectedIndex;
    }

    /**
     * Matches the exact label stored in cyclingNameInPicker. This is the link from a picker
     * position to a grid position, because padding seats make the two indexes differ.
     */
    private int getPositionInRecyclerViewByBikeSeatNameInPicker(String seatNameInPicker) {
        int selectedIndex = -1;
        for (int i=0;i<bikeSeatStatusArrayList.size();i++) {
            if (seatNameInPicker.equals(bikeSeatStatusArrayList.get(i).getCyclingNameInPicker())) {
                selectedIndex = i;
                break;
            }
        }

        return selectedIndex;
    }

    /**
     * Builds the grid list and the picker names for seat-based classrooms. Note the swap: cols
     * holds displayRow and rows holds displayColumn. The JSON is read row by row, with
     * displayColumn ids per row, and padded with blanks up to displayRow×displayColumn. The grid
     * list is appended column by column, displayRow seats per column, to match the
     * GridLayoutManager's span count of displayRow. Example: 2 rows, 3 columns and ids A, B, C, D
     * give the grid order A, D, B, blank, C, blank and the picker order A, B, C, D.
     */
    @SuppressWarnings("unchecked")
    private void getShownBikeSeatArray(GymClassInfo classInfo, List<UserInfoForGym> userInfoForGymList) {
        int currentIndex;
        String blank;
        // The defaults are written back into the classroom object, so showSelectSeatPage later
        // sees the same 5 rows and 6 columns when it sizes the grid.
        if (classInfo.getDisplayRow() == null) {
            classInfo.setDisplayRow(Integer.valueOf(5));
        }
        if (classInfo.getDisplayColumn() == null) {
            classInfo.setDisplayColumn(Integer.valueOf(6));
        }
        int cols = classInfo.getDisplayRow().intValue();
        int rows = classInfo.getDisplayColumn().intValue();
        String[] bikeIdArray = (new Gson()).fromJson(classInfo.getBikeLayoutJson(), String[].class);
        List bikeIdList = new ArrayList(Arrays.asList(bikeIdArray));
        // Ids beyond rows×cols are never visited by the loops. Their name slots stay blank and are
        // removed below, so such bikes do not appear at all.
        while (bikeIdList.size() < rows * cols) {
            bikeIdList.add("");
        }
        this.bikeSeatStatusArrayList = new ArrayList();
        String[] bikeSeatNameArr = new String[bikeIdList.size()];
        Arrays.fill(bikeSeatNameArr, "");
        String seatNameFormat = getString(2131955031);
        for (int col = 0; col < rows; col++) {
            for (int row = 0; row < cols; row++) {
                // currentIndex is the position in the row-by-row JSON. In the example above (3
                // columns), row 1, column 0 gives 3×1+0 = 3, which is D.
                currentIndex = (rows * row) + col;
                CyclingSeatInfo seat = new CyclingSeatInfo();
                seat.setCyclingId((String) bikeIdList.get(currentIndex));
                seat.setSelectedFromServer(isBikeIdHasUser(seat.getCyclingId(), userInfoForGymList));
                // Blank padding seats stay in the grid list as empty cells but get no picker
                // label. Their name slot keeps the "" set by Arrays.fill.
                if (!"".equals(seat.getCyclingId())) {
                    // Columns are padded to two digits: column index 0 gives "01" and index 9
                    // gives "10".
                    bikeSeatNameArr[currentIndex] = String.format(seatNameFormat, row + 1,
                            col + 1 < 10 ? "0" + (col + 1) : String.valueOf(col + 1),
                            seat.getCyclingId());
                    seat.setCyclingNameInPicker(bikeSeatNameArr[currentIndex]);

                }
                this.bikeSeatStatusArrayList.add(seat);
            }
        }
        List bikeSeatNameList = new ArrayList(Arrays.asList(bikeSeatNameArr));
        // List.remove deletes one "" per call and returns true while one was found, so the loop
        // ends only when every blank label is gone. blank is always "".
        do {
            blank = "";
        }
        while (bikeSeatNameList.remove(blank));
        this.bikeSeatNameArray = (String[]) bikeSeatNameList.toArray(new String[bikeSeatNameList.size()]);
    }

    /**
     * Builds the payload for login, logout and saved gym info. The gym and classroom parts are
     * filled only when their text fields are not blank. Callers must therefore set the texts
     * before calling (selectOneClassAction does). Any part whose text is blank is left unset.
     */
    private SocketConnectAndLoginInfo getSocketConnectAndLoginInfo() {
        SocketConnectAndLoginInfo info = new SocketConnectAndLoginInfo();

        if (!gymSelect50LayoutBinding.layoutGymSelect.textLocation.getText().toString().trim().equals("")) {
            info.setServerIp(currentSelectGym.getPublicIp());
            info.setServerId(currentSelectGym.getJoiiServerId());
        }

        if (!gymSelect50LayoutBinding.layoutGymSelect.textRoom.getText().toString().trim().equals("")) {
            info.setClassroomId(currentSelectClass.getClassroomId());
        }

        if (currentSelectSeat != null) {
            info.setBikeId(currentSelectSeat.getCyclingId());
        }

        return info;
    }

    /**
     * Creates the seat-occupancy listener once. The success callback builds the grid before
     * posting to the UI thread, so the posted runnable always sees filled arrays. A false result
     * from showSelectSeatPage means the layout produced no seats and is reported with a toast.
     */
    private UserInfoForGymListener getUserInfoGymListener() {
        if (this.userInfoForGymListener == null) {
            this.userInfoForGymListener = new UserInfoForGymListener() {
                @Override
                public void onErrorOccur() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.instance.showToast(getActivity(), getString(2131952207));
                                ToastHelper.instance.dismiss();
                            }
                        });
                }

                @Override
                public void onGetUserInfoForGym(List<UserInfoForGym> joiiFitUserStatusInClassList) {
                    List<UserInfoForGym> grpList = new ArrayList();

                    // Entries for the current user are not counted as occupied, so the seat the
                    // user held before shows as free and can be chosen again.
                    for(UserInfoForGym grp : joiiFitUserStatusInClassList) {
                        if (GlobalPojoFunction.getProfile(getActivity()).getuId().equals(grp.getUserUuid())) {
                            // Leave the seat this user still holds from an earlier session
                            currentSelectSeat = new CyclingSeatInfo();
                            // The temporary seat only carries the old bike id so that
                            // getSocketConnectAndLoginInfo puts it in the logout request. It is
                            // cleared right after, so no seat is preselected.
                            currentSelectSeat.setCyclingId(grp.getBikeId());
                            userLogoutToSocketServer(false);
                            currentSelectSeat = null;
                        }
                        else {
                            grpList.add(grp);
                        }
                    }

                    // true means the grid is shown beside the picker. The device-based path passes
                    // false.
                    getShownBikeSeatArray(currentSelectClass, grpList);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!showSelectSeatPage(true)) {
                                ToastHelper.instance.showToast(getActivity(), getString(2131954305));
                            }
                            ToastHelper.instance.dismiss();
                        }
                    });
                }
            };
        }
        return this.userInfoForGymListener;
    }

    /**
     * Skips entries with no user message or no user uuid, then returns the first entry on the
     * given bike. The caller later reads the occupant's uuid and alias from it.
     */
    private JoiiFitUserStatusInClass getUserInfoInClassByBikeId(String checkBikeId, List<JoiiFitUserStatusInClass> list) {
        if (list != null) {
            for (JoiiFitUserStatusInClass joiiFitGrp : list) {
                if (joiiFitGrp == null || joiiFitGrp.getUserObjectMessage() == null ||
                        joiiFitGrp.getUserObjectMessage().getUserUuid() == null) {
                    continue;
                }
                if (checkBikeId.equals(joiiFitGrp.getUserObjectMessage().getBikeId())) {
                    return joiiFitGrp;
                }
            }
        }
        return null;
    }

    /**
     * Requests per-device occupancy for the classroom and fills the seat list with
     * getJoiiFitDeviceList. It then opens the seat page in picker-only mode. The loading overlay
     * is removed on both success and error.
     */
    private void getUserInfoWithDeviceInClass() {
        ToastHelper.instance.show(getActivity());
        BleConnectionManager.getInstance().getService().requestJoiiFitUserInClass(currentSelectClass.getClassroomId(), new JoiiFitUserInClassListener() {
            @Override
            public void onErrorOccur() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.instance.showToast(getActivity(), getString(2131952207));
                        ToastHelper.instance.dismiss();
                    }
                });
            }

            @Override
            public void onGetJoiiFitUserInClass(List<JoiiFitUserStatusInClass> userInfoList) {
                getJoiiFitDeviceList(currentSelectClass, userInfoList);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!showSelectSeatPage(false)) {
                            ToastHelper.instance.showToast(getActivity(), getString(2131954305));
                        }

                        ToastHelper.instance.dismiss();
                    }
                });
            }
        });
    }

    /**
     * The response arrives through the shared listener from getUserInfoGymListener, which also
     * removes the overlay this method shows.
     */
    private void getUserInfoWithSeatInClass() {

        ToastHelper.instance.show(getActivity());
        BleConnectionManager.getInstance().getService().requestUserInfo(currentSelectClass.getClassroomId(), getUserInfoGymListener());
    }

    /**
     * True when any non-null entry has exactly this bike id. A null list means no seat is taken.
     */
    private boolean isBikeIdHasUser(String checkBikeId, List<UserInfoForGym> list) {
        if (list != null) {
            for (UserInfoForGym userInfoForGym : list) {
                if (userInfoForGym != null && userInfoForGym.getBikeId().equals(checkBikeId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * -1 marks home mode. It is compared with both the gym's server id and the classroom id, and
     * getHomeClassInfo uses -1 for the classroom id.
     */
    private boolean isUseHomeBike(int classroomId) {
        return classroomId == -1;
    }

    /**
     * Called on each true value of the service-connected LiveData. Both service parts are
     * initialised before beforeAutoInitValue, because auto-selection goes on to open the gym
     * socket.
     */
    private void onServiceConnected() {
        BleConnectionManager.getInstance().getService().initBleManager();
        BleConnectionManager.getInstance().getService().initGymSystemManager();
        beforeAutoInitValue();
    }

    /**
     * Home mode has no server: a single local classroom is created and selected, and the
     * public-info switch is hidden. updateBikeIdForHome must run after selectOneClassAction,
     * because it checks that currentSelectClass has the home id.
     */
    private void prepareGymForHome() {
        mClassInfoList = new ArrayList();
        mClassInfoList.add(getHomeClassInfo());

        classNameList = new ArrayList();
        classNameList.add(mClassInfoList.get(0).getClassroomName());

        setPublicInfoLayoutVisibility(false);
        selectOneClassAction(0);
        updateBikeIdForHome();
    }

    /**
     * Fetches all gyms on a worker thread (threadAction) and handles the reply in uiAction.
     * gymNameList is rebuilt from empty on every call. The callback runs only after a successful
     * reply; failure or no connection only shows a toast.
     */
    private void refreshGymList(final DialogCallback actionInFinalUiAction) {
        gymNameList = new ArrayList();

        AsyncTaskRunner.getInstance().execute(
                getActivity(),
                new AsyncActionCallback<Void, GetAllGymInfoResp>() {
                    @Override
                    public GetAllGymInfoResp threadAction(Void input) {
                        return GymSystemActionManager.getAllGymInfo(getActivity());
                    }

                    @Override
                    public void uiAction(final GetAllGymInfoResp getAllGymInfoResp) {

                        if (getAllGymInfoResp.isSuccess()) {
                            gymInfoList = getAllGymInfoResp.getAllGymInfoList();
                            callerIp = getAllGymInfoResp.getCallerIp();

                            if (gymInfoList != null) {
                                for (int i = 0; i < gymInfoList.size(); i++) {
                                    gymNameList.add(gymInfoList.get(i).getCompanyName());
                                }
                            }

                            if (actionInFinalUiAction != null) {
                                actionInFinalUiAction.finish(null);
                            }

                        } else {
                            ToastHelper.instance.showToast(getActivity(), getString(2131954329));
                        }
                    }

                    @Override
                    public void noInternet(int requestCode) {

                        ToastHelper.instance.showToast(getActivity(), getString(2131954295));
                    }
                },
                null);

    }

    private void refreshSelectedLocation(SystemInfoApi data) {
        gymSelect50LayoutBinding.layoutGymSelect.textLocation.setText(data.getCompanyName());
    }

    private void refreshSelectedRoom(GymClassInfo data) {
        gymSelect50LayoutBinding.layoutGymSelect.textRoom.setText(data.getClassroomName());
    }

    /**
     * Goes back to the first page with empty location, room and note texts. Since
     * getSocketConnectAndLoginInfo checks those texts, an empty screen also means an empty login
     * payload.
     */
    private void resetUI() {

        showFirstPage();

        gymSelect50LayoutBinding.layoutGymSelect.textLocation.setText("");
        gymSelect50LayoutBinding.layoutGymSelect.textRoom.setText("");
        gymSelect50LayoutBinding.layoutGymSelect.textNote.setText("");
    }

    /**
     * Still called after every classroom selection, so the saved snapshot tracks the latest gym,
     * classroom and seat shown on screen.
     */
    @Deprecated
    private void saveLastGymInfo() {
        lastGymInfo = getSocketConnectAndLoginInfo();
        UserPreferences.getInstance(getActivity()).setLastGymInfo(lastGymInfo);
    }

    /**
     * Stores the sports type as a string, then finds the matching goal item by its position in a
     * new adapter. It pushes that item into the view model scoped to the activity, so other
     * screens of the same activity see the change.
     */
    private void saveSportsType(int sportsType) {
        UserPreferences.getInstance(getActivity()).setSportsId(String.valueOf(sportsType));

        SportsTypeAdapter adapter = new SportsTypeAdapter(this.getContext(), AppUtils.getSportsTypeList(this.getContext()), null);
        int pos = adapter.getPositionBySportsType(sportsType);
        SportsTypeAdapter.GoalItemList goalItem = adapter.getGoalItem(pos);
        UserGoalViewModel userGoalViewModel = ViewModelProviders.of(getActivity()).get(UserGoalViewModel.class);
        userGoalViewModel.setSportsType(goalItem);
    }

    /**
     * Matches the chosen seat to a spinning bike by its BLE name. A bonded device whose name
     * equals the seat's cycling id is taken at once, with no scan or connection, and the flow
     * moves to the heart-rate step. Otherwise a scan runs: each bike name is recorded once, and
     * the first exact name match stops the scan and connects. If the scan ends with no match, a
     * not-found dialog is shown.
     */
    private void scanAndAutoConnectSpinningBike() {
        hasDeviceWaitToConnect = false;
        ToastHelper.instance.show(getActivity());
        List<BluetoothDevice> pairedDevices = BleConnectionManager.getInstance().getService().getBondedDevices();

        // currentSelectSeat must be non-null here, because its cycling id is read in this loop and
        // in the scan callbacks.
        for (BluetoothDevice device : pairedDevices) {
            if (currentSelectSeat.getCyclingId().equals(device.getName())) {
                this.selectSpinningBikeDeviceInfo = new com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo(device.getName(), device.getAddress(), 1000);
                ToastHelper.instance.dismiss();

                toThirdStep();
                return;
            }
        }

        BleConnectionManager.getInstance().getService().setBleScanListener(new BleDeviceScanListener() {
            @Override
            public void onScanDeviceFound(com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo info) {
                if (BleConnectionManager.getInstance().getService().isSpinningBikeName(info.getDeviceName())) {
                    boolean hasDeviceSaved = false;
                    for (BleDeviceInfo scanInfo : scanSpinningBikeInfoList) {
                        if (scanInfo.getDeviceAddress().equals(info.getDeviceAddress())) {
                            hasDeviceSaved = true;
                        }
                    }

                    if (!hasDeviceSaved) {
                        scanSpinningBikeInfoList.add(changeSpinningBikeInfoToGeneralInfo(info));
                    }

                    // The flag is set before the scan is stopped, so a second matching result that
                    // arrives before the stop takes effect does not start a second connection.
                    if (info.getDeviceName().equals(currentSelectSeat.getCyclingId()) && !hasDeviceWaitToConnect) {
                        hasDeviceWaitToConnect = true;
                        selectSpinningBikeDeviceInfo = info;
                        BleConnectionManager.getInstance().getService().stopSpinningBikeScan();

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.instance.dismiss();
                                connectSpinningSpecificSpinningBike(selectSpinningBikeDeviceInfo);
                            }
                        });
                    }
                }
            }

            @Override
            public void onDeviceScanError(TonicFitnessErrorCode gymSystemErrorCode) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.instance.dismiss();
                    }
                });
            }

            @Override
            public void onScanStop() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After a match, selectSpinningBikeDeviceInfo is already set, so this stop
                        // callback leaves the connection flow alone and shows no dialog.
                        if (selectSpinningBikeDeviceInfo == null) {
                            ToastHelper.instance.dismiss();
                            showScanNoBikeFound(currentSelectSeat.getCyclingId());
                        }
                    }
                });
            }
        });
    }

    /**
     * Makes a classroom current: it drops the seat, copies the exercise type, saves the classroom
     * id for next time and shows its name and note. The room text must be set before
     * saveLastGymInfo, because getSocketConnectAndLoginInfo only includes the classroom when that
     * text is not blank.
     */
    private void selectOneClassAction(int selectedIndex) {
        clearClassContentInfo();

        currentSelectClass = mClassInfoList.get(selectedIndex);
        exerciseType = currentSelectClass.getExerciseType();
        UserPreferences.getInstance(getContext()).setLastSelectedClassroomId(currentSelectClass.getClassroomId());
        gymSelect50LayoutBinding.layoutGymSelect.textRoom.setText(currentSelectClass.getClassroomName());
        gymSelect50LayoutBinding.layoutGymSelect.textNote.setText(currentSelectClass.getNote());

        saveLastGymInfo();
    }

    /**
     * Saves the gym id first, so the choice is remembered even if the connection fails. Home mode
     * fills the location text right away and builds the local classroom. A gym shows the
     * public-info switch and sets the text only once its socket connects.
     */
    private void selectOneGymAction(final int selectedGymIndex) {
        currentSelectGym = gymInfoList.get(selectedGymIndex);
        UserPreferences.getInstance(getContext()).setLastSelectedGymId(currentSelectGym.getJoiiServerId());

        if (isUseHomeBike(currentSelectGym.getJoiiServerId())) {
            clearGymContentInfo();
            gymSelect50LayoutBinding.layoutGymSelect.textLocation.setText(currentSelectGym.getCompanyName());
            prepareGymForHome();
        } else {
            setPublicInfoLayoutVisibility(true);
            connectToGymSocketServer(currentSelectGym.getPublicIp());
        }
    }

    /**
     * -1 comes from a failed lookup and is ignored, so callers can pass lookup results straight
     * through.
     */
    private void setBikeSeatListStatus(int index, boolean status) {
        if (index == -1) {
            return;
        }

        bikeSeatStatusArrayList.get(index).setSelectedBySelf(status);
    }

    /**
     * Registers the heart-rate connection, heart-rate reading and scan listeners with the BLE
     * manager under the GYM50 key. It runs on every first-page Next click. startExercise removes
     * them under the same key.
     */
    private void setBleConnectionListener() {
        BleConnectionManager.getInstance().connectionListeners.put(BleConnectionManager.BleListenerType.GYM50, new BleConnectionCallback() {
            @Override
            public void onDeviceConnected() {
                AppUtils.logDebug(TAG, "onDeviceConnected");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The state is set before doDeviceConnected, which also sets it to 2.
                        AppConfig.heartRateConnectionState = 2;
                        doDeviceConnected();
                    }
                });
            }

            @Override
            public void onDeviceConnecting() {
                AppUtils.logDebug(TAG, "onDeviceConnecting");

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppConfig.heartRateConnectionState = 1;
                        doDeviceConnecting();
                    }
                });
            }

            @Override
            public void onDeviceConnectionError(int errorCode) {
                AppUtils.logDebug(TAG, "onDeviceConnectionError");
                // The device is disconnected and the state set to 0 before the message appears.
                if(BleConnectionManager.getInstance().getService() != null)
                {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BleConnectionManager.getInstance().getService().disconnectBle();
                            AppConfig.heartRateConnectionState = 0;
                            AppUtils.showMessageDialog(getActivity(), getString(2131954532), getString(2131953019), null);
                        }
                    });
                }
            }

            @Override
            public void onDeviceDisconnected() {
                AppUtils.logDebug(TAG, "onDeviceDisconnected");

                // Only the global state changes here. The page keeps its last look until
                // showHeartRateDevicePairedView runs again.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppConfig.heartRateConnectionState = 0;
                    }
                });
            }

            @Override
            public void onDeviceReConnected() {
                AppUtils.logDebug(TAG, "onDeviceReConnected");
            }

            @Override
            public void onServiceDiscovered() {
                AppUtils.logDebug(TAG, "onServiceDiscovered");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Heart-rate notifications are enabled 500 ms after services are
                        // discovered. new Handler() is created inside the UI runnable, so it posts
                        // to the main thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BleConnectionManager.getInstance().getService().enableHeartRateNotification();
                            }
                        }, 500);
                    }
                });
            }
        });

        BleConnectionManager.getInstance().heartRateListeners.put(BleConnectionManager.BleListenerType.GYM50, new HeartRateListener() {
            @Override
            public void onHRMReceived(final int bpm) {
                AppUtils.logDebug(TAG, "onHRMReceived: " + bpm);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gymSelect50LayoutBinding.layoutHeartRateDevice.textHeartRate.setText(String.valueOf(bpm));
                    }
                });
            }

            @Override
            public void onRRIReceived(int rri) {

            }

            @Override
            public void onGSensorReceived(float x, float y, float z) {
            }
        });

        // Both onNewDeviceFound forms forward to doNewDeviceFound on the UI thread. The form with
        // two extra int values ignores them.
        BleConnectionManager.getInstance().scanListeners.put(BleConnectionManager.BleListenerType.GYM50, new ScanListener() {
            @Override
            public void onNewDeviceFound(final String deviceName, final String deviceAddress, final int deviceRssi, int deviceType, int manufacturerId)
            {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doNewDeviceFound(deviceName, deviceAddress, deviceRssi);
                    }
                });
            }

            public void onNewDeviceFound(final String deviceName, final String deviceAddress, final int deviceRssi)
            {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doNewDeviceFound(deviceName, deviceAddress, deviceRssi);
                    }
                });
            }

            @Override
            public void onPairedDeviceFound(String name, String address) {

            }

            public void onNewDeviceNotFound() {

            }

            public void onPairedDeviceNotFound() {

            }

            @Override
            public void onConnectedDeviceFound(final String deviceName, final String deviceAddress, final int deviceRssi)
            {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An already connected device is listed with RSSI 1000 rather than a
                        // measured value.
                        doNewDeviceFound(deviceName, deviceAddress, 1000);
                    }
                });
            }

            @Override
            public void onScanStop()
            {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // deviceScanListLayoutBinding is assigned only in
                        // showHeartRateDeviceScanList, so this relies on a scan started from that
                        // dialog.
                        deviceScanListLayoutBinding.layoutDeviceList.progressScan.setVisibility(View.INVISIBLE);
                        deviceScanListLayoutBinding.layoutDeviceList.textScanStatus.setText(getString(2131955048));
                        ToastHelper.instance.showToast(getActivity(), getString(2131955048));
                    }
                });
            }
        });
    }

    /**
     * Styles the seat picker. From Android Q, the public NumberPicker.setTextColor is used. Below
     * Q, the private fields mSelectionDivider (given a colour) and mSelectionDividersDistance (set
     * to 90) are changed through reflection, and setTextColor colours the wheel. A failed
     * reflective set is only logged, and a missing field leaves the picker unchanged.
     */
    private void setDividerAndTextColor(NumberPicker picker) {
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(getActivity().getResources().getColor(2131100704));
        }
        else {
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, new ColorDrawable(getActivity().getResources().getColor(2131100709)));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }

            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDividersDistance")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, Integer.valueOf(90));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            setTextColor(picker);
        }
    }

    private void setPublicInfoLayoutVisibility(boolean visibility) {
        gymSelect50LayoutBinding.layoutGymSelect.layoutPublicInfo.setVisibility(visibility ? View.VISIBLE : View.GONE);
        gymSelect50LayoutBinding.layoutGymSelect.switchPublicInfo.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Colours the private selector-wheel paint through reflection. Any failure is logged and
     * skipped. The picker's EditText children are also disabled, so the value can be changed only
     * by scrolling the wheel, never by typing.
     */
    private void setTextColor(NumberPicker picker) {
        try {
            Field selectorWheelPaintField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
            selectorWheelPaintField.setAccessible(true);
            ((Paint) selectorWheelPaintField.get(picker)).setColor(getActivity().getResources().getColor(2131100704));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setEnabled(false);
                ((EditText) child).setTextColor(getActivity().getResources().getColor(2131100704));
            }
        }
    }


    /**
     * Wires every button across the four pages. The lambda that onCreateView put on the title
     * bar's Next button is replaced here.
     */
    private void setupViews() {
        gymSelect50LayoutBinding.layoutGymSelect.textLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gym list is reloaded on every tap. The dialog opens only when the service is
                // bound and at least one gym came back.
                refreshGymList(new DialogCallback() {
                    @Override
                    public void finish(View btn) {
                        if(BleConnectionManager.getInstance().getService() != null && gymInfoList != null && gymInfoList.size() != 0) {
                            showGymListDialog();
                        }
                        else {
                            ToastHelper.instance.showToast(getActivity(), getString(2131954329));
                        }
                    }
                });
            }
        });

        gymSelect50LayoutBinding.layoutGymSelect.buttonRefreshGym.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads only the data and opens no dialog.
                refreshGymList(null);
            }
        });

        gymSelect50LayoutBinding.layoutGymSelect.textRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing gym list is checked before the classrooms, so the message says which
                // step is missing.
                if (gymInfoList == null || gymInfoList.size() == 0) {
                    ToastHelper.instance.showToast(getActivity(), getString(2131954706));
                }
                else if (BleConnectionManager.getInstance().getService() == null || mClassInfoList == null || mClassInfoList.size() == 0) {
                    ToastHelper.instance.showToast(getActivity(), getString(2131954310));
                }
                else {
                    showClassListDialog();
                }
            }
        });

        gymSelect50LayoutBinding.layoutGymSelect.switchPublicInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences.getInstance(getActivity()).setGymPublicInfoEnabled(isChecked);
            }
        });

        gymSelect50LayoutBinding.layoutGymSelect.buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listeners are registered before any check, so BLE callbacks during the later
                // steps reach this fragment even when this click is stopped by a check.
                setBleConnectionListener();

                // A workout already running blocks starting another one.
                if(getActivity() instanceof MainWithDynamicTabActivity && RunningNavigator.isRunning(getActivity())) {
                    ToastHelper.instance.showToast(getActivity(), getString(2131951807));
                    return;
                }

                if (currentSelectGym == null) {
                    ToastHelper.instance.showToast(getActivity(), getString(2131954706));
                    return;
                }

                if (currentSelectClass == null) {
                    ToastHelper.instance.showToast(getActivity(), getString(2131954705));
                    return;
                }


                beforeShowSeatSelect();
            }
        });

        // Keeps the grid in step with the picker. The picker's old and new labels are mapped back
        // to grid positions, the selected-by-self flags are moved, and the grid is redrawn. The
        // new position becomes the current seat.
        gymSelect50LayoutBinding.layoutSeatSelect.pickerSeat.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int oldIndex = getPositionInRecyclerViewByBikeSeatNameInPicker(bikeSeatNameArray[oldVal]);
                setBikeSeatListStatus(oldIndex, false);
                int newIndex = getPositionInRecyclerViewByBikeSeatNameInPicker(bikeSeatNameArray[newVal]);
                setBikeSeatListStatus(newIndex, true);
                if (gymSelect50LayoutBinding.layoutSeatSelect.recyclerSeat.getAdapter() != null) {
                    gymSelect50LayoutBinding.layoutSeatSelect.recyclerSeat.getAdapter().notifyDataSetChanged();
                }
                currentSelectSeat = bikeSeatStatusArrayList.get(newIndex);
            }
        });

        gymSelect50LayoutBinding.layoutTitleBar.buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A seat must be chosen and must not be taken by someone else. With no seat chosen
                // yet, the seat shown in the picker is taken.
                if (currentSelectSeat == null) {
                    currentSelectSeat = bikeSeatStatusArrayList.get(
                            getPositionInRecyclerViewByBikeSeatNameInPicker(bikeSeatNameArray[
                                    gymSelect50LayoutBinding.layoutSeatSelect.pickerSeat.getValue()]));
                }
                if (currentSelectSeat == null) {
                    AppUtils.showMessageDialog(getActivity(), getString(2131954085),
                            getString(2131952309), null);
                        return;
                }

                if (currentSelectSeat.isSelectedFromServer()) {
                    AppUtils.showMessageDialog(getActivity(), getString(2131954085),
                            getString(2131953145), null);
                    return;
                }

                // The session for the seat currently in currentSelectSeat is logged out, and any
                // matched bike dropped, before the seat is read again from the picker and used to
                // log in. false sends a successful login to the heart-rate step rather than
                // straight into a workout.
                if (currentSelectSeat != null) {
                    userLogoutToSocketServer(false);
                    disconnectSpinningBike();
                }

                currentSelectSeat = bikeSeatStatusArrayList.get(
                        getPositionInRecyclerViewByBikeSeatNameInPicker(bikeSeatNameArray[
                                gymSelect50LayoutBinding.layoutSeatSelect.pickerSeat.getValue()]));
                userLoginToSocketServer(false);
            }
        });

        gymSelect50LayoutBinding.layoutSeatSelect.buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks as the title bar Next button.
                if (currentSelectSeat == null) {
                    currentSelectSeat = bikeSeatStatusArrayList.get(
                            getPositionInRecyclerViewByBikeSeatNameInPicker(bikeSeatNameArray[
                                    gymSelect50LayoutBinding.layoutSeatSelect.pickerSeat.getValue()]));
                }
                if (currentSelectSeat == null) {
                    AppUtils.showMessageDialog(getActivity(), getString(2131954085),
                            getString(2131952309), null);
                    return;
                }

                if (currentSelectSeat.isSelectedFromServer()) {
                    AppUtils.showMessageDialog(getActivity(), getString(2131954085),
                            getString(2131953145), null);
                    return;
                }

                if (currentSelectSeat != null) {
                    userLogoutToSocketServer(false);
                    disconnectSpinningBike();
                }

                currentSelectSeat = bikeSeatStatusArrayList.get(
                        getPositionInRecyclerViewByBikeSeatNameInPicker(bikeSeatNameArray[
                                gymSelect50LayoutBinding.layoutSeatSelect.pickerSeat.getValue()]));

                    // true makes a successful login start the workout at once, skipping the
                    // heart-rate step, unless the classroom is type 1 and needs a bike first.
                    userLoginToSocketServer(true);
                }
        });

        gymSelect50LayoutBinding.layoutHeartRateDevice.buttonDeviceSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false marks this as a later visit to the device settings, not the first one
                // after pairing.
                startSettingPageAction(false);
            }
        });

        // Removes the heart-rate pairing. For a JoiiCycle device, Bluetooth permission is required
        // and the device is unpaired through DeviceSettings; without permission the click does
        // nothing. The stored pairing and address are then cleared and the state set to 0. With no
        // pairing left, toThirdStep opens the guide page.
        gymSelect50LayoutBinding.layoutHeartRateDevice.buttonUnpair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean needWaitForReConnectJoiiCycle = false;

                if(pairedDeviceInfo != null && DeviceSettings.isSupportedDevice(pairedDeviceInfo.getDeviceName()))
                {
                    if(PermissionManager.getInstance().checkBluetoothPermission(getActivity(), true))
                    {
                        DeviceSettings.getInstance().unpairDevice(getActivity(), pairedDeviceInfo.getDeviceAddress(), pairedDeviceInfo.getDeviceName());
                        needWaitForReConnectJoiiCycle = true;
                    }
                    else {
                        return;
                    }

                }

                UserPreferences.getInstance(getActivity()).setPairedJoiiCycleDevice(false);
                bleManager.clearPairedHeartRateDevice(getActivity());
                UserPreferences.getInstance(getActivity()).clearPairedDeviceAddress();
                UserPreferences.getInstance(getActivity()).clearPairedDeviceName();

                // Disconnect the heart rate device only when no reconnect is pending
                if(!needWaitForReConnectJoiiCycle && BleConnectionManager.getInstance().getService() != null)
                {
                    BleConnectionManager.getInstance().getService().disconnectBle();
                }

                AppConfig.heartRateConnectionState = 0;
                showSecondPage();
                toThirdStep();
            }
        });

        gymSelect50LayoutBinding.layoutHeartRateDevice.buttonStartExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three checks are on for a fresh start.
                beforeStartExercise(true, true, true);
            }
        });

        gymSelect50LayoutBinding.layoutGuide.buttonGuideNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both guide steps require Bluetooth permission before moving on.
                if(!PermissionManager.getInstance().checkBluetoothPermission(getActivity(), true)) return;

                // The step text shows which guide step is displayed: on the battery-check step,
                // Next moves to the heart-rate-mode step, and on that step it opens the scan list.
                if (gymSelect50LayoutBinding.layoutGuide.textGuideStep.getText().toString().equals(getString(2131954677))) {
                    showTurnOnHeartrateModePage();
                }
                else {
                    showHeartRateDeviceScanList();
                }
            }
        });
    }

    /**
     * First guide step. Its step text is the marker the guide Next button checks, and the two
     * indicators swap looks with showTurnOnHeartrateModePage.
     */
    private void showBatteryCheckPage() {
        gymSelect50LayoutBinding.layoutGuide.textGuideStep.setVisibility(View.VISIBLE);
        gymSelect50LayoutBinding.layoutGuide.textGuideStep.setText(getString(2131954677));
        gymSelect50LayoutBinding.layoutGuide.textGuideDescription.setText(getString(2131954747));
        gymSelect50LayoutBinding.layoutGuide.imageGuide.setImageResource(2131231627);
        gymSelect50LayoutBinding.layoutGuide.buttonGuideNext.setText(getString(2131954291));
        gymSelect50LayoutBinding.layoutGuide.indicatorFirst.setBackgroundResource(2131232780);
        gymSelect50LayoutBinding.layoutGuide.indicatorSecond.setBackgroundResource(2131232774);
    }

    /**
     * Any open list dialog is closed first. A tapped position selects the classroom at that index,
     * which relies on classNameList matching mClassInfoList.
     */
    private void showClassListDialog() {
        dismissListDialog();

        selectListDialog = new Dialog(getActivity(), 2132018383);
        selectListDialog.setContentView(2131558598);
        ListView listsView = selectListDialog.findViewById(2131362433);
        OptionListAdapter adapter = new OptionListAdapter(getActivity(), classNameList, null);
        listsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectOneClassAction(position);
                selectListDialog.dismiss();
            }
        });
        listsView.setAdapter(adapter);


        selectListDialog.show();
    }
    /**
     * Confirms the device picked from the scan list and, on OK, stores it as the paired heart-rate
     * device. Devices supported by DeviceSettings then open their settings as a first visit, if
     * permission allows. Other devices connect directly. showHeartRateDevicePairedView already
     * starts a connection when the state is 0, so the later connectDevice call only acts if the
     * state is still 0.
     */
    private void showDevicePairedDialog()
    {
        String msg = String.format(getString(2131955110), pairedDeviceInfo.getDeviceName() + "\n(" + pairedDeviceInfo.getDeviceAddress() + ")");
        AppUtils.showMessageDialog(getActivity(), getResources().getString(2131952009), msg, new DialogCallback() {
            @Override
            public void finish(View btn) {

                if (pairedDeviceInfo != null && DeviceSettings.isSupportedDevice(pairedDeviceInfo.getDeviceName())) {
                    UserPreferences.getInstance(getActivity()).setPairedJoiiCycleDevice(true);
                }
                new PairedDeviceManager().savePairedHeartRateDevice(getActivity(), pairedDeviceInfo);
                UserPreferences.getInstance(getActivity()).resetPairedDeviceSettings();
                UserPreferences.getInstance(getActivity()).setPairedDeviceAddress(pairedDeviceInfo.getDeviceAddress());
                UserPreferences.getInstance(getActivity()).setPairedDeviceName(pairedDeviceInfo.getDeviceName());
                showHeartRateDevicePairedView();

                if (DeviceSettings.isSupportedDevice(pairedDeviceInfo.getDeviceName())) {
                    if(PermissionManager.getInstance().checkBluetoothPermission(getActivity(), true))
                    {
                        startSettingPageAction(true);
                    }
                }
                else {
                    connectDevice();
                }
            }
        });
    }

    /**
     * Step indicators for steps two and three are hidden. The back button is shown only when this
     * fragment is not at the root of its tab.
     */
    private void showFirstPage() {
        gymSelect50LayoutBinding.layoutTitleBar.buttonNext.setVisibility(View.GONE);
        gymSelect50LayoutBinding.layoutSteps.setVisibility(View.VISIBLE);
        gymSelect50LayoutBinding.pageFlipper.setDisplayedChild(0);
        gymSelect50LayoutBinding.stepTwoLine.setVisibility(View.INVISIBLE);
        gymSelect50LayoutBinding.stepThreeLine.setVisibility(View.INVISIBLE);
        gymSelect50LayoutBinding.stepTwoDot.setVisibility(View.INVISIBLE);
        gymSelect50LayoutBinding.stepThreeDot.setVisibility(View.INVISIBLE);
        if(getActivity() instanceof MainWithDynamicTabActivity) {
            if (((MainWithDynamicTabActivity) getActivity()).isAtRootOfTab()) {
                gymSelect50LayoutBinding.layoutTitleBar.buttonBack.setVisibility(View.GONE);
            } else {
                gymSelect50LayoutBinding.layoutTitleBar.buttonBack.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the guide (child 3) at its battery-check step and hides the bottom navigation.
     */
    private void showGuidePage() {
        ((MainWithDynamicTabActivity)getActivity()).hideBottomNav();
            gymSelect50LayoutBinding.layoutTitleBar.textTitle.setText(getString(2131953199));
            gymSelect50LayoutBinding.pageFlipper.setDisplayedChild(3);
            gymSelect50LayoutBinding.layoutSteps.setVisibility(View.VISIBLE);
            showBatteryCheckPage();
    }

    /**
     * The dialog is closed before selectOneGymAction, which may show its own loading overlay. If
     * the gym names were never loaded, the dialog opens with no rows.
     */
    private void showGymListDialog() {
        dismissListDialog();

        selectListDialog = new Dialog(getActivity(), 2132018383);
        selectListDialog.setContentView(2131558598);
        ListView listsView = selectListDialog.findViewById(2131362433);
        if (gymNameList != null) {
            OptionListAdapter adapter = new OptionListAdapter(getActivity(), gymNameList, null);
            listsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectListDialog.dismiss();
                    selectOneGymAction(position);
                }
            });
            listsView.setAdapter(adapter);
        }

        selectListDialog.show();
    }

    /**
     * Shows the paired device's name and address on page 2. The settings button stays visible only
     * if one of the device helpers recognises the name. The last part rebuilds the connection view
     * from the global state, and state 0 there starts a reconnect through doDeviceDisconnected.
     */
    private void showHeartRateDevicePairedView()
    {
        showThirdPage();

        gymSelect50LayoutBinding.layoutHeartRateDevice.textDeviceInfo.setText(pairedDeviceInfo.getDeviceName() + "\n" + pairedDeviceInfo.getDeviceAddress());

        gymSelect50LayoutBinding.layoutHeartRateDevice.buttonDeviceSettings.setVisibility(View.VISIBLE);

        if(!DeviceTypeHelper.isConfigurableDevice(pairedDeviceInfo.getDeviceName())
                && !DeviceTypeHelper.isConfigurableTracker(pairedDeviceInfo.getDeviceName())
                && !DeviceTypeHelper.isConfigurableBand(pairedDeviceInfo.getDeviceName())
                && !DeviceTypeHelper.isConfigurableMonitor(pairedDeviceInfo.getDeviceName())
                && !DeviceConnectionHelper.isSupportedDevice(pairedDeviceInfo.getDeviceName())
                && !BleController.isSupportedDevice(pairedDeviceInfo.getDeviceName())
                && !DeviceSettings.isSupportedDevice(pairedDeviceInfo.getDeviceName()))
        {
            gymSelect50LayoutBinding.layoutHeartRateDevice.buttonDeviceSettings.setVisibility(View.INVISIBLE);
        }

        gymSelect50LayoutBinding.layoutHeartRateDevice.buttonStartExercise.setText(2131955368);

        int bleDeviceConnectionState = AppConfig.heartRateConnectionState;
        if(bleDeviceConnectionState == 2)
        {
            doDeviceConnected();
        } else if(bleDeviceConnectionState == 1)
        {
            doDeviceConnecting();
        } else {
            doDeviceDisconnected();
        }
    }


    /**
     * Opens a full-screen dialog and starts a heart-rate scan. A new list and adapter are made
     * each time, so results from an earlier scan never carry over. Back, cancel or picking a
     * device stops the scan through stopScanAction.
     */
    private void showHeartRateDeviceScanList() {
        dismissScanListDialog();

        selectHeartRateDeviceListDialog = new Dialog(getActivity(), 2132018383);
        deviceScanListLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(selectHeartRateDeviceListDialog.getContext()), 2131558558, null, false);

        deviceScanListLayoutBinding.layoutTitleBar.textTitle.setText(getString(2131955082));

        deviceScanListLayoutBinding.layoutTitleBar.buttonBack.setVisibility(View.VISIBLE);
        deviceScanListLayoutBinding.layoutTitleBar.buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopScanAction();
            }
        });



        scanDeviceInfoList = new ArrayList<BleDeviceInfo>();
        scanListAdapter = new DeviceListAdapter(getActivity(), scanDeviceInfoList, 1);
        deviceScanListLayoutBinding.layoutDeviceList.listDevices.setAdapter(scanListAdapter);
        deviceScanListLayoutBinding.layoutDeviceList.listDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long rowId)
            {

                // Devices with this name prefix cannot be paired here, so a tap only shows a
                // message.
                if (scanDeviceInfoList.get(pos).getDeviceName() != null &&
                        scanDeviceInfoList.get(pos).getDeviceName().startsWith("iSHAPE")) {
                    AppUtils.showMessageDialog(getActivity(),
                            getString(2131954532), getString(2131954679), null);
                    return;
                }

                // The chosen device is kept before the scan stops, so showDevicePairedDialog can
                // read it.
                pairedDeviceInfo = scanDeviceInfoList.get(pos);
                stopScanAction();
                showDevicePairedDialog();
            }
        });

        deviceScanListLayoutBinding.layoutDeviceList.progressScan.setVisibility(View.VISIBLE);
        deviceScanListLayoutBinding.layoutDeviceList.progressScan.getIndeterminateDrawable().setColorFilter(getResources().getColor(2131099836), PorterDuff.Mode.SRC_ATOP);
        deviceScanListLayoutBinding.layoutDeviceList.textScanStatus.setText(getString(2131952020));

        selectHeartRateDeviceListDialog.setContentView(deviceScanListLayoutBinding.getRoot());
        selectHeartRateDeviceListDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopScanAction();
            }
        });


        // The parameters are copied from the dialog's own window, so only the width and height
        // change to fill the screen.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(selectHeartRateDeviceListDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        selectHeartRateDeviceListDialog.show();

        selectHeartRateDeviceListDialog.getWindow().setAttributes(layoutParams);



        // The scan length is set in seconds in AppConfig and passed in milliseconds. For example,
        // 10 seconds gives 10000.
        BleConnectionManager.getInstance().getService().startScan(1000 * AppConfig.heartRateScanSeconds);
    }

    /**
     * Shows the seat page and fills the picker. It returns false without changing the page when
     * there are no seats. In grid mode the grid is built on the first global layout, because cell
     * width depends on the RecyclerView's measured width. The listener removes itself so the grid
     * is built only once per call.
     */
    private boolean showSelectSeatPage(final boolean useDeviceSelect) {
        if (bikeSeatStatusArrayList == null || bikeSeatStatusArrayList.size() == 0) {
            return false;
        }

        showSecondPage();

        if (useDeviceSelect) {
            gymSelect50LayoutBinding.layoutSeatSelect.recyclerSeat.setVisibility(View.VISIBLE);
            gymSelect50LayoutBinding.layoutSeatSelect.recyclerSeat.removeAllViews();

            LinearLayoutManager manager = new GridLayoutManager(getActivity(), currentSelectClass.getDisplayRow());
            manager.setOrientation(RecyclerView.HORIZONTAL);
            gymSelect50LayoutBinding.layoutSeatSelect.recyclerSeat.setLayoutManager(manager);
            gymSelect50LayoutBinding.layoutSeatSelect.recyclerSeat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    gymSelect50LayoutBinding.layoutSeatSelect.recyclerSeat.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // One extra column each for the row labels and the trailing spacer
                    int width = (int) (gymSelect50LayoutBinding.layoutSeatSelect.recyclerSeat.getWidth()
                     / (currentSelectClass.getDisplayColumn() + 2));
                    SeatGridAdapter adapter =
                            new SeatGridAdapter(getActivity(), bikeSeatStatusArrayList, width);

                    adapter.setOnItemClickListener(new SeatGridAdapter.OnSeatClickListener() {
                        @Override
                        public void onItemClick(View view, int pos, String cyclingId, int oldSelectedPos) {

                            // Moves the highlight from the old cell to the tapped one. The picker
                            // is then set to that bike, and the seat is read back through the
                            // picker's label, so the grid and the picker always agree on
                            // currentSelectSeat.
                            if (oldSelectedPos != -1) {
                                setBikeSeatListStatus(oldSelectedPos, false);
                            }
                            setBikeSeatListStatus(pos, true);

                            gymSelect50LayoutBinding.layoutSeatSelect.recyclerSeat.getAdapter().notifyDataSetChanged();

                            int selectIndex = getIndexInPickerByBikeId(cyclingId);
                            gymSelect50LayoutBinding.layoutSeatSelect.pickerSeat.setValue(selectIndex);
                            currentSelectSeat = bikeSeatStatusArrayList.get(
                                    getPositionInRecyclerViewByBikeSeatNameInPicker(bikeSeatNameArray[
                                            gymSelect50LayoutBinding.layoutSeatSelect.pickerSeat.getValue()]));
                        }
                    });

                    // The header is a column of row labels, one cell wide and displayRow cells
                    // tall. The footer is an empty column of the same size on the far side.
                    HeaderFooterAdapter headerFooterAdapter = new HeaderFooterAdapter(adapter);

                    LinearLayout linearLayout = new LinearLayout(getActivity());
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, currentSelectClass.getDisplayRow() * width));
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setWeightSum(currentSelectClass.getDisplayRow() * 1.0F);

                    for (int index = 0; index < currentSelectClass.getDisplayRow(); index++) {
                        linearLayout.addView(getBikeSelectRowTextView(getActivity(), index, width));
                    }

                    headerFooterAdapter.addHeaderView(linearLayout);

                    linearLayout = new LinearLayout(getActivity());
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, currentSelectClass.getDisplayRow() * width));
                    headerFooterAdapter.addFooterView(linearLayout);

                    gymSelect50LayoutBinding.layoutSeatSelect.recyclerSeat.setAdapter(headerFooterAdapter);

                    // Update picker
                    int selectIndexInPicker = 0;
                    int selectIndexInList;
                    // With no seat chosen yet, the picker's first entry is highlighted. Otherwise
                    // both the picker and the grid point at the chosen bike.
                    if (currentSelectSeat == null) {
                        selectIndexInList = getPositionInRecyclerViewByBikeSeatNameInPicker(bikeSeatNameArray[0]);
                    } else {
                        selectIndexInPicker = getIndexInPickerByBikeId(currentSelectSeat.getCyclingId());
                        selectIndexInList = getPositionInRecyclerViewByBikeId(currentSelectSeat.getCyclingId());
                    }

                    gymSelect50LayoutBinding.layoutSeatSelect.pickerSeat.setValue(selectIndexInPicker);
                    headerFooterAdapter.notifyItemChanged(selectIndexInList);
                }
            });
        }
        else {
            gymSelect50LayoutBinding.layoutSeatSelect.recyclerSeat.setVisibility(View.GONE);
        }

        // The range runs from 0 to the last name, so the displayed-values array covers the range
        // exactly. For example, 20 names give values 0 to 19. This part runs right away, before
        // the grid's layout callback.
        gymSelect50LayoutBinding.layoutSeatSelect.pickerSeat.setMinValue(0);
        gymSelect50LayoutBinding.layoutSeatSelect.pickerSeat.setMaxValue(bikeSeatNameArray.length - 1);
        gymSelect50LayoutBinding.layoutSeatSelect.pickerSeat.setDisplayedValues(bikeSeatNameArray);

        return true;
    }

    private void showSpinningBikePairPage() {
    }

    /**
     * The parameter holds the seat's cycling id, which is used as the bike's device name in the
     * message. The dialog's callback continues to the heart-rate step without a bike.
     */
    private void showScanNoBikeFound(String deviceAddress) {
        AppUtils.showOptionDialog(getActivity(), getString(2131953312), getString(2131955215),
                String.format(getString(2131952208), deviceAddress), getString(2131952229), new DialogCallback() {
            @Override
            public void finish(View btn) {
                toThirdStep();
            }
        }, null);
    }

    /**
     * Seat page (child 1). The picker is styled again each time the page is shown.
     */
    private void showSecondPage() {
        ((MainWithDynamicTabActivity)getActivity()).bindDashboardBackground();
        gymSelect50LayoutBinding.layoutTitleBar.buttonNext.setVisibility(View.VISIBLE);
        gymSelect50LayoutBinding.layoutTitleBar.textTitle.setText(getString(2131952309));
        gymSelect50LayoutBinding.layoutSteps.setVisibility(View.VISIBLE);
        gymSelect50LayoutBinding.pageFlipper.setDisplayedChild(1);
        gymSelect50LayoutBinding.stepTwoLine.setVisibility(View.VISIBLE);
        gymSelect50LayoutBinding.stepThreeLine.setVisibility(View.INVISIBLE);
        gymSelect50LayoutBinding.stepTwoDot.setVisibility(View.VISIBLE);
        gymSelect50LayoutBinding.stepThreeDot.setVisibility(View.INVISIBLE);
        gymSelect50LayoutBinding.layoutTitleBar.buttonBack.setVisibility(View.VISIBLE);
        setDividerAndTextColor(gymSelect50LayoutBinding.layoutSeatSelect.pickerSeat);

        gymSelect50LayoutBinding.executePendingBindings();

    }

    /**
     * Heart-rate device page (child 2), with all three step indicators visible.
     */
    private void showThirdPage() {
        ((MainWithDynamicTabActivity)getActivity()).bindDashboardBackground();
        gymSelect50LayoutBinding.layoutTitleBar.buttonNext.setVisibility(View.VISIBLE);
        gymSelect50LayoutBinding.layoutTitleBar.textTitle.setText(getString(2131953199));
        gymSelect50LayoutBinding.layoutSteps.setVisibility(View.VISIBLE);
        gymSelect50LayoutBinding.pageFlipper.setDisplayedChild(2);
        gymSelect50LayoutBinding.stepTwoLine.setVisibility(View.VISIBLE);
        gymSelect50LayoutBinding.stepThreeLine.setVisibility(View.VISIBLE);
        gymSelect50LayoutBinding.stepTwoDot.setVisibility(View.VISIBLE);
        gymSelect50LayoutBinding.stepThreeDot.setVisibility(View.VISIBLE);
        gymSelect50LayoutBinding.layoutTitleBar.buttonBack.setVisibility(View.VISIBLE);
    }
    /**
     * Second guide step. The step text is hidden but still changed, because the guide Next button
     * and hasHandleOnBackPress compare it to tell the two guide steps apart.
     */
    private void showTurnOnHeartrateModePage() {
        gymSelect50LayoutBinding.layoutGuide.textGuideStep.setVisibility(View.GONE);
        gymSelect50LayoutBinding.layoutGuide.textGuideStep.setText(getString(2131953215));
        gymSelect50LayoutBinding.layoutGuide.textGuideDescription.setText(getString(2131954717));
        gymSelect50LayoutBinding.layoutGuide.imageGuide.setImageResource(2131231628);
        gymSelect50LayoutBinding.layoutGuide.buttonGuideNext.setText(getString(2131955084));
        gymSelect50LayoutBinding.layoutGuide.indicatorFirst.setBackgroundResource(2131232774);
        gymSelect50LayoutBinding.layoutGuide.indicatorSecond.setBackgroundResource(2131232780);
    }

    /**
     * The connecting image is an AnimationDrawable, so the cast works only with this resource set.
     */
    private void startConnectingAnimation()
    {
        gymSelect50LayoutBinding.layoutHeartRateDevice.imageConnecting.setImageResource(2131230896);
        ((AnimationDrawable)gymSelect50LayoutBinding.layoutHeartRateDevice.imageConnecting.getDrawable()).start();
    }

    /**
     * Starts the workout. It logs the event, saves the gym login snapshot, the matched bike and
     * the sports type, and makes sure the default preferences exist. It then clears the selection
     * and hands over to ExerciseLauncher. The snapshot is taken before clearAllInfo because it
     * reads the current gym, classroom and seat.
     */
    private void startExercise() {
        HashMap<String, String> map = new HashMap<>();
        map = (HashMap<String, String>) AppUtils.putEventParam("goal", UserPreferences.getInstance(getActivity()).getGoalType(), map);
        map = (HashMap<String, String>) AppUtils.putEventParam("sport", UserPreferences.getInstance(getActivity()).getSportsId(), map);

        AppUtils.logEvent("Start Workout", map);

        UserPreferences.getInstance(getActivity()).setGymLoginInfo(getSocketConnectAndLoginInfo());

        if (selectSpinningBikeDeviceInfo != null) {
            UserPreferences.getInstance(getActivity()).setSpinningBikeDeviceInfo(this.selectSpinningBikeDeviceInfo);
        }
        saveSportsType(exerciseType);

        AppUtils.ensureDefaultWorkoutPreferences(getActivity());
        AppUtils.ensureDefaultGoalPreferences(getActivity());
        AppUtils.ensureDefaultAlertPreferences(getActivity());
        AppUtils.ensureDefaultDisplayPreferences(getActivity());

        clearAllInfo();
        clearClassContentInfo();

        // If this fragment is not at the root of its tab, the back-stack entry is popped first.
        // The gym exercise type is stored only for codes that CExerciseValueApi classes as gym
        // types.
        if(getActivity() instanceof MainWithDynamicTabActivity) {
            if (!((MainWithDynamicTabActivity)getActivity()).isAtRootOfTab()) {
                getActivity().onBackPressed();
            }

            if(CExerciseValueApi.isJoiiGym(CExerciseValueApi.fromCode(exerciseType)))
            {
                UserPreferences.getInstance(getActivity()).setGymExerciseType(String.valueOf(exerciseType));
            }
            ExerciseLauncher.startExercise((MainWithDynamicTabActivity) getActivity(), exerciseType, false, false, true);
        }

        // After this, BLE callbacks under the GYM50 key no longer reach this fragment's views.
        BleConnectionManager.getInstance().removeListeners(BleConnectionManager.BleListenerType.GYM50);

        Executors.newSingleThreadExecutor().submit(() -> {
            ((MainWithDynamicTabActivity)getActivity()).removeFragment(this);
            ((MainWithDynamicTabActivity)getActivity()).hideBottomNav();
            ((MainWithDynamicTabActivity)getActivity()).performFabClick();
        }, 3000L);
    }

    /**
     * Opens the settings screen of the first helper whose name check accepts the paired device,
     * tried in a fixed order. If none accepts it, nothing opens. isFirstEnterSettingPage is passed
     * only to DeviceSettings.
     */
    private void startSettingPageAction(final boolean isFirstEnterSettingPage)
    {


                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceTypeHelper.matchesPrimaryName(pairedDeviceInfo.getDeviceName())
                                || DeviceTypeHelper.isConfigurableBand(pairedDeviceInfo.getDeviceName())
                                || DeviceTypeHelper.isConfigurableMonitor(pairedDeviceInfo.getDeviceName())) {
                            DeviceTypeHelper.getInstance().launch(getActivity());
                        } else if (DeviceConnectionHelper.isSupportedDevice(pairedDeviceInfo.getDeviceName())) {
                            DeviceConnectionHelper.getInstance().launch(getActivity());
                        } else if (BleController.isSupportedDevice(pairedDeviceInfo.getDeviceName())) {
                            BleController.getInstance().launch(getActivity());
                        } else if (DeviceSettings.isSupportedDevice(pairedDeviceInfo.getDeviceName())) {
                            DeviceSettings.getInstance().launch(getActivity(), isFirstEnterSettingPage);
                        }
                    }
                });
    }

    /**
     * Stops the running animation and then swaps in a still image for the idle state.
     */
    private void stopConnectingAnimation()
    {
        gymSelect50LayoutBinding.layoutHeartRateDevice.imageConnecting.setImageResource(2131230896);
        ((AnimationDrawable)gymSelect50LayoutBinding.layoutHeartRateDevice.imageConnecting.getDrawable()).stop();
        gymSelect50LayoutBinding.layoutHeartRateDevice.imageConnecting.setImageResource(2131231422);
    }

    /**
     * Stops the heart-rate scan before closing its dialog, so no scan callbacks keep coming after
     * the dialog is gone.
     */
    private void stopScanAction() {
        BleConnectionManager.getInstance().getService().stopLeScan();
        dismissScanListDialog();
    }

    /**
     * Re-reads the stored pairing each time. A paired device with an address leads to the device
     * page; otherwise the guide opens.
     */
    private void toThirdStep() {
        pairedDeviceInfo = bleManager.getPairedHeartRateDevice(getActivity());

        if (pairedDeviceInfo != null && pairedDeviceInfo.getDeviceAddress() != null) {
            showHeartRateDevicePairedView();
        }
        else {
            showGuidePage();
        }
    }

    /**
     * In home mode the paired home bike takes the place of a seat. Its device name becomes the
     * cycling id, and it is preselected as the spinning bike with RSSI -50. With no home bike
     * paired, both stay unset and checkSpinningBikePaired will ask later.
     */
    private void updateBikeIdForHome() {
        if (currentSelectClass != null && isUseHomeBike(currentSelectClass.getClassroomId())) {
            BleDeviceInfo deviceInfo = bleManager.getPairedHomeBike(getActivity());

            if (deviceInfo != null) {
                currentSelectSeat = new CyclingSeatInfo();
                currentSelectSeat.setCyclingId(deviceInfo.getDeviceName());
                selectSpinningBikeDeviceInfo = new com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo(deviceInfo.getDeviceName(), deviceInfo.getDeviceAddress(), -50);
            }
        }
    }


    /**
     * Logs in to the gym server with the user's id, login token and current snapshot. On success,
     * classroom type 1 first matches a spinning bike, and the other types go to the workout or to
     * the heart-rate step. Error code 1 clears the seat and shows the same message resource as the
     * occupied-seat check. Other errors only remove the loading overlay.
     */
    private void userLoginToSocketServer(final boolean isStartExercise) {
        ToastHelper.instance.show(getActivity());

        BleConnectionManager.getInstance().getService().loginUser(GlobalPojoFunction.getProfile(getActivity()).getuId(), UserPreferences.getInstance(getActivity()).getLoginToken(), getSocketConnectAndLoginInfo(), new UserLoginListener() {
            @Override
            public void onUserLoginResponse(final LoginResultMessage loginResultMessage) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.instance.dismiss();

                        if (loginResultMessage.getResult()) {
                            if (currentSelectClass.getClassroomType() != null && currentSelectClass.getClassroomType() == 1) {
                                scanAndAutoConnectSpinningBike();
                            }
                            else {

                                if (isStartExercise) {
                                    startExercise();
                                }
                                else {
                                    toThirdStep();
                                }

                                ToastHelper.instance.dismiss();
                            }
                        }
                        else {
                            if (loginResultMessage.getErrorCode() == 1) {
                                currentSelectSeat = null;
                                ToastHelper.instance.showToast(getActivity(), getString(2131953145));
                            }
                        }
                    }
                });
            }

            @Override
            public void onErrorOccur() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.instance.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Does nothing if the service is not bound. firstLeave is true only when the back press leaves
     * the seat page.
     */
    private void userLogoutToSocketServer(boolean firstLeave) {
        if (BleConnectionManager.getInstance().getService() != null) {
            BleConnectionManager.getInstance().getService().logoutUser(GlobalPojoFunction.getProfile(getActivity()).getuId(), UserPreferences.getInstance(getActivity()).getLoginToken(), getSocketConnectAndLoginInfo(), firstLeave);
        }
    }

    /**
     * Decides whether a heart-rate device is needed. Types 2 and 4 never need one, and type 3
     * skips the check only when no device is paired. Otherwise a paired device with heart-rate
     * mode on needs Bluetooth permission. A paired device with the mode off, or no device at all,
     * opens a confirm dialog that resumes with (false, false, true). Example: type 3 with a device
     * paired takes the same path as type 1.
     */
    public boolean checkHeartRateDeviceForStartExercise() {
        BleDeviceInfo heartRateBleDeviceInfo = (new PairedDeviceManager()).getPairedHeartRateDevice(getActivity());

        boolean bindSensor = false;

        if (this.currentSelectClass != null && (this.currentSelectClass.getClassroomType() != null && this.currentSelectClass.getClassroomType() == 3) && heartRateBleDeviceInfo == null) {
            bindSensor = true;
        }
        if(currentSelectClass != null && currentSelectClass.getClassroomType() != null && currentSelectClass.getClassroomType() == 2) {
            bindSensor = true;
        }
        if(currentSelectClass != null && currentSelectClass.getClassroomType() != null && currentSelectClass.getClassroomType() == 4) {
            bindSensor = true;
        }

        if (bindSensor) {
            return true;
        }

        if ((heartRateBleDeviceInfo != null) && (heartRateBleDeviceInfo.getDeviceAddress() != null)) {
            if (UserPreferences.getInstance(getActivity()).isHeartRateModeEnabled()) {

                if(!PermissionManager.getInstance().checkBluetoothPermission(getActivity(), false)) {
                    return false;
                }
            }
            else {
                AppUtils.showConfirmDialog(getActivity(), getString(2131953151),
                        getString(2131953148),
                        new DialogCallback() {
                            @Override
                            public void finish(View btn) {
                                beforeStartExercise(false, false, true);
                            }
                        }
                        , null);
                return false;
            }
        }
        else {
            AppUtils.showConfirmDialog(getActivity(), getString(2131953151),
                    getString(2131953150),
                    new DialogCallback() {
                        @Override
                        public void finish(View btn) {
                            beforeStartExercise(false, false, true);
                        }
                    }
                    , null);
            return false;
        }

        return true;
    }

    /**
     * Returns PermissionManager's result directly. Its dialog callback resumes the chain with the
     * power-save check turned off.
     */
    public boolean checkPowerSaveModeForStartExercise() {

        return PermissionManager.getInstance().checkDisablePowerSaveMode(
                getActivity(),
                new DialogCallback() {
                    @Override
                    public void finish(View btn) {
                        beforeStartExercise(false, true, true);
                    }
                }
        );
    }

    /**
     * Goes back one step. An open scan dialog is closed first. The guide's second step goes back
     * to its first, and its first goes back to the seat page. The device page goes back to the
     * seat page. Leaving the seat page logs out of the held seat and drops the bike. It returns
     * false on the first page so the activity handles back.
     */
    @Override
    public boolean hasHandleOnBackPress() {

        if (selectHeartRateDeviceListDialog != null && selectHeartRateDeviceListDialog.isShowing()) {
            stopScanAction();
            return true;
        }

        if (gymSelect50LayoutBinding.pageFlipper.getDisplayedChild() == 3) {
            if (gymSelect50LayoutBinding.layoutGuide.textGuideStep.getText().toString().equals(getString(2131953215))) {
                showBatteryCheckPage();
            }
            else {
                showSecondPage();
            }
            return true;
        }
        else if (gymSelect50LayoutBinding.pageFlipper.getDisplayedChild() == 2) {
            showSecondPage();
            return true;
        }
        else if (gymSelect50LayoutBinding.pageFlipper.getDisplayedChild() == 1) {
            showFirstPage();

            if (currentSelectSeat != null) {
                userLogoutToSocketServer(true);
                disconnectSpinningBike();
                currentSelectSeat = null;
            }

            return true;
        }

        return false;
    }

    /**
     * Handles results for request codes this fragment uses. Code 0 reruns all start checks, and
     * code 1 shows a toast unless the result is RESULT_OK. For code 9 with result 1,
     * pairedDeviceInfo is cleared before the unpair click, so the JoiiCycle branch there is
     * skipped and the pairing is removed outright. Code 9 then falls through to return false.
     */
    @Override
    public boolean hasHandleOnActivityResultBelongToActivity(int requestCode, final int resultCode, final Intent intent) {
        switch (requestCode) {
            case 0:
                beforeStartExercise(true, true, true);
                return true;

            case 1:
                if (resultCode != Activity.RESULT_OK) {
                    ToastHelper.instance.showToast(getActivity(), getString(2131953127));
                }
                return true;

            case 2:
                return true;

            case 9:
                if (resultCode == 1) {
                    pairedDeviceInfo = null;
                    gymSelect50LayoutBinding.layoutHeartRateDevice.buttonUnpair.callOnClick();
                }
                break;
        }

        return false;
    }



    /**
     * Clears any state, binds the BLE service and watches its connection LiveData for the view's
     * lifetime. Each true value runs onServiceConnected, and beforeAutoInitValue keeps repeats
     * from changing a choice.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        clearAllInfo();
        doBleServiceBind();
        BleConnectionManager.getInstance().getServiceConnected().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@NonNull Boolean connected) {
                if(connected)
                    onServiceConnected();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate because toThirdStep and updateBikeIdForHome read it from callbacks
        // after the view exists.
        bleManager = new PairedDeviceManager();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar's Next button gets an empty handler here, which setupViews replaces.
        gymSelect50LayoutBinding = DataBindingUtil.inflate(inflater, 2131558695, container, false);

        gymSelect50LayoutBinding.layoutTitleBar.textTitle.setText(getString(2131952873));
        gymSelect50LayoutBinding.layoutTitleBar.buttonNext.setOnClickListener((v) -> {});

        if(getActivity() instanceof MainWithDynamicTabActivity) {
            if (((MainWithDynamicTabActivity) getActivity()).isAtRootOfTab()) {
                gymSelect50LayoutBinding.layoutTitleBar.buttonBack.setVisibility(View.GONE);
            } else {
                gymSelect50LayoutBinding.layoutTitleBar.buttonBack.setVisibility(View.VISIBLE);
            }

            // On the first page, back goes to the activity. On later pages it moves back one step
            // through hasHandleOnBackPress.
            gymSelect50LayoutBinding.layoutTitleBar.buttonBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gymSelect50LayoutBinding.pageFlipper.getDisplayedChild() == 0) {
                        ((MainWithDynamicTabActivity) requireActivity()).handleBack();
                    } else {
                        hasHandleOnBackPress();
                    }
                }
            });
        }

        // Listeners are wired before the state is cleared. resetUI then shows the first page with
        // empty fields.
        setupViews();
        clearAllInfo();
        resetUI();

        return gymSelect50LayoutBinding.getRoot();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again retries auto-selection, which runs only if nothing is
        // selected yet.
        if (!hidden) {
            beforeAutoInitValue();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gymSelect50LayoutBinding.executePendingBindings();

    }

    @Override
    public ActivityBinding getPresenter() {
        return null;
    }

    @Override
    public void initPresenter() {

    }


}
