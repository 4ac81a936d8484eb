/*
 * Runs one live workout session. At start it inserts a placeholder activity row. A one-second
 * Timer tick then drives the clock, the heart-rate handling for a BLE heart-rate sensor, the
 * calorie estimates from GPS speed and the three readouts the user picks. Location callbacks add
 * up distance and speed and draw the route on a Baidu map, and heart-rate and GPS samples go to
 * their own tables, keyed by the placeholder row's id. The BLE state lives in Public_function
 * static fields and MainActivity.mBluetoothLeService, which the GATT broadcasts handled here
 * update. Finishing hands the totals to End, and aborting with Back deletes every row of the
 * session.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.flurry.android.FlurryAgent;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * The class is its own LocationListener, so this is what requestLocationUpdates and removeUpdates
 * receive. The location callbacks, timer_handler, the CountDownTimer and both receivers all run on
 * the main thread and share the fields below without locking.
 */
public class SportActivity extends Activity implements LocationListener{

	/**
	 * Holds the previous accepted fix, not the session start. Each new fix measures distanceTo
	 * from it and then replaces it.
	 */
	private Location	start_location;

	private String tag = "SportActivity";
	

	private 	String 	select_sport_type;
	private 	String[] 	unit_array;
	/**
	 * Holds one preformatted string per readout, indexed by the DISTANCE..ESTIMATE_EFFECTIVE_TIME
	 * constants and by spinner position. load_default_values sizes it from view_type_array and
	 * fills it with "0".
	 */
	private 	String[] 	view_array;
	private 	String[] 	default_array;
	
	//for Public_parameter
	private 	Public_parameter params = new Public_parameter();
	
	//for preferences
	private SharedPreferences setting_pref;
	/**
	 * These are the preference file name and its keys. Each VIEW_x_y key stores the spinner choice
	 * of readout slot x for layout set y, and viewType selects which set is read and written.
	 */
	private String SETTING_PREF = "SETTING_PREF";
	private String SHARED_MSG_ID = "SHARED_MSG_ID";
	private String SHARED_MSG_AGE = "SHARED_MSG_AGE";
	private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
	private String SHARED_MSG_WEIGHT = "SHARED_MSG_WEIGHT";
	private String SHARED_MSG_SEX = "SHARED_MSG_SEX";
	private String SHARED_MSG_VIEW_1_1 = "SHARED_MSG_VIEW_1_1";
	private String SHARED_MSG_VIEW_1_2 = "SHARED_MSG_VIEW_1_2";
	private String SHARED_MSG_VIEW_1_3 = "SHARED_MSG_VIEW_1_3";
	private String SHARED_MSG_VIEW_1_4 = "SHARED_MSG_VIEW_1_4";
	private String SHARED_MSG_VIEW_2_1 = "SHARED_MSG_VIEW_2_1";
	private String SHARED_MSG_VIEW_2_2 = "SHARED_MSG_VIEW_2_2";
	private String SHARED_MSG_VIEW_2_3 = "SHARED_MSG_VIEW_2_3";
	private String SHARED_MSG_VIEW_2_4 = "SHARED_MSG_VIEW_2_4";
	private String SHARED_MSG_VIEW_3_1 = "SHARED_MSG_VIEW_3_1";
	private String SHARED_MSG_VIEW_3_2 = "SHARED_MSG_VIEW_3_2";
	private String SHARED_MSG_VIEW_3_3 = "SHARED_MSG_VIEW_3_3";
	private String SHARED_MSG_VIEW_3_4 = "SHARED_MSG_VIEW_3_4";
	/**
	 * Written as 0 on each exit path shown here: missing sport type, abort with Back, finish, and
	 * onDestroy.
	 */
	private String SHARED_MSG_SPORT_TIMER = "SHARED_MSG_SPORT_TIMER";
	private String SHARED_MSG_RESTHR = "SHARED_MSG_RESTHR";
	/**
	 * Read with a default of true in checkAndConnectBt, so auto-connect is on unless the user
	 * turned it off.
	 */
	private String SHARED_MSG_BLE_AUTO = "SHARED_MSG_BLE_AUTO";
	private String SHARED_MSG_BLE_REMIND = "SHARED_MSG_BLE_REMIND";
	/**
	 * A value of 1 is treated like a heart-rate source: btConnect becomes 1 and the GPS estimate
	 * readouts are hidden.
	 */
	private String SHARED_MSG_S001 = "SHARED_MSG_S001";
	
	private Spinner 	view_1_sp;
	private Spinner 	view_2_sp;
	private Spinner 	view_3_sp;
	private Button 	pause_btn;
	private RelativeLayout exerciseLayout;
	private RelativeLayout baiduMapLayout;
	private ImageButton map_ibtn;
	private Button 	finish_btn;
	private ImageButton point_ibtn;
	private TextView 	view_1;
	private TextView 	view_2;
	private TextView 	view_3;
	private TextView 	view_1_unit;
	private TextView 	view_2_unit;
	private TextView 	view_3_unit;
	private TextView 	time_tv;
	private TextView 	hr_tv;
	private TextView 	rate55_tv;
	private TextView 	rate80_tv;
	private TextView 	rate90_tv;
	private TextView 	rate100_tv;
	private Button		z0_btn;
	private Button		z1_btn;
	private Button		z2_btn;
	private Button		z3_btn;
	private TextView  title_tv;
	
	private 	GregorianCalendar gc_now;
	private Time 	time = new Time();
	private 	String startNowDate;
	private 	String startNowTime;
	
	/**
	 * The daemon timer thread only posts TIMER_MESSAGE, so all view work happens in timer_handler
	 * on the main thread. It is cancelled and nulled once, guarded by timer_flag.
	 */
	private Timer  	mTimer = new Timer(true);
	private TimerTask 	mTimerTask;

	//for set sport view drop down list
	private 	int typeIndex;
	/**
	 * This is the handler message code. It is separate from the readout indices below even though
	 * it equals DISTANCE.
	 */
	private static final int TIMER_MESSAGE = 0;
	/**
	 * Readout indices. Each one addresses view_array, unit_array, default_array and the spinner
	 * position, so this order must match the entries of R.array.view_type_array.
	 */
	private static final int DISTANCE= 0;
	private static final int SPEED = 1;
	private static final int CALORIE= 2;
	private static final int HEART_RATE = 3;
	private static final int ALTITUDE=4;
	private static final int TEMPO=5;
	private static final int AVG_SPEED= 6;
	private static final int AVG_HEART_RATE = 7;
	private static final int MAX_HEART_RATE= 8;
	private static final int EFFECTIVE_TIME= 9;
	private static final int ESTIMATE_CALORIE= 10;
	private static final int ESTIMATE_EFFECTIVE_TIME= 11;
	
	/**
	 * Metres travelled, summed from distanceTo between successive fixes. distance is the same
	 * value in km, rounded to 3 decimals.
	 */
	private float all_distance_float;
	private float distance;
	private float gps_speed;
	private int heart_rate;
	private float speed;
	private float altitude;	
	private float avg_speed;
	private float calorie;		
	/**
	 * Minutes per km, derived in onLocationChanged as 60 / avg_speed.
	 */
	private float tempo=0;
	private int max_heart_rate;
	/**
	 * Running mean of the non-zero BT samples, updated together with countHR.
	 */
	private float avg_heart_rate;
	private	boolean timer_flag = false;
	/**
	 * While true, the timer stops advancing the clock, calories and readouts, location updates are
	 * removed and fixes are ignored.
	 */
	private	boolean pauseFlag= false;
	/**
	 * Stays true until the first location fix. Until then the spinners show default_array
	 * placeholders, and the first fix sets the start marker instead of adding distance.
	 */
	private	boolean init_flag = true;
	private 	boolean mapFlag = false;
	private int view_1_index;
	private int view_2_index;		
	private int view_3_index;
		
	/**
	 * Wall-clock start in ms. It is shifted forward on resume, so now minus startTime leaves out
	 * the paused time.
	 */
	private Long startTime;
	/**
	 * Elapsed active ms, refreshed each tick. It stays frozen while paused and is used on resume
	 * to rebuild startTime.
	 */
	private Long	spentTime=null;
	private 	float weight;
	/**
	 * Divisor for the running average. It starts at 1 and increments after each sample, so the
	 * first sample becomes the average outright.
	 */
	private 	long countHR;
	
	/**
	 * Becomes "1" after the first per-minute save and is passed to End as AUTO_SAVE.
	 */
	private String autoSave;
	//for ID, Age, Sex
	private String id_pref;
	private String token_pref;
	private int age=0;
	private String sex;
	/**
	 * Set to "1" for male and "0" otherwise. It is stored in the gender column of the placeholder
	 * row.
	 */
	private String sexType="1";
	//for Save time Time Stamp
	private Timestamp startTimestamp;
	private Timestamp endTimestamp;

	//for gps
	private static final double EARTHRADIUS = 6366198;
	/**
	 * Raw provider coordinates as strings, not converted for the map. They stay empty until the
	 * first fix, and each update and End receive them.
	 */
	private 	String	lastLat;
	private 	String	lastLong;
	
	private Uri 	activityUri;
	private Uri 	hrUri;
	private Uri		gpsUri;
	private Cursor 	activityCursor;
	/**
	 * Id of this session's placeholder row. It links the hr and gps rows and is the target of the
	 * minute updates and the abort deletes. It stays null if the lookup finds no row.
	 */
	private String  lastRecordEmptyId;
	private String 	first;
	private String 	photo_file_name;
	
	MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;
	private Marker mMarkerStart;
	private Marker mMarkerEnd;
	/**
	 * Accumulates the route's bounds. The first fix creates it, and later fixes extend it before
	 * fitting the camera.
	 */
	private LatLngBounds.Builder allBuilder;
	/**
	 * Initial camera target, shown at zoom 4 until the first fix recenters the map.
	 */
	static final LatLng mapCenter = new LatLng(33.99539, 110.72077);
	private LatLng startLatLng;
	private LatLng nowLatLng;
	private LatLng newLatLng;
	
	//for ble
	private boolean btAlert=false;
	/**
	 * Flips on each disconnected tick once the threshold is passed, so the vibration fires every
	 * second tick.
	 */
	private 	boolean	switchVibrate = false;	
	private 	boolean	isGpsRegistered = false;
	private  String device_address;
	private BroadcastReceiver gpsReceiver;
	
	/**
	 * Set in onStop and cleared in onStart only when the intent carries "mainstart". On abort it
	 * decides whether MainActivity is opened explicitly.
	 */
	public boolean	homekeyPress;
	private int licenseS001;
	private  int restHr;
	/**
	 * True when this activity opened the BLE link itself, so it closes that link on abort and in
	 * onDestroy. False when it adopts a link that already exists.
	 */
	private	boolean	bleManuallyFlag = false;	
	private float esti_calorie;	
	/**
	 * The maximum rate, 220 minus age. Above it the alert sound plays and the pointer is pinned at
	 * the right end.
	 */
	private int heart_rate_limit;	
	/**
	 * Threshold for effective time, heart-rate calories and red versus green route segments. It is
	 * set from the zone calculation in load_default_values.
	 */
	private int heart_rate_effective;	
	/**
	 * Counts timer ticks, roughly seconds, during which the BT heart rate was at or above
	 * heart_rate_effective.
	 */
	private  Long effective_time;
	/**
	 * Counts ticks spent in a speed band that updateEstiCalorie accepts.
	 */
	private  Long esti_effect_time;
	/**
	 * Once set to 1 (data seen, or licence) it stays 1 for the session. It suppresses the
	 * estimates and is saved with the record.
	 */
	private int btConnect;
	private  String uploadSuccess;
	/**
	 * Blink phase: the "unconnected" label and an empty label alternate on successive ticks.
	 */
	private boolean spot;
	/**
	 * Counts disconnected ticks after a link has delivered data. It resets on each data tick.
	 */
	private  int	disconnectCount;
	/**
	 * Selects the preference set that spinner choices are read from and saved to: 3 with
	 * heart-rate data, 4 without.
	 */
	private  int viewType;
	/**
	 * Records whether the readouts were already switched to set 3, so timer_handler switches them
	 * only once.
	 */
	private boolean	isConnect;	
	private float	esti_calorie_unit;	
	private String  connectDevice="";
	private boolean indoorFlag;
	/**
	 * Maps typeIndex 0..6 to the type id string used for storage and End. An index above 6 throws.
	 */
	private int[]	sportTypeForServer=new int[]{1,2,4,5,7,9,10};
	/**
	 * Guards the GATT receiver so it is registered and unregistered only once per instance.
	 */
	private boolean isBtRegistered;
	private Uri		uri_blt;
	private LocationManager locationManager;
	private boolean isGPSOpen;
	/**
	 * Static, so these persist across instances. They stay null when checkAndConnectBt never
	 * fetches them, and then the timer takes its no-adapter branch.
	 */
	static private BluetoothAdapter bluetoothAdapter;
	static private BluetoothManager bluetoothManager;
	/**
	 * Five-second watchdog. Data and service discovery cancel or restart it, and its expiry forces
	 * a reconnect.
	 */
	private reconnectCount	serviceCount;
	
	// Handles BLE GATT and adapter state broadcasts
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

		// Dispatches on the action. The receiver is registered in onStart and kept until
		// onDestroy, so it also runs while the activity is stopped.
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.peltevo.joiisports.ACTION_GATT_CONNECTED".equals(action)) {
				Log.d(tag, "ACTION_GATT_CONNECTED");
				// The link is connected but no services are known yet. This starts the watchdog,
				// which reconnects if discovery and data do not cancel it within 5 s.
				serviceCount = new reconnectCount(5000, 1000);
				serviceCount.start();				
			} else if ("com.peltevo.joiisports.ACTION_GATT_DISCONNECTED".equals(action)) {
				int state=intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				Log.d(tag, "ACTION_GATT_DISCONNECTED:"+connectDevice+", state="+state);
				// Only a device this activity connected to or adopted is handled. With an empty
				// connectDevice the disconnect is ignored.
				if(!connectDevice.equals("")){	
					if(serviceCount!=null)
						serviceCount.cancel();
					MainActivity.mBluetoothLeService.close();
					Public_function.bleStatus=0;
					//reconnect BT if possible
					if(state!=BluetoothAdapter.STATE_TURNING_OFF){
						MainActivity.mBluetoothLeService.connect(connectDevice);
					}
				}
			} else if ("com.peltevo.joiisports.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				// Services are known now, so the connect watchdog is cancelled. A new one starts
				// with the first data broadcast.
				if(serviceCount!=null){
					Log.d(tag, "SERVICES_DISCOVERED serviceCount.cancel()");
					serviceCount.cancel();
				}				
				// Searches every service for the measurement characteristic with the NOTIFY
				// property and writes ENABLE_NOTIFICATION_VALUE to its 0x2902 configuration
				// descriptor. This is the BLE step that makes the sensor push its measurements.
				List<BluetoothGattService> list = Public_function.bluetoothGatt.getServices();
				for (BluetoothGattService service : list) {
					if (UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb").equals(service.getUuid())) {//Heart Rate service
						List<BluetoothGattCharacteristic> gattCharacteristics = service.getCharacteristics();
						for (BluetoothGattCharacteristic characteristic : gattCharacteristics){
							if (UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb").equals(characteristic.getUuid()) && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
								System.out.println("GATT onServicesDiscovered 180D->2A37");
								BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
								if(descriptor!=null){
									descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
									Public_function.bluetoothGatt.writeDescriptor(descriptor);
								}
							}
						}
					}
				}				
			} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				Log.d(tag, "ACTION_BT_STATE_CHANGED");
				int state=intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				// The adapter is going down. The link is closed, the heart-rate text and pointer
				// are cleared, disconnect alerts stop and the readouts switch back to set 4.
				if(state==BluetoothAdapter.STATE_TURNING_OFF){
					MainActivity.mBluetoothLeService.close();
					Public_function.bleStatus=0;
					hr_tv.setText("");					
					RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams)point_ibtn.getLayoutParams();
			        rParams.setMargins((int)(30*density),(int)(15*density),0,0);
			        point_ibtn.setLayoutParams(rParams);	
					btAlert=false;
					view_1_index = setting_pref.getInt(SHARED_MSG_VIEW_1_4, 0);
					view_2_index = setting_pref.getInt(SHARED_MSG_VIEW_2_4, 6);
					view_3_index = setting_pref.getInt(SHARED_MSG_VIEW_3_4, 1);
					viewType=4;
					view_1_sp.setSelection(view_1_index,true);
					view_2_sp.setSelection(view_2_index,true);
					view_3_sp.setSelection(view_3_index,true);
					view_1_unit.setText(unit_array[view_1_index]);
					view_2_unit.setText(unit_array[view_2_index]);
					view_3_unit.setText(unit_array[view_3_index]);				
				}
			} else if ("com.peltevo.joiisports.ACTION_DATA_AVAILABLE".equals(action)) {
				Log.d(tag, "ACTION_DATA_AVAILABLE:"+intent.getStringExtra("com.peltevo.joiisports.EXTRA_DATA"));
				// Each data broadcast marks the link live (status 2) and restarts the 5 s
				// watchdog. A sensor that stays silent for 5 s therefore ends in
				// reconnectCount.onFinish.
				Public_function.bleStatus=2;
				if(serviceCount!=null){
					serviceCount.cancel();
					serviceCount = new reconnectCount(5000, 1000);
					serviceCount.start();
				}else{					
					serviceCount = new reconnectCount(5000, 1000);
					serviceCount.start();
				}
			}
		}
	};	


	/**
	 * Builds the session. Each step depends on state set by the steps before it, so the order of
	 * the calls below must be kept.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(tag,"onCreate");
		// The map SDK must be initialised before setContentView inflates the MapView.
		SDKInitializer.initialize(getApplicationContext());		
		setContentView(R.layout.sport_activity_layout);
		homekeyPress = false;
		
		// The launching intent is only used to parse each URI string. Each getData returns the Uri
		// just set, and the intent is left holding the last one.
		getIntent().setData( Uri.parse(params.uri_db_hr));
		hrUri = getIntent().getData();
		getIntent().setData( Uri.parse(params.uri_db_activity));
		activityUri = getIntent().getData();
		getIntent().setData( Uri.parse(params.uri_db_gpx));
		gpsUri = getIntent().getData();
		getIntent().setData( Uri.parse(params.uri_db_blt));
		uri_blt = getIntent().getData();
		
		// Screen metrics feed the paddings in find_view. find_view's views are filled by
		// load_default_values. The placeholder row needs the account, type and timestamps loaded
		// there.
		getScreenWidth();
		find_view();
		fillViewSpinner();
		load_default_values();
		getLastRecordEmptyId();
		initSoundsMaxHR();
		
		// The GPS check relies on indoorFlag from load_default_values. The timer starts only once
		// all counters and views exist.
		checkGpsStatus(true);
		checkAndConnectBt(true);
		setup_timer();
		pause_btn.setOnTouchListener(pause_ibtn_OTL);
		pause_btn.setOnClickListener(pause_ibtn_OCL);		 
		finish_btn.setOnTouchListener(finish_ibtn_OTL);
		finish_btn.setOnClickListener(finish_ibtn_OCL);		 
		
		// The map starts cleared, centred on mapCenter at zoom 4, until the first fix recenters
		// it.
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.clear();
        MapStatus mMapStatus = new MapStatus.Builder()
        	    .target(mapCenter)
        	    .zoom(4)
        	    .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);

		map_ibtn.setOnClickListener(map_ibtn_OCL);
		// The listeners are attached after load_default_values has already called setSelection
		// with the saved choices.
		view_1_sp.setOnItemSelectedListener(view_1_sp_OISL);
		view_2_sp.setOnItemSelectedListener(view_2_sp_OISL);
		view_3_sp.setOnItemSelectedListener(view_3_sp_OISL);
		// A provider toggle restarts location updates when GPS is on. A lost GPS fix zeroes the
		// speed and altitude readouts.
		IntentFilter  intentFilterGps = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        intentFilterGps.addAction("android.location.GPS_FIX_CHANGE");
        gpsReceiver = new BroadcastReceiver() {        	
            @Override
            public void onReceive(Context context, Intent intent) {
            	if (intent.getAction() .matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
            		checkGpsStatus(false);
            	} else if (intent.getAction().matches("android.location.GPS_FIX_CHANGE")) {
            		boolean fixStatus = intent.getBooleanExtra("enabled", false);
            		if (!fixStatus) {
            			gps_speed= 0;
            			view_array[1]=String.valueOf(gps_speed);
            			altitude=0;
            			view_array[4] = String.valueOf(altitude);
            		}
            	}
            }
        };
        registerReceiver(gpsReceiver, intentFilterGps);
		isGpsRegistered=true;
	}
	

	
	/**
	 * Binds the views. The map's children are taken by position, index 2 as the ZoomControls and
	 * index 1 as the logo, so a different child order would make these casts fail.
	 */
	private void find_view(){
		pause_btn = (Button) findViewById(R.id.imageButton_sport_pause);
		finish_btn = (Button) findViewById(R.id.imageButton_sport_finish);
		map_ibtn = (ImageButton) findViewById(R.id.imageButton_sport_map);
		point_ibtn = (ImageButton) findViewById(R.id.imageButton_sport_point);
		view_1_sp = (Spinner) findViewById(R.id.spinner_sport_view_1);
		view_2_sp = (Spinner) findViewById(R.id.spinner_sport_view_2);
		view_3_sp = (Spinner) findViewById(R.id.spinner_sport_view_3);
		view_1 = (TextView) findViewById(R.id.textView_sport_view_1);
		view_2 = (TextView) findViewById(R.id.textView_sport_view_2);
		view_3 = (TextView) findViewById(R.id.textView_sport_view_3);
		view_1_unit = (TextView) findViewById(R.id.textView_sport_view_1_unit);
		view_2_unit = (TextView) findViewById(R.id.textView_sport_view_2_unit);
		view_3_unit = (TextView) findViewById(R.id.textView_sport_view_3_unit);
		time_tv = (TextView) findViewById(R.id.textView_sport_time);
		hr_tv = (TextView) findViewById(R.id.textView_sport_hr_message);
		rate55_tv=(TextView) findViewById(R.id.textView_heart_rate_55);
		rate80_tv=(TextView) findViewById(R.id.textView_heart_rate_80);
		rate90_tv=(TextView)findViewById(R.id.textView_heart_rate_90);
		rate100_tv=(TextView)findViewById(R.id.textView_heart_rate_100);
		z0_btn=(Button)findViewById(R.id.button_sport_z0);
		z1_btn=(Button)findViewById(R.id.button_sport_z1);
		z2_btn=(Button)findViewById(R.id.button_sport_z2);
		z3_btn=(Button)findViewById(R.id.button_sport_z3);
		exerciseLayout	= (RelativeLayout)findViewById(R.id.exerciseLayout);
		baiduMapLayout= (RelativeLayout)findViewById(R.id.sportBaiduMapLayout);
		mMapView = (MapView) findViewById(R.id.sport_bmapView);
		//to get ZoomControls
		ZoomControls zoomControls =  (ZoomControls) mMapView.getChildAt(2);
		// Raises the zoom controls by two thirds of the screen height minus 70 dp, converted to
		// pixels with density.
		zoomControls.setPadding(0, 0, 0, (int)((screenHeight*2/3-70)*density));
		//to get Logo
		ImageView iv = (ImageView) mMapView.getChildAt(1);
		iv.setPadding(0, 0, 0, 150);
		title_tv= (TextView) findViewById(R.id.textView_sport_title);
	}
	
	/**
	 * Reads the sport type and profile, resets every session counter, lays out the heart-rate zone
	 * bar and picks the readout set. getScreenWidth and find_view must have run first.
	 */
	private void load_default_values(){

		Intent in = getIntent();
		if (in.hasExtra("TYPE")) {
			Bundle b = in.getExtras();
			typeIndex = b.getInt("TYPE");
			// Types 4..6 count as indoor. They get no GPS prompt, the network provider is added,
			// and no route or distance is recorded.
			if(typeIndex>3)
				indoorFlag=true;
			else
				indoorFlag=false;
			select_sport_type = Integer.toString(sportTypeForServer[typeIndex]);
			title_tv.setText(Public_function.typeId2Name(select_sport_type, this));
		}else{
			//if started without a sport type
			setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
			setting_pref.edit().putInt(SHARED_MSG_SPORT_TIMER,0).commit();	
			finish();	
		}

		setting_pref = getSharedPreferences(SETTING_PREF, 0);
		// The licence value 1 makes the session HR-based from the start.
		licenseS001 = setting_pref.getInt(SHARED_MSG_S001, 0);
		if(licenseS001==1)
			btConnect=1;
		map_ibtn.setImageResource(R.drawable.session_map_btn0);
		mapFlag = false;
		baiduMapLayout.setVisibility(View.GONE);
		exerciseLayout.setVisibility(View.VISIBLE);
		id_pref = setting_pref.getString(SHARED_MSG_ID, "");
		token_pref=setting_pref.getString(SHARED_MSG_TOKEN, "");
		age = setting_pref.getInt(SHARED_MSG_AGE, 0);
		sex = setting_pref.getString(SHARED_MSG_SEX, getResources().getString(R.string.male));
		// The stored sex string is compared with the localized male label, and anything else
		// counts as female.
		if(sex.equals(getResources().getString(R.string.male)))
			sexType="1";
		else
			sexType="0";
		weight= setting_pref.getFloat(SHARED_MSG_WEIGHT, 60);
		restHr=setting_pref.getInt(SHARED_MSG_RESTHR, 0);
		startNowDate=getNowDate();
		startNowTime=getNowTime();
		lastLat="";
		lastLong="";
		max_heart_rate = 0;
		all_distance_float = 0;
		distance = 0;
		speed = 0;
		gps_speed = 0;
		altitude = 0;
		avg_speed = 0;
		calorie = 0;
		tempo = 0;
		avg_heart_rate = 0;	
		countHR = 1;
		effective_time=(long) 0;
		esti_effect_time=(long) 0;
		init_flag = true;
		// Start time and both timestamps come from one clock reading, so end equals start until
		// the first save.
		startTime = System.currentTimeMillis();
		spentTime	 = System.currentTimeMillis() - startTime;
		startTimestamp = new Timestamp(startTime);
		endTimestamp = new Timestamp(startTime);
		// Maximum rate as 220 minus age; for example, age 30 gives 190.
		heart_rate_limit = 220 - age;
		// With a resting rate below the maximum, the zones use the heart-rate reserve, rest +
		// p*(max-rest), with p = 0.25, 0.65 and 0.8. For age 30 and rest 60 this gives 92, 144,
		// 164 and 190. Each bar's width is its zone's share of the maximum, about 0.48, 0.27, 0.10
		// and 0.14, applied to (screenWidth-70) dp.
		if((restHr!=0)&&(restHr<(220-age))){
			heart_rate_effective=(int) (restHr+0.25*(heart_rate_limit-restHr));
			rate55_tv.setText(String.valueOf(heart_rate_effective));
			rate80_tv.setText(String.valueOf((int)(restHr+0.65*(heart_rate_limit-restHr))));
			rate90_tv.setText(String.valueOf((int)(restHr+0.8*(heart_rate_limit-restHr))));
			rate100_tv.setText(String.valueOf(heart_rate_limit));
			//because the margin of point_ibtn, text width+70
			float z0Width=(float)((heart_rate_effective)/(float)heart_rate_limit);
			float z1Width=(float)((restHr+0.65*(heart_rate_limit-restHr)-(restHr+0.25*(heart_rate_limit-restHr)))/(float)heart_rate_limit);
			float z2Width=(float)((restHr+0.8*(heart_rate_limit-restHr)-(restHr+0.65*(heart_rate_limit-restHr)))/(float)heart_rate_limit);
			float z3Width=(float)(220-age-(restHr+0.8*(heart_rate_limit-restHr)))/heart_rate_limit;
			rate55_tv.setLayoutParams(new LinearLayout.LayoutParams((int)((screenWidth-70)*z0Width*density),(int)(25*density)));
			rate80_tv.setLayoutParams(new LinearLayout.LayoutParams((int)((screenWidth-70)*z1Width*density),(int)(25*density)));
			rate90_tv.setLayoutParams(new LinearLayout.LayoutParams((int)((screenWidth-70)*z2Width*density),(int)(25*density)));
			rate100_tv.setLayoutParams(new LinearLayout.LayoutParams((int)((screenWidth-70)*z3Width*density),(int)(25*density)));
			z0_btn.setLayoutParams(new LinearLayout.LayoutParams((int)((screenWidth-70)*z0Width*density),(int)(25*density)));
			z1_btn.setLayoutParams(new LinearLayout.LayoutParams((int)((screenWidth-70)*z1Width*density),(int)(25*density)));
			z2_btn.setLayoutParams(new LinearLayout.LayoutParams((int)((screenWidth-70)*z2Width*density),(int)(25*density)));
			z3_btn.setLayoutParams(new LinearLayout.LayoutParams((int)((screenWidth-70)*z3Width*density),(int)(25*density)));
		}else{
			// Without a usable resting rate (0, or not below the maximum), fixed fractions of the
			// maximum are used: age 30 gives 104, 152, 171 and 190. The bars also take fixed
			// fractions of the width.
			heart_rate_effective=(int)((220-age)*0.55);
			rate55_tv.setText(String.valueOf(heart_rate_effective));
			rate80_tv.setText(String.valueOf((int)((220-age)*0.8)));
			rate90_tv.setText(String.valueOf((int)((220-age)*0.9)));
			rate100_tv.setText(String.valueOf(heart_rate_limit));
			//because the margin of point_ibtn is 30, text width+70
			rate55_tv.setLayoutParams(new LinearLayout.LayoutParams((int)((screenWidth-70)*0.55*density),(int)(25*density)));
			rate80_tv.setLayoutParams(new LinearLayout.LayoutParams((int)((screenWidth-70)*0.25*density),(int)(25*density)));
			rate90_tv.setLayoutParams(new LinearLayout.LayoutParams((int)((screenWidth-70)*0.1*density),(int)(25*density)));
			rate100_tv.setLayoutParams(new LinearLayout.LayoutParams((int)((screenWidth-70)*0.12*density),(int)(25*density)));		
			z0_btn.setLayoutParams(new LinearLayout.LayoutParams((int)((screenWidth-70)*0.55*density),(int)(25*density)));
			z1_btn.setLayoutParams(new LinearLayout.LayoutParams((int)((screenWidth-70)*0.25*density),(int)(25*density)));
			z2_btn.setLayoutParams(new LinearLayout.LayoutParams((int)((screenWidth-70)*0.1*density),(int)(25*density)));
			z3_btn.setLayoutParams(new LinearLayout.LayoutParams((int)((screenWidth-70)*0.1*density),(int)(25*density)));
		}
		// The pointer starts at the left end of the bar, 30 dp in.
		RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams)point_ibtn.getLayoutParams();
        rParams.setMargins((int)(30*density),(int)(15*density),0,0);		
        point_ibtn.setLayoutParams(rParams);		
		unit_array = this.getResources().getStringArray(R.array.view_unit_array);
		default_array = this.getResources().getStringArray(R.array.view_default_array);		
		// One slot per spinner entry, so any spinner position is a valid index.
		view_array = new String[this.getResources().getStringArray(R.array.view_type_array).length];
		for(int i=0;i<view_array.length;i++)
			view_array[i] = "0";
		
		locationManager= (LocationManager) getSystemService(LOCATION_SERVICE);
		
		// A link already delivering data selects readout set 3, with defaults 7, 9 and 2.
		// Otherwise set 4 is used, with defaults 0, 6 and 1.
		if(Public_function.bleStatus==2){
			isConnect=true;
			btConnect=1;
			view_1_index = setting_pref.getInt(SHARED_MSG_VIEW_1_3, 7);
			view_2_index = setting_pref.getInt(SHARED_MSG_VIEW_2_3, 9);
			view_3_index = setting_pref.getInt(SHARED_MSG_VIEW_3_3, 2);
			viewType=3;
		}else{
			isConnect=false;
			view_1_index = setting_pref.getInt(SHARED_MSG_VIEW_1_4, 0);
			view_2_index = setting_pref.getInt(SHARED_MSG_VIEW_2_4, 6);
			view_3_index = setting_pref.getInt(SHARED_MSG_VIEW_3_4, 1);
			viewType=4;
		}
		view_1_sp.setSelection(view_1_index,true);
		view_2_sp.setSelection(view_2_index,true);
		view_3_sp.setSelection(view_3_index,true);
		// The estimate readouts apply only to types 0..2 with no heart-rate source. Otherwise they
		// show not_supported and an empty value.
		if(typeIndex<3){
			if((licenseS001==1)||isConnect){
				//no estimates when licensed or BT connected
				view_array[ESTIMATE_CALORIE]="";
				view_array[ESTIMATE_EFFECTIVE_TIME]="";
				if((view_1_index==ESTIMATE_CALORIE)||(view_1_index==ESTIMATE_EFFECTIVE_TIME))
					view_1_unit.setText(R.string.not_supported);
				else
					view_1_unit.setText(unit_array[view_1_index]);

				if((view_2_index==ESTIMATE_CALORIE)||(view_2_index==ESTIMATE_EFFECTIVE_TIME))
					view_2_unit.setText(R.string.not_supported);
				else
					view_2_unit.setText(unit_array[view_2_index]);

				if((view_3_index==ESTIMATE_CALORIE)||(view_3_index==ESTIMATE_EFFECTIVE_TIME))
					view_3_unit.setText(R.string.not_supported);
				else
					view_3_unit.setText(unit_array[view_3_index]);
			}else{
				//estimates from gps are shown
				view_1_unit.setText(unit_array[view_1_index]);
				view_2_unit.setText(unit_array[view_2_index]);
				view_3_unit.setText(unit_array[view_3_index]);
			}
		}else{
			//no estimates for these sport types
			view_array[ESTIMATE_CALORIE]="";
			view_array[ESTIMATE_EFFECTIVE_TIME]="";
			if((view_1_index==ESTIMATE_CALORIE)||(view_1_index==ESTIMATE_EFFECTIVE_TIME))
				view_1_unit.setText(R.string.not_supported);
			else
				view_1_unit.setText(unit_array[view_1_index]);

			if((view_2_index==ESTIMATE_CALORIE)||(view_2_index==ESTIMATE_EFFECTIVE_TIME))
				view_2_unit.setText(R.string.not_supported);
			else
				view_2_unit.setText(unit_array[view_2_index]);

			if((view_3_index==ESTIMATE_CALORIE)||(view_3_index==ESTIMATE_EFFECTIVE_TIME))
				view_3_unit.setText(R.string.not_supported);
			else
				view_3_unit.setText(unit_array[view_3_index]);
		}	
		autoSave="0";
		// The result of this check is stored in the placeholder row and passed to End.
		first=Public_function.database_check_date(String.valueOf(startTimestamp), this, activityUri, id_pref);		
	}

	private int screenWidth;
	private int screenHeight;
	private  float density;

	/**
	 * Stores the width and height in dp (pixels divided by density), plus the density. Layout code
	 * multiplies dp by density to get pixels back; for example, 1080 px at density 3 gives 360 dp.
	 */
	private void getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		density = dm.density;
		screenWidth = (int) (widthPixels / density);
		screenHeight = (int) (heightPixels / density);
	}

	/**
	 * All three spinners share one adapter, so their positions index the same view_type_array
	 * entries.
	 */
	private void fillViewSpinner() {
		ArrayAdapter<CharSequence> adapter_view_spinner =
				ArrayAdapter.createFromResource(this, R.array.view_type_array, R.layout.sports_type_spinner);
		adapter_view_spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		view_1_sp.setAdapter(adapter_view_spinner);
		view_2_sp.setAdapter(adapter_view_spinner);
		view_3_sp.setAdapter(adapter_view_spinner);
	}
	/**
	 * Hands the session summary to End as extras, mostly preformatted view_array strings with
	 * calories truncated to whole numbers, then closes this screen. The placeholder row id goes
	 * along as LAST_EMPTY_ID.
	 */
	private void endIntent() {
		
		Intent intent = new Intent(this, End.class);
		intent.putExtra("SOURCE", "START");
		intent.putExtra("TYPE", select_sport_type);
		intent.putExtra("DISTANCE", view_array[DISTANCE]);
		intent.putExtra("TIME", time_tv.getText().toString());
		intent.putExtra("SPEED", view_array[AVG_SPEED]);
		intent.putExtra("CALORIE", Integer.toString((int)calorie));
		intent.putExtra("HEART_RATE", view_array[AVG_HEART_RATE]);
		intent.putExtra("START_TIME",startNowTime);
		intent.putExtra("START_DATE", startNowDate);
		intent.putExtra("TIME_STAMP", String.valueOf(startTimestamp));
		intent.putExtra("MAX_HEART_RATE", view_array[MAX_HEART_RATE]);
		intent.putExtra("UPLOAD", uploadSuccess);
		intent.putExtra("END_TS", String.valueOf(endTimestamp));
		intent.putExtra("AGE", age);
		intent.putExtra("SEX", sex);
		intent.putExtra("REST_HR", restHr);
		intent.putExtra("WEIGHT", Float.toString(weight));
		intent.putExtra("EFFECTIVE_TIME", String.valueOf(effective_time));
		intent.putExtra("LAST_LAT", lastLat);
		intent.putExtra("LAST_LONG", lastLong);
		intent.putExtra("AUTO_SAVE", autoSave);
		intent.putExtra("LAST_EMPTY_ID",lastRecordEmptyId);
		intent.putExtra("FIRST", first);
		intent.putExtra("EFFECTIVE_RATE", Integer.toString(heart_rate_effective));
		intent.putExtra("ESTIMATE_CALORIE",Integer.toString((int)esti_calorie));
		intent.putExtra("ESTIMATE_EFFECT_TIME",String.valueOf(esti_effect_time));
		intent.putExtra("BT_CONNECT",String.valueOf(btConnect));
		startActivity(intent);
		finish();
	}
	
	/**
	 * The first tick comes after 1 s, then one every second. Ticks can drift, but the clock text
	 * is recomputed from wall time, while effective_time and the estimates count ticks.
	 */
	private	void setup_timer(){
		timer_flag = true;	
		mTimerTask = new TimerTask(){
			@Override
			public void run() {
				timer_handler.sendEmptyMessage(TIMER_MESSAGE);
			}
		};
		mTimer.schedule(mTimerTask, 1000, 1000);
	}
	//alert sound when exceeding the heart rate limit
	private SoundPool soundPoolMaxHR;
	private HashMap<Integer, Integer> soundMapMaxHR; 
	/**
	 * Loads the alert into a pool of up to 4 streams. Key 1 maps to the loaded sound id used by
	 * playSoundMaxHR.
	 */
	public void initSoundsMaxHR() { 
		soundPoolMaxHR = new SoundPool(4, AudioManager.STREAM_MUSIC, 100); 
		soundMapMaxHR = new HashMap<Integer, Integer>();
		soundMapMaxHR.put(1, soundPoolMaxHR.load(this, R.raw.alert, 1));
	} 
	/**
	 * sound is a soundMapMaxHR key, and a loop value of 0 plays the sound once.
	 */
	public void playSoundMaxHR(int sound, int loop) { 
		soundPoolMaxHR.play(soundMapMaxHR.get(sound), 1, 1, 1, loop, 1f); 
	}
	/**
	 * One 500 ms vibration, used by the disconnect reminder.
	 */
	private void btVibrate(){
		Vibrator mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		mVibrator.vibrate( 500 );
	}
	
	/**
	 * Runs once per second on the main thread. Public_function.bleStatus picks the branch: 2 means
	 * data is flowing, while 0, 1 and 3 blink the unconnected label and fall back to the GPS
	 * estimates. The same fallback runs when no adapter was fetched. The clock and readouts update
	 * afterwards unless paused.
	 */
	final Handler timer_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMER_MESSAGE:
				if(bluetoothAdapter!=null){
					switch(Public_function.bleStatus){
					case 0:
						if(!pauseFlag){
							updateEstiCalorie();
						}
						if(!spot){
							hr_tv.setTextSize(32);
							hr_tv.setText(getResources().getString(R.string.unconnect));
							spot=true;
						}else{
							hr_tv.setTextSize(32);
							hr_tv.setText("");
							spot=false;
						}
						// While disconnected, the pointer goes back to the start of the bar.
						RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams)point_ibtn.getLayoutParams();
						rParams.setMargins((int)(30*density),(int)(15*density),0,0);		
						point_ibtn.setLayoutParams(rParams);	
						// Alerts only after a link has delivered data (btAlert). Ten disconnected
						// ticks are counted first. After that every second tick vibrates, and one
						// dialog stays up until confirmed, which also stops further alerts.
						if(btAlert){
							if((disconnectCount>=10)){
								if(switchVibrate){
									switchVibrate=false;
									btVibrate();
									if(dialogBLT==null){
										dialogBLT=new AlertDialog.Builder(SportActivity.this)  
								        .setTitle(R.string.blt_reminder)   
								        .setMessage(R.string.blt_msg)   
								        .setCancelable(false)
								        .setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												btAlert=false;
												dialogBLT=null;
											}
										}).show();
									}								
								}else{
									switchVibrate=true;
								}
							}else{
								disconnectCount++;
							}
						}						
						break;
					case 1:
						if(!pauseFlag){
							updateEstiCalorie();
						}
						if(!spot){
							hr_tv.setTextSize(32);
							hr_tv.setText(getResources().getString(R.string.unconnect));
							spot=true;
						}else{
							hr_tv.setTextSize(32);
							hr_tv.setText("");
							spot=false;
						}						
						break;
					case 2://BT data connected
						// Data is flowing, so the session becomes HR-based for good and the GPS
						// estimates are dropped.
						btConnect=1;
						esti_effect_time=(long) 0;
						esti_calorie=0;
						if(dialogBLT!=null){
							dialogBLT.dismiss();
							dialogBLT=null;
						}
						// The first data after a period without heart rate switches the readouts
						// to set 3, once.
						if(!isConnect){
							isConnect=true;
							view_1_index = setting_pref.getInt(SHARED_MSG_VIEW_1_3, 7);
							view_2_index = setting_pref.getInt(SHARED_MSG_VIEW_2_3, 9);
							view_3_index = setting_pref.getInt(SHARED_MSG_VIEW_3_3, 2);
							viewType=3;
							view_1_sp.setSelection(view_1_index,true);
							view_2_sp.setSelection(view_2_index,true);
							view_3_sp.setSelection(view_3_index,true);
							view_array[ESTIMATE_CALORIE]="";
							view_array[ESTIMATE_EFFECTIVE_TIME]="";
							if((view_1_index==ESTIMATE_CALORIE)||(view_1_index==ESTIMATE_EFFECTIVE_TIME))
								view_1_unit.setText(R.string.not_supported);
							else
								view_1_unit.setText(unit_array[view_1_index]);

							if((view_2_index==ESTIMATE_CALORIE)||(view_2_index==ESTIMATE_EFFECTIVE_TIME))
								view_2_unit.setText(R.string.not_supported);
							else
								view_2_unit.setText(unit_array[view_2_index]);

							if((view_3_index==ESTIMATE_CALORIE)||(view_3_index==ESTIMATE_EFFECTIVE_TIME))
								view_3_unit.setText(R.string.not_supported);
							else
								view_3_unit.setText(unit_array[view_3_index]);
						}	
						// Arms the disconnect reminder and restarts its count for the next outage.
						btAlert=true;
						disconnectCount=0;
						if(!pauseFlag){
							updateHR();
						}
						break;
					case 3:
						if(!pauseFlag){
							updateEstiCalorie();
						}
						if(!spot){
							hr_tv.setTextSize(32);
							hr_tv.setText(getResources().getString(R.string.unconnect));
							spot=true;
						}else{
							hr_tv.setTextSize(32);
							hr_tv.setText("");
							spot=false;
						}	
						break;						
					} 					
				}else{						
					if(!pauseFlag){
						updateEstiCalorie();
					}
					if(!spot){
						hr_tv.setTextSize(32);
						hr_tv.setText(getResources().getString(R.string.unconnect));
						spot=true;
					}else{
						hr_tv.setTextSize(32);
						hr_tv.setText("");
						spot=false;
					}
				}
				// The clock and readouts advance only while not paused.
				if(!pauseFlag){
					updateTimer();
					updateSpinnerInfo();
				}
				break;
			default:
				break;
			}	
		}};

	/**
	 * Formats the elapsed active time; for example, 3,725,000 ms gives 01:02:05.
	 */
	private void updateTimer(){
		spentTime = System.currentTimeMillis() - startTime;
		Long hours = (spentTime / 1000 / 60 / 60);
		Long minius = ( (spentTime / 1000 / 60) % 60);
		Long seconds = spentTime / 1000 % 60;
		time_tv.setText( new StringBuilder(String.format("%02d", hours)).append(":")
				.append(String.format("%02d", minius)).append(":")
				.append(String.format("%02d", seconds)));
		// True on ticks where the seconds field is 0, so roughly once a minute the placeholder row
		// gets updated.
		if ((seconds % 60) == 0) {
			autoSaveRecord60s();
			autoSave="1";
		}
	}		


	/**
	 * Inserts the session's activity row at start with its initial values. It then takes the
	 * highest _id for the account as this row's id, and that id keys every later hr, gps, update
	 * and delete call.
	 */
	private void getLastRecordEmptyId(){	
		Log.d(tag, "time_tv:"+time_tv.getText().toString()+", esti_calorie:"+String.valueOf((int)esti_calorie));
	    ContentValues values_activity = new ContentValues();
    	values_activity.put("account", id_pref);
    	values_activity.put("type", select_sport_type);
	    values_activity.put("date", String.valueOf(startTimestamp));
	    values_activity.put("time", time_tv.getText().toString());
    	values_activity.put("distance", view_array[DISTANCE]);
    	values_activity.put("speed", view_array[AVG_SPEED]);
    	values_activity.put("calorie", view_array[CALORIE]);
    	values_activity.put("hrm", view_array[AVG_HEART_RATE]);
    	values_activity.put("max_hrm", view_array[MAX_HEART_RATE]);
    	values_activity.put("photo", photo_file_name);
    	values_activity.put("note", "");
    	values_activity.put("upload", "0");
    	values_activity.put("first",first);
    	values_activity.put("share", "0");
	    values_activity.put("end", String.valueOf(endTimestamp));
    	values_activity.put("effective_time", effective_time);
    	values_activity.put("latitute", lastLat);
    	values_activity.put("longitude", lastLong);
    	values_activity.put("effect_hrm", heart_rate_effective);
    	values_activity.put("rest_hr", restHr);
    	values_activity.put("age",age);
    	values_activity.put("weight", Float.toString(weight));
    	values_activity.put("gender",sexType);
    	values_activity.put("esti_calorie",String.valueOf((int)esti_calorie));
    	values_activity.put("esti_effect_time", esti_effect_time);
    	values_activity.put("bt_connect",String.valueOf(btConnect));
    	values_activity.put("download", "0");
    	// The query below must follow this insert so the new row is the newest one for the
    	// account.
    	getContentResolver().insert(activityUri, values_activity);	    	
    	activityCursor = getContentResolver().query(activityUri, new String[] {"_id"},
				"account = '"+id_pref+"'", null, "_id DESC ");								
		if ((activityCursor.getCount()) != 0) {
			activityCursor.moveToFirst();
			int tempId = activityCursor.getInt(0);
			lastRecordEmptyId = String.valueOf(tempId);
		}
		activityCursor.close();
	}
	
	/**
	 * Updates the placeholder row with the current totals and a fresh end timestamp, so an
	 * interrupted session still leaves a record close to current.
	 */
	private void autoSaveRecord60s(){	
		long time_long = System.currentTimeMillis();		
    	endTimestamp = new Timestamp(time_long);
	    ContentValues values_activity = new ContentValues();
	    values_activity.put("time", time_tv.getText().toString());
    	values_activity.put("distance", view_array[DISTANCE]);
    	values_activity.put("speed", view_array[AVG_SPEED]);
    	values_activity.put("calorie", (int)calorie);
    	values_activity.put("hrm", view_array[AVG_HEART_RATE]);
    	values_activity.put("max_hrm", view_array[MAX_HEART_RATE]);
    	values_activity.put("end", String.valueOf(endTimestamp));
    	values_activity.put("effective_time", effective_time);
    	values_activity.put("latitute", lastLat);
    	values_activity.put("longitude", lastLong);
    	values_activity.put("esti_calorie",(int)esti_calorie);
    	values_activity.put("esti_effect_time", esti_effect_time);
    	values_activity.put("bt_connect",String.valueOf(btConnect));
    	Log.d(tag, "autoSaveRecord:"+Integer.toString((int)calorie)+", "+Integer.toString((int)esti_calorie));
    	getContentResolver().update(activityUri, values_activity, "_id = '"+lastRecordEmptyId+"'", null);
	}

	/**
	 * Reads the latest BT value. A value of 0 means no sample: the pointer is updated from it and
	 * the text is cleared.
	 */
	private void updateHR(){
		heart_rate =Public_function.bt_heart_rate;
		if(heart_rate!=0){
			// Each non-zero sample gets its own hr row.
			saveHR();
			hr_tv.setTextSize(50);
			hr_tv.setText(String.valueOf(heart_rate));
			updatePoint();
			
			// Time and calories accrue only at or above the threshold, one tick per call. For a
			// male at 150 bpm, 70 kg, age 30: 59.51 per minute, divided by 4.184 gives about 14.22
			// kcal/min, so about 0.237 is added per tick. Negative results add nothing.
			if(heart_rate>=heart_rate_effective){
				effective_time++;
				float temp_cal;
				if(sex.equals(this.getResources().getString(R.string.male))){
					temp_cal=(-55.0969f+0.6309f*heart_rate+0.1988f*weight+0.2017f*age)/4.184f/60;
					if(temp_cal>0)
						calorie=calorie+temp_cal;
				}else{
					temp_cal=(-20.4022f+0.4472f*heart_rate+0.1263f*weight+0.074f*age)/4.184f/60;
					if(temp_cal>0)
						calorie=calorie+temp_cal;
				}
			}
			// The alert plays on every tick spent above the maximum.
			if(heart_rate>heart_rate_limit){
				//add sound alert
				playSoundMaxHR(1, 0);
			}
			if(max_heart_rate<heart_rate)
				max_heart_rate=heart_rate;
			// Incremental mean: samples 100 then 120 give 100, then 100 + 20/2 = 110.
			avg_heart_rate=avg_heart_rate+(heart_rate-avg_heart_rate)/countHR;
			countHR++;
		}else{
			updatePoint();
			hr_tv.setText("");
		}
	}
	
	//estimate calories from gps speed when no heart rate is available
	private void updateEstiCalorie(){
		// Once heart rate is in use, the estimates stay at zero. Otherwise, with GPS seen, speed
		// in km/h picks a band. Types 0 and 2 use a quadratic up to 12 km/h, then hold its value
		// at 12 (12.3536) up to 16. Type 1 uses another quadratic up to 20 and holds 8.31 up to
		// 30. Any other speed adds nothing.
		if(btConnect==1){
			esti_effect_time=(long) 0;
			esti_calorie=0;
		}else{
			if(isGPSOpen){
				switch(typeIndex){
					case 0:
						if((gps_speed>0)&&(gps_speed<=12)){
							esti_effect_time++;
							// At 10 km/h: 0.7 + 9.616 - 0.1936 = 10.1224, and times 65/3600 adds
							// about 0.183 per tick.
							esti_calorie_unit=0.007f*gps_speed*gps_speed+0.9616f*gps_speed-0.1936f;
							esti_calorie=esti_calorie+esti_calorie_unit*65/3600;
						}else if((gps_speed>12)&&(gps_speed<=16)){
							esti_effect_time++;
							esti_calorie_unit=12.3536005f;
							esti_calorie=esti_calorie+esti_calorie_unit*65/3600;
						}
						break;
					case 1:
						if((gps_speed>0)&&(gps_speed<=20)){
							esti_effect_time++;
							esti_calorie_unit=0.0005f*gps_speed*gps_speed+0.407f*gps_speed-0.03f;
							esti_calorie=esti_calorie+esti_calorie_unit*65/3600;
						}else if((gps_speed>20)&&(gps_speed<=30)){
							esti_effect_time++;
							esti_calorie_unit=8.31f;
							esti_calorie=esti_calorie+esti_calorie_unit*65/3600;
						}
						break;
					case 2:
						if((gps_speed>0)&&(gps_speed<=12)){
							esti_effect_time++;
							esti_calorie_unit=0.007f*gps_speed*gps_speed+0.9616f*gps_speed-0.1936f;
							esti_calorie=esti_calorie+esti_calorie_unit*70/3600;
						}else if((gps_speed>12)&&(gps_speed<=16)){
							esti_effect_time++;
							esti_calorie_unit=12.3536005f;
							esti_calorie=esti_calorie+esti_calorie_unit*70/3600;
						}
						break;
					}
			}
		}
	}
	
	/**
	 * Writes one hr row per sample, keyed to the session row and stamped with millisecond time.
	 */
	private void saveHR(){
		ContentValues values = new ContentValues();
		values.put("activity_id",lastRecordEmptyId);
		values.put("time",System.currentTimeMillis());
		values.put("value", Public_function.bt_heart_rate);
		values.put("note", "");
		getContentResolver().insert(hrUri, values);
		Log.d(tag, "ID="+lastRecordEmptyId+", HR="+String.valueOf(Public_function.bt_heart_rate)+", Time="+System.currentTimeMillis());
	}	
	/**
	 * Places the pointer over the zone bar using integer arithmetic: margin =
	 * hr*(screenWidth-70)/(220-age) + 30 dp. For width 360, age 30 and 150 bpm: 43500/190 = 228,
	 * plus 30 = 258 dp. Above the maximum it is pinned 35 dp from the right edge.
	 */
	private void updatePoint(){
		RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams)point_ibtn.getLayoutParams();
		if(heart_rate>heart_rate_limit){
			rParams.setMargins((int)((screenWidth-35)*density),(int)(density*15),0,0);
		}else{
			rParams.setMargins((int)((heart_rate*(screenWidth-70)/(220-age)+30)*density),(int)(density*15),0,0);
		}
		point_ibtn.setLayoutParams(rParams);
	}
	
	/**
	 * Rebuilds every readout string from the fields on each tick, then shows the three selected
	 * ones.
	 */
	private void updateSpinnerInfo(){
		view_array[CALORIE]=String.valueOf((int)calorie);
		view_array[HEART_RATE]=String.valueOf(heart_rate);
		view_array[AVG_HEART_RATE]=String.valueOf((int)avg_heart_rate);
		view_array[MAX_HEART_RATE]=String.valueOf(max_heart_rate);
		view_array[DISTANCE]=String.valueOf(distance);
		view_array[SPEED]=String.valueOf(gps_speed);
		view_array[ALTITUDE]=String.valueOf(altitude);
		view_array[TEMPO]=String.format("%3.1f", tempo);
		view_array[AVG_SPEED]=String.valueOf(avg_speed);
		view_array[EFFECTIVE_TIME]=String.valueOf(effective_time);
		
		if(typeIndex<3){
			if((Public_function.bleStatus==2)||(licenseS001==1)||(btConnect==1)){
				//no estimates when licensed or BT connected
				view_array[ESTIMATE_CALORIE]="";
				view_array[ESTIMATE_EFFECTIVE_TIME]="";
			}else{
				//estimates from gps are shown
				view_array[ESTIMATE_CALORIE]=String.valueOf((int)esti_calorie);
				view_array[ESTIMATE_EFFECTIVE_TIME]=String.valueOf(esti_effect_time);
			}
		}else{
			//no estimates for these sport types
			view_array[ESTIMATE_CALORIE]="";
			view_array[ESTIMATE_EFFECTIVE_TIME]="";
		}	
		view_1.setText(view_array[view_1_index]);
		view_2.setText(view_array[view_2_index]);
		view_3.setText(view_array[view_3_index]);	
	}
	/**
	 * Start clock time as HH:mm for End.
	 */
	private String getNowTime(){
		SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm");
		time.setToNow(); // 取得系統時間
		// Time.month is zero-based like GregorianCalendar's month, so it passes through unchanged.
		gc_now = new GregorianCalendar(time.year, time.month, time.monthDay, time.hour, time.minute, time.second);
		return(sdf_time.format(gc_now.getTime()));
	}
	/**
	 * Start date; Locale.CHINA gives Chinese weekday names in the (E) field.
	 */
	private String getNowDate(){
		SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy/MM/dd(E)", Locale.CHINA);
		time.setToNow(); // 取得系統時間
		gc_now = new GregorianCalendar(time.year, time.month, time.monthDay, time.hour, time.minute, time.second);
		return(sdf_date.format(gc_now.getTime()));
	}	
	
	private AlertDialog dialogBLT;	
	/**
	 * Consumes Menu and Back. Other keys return false.
	 */
	@Override
	public boolean onKeyDown (int keyCode, final KeyEvent event){ 
		boolean a=true;
		switch(keyCode){ 
		case KeyEvent.KEYCODE_MENU: 
			break;
		case KeyEvent.KEYCODE_BACK: 
			// Back asks before abandoning. Yes removes the session row together with its hr and
			// gps rows.
			new AlertDialog.Builder(this)  
			.setTitle(R.string.exit_confirm)   
			.setMessage(R.string.abort_sport)   
			.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					getContentResolver().delete(activityUri, "_id = '"+lastRecordEmptyId+"'", null);
					getContentResolver().delete(hrUri, "activity_id = '"+lastRecordEmptyId+"'", null);
					getContentResolver().delete(gpsUri, "activity_id = '"+lastRecordEmptyId+"'", null);
					setting_pref.edit().putInt(SHARED_MSG_SPORT_TIMER,0).commit();
					setResult(RESULT_CANCELED);
					// The link is closed only if this activity opened it.
					if(bleManuallyFlag){
						MainActivity.mBluetoothLeService.close();
						Public_function.bleStatus=0;
					}
					FlurryAgent.logEvent("SportActivity abort sport");
					// After the app went to the background, the user is sent explicitly to
					// MainActivity.
					if(!homekeyPress)
						finish();
					else{
						Intent intent = new Intent(SportActivity.this, MainActivity.class);
						startActivity(intent);
						finish();
					}
				}
			}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
			break;
		default: 
			a = false; 
			break; 
		} 
		return a; 
	}	

	/**
	 * With auto-connect on and no link, connects on API 18+ to the first saved device, asking to
	 * enable Bluetooth first if needed. The enable result returns through onActivityResult as
	 * request 2. With an existing link, or with auto-connect off and data flowing, it adopts
	 * Public_function.bleAddress instead and leaves closing that link to its owner.
	 */
	private void checkAndConnectBt(boolean uiFlag){
		setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
		if(setting_pref.getBoolean(SHARED_MSG_BLE_AUTO, true)){
			if(Public_function.bleStatus==0){
				if (Build.VERSION.SDK_INT > 17) {					
					// Clears any earlier value so it is not taken for a fresh sample.
					Public_function.bt_heart_rate=0;
					bleManuallyFlag =true;
					device_address = "";
					// Column 2 of the first stored device row is the address. With no rows it
					// stays empty and nothing connects.
					c_bleDevice = getContentResolver().query(uri_blt, Public_function.Bt_all, null, null, null);
					if ((c_bleDevice.getCount()) != 0) {
						c_bleDevice.moveToFirst();
						c_bleDevice.getString(1);
						device_address = c_bleDevice.getString(2);
					}
					c_bleDevice.close();
					if(!device_address.equals("")){
						bluetoothManager=(BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
						bluetoothAdapter=bluetoothManager.getAdapter();
						if (bluetoothAdapter != null) {
							if (!bluetoothAdapter.isEnabled()) {
								Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
								startActivityForResult(enableIntent, 2);//request code for enabling BT
							} else if(uiFlag){
								// Both branches connect the same way; uiFlag only routes the call
								// through runOnUiThread.
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										connectDevice=device_address;
										MainActivity.mBluetoothLeService.connect(device_address);
									}
								});
							} else{
								connectDevice=device_address;
								MainActivity.mBluetoothLeService.connect(device_address);
							}
						}
					}
				}
			}else{
				if (Build.VERSION.SDK_INT > 17) {
					bluetoothManager=(BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
					bluetoothAdapter=bluetoothManager.getAdapter();
					bleManuallyFlag =false;
					connectDevice=Public_function.bleAddress;
					Public_function.bt_heart_rate=0;
				}
			}
		}else{
			if(Public_function.bleStatus==2){
				if (Build.VERSION.SDK_INT > 17) {
					bluetoothManager=(BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
					bluetoothAdapter=bluetoothManager.getAdapter();
					bleManuallyFlag =false;
					connectDevice=Public_function.bleAddress;
					Public_function.bt_heart_rate=0;
				}	
			}
		}
	}
	
	
	
	/**
	 * With checkSportType true (start-up), a disabled GPS triggers a prompt to open the location
	 * settings, except indoors. With false (provider broadcast), it only restarts updates when GPS
	 * is on.
	 */
	private void checkGpsStatus(boolean checkSportType){
		locationManager= (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if(checkSportType){
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				getLocation();
			}else if(!indoorFlag){
				//not start indoor activity 
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(R.string.gps_turn_on_message);
				dialog.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}});
				dialog.setNegativeButton(R.string.setting, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
						startActivity(myIntent);
					}
				});
				dialog.show();
			}
		}else{
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				getLocation();
			}
		}
	}
	/**
	 * Asks for the best enabled provider for coarse accuracy with altitude, every 5 s with no
	 * distance filter. Indoors the network provider is added. provider is kept for resume.
	 */
	private void getLocation(){
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAltitudeRequired(true);
		provider = locationManager.getBestProvider(criteria, true);
		locationManager.requestLocationUpdates(provider, 5000, 0, this);
		if(indoorFlag)
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 0, this);

	}
	
	
	
	/**
	 * Writes one gps row per accepted fix: map-converted coordinates ("0" before any fix),
	 * altitude and the current BT heart rate.
	 */
	private void saveGPS(){
		Timestamp 	gpsTstamp;
		gpsTstamp= new Timestamp(System.currentTimeMillis());
		ContentValues values = new ContentValues();
		values.put("activity_id",lastRecordEmptyId);
		values.put("time",String.valueOf(gpsTstamp));
		if(nowLatLng!=null){
			values.put("latitude", String.valueOf(nowLatLng.latitude));
			values.put("longitude", String.valueOf(nowLatLng.longitude));
		}else{
			values.put("latitude", "0");
			values.put("longitude", "0");
		}
		values.put("altitude", String.valueOf(altitude));
		values.put("hr", Public_function.bt_heart_rate);
		getContentResolver().insert(gpsUri, values);

		Log.d(tag, "GPS:"+String.valueOf(nowLatLng.latitude)+","+String.valueOf(nowLatLng.longitude)
					+", Time="+System.currentTimeMillis());		
	
	}
	
    private String provider;
    
	/**
	 * Fixes are ignored while paused. The first fix sets up the route, and each later one adds a
	 * segment, distance and speeds.
	 */
	@Override
	public void onLocationChanged(Location location) {	
		Log.d(tag, "onLocationChanged:"+location+","+String.valueOf(location.getAccuracy()));
		if(location!=null){
			isGPSOpen=true;
			if(!pauseFlag){				
				// First fix: counters restart, the start marker is placed, the map centres on it
				// and the bounds begin there.
				if (init_flag == true){
					all_distance_float = 0;
					gps_speed = 0;
					altitude= 0;
					distance = 0;
					start_location = location;
					init_flag = false;
					altitude= Float.valueOf(String.format(Locale.US, "%4.1f", location.getAltitude()));
					// Coordinates are converted by Public_function.google2baidu for drawing.
					// lastLat and lastLong keep the raw values.
					nowLatLng = Public_function.google2baidu(location.getLatitude(), location.getLongitude());
					startLatLng=nowLatLng;					
					BitmapDescriptor bitmap = BitmapDescriptorFactory
							.fromResource(R.drawable.start);
					OverlayOptions option = new MarkerOptions()
					.position(startLatLng)
					.icon(bitmap);
					mMarkerStart = (Marker) (mBaiduMap.addOverlay(option));
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(startLatLng));
					allBuilder = new LatLngBounds.Builder();
					allBuilder.include(startLatLng);
					lastLat=String.valueOf(location.getLatitude());
					lastLong=String.valueOf(location.getLongitude());
					saveGPS();
				} else {				 
					lastLat=String.valueOf(location.getLatitude());
					lastLong=String.valueOf(location.getLongitude());
					newLatLng = Public_function.google2baidu(location.getLatitude(), location.getLongitude());
					float distance_to;
					if(!indoorFlag){
						List<LatLng> pts = new ArrayList<LatLng>();
						pts.add(nowLatLng);
						pts.add(newLatLng);
						OverlayOptions polyline;
						// With data flowing, a segment is red when the heart rate is below the
						// effective threshold and green otherwise. Without data it is always
						// green.
						if(Public_function.bleStatus==2){
							if(Public_function.bt_heart_rate<heart_rate_effective){
								polyline = new PolylineOptions()
								.points(pts)
								.width(7)
								.color(0xAAFF0000);
							}else{
								polyline = new PolylineOptions()
								.points(pts)
								.width(7)
								.color(0xAA00FF00);
							}
						}else{
							polyline = new PolylineOptions()
							.points(pts)
							.width(7)
							.color(0xAA00FF00);
						}
						mBaiduMap.addOverlay(polyline);
						// Four corner points 0.002° around the new point keep the fitted bounds
						// from collapsing onto one or two close points.
						LatLng dummyLatLng_1 = new LatLng(newLatLng.latitude+0.002, newLatLng.longitude+0.002);
						LatLng dummyLatLng_2 = new LatLng(newLatLng.latitude-0.002, newLatLng.longitude-0.002);
						LatLng dummyLatLng_3 = new LatLng(newLatLng.latitude+0.002, newLatLng.longitude-0.002);
						LatLng dummyLatLng_4 = new LatLng(newLatLng.latitude-0.002, newLatLng.longitude+0.002);
						allBuilder.include(dummyLatLng_1);
						allBuilder.include(dummyLatLng_2);
						allBuilder.include(dummyLatLng_3);
						allBuilder.include(dummyLatLng_4);
						allBuilder.include(newLatLng);
						LatLngBounds allBounds = allBuilder.build();
						// Fits the route to the full width and the top two thirds of the screen.
						MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(allBounds,(int)(screenWidth*density),(int)(screenHeight*density*2/3));
						mBaiduMap.setMapStatus(mMapStatusUpdate);
						// Distance is measured between the raw fixes, not the converted map
						// points.
						distance_to = location.distanceTo(this.start_location);									
					}else{
						MapStatus mMapStatus = new MapStatus.Builder().target(newLatLng).zoom(16).build();
						MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
						mBaiduMap.setMapStatus(mMapStatusUpdate);
						distance_to=0;
					}			
					if(location.getSpeed()!=0){
						// Converts m/s to km/h rounded to one decimal; for example, 2.5 m/s gives
						// 9.0. Locale.US keeps the dot that Float.valueOf parses.
						gps_speed = Float.valueOf(String.format(Locale.US, "%3.1f", location.getSpeed()*3600/1000));
					}else{
						gps_speed = 0;
					}
					all_distance_float = all_distance_float + distance_to;
					altitude= Float.valueOf(String.format(Locale.US, "%4.1f", location.getAltitude()));
					distance = Float.valueOf(String.format(Locale.US, "%3.3f", all_distance_float / 1000));
					start_location = location;
					// Average speed in km/h from whole seconds: 1500 m in 600 s gives 1.5*3600/600
					// = 9.0. A tempo of 60/9 follows, about 6.7 min per km.
					if (spentTime > 0){
						avg_speed = Float.valueOf(String.format(Locale.US, "%3.1f", all_distance_float / 1000 * 3600 /(spentTime / 1000)));
					}
					if (all_distance_float > 0){
						tempo = 60 / avg_speed;
					}
					view_array[DISTANCE]=String.valueOf(distance);
					view_array[SPEED]=String.valueOf(gps_speed);
					view_array[ALTITUDE]=String.valueOf(altitude);
					view_array[TEMPO]=String.format("%3.1f", tempo);
					view_array[AVG_SPEED]=String.valueOf(avg_speed);
					// The new point becomes the start of the next segment.
					nowLatLng=newLatLng;
					if(!indoorFlag)
						saveGPS();
				}	
			} 
		}
	}

	/**
	 * Offsets a point by metres north and east, converting each offset with the helpers below.
	 */
	private static LatLng move(LatLng startLL, double toNorth, double toEast) {  
	    double lonDiff = meterToLongitude(toEast, startLL.latitude);  
	    double latDiff = meterToLatitude(toNorth);  
	    return new LatLng(startLL.latitude + latDiff, startLL.longitude + lonDiff);
	}
	
	/**
	 * Degrees of longitude per metre grow as cos(latitude) shrinks: 1000 m east at 60° is
	 * 1000/(0.5*6366198) rad, about 0.018°.
	 */
	private static double meterToLongitude(double meterToEast, double latitude) {  
	    double latArc = Math.toRadians(latitude);  
	    double radius = Math.cos(latArc) * EARTHRADIUS;  
	    double rad = meterToEast / radius;
	    return Math.toDegrees(rad);  
	}  
		
	/**
	 * Latitude degrees are uniform: 1000 m north is 1000/6366198 rad, about 0.0090°.
	 */
	private static double meterToLatitude(double meterToNorth) {  
	    double rad = meterToNorth / EARTHRADIUS;  
	    return Math.toDegrees(rad);  
	} 
	/**
	 * Zeroes speed when a provider is switched off. The readout picks this up on the next tick.
	 */
	@Override
	public void onProviderDisabled(String provider) {
		gps_speed= 0;
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		//TEMPORARILY_UNAVAILABLE or OUT_OF_SERVICE
		if(status==1||status==0){
			gps_speed= 0;
			view_array[SPEED]=String.valueOf(gps_speed);
			altitude=0;
			view_array[ALTITUDE] = String.valueOf(altitude);
		}
	}
   
	/**
	 * Marks the app as backgrounded for the abort path. The timer, receivers and location updates
	 * keep running.
	 */
	@Override
	protected void onStop() {

		super.onStop();
		Log.d(tag, "onStop");
		FlurryAgent.onEndSession(this);
		homekeyPress=true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(tag,"onResume");
	}
	
	/**
	 * Registers the GATT receiver once per instance. A relaunch carrying "mainstart" clears
	 * homekeyPress.
	 */
	@Override
	public void onStart() {
		
		super.onStart();
		Log.d(tag, "onStart");
		if(!isBtRegistered){
			isBtRegistered=true;
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());	
		}
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
		if(getIntent().hasExtra("mainstart"))
			homekeyPress=false;
	}
	/**
	 * Tears down the watchdog, the GATT receiver, a link this activity opened, the timer, the GPS
	 * receiver and location updates. timer_flag and the registration flags keep each step from
	 * running twice; the timer is skipped when finish already stopped it.
	 */
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		if(serviceCount!=null)
			serviceCount.cancel();
		if(isBtRegistered){
			isBtRegistered=false;
			unregisterReceiver(mGattUpdateReceiver);
		}		
		if(bleManuallyFlag){
			MainActivity.mBluetoothLeService.close();
			Public_function.bleStatus=0;
		}
		setting_pref.edit().putInt(SHARED_MSG_SPORT_TIMER,0).commit();
		Log.d(tag,"onDestroy");

		if(timer_flag == true){
			mTimer.cancel();
			mTimer = null;
			timer_flag = false;
		}
		if(isGpsRegistered){
			isGpsRegistered=false;
			unregisterReceiver(gpsReceiver);
		}
		locationManager.removeUpdates(this);
		Log.d(tag,"onDestroy End");
	}
	
	/**
	 * Closes, marks status 0, then reconnects to the same device.
	 */
	private void reconnectBt(){
		MainActivity.mBluetoothLeService.close();
		Public_function.bleStatus=0;
		MainActivity.mBluetoothLeService.connect(connectDevice);
	}
	
	/**
	 * Lists the four service actions plus the adapter state changes handled by
	 * mGattUpdateReceiver.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.peltevo.joiisports.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.peltevo.joiisports.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.peltevo.joiisports.ACTION_DATA_AVAILABLE");
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction("com.peltevo.joiisports.ACTION_GATT_SERVICES_DISCOVERED");
		return intentFilter;
	}
	
	/**
	 * A 5 s countdown with 1 s ticks that do nothing; only its expiry matters.
	 */
	class reconnectCount extends CountDownTimer {
        public reconnectCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        
        @Override
        public void onTick(long millisUntilFinished) {
        }
 
        /**
         * Expiry means no services or data arrived in time. Status 1 makes the handler show
         * unconnected, the heart rate is cleared and the link is rebuilt.
         */
        @Override
        public void onFinish() {
        	Public_function.bleStatus=1;
			Public_function.bt_heart_rate=0;
			hr_tv.setText(getResources().getString(R.string.unconnect));
        	reconnectBt();
        }
    }
	
	
	/**
	 * Toggles between the readout page and the map page and logs which one is shown. The icon
	 * shows the page the button leads to.
	 */
	private ImageButton.OnClickListener map_ibtn_OCL = new ImageButton.OnClickListener() {
    	@Override
		public void onClick(View v) {
	    	Map<String, String> startParams ;
			if(mapFlag){
				startParams = new HashMap<String, String>();
				startParams.put("ID", id_pref);
				FlurryAgent.logEvent("Exercising Show HRView", startParams);
				mapFlag=false;
				exerciseLayout.setVisibility(View.VISIBLE);
				baiduMapLayout.setVisibility(View.GONE);
			    map_ibtn.setImageResource(R.drawable.session_map_btn0);
			}else{
				startParams = new HashMap<String, String>();
				startParams.put("ID", id_pref);
				FlurryAgent.logEvent("Exercising Show MapView", startParams);
				mapFlag=true;
				baiduMapLayout.setVisibility(View.VISIBLE);
				exerciseLayout.setVisibility(View.GONE);					
			    map_ibtn.setImageResource(R.drawable.session_data_btn0);
				
			}			
		}        	
    };
    
	/**
	 * Swaps the pressed and released artwork to match the current pause state. Returning false
	 * lets the click listener still run.
	 */
	private ImageButton.OnTouchListener pause_ibtn_OTL = new ImageButton.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
				if(pauseFlag)
					pause_btn.setBackground(getResources().getDrawable(R.drawable.session_continue_btn01));
				else
					pause_btn.setBackground(getResources().getDrawable(R.drawable.session_pause_btn01));
			}
			if (motionEvent.getAction() == MotionEvent.ACTION_UP){
				if(pauseFlag)
					pause_btn.setBackground(getResources().getDrawable(R.drawable.session_continue_btn00));
				else
					pause_btn.setBackground(getResources().getDrawable(R.drawable.session_pause_btn00));
			}
			return false;
		}
	};	
    
	/**
	 * Pausing needs confirmation and removes location updates. Resuming does not ask.
	 */
	private ImageButton.OnClickListener pause_ibtn_OCL = new ImageButton.OnClickListener() {
    	@Override
		public void onClick(View v) {
    		if(!pauseFlag){
    			new AlertDialog.Builder(SportActivity.this)
    			.setTitle("")
    			.setMessage(R.string.pause_remind)
    			.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {    				
    				@Override
					public void onClick(DialogInterface dialog, int which) {
    					Public_function.setFlurryWithID("Exercising Pause", id_pref);
    					pauseFlag = true ;
    					pause_btn.setText(R.string.continue_btn);
						pause_btn.setBackground(getResources().getDrawable(R.drawable.session_continue_btn00));

    					locationManager.removeUpdates(SportActivity.this);
    					view_array[SPEED]="0";
    					view_array[ALTITUDE]="0";
    				}
    			}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
    			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//if press No, do nothing
					}
				}).show();
    		}else{
    			Public_function.setFlurryWithID("Exercising Resume", id_pref);
    	    	// Updates resume only outdoors with GPS on, using the provider chosen in
    	    	// getLocation.
    	    	if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
    				if(!indoorFlag)
    					locationManager.requestLocationUpdates(provider, 5000, 0, SportActivity.this);
    			}
    	    	pauseFlag = false ;
    	    	pause_btn.setText(R.string.pause);
				pause_btn.setBackground(getResources().getDrawable(R.drawable.session_pause_btn00));
    			// If paused at 00:10:00 (spentTime 600,000), startTime becomes now minus 600,000,
    			// so the clock continues from ten minutes.
    			if(spentTime != null)
    				startTime = System.currentTimeMillis() - spentTime;
    			else
    				startTime = System.currentTimeMillis();
    			spentTime	 = System.currentTimeMillis() - startTime;
    		}
		}        	
    };
    
    
	/**
	 * Only swaps the pressed and released artwork. Returning false lets the click listener still
	 * run.
	 */
	private ImageButton.OnTouchListener finish_ibtn_OTL = new ImageButton.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
				finish_btn.setBackground(getResources().getDrawable(R.drawable.session_stop_btn01));
			}
			if (motionEvent.getAction() == MotionEvent.ACTION_UP){
				finish_btn.setBackground(getResources().getDrawable(R.drawable.session_stop_btn00));
			}
			return false;
		}
	};
	/**
	 * After confirmation it stamps the end time, sets the upload flag to "0", stops the timer and
	 * opens End. onDestroy then skips the timer because timer_flag is already false.
	 */
	private ImageButton.OnClickListener finish_ibtn_OCL = new ImageButton.OnClickListener() {
    	@Override
		public void onClick(View v) {
    		new AlertDialog.Builder(SportActivity.this)
    		.setTitle("")
    		.setMessage(R.string.finish_remind)
    		.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
    			
    			public void onClick(DialogInterface dialog, int which) {
    				Map<String,String> params = new HashMap<String,String>();
    		    	params.put("view_1", String.valueOf(view_1_index));
    		    	params.put("view_2", String.valueOf(view_2_index));
    		    	params.put("view_3", String.valueOf(view_3_index));
    		    	Public_function.setFlurryWithOther("Exercising Finish", id_pref, params);
    				setting_pref.edit().putInt(SHARED_MSG_SPORT_TIMER,0).commit();
    				final long time_long = System.currentTimeMillis();		
        			endTimestamp = new Timestamp(time_long);
        			uploadSuccess="0";
    				if(timer_flag == true){
    					mTimer.cancel();
    					mTimer = null;
    					timer_flag = false;
    				}
    				endIntent();
    		}}
    		).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					
    				}})
    		.show();
		}        	
    };
    

    /**
     * Shows the chosen readout, as a placeholder before the first fix. Its unit becomes
     * not_supported, with an empty value, for estimate readouts when heart rate or the licence
     * applies or the type is 4..6. The choice is then stored under the key of the current
     * viewType.
     */
    public AdapterView.OnItemSelectedListener view_1_sp_OISL =new AdapterView.OnItemSelectedListener(){
    	@Override
    	public void onItemSelected(AdapterView<?> parent,View view,int position, long id ) {
    		Map<String,String> startParams = new HashMap<String,String>();
    		startParams.put("ID", id_pref);
    		startParams.put("view_1_info",String.valueOf(position));
    		FlurryAgent.logEvent("Exercising Change Sport Info", startParams);
    		if(init_flag)
    			view_1.setText(default_array[position]);
    		else
    			view_1.setText(view_array[position]);
    		if(typeIndex<3){
    			if((position==ESTIMATE_CALORIE)||(position==ESTIMATE_EFFECTIVE_TIME)){
    				if((Public_function.bleStatus==2)||(licenseS001==1)||(btConnect==1)){
    					view_1_unit.setText(R.string.not_supported);
    					view_1.setText("");
    				}else{
    					view_1_unit.setText(unit_array[position]);
    				}
    			}else{
    				view_1_unit.setText(unit_array[position]);
    			}
    		}else{
				if((position==ESTIMATE_CALORIE)||(position==ESTIMATE_EFFECTIVE_TIME)){
					view_1_unit.setText(R.string.not_supported);
					view_1.setText("");
				}else{
					view_1_unit.setText(unit_array[position]);
				}
	    	}    		
    		view_1_index=position;
    		setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
    		switch(viewType){
    		case 1:
    			setting_pref.edit().putInt(SHARED_MSG_VIEW_1_1, position).commit();	
    			break;
    		case 2:
    			setting_pref.edit().putInt(SHARED_MSG_VIEW_1_2, position).commit();
    			break;
    		case 3:
    			setting_pref.edit().putInt(SHARED_MSG_VIEW_1_3, position).commit();	
    			break;
    		case 4:
    			setting_pref.edit().putInt(SHARED_MSG_VIEW_1_4, position).commit();	
    			break;
    		}
    	}
    	@Override
    	public void onNothingSelected (AdapterView<?> parent){   		
    	}       	
    };
    
    /**
     * Same logic as view_1_sp_OISL, for the second slot and its keys.
     */
    public AdapterView.OnItemSelectedListener view_2_sp_OISL =new AdapterView.OnItemSelectedListener(){
    	@Override
    	public void onItemSelected(AdapterView<?> parent,View view,int position, long id ) {
    		Map<String,String> startParams = new HashMap<String,String>();
    		startParams.put("ID", id_pref);
    		startParams.put("view_2_info",String.valueOf(position));
    		FlurryAgent.logEvent("Exercising Change Sport Info", startParams);
    		if(init_flag)
    			view_2.setText(default_array[position]);
    		else
    			view_2.setText(view_array[position]);
    		if(typeIndex<3){
    			if((position==ESTIMATE_CALORIE)||(position==ESTIMATE_EFFECTIVE_TIME)){
    				if((Public_function.bleStatus==2)||(licenseS001==1)||(btConnect==1)){
    					view_2_unit.setText(R.string.not_supported);
    					view_2.setText("");
    				}else{
    					view_2_unit.setText(unit_array[position]);
    				}
    			}else{
    				view_2_unit.setText(unit_array[position]);
    			}
    		}else{
				if((position==ESTIMATE_CALORIE)||(position==ESTIMATE_EFFECTIVE_TIME)){
					view_2_unit.setText(R.string.not_supported);
					view_2.setText("");
				}else{
					view_2_unit.setText(unit_array[position]);
				}
	    	}    		
    		view_2_index=position;
    		setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
    		
    		switch(viewType){
    		case 1:
    			setting_pref.edit().putInt(SHARED_MSG_VIEW_2_1, position).commit();	
    			break;
    		case 2:
    			setting_pref.edit().putInt(SHARED_MSG_VIEW_2_2, position).commit();
    			break;
    		case 3:
    			setting_pref.edit().putInt(SHARED_MSG_VIEW_2_3, position).commit();	
    			break;
    		case 4:
    			setting_pref.edit().putInt(SHARED_MSG_VIEW_2_4, position).commit();	
    			break;
    		}
    	}
    	@Override
    	public void onNothingSelected (AdapterView<?> parent){   		
    	}       	
    };
    
    /**
     * Same logic as view_1_sp_OISL, for the third slot and its keys.
     */
    public AdapterView.OnItemSelectedListener view_3_sp_OISL =new AdapterView.OnItemSelectedListener(){
    	@Override
    	public void onItemSelected(AdapterView<?> parent,View view,int position, long id ) {
    		Map<String,String> startParams = new HashMap<String,String>();
    		startParams.put("ID", id_pref);
    		startParams.put("view_3_info",String.valueOf(position));
    		FlurryAgent.logEvent("Exercising Change Sport Info", startParams);
    		
    		if(init_flag)
    			view_3.setText(default_array[position]);
    		else
    			view_3.setText(view_array[position]);
    		if(typeIndex<3){
    			if((position==ESTIMATE_CALORIE)||(position==ESTIMATE_EFFECTIVE_TIME)){
    				if((Public_function.bleStatus==2)||(licenseS001==1)||(btConnect==1)){
    					view_3_unit.setText(R.string.not_supported);
    					view_3.setText("");
    				}else{
    					view_3_unit.setText(unit_array[position]);
    				}
    			}else{
    				view_3_unit.setText(unit_array[position]);
    			}
    		}else{
				if((position==ESTIMATE_CALORIE)||(position==ESTIMATE_EFFECTIVE_TIME)){
					view_3_unit.setText(R.string.not_supported);
					view_3.setText("");
				}else{
					view_3_unit.setText(unit_array[position]);
				}
	    	}    
    		view_3_index=position;
    		setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
    		switch(viewType){
    		case 1:
    			setting_pref.edit().putInt(SHARED_MSG_VIEW_3_1, position).commit();	
    			break;
    		case 2:
    			setting_pref.edit().putInt(SHARED_MSG_VIEW_3_2, position).commit();
    			break;
    		case 3:
    			setting_pref.edit().putInt(SHARED_MSG_VIEW_3_3, position).commit();	
    			break;
    		case 4:
    			setting_pref.edit().putInt(SHARED_MSG_VIEW_3_4, position).commit();	
    			break;
    		}
    	}
    	@Override
    	public void onNothingSelected (AdapterView<?> parent){      		
    	}       	
    };

	/**
	 * Cursor over the saved devices. checkAndConnectBt opens and closes it within one call.
	 */
	private  Cursor c_bleDevice;
	
	/**
	 * Request 2 comes from checkAndConnectBt. On success it retries the connect; on refusal the
	 * session carries on without heart rate.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(tag, "SportActivity onActivityResult "+requestCode+","+resultCode);
		switch (requestCode) {
		case 2://request code for enabling BT
			if (resultCode == Activity.RESULT_OK) {
				Log.d(tag, "SportActivity REQUEST_ENABLE_BT RESULT_OK");
				checkAndConnectBt(true);

			}
			break;
		}
	}
	
}
