/*
 * Lists nearby BLE devices whose names match a fixed prefix and, once per second, uploads their
 * fresh heart-rate readings over the service's gym socket. onCreate builds the views and binds
 * BleDeviceManagerService; onServiceConnected starts a filtered scan and calls init, which parses
 * class and seat info from the intent, opens the socket and starts the timer. Scan callbacks and
 * the timer's handler both run on the main thread and share deviceList with the adapter. A
 * settings icon opens the classroom dashboard in an embedded landscape WebView, which Back closes
 * before leaving.
 */
package com.peltevo.joiisports.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peltevo.gymsystem.listener.SocketConnectionListener;
import com.peltevo.gymsystem.pojo.HeartRateBroadcastInfo;
import com.peltevo.gymsystem.pojo.HeartRateInfoWithAlias;
import com.peltevo.gymsystem.pojo.SocketConnectAndLoginInfo;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.pojo.BleDeviceInfoWithNoHeartRateHandle;
import com.peltevo.joiisports.services.BleDeviceManagerService;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;

import adapters.DeviceListAdapter;
import callback.ScanListener;
import helper.ToastHelper;

public class JoiiFitActivity extends SecurityBaseAppCompatActivity {
    private static final String TAG = "JoiiFitActivity";
    
    private TextView titleText;
    private TextView subtitleText;
    private TextView hintText;
    private ListView listView;
    private ProgressBar progressBar;
    private ImageView settingsIcon;
    private WebView webView;
    private DeviceListAdapter adapter;
    
    private BleDeviceManagerService service;
    private Timer timer;
    private TimerTask task;
    /**
     * Shared with the adapter created in initViews; each entry's address field holds the seat
     * number from getCyclingNumber rather than the scanned address, and it is the lookup key in
     * handleDeviceFound.
     */
    private ArrayList<BleDeviceInfoWithNoHeartRateHandle> deviceList = new ArrayList<>();
    private ScheduledExecutorService mSES = null;
    /**
     * Bike ids in seat order, parsed from the KEY_SEAT_INFO extra in init; position i maps to seat
     * number i + 1. While null or empty, names are used unchanged as seat numbers.
     */
    private String[] seatInfoArray;
    /**
     * Parsed from KEY_CLASS_INFO in init; without that extra it stays null, which disables the
     * dashboard link and makes constructHeartRateInfo return null.
     */
    private SocketConnectAndLoginInfo socketInfo = null;
    private ArrayList<BleDeviceInfoWithNoHeartRateHandle> deviceInfoArray = new ArrayList<>();

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            AppUtils.log(TAG, "onServiceConnected");
            // The listener is set before startFilteredScan so no early result is lost, and init
            // runs here rather than in onCreate because it needs the bound service to test and
            // open the socket.
            service = ((BleDeviceManagerService.BleBinder) binder).getService();
            service.setScanListener(scanListener);
            service.showForegroundNotification(getString(R.string.bg_l3_ble_service_text_scanning), JoiiFitActivity.class);
            service.startFilteredScan(0);
            init();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppUtils.log(TAG, "onServiceDisconnected");
        }
    };

    /**
     * Created during construction on the main thread, so the no-argument Handler uses the main
     * looper and uploads run on the same thread as the scan callbacks that edit deviceList.
     */
    final Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Ticks are dropped until the service is bound and its gym socket is
                    // connected; nothing is queued for later.
                    if (service == null || !service.isGymSocketConnected()) return;
                    AppUtils.log(TAG, "timerHandler: send info");
                    service.uploadHeartRateInfo(constructHeartRateInfo());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Every callback hops to the UI thread with runOnUiThread, so deviceList and the adapter are
     * only touched there.
     */
    private ScanListener scanListener = new ScanListener() {
        @Override
        public void onConnectedDeviceFound(String name, String address, int rssi) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A device reported as already connected is stored with the fixed value 1000
                    // in place of its signal reading.
                    handleDeviceFound(name, address, 1000);
                }
            });
        }

        @Override
        public void onNewDeviceFound(String name, String address, int type, int rssi, int advRand) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleDeviceFound(name, address, rssi);
                }
            });
        }

        @Override
        public void onPairedDeviceFound(String name, String address) {
            // Not used
        }

        @Override
        public void onScanStop() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDeviceNotFound();
                    ToastHelper.INSTANCE.show(JoiiFitActivity.this, getString(R.string.ble_class_unpaired));
                }
            });
        }
    };

    private void handleDeviceFound(String name, String address, int rssi) {
        AppUtils.log(TAG, "doNewDeviceFound " + name + " " + address + " " + rssi);
        
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        if (deviceInfoArray == null) {
            deviceInfoArray = new ArrayList<>();
        }

        // Only names starting with the fixed model prefix are kept; an unnamed device and every
        // other result are ignored without touching the list.
        if (name != null && name.startsWith("Impulse 8060")) {
            int index = -1;
            for (int i = 0; i < deviceList.size(); i++) {
                int lastRssi = deviceList.get(i).getDeviceRssi();
                String existingAddress = deviceList.get(i).getDeviceAddress();
                // Matching uses the seat number derived from the name, not the scanned address, so
                // repeated reports of one name update a single row.
                if (existingAddress.equals(getCyclingNumber(name))) {
                    index = i;
                    break;
                }
            }
            
            if (index == -1) {
                BleDeviceInfoWithNoHeartRateHandle deviceInfo = new BleDeviceInfoWithNoHeartRateHandle();
                deviceInfo.setDeviceName(name);
                deviceInfo.setDeviceAddress(getCyclingNumber(name));
                deviceInfo.setDeviceRssi(rssi);
                deviceList.add(deviceInfo);
            } else {
                deviceList.get(index).setDeviceRssi(rssi);
            }
            
            // Sorted by seat number as strings, so the order is lexicographic: seats "10", "2" and
            // "9" come out as 10, 2, 9.
            Collections.sort(deviceList, new Comparator<BleDeviceInfoWithNoHeartRateHandle>() {
                @Override
                public int compare(BleDeviceInfoWithNoHeartRateHandle o1, BleDeviceInfoWithNoHeartRateHandle o2) {
                    String seatANo = getCyclingNumber(o1.getDeviceName());
                    String seatBNo = getCyclingNumber(o2.getDeviceName());
                    return seatANo.compareTo(seatBNo);
                }
            });
            
            adapter.notifyDataSetChanged();
        }
    }

    private void showDeviceNotFound() {
        AppUtils.log(TAG, "doNewDeviceNotFound");
        progressBar.setVisibility(View.INVISIBLE);
        subtitleText.setText(getString(R.string.ble_class_unpaired));
    }

    private void initViews() {
        titleText = findViewById(R.id.text_title);
        subtitleText = findViewById(R.id.text_subtitle);
        hintText = findViewById(R.id.text_hint);
        listView = findViewById(R.id.device_list_view);
        progressBar = findViewById(R.id.progress_bar);
        settingsIcon = findViewById(R.id.icon_settings);
        webView = findViewById(R.id.classroom_web_view);

        settingsIcon.setVisibility(View.VISIBLE);

        titleText.setText(getString(R.string.ble_class_title));
        hintText.setText(getString(R.string.backtoClassFitClass));

        settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values must be non-null, otherwise the tap does nothing; the URL joins
                // the server IP and the classroom id under the dashboard classroom path.
                if (socketInfo != null && socketInfo.getServerIp() != null && socketInfo.getClassroomId() != null) {
                    String url = "http://" + socketInfo.getServerIp() + "/dashboard/classroom/" + socketInfo.getClassroomId();
                    loadWebPage(url);
                }
            }
        });

        // Must stay the same object the adapter holds; assigning a new list later would leave the
        // list on screen unchanged.
        deviceList = new ArrayList<>();
        adapter = new DeviceListAdapter(this, deviceList, 2);
        listView.setAdapter(adapter);
    }

    /**
     * Returns null when no class info came with the intent; otherwise wraps the classroom id with
     * the messages from getBroadcastMessagesList, which also clears each sent entry's new-value
     * flag.
     */
    private HeartRateBroadcastInfo constructHeartRateInfo() {
        if (socketInfo == null) return null;
        
        HeartRateBroadcastInfo bi = new HeartRateBroadcastInfo();
        bi.setClassroomId(socketInfo.getClassroomId());
        bi.setMessagesList(getBroadcastMessagesList());
        return bi;
    }

    private ArrayList<HeartRateInfoWithAlias> getBroadcastMessagesList() {
        ArrayList<HeartRateInfoWithAlias> messages = new ArrayList<>();
        
        for (int i = 0; i < deviceList.size(); i++) {
            int rssi = deviceList.get(i).getDeviceRssi();
            // The value stored as rssi is what isHeartRateValid checks; an entry is sent only when
            // that passes and a reading arrived since the last tick, and the flag is cleared so
            // the same reading is not sent twice.
            if (BleDeviceInfoWithNoHeartRateHandle.isHeartRateValid(rssi) && deviceList.get(i).isHasNewValue()) {
                deviceList.get(i).setHasNewValue(false);
                HeartRateInfoWithAlias msg = new HeartRateInfoWithAlias();
                msg.setUserAlias(getCyclingNumber(deviceList.get(i).getDeviceName()));
                msg.setBikeId(getBikeId(deviceList.get(i).getDeviceName()));
                msg.setHeartRate(deviceList.get(i).getLastHeartRateValue());
                messages.add(msg);
            } else {
                // Entries not sent this tick have their no-heart-rate count raised instead.
                deviceList.get(i).addNoHeartRateCount();
                deviceList.get(i).isNoHeartRateOverLimit();
            }
        }
        
        return messages;
    }

    /**
     * Maps a device name to its 1-based seat position by comparing getBikeId of the name with
     * seatInfoArray. Example: with seats ["Bike_CD", "Bike_AB"] the name "Bike A:B" becomes
     * "Bike_AB" and returns "2"; with no match, or no seat list, the name itself is returned.
     */
    private String getCyclingNumber(String deviceAddr) {
        if (seatInfoArray == null || seatInfoArray.length == 0) return deviceAddr;
        
        for (int i = 0; i < seatInfoArray.length; i++) {
            if (seatInfoArray[i].equals(getBikeId(deviceAddr))) {
                return String.valueOf(i + 1);
            }
        }
        return deviceAddr;
    }

    private String getBikeId(String deviceName) {
        // Example: "Bike A:B" becomes "Bike_AB"; every space turns into an underscore and every
        // colon is dropped.
        return deviceName.replace(" ", "_").replace(":", "");
    }

    private void init() {
        UserPreferences.getInstance(this).setJoiiFitEnabled(true);
        
        Gson gson = new Gson();
        String strSocketInfo = getIntent().getStringExtra("KEY_CLASS_INFO");
        if (strSocketInfo != null) {
            socketInfo = gson.fromJson(strSocketInfo, SocketConnectAndLoginInfo.class);
        }

        String sAllSeatInfo = getIntent().getStringExtra("KEY_SEAT_INFO");
        AppUtils.log(TAG, "seatInfoString: " + sAllSeatInfo);
        if (sAllSeatInfo != null) {
            seatInfoArray = gson.fromJson(sAllSeatInfo, String[].class);
        }

        // Connects only when the service is bound, no socket is open yet and class info was
        // parsed; the listener ignores all socket events, so connection state is read from
        // isGymSocketConnected on each tick.
        if (service != null && !service.isGymSocketConnected() && socketInfo != null) {
            service.connectSocketWithReconnect(socketInfo.getServerIp(), new SocketConnectionListener() {
                @Override
                public void onSocketConnected() {}
                @Override
                public void onSocketDisconnected() {}
                @Override
                public void onSocketConnectError() {}
            });
        }

        // The timer starts even without a socket; timerHandler skips ticks until one connects.
        startTimer();
    }

    private void loadWebPage(String url) {
        webView.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        webView.setWebChromeClient(new WebChromeClient());
        // Returning true after loading keeps every followed link inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    private void startTimer() {
        // A daemon timer whose task only posts message 0, so the upload itself runs on
        // timerHandler's thread; the first tick comes after 1000 ms, then one every 1000 ms.
        timer = new Timer(true);
        task = new TimerTask() {
            @Override
            public void run() {
                timerHandler.sendEmptyMessage(0);
            }
        };
        timer.schedule(task, 1 * 1000, 1 * 1000);
    }

    private void stopTimer() {
        // task is null when init never ran, for example if the service never bound; timer is then
        // null as well and nothing is cancelled.
        if (task != null) {
            task.cancel();
            timer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // While the dashboard is shown, Back only hides it and restores portrait; a second Back
        // leaves the activity.
        if (webView.getVisibility() == View.VISIBLE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            webView.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppUtils.log(TAG, "onConfigurationChanged: " + newConfig.orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which Android enforces by
        // throwing otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_class_device_list);
        
        // Views and the adapter must exist before binding, since scan results reach
        // adapter.notifyDataSetChanged as soon as the service connects.
        initViews();
        
        Intent i = new Intent(this, BleDeviceManagerService.class);
        AppUtils.bindService(i, mServiceConnection, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (webView != null) {
            webView.destroy();
        }
        webView = null;
        stopTimer();
        // Reconnection, scanning and the foreground notification are stopped, and the scan
        // listener cleared, only if the service was ever bound; the binding from onCreate is
        // always released.
        if (service != null) {
            service.stopSocketReconnect();
            service.stopScan2();
            service.stopForegroundNotification();
            service.setScanListener(null);
        }
        unbindService(mServiceConnection);
    }
}
