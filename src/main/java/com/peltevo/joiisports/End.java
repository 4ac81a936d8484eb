/*
 * Shows the summary of one exercise record: duration, distance, speed, calories, heart rate, a
 * four-zone heart-rate chart, a place name and an optional map of the GPS track. The SOURCE extra
 * picks the path. "START" takes values from the intent and writes them into the row the previous
 * screen reserved (lastEmptyId); any other value loads an existing row by ACTIVITY_ID.
 * load_default_values fills the shared fields that show_heart_rate_chart, show_map and
 * drawTrackOnMap read later, so it must run first. The map is built once, on its first menu
 * request, and a server record with no local points is downloaded, unpacked into the hr and gpx
 * tables, then drawn.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.flurry.android.FlurryAgent;
import com.peltevo.serverapi.helper.ServerApiService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class End extends Activity {

	/**
	 * Handle to the SETTING_PREF preferences file; load_default_values reads user id, age, token,
	 * resting heart rate, sex and weight from it through the key strings below.
	 */
	private SharedPreferences setting_pref;
	private String token_pref;
	private String SETTING_PREF = "SETTING_PREF";
	private String SHARED_MSG_ID = "SHARED_MSG_ID";
	private String SHARED_MSG_AGE = "SHARED_MSG_AGE";
	private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
	private String SHARED_MSG_RESTHR = "SHARED_MSG_RESTHR";
	private String SHARED_MSG_WEIGHT = "SHARED_MSG_WEIGHT";
	private String SHARED_MSG_SEX= "SHARED_MSG_SEX";

	private ImageButton save_btn;
	private TextView save_tv;

	private TextView time_tv;	
	private TextView distance_tv;
	private TextView speed_tv;
	private RelativeLayout hr_layout;
	private TextView heart_time_tv;
	private TextView heart_rate_max_tv;
	private TextView heart_rate_avg_tv;
	private Button z0_btn;
	private Button z1_btn;
	private Button z2_btn;
	private Button z3_btn;
	private TextView z0_tv;
	private TextView z1_tv;
	private TextView z2_tv;
	private TextView z3_tv;
	private ImageButton list_ibtn;
	private TextView calorie_tv;
	private TextView calorie_tv_title;
	private TextView start_date_tv;
	private TextView effective_time_tv_title;
	private TextView effective_time_tv;

	private TextView location_tv;
	private String location;
	private String download;

	/**
	 * mapFlag is true while the map panel is visible instead of the heart-rate panel; the popup
	 * menu resource and the toggle branch both depend on it.
	 */
	private RelativeLayout baiduMapLayout;
	private RelativeLayout map_Layout;
	private boolean mapFlag = false;

	/**
	 * activity_id is the row _id that selects hr and gpx rows; on the START path it is set to
	 * lastEmptyId, so both paths query the same way.
	 */
	private String sport_type ;
	private String heart_rate;
	private int age;
	private int heart_rate_effective;
	private int restHr;
	private String user_id;
	private String activity_id;

	private String totaltime;
	private String time_stamp;	//2014-01-12 11:27:30
	
	private String btConnect;
	private String calorie;
	private String endTs;
	private String effective_time;	

	private String max_heart_rate;
	private String effect_heart_rate;
	/**
	 * The estimate_* pair is shown instead of measured values when btConnect is "0" and the sport
	 * type id is below 5; see load_default_values.
	 */
	private String estimate_calorie; // for indoor
	private String estimate_effecttime;

	private String photo_file_name;	
	private String source_id; 
	private String lastLat;
	private String lastLong;
	private String first;
	private String upload;
	private String autoSave;
	/**
	 * _id of the activity row reserved before this screen opened; autoSaveRecord and the START
	 * branch of show_heart_rate_chart update that row.
	 */
	private String lastEmptyId;

	private String sex;
	private String sexType;

	private String weight;
	/**
	 * Screen density scale factor, used to turn percentage bar heights and the map fit width into
	 * pixels.
	 */
	private float density;

	/**
	 * Receives completion messages from Public_apiSender: what 7 after an exercise update, what 40
	 * after a detail download.
	 */
	private Handler rHandler;
	private static final String TAG = "End";
	private static final boolean DEBUG = true;

	private Public_parameter params = new Public_parameter(); 
	private Uri uri_activity ;
	private Uri uri_hr ;
	private Uri uri_gpx ;

	/**
	 * Cursors are held as fields and reassigned on each query; uploadHR reuses c_gpx and c_hr from
	 * its own thread.
	 */
	private Cursor c_gpx;
	private Cursor c_activity;
	private Cursor c_hr;	

	/**
	 * Zone percentages 0 to 100 after rounding correction; they also drive the bar heights.
	 */
	private float z0Rate;
	private float z1Rate;
	private float z2Rate;
	private float z3Rate;
	private TextView z0Rate_tv;
	private TextView z1Rate_tv;
	private TextView z2Rate_tv;
	private TextView z3Rate_tv;

	/**
	 * Zone sample counts as stored on a list record; they stay null for records without the
	 * extended columns, and the chart then keeps its own fresh counts.
	 */
	private String zone0;
	private String zone1;
	private String zone2;
	private String zone3;

	/**
	 * Guards show_map so the track overlays are added only on the first map request; a second call
	 * would draw the markers and lines again on top.
	 */
	private boolean showMapFlag = false;

	/**
	 * Camera target used at zoom level 4 in onCreate before any track has been loaded.
	 */
	static final LatLng mapCenter = new LatLng(33.99539,110.72077);
	MapView mMapView = null;
	private BaiduMap mBaiduMap;
	/**
	 * Grows with every drawn point plus a small box around it; show_map fits the camera to its
	 * build() result.
	 */
	private LatLngBounds.Builder allBounds = new LatLngBounds.Builder();
	/**
	 * nowLatLng holds the previous track point and newLatLng the current one; each segment joins
	 * them.
	 */
	private LatLng newLatLng;
	private LatLng nowLatLng;
	private String latTW = "23.5832";
	private String longTW = "120.5825";

	private Marker mMarkerStart;
	private Marker mMarkerEnd;

	private InfoWindow mInfoWindow;

	/**
	 * Swaps the button image between pressed and released states; returning false lets the click
	 * listener still receive the tap.
	 */
	private View.OnTouchListener list_ibtn_OTL = new View.OnTouchListener()
	{
		public boolean onTouch(View arg0, MotionEvent motionEvent)
		{
			if(motionEvent.getAction()==MotionEvent.ACTION_DOWN)
			{
				list_ibtn.setImageResource(R.drawable.game_option_btn1);
			}

			if(motionEvent.getAction()==MotionEvent.ACTION_UP)
			{	
				list_ibtn.setImageResource(R.drawable.game_option_btn0);
			}
			return false;

		}
	}; 

	/**
	 * Builds a popup menu on each tap; the menu offers a map toggle and a delete action for the
	 * shown record.
	 */
	private View.OnClickListener list_ibtn_OCL= new View.OnClickListener()
	{
		public void onClick(View arg0)
		{

			PopupMenu p = new PopupMenu(End.this, arg0);
			// While the map is showing, a menu resource that presumably switches back to the data
			// view is inflated; otherwise the map variant.
			if(mapFlag)
			{	
				p.getMenuInflater().inflate(R.menu.end_list_data, p.getMenu());
			}else{
				p.getMenuInflater().inflate(R.menu.end_list, p.getMenu());	
			}
			p.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()) {
					// The same item toggles between the heart-rate panel and the map panel,
					// logging the choice to analytics with the user id.
					case R.id.menu_map:
						if(mapFlag ==true)	{
							Public_function.setFlurryWithID("Detail Show HRView", user_id);
							mapFlag = false;
							hr_layout.setVisibility(View.VISIBLE);
							baiduMapLayout.setVisibility(View.GONE);

						}else{
							Public_function.setFlurryWithID("Detail Show MapView", user_id);	
							// show_map runs only on the first switch to the map; later toggles
							// just change visibility.
							if(!showMapFlag){
								showMapFlag = true;
								show_map();
							}
							mapFlag = true;
							hr_layout.setVisibility(View.GONE);
							baiduMapLayout.setVisibility(View.VISIBLE);		
						}
						break;

					// Confirming deletes the activity row and all its hr and gpx rows matched by
					// activity_id, starts ServerApiService, then closes the screen; Cancel does
					// nothing.
					case R.id.menu_delete:
						new AlertDialog.Builder(End.this)
						.setTitle("")
						.setMessage(R.string.delete_activity_remind)
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								Map<String, String> myParams = new HashMap<String, String>();
								myParams.put("ID", user_id);
								FlurryAgent.logEvent("Detail Delete Record", myParams);
								if (End.DEBUG) Log.d(TAG, "delete hearRate:"+activity_id);
								getContentResolver().delete( uri_activity, "_id = '"+activity_id+"'", null);	
								getContentResolver().delete( uri_hr, "activity_id = '"+activity_id+"'", null);	
								getContentResolver().delete( uri_gpx, "activity_id = '"+activity_id+"'", null);	
								Intent intent = new Intent(End.this, ServerApiService.class);
								startService(intent);
								finish();
							}
						})
						.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {	
							public void onClick(DialogInterface dialog, int which) { 
							}
						})
						.show();
						break;}

					return true;
				}
			});
			p.show();
		}
	};

	private DecimalFormat df = new DecimalFormat("###.########");

	/**
	 * Analytics session spans onStart to onStop, with location reporting disabled before the
	 * session opens.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		if (DEBUG) Log.d(TAG, "onCreate");
		// Runs before setContentView because the inflated layout contains the map view.
		SDKInitializer.initialize(getApplicationContext());
		// 在使用 SDK 各組件之前初始化 context 資訊，傳入 ApplicationContext

		setContentView(R.layout.end_activity_layout);

		// The intent's data slot is used to parse the three provider URIs in turn; each is read
		// back right after being set, and the hr URI is left there.
		getIntent().setData(Uri.parse(params.uri_db_activity));
		uri_activity = getIntent().getData();
		getIntent().setData(Uri.parse(params.uri_db_gpx));
		uri_gpx = getIntent().getData();
		getIntent().setData(Uri.parse(params.uri_db_hr));
		uri_hr = getIntent().getData();
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // adjust keyboard to cover button 

		// find_views must come first because load_default_values writes into the views and the map
		// view is needed by getMap below.
		find_views();
		load_default_values();
		// Baidu Map
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.clear();
		//定义地图状态, 定义Maker坐标点
		MapStatus mMapStatus = new MapStatus.Builder()
		.target(mapCenter)
		.zoom(4)
		.build();
		//定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		//改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);


		save_btn.setOnClickListener(save_btn_OCL);
		save_tv.setOnClickListener(save_btn_OCL);
		list_ibtn.setOnTouchListener(list_ibtn_OTL); 
		list_ibtn.setOnClickListener(list_ibtn_OCL);	

		// Public_apiSender posts to this handler on the main thread, so the response methods can
		// touch views and show dialogs.
		rHandler =  new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){	

				case 7: // exercise record update finished
					UpdateResponse();
					break;

				case 40: // exercise detail download finished
					downloadExDetailResponse();
					break;
				}
			}

		};
	}


	/**
	 * For a fresh session it starts ServerApiService and then noInternetAlert, which ends the
	 * activity on every branch; for a list record it just finishes.
	 */
	private View.OnClickListener save_btn_OCL = new View.OnClickListener()
	{
		public void onClick(View arg0)
		{
			if(source_id.equals("START")){
				Public_function.setFlurryWithID("Detail Save Record", user_id);
				Intent intent = new Intent(End.this, ServerApiService.class);
				startService(intent);
				noInternetAlert();
				
			}else{
				finish();
			}
		}
	};

	private void find_views()
	{
		save_btn = (ImageButton)findViewById(R.id.imageButton_setting_save);
		save_tv =(TextView)findViewById(R.id.textView_setting_save);
		time_tv = (TextView)findViewById(R.id.textView_end_time);
		distance_tv = (TextView)findViewById(R.id.textView_end_distance);
		speed_tv = (TextView)findViewById(R.id.textView_end_speed);
		calorie_tv = (TextView)findViewById(R.id.textView_end_calorie);
		heart_rate_avg_tv= (TextView)findViewById(R.id.textView_end_avg_rate);
		heart_rate_max_tv= (TextView)findViewById(R.id.textView_end_max_rate);
		start_date_tv= (TextView)findViewById(R.id.textView_end_start_date);
		effective_time_tv= (TextView)findViewById(R.id.textView_end_effect_time);
		location_tv = (TextView) findViewById(R.id.textView_end_location);
		heart_time_tv = (TextView)findViewById(R.id.textView_hr_time);
		calorie_tv_title =  (TextView)findViewById(R.id.textView_end_calorie_title);
		effective_time_tv_title =   (TextView)findViewById(R.id.textView_end_effect_time_title);
		z0_btn = (Button)findViewById(R.id.button_z0);
		z1_btn = (Button)findViewById(R.id.button_z1);
		z2_btn = (Button)findViewById(R.id.button_z2);
		z3_btn = (Button)findViewById(R.id.button_z3);
		z0_tv =(TextView)findViewById(R.id.textView_z0);
		z1_tv =(TextView)findViewById(R.id.textView_z1);
		z2_tv =(TextView)findViewById(R.id.textView_z2);
		z3_tv =(TextView)findViewById(R.id.textView_z3);			
		list_ibtn = (ImageButton)findViewById(R.id.imageButton_end_list);

		z0Rate_tv = (TextView)findViewById(R.id.textView_z0rate);
		z1Rate_tv = (TextView)findViewById(R.id.textView_z1rate);
		z2Rate_tv = (TextView)findViewById(R.id.textView_z2rate);
		z3Rate_tv = (TextView)findViewById(R.id.textView_z3rate);
		hr_layout = (RelativeLayout)findViewById(R.id.relativeLayout_hr);	

		baiduMapLayout = (RelativeLayout)findViewById(R.id.endBaiduMapLayout);	
		// 取得地圖物件
		mMapView = (MapView)findViewById(R.id.end_bmapView);
		
		// pad the zoom controls and the logo up from the bottom edge
		ZoomControls zoomControls = (ZoomControls)mMapView.getChildAt(2);
		// The map view's children are taken by position, index 2 as the zoom controls and index 1
		// as the logo image, and both are padded 10 raw pixels, not scaled by density.
		zoomControls.setPadding(0, 0, 0, (int) (10));
		ImageView iv = (ImageView)mMapView.getChildAt(1);
		iv.setPadding(0, 0, 0, (int) (10));
	}

	/**
	 * Loads user settings, then fills fields and views from the intent (START) or the database
	 * (list), then draws the zone chart, the calorie and effective-time fields and the place name.
	 */
	private void load_default_values()
	{
		// Clears the shared live heart-rate value kept in Public_function.
		Public_function.bt_heart_rate = 0;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density  = dm.density;		

		setting_pref =  getSharedPreferences(SETTING_PREF, MODE_PRIVATE);				
		user_id = setting_pref.getString(SHARED_MSG_ID, "");
		age = setting_pref.getInt(SHARED_MSG_AGE,0);
		token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");
		restHr = setting_pref.getInt(SHARED_MSG_RESTHR,0);
		sex = setting_pref.getString(SHARED_MSG_SEX, getResources().getString(R.string.male));
		// sexType is "1" only when the stored sex equals the male string, including the default
		// when nothing is stored; any other value gives "0".
		if(sex.equals(getResources().getString(R.string.male))){
			sexType = "1";
		}else{
			sexType ="0";
		}
		// Weight is kept as text, so the default 60 becomes "60.0".
		weight = Float.toString(setting_pref.getFloat(SHARED_MSG_WEIGHT, 60));
		if (End.DEBUG) Log.d(TAG, "oncreate weight:"+weight);

		// Default effective rate uses resting rate when it is set and below 220 minus age. Age 30,
		// rest 60: (190-60)*0.25+60 = 92.5, truncated to 92. Without rest: 190*0.55 = 104.5,
		// giving 104. The START path and newer list records overwrite it.
		if(restHr != 0 && restHr < (220- age)){
			effect_heart_rate =Integer.toString((int) (((220-age-restHr)*0.25)+restHr));
		}else{
			effect_heart_rate =Integer.toString((int) ((220-age)*0.55));
		}

		// get values from start or list
		Bundle extras = getIntent().getExtras();		
		// SOURCE "START" means the session just ended; any other value means the record was picked
		// from the list.
		source_id = extras.getString("SOURCE");	


		if(source_id.equals("START"))
		{	
			save_tv.setText(R.string.save);
			sport_type = extras.getString("TYPE");
			distance_tv.setText(extras.getString("DISTANCE"));
			time_tv.setText(extras.getString("TIME"));
			totaltime = extras.getString("TIME");
			speed_tv.setText(extras.getString("SPEED"));
			btConnect = extras.getString("BT_CONNECT");
			calorie = extras.getString("CALORIE");
			heart_rate = extras.getString("HEART_RATE");		
			max_heart_rate = extras.getString("MAX_HEART_RATE");
			effect_heart_rate = extras.getString("EFFECTIVE_RATE");
			heart_rate_avg_tv.setText(heart_rate);
			heart_rate_max_tv.setText(max_heart_rate);
			time_stamp = extras.getString("TIME_STAMP");
			// Date extra, parsed time and sport name are joined into one header line.
			String tempString = extras.getString("START_DATE")+Public_function.parserTime(time_stamp) + " " + Public_function.typeId2Name(sport_type, getApplicationContext());

			start_date_tv.setText(tempString);
			upload = extras.getString("UPLOAD");
			endTs = extras.getString("END_TS");
			effective_time = extras.getString("EFFECTIVE_TIME");
			lastLat = extras.getString("LAST_LAT");
			lastLong= extras.getString("LAST_LONG");
			autoSave = extras.getString("AUTO_SAVE");
			lastEmptyId= extras.getString("LAST_EMPTY_ID");
			first = extras.getString("FIRST");			
			// From here on the new session is addressed by the reserved row id.
			activity_id = lastEmptyId;

			// for indoor
			estimate_calorie = extras.getString("ESTIMATE_CALORIE");
			estimate_effecttime = extras.getString("ESTIMATE_EFFECT_TIME");

			// The row is written before the chart is drawn, so the zone counts written by
			// show_heart_rate_chart go into the row just saved.
			autoSaveRecord();
		}
		else{// coming from list
			save_tv.setText(R.string.back);
			activity_id = extras.getString("ACTIVITY_ID");
			if (End.DEBUG) Log.d(TAG, "activity_id:"+activity_id);

			fill_activity_data();			
		}
		
		mapFlag =false;
		hr_layout.setVisibility(View.VISIBLE);	
		baiduMapLayout.setVisibility(View.GONE);

		// Runs after both paths because it needs totaltime, the stored zones and download.
		show_heart_rate_chart();

		if(sport_type==null){
			// Default when no row matched activity_id, so the integer parse of sport_type below
			// still works.
			sport_type = "1"; //in case that there is no data in list
		}

		// for indoor, no gps data	
		if(estimate_calorie.length() == 0)
		{
			// Empty estimates become "0" so the parseInt below does not fail; the list path
			// already sets these fields.
			estimate_calorie = "0";
		}

		if(estimate_effecttime.length() == 0)
		{
			estimate_effecttime = "0";
		}

		Long hours=null;
		Long minius=null;
		Long seconds=null;
		// Only when no heart-rate strap was connected (btConnect "0") and sport type id is below 5
		// are estimated calories and time shown; everything else shows measured values.
		if(btConnect.equals("0") && (Integer.valueOf(sport_type).intValue() < 5))
		{
			calorie_tv.setText(estimate_calorie);
			calorie_tv_title.setText(getResources().getString(R.string.estimate_calorie));
			// Seconds split into fields. 3725 s gives 3725/3600 = 1 h, 3725/60%60 = 2 min, 3725%60
			// = 5 s, shown as 01:02:05; hours wrap at 24.
			hours = Long.valueOf(Integer.parseInt(estimate_effecttime)) / 60 / 60 % 24;
			minius = Long.valueOf(Integer.parseInt(estimate_effecttime)) / 60 % 60;
			seconds = Long.valueOf(Integer.parseInt(estimate_effecttime)) % 60;
			effective_time_tv_title.setText(getResources().getString(R.string.estimate_effect_time));
		}
		else
		{
			calorie_tv.setText(calorie);
			calorie_tv_title.setText(getResources().getString(R.string.calorie));
			hours = Long.valueOf(Integer.parseInt(effective_time)) / 60 / 60 % 24;
			minius = Long.valueOf(Integer.parseInt(effective_time)) / 60 % 60;
			seconds = Long.valueOf(Integer.parseInt(effective_time)) % 60;
			effective_time_tv_title.setText(getResources().getString(R.string.effective_time));
		}

		effective_time_tv.setText(new StringBuilder().append(String.format("%02d", hours)).append(":").append(String.format("%02d", minius)).append(":").append(String.format("%02d", seconds)));

		// get location information
		// get location when both LAST_LAT and LAST_LONG are set
		location_tv.setText("");
		// A place name stored with the record wins; otherwise the last coordinates are
		// reverse-geocoded, but only when both are non-empty and the DNS test passes.
		if(location != null) // local data
		{
			location_tv.setText(location);
		}
		else if(lastLat.equals("") || lastLong.equals(""))
		{
			location_tv.setText(R.string.no_data);
		}
		else 
		{
			if(! Public_function.testDNS())
			{
				location_tv.setText(R.string.no_data);
			}
			else
			{
				Geocoder geocoder = new Geocoder(End.this, Locale.CHINA);
				try {
					// Requests one address. Taiwan shows the admin area, China shows the locality
					// or else the admin area, other countries show the country name; an empty
					// result leaves the text blank.
					List<Address> lstAddress = geocoder.getFromLocation(Double.parseDouble(lastLat), Double.parseDouble(lastLong), 1);
					if (!lstAddress.isEmpty()) { 
						if(lstAddress.get(0).getCountryCode().equals("TW"))
						{
							location_tv.setText(lstAddress.get(0).getAdminArea());
						}
						else if(lstAddress.get(0).getCountryCode().equals("CN"))
						{
							if(lstAddress.get(0).getLocality() != null)
							{
								location_tv.setText(lstAddress.get(0).getLocality());

							}
							else
							{
								location_tv.setText(lstAddress.get(0).getAdminArea());
							}
						} 
						else
						{
							location_tv.setText(lstAddress.get(0).getCountryName());
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					location_tv.setText(R.string.no_data);
				}

			}


		}

	}

	private void fill_activity_data()
	{
		// Update fields according to activity_id data 
		c_activity =  getContentResolver().query(uri_activity, Public_function.Activity_all, "_id = '"+activity_id+"'", null, null);
		// When no row has this id, every record field is left untouched and the defaults from the
		// caller apply.
		if(c_activity.getCount()==0){
			//do nothing
		}
		else{
			c_activity.moveToFirst();
			// Column positions follow the Public_function.Activity_all projection; 4 is duration
			// text, 15 end timestamp, 16 effective seconds, 17 and 18 last coordinates.
			user_id = c_activity.getString(1);
			sport_type = c_activity.getString(2);
			time_stamp = c_activity.getString(3);
			time_tv.setText(c_activity.getString(4));
			totaltime = c_activity.getString(4);
			distance_tv.setText(c_activity.getString(5));
			speed_tv.setText(c_activity.getString(6));
			calorie_tv.setText(c_activity.getString(7));
			calorie = c_activity.getString(7);
			heart_rate_avg_tv.setText(c_activity.getString(8));
			heart_rate_max_tv.setText(c_activity.getString(9));
			effective_time = c_activity.getString(16);
			endTs = c_activity.getString(15);
			String tempString = Public_function.parserDate(c_activity.getString(3))+
					Public_function.parserTime(c_activity.getString(3))
					+ " " + Public_function.typeId2Name(c_activity.getString(2), getApplicationContext());
			start_date_tv.setText(tempString);
			lastLat = c_activity.getString(17);		
			lastLong = c_activity.getString(18);
			// A non-null column 19 marks a record that also stores zones, user profile, estimates,
			// connection flag, place name and download flag in columns 19 to 32.
			if(c_activity.getString(19) != null)
			{
				effect_heart_rate = c_activity.getString(19);
				zone0 = c_activity.getString(20);
				zone1 = c_activity.getString(21);
				zone2 = c_activity.getString(22);
				zone3 = c_activity.getString(23);
				restHr = Integer.parseInt(c_activity.getString(24));
				sexType = c_activity.getString(25);
				weight = c_activity.getString(26);
				if (End.DEBUG) Log.d(TAG, "fill data weight:"+weight);
				age = Integer.parseInt(c_activity.getString(27));
				estimate_calorie = c_activity.getString(28); // for indoor
				estimate_effecttime = c_activity.getString(29);// for indoor
				btConnect = c_activity.getString(30);// for indoor
				location = c_activity.getString(31);// for location
				download = c_activity.getString(32);// for GPS file download
			}
			else 
			{	
				// Older records lack these columns; btConnect "1" makes load_default_values show
				// the measured values rather than estimates.
				estimate_calorie = "0";
				estimate_effecttime = "0";
				btConnect = "1";
			}
		}

		// Cursor is closed here on both branches; the values were copied into fields first.
		c_activity.close();		
	}


	/**
	 * Draws the stored track ordered by time; when no points exist and the record came from the
	 * server, it requests the point data, and downloadExDetailResponse calls back here once the
	 * rows are inserted.
	 */
	private void show_map()
	{
		// Update fields according to activity_id data 
		c_gpx =  getContentResolver().query(uri_gpx, new String[]{"latitude","longitude","time","hr"}, "activity_id = '"+activity_id+"'", null, "time ASC ");

		if(c_gpx.getCount() != 0) 
		{			
			// Moves to first record
			c_gpx.moveToFirst();			
			// A null first latitude marks a session with no GPS, such as an indoor record saved
			// with a header-only gps file, so nothing is drawn.
			if(c_gpx.getString(0) != null){// avoid no GPS exercise
				for(int i =0 ; i < c_gpx.getCount(); i++){
					// Each row passes its heart rate so drawTrackOnMap can colour the segment
					// ending at that point.
					drawTrackOnMap(i, c_gpx.getCount(), c_gpx.getInt(3),c_gpx.getString(0) ,c_gpx.getString(1) );
					if(DEBUG) Log.d(TAG, "GPX(" + String.valueOf(i) + "):" +
							c_gpx.getString(0) + "," +
							c_gpx.getString(1)  + "," +
							Public_function.parserTimeHHMMSS(c_gpx.getString(2)) + "," +
							c_gpx.getString(3));

					c_gpx.moveToNext();
				}	

				//自适应缩放
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int widhtPixels  = dm.widthPixels ;
				int heightPixels  = dm.heightPixels ;
				density  = dm.density;

				// Width in pixels rounded down to a whole number of dp. 1080 px at density 2.625
				// gives 411 dp, times 2.625 = 1078 px; the fit height is a fixed 200 px.
				int cal_witdh_dpi = (int) ((int) (widhtPixels/density)*density);

				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(allBounds.build(), cal_witdh_dpi, 200);

				mBaiduMap.setMapStatus(mMapStatusUpdate);
			}
		}
		else {
			// download null or "0" means the record was made on this device, so there is nothing
			// to fetch.
			if(download == null || download.equals("0")) 
			{
				if(DEBUG) Log.d(TAG, "no GPS data: local record");
			}
			else // server record but no local GPS file
			{
				if(DEBUG) Log.d(TAG, "no GPS data:"+activity_id);
				if(Public_function.testDNS())
				{
					try {
						Public_apiSender.runDialog = true;
						Public_apiSender.netDialog = false;
						// Asynchronous; the result arrives as handler message 40 and is read by
						// downloadExDetailResponse. A throw here closes the screen.
						Public_apiSender.jsportDownloadExDetailData(token_pref, time_stamp, endTs,user_id, End.this, rHandler);
					} catch (Exception e) {
						e.printStackTrace();
						finish();
					}
				}
			}
  
		}

		c_gpx.close();
	}

	/**
	 * Reads the download result; on success each zip in the user's download folder is parsed and
	 * its hr and gps lines inserted as rows for activity_id, then the map is drawn.
	 */
	private void downloadExDetailResponse() {
		try {
			boolean result = Public_apiSender.jsportDownloadExDetailData();
			if(result){
				// The folder name is derived from an MD5 hash of the user id, the same hashing
				// uploadHR uses for its upload folder.
				String id2md5 = Public_function.md5hash(user_id);
				String cacheFilePath = getApplicationContext().getFilesDir()+"/temp/"+id2md5+"_download "+"/";
				File file = new File(cacheFilePath);
				if (file.isDirectory())
				{
					File[] files =  file.listFiles (new FilenameFilter()                    
					{                                                                       
						public boolean accept(File dir, String name)                        
						{                                                                   
							if(DEBUG) Log.d(TAG,"name before zip:"+name);
							return name.toLowerCase().endsWith(".zip");                     
						}                                                                   
					});  

					InputStream is = null;
					ZipInputStream zis = null;
					FileOutputStream fout = null;
					try {
					for(int i=0; i<files.length; i++){
						if(DEBUG) Log.d(TAG,"file number:"+Integer.toString(files.length));
						is =new FileInputStream(files[i]);
						zis = new ZipInputStream(new BufferedInputStream(is));
						ZipEntry ze;
						while((ze = zis.getNextEntry()) != null)
						{
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							byte[] buffer = new byte[1024];
							int count;
							String filename = ze.getName();
							if(DEBUG) Log.d(TAG,"filename:"+filename);
							File outFile = new File(cacheFilePath, filename);
							// Entries whose resolved path falls outside the download folder are
							// skipped, so an entry name cannot place a file elsewhere.
							if(!outFile.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator))
							{
								zis.closeEntry();
								continue;
							}
							fout = new FileOutputStream(outFile);
							// reading and writing
							String[] type = filename.split("\\.")[0].split("-");
							String title;
							String hr = null;
							String latItude;
							String longItude;
							String time = null;
							String[] content;
							String[] lineSP;
							boolean first = true;
							// The whole entry is read into memory and parsed from there.
							while((count = zis.read(buffer)) != -1)
							{
								baos.write(buffer, 0, count);
							}
							{
								byte[] bytes = baos.toByteArray();
								String line = new String(bytes);
								if(type[2].equals("hr")){
									lineSP = line.split("\n");
									for(int n = 0; n < lineSP.length; n ++ )
									{
									String hrLine = lineSP[n].trim();
									// Header lines "H,time,hr" set the base time and rate; other
									// lines are rate deltas one second apart. H,1000,80 then 2
									// then -1 gives rows (1000,80), (2000,82), (3000,81). Header
									// lines are inserted too.
									if(hrLine.substring(0, 1).matches("H")){
										title = hrLine;
										content = title.split(",");
										hr = content[2];
										time = content[1];
									}
									else{
										time= Long.toString(Long.parseLong(time)+1000);
										hr= Integer.toString(Integer.parseInt(hr)+Integer.parseInt(hrLine));
									}

									ContentValues values = new ContentValues();
									values.put("activity_id",activity_id);
									values.put("time",time);
									values.put("value",hr);
									values.put("note","");	
									getContentResolver().insert(uri_hr, values);
									}

								}
								else if(type[2].equals("gps")){
									if(DEBUG) Log.d(TAG, "gps:"+line.toString());

									// a gpx file may hold only one coordinate
									lineSP = line.toString().split("\n");										 
									for(int n = 0; n < lineSP.length; n ++ )
									{
										// With several lines, each header sets the time and resets
										// first; the first coordinate after a header keeps that
										// time and each later one adds 5000 ms. H,T then three
										// points gives T, T+5000, T+10000.
										if(lineSP.length > 1)
										{
											if(lineSP[n].toString().substring(0, 1).matches("H"))
											{
												first = true;
												if(DEBUG) Log.d(TAG, "H:"+lineSP[n].toString());
												title = lineSP[n].toString();
												time= title.split(",")[1];
											}
											else
											{
												if(DEBUG) Log.d(TAG, "noH:"+lineSP[n].toString());
												title = lineSP[n].toString();
												content = title.split(",");
												latItude = content[0];
												longItude = content[1];

												if(first)
												{
													first = false;
												}
												else
												{
													time= Long.toString(Long.parseLong(time)+5000); // gps data per 5 seconds
												}

												if(DEBUG) Log.d(TAG, "insert:"+ "id="+activity_id + ",time="+time+",lat="+latItude+",lon="+longItude);
												ContentValues values = new ContentValues();
												values.put("activity_id",activity_id);
												values.put("time",time);
												values.put("latitude",latItude);
												values.put("longitude",longItude);
												values.put("altitude","0");
												values.put("hr","0");
												getContentResolver().insert(uri_gpx, values);
											}
										}
										else
										{
											// A one-line gps entry holds only a header; it is
											// stored as a single row with null coordinates, which
											// show_map treats as a session without GPS.
											if(lineSP[n].toString().substring(0, 1).matches("H"))
											{
												first = true;
												if(DEBUG) Log.d(TAG, "H:"+lineSP[n].toString());
												title = lineSP[n].toString();
												time= title.split(",")[1];
												latItude = null;
												longItude = null;

												ContentValues values = new ContentValues();
												values.put("activity_id",activity_id);
												values.put("time",time);
												values.put("latitude",latItude);
												values.put("longitude",longItude);
												values.put("altitude","0");
												values.put("hr","0");
												getContentResolver().insert(uri_gpx, values);
											}

										}
									}
								}
							}

							fout.close();
							zis.closeEntry();
						}
						zis.close();
						// Each zip is deleted after all its entries are parsed, so a later
						// download does not insert the same rows again.
						files[i].delete();
					}
					} finally {
						if(fout != null) fout.close();
						if(zis != null) zis.close();
						if(is != null) is.close();
					}
				}
				// showMapFlag is already set from the first map request, so this call draws the
				// new rows directly.
				show_map();
			}else{

				int error = Public_apiSender.errorCode;
				// Error 450 gets a no-data dialog; every other failure gets a retry message.
				// Neither dialog closes the screen.
				if(error == 450){  // no data on server
					new AlertDialog.Builder(End.this).setTitle(R.string.cannot_update).setMessage(R.string.no_data_download).setCancelable(false)
					.setNegativeButton(R.string.submit,new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}
				else{
					new AlertDialog.Builder(End.this).setMessage(R.string.retry).setCancelable(false)
					.setNegativeButton(R.string.submit,new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * drawTrackOnMap:畫軌跡在地圖上
	 */
	private void drawTrackOnMap(int index, int number, int hr ,String lat, String lng)	
	{
		// Index 0 places the start marker and centres the camera there; every later point adds a
		// segment from the previous point and, on the last index, the end marker.
		if (index ==0)
		{
			if (End.DEBUG) Log.d(TAG ,"index:"+Integer.toString(index)+",lat:"+lat+",long:"+lng);

			// start GPS point
			nowLatLng = new LatLng(Double.parseDouble(lat) , Double.parseDouble(lng));
			//構建BitmapDescriptor
			BitmapDescriptor bitmap = BitmapDescriptorFactory
			.fromResource(R.drawable.start);

			//構建MarkerOption，bitmap該Marker圖示
			OverlayOptions option = new MarkerOptions()
			.position(nowLatLng)
			.icon(bitmap);

			//在地圖上添加Marker
			mMarkerStart = (Marker) mBaiduMap.addOverlay(option);

			// Only the centre moves here; the zoom is set later in show_map from the collected
			// bounds.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(nowLatLng));

		}else
		{

			newLatLng = new LatLng(Double.parseDouble(lat) , Double.parseDouble(lng));

			if(DEBUG)	Log.d(TAG ,"index:"+Integer.toString(index)+",lat:"+lat+",long:"+lng);

			List<LatLng> pts = new ArrayList<LatLng>();	     

			pts.add(nowLatLng);
			pts.add(newLatLng);

			// 構造poly
			OverlayOptions polyline = new PolygonOptions();

			// Two equal consecutive points draw nothing; the empty PolygonOptions placeholder is
			// never added to the map.
			if(nowLatLng.equals(newLatLng))
			{
				//不画线
			}else
			{
				// Segments ending at a rate at or above the effective rate get one colour; lower
				// rates and zero, meaning no reading, get the other.
				if (hr>0)
				{
					if(hr >= Integer.parseInt(effect_heart_rate))	
					{
						polyline = new PolylineOptions().points(pts).width(7).color(0xAAFF0000);					
					}
					else
					{
						polyline = new PolylineOptions().points(pts).width(7).color(0xAA00FF00);										
					}


				}
				else
				{
					polyline = new PolylineOptions().points(pts).width(7).color(0xAA00FF00);																				
				}

			}

			//在地圖上添加
			if(!nowLatLng.equals(newLatLng))
			{
				mBaiduMap.addOverlay(polyline);
			}

			// number is the row count, so index number-1 gets the end marker.
			if(index+1 >= number){// last point
				//構建BitmapDescriptor
				BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.end);

				//構建MarkerOption，bitmap該Marker圖示
				OverlayOptions option = new MarkerOptions()
				.position(newLatLng)
				.icon(bitmap);

				//在地圖上添加Marker
				mMarkerEnd = (Marker) mBaiduMap.addOverlay(option);				
			}
			// Advances the previous point so the next call starts its segment here.
			nowLatLng = newLatLng;

		}
		// The four extra corners, 0.0005 degrees away, keep the bounds from collapsing when the
		// track is a single point or very short.
		allBounds.include(nowLatLng);

		LatLng dummyLatLng_1 = new LatLng(nowLatLng.latitude + 0.0005, nowLatLng.longitude + 0.0005);
		LatLng dummyLatLng_2 = new LatLng(nowLatLng.latitude - 0.0005, nowLatLng.longitude - 0.0005);
		LatLng dummyLatLng_3 = new LatLng(nowLatLng.latitude + 0.0005, nowLatLng.longitude - 0.0005);
		LatLng dummyLatLng_4 = new LatLng(nowLatLng.latitude - 0.0005, nowLatLng.longitude + 0.0005);

		allBounds.include(dummyLatLng_1);
		allBounds.include(dummyLatLng_2);
		allBounds.include(dummyLatLng_3);
		allBounds.include(dummyLatLng_4);

	}


	/**
	 * Counts this activity's heart-rate samples into four zones, stores the counts for a fresh
	 * session, then draws percentage labels, range labels and bars scaled to the percentages.
	 */
	private void show_heart_rate_chart()
	{
		int z0 = 0, z1 = 0, z2 = 0, z3 = 0;
		int hz0= 0, hz1 =0, hz2=0; 

		// Age 30, rest 60: reserve 130, thresholds 92, 144, 164. Without a valid resting rate:
		// 104, 152, 171. The lowest threshold matches the default effective rate in
		// load_default_values.
		if(restHr != 0 && restHr < (220- age)){
			hz0=(int) ((220- age-restHr)*0.25+restHr); 
			hz1=(int) ((220- age-restHr)*0.65+restHr); 
			hz2=(int) ((220- age-restHr)*0.80+restHr);		
		}else{
			hz0=(int) ((220- age)*0.55);
			hz1=(int) ((220- age)*0.80);
			hz2=(int) ((220- age)*0.90);
		}

		if (End.DEBUG) Log.d(TAG, "search hearRate:"+activity_id);
		c_hr =  getContentResolver().query(uri_hr, new String[]{"value"}, "activity_id = '"+activity_id+"'", null, null);

		if(c_hr.getCount() != 0) 
		{

			//Move to first record 
			c_hr.moveToFirst();

			for (int i = 0 ; i<	c_hr.getCount() ; i++)
			{	  
				if (End.DEBUG) Log.d(TAG, "heart rate in DB :"+Integer.toString(i)+","+Integer.toString(c_hr.getInt(0)));
				// At or above hz2 goes to zone 3, then hz1 to zone 2, hz0 to zone 1; any other
				// positive value goes to zone 0. Zero or negative samples are not counted.
				if(c_hr.getInt(0) >= hz2 ) z3=z3+1;
				else if(c_hr.getInt(0) >= hz1 ) z2=z2+1;
				else if(c_hr.getInt(0) >= hz0 ) z1=z1+1;
				else if(c_hr.getInt(0) >0) z0=z0+1;
				c_hr.moveToNext();	
			}
		}	 	

		c_hr.close();


		// A fresh session stores the counts in its reserved row; a list record with stored zones
		// shows those instead of the fresh counts.
		if(source_id.equals("START")){
			ContentValues values_activity = new ContentValues();
			values_activity.put("zone_0",z0);
			values_activity.put("zone_1",z1);
			values_activity.put("zone_2",z2);
			values_activity.put("zone_3",z3);
			getContentResolver().update(uri_activity,values_activity,"_id = '"+lastEmptyId+"'",null);
		}else{ // use the zones stored with the record

			if(zone0 != null)   // avoid null value on old activity in the list
			{
				z0= Integer.parseInt(zone0);
				z1= Integer.parseInt(zone1);
				z2= Integer.parseInt(zone2);
				z3= Integer.parseInt(zone3);	
			}
		}

		int totalCount = z0+z1+z2+z3;
		
		String time2sec = Public_function.HMS2Sencond(totaltime);
		if (End.DEBUG) Log.d(TAG, "time:"+time2sec+"count:"+Integer.toString(totalCount));
		String temp = getResources().getString(R.string.end_bluetooth_time);
		
		// Each sample is taken as one second, so the strap time shown is the smaller of session
		// length and sample count; for downloaded records the line is hidden.
		if(download == null || download.equals("0")) {													
			if(Integer.parseInt(time2sec)<=totalCount)	{										
				heart_time_tv.setText(temp +  Public_function.timeSecond2HMS(Integer.parseInt(time2sec)) +")");
			}else{
				heart_time_tv.setText(temp +  Public_function.timeSecond2HMS(totalCount) +")");  
			}
		}else{
			heart_time_tv.setVisibility(View.GONE);
		}

		if(DEBUG) Log.d(TAG , "hearRate totalCount:"+Integer.toString(totalCount));
		// With no counted samples the whole chart is hidden.
		if(totalCount !=0){

			// Rounded percentages can miss 100; the gap goes to the first non-zero zone. Counts
			// 0,1,1,1 give 0,33,33,33 = 99, so zone 1 becomes 34.
			z0Rate = Math.round((float)z0*100/totalCount);
			z1Rate = Math.round((float)z1*100/totalCount);
			z2Rate = Math.round((float)z2*100/totalCount);
			z3Rate = Math.round((float)z3*100/totalCount);	

			int total = (int)z0Rate + (int)z1Rate+ (int)z2Rate+ (int)z3Rate;

			if(total<100){
				if (End.DEBUG) Log.d(TAG, "< 100 HR rate before z0:"+String.valueOf((float)z0*100/totalCount)
						+ " z1:"+String.valueOf((float)z1*100/totalCount)
						+ " z2:"+String.valueOf((float)z2*100/totalCount)
						+ " z3:"+String.valueOf((float)z3*100/totalCount)) ;
				if ( z0Rate > 0){
					z0Rate = z0Rate + (100 - total) ;
				}
				else if (z1Rate > 0){
					z1Rate = z1Rate + (100 -total) ;
				}
				else if (z2Rate > 0){
					z2Rate = z2Rate + (100 -total) ;
				}else{
					z3Rate = z3Rate + (100 -total );
				}
			}else if(total>100){
				if (End.DEBUG) Log.d(TAG, "> 100 HR rate before z0:"+String.valueOf((float)z0*100/totalCount)
						+ " z1:"+String.valueOf((float)z1*100/totalCount)
						+ " z2:"+String.valueOf((float)z2*100/totalCount)
						+ " z3:"+String.valueOf((float)z3*100/totalCount)) ;
				if ( z0Rate > 0){
					z0Rate = z0Rate - (total -100) ;
				}
				else if (z1Rate > 0){
					z1Rate = z1Rate - (total -100) ;
				}
				else if (z2Rate > 0){
					z2Rate = z2Rate - (total -100) ;
				}else{
					z3Rate = z3Rate - (total  -100);
				}
			}

			z0Rate_tv.setText(String.format("%d",(int) z0Rate) +"%");
			z1Rate_tv.setText(String.format("%d",(int) z1Rate)  +"%");
			z2Rate_tv.setText(String.format("%d",(int) z2Rate) 	+"%");
			z3Rate_tv.setText(String.format("%d",(int) z3Rate)  +"%");

			// Labels state the bounds as whole beats, each zone ending one below the next
			// threshold.
			z0_tv.setText("<" + String.valueOf(hz0));
			z1_tv.setText(String.valueOf(hz0) +"~"+String.valueOf(hz1-1));
			z2_tv.setText(String.valueOf(hz1) +"~"+String.valueOf(hz2-1));
			z3_tv.setText(">"+String.valueOf(hz2-1));		

			// Raised to 1 only after the text is set, so a 0% zone still shows a thin bar.
			if (z0Rate==0) z0Rate=1;
			if (z1Rate==0) z1Rate=1;
			if (z2Rate==0) z2Rate=1;
			if (z3Rate==0) z3Rate=1;

			ViewGroup.LayoutParams z0params = z0_btn.getLayoutParams();
			// Height is percent times 1.3 dp; 50% at density 2 gives 130 px.
			z0params.height = (int) (z0Rate * 1.3 * density);
			z0_btn.setLayoutParams(z0params);

			ViewGroup.LayoutParams z1params = z1_btn.getLayoutParams();
			z1params.height = (int) (z1Rate * 1.3 * density);
			z1_btn.setLayoutParams(z1params);

			ViewGroup.LayoutParams z2params = z2_btn.getLayoutParams();
			z2params.height = (int) (z2Rate * 1.3 * density);
			z2_btn.setLayoutParams(z2params);

			ViewGroup.LayoutParams z3params = z3_btn.getLayoutParams();
			z3params.height = (int) (z3Rate * 1.3* density);
			z3_btn.setLayoutParams(z3params);


		}else{
			z0Rate_tv.setVisibility(View.GONE);
			z1Rate_tv.setVisibility(View.GONE);
			z2Rate_tv.setVisibility(View.GONE);
			z3Rate_tv.setVisibility(View.GONE);

			z0_tv.setVisibility(View.GONE);
			z1_tv.setVisibility(View.GONE);
			z2_tv.setVisibility(View.GONE);
			z3_tv.setVisibility(View.GONE);

			z0_btn.setVisibility(View.GONE);
			z1_btn.setVisibility(View.GONE);
			z2_btn.setVisibility(View.GONE);
			z3_btn.setVisibility(View.GONE);
		}
	}

	/**
	 * autoSave "0" fills every column of the reserved row, including account, type, date, photo
	 * name, profile and effective rate; otherwise only the measured values and the upload flag are
	 * refreshed and the rest stays as it is.
	 */
	private void autoSaveRecord(){

		if (autoSave.equals("0"))
		{					//auto save start record
			// Photo file name is built from the start timestamp with the same helper that names
			// upload files.
			photo_file_name = Public_function.fileName(time_stamp);
			ContentValues values_activity = new ContentValues();
			values_activity.put("account",user_id);
			values_activity.put("type",sport_type);
			values_activity.put("date",time_stamp);
			values_activity.put("time",time_tv.getText().toString());
			values_activity.put("distance",distance_tv.getText().toString());
			values_activity.put("speed",speed_tv.getText().toString());
			values_activity.put("calorie",calorie);
			values_activity.put("hrm",heart_rate);
			values_activity.put("max_hrm",max_heart_rate);	
			values_activity.put("photo",photo_file_name);			
			values_activity.put("note","");
			// upload "0" marks the record as not yet sent; UpdateResponse overwrites it with the
			// server status.
			values_activity.put("upload","0");
			values_activity.put("first",first);
			values_activity.put("share","0");
			values_activity.put("end",endTs);
			values_activity.put("effective_time",effective_time);	
			// Keys must match the provider's column names exactly as spelled there.
			values_activity.put("latitute",lastLat);		
			values_activity.put("longitude",lastLong);	
			values_activity.put("effect_hrm",effect_heart_rate);
			values_activity.put("rest_hr",restHr);	
			values_activity.put("age",age);	
			values_activity.put("weight",weight);	
			values_activity.put("gender",sexType);	
			values_activity.put("esti_calorie",estimate_calorie);
			values_activity.put("esti_effect_time",estimate_effecttime);
			values_activity.put("bt_connect",btConnect);
			if (End.DEBUG) Log.d(TAG,"autosave:"+calorie+", "+estimate_calorie);

			getContentResolver().update(uri_activity,values_activity,"_id = '"+lastEmptyId+"'",null);
			if (End.DEBUG) Log.d(TAG,"autosave:"+lastEmptyId);
		}else{

			ContentValues values_activity = new ContentValues();
			values_activity.put("time",time_tv.getText().toString());
			values_activity.put("distance",distance_tv.getText().toString());
			values_activity.put("speed",speed_tv.getText().toString());
			values_activity.put("calorie",calorie);
			values_activity.put("hrm",heart_rate);
			values_activity.put("max_hrm",max_heart_rate);	
			values_activity.put("note","");
			values_activity.put("upload","0");
			values_activity.put("end",endTs);
			values_activity.put("effective_time",effective_time);	
			values_activity.put("latitute",lastLat);		
			values_activity.put("longitude",lastLong);	
			values_activity.put("esti_calorie",estimate_calorie);
			values_activity.put("esti_effect_time",estimate_effecttime);
			values_activity.put("bt_connect",btConnect);
			getContentResolver().update(uri_activity,values_activity,"_id = '"+lastEmptyId+"'",null);
			if (End.DEBUG) Log.d(TAG,"autosave:"+calorie+", "+estimate_calorie);

		}
		if (End.DEBUG) Log.d(TAG,"autoSave:"+autoSave+", id:"+lastEmptyId);
	}

	/**
	 * Every branch ends the activity: the "test" token and a working network close it at once, and
	 * no network shows a dialog that closes it on confirm.
	 */
	private void noInternetAlert(){
		if(! token_pref.equals("test"))
		{
			if(! Public_function.testDNS())
			{
				new AlertDialog.Builder(this)
				.setTitle(R.string.upload_fail_title)
				.setMessage(R.string.upload_fail_message)
				.setCancelable(false)
				.setNegativeButton(R.string.submit,new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.show();
			}else{
				finish();
			}
		}else{
			finish();
		}
	}
	/**
	 * Sends the shown values to the server; the result comes back as handler message 7 and is read
	 * in UpdateResponse.
	 */
	private void UpdateExerciseRecord()
	{	
		if(! token_pref.equals("test")){
			if(Public_function.testDNS())
			{	
				String [] time_array = time_tv.getText().toString().split(":");			
				// Duration text "h:mm:ss" in seconds: "01:02:05" gives 3600+120+5 = 3725.
				long spentTime = Long.parseLong(time_array[0])*3600+Long.parseLong(time_array[1])*60+Long.parseLong(time_array[2]);
				try {
					Public_apiSender.runDialog = true;
					Public_apiSender.jsportUpdateExerciseRecord(token_pref, heart_rate_max_tv.getText().toString(), heart_rate_avg_tv.getText().toString(), String.valueOf(effect_heart_rate), String.valueOf(effective_time), String.valueOf(spentTime), time_stamp, calorie_tv.getText().toString(), sport_type, endTs, lastEmptyId, lastLat, lastLong, speed_tv.getText().toString(), distance_tv.getText().toString(), End.this, rHandler);

				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}

			}else{
				new AlertDialog.Builder(this)
				.setTitle(R.string.upload_fail_title)
				.setMessage(R.string.upload_fail_message)
				.setCancelable(false)
				.setNegativeButton(R.string.submit,new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						finish();				    						
					}
				})
				.show();
			}
		}else{
			finish();
		}
	}

	/**
	 * On a background thread, writes this activity's GPS and heart-rate rows into two text files
	 * in the user's cache folder, zips them together and starts ServerApiService.
	 */
	private void uploadHR()
	{
		if (End.DEBUG) Log.v(TAG, time_stamp+","+endTs);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String dateName;
				String enddateName;
				String fileName;
				String id2md5 = Public_function.md5hash(user_id);
				String cacheFilePath = getApplicationContext().getFilesDir()+"/temp/"+id2md5+"/"; 

				dateName = Public_function.fileName(time_stamp);
				enddateName = Public_function.fileName(endTs); //本地端时间Ts

				// Start and end timestamps go into the file name, e.g.
				// sports-android-140707130726-140707130736 plus -gps or -hr.
				fileName = "sports-android-"+dateName+"-"+enddateName;

				// first check if the folder which store sensor data is exists
				// if not, then create one

				File file = new File(cacheFilePath);
				if(!file.exists()) {
					Log.v("Make folder:",cacheFilePath);
					file.mkdirs();
				}
				Log.v("Exists folder:",cacheFilePath);

				// gps data, e.g. sports-android-140707130726-140707130736-gps.txt 
				File dir = new File(cacheFilePath);
				File outputFile = new File(dir, fileName+"-gps"+".txt");  
				FileWriter fw = null;
				BufferedWriter writer = null;
				Log.v("gps file:",fileName+"-gps"+".txt");

				try {
					fw = new FileWriter(outputFile);
					writer = new BufferedWriter(fw);
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				try { 

					// GPS file: a header "H,start,5" then one "lat,long" line per row. A gap over
					// 5 seconds starts a new header with that row's time; rows at :00, :05, :20
					// give header, point, point, header, point.
					writer.write("H,"+dateName+",5\r\n");
					c_gpx =  getContentResolver().query(uri_gpx, new String[]{"latitude","longitude","time","hr"}, "activity_id = '"+activity_id+"'", null, "time ASC ");

					if(c_gpx.getCount() != 0) 
					{			
						// Moves to first record
						c_gpx.moveToFirst();
						Long nowTime = null;

						for(int i =0 ; i < c_gpx.getCount(); i++){
							String gpsDate;
							String setDate = c_gpx.getString(2);
							Date date = null; 
							DateFormat formatter ; 
							formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							try {
								// GPS row times are date strings "yyyy-MM-dd HH:mm:ss", compared
								// here in whole seconds.
								date = (Date)formatter.parse(setDate);
							} catch (ParseException e) {
								e.printStackTrace();
							}

							Long newTime;
							if(i == 0){ // i=0 ,the first one
								nowTime =  date.getTime()/1000;
								writer.write(c_gpx.getString(0)+","+c_gpx.getString(1)+"\r\n");
							}else{
								String hrTime; 
								gpsDate = c_gpx.getString(2);
								hrTime = Public_function.fileName(gpsDate);
								newTime = date.getTime()/1000;
								if(newTime - nowTime > 5){ // more than 5 seconds without GPS data => new header
									if (End.DEBUG) Log.d(TAG, hrTime);
									writer.write("H,"+hrTime+",5\r\n");
									writer.write(c_gpx.getString(0)+","+c_gpx.getString(1)+"\r\n");
								}
								else
								{
									writer.write(c_gpx.getString(0)+","+c_gpx.getString(1)+"\r\n");
								}
								nowTime = newTime;
							}
							c_gpx.moveToNext();
						}

					}
					c_gpx.close();
					writer.close();	
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try { if(writer != null) writer.close(); } catch (IOException e) { e.printStackTrace(); }
				}   


				// Heart-rate file: the first row gives "H,start,hr,1". Later rows 2000 ms or more
				// after the previous start a new header with their own time; closer rows write the
				// signed change from the previous rate. 80, 82, 81 within a second give the
				// header, then 2, then -1.
				int preHR = 0;
				File hr_outputFile = new File(dir, fileName+"-hr"+".txt");  
				FileWriter hr_fw = null;
				BufferedWriter hr_writer = null;
				Log.v("hr file:",fileName+"-hr"+".txt");

				try {
					hr_fw = new FileWriter(hr_outputFile);
					hr_writer = new BufferedWriter(hr_fw);
				} catch (IOException e1) {
					e1.printStackTrace();
				}


				try {  
					c_hr =  getContentResolver().query(uri_hr, new String[]{"value","time"}, "activity_id = '"+activity_id+"'", null, null);
					if(c_hr.getCount() != 0) 
					{
						c_hr.moveToFirst();
						Long nowTime_h = null;
						Long newTime_hr;
						for(int i =0 ; i < c_hr.getCount(); i++)
						{
							if(i == 0)  
							{
								hr_writer.write("H,"+dateName+","+c_hr.getString(0)+",1\r\n");
								nowTime_h =  Long.parseLong(c_hr.getString(1));
							}
							else
							{

								// Heart-rate times are stored as epoch milliseconds, unlike the
								// GPS date strings.
								newTime_hr = Long.parseLong(c_hr.getString(1));
								if(((newTime_hr - nowTime_h) >= 2000))
								{
									Date date_hr = new Date(newTime_hr);
									SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									String setDate = dataFormat.format(date_hr); 
									if (End.DEBUG) Log.d(TAG, setDate);
									String  hrTime = Public_function.fileName(setDate);
									String addHR =  String.valueOf(c_hr.getInt(0));
									hr_writer.write("H,"+hrTime+","+addHR+",1"+"\r\n"); 
								}
								else
								{
									String rewriteHR;
									if(preHR - c_hr.getInt(0) > 0)
									{
										rewriteHR =  "-"+String.valueOf(preHR - c_hr.getInt(0))+"\r\n";
									}
									else if(preHR - c_hr.getInt(0) < 0)
									{
										rewriteHR =   String.valueOf(c_hr.getInt(0)- preHR)+"\r\n";
									}
									else
									{
										rewriteHR =  "0\r\n";
									}

									hr_writer.write(rewriteHR);
								}

								nowTime_h = newTime_hr ;
							}
							preHR = c_hr.getInt(0);
							c_hr.moveToNext();
						}
					}else{ // if there is null in HR database
						// With no heart-rate rows a single header with rate 0 is still written, so
						// the archive always holds both files.
						hr_writer.write("H,"+dateName+",0,1\r\n");
					}
					c_hr.close();
					hr_writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try { if(hr_writer != null) hr_writer.close(); } catch (IOException e) { e.printStackTrace(); }
				}


				// zip 
				zip2(cacheFilePath+fileName+"-hr"+".txt",cacheFilePath+fileName+"-gps"+".txt"  ,cacheFilePath+fileName+".zip");

				// Started after the zip is written, so the service can find the archive.
				Intent intent = new Intent(End.this, ServerApiService.class);
				startService(intent);
			}
		}).start();
	}

	/**
	 * True only when external storage state is MEDIA_MOUNTED.
	 */
	private boolean isExtStorageWritable()
	{
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			return true;
		}
		return false;
	}

	/**
	 * Packs one file into a new zip, naming the entry after the text after the last "/" and
	 * copying in 100-byte chunks; any exception is only printed.
	 */
	public void zip(String files, String zipFileName) {  
	    final int BUFFER = 100;  
	    try {  
	          
	        BufferedInputStream origin = null;  
	        FileOutputStream dest = new FileOutputStream(zipFileName);  
	        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(   
	                dest));  
	        byte data[] = new byte[BUFFER];  
	  
	            Log.v("Compress", "Adding: " + files);  
	            FileInputStream fi = new FileInputStream(files);  
	            origin = new BufferedInputStream(fi, BUFFER);  
	  
	            ZipEntry entry = new ZipEntry(files.substring(files.lastIndexOf("/") + 1));  
	            out.putNextEntry(entry);
	            int count;  
	  
	            while ((count = origin.read(data, 0, BUFFER)) != -1) {  
	                out.write(data, 0, count);  
	            }  
	            origin.close();
	  
	        out.close();  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  
	  
	}
	
	/**
	 * Packs the hr file then the gps file into one archive, entries named by their file names,
	 * copying one byte per read. The two source files are deleted only when every step before
	 * succeeded.
	 */
	public void zip2(String hrfile,String gpsfile, String zipFileName){
		
		File HRfile = new File(hrfile);
		File GPSfile = new File(gpsfile);
		
		Log.v("Compress", "Adding: " + hrfile+","+gpsfile);  
		  
		try {
			FileOutputStream dest = new FileOutputStream(zipFileName);
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
			File[] files = {HRfile,GPSfile};
			int temp=0;
			for(int i = 0;i<files.length;i++)
			{
				InputStream input =new FileInputStream(files[i]);//read single files
				out.putNextEntry(new ZipEntry(files[i].getName()));
			
				while((temp=input.read())!=-1){
					out.write(temp);
				}
				input.close();
			}
			out.close();
			HRfile.delete();
			GPSfile.delete();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Index 0 of the result list is the status, 0 meaning success; index 2 is stored as the row's
	 * upload value before the screen closes. Any other status shows a dialog that closes it.
	 */
	private void UpdateResponse(){
		ArrayList<Integer> return_status= new ArrayList<Integer>();
		return_status=Public_apiSender.jsportUpdateExerciseRecord();
		String status;
		if(return_status.get(0).equals(0)){

			ContentValues values = new ContentValues();
			status = Integer.toString(return_status.get(2));
			values.put("upload",status);
			getContentResolver().update(uri_activity,values,"_id = '"+activity_id+"'",null);
			finish();

		}else{
			new AlertDialog.Builder(this)
			.setTitle(R.string.upload_fail_title)
			.setMessage(R.string.upload_fail_message)
			.setCancelable(false)
			.setNegativeButton(R.string.submit,new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_MENU:

			break;

		case KeyEvent.KEYCODE_BACK:
			// Back does the same as the save button: a fresh session starts the upload service and
			// goes through noInternetAlert, a list record just closes.
			if(source_id.equals("START")){
				
				Intent intent = new Intent(End.this, ServerApiService.class);
				
				startService(intent);
				noInternetAlert();
			}else{
				finish();
			}
			break;
		}
		return false;
	}

	/**
	 * No result is acted on; the codes are only logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (End.DEBUG) Log.d(TAG, "onActivityResult:"+String.valueOf(requestCode)+","+String.valueOf(resultCode));
	}

}
