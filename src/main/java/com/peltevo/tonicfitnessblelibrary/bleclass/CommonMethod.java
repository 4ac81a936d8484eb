/*
 * Wraps Android Bluetooth LE for one fitness device: scanning, a GATT connection, request commands
 * and parsing of the replies. connectDevice waits 3 seconds and then opens the connection. The
 * GATT callback then discovers services and enables notifications. When the descriptor write
 * completes, onDeviceConnected fires, and only then do the read methods or the cycling sequence
 * have a write characteristic to use. Each request is written once and then repeated by a
 * one-second timer until a reply arrives. Notification bytes are collected in
 * currentHandlePackage, checked by checksum and sent to the listeners by command number. The timer
 * threads and the GATT callback threads all share the gatt, the characteristics, the current
 * command, the retry counter and the enable-sensor-board flag.
 */
package com.peltevo.tonicfitnessblelibrary.bleclass;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceConnectionStateListener;
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceScanListener;
import com.peltevo.tonicfitnessblelibrary.listener.CyclingInfoListener;
import com.peltevo.tonicfitnessblelibrary.listener.DeviceInfoListener;
import com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo;
import com.peltevo.tonicfitnessblelibrary.pojo.TonicFitnessErrorCode;
import com.peltevo.tonicfitnessblelibrary.pojo.TonicFitnessPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 提供给 UI 调用的方法均定义在此
 */
public class CommonMethod {
    private final String TAG = "CommonMethod";

    /**
     * Set by the delayed connect runnable and, when still null, by the GATT callbacks. closeGatt
     * sets it back to null, and every public read method checks for null before sending.
     */
    private BluetoothGatt mBluetoothGatt;

    // 读
    private BluetoothGattCharacteristic mReadCharacteristicNotification;
    // 写
    private BluetoothGattCharacteristic mWriteCharacteristic;

    /**
     * Looked up once, in initialize. A null adapter means the device has no Bluetooth, and
     * startScanDevice then reports ERROR_CONNECT_BLE_NOT_SUPPORT_OR_NOT_ON.
     */
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Used to get the Bluetooth system service and as the context for connectGatt.
     */
    private Context mContext;

    /**
     * The boolean returned by initialize is dropped here. Callers can find out whether Bluetooth
     * is usable through checkBleIsOn or through the scan error callback.
     */
    public CommonMethod(Context context) {
        this.mContext = context;
        initialize();
    }

    /**
     * Clears per-session state: it stops the retry timer and the delayed-disconnect timer, and it
     * replaces the package buffer so bytes from an earlier connection never join a new reply. It
     * runs from both the constructor and connectDevice.
     */
    private void initialValues(){
        stopSendCommandAgainInPeriod();
        stopSendDisconnectCommandAfterAWhile();
        currentHandlePackage = new TonicFitnessPackage();
        sendAgainCount = 0;
    }
    //region 初始化
    private boolean initialize() {
        // On the first call both executors are still null, so the stop methods inside
        // initialValues do nothing.
        initialValues();
        // The manager is fetched only if it is missing, but the adapter is read again from it on
        // every call.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        return mBluetoothAdapter != null;
    }
    //endregion

    /*
     * 关闭 BLE 数据流
     */
    private void closeGatt() {
        // Releases the GATT object and sets the field to null, so later read calls report
        // ERROR_CONNECT_GATT_NULL. It calls onDeviceDisconnected directly, even when there was no
        // GATT object to close.
        logMsg(TAG, "close()");
        if (mBluetoothGatt != null) {
            logMsg(TAG, "close mBluetoothGatt != null");
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        if (mBleDeviceConnectionStateListener != null) {
            mBleDeviceConnectionStateListener.onDeviceDisconnected();
        }
    }


    /**
     * Saved here because the connect runnable reads it 3 seconds later on the scheduler thread.
     */
    private String deviceAddress;

    //region 连接
    public void connectDevice(String deviceAddress, BleDeviceConnectionStateListener listener) {
        // Returns at once. The outcome arrives through the listener: onDeviceConnecting, then
        // onDeviceConnected after the notification descriptor is written, or
        // onDeviceConnectionError at any step that fails.
        initialValues();
        mBleDeviceConnectionStateListener = listener;
        this.deviceAddress = deviceAddress;
        // The new listener is already stored, so closing an old connection here sends
        // onDeviceDisconnected to the new caller.
        if (mBluetoothGatt != null) {
            closeGatt();
        }
        // The real connectGatt call happens on a scheduler thread after a 3-second delay, not on
        // the calling thread.
        startSendOneCommandAfterARestService();
    }

    public void disconnectDevice() {
        // The timers and any pending delayed connect are stopped first, so no scheduled task can
        // connect, write or disconnect while the connection is being closed.
        stopSendCommandAgainInPeriod();
        stopSendDisconnectCommandAfterAWhile();
        stopGetCyclingInfoSequenceService();
        if (sendOneCommandAfterARestService != null) {
            sendOneCommandAfterARestService.shutdownNow();
        }
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
        // closeGatt also calls onDeviceDisconnected, whether or not the GATT object existed.
        closeGatt();
    }

    /**
     * Called only from onServicesDiscovered on success. It looks up the operation service, then
     * the write characteristic, then the read characteristic. The first one that is missing raises
     * ERROR_CONNECT_SERVICE_NOT_FOUND and ends the setup. If only the read characteristic is
     * missing, mWriteCharacteristic has already been stored.
     */
    private void enableReadNotification(BluetoothGatt gatt) {
        BluetoothGattService mBluetoothGattService = gatt.getService(TonicFitnessParameters.SERVICE_OPERATION);
        if (mBluetoothGattService == null) {
            if (mBleDeviceConnectionStateListener != null) {
                mBleDeviceConnectionStateListener.onDeviceConnectionError(TonicFitnessErrorCode.ERROR_CONNECT_SERVICE_NOT_FOUND);
            }
            return;
        }
        // Kept in a field because writeCharacteristicWithValue always writes through this one
        // object. While it is null, every write is skipped without any error.
        mWriteCharacteristic = mBluetoothGattService.getCharacteristic(TonicFitnessParameters.CHARACTERISTIC_OPERATION_WRITE);
        if (mWriteCharacteristic == null) {
            if (mBleDeviceConnectionStateListener != null) {
                mBleDeviceConnectionStateListener.onDeviceConnectionError(TonicFitnessErrorCode.ERROR_CONNECT_SERVICE_NOT_FOUND);
            }
            return;
        }

        mReadCharacteristicNotification = mBluetoothGattService.getCharacteristic(TonicFitnessParameters.CHARACTERISTIC_OPERATION_READ);
        if (mReadCharacteristicNotification != null) {

            //以这种方式激活通知
            gatt.setCharacteristicNotification(mReadCharacteristicNotification, true);

            // Setting local notification alone is not enough. The device starts notifying only
            // once the client characteristic configuration descriptor is written with
            // ENABLE_NOTIFICATION_VALUE.
            BluetoothGattDescriptor mBluetoothGattDescriptor = mReadCharacteristicNotification.getDescriptor(CommonParameters.DESCRIPTOR_CLIENT_CHARACTERISTIC_CONFIGURATION);
            mBluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

            //将已启用通知的NOTIFY结果写入到表征对象的描述符中
            gatt.writeDescriptor(mBluetoothGattDescriptor);
        } else {
            if (mBleDeviceConnectionStateListener != null) {
                mBleDeviceConnectionStateListener.onDeviceConnectionError(TonicFitnessErrorCode.ERROR_CONNECT_SERVICE_NOT_FOUND);
            }
        }
    }
  //endregion


    //region Timer断开 在一段时间之后
    private ScheduledExecutorService sendDisconnectCommandAfterAWhile;

    /**
     * Schedules one gatt.disconnect 10 seconds later on a new single-thread executor. Any earlier
     * pending disconnect is cancelled first, so only the latest one is kept.
     */
    private void startSendDisconnectCommandAfterAWhile() {
        stopSendDisconnectCommandAfterAWhile();
        sendDisconnectCommandAfterAWhile = Executors.newSingleThreadScheduledExecutor();
        Runnable sendDisconnectCommandRunnable = new Runnable() {
            @Override
            public void run() {
                if (mBluetoothGatt != null) {
                   mBluetoothGatt.disconnect();
                }
            }
        };
        // The disconnect itself only asks the stack to disconnect. Stopping the timers and telling
        // the listener happen later, in onConnectionStateChange with STATE_DISCONNECTED.
        sendDisconnectCommandAfterAWhile.schedule(sendDisconnectCommandRunnable, 10, TimeUnit.SECONDS);
    }
    /**
     * shutdownNow drops the pending task. The field keeps pointing at the dead executor, so
     * calling this again does no harm.
     */
    private void stopSendDisconnectCommandAfterAWhile() {
        if (sendDisconnectCommandAfterAWhile != null) {
            sendDisconnectCommandAfterAWhile.shutdownNow();
        }
    }
    //endregion


    //region Timer重发命令 直到获取数据或错误
    private boolean hasSendEnableSensorBoardCommand = false;
    /**
     * Collects notification fragments into one reply and carries the unpack and info-success flags
     * that the cycling sequence timer uses to decide its next write.
     */
    private TonicFitnessPackage currentHandlePackage = new TonicFitnessPackage();
    /**
     * The request that is waiting for a reply. The retry timer writes it again, and the sequence
     * timer either writes it again or replaces it.
     */
    private byte[] currentSendCommandByte = null;
    /**
     * Counts timer ticks. Both timers share it. It is reset to 0 by the stop method, by a
     * disconnect and by any recognised reply.
     */
    private int sendAgainCount = 0;
    private ScheduledExecutorService sendCommandAgainInPeriodService;

    /**
     * Runs once a second after a 1-second delay. Worked ticks, starting with the flag false: tick
     * 1 (count 1) sends enable-sensor-board, tick 2 and tick 3 write the request again, and at
     * count 3 the flag is cleared, so tick 4 sends enable again. This pattern repeats until count
     * 30, when the timer stops and reports ERROR_CONNECT_COMMAND_SEND_OVER_3_NO_RESPONSE, about 30
     * seconds after the first write.
     */
    private void startSendCommandAgainInPeriod() {
        stopSendCommandAgainInPeriod();
        sendCommandAgainInPeriodService = Executors.newSingleThreadScheduledExecutor();
        Runnable sendCommandAgainRunnable = new Runnable() {
            @Override
            public void run() {
                sendAgainCount++;
                if (sendAgainCount < 30) {
                    if (!hasSendEnableSensorBoardCommand) {
                        byte[] commandByte = TonicFitnessPackageOperation.spEnableSensorBoard();
                        writeCharacteristicWithValue(commandByte);
                        hasSendEnableSensorBoardCommand = true;
                    } else {
                        logMsg(TAG, "APP -> DEV again: " + bytesToHex(currentSendCommandByte));
                        // Only the retry branch checks for a missing gatt or characteristic. After
                        // closeGatt the loop ends here with ERROR_CONNECT_GATT_NULL instead of
                        // running until the count limit.
                        if (mWriteCharacteristic == null || mBluetoothGatt == null){
                            stopSendCommandAgainInPeriod();
                            sendAgainCount = 0;
                            if (mBleDeviceConnectionStateListener != null) {
                                mBleDeviceConnectionStateListener.onDeviceConnectionError(TonicFitnessErrorCode.ERROR_CONNECT_GATT_NULL);
                            }
                        } else {
                            writeCharacteristicWithValue(currentSendCommandByte);
                        }
                    }
                    // 每三次重新发送一次启用传感器板命令
                    if (sendAgainCount % 3 == 0) {
                        hasSendEnableSensorBoardCommand = false;
                    }
                } else{
                    // Reached on the 30th tick with no recognised reply. A recognised reply, even
                    // an error reply, would have reset the count to 0 and kept this branch away.
                    logMsg(TAG, "APP -> DEV stop again: " + bytesToHex(currentSendCommandByte));
                    stopSendCommandAgainInPeriod();
                    sendAgainCount = 0;
                    if (mBleDeviceConnectionStateListener != null) {
                        mBleDeviceConnectionStateListener.onDeviceConnectionError(TonicFitnessErrorCode.ERROR_CONNECT_COMMAND_SEND_OVER_3_NO_RESPONSE);
                    }
                }
            }
        };
        // The task runs on the executor thread, so the listener callbacks from it also run off the
        // main thread.
        sendCommandAgainInPeriodService.scheduleAtFixedRate(sendCommandAgainRunnable,1,1, TimeUnit.SECONDS);
    }
    /**
     * An executor that has been shut down cannot be started again, which is why every start method
     * builds a new one.
     */
    private void stopSendCommandAgainInPeriod() {
        sendAgainCount = 0;
        if (sendCommandAgainInPeriodService != null) {
            sendCommandAgainInPeriodService.shutdownNow();
        }
    }

    private ScheduledExecutorService sendOneCommandAfterARestService = null;
    /**
     * Runs one connection attempt 3 seconds after it is scheduled. autoConnect is false, so the
     * stack tries a direct connection once instead of waiting for the device to appear.
     * deviceAddress must be a valid Bluetooth address, because getRemoteDevice throws for any
     * other string.
     */
    private void startSendOneCommandAfterARestService(){
        if (sendOneCommandAfterARestService != null) {
            sendOneCommandAfterARestService.shutdownNow();
        }
        sendOneCommandAfterARestService = Executors.newSingleThreadScheduledExecutor();
        Runnable sendOneCommandRunnable = new Runnable() {
            @Override
            public void run() {
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(deviceAddress);
                // The returned GATT object is stored. onConnectionStateChange adopts the gatt it
                // receives only if this field is still null.
                mBluetoothGatt = device.connectGatt(mContext, false, mBluetoothGattCallback);
            }
        };
        sendOneCommandAfterARestService.schedule(sendOneCommandRunnable,3,TimeUnit.SECONDS);
        sendOneCommandAfterARestService.shutdown();
    }

    private boolean connectAgain = false;
    //endregion

    //region Timer获取数据
    private ScheduledExecutorService getCyclingInfoSequenceService;

    /**
     * Polls once a second. On ticks where the flag is false it sends enable-sensor-board. On other
     * ticks it acts only after packageReceiveAction has marked the last reply unpacked: it fetches
     * the next command from the package after a success, or writes the current one again after an
     * error reply. It has no tick limit and runs until stopGetCyclingInfoSequenceService.
     */
    private void startGetCyclingInfoSequenceService() {
        stopGetCyclingInfoSequenceService();
        getCyclingInfoSequenceService = Executors.newSingleThreadScheduledExecutor();
        Runnable getCyclingInfoRunnable = new Runnable() {
            @Override
            public void run() {
                sendAgainCount++;
                // Shares hasSendEnableSensorBoardCommand and sendAgainCount with the retry timer,
                // so running both at once changes the modulo-3 pattern of each.
                if (!hasSendEnableSensorBoardCommand) {
                    byte[] commandByte = TonicFitnessPackageOperation.spEnableSensorBoard();
                    writeCharacteristicWithValue(commandByte);
                    hasSendEnableSensorBoardCommand = true;
                } else {
                    // While no reply has been handled yet, these ticks write nothing, and the loop
                    // just waits for the device.
                    if (currentHandlePackage.isPackageUnpack()) {
                        if (currentHandlePackage.isInfoSendSuccess()) {
                            currentSendCommandByte = currentHandlePackage.getNextCyclingSequenceCommandByte();
                            writeCharacteristicWithValue(currentSendCommandByte);
                            logMsg(TAG, "startToGetCyclingInfoSequence next APP -> DEV: " + bytesToHex(currentSendCommandByte));
                        } else {
                            writeCharacteristicWithValue(currentSendCommandByte);
                            logMsg(TAG, "startToGetCyclingInfoSequence again APP -> DEV: " + bytesToHex(currentSendCommandByte));
                        }
                    }
                }
                if (sendAgainCount % 3 == 0) {
                    hasSendEnableSensorBoardCommand = false;
                }
            }
        };
        getCyclingInfoSequenceService.scheduleAtFixedRate(getCyclingInfoRunnable,1,1, TimeUnit.SECONDS);
    }
    private void stopGetCyclingInfoSequenceService() {
        if (getCyclingInfoSequenceService != null) {
            getCyclingInfoSequenceService.shutdownNow();
        }
    }

    /**
     * Needs an open GATT object. A fresh package is created so that the flags from earlier replies
     * cannot make the first tick move forward too early.
     */
    public void startToGetCyclingInfoSequence(CyclingInfoListener listener){
        mCyclingInfoListener = listener;
        if (mBluetoothGatt == null && mCyclingInfoListener != null) {
            mCyclingInfoListener.receiveError(TonicFitnessErrorCode.ERROR_CONNECT_GATT_NULL);
            return;
        }
        currentHandlePackage = new TonicFitnessPackage();
        startGetCyclingInfoSequenceService();
    }
    /**
     * The listener is cleared before the timer stops, so replies already on their way are parsed
     * but not delivered.
     */
    public void stopToGetCyclingInfoSequence(){
        mCyclingInfoListener = null;
        stopGetCyclingInfoSequenceService();
    }
    //endregion

    //region 读取数据
    public void readFirmwareVersion(DeviceInfoListener listener){
        // Every read and write method follows this pattern. It replaces the shared listener,
        // checks for a gatt, stores the command for retries, starts the retry timer and writes
        // once straight away. Only one request can be pending at a time: a second call replaces
        // currentSendCommandByte and restarts the timer, so the first request is no longer
        // retried.
        mDeviceInfoListener = listener;
        if (mBluetoothGatt == null && mDeviceInfoListener != null) {
            mDeviceInfoListener.receiveError(TonicFitnessErrorCode.ERROR_CONNECT_GATT_NULL);
            return;
        }
        // The command bytes are built by TonicFitnessPackageOperation. They are kept in the field
        // because the retry timer writes this same array again.
        currentSendCommandByte = TonicFitnessPackageOperation.spReadFirmwareVersion();
        logMsg(TAG, "readFirmwareVersion APP -> DEV: " + bytesToHex(currentSendCommandByte));
        // The timer starts before the first write, and its first tick one second later sends
        // enable-sensor-board, not this command.
        startSendCommandAgainInPeriod();
        writeCharacteristicWithValue(currentSendCommandByte);
    }

    /**
     * The reply arrives as command 11 and is delivered as a String through receiveSerialNumber.
     */
    public void readSerialNumber(DeviceInfoListener listener){
        mDeviceInfoListener = listener;
        if (mBluetoothGatt == null && mDeviceInfoListener != null) {
            mDeviceInfoListener.receiveError(TonicFitnessErrorCode.ERROR_CONNECT_GATT_NULL);
            return;
        }
        currentSendCommandByte = TonicFitnessPackageOperation.spReadSerialNumber();
        logMsg(TAG, "readSerialNumber APP -> DEV: " + bytesToHex(currentSendCommandByte));
        startSendCommandAgainInPeriod();
        writeCharacteristicWithValue(currentSendCommandByte);
    }

    /**
     * The reply arrives as command 12 and is delivered through
     * receiveWriteZeroReturnFirmwareVersion. It does not set the package's unpack or info-success
     * flags.
     */
    public void writeZeroToDevice(CyclingInfoListener listener){
        mCyclingInfoListener = listener;
        if (mBluetoothGatt == null && mCyclingInfoListener != null) {
            mCyclingInfoListener.receiveError(TonicFitnessErrorCode.ERROR_CONNECT_GATT_NULL);
            return;
        }
        currentSendCommandByte = TonicFitnessPackageOperation.spWriteZero();
        logMsg(TAG, "writeZeroToDevice APP -> DEV: " + bytesToHex(currentSendCommandByte));
        startSendCommandAgainInPeriod();
        writeCharacteristicWithValue(currentSendCommandByte);
    }

    /**
     * The reply arrives as command 1 and is delivered as an int through receiveCadenceInRPM.
     */
    public void readCadenceInRPM(CyclingInfoListener listener){
        mCyclingInfoListener = listener;
        if (mBluetoothGatt == null && mCyclingInfoListener != null) {
            mCyclingInfoListener.receiveError(TonicFitnessErrorCode.ERROR_CONNECT_GATT_NULL);
            return;
        }
        currentSendCommandByte = TonicFitnessPackageOperation.spReadCadenceInRPM();
        logMsg(TAG, "readCadenceInRPM APP -> DEV: " + bytesToHex(currentSendCommandByte));
        startSendCommandAgainInPeriod();
        writeCharacteristicWithValue(currentSendCommandByte);
    }

    /**
     * The reply arrives as command 2. It is decoded by reReadDistanceInMile and the result is
     * passed to receiveDistanceInKm.
     */
    public void readDistanceKm(CyclingInfoListener listener){
        mCyclingInfoListener = listener;
        if (mBluetoothGatt == null && mCyclingInfoListener != null) {
            mCyclingInfoListener.receiveError(TonicFitnessErrorCode.ERROR_CONNECT_GATT_NULL);
            return;
        }
        currentSendCommandByte = TonicFitnessPackageOperation.spReadDistanceInKm();
        logMsg(TAG, "readDistanceInKm APP -> DEV: " + bytesToHex(currentSendCommandByte));
        startSendCommandAgainInPeriod();
        writeCharacteristicWithValue(currentSendCommandByte);
    }

    /**
     * The reply arrives as command 3. It is decoded by reReadSpeedInMPH and the result is passed
     * to receiveSpeedInKmPH.
     */
    public void readSpeedInKmPH(CyclingInfoListener listener){
        mCyclingInfoListener = listener;
        if (mBluetoothGatt == null && mCyclingInfoListener != null) {
            mCyclingInfoListener.receiveError(TonicFitnessErrorCode.ERROR_CONNECT_GATT_NULL);
            return;
        }
        currentSendCommandByte = TonicFitnessPackageOperation.spReadSpeedInKmPH();
        logMsg(TAG, "readSpeedInKmPH APP -> DEV: " + bytesToHex(currentSendCommandByte));
        startSendCommandAgainInPeriod();
        writeCharacteristicWithValue(currentSendCommandByte);
    }

    /**
     * The reply arrives as command 4 and is delivered as a float through receivePower.
     */
    public void readPower(CyclingInfoListener listener){
        mCyclingInfoListener = listener;
        if (mBluetoothGatt == null && mCyclingInfoListener != null) {
            mCyclingInfoListener.receiveError(TonicFitnessErrorCode.ERROR_CONNECT_GATT_NULL);
            return;
        }
        currentSendCommandByte = TonicFitnessPackageOperation.spReadPower();
        logMsg(TAG, "readPower APP -> DEV: " + bytesToHex(currentSendCommandByte));
        startSendCommandAgainInPeriod();
        writeCharacteristicWithValue(currentSendCommandByte);
    }

    /**
     * The reply arrives as command 5 and is delivered as a float through receiveAvgPower.
     */
    public void readAvgPower(CyclingInfoListener listener){
        mCyclingInfoListener = listener;
        if (mBluetoothGatt == null && mCyclingInfoListener != null) {
            mCyclingInfoListener.receiveError(TonicFitnessErrorCode.ERROR_CONNECT_GATT_NULL);
            return;
        }
        currentSendCommandByte = TonicFitnessPackageOperation.spReadAvgPower();
        logMsg(TAG, "readAvgPower APP -> DEV: " + bytesToHex(currentSendCommandByte));
        startSendCommandAgainInPeriod();
        writeCharacteristicWithValue(currentSendCommandByte);
    }

    /**
     * The reply arrives as command 6 and is delivered as a float through receiveMaxPower.
     */
    public void readMaxPower(CyclingInfoListener listener){
        mCyclingInfoListener = listener;
        if (mBluetoothGatt == null && mCyclingInfoListener != null) {
            mCyclingInfoListener.receiveError(TonicFitnessErrorCode.ERROR_CONNECT_GATT_NULL);
            return;
        }
        currentSendCommandByte = TonicFitnessPackageOperation.spReadMaxPower();
        logMsg(TAG, "readMaxPower APP -> DEV: " + bytesToHex(currentSendCommandByte));
        startSendCommandAgainInPeriod();
        writeCharacteristicWithValue(currentSendCommandByte);
    }

    /**
     * The reply arrives as command 7 and is delivered as a float through receiveTotalWork.
     */
    public void readTotalWork(CyclingInfoListener listener){
        mCyclingInfoListener = listener;
        if (mBluetoothGatt == null && mCyclingInfoListener != null) {
            mCyclingInfoListener.receiveError(TonicFitnessErrorCode.ERROR_CONNECT_GATT_NULL);
            return;
        }
        currentSendCommandByte = TonicFitnessPackageOperation.spReadTotalWork();
        logMsg(TAG, "readTotalWork APP -> DEV: " + bytesToHex(currentSendCommandByte));
        startSendCommandAgainInPeriod();
        writeCharacteristicWithValue(currentSendCommandByte);
    }

    /**
     * The reply arrives as command 8 and is delivered as an int through receiveCalories.
     */
    public void readCalories(CyclingInfoListener listener){
        mCyclingInfoListener = listener;
        if (mBluetoothGatt == null && mCyclingInfoListener != null) {
            mCyclingInfoListener.receiveError(TonicFitnessErrorCode.ERROR_CONNECT_GATT_NULL);
            return;
        }
        currentSendCommandByte = TonicFitnessPackageOperation.spReadCalories();
        logMsg(TAG, "readCalories APP -> DEV: " + bytesToHex(currentSendCommandByte));
        startSendCommandAgainInPeriod();
        writeCharacteristicWithValue(currentSendCommandByte);
    }

    /**
     * The reply arrives as command 9 and is delivered as an int through receiveResistance.
     */
    public void readResistance(CyclingInfoListener listener){
        mCyclingInfoListener = listener;
        if (mBluetoothGatt == null && mCyclingInfoListener != null) {
            mCyclingInfoListener.receiveError(TonicFitnessErrorCode.ERROR_CONNECT_GATT_NULL);
            return;
        }
        currentSendCommandByte = TonicFitnessPackageOperation.spReadResistance();
        logMsg(TAG, "readResistance APP -> DEV: " + bytesToHex(currentSendCommandByte));
        startSendCommandAgainInPeriod();
        writeCharacteristicWithValue(currentSendCommandByte);
    }
  //endregion

    //region 工具函数
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Produces two uppercase hex digits per byte, high nibble first, so the output is twice the
     * length of the input and an empty array gives an empty string. Example: byte -1 becomes v =
     * 255; 255 >>> 4 = 15 gives 'F' and 255 & 0x0F = 15 gives 'F', so the result is "FF". Byte 10
     * gives "0A". A null array throws NullPointerException.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Java bytes are signed. Without the mask, -1 >>> 4 would be a huge int and would fall
            // outside the 16-entry table.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static void logMsg(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Sets the value on the single shared characteristic object and queues the write. Nothing
     * happens if the characteristic or the gatt is null. The boolean from writeCharacteristic is
     * not checked, so a write the stack refuses is only made up for by a later timer tick.
     */
    private void writeCharacteristicWithValue(byte[] data) {
        BluetoothGattCharacteristic characteristic = mWriteCharacteristic;
        BluetoothGatt gatt = mBluetoothGatt;
        if (characteristic != null) {
            characteristic.setValue(data);
            if (gatt != null) {
                gatt.writeCharacteristic(characteristic);
            }
        }
    }

    public boolean checkBleIsOn() {
        // True only when an adapter exists and Bluetooth is switched on.
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * Cancels classic discovery on the adapter. It does not affect an LE scan started by
     * startScanDevice.
     */
    public void cancelDiscovery() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
        }
    }
    //endregion

    //region 监听
    private BleDeviceScanListener mBleDeviceScanListener;
    private BleDeviceConnectionStateListener mBleDeviceConnectionStateListener;
    private CyclingInfoListener mCyclingInfoListener;
    private DeviceInfoListener mDeviceInfoListener;
    //endregion

    public List<BluetoothDevice> getConnectedDevices() {
        // Returns the system's list of GATT-connected devices, which can include connections this
        // class did not make. The empty list is returned only when no BluetoothManager was
        // obtained.
        List<BluetoothDevice> deviceList = new ArrayList<>();
        if (mBluetoothManager != null) {
            return mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        }
        return deviceList;
    }

    //region 扫描
    private Handler scanHandler;
    /**
     * The timeout task that ends the current scan. stopScanDevice removes it so that onScanStop is
     * not reported twice.
     */
    private Runnable scanRunnable;
    /**
     * Milliseconds. It is used whenever a negative time is passed; for example, -1 becomes a
     * 10-second scan.
     */
    private int defaultScanTime = 10000;
    /**
     * When true, the scan callback passes on only devices whose name starts with "iSHAPE".
     */
    private boolean justScanYaBand = false;
    /**
     * Returns the result of startLeScan. The stop task is posted before the scan starts, so the
     * timeout is armed even when the start fails. new Handler() uses the looper of the calling
     * thread, so this must be called from a thread that has one, such as the main thread.
     */
    public boolean startScanDevice(int time, boolean justScanYaBand, BleDeviceScanListener listener) {
        mBleDeviceScanListener = listener;
        this.justScanYaBand = justScanYaBand;
        if (mBluetoothAdapter == null) {
            if(mBleDeviceScanListener!=null){
                mBleDeviceScanListener.onDeviceScanError(TonicFitnessErrorCode.ERROR_CONNECT_BLE_NOT_SUPPORT_OR_NOT_ON);
            }
            return false;
        }
        // Classic discovery is cancelled before the LE scan starts.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        if (time < 0){
            time = defaultScanTime;
        }
        if (scanHandler != null && scanRunnable != null) {
            scanHandler.removeCallbacks(scanRunnable);
        }
        scanRunnable = new Runnable() {
            @Override
            public void run() {
                mBluetoothAdapter.stopLeScan(mLeScanCallbackForAllLinkDevices);
                if (mBleDeviceScanListener!=null) {
                    mBleDeviceScanListener.onScanStop();
                }
            }
        };
        scanHandler = new Handler();
        scanHandler.postDelayed(scanRunnable, time);
        return mBluetoothAdapter.startLeScan(mLeScanCallbackForAllLinkDevices);
    }
    /**
     * Must be called after startScanDevice, because scanHandler and scanRunnable are only created
     * there. It always returns true and always reports onScanStop.
     */
    public boolean stopScanDevice(){
        scanHandler.removeCallbacks(scanRunnable);
        mBluetoothAdapter.stopLeScan(mLeScanCallbackForAllLinkDevices);
        if (mBleDeviceScanListener!=null) {
            mBleDeviceScanListener.onScanStop();
        }
        return true;
    }
    //endregion

    //region 处理 BLE 数据流
    /*
     * 开始对接收到的命令进行分割和处理
     */
    private void packageReceiveAction(BluetoothGattCharacteristic characteristic) {
        // Fragments are added to currentHandlePackage until it reports the end of a package and
        // the checksum is valid. The command number then chooses the branch. Any nonzero command
        // resets sendAgainCount, which restarts the 30-tick limit. Error replies call receiveError
        // and leave the retry timer running, so the same request is sent again. Successful replies
        // stop the timer and deliver the decoded value.
        byte[] data = characteristic.getValue();
        if (data != null && data.length != 0) {
            currentHandlePackage.handlePackageFromBle(data);
            // A reply that is incomplete or fails the checksum is left in the buffer, and nothing
            // else happens until more bytes arrive.
            if (!(currentHandlePackage.isPackageEnd() && TonicFitnessPackageOperation.isChecksumValid(currentHandlePackage.getPackageData()))) {
                return;
            }
            int command = TonicFitnessPackageOperation.packageReceivedActionToDo(currentHandlePackage.getPackageData());
            // 0 表示未知的包
            if (command != 0) {
                // Resetting the count also moves the modulo-3 enable-sensor-board pattern, which
                // starts counting again from this reply.
                sendAgainCount = 0;
            }
            switch (command) {
                case 1: {
                    logMsg(TAG, "< PACKAGE_TONIC_READ_CADENCE >");
                    // Only this branch stops the retry timer. An error code from the device keeps
                    // the request being retried once a second.
                    if (TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()) != TonicFitnessErrorCode.NO_ERROR) {
                        if (mCyclingInfoListener != null) {
                            mCyclingInfoListener.receiveError(TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()));
                        }
                    } else {
                        stopSendCommandAgainInPeriod();
                        int cadence = TonicFitnessPackageOperation.reReadCadenceInRPM(currentHandlePackage.getPackageData());
                        if (mCyclingInfoListener != null) {
                            mCyclingInfoListener.receiveCadenceInRPM(cadence);
                        }
                        // Cases 1 to 9 set info-success only on success. The sequence timer reads
                        // this flag to choose between the next command and writing the current one
                        // again.
                        currentHandlePackage.setInfoSendSuccess(true);
                    }
                    // Unpack is set in both branches, so the sequence timer acts on its next tick,
                    // whether the reply was a success or an error.
                    currentHandlePackage.setPackageUnpack(true);
                }
                break;
                case 2: {
                    logMsg(TAG, "< PACKAGE_TONIC_READ_DISTANCE >");
                    if (TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()) != TonicFitnessErrorCode.NO_ERROR) {
                        if (mCyclingInfoListener != null) {
                            mCyclingInfoListener.receiveError(TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()));
                        }
                    } else {
                        stopSendCommandAgainInPeriod();
                        float distance = TonicFitnessPackageOperation.reReadDistanceInMile(currentHandlePackage.getPackageData());
                        if (mCyclingInfoListener != null) {
                            mCyclingInfoListener.receiveDistanceInKm(distance);
                        }
                        currentHandlePackage.setInfoSendSuccess(true);
                    }
                    currentHandlePackage.setPackageUnpack(true);
                }
                break;
                case 3: {
                    logMsg(TAG, "< PACKAGE_TONIC_READ_SPEED >");
                    if (TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()) != TonicFitnessErrorCode.NO_ERROR) {
                        if (mCyclingInfoListener != null) {
                            mCyclingInfoListener.receiveError(TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()));
                        }
                    } else {
                        stopSendCommandAgainInPeriod();
                        float speed = TonicFitnessPackageOperation.reReadSpeedInMPH(currentHandlePackage.getPackageData());
                        if (mCyclingInfoListener != null) {
                            mCyclingInfoListener.receiveSpeedInKmPH(speed);
                        }
                        currentHandlePackage.setInfoSendSuccess(true);
                    }
                    currentHandlePackage.setPackageUnpack(true);
                }
                break;
                case 4: {
                    logMsg(TAG, "< PACKAGE_TONIC_READ_POWER >");
                    if (TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()) != TonicFitnessErrorCode.NO_ERROR) {
                        if (mCyclingInfoListener != null) {
                            mCyclingInfoListener.receiveError(TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()));
                        }
                    } else {
                        stopSendCommandAgainInPeriod();
                        float power = TonicFitnessPackageOperation.reReadPower(currentHandlePackage.getPackageData());
                        if (mCyclingInfoListener != null) {
                            mCyclingInfoListener.receivePower(power);
                        }
                        currentHandlePackage.setInfoSendSuccess(true);
                    }
                    currentHandlePackage.setPackageUnpack(true);
                }
                break;
                case 5: {
                    logMsg(TAG, "< PACKAGE_TONIC_READ_AVG_POWER >");
                    if (TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()) != TonicFitnessErrorCode.NO_ERROR) {
                        if (mCyclingInfoListener != null) {
                            mCyclingInfoListener.receiveError(TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()));
                        }
                    } else {
                        stopSendCommandAgainInPeriod();
                        float power = TonicFitnessPackageOperation.reReadAvgPower(currentHandlePackage.getPackageData());
                        if (mCyclingInfoListener != null) {
                            mCyclingInfoListener.receiveAvgPower(power);
                        }
                        currentHandlePackage.setInfoSendSuccess(true);
                    }
                    currentHandlePackage.setPackageUnpack(true);
                }
                break;
                case 6: {
                    logMsg(TAG, "< PACKAGE_TONIC_READ_MAX_POWER >");
                    if (TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()) != TonicFitnessErrorCode.NO_ERROR) {
                        if (mCyclingInfoListener != null) {
                            mCyclingInfoListener.receiveError(TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()));
                        }
                    } else {
                        stopSendCommandAgainInPeriod();
                        float power = TonicFitnessPackageOperation.reReadMaxPower(currentHandlePackage.getPackageData());
                        if (mCyclingInfoListener != null) {
                            mCyclingInfoListener.receiveMaxPower(power);
                        }
                        currentHandlePackage.setInfoSendSuccess(true);
                    }
                    currentHandlePackage.setPackageUnpack(true);
                }
                break;
                case 7: {
                    logMsg(TAG, "< PACKAGE_TONIC_READ_TOTAL_WORK >");
                    if (TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()) != TonicFitnessErrorCode.NO_ERROR) {
                        if (mCyclingInfoListener != null) {
                            mCyclingInfoListener.receiveError(TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()));
                        }
                    } else {
                        stopSendCommandAgainInPeriod();
                        float work = TonicFitnessPackageOperation.reReadTotalWork(currentHandlePackage.getPackageData());
                        if (mCyclingInfoListener != null) {
                            mCyclingInfoListener.receiveTotalWork(work);
                        }
                        currentHandlePackage.setInfoSendSuccess(true);
                    }
                    currentHandlePackage.setPackageUnpack(true);
                }
                break;
                case 8: {
                    logMsg(TAG, "< PACKAGE_TONIC_READ_CALORIES >");
                    if (TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()) != TonicFitnessErrorCode.NO_ERROR) {
                        if (mCyclingInfoListener != null) {
                            mCyclingInfoListener.receiveError(TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()));
                        }
                    } else {
                        stopSendCommandAgainInPeriod();
                        int calories = TonicFitnessPackageOperation.reReadCalories(currentHandlePackage.getPackageData());
                        if (mCyclingInfoListener != null) {
                            mCyclingInfoListener.receiveCalories(calories);
                        }
                        currentHandlePackage.setInfoSendSuccess(true);
                    }
                    currentHandlePackage.setPackageUnpack(true);
                }
                break;
                case 9: {
                    logMsg(TAG, "< PACKAGE_TONIC_READ_RESISTANCE >");
                    if (TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()) != TonicFitnessErrorCode.NO_ERROR) {
                        if (mCyclingInfoListener != null) {
                            mCyclingInfoListener.receiveError(TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()));
                        }
                    } else {
                        stopSendCommandAgainInPeriod();
                        int resistance = TonicFitnessPackageOperation.reReadResistance(currentHandlePackage.getPackageData());
                        if (mCyclingInfoListener != null) {
                            mCyclingInfoListener.receiveResistance(resistance);
                        }
                        currentHandlePackage.setInfoSendSuccess(true);
                    }
                    currentHandlePackage.setPackageUnpack(true);
                }
                break;
                case 10: {
                    logMsg(TAG, "< PACKAGE_TONIC_READ_FIRMWARE_VERSION >");
                    if (TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()) != TonicFitnessErrorCode.NO_ERROR) {
                        // Cases 10 and 11 answer through the DeviceInfoListener and do not touch
                        // the package flags used by the cycling sequence.
                        if (mDeviceInfoListener != null) {
                            mDeviceInfoListener.receiveError(TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()));
                        }
                    } else {
                        stopSendCommandAgainInPeriod();
                        float firmwareVersion = TonicFitnessPackageOperation.reReadFirmwareVersion(currentHandlePackage.getPackageData());
                        if (mDeviceInfoListener != null) {
                            mDeviceInfoListener.receiveFirmwareVersion(firmwareVersion);
                        }
                    }
                }
                break;
                case 11: {
                    logMsg(TAG, "< PACKAGE_TONIC_READ_SERIAL_NUMBER >");
                    if (TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()) != TonicFitnessErrorCode.NO_ERROR) {
                        if (mDeviceInfoListener != null) {
                            mDeviceInfoListener.receiveError(TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()));
                        }
                    } else {
                        stopSendCommandAgainInPeriod();
                        String serialNumber = TonicFitnessPackageOperation.reReadSerialNumber(currentHandlePackage.getPackageData());
                        if (mDeviceInfoListener != null) {
                            mDeviceInfoListener.receiveSerialNumber(serialNumber);
                        }
                    }
                }
                break;
                case 12: {
                    logMsg(TAG, "< PACKAGE_TONIC_WRITE_ZERO >");
                    // Command 12 answers through the CyclingInfoListener, but it also leaves the
                    // package flags unchanged.
                    if (TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()) != TonicFitnessErrorCode.NO_ERROR) {
                        if (mCyclingInfoListener != null) {
                            mCyclingInfoListener.receiveError(TonicFitnessPackageOperation.reGetErrorCodeFromPackage(currentHandlePackage.getPackageData()));
                        }
                    } else {
                        stopSendCommandAgainInPeriod();
                        float zero = TonicFitnessPackageOperation.reWriteZero(currentHandlePackage.getPackageData());
                        if (mCyclingInfoListener != null) {
                            mCyclingInfoListener.receiveWriteZeroReturnFirmwareVersion(zero);
                        }
                    }
                }
                break;
                // Command 0 and unknown numbers are only logged. The retry timer and the counter
                // are left unchanged.
                case 0: {
                    logMsg(TAG, "< unknown package >");
                }
                break;
                default:{
                    logMsg(TAG, "< unknown package >");
                }
                break;
            }
        }
    }
    //endregion

    //region 各种回调
    private BluetoothAdapter.LeScanCallback mLeScanCallbackForAllLinkDevices = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Called for every advertisement received, so the same device can be reported many
            // times. There is no removal of repeats here.
            logMsg(TAG, "mLeScanCallbackForAllLinkDevices onLeScan");
            String name = device.getName();
            // Devices that advertise no name are skipped even when justScanYaBand is false.
            if (name != null) {
                boolean isShowDeviceIfYaBand = name.startsWith("iSHAPE");
                if (!justScanYaBand || isShowDeviceIfYaBand) {
                    String address = device.getAddress();
                    Integer rssi2 = rssi;
                    System.out.println("mLeScanCallbackForAllLinkDevices" + " name=" + name + " address=" + address + " rssi=" + rssi2);
                    // A BleDeviceInfo is built only when an address exists and a listener is set.
                    // rssi is passed through unchanged, as the scan callback gave it.
                    if (address != null && mBleDeviceScanListener != null) {
                        BleDeviceInfo bleDeviceInfo = new BleDeviceInfo(name, address, rssi);
                        mBleDeviceScanListener.onScanDeviceFound(bleDeviceInfo);
                    }
                }
            }
        }
    };

    /**
     * These callbacks run on Bluetooth stack threads, so every listener call made from them is off
     * the main thread.
     */
    @SuppressLint("NewApi")
    private BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {

        //连接状态改变
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            logMsg(TAG, "GATT onConnectionStateChange: " + String.valueOf(status) + "," + String.valueOf(newState));
            // The callback can arrive before the connect runnable has stored the result of
            // connectGatt, so the gatt passed in is adopted only if the field is still empty.
            if (mBluetoothGatt == null) {
                mBluetoothGatt = gatt;
            }
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    logMsg(TAG, "GATT onConnectionStateChange STATE_CONNECTED, status: " + status);
                    // A connected state that comes with status 133 is reported as
                    // ERROR_CONNECT_STATUS_133, and services are not discovered. Any other status
                    // goes on to service discovery.
                    if (status != 133){
                        if (mBleDeviceConnectionStateListener != null) {
                            logMsg(TAG, "GATT onConnectionStateChange onDeviceConnecting");
                            mBleDeviceConnectionStateListener.onDeviceConnecting();
                        }
                        mBluetoothGatt.discoverServices();
                    } else {
                        if (mBleDeviceConnectionStateListener != null) {
                            logMsg(TAG, "GATT onConnectionStateChange onDeviceConnecting");
                            mBleDeviceConnectionStateListener.onDeviceConnectionError(TonicFitnessErrorCode.ERROR_CONNECT_STATUS_133);
                        }
                    }
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    logMsg(TAG, "GATT onConnectionStateChange STATE_DISCONNECTED");
                    // The retry timer and the sequence timer are stopped here. The GATT object is
                    // left as it is.
                    stopSendCommandAgainInPeriod();
                    stopGetCyclingInfoSequenceService();
                    sendAgainCount = 0;
                    if (mBleDeviceConnectionStateListener != null) {
                        logMsg(TAG, "GATT onConnectionStateChange onDeviceDisconnected");
                        mBleDeviceConnectionStateListener.onDeviceDisconnected();
                    }
                    break;
                default:
                    break;
            }
        }

        //发现了服务
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            logMsg(TAG, "GATT onServicesDiscovered: " + String.valueOf(status));
            // The field is overwritten with the gatt that reported the services before
            // notifications are enabled on it.
            mBluetoothGatt = gatt;

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // On success the setup continues in enableReadNotification. Its descriptor write
                // completes in onDescriptorWrite.
                enableReadNotification(mBluetoothGatt);
            } else {
                if (mBleDeviceConnectionStateListener != null) {
                    mBleDeviceConnectionStateListener.onDeviceConnectionError(TonicFitnessErrorCode.ERROR_CONNECT_GATT_FAILED);
                }
            }
        }

        //读 Characteristic
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Logs only. The device's replies arrive as notifications, not through characteristic
            // reads.
            super.onCharacteristicRead(gatt, characteristic, status);
            logMsg(TAG, "GATT onCharacteristicRead: " + String.valueOf(status));
        }

        //写 Characteristic
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The status is not examined. The log shows the value that was written.
            super.onCharacteristicWrite(gatt, characteristic, status);
            logMsg(TAG, "APP -> DEV onCharacteristicWrite: " + bytesToHex(characteristic.getValue()));
        }

        //描述操作
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // A descriptor write that completes successfully is treated as the end of setup.
            // Clearing the flag makes the first timer tick after a request send
            // enable-sensor-board.
            super.onDescriptorWrite(gatt, descriptor, status);
            logMsg(TAG, "GATT onDescriptorWrite: " + String.valueOf(status));
            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (mBleDeviceConnectionStateListener != null) {
                    mBleDeviceConnectionStateListener.onDeviceConnectionError(TonicFitnessErrorCode.ERROR_CONNECT_GATT_FAILED);
                }
                return;
            }
            hasSendEnableSensorBoardCommand = false;
            if (mBleDeviceConnectionStateListener != null) {
                mBleDeviceConnectionStateListener.onDeviceConnected();
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Logs only. No descriptor is read anywhere in this class.
            super.onDescriptorRead(gatt, descriptor, status);
            logMsg(TAG, "GATT onDescriptorRead: " + String.valueOf(status));
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            // Logs only. Reliable writes are not used in this class.
            super.onReliableWriteCompleted(gatt, status);
            logMsg(TAG, "GATT onReliableWriteCompleted: " + String.valueOf(status));
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            // Logs only. The RSSI value is not stored or passed on.
            logMsg(TAG, "GATT onReadRemoteRssi: " + String.valueOf(status));
        }

        @SuppressLint("NewApi")
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // Logs only. The MTU is not requested or stored, so packets rely on the fragment
            // assembly in packageReceiveAction.
            super.onMtuChanged(gatt, mtu, status);
            logMsg(TAG, "GATT onMtuChanged: " + String.valueOf(status));
        }

        //指定的 Characteristic 的值发生了变化，会调用该方法
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            logMsg(TAG, "DEV -> APP onCharacteristicChanged: " + bytesToHex(characteristic.getValue()));
            // Notifications from either the operation write UUID or the operation read UUID are
            // parsed. Any other characteristic is logged and ignored.
            if (characteristic.getUuid().equals(TonicFitnessParameters.CHARACTERISTIC_OPERATION_WRITE) || characteristic.getUuid().equals(TonicFitnessParameters.CHARACTERISTIC_OPERATION_READ)) {
                packageReceiveAction(characteristic);
            }else{
                logMsg(TAG, "onCharacteristicChanged receive unknown data");
            }
        }
    };
    //endregion
}
