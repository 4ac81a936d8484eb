/*
 * Shows a signed-in user's exercise history and weekly goal progress, and lets them measure and
 * save a resting heart rate. onStart reads the local content providers into parallel per-record
 * arrays, then hands them to recordListAdapter, which draws each row by its marker in lastList.
 * Weekly progress is requested through Public_apiSender and comes back as message 30 on rHandler;
 * when offline it is read from the achievement table instead. Older records come back as message
 * 39 and are inserted, then the list is rebuilt. Resting heart rate comes from typed input or from
 * a BLE monitor, driven by a chain of numbered dialogs in restHRDialogs plus mGattUpdateReceiver.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.peltevo.serverapi.helper.ServerApiRestHrService;
import com.peltevo.serverapi.helper.ServerApiService;
import com.peltevo.serverapi.response.JsportDownloadExerciseData;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class RecordFragment extends Fragment {
	/**
	 * True when a BLE link already existed as measuring began (bleStatus 1 or 2); the cancel
	 * handlers then leave it open. False means this fragment opened the link, so cancelling closes
	 * the service and resets bleStatus to 0.
	 */
	private boolean isConnect = false;
	/**
	 * Tracks whether mGattUpdateReceiver is registered, so autoConnectBt never registers it twice
	 * and each unregister path runs only once; unregistering a receiver that isn't registered
	 * throws.
	 */
	private boolean isBtRegistered = false;

	public static final int SCROLL_SPEED = -20;
	public static final int STATUS_PULL_TO_REFRESH = 0;
	public static final int STATUS_RELEASE_TO_REFRESH = 1;
	public static final int STATUS_REFRESHING = 2;
	public static final int STATUS_REFRESH_FINISHED = 3;

	private static BluetoothAdapter bluetoothAdapter;
	private static BluetoothManager bluetoothManager;
	/**
	 * Sent as the "SOURCE" extra whenever a record row opens the End activity.
	 */
	private static String LIST_ID = "1";

	private String SETTING_PREF = "SETTING_PREF";
	private String SHARED_MSG_AGE = "SHARED_MSG_AGE";
	private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
	private String SHARED_MSG_ID = "SHARED_MSG_ID";
	private String SHARED_MSG_BLTMAC = "SHARED_MSG_BLTMAC";
	private String SHARED_MSG_PASSWORD = "SHARED_MSG_PASSWORD";
	private String SHARED_MSG_S001 = "SHARED_MSG_S001";
	private String SHARED_MSG_S002 = "SHARED_MSG_S002";
	private String SHARED_MSG_SEX = "SHARED_MSG_SEX";

	private String tag = "RecordFragment"; 
	/**
	 * Lower bound on session dates for fillCountRecord's per-date sums. filterDate reads it from
	 * the achievement table's active_date column, and it stays null when that table has no row for
	 * the user.
	 */
	private String activeDate;

	private String bltMAC_pref;
	private SharedPreferences setting_pref;

	private String token_pref;
	private String userId;
	private int age;

	/**
	 * tempHr and times are the running sum and sample count of the 60-second measurement in
	 * calculateHR; down is the seconds left that the countdown dialog shows.
	 */
	private int tempHr; 
	private int times;
	private int down;

	/**
	 * Indexed by the numeric type string of a record in recordListAdapter, so valid types are 0 to
	 * 10; indexes 0 and 1 share one icon, and so do 5 and 6.
	 */
	private Integer[] icon_0_source = {R.drawable.main_run_icn, R.drawable.main_run_icn, R.drawable.main_bike_icn, R.drawable.main_race_icn, R.drawable.main_walk_icn,
			R.drawable.main_hike_icn, R.drawable.main_hike_icn, R.drawable.main_oxygen_icn,
			R.drawable.main_ball_icn, R.drawable.main_indoor_icn, R.drawable.main_stairs_icn
	};

	private Public_parameter params =new Public_parameter();

	//------------------------ for database manipulate------------------------
	private Cursor exerciseRecordCursor;
	private Cursor achieveCursor;
	private Cursor personalCursor;
	private Cursor dayAchiveCursor;
	private Cursor dayRestHRCursor;
	private Cursor btCursor;
	private Cursor weeklyRecordCursor;
	private Cursor recordCursor;

	private Uri recordUri;
	private Uri personalUri;
	private Uri achieveUri;
	private Uri dayachieveUri;
	private Uri btUri;
	private Uri restHrUri;

	private int restHr_pref;
	private String restHr;
	private String mName;
	private String mAddress;
	private int mHR;
	private String restHrDate;
	private int radioChild;
	private ProgressDialog myDialog;
	private String description;

	private int license;
	private int gender;

	private Handler rHandler;
	private Handler hrHandler;

	private AlertDialog.Builder dialog;
	private AlertDialog openDevice;
	private AlertDialog scanning;
	private AlertDialog ready;
	private AlertDialog calculate;

	private CountDownTimer calTimer;

	private String[] weekDate;

	private ListView recordListView;
	private ImageButton record_list_ibt;
	private Button recordBtn; 
	private Button masterBtn; 
	private Button uploadBtn;

	private LinearLayout checkRecordWeeklyDetailLayout;
	private RelativeLayout checkMasterLayout;

	private TextView title_tv;
	private TextView recordWeekDate;
	private TextView recordWeekMon;
	private TextView recordWeekTue;
	private TextView recordWeekWed;
	private TextView recordWeekThu;
	private TextView recordWeekFri;
	private TextView recordWeekSat;
	private TextView recordWeekSun;
	private ViewSwitcher recordSwitcher;

	/**
	 * Set once in loadDefaultValues from age and the stored resting heart rate.
	 */
	private int heart_rate_effective;
	private String todayDate;

	private boolean uploadBtnFlag= false;
	private Gson gson;

	/**
	 * Parallel arrays indexed by list position: entry i of each one describes the same record, and
	 * recordListAdapter reads them all at the same position.
	 */
	private String[] idList;
	private String[] countDate;
	private String[] countTime;
	private String[] countCalorie;
	private String[] countDateAch;
	private String[] countTimeAch;
	private String[] countCalorieAch;

	/**
	 * Raw weekly-achievement array from the server, 14 entries in the order that
	 * Update_UserAchievement stores and recordArrayList holds.
	 */
	private String[] User_Achievement = null;
	private String[] sportTypeArray;
	private String[] effectTimeList;
	private String[] typeList;
	private String[] spentTimeList;
	private String[] timeList;
	private String[] dateList;
	private String[] calorieList;
	private int[] iconList;
	private String[] firstList;
	private String[] uploadList;
	private String[] distanceList;
	private String[] lastList;
	/**
	 * Per-record connection flag from column 23, where a null value is stored as "1"; it picks the
	 * calorie columns in fillRecord and the unreached icon in the adapter.
	 */
	private String[] btConnectList;

	/**
	 * Flat weekly summary: index 0 week count, 1 to 7 one "date = state" string per weekday, 8 and
	 * 9 week effective time and calorie, 10 and 11 history time and calorie, 12 master flag, 13
	 * active date. Null means no weekly data is available.
	 */
	private ArrayList<String> recordArrayList = null;
	/**
	 * The day before the oldest record in the list, or today when there are no records. A tap on
	 * the load-more row passes it to downloadExerciseData as the end of the next range to fetch.
	 */
	private String lastDate;

	private boolean updateMasterHasAsked = false;

	private int mId=-1;

	private int currentStatus = STATUS_REFRESH_FINISHED; 
	// header refresh
	private int hideHeaderHeight ; 

	private int lastStatus = currentStatus;
	private float yDown;
	private int touchSlop; 
	private boolean ableToPull;
	private RelativeLayout listviewRL;
	private ProgressBar progressBar; 
	private ImageView arrow; 

	private ViewGroup.MarginLayoutParams headerLayoutParams; 

	private uploadRecordReceiver uploadReceiver;
	/**
	 * Reset on each GATT connect, so only the first ACTION_DATA_AVAILABLE after a connection swaps
	 * the scanning dialog for the ready dialog.
	 */
	private boolean successFlag = false;
	/**
	 * Today's stored resting heart rate, read each time the list menu opens. Null makes the save
	 * paths insert a new row; otherwise they update today's row.
	 */
	private String todayRestHr = null;
	/**
	 * True when the stored token is "test". It picks fillTestRecord, which has no load-more row,
	 * and makes every list tap open a record.
	 */
	private boolean testID = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		log("onAttach");
		// The cast throws ClassCastException if the fragment is attached to any activity other
		// than MainActivity; the local itself is not used after that.
		MainActivity mainActivity = (MainActivity) activity;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.fragment_record, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		log("onActivityCreated");

		// The host activity's intent serves as a place to turn each provider string into a Uri:
		// setData, then getData at once. The intent is left holding the resting heart rate Uri.
		getActivity().getIntent().setData(Uri.parse(params.uri_db_activity));
		recordUri = getActivity().getIntent().getData();
		getActivity().getIntent().setData(Uri.parse(params.uri_db_personal));
		personalUri = getActivity().getIntent().getData();
		getActivity().getIntent().setData(Uri.parse(params.uri_db_achieve));
		achieveUri = getActivity().getIntent().getData();
		getActivity().getIntent().setData(Uri.parse(params.uri_db_dayachieve));
		dayachieveUri = getActivity().getIntent().getData();
		getActivity().getIntent().setData(Uri.parse(params.uri_db_blt));
		btUri =getActivity().getIntent().getData();
		getActivity().getIntent().setData(Uri.parse(params.uri_db_resthr));
		restHrUri =getActivity().getIntent().getData();

		// Receives the replies of the Public_apiSender calls below, since each call is given this
		// handler. It must exist before findViews and the listeners, which can start those calls.
		rHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// 30: user achievement synced, 39: exercise data downloaded
				switch(msg.what){
				case 30:
					log("response Mag Handler");
					syncUserAchieveResponse();
					break;
				case 39:
					downloadExerciseDataResponse();
					break;
				}
			}
		};

		// findViews must run before loadDefaultValues, which changes uploadBtn visibility, and
		// before any listener is attached.
		findViews();
		loadDefaultValues();

		recordListView.setOnItemClickListener(recordListViewOICL);
		recordListView.setOnTouchListener(load_more);
		uploadBtn.setOnClickListener(upload_OCL);
		record_list_ibt.setOnClickListener(list_ibtn_OCL);
		recordBtn.setOnClickListener(weekly_record_view);
		masterBtn.setOnClickListener(master_view);
		checkRecordWeeklyDetailLayout.setOnClickListener(weekly_record_detail);
		checkMasterLayout.setOnClickListener(check_mater_list);

		recordSwitcher.setDisplayedChild(0);

		// Broadcasts with this action call onStart on the uploadRecordReceiver, which rebuilds the
		// list after an upload. onDestroyView unregisters the receiver.
		uploadReceiver = new uploadRecordReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.peltevo.joiisports.receiver.uploadrecord");
		getActivity().registerReceiver(uploadReceiver, intentFilter);
	}

	/**
	 * Looks every view up through the activity, not the fragment's own view, so it only works once
	 * the fragment layout is in the activity hierarchy, as it is by onActivityCreated.
	 */
	private void findViews() {
		recordListView = (ListView)getActivity().findViewById(R.id.listView_record);
		record_list_ibt = (ImageButton)getActivity().findViewById(R.id.imageButton_record_list);
		recordBtn = (Button)getActivity().findViewById(R.id.button_record_weekly_record);
		masterBtn = (Button)getActivity().findViewById(R.id.button_record_master);
		uploadBtn = (Button)getActivity().findViewById(R.id.button_upload);
		recordSwitcher = (ViewSwitcher)getActivity().findViewById(R.id.viewSwitcher_recordpage);
		title_tv=(TextView)getActivity().findViewById(R.id.textView1);
		checkRecordWeeklyDetailLayout = (LinearLayout)getActivity().findViewById(R.id.view_record_weekly_record_check);
		recordWeekDate = (TextView)getActivity().findViewById(R.id.textView_record_week_date);
		recordWeekMon = (TextView)getActivity().findViewById(R.id.textView_record_week_mon);
		recordWeekTue = (TextView)getActivity().findViewById(R.id.textView_record_week_tue);
		recordWeekWed = (TextView)getActivity().findViewById(R.id.textView_record_week_wed);
		recordWeekThu = (TextView)getActivity().findViewById(R.id.textView_record_week_thu);
		recordWeekFri = (TextView)getActivity().findViewById(R.id.textView_record_week_fri);
		recordWeekSat = (TextView)getActivity().findViewById(R.id.textView_record_week_sat);
		recordWeekSun = (TextView)getActivity().findViewById(R.id.textView_record_week_sun); 
		checkMasterLayout = (RelativeLayout)getActivity().findViewById(R.id.view_record_master_check);
	}

	private void loadDefaultValues() {
		// A missing key falls back to "" for strings and 0 for ints, so a user who never logged in
		// gets an empty id and token and age 0.
		setting_pref = getActivity().getSharedPreferences(SETTING_PREF, 0);

		userId = setting_pref.getString(SHARED_MSG_ID, "");

		age = setting_pref.getInt(SHARED_MSG_AGE, 0);

		token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");

		bltMAC_pref = setting_pref.getString(SHARED_MSG_BLTMAC, "");

		restHr_pref = setting_pref.getInt(params.SHARED_MSG_RESTHR, 0);
		sportTypeArray = getResources().getStringArray(R.array.sport_full_type_array);

		license = setting_pref.getInt(SHARED_MSG_S001, 0);

		// gender is 1 only when the stored value equals the localized male string; a missing
		// (null) value or any other value gives 0.
		String tmp = setting_pref.getString(SHARED_MSG_SEX, null);
		if (getResources().getString(R.string.male).equals(tmp)) gender = 1;
		else gender = 0;

		// Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f", and parserDate takes the date from it.
		// The adapter compares the result with each row's date to highlight today.
		long time_long = System.currentTimeMillis();
		Timestamp tsTemp = new Timestamp(time_long);		
		todayDate = Public_function.parserDate(String.valueOf(tsTemp));

		// With no stored resting rate, or one not below 220 - age, the value is 55% of 220 - age:
		// age 30 gives (int)(190 * 0.55) = 104. Otherwise it is resting rate plus 25% of the gap:
		// resting 60 gives (int)((190 - 60) * 0.25 + 60) = (int)92.5 = 92.
		if (restHr_pref == 0 || !(restHr_pref < (220 - age))){
			heart_rate_effective = (int)((220 - age) * 0.55);
		} else {
			heart_rate_effective = (int)(((220 - age) - restHr_pref) * 0.25 + restHr_pref);
		}

		// The "test" token hides upload and sets testID, which later picks fillTestRecord in
		// onStart and lets every row open a record.
		if (token_pref.equals("test")) {
			uploadBtn.setVisibility(View.GONE);
			testID = true;
		} else {
			uploadBtn.setVisibility(View.VISIBLE);
			testID = false;
		}
	}

	// log out when the token is no longer accepted
	private void checkAvailable() {
		// Only a real token is checked. The server reply is a list whose first entry is "false" on
		// failure and whose second entry is a status code; only failure with code 408 leads to the
		// forced-logout dialog.
		if (!token_pref.equals("test")){

			if (Public_function.testDNS()){
				try {
					ArrayList<String> response = new ArrayList<String>();
					response = Public_function.jsportSyncMemoCount(token_pref, getActivity());

					if (response.get(0).equals("false") && Integer.parseInt(response.get(1)) == 408){
						dialog = new AlertDialog.Builder(getActivity());
						dialog.setTitle(getResources().getString(R.string.token_error));
						dialog.setMessage(getResources().getString(R.string.token_error_logout));
						dialog.setIcon(android.R.drawable.ic_dialog_alert);
						// The dialog cannot be cancelled, so the only way out is the positive
						// button that logs out.
						dialog.setCancelable(false);
						dialog.setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								try {
									// Only a logout status of 0 clears the stored token, id,
									// password and both flags and opens LoginActivity with request
									// 6. Any other status leaves the dialog closed and the stored
									// session as it was.
									int status = Public_function.jsportUserLogout(userId, bltMAC_pref, getActivity());
									if (status == 0){
										setting_pref = getActivity().getSharedPreferences(SETTING_PREF, 0);
										setting_pref.edit()
										.putString(SHARED_MSG_TOKEN, "")
										.putString(SHARED_MSG_ID, "")
										.putString(SHARED_MSG_PASSWORD, "")
										.putInt(SHARED_MSG_S001, 0)
										.putInt(SHARED_MSG_S002, 0)
										.commit();
										Intent intent =new Intent(getActivity(), LoginActivity.class);
										startActivityForResult(intent, 6);
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						dialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
		}
	}

	/**
	 * Rebuilds the list arrays from the user's records, newest first. Each array has one extra
	 * slot past the records, and only lastList gets a value there ("2"), which turns the final
	 * list row into the load-more row.
	 */
	private void fillRecord() {
		exerciseRecordCursor = getActivity().getContentResolver().query(recordUri, Public_function.Activity_all_DESC,
				"account = '" + userId + "'", null, "date DESC ");

		// Size is count + 1 so the adapter, which sizes itself on dateList, draws one more row
		// than there are records; that row is never read past lastList.
		idList = new String[exerciseRecordCursor.getCount() + 1];
		iconList = new int[exerciseRecordCursor.getCount() + 1];
		typeList = new String[exerciseRecordCursor.getCount() + 1];
		spentTimeList = new String[exerciseRecordCursor.getCount() + 1];
		timeList = new String[exerciseRecordCursor.getCount() + 1];
		dateList = new String[exerciseRecordCursor.getCount() + 1];
		calorieList = new String[exerciseRecordCursor.getCount() + 1];
		firstList = new String[exerciseRecordCursor.getCount() + 1];
		uploadList = new String[exerciseRecordCursor.getCount() + 1];
		distanceList = new String[exerciseRecordCursor.getCount() + 1];
		lastList = new String[exerciseRecordCursor.getCount() + 1];
		effectTimeList = new String[exerciseRecordCursor.getCount() + 1];
		btConnectList = new String[exerciseRecordCursor.getCount() + 1];


		if(exerciseRecordCursor.getCount() != 0){
			log("record count:" + Integer.toString(exerciseRecordCursor.getCount()));

			exerciseRecordCursor.moveToFirst();
			for (int i = 0; i < exerciseRecordCursor.getCount() ; i++) {
				// Cursor columns read: 0 id, 2 type, 3 date-time, 4 spent time, 5 distance, 12
				// upload state, 13 first flag, 19 row marker, plus 7/16, 21/22 and 23 below.
				idList[i] = exerciseRecordCursor.getString(0);
				typeList[i] = exerciseRecordCursor.getString(2);
				spentTimeList[i] = exerciseRecordCursor.getString(4);
				distanceList[i] = exerciseRecordCursor.getString(5);
				if (exerciseRecordCursor.getString(23) != null){
					btConnectList[i] = exerciseRecordCursor.getString(23);
				} else {
					btConnectList[i] = "1";
				}

				//show icon
				for (int j = 0; j < sportTypeArray.length; j ++) {
					if (typeList[i] == null ) {
						iconList[i] = 0;
						typeList[i] = "1";
						break;
					}else if (sportTypeArray[j].equals(typeList[i])) {
						iconList[i] = j;
						break;
					}
				}
				// When column 23 is "0" and the numeric type in column 2 is below 5, calorie and
				// effective time come from columns 21 and 22; every other record, including a null
				// column 23, uses columns 7 and 16.
				if (exerciseRecordCursor.getString(23) != null){
					if (exerciseRecordCursor.getString(23).equals("0") && exerciseRecordCursor.getInt(2) < 5){
						calorieList[i] = exerciseRecordCursor.getString(21);
						effectTimeList[i] = exerciseRecordCursor.getString(22);
					} else {
						calorieList[i] = exerciseRecordCursor.getString(7);
						effectTimeList[i] = exerciseRecordCursor.getString(16);
					}
				} else {
					calorieList[i] = exerciseRecordCursor.getString(7);
					effectTimeList[i] = exerciseRecordCursor.getString(16);
				}

				// Under the free token every record counts as uploaded ("1"), so its row shows no
				// pending-upload state.
				if (token_pref.equals(params.free_token)) {
					uploadList[i] = "1";
				} else {
					uploadList[i] = exerciseRecordCursor.getString(12);
				}	
				firstList[i] = exerciseRecordCursor.getString(13);
				dateList[i] = Public_function.parserDate(exerciseRecordCursor.getString(3));
				timeList[i] = Public_function.parserTime(exerciseRecordCursor.getString(3));

				lastList[i] = exerciseRecordCursor.getString(19);
				//show icon
				for (int j = 0; j < sportTypeArray.length; j ++) {
					if (typeList[i] == null ) {
						iconList[i] = 0;
						break;
					}else if (sportTypeArray[j].equals(typeList[i])) {
						iconList[i] = j;
						break;
					}
				}


				//find last date 
				if (i == exerciseRecordCursor.getCount() - 1) {
					String[] temp_array = exerciseRecordCursor.getString(3).split(" ");
					SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
					try {
						Date lastDay = formatter.parse(temp_array[0]);
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(lastDay);
						calendar.add(Calendar.DAY_OF_YEAR, -1);//get last day's date
						lastDate = formatter.format(calendar.getTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				exerciseRecordCursor.moveToNext();
			}
			// Marks the extra slot at index count as the load-more row; every other array stays
			// null at that index.
			lastList[exerciseRecordCursor.getCount()] = "2";
		}else { 
			// no record
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
			Date curDate = new Date(System.currentTimeMillis());// get current date

			lastDate = formatter.format(curDate);// setting default "last date" to current date		
			lastList[0] = "2";
		}
		exerciseRecordCursor.close();	
	}


	/**
	 * Same fill as fillRecord, but each array is exactly count long, so the list has no load-more
	 * row and an empty history yields an empty list.
	 */
	private void fillTestRecord(){
		exerciseRecordCursor = getActivity().getContentResolver().query(recordUri, Public_function.Activity_all_DESC,
				"account = '" + userId + "'", null, "date DESC ");


		// No extra slot here, unlike fillRecord; lastList holds only the stored column 19 values.
		idList = new String[exerciseRecordCursor.getCount()];
		iconList = new int[exerciseRecordCursor.getCount()];
		typeList = new String[exerciseRecordCursor.getCount()];
		spentTimeList = new String[exerciseRecordCursor.getCount()];
		timeList = new String[exerciseRecordCursor.getCount()];
		dateList = new String[exerciseRecordCursor.getCount()];
		calorieList = new String[exerciseRecordCursor.getCount()];
		firstList = new String[exerciseRecordCursor.getCount()];
		uploadList = new String[exerciseRecordCursor.getCount()];
		distanceList = new String[exerciseRecordCursor.getCount()];
		lastList = new String[exerciseRecordCursor.getCount()];
		effectTimeList = new String[exerciseRecordCursor.getCount()];
		btConnectList = new String[exerciseRecordCursor.getCount()];
		if(exerciseRecordCursor.getCount() != 0){
			exerciseRecordCursor.moveToFirst();
			for (int i = 0; i < exerciseRecordCursor.getCount() ; i++) {
				idList[i] = exerciseRecordCursor.getString(0);
				typeList[i] = exerciseRecordCursor.getString(2);
				spentTimeList[i] = exerciseRecordCursor.getString(4);
				distanceList[i] = exerciseRecordCursor.getString(5);
				if (exerciseRecordCursor.getString(23) != null){
					btConnectList[i] = exerciseRecordCursor.getString(23);
				} else {
					btConnectList[i] = "1";
				}

				//show icon
				for (int j = 0; j < sportTypeArray.length; j ++) {
					if (typeList[i] == null ) {
						iconList[i] = 0;
						typeList[i] = "1";
						break;
					}else if (sportTypeArray[j].equals(typeList[i])) {
						iconList[i] = j;
						break;
					}
				}
				if (exerciseRecordCursor.getString(23) != null){
					if (exerciseRecordCursor.getString(23).equals("0") && exerciseRecordCursor.getInt(2) < 5){
						calorieList[i] = exerciseRecordCursor.getString(21);
						effectTimeList[i] = exerciseRecordCursor.getString(22);
					} else {
						calorieList[i] = exerciseRecordCursor.getString(7);
						effectTimeList[i] = exerciseRecordCursor.getString(16);
					}
				} else {
					calorieList[i] = exerciseRecordCursor.getString(7);
					effectTimeList[i] = exerciseRecordCursor.getString(16);
				}

				log("effect time @ fillrecord:" + exerciseRecordCursor.getString(16));

				if (token_pref.equals(params.free_token)) {
					uploadList[i] = "1";
				} else {
					uploadList[i] = exerciseRecordCursor.getString(12);
				}	
				firstList[i] = exerciseRecordCursor.getString(13);
				dateList[i] = Public_function.parserDate(exerciseRecordCursor.getString(3));
				timeList[i] = Public_function.parserTime(exerciseRecordCursor.getString(3));
				lastList[i] = exerciseRecordCursor.getString(19);
				//show icon
				for (int j = 0; j < sportTypeArray.length; j ++) {
					if (typeList[i] == null ) {
						iconList[i] = 0;
						break;
					}else if (sportTypeArray[j].equals(typeList[i])) {
						iconList[i] = j;
						break;
					}
				}


				//find last date 
				if (i == exerciseRecordCursor.getCount() - 1) {
					String[] temp_array = exerciseRecordCursor.getString(3).split(" ");
					SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
					try {
						Date lastDay = formatter.parse(temp_array[0]);
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(lastDay);
						calendar.add(Calendar.DAY_OF_YEAR, -1);//get last day's date
						lastDate = formatter.format(calendar.getTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				exerciseRecordCursor.moveToNext();
			}
		} else { 
			// no record
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
			Date curDate = new Date(System.currentTimeMillis());// get current date

			lastDate = formatter.format(curDate);// setting default "last date" to current date		
		}
		exerciseRecordCursor.close();	
	}

	private void fillCountRecord() {
		// Sums each day's uploaded sessions since activeDate. The selection closes its own
		// parenthesis and opens a new one, so a provider that wraps the selection in parentheses
		// ends the statement with "GROUP BY (date)" and returns one row per date. activeDate is
		// set by filterDate at the end of onStart; before any pass has set it, filterDate is
		// called here first.
		if (activeDate == null) filterDate();
		achieveCursor = getActivity().getContentResolver().query(
				recordUri,
				Public_function.Activity_count,
				"account = '" + userId + "' AND date >= '" + activeDate + "'" +
						" AND " + "upload = '1') GROUP BY (date", null, null);// calculate by date

		// Each cursor row is read as date, total time and total calorie at columns 0, 1 and 2. The
		// adapter's date rows add these up per day.
		countDate = new String[achieveCursor.getCount()];
		countTime = new String[achieveCursor.getCount()];
		countCalorie = new String[achieveCursor.getCount()];

		if(achieveCursor.getCount() != 0){
			achieveCursor.moveToFirst();
			for (int i = 0; i < achieveCursor.getCount(); i ++ ) {
				Log.d(tag, "fillCountRecord:" + achieveCursor.getString(0) + "," + achieveCursor.getString(1) +
						"," + achieveCursor.getString(2));
				countDate [i] =achieveCursor.getString(0);
				countTime [i] = achieveCursor.getString(1); 
				countCalorie [i] = achieveCursor.getString(2);
				achieveCursor.moveToNext();
			}
		}
		achieveCursor.close();
	}

	/**
	 * Index 12 of recordArrayList is the master flag. On "1", the user is asked to confirm before
	 * jsportUploadNoMasterImage is started with rHandler.
	 */
	private void checkMasterOrNot () {
		if (recordArrayList != null && recordArrayList.get(12).equals("1")){
			new AlertDialog.Builder(getActivity())
			.setMessage(R.string.master_upload_by_service)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					try {
						// runDialog and netDialog are static flags on Public_apiSender, set before
						// each request: false for these background syncs, true for the
						// user-started download.
						Public_apiSender.runDialog = false;
						Public_apiSender.netDialog = false;
						Public_apiSender.jsportUploadNoMasterImage(token_pref, getActivity(), rHandler);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			})
			.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			})
			.show();
		}

	}

	// page sync
	private void getWeeklyRecordsFromNetOrDB() {
		// The online branch only starts the request, and recordArrayList stays empty until message
		// 30 reaches syncUserAchieveResponse. The offline branch fills the list from the database
		// at once and marks the title as not updated.
		recordArrayList = new ArrayList<String>();
		if (Public_function.testDNS()){
			title_tv.setText(getActivity().getResources().getString(R.string.record_week));

			try {
				Public_apiSender.runDialog = false;
				Public_apiSender.netDialog = false;
				Public_apiSender.jsportSyncUserAchievment(token_pref, getActivity(), rHandler);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed request start sets the list to null, which the weekly detail screen
				// sends as a "no_record" list.
				recordArrayList = null;
			}
		} else {
			// direct get the database
			fillUserAchieveNoUpdate();
			if (recordArrayList != null){
				setWeeklyContentOnScreen();
			}

			title_tv.setText(getActivity().getResources().getString(R.string.achive_noupdate));
			recordWeekDate.setText("");
		}
	}

	/**
	 * Reads the stored weekly achievement into recordArrayList, 14 strings per row in column
	 * order. An empty or unreadable table leaves the list null and shows this week's date range
	 * instead.
	 */
	private void fillUserAchieveNoUpdate() {
		// read the weekly achievement stored in the database
		boolean checkWeeklyRecord = Check_DB_exist_or_not(achieveUri);
		recordArrayList = new ArrayList<String>();
		String weeklyRecordCountweek, weeklyRecordWeek1, weeklyRecordWeek2, weeklyRecordWeek3, weeklyRecordWeek4,
		weeklyRecordWeek5, weeklyRecordWeek6, weeklyRecordWeek7, weeklyRecordWeektime, weeklyRecordWeekcal, weeklyRecordHistorytime, weeklyRecordHistorycal,
		weeklyRecordMaster, weeklyRecordActiveDate;
		if (checkWeeklyRecord){
			weeklyRecordCursor = getActivity().getContentResolver().query(achieveUri, null, null, null, null);
			int weeklyRecordCursorNum = weeklyRecordCursor.getCount(); // use to check the cursor contains something
			if (weeklyRecordCursorNum != 0){
				weeklyRecordCursor.moveToFirst();
				recordArrayList = new ArrayList<String>();
				int weeklyRecordStartdateInd = weeklyRecordCursor.getColumnIndex("start_date");
				int weeklyRecordCountweekInd=weeklyRecordCursor.getColumnIndex("countweek");
				int weeklyRecordWeek1Ind=weeklyRecordCursor.getColumnIndex("weekday1");
				int weeklyRecordWeek2Ind=weeklyRecordCursor.getColumnIndex("weekday2");
				int weeklyRecordWeek3Ind=weeklyRecordCursor.getColumnIndex("weekday3");
				int weeklyRecordWeek4Ind=weeklyRecordCursor.getColumnIndex("weekday4");
				int weeklyRecordWeek5Ind=weeklyRecordCursor.getColumnIndex("weekday5");
				int weeklyRecordWeek6Ind=weeklyRecordCursor.getColumnIndex("weekday6");
				int weeklyRecordWeek7Ind=weeklyRecordCursor.getColumnIndex("weekday7");
				int weeklyRecordWeektimeInd=weeklyRecordCursor.getColumnIndex("weekdata_effecttime");
				int weeklyRecordWeekcalInd=weeklyRecordCursor.getColumnIndex("weekdata_calorie");
				int weeklyRecordHistorytimeInd=weeklyRecordCursor.getColumnIndex("historydata_effecttime");
				int weeklyRecordHistorycalInd=weeklyRecordCursor.getColumnIndex("historydata_calorie");
				int weeklyRecordMasterInd=weeklyRecordCursor.getColumnIndex("master");
				int weeklyRecordActiveDateInd=weeklyRecordCursor.getColumnIndex("active_date");

				// Every row appends its 14 values, but setWeeklyContentOnScreen and
				// checkMasterOrNot read only indexes 0 to 13, the first row.
				while(weeklyRecordCursor.isAfterLast() == false) {
					weeklyRecordCursor.getString(weeklyRecordStartdateInd);
					weeklyRecordCountweek = weeklyRecordCursor.getString(weeklyRecordCountweekInd);
					weeklyRecordWeek1 = weeklyRecordCursor.getString(weeklyRecordWeek1Ind);
					weeklyRecordWeek2 = weeklyRecordCursor.getString(weeklyRecordWeek2Ind);
					weeklyRecordWeek3 = weeklyRecordCursor.getString(weeklyRecordWeek3Ind);
					weeklyRecordWeek4 = weeklyRecordCursor.getString(weeklyRecordWeek4Ind);
					weeklyRecordWeek5 = weeklyRecordCursor.getString(weeklyRecordWeek5Ind);
					weeklyRecordWeek6 = weeklyRecordCursor.getString(weeklyRecordWeek6Ind);
					weeklyRecordWeek7 = weeklyRecordCursor.getString(weeklyRecordWeek7Ind);
					weeklyRecordWeektime = weeklyRecordCursor.getString(weeklyRecordWeektimeInd);
					weeklyRecordWeekcal = weeklyRecordCursor.getString(weeklyRecordWeekcalInd);
					weeklyRecordHistorytime = weeklyRecordCursor.getString(weeklyRecordHistorytimeInd);
					weeklyRecordHistorycal = weeklyRecordCursor.getString(weeklyRecordHistorycalInd);
					weeklyRecordMaster = weeklyRecordCursor.getString(weeklyRecordMasterInd);
					weeklyRecordActiveDate = weeklyRecordCursor.getString(weeklyRecordActiveDateInd);

					recordArrayList.add(weeklyRecordCountweek);
					recordArrayList.add(weeklyRecordWeek1);
					recordArrayList.add(weeklyRecordWeek2);
					recordArrayList.add(weeklyRecordWeek3);
					recordArrayList.add(weeklyRecordWeek4);
					recordArrayList.add(weeklyRecordWeek5);
					recordArrayList.add(weeklyRecordWeek6);
					recordArrayList.add(weeklyRecordWeek7);
					recordArrayList.add(weeklyRecordWeektime);
					recordArrayList.add(weeklyRecordWeekcal);
					recordArrayList.add(weeklyRecordHistorytime);
					recordArrayList.add(weeklyRecordHistorycal);
					recordArrayList.add(weeklyRecordMaster);
					recordArrayList.add(weeklyRecordActiveDate);
					weeklyRecordCursor.moveToNext();
				}

			} else {
				// Null, not an empty list, so the callers' null checks skip drawing the week.
				recordArrayList = null;
			}
			weeklyRecordCursor.close();
		} else {
			recordArrayList = null;
			setNoWeeklyData();
		}
	}

	/**
	 * Works out Monday to Sunday of the current week into weekDate and shows the range as "
	 * (yyyy/MM/dd ~ MM/dd)", giving the full Monday date and Sunday's month and day.
	 */
	private void setNoWeeklyData() {
		// calculate current weekly date
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		Date curDate = new Date(System.currentTimeMillis());
		Calendar c=Calendar.getInstance();
		weekDate = new String[7];
		int iWeek=c.get(Calendar.DAY_OF_WEEK);
		/*Calendar.SUNDAY     = 1
	      Calendar.MONDAY     = 2
	      Calendar.TUESDAY    = 3
	      Calendar.WEDNESDAY  = 4
	      Calendar.THURSDAY   = 5
	      Calendar.FRIDAY     = 6
	      Calendar.SATURDAY   = 7
		 */
		if(iWeek==1){// Sunday
			// Counting Sunday as 8 makes it the last day of the week: on Sunday, 2 - 8 = -6 steps
			// back to the Monday before. On Wednesday (4), 2 - 4 = -2 gives Monday and 8 - 4 = +4
			// gives Sunday.
			iWeek=8;
		}
		c.add(Calendar.DATE, 2- iWeek);
		String mon =sdf.format(c.getTime()); // adjust to Monday
		weekDate[0] = mon;

		// Each day starts again from today, because add on the same Calendar would pile up the
		// earlier offsets.
		c.setTime(curDate);
		c.add(Calendar.DATE, 3- iWeek);
		String tue =sdf.format(c.getTime()); // adjust to Tuesday
		weekDate[1] = tue;

		c.setTime(curDate);
		c.add(Calendar.DATE, 4- iWeek); // adjust to Wednesday
		String wed =sdf.format(c.getTime());
		weekDate[2] = wed;

		c.setTime(curDate);
		c.add(Calendar.DATE, 5- iWeek); // adjust to Thursday
		String thu= sdf.format(c.getTime());
		weekDate[3] = thu; 

		c.setTime(curDate);
		c.add(Calendar.DATE, 6- iWeek); // adjust to Friday
		String fri =sdf.format(c.getTime());
		weekDate[4] = fri;

		c.setTime(curDate);
		c.add(Calendar.DATE, 7- iWeek); // adjust to Saturday
		String sat=sdf.format(c.getTime());
		weekDate[5] = sat;

		c.setTime(curDate);
		c.add(Calendar.DATE, 8- iWeek);// Adjust to Sunday
		String sun =sdf.format(c.getTime());
		weekDate[6] = sun;

		// The range is shown when the network test passes or the token is "test"; otherwise the
		// date label is cleared.
		if (Public_function.testDNS() || token_pref.equals("test")){
			String tempWeekDate = "";
			if(sun.length() != 0){
				String[] tempArray = sun.split("/");
				if (tempArray.length > 2) tempWeekDate = tempArray[1] + "/" + tempArray[2];
			}
			recordWeekDate.setText(" (" + mon + " ~ " + tempWeekDate+ ")");	
		} else {
			recordWeekDate.setText("");
		}
	}

	/**
	 * Handles message 30. On errorCode 0 it copies the server array into recordArrayList, replaces
	 * the stored weekly row and checks the master flag; on any other code it falls back to the
	 * stored row. Per-day totals in eachdate, if present, replace the daily table, and the list is
	 * redrawn.
	 */
	private void syncUserAchieveResponse() {
		User_Achievement = null;
		User_Achievement = Public_apiSender.jsportSyncUserAchievment();
		recordArrayList = new ArrayList<String>();
		if(Public_apiSender.errorCode == 0){
			// get the return data
			for (int i = 0; i < User_Achievement.length; i++) {
				log(i + ":" +User_Achievement[i]);
			}

			int recordArrayNum = User_Achievement.length;
			for (int i = 0; i < recordArrayNum; i ++) {
				recordArrayList.add(User_Achievement[i]);
			}

			// The week start date is the part of weekday1 before "=", the same "date = state"
			// layout that setWeeklyContentOnScreen splits.
			if (User_Achievement[1] != null){
				String firstDate = User_Achievement[1].split("=")[0].trim();
				Update_UserAchievement(User_Achievement, userId, achieveUri, firstDate);
				checkMasterOrNot();
			}
		} else {
			fillUserAchieveNoUpdate();
		}

		if (recordArrayList != null){
			setWeeklyContentOnScreen();
		}

		// The notifyDataSetChanged cast assumes onStart has already set a recordListAdapter on the
		// list.
		if (Public_apiSender.eachdate != null){
			Update_DailyAchievement(Public_apiSender.eachdate, userId, dayachieveUri);
			fillDayAchieve();
			((recordListAdapter) recordListView.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Takes each weekday entry "date = state", keeps the state's part before any decimal point
	 * ("2.0" gives "2"), and sets a drawable under the day's label: "1" gives the 150 icon and "2"
	 * gives the 333 icon. Any other state leaves the label as it was.
	 */
	private void setWeeklyContentOnScreen(){
		String[] weekDate = new String[7];
		String[] weekExerState = new String[7];
		String[] tempData;

		int weekArrayLength = weekExerState.length;
		// Weekdays are at indexes 1 to 7 of recordArrayList, so day i reads i + 1; a null entry
		// leaves that day's date and state null.
		for (int i = 0; i < weekArrayLength; i ++) {
			if (recordArrayList.get(i + 1) != null){
				tempData = recordArrayList.get(i + 1).split("=");
				weekDate[i] = tempData[0].trim();
				weekExerState[i] = tempData[1].trim().split("[.]")[0];
			}
		}

		String tempWeekDate = "";
		// Without a Sunday entry nothing is drawn. The range shows weekday1's full date and
		// weekday7's month-day, with dashes turned to slashes.
		if (weekDate[6] != null){
			if(weekDate[6].length() != 0){
				String[] tempArray = weekDate[6].split("-");
				if (tempArray.length > 2) tempWeekDate = tempArray[1] + "-" + tempArray[2];
			}

			recordWeekDate.setText(" (" + weekDate[0].replace("-", "/") + " ~ " + tempWeekDate.replace("-", "/") + ")");
			Drawable draw150 = getResources().getDrawable(R.drawable.record_150_icn);
			Drawable draw333 = getResources().getDrawable(R.drawable.record_333_icn);
			if(weekExerState[0].equals("1")){
				recordWeekMon.setCompoundDrawablesWithIntrinsicBounds( null, null, null, draw150);        
			} else if(weekExerState[0].equals("2")){
				recordWeekMon.setCompoundDrawablesWithIntrinsicBounds( null, null, null, draw333);
			}

			if(weekExerState[1].equals("1")){
				recordWeekTue.setCompoundDrawablesWithIntrinsicBounds( null, null, null, draw150);        
			} else if(weekExerState[1].equals("2")){
				recordWeekTue.setCompoundDrawablesWithIntrinsicBounds( null, null, null, draw333);
			}

			if(weekExerState[2].equals("1")){
				recordWeekWed.setCompoundDrawablesWithIntrinsicBounds( null, null, null, draw150);        
			} else if(weekExerState[2].equals("2")){
				recordWeekWed.setCompoundDrawablesWithIntrinsicBounds( null, null, null, draw333);
			}

			if(weekExerState[3].equals("1")){
				recordWeekThu.setCompoundDrawablesWithIntrinsicBounds( null, null, null, draw150);        
			} else if(weekExerState[3].equals("2")){
				recordWeekThu.setCompoundDrawablesWithIntrinsicBounds( null, null, null, draw333);
			}

			if(weekExerState[4].equals("1")){
				recordWeekFri.setCompoundDrawablesWithIntrinsicBounds( null, null, null, draw150);        
			} else if(weekExerState[4].equals("2")){
				recordWeekFri.setCompoundDrawablesWithIntrinsicBounds( null, null, null, draw333);
			}

			if(weekExerState[5].equals("1")){
				recordWeekSat.setCompoundDrawablesWithIntrinsicBounds( null, null, null, draw150);        
			} else if(weekExerState[5].equals("2")){
				recordWeekSat.setCompoundDrawablesWithIntrinsicBounds( null, null, null, draw333);
			}

			if(weekExerState[6].equals("1")){
				recordWeekSun.setCompoundDrawablesWithIntrinsicBounds( null, null, null, draw150);        
			} else if(weekExerState[6].equals("2")){
				recordWeekSun.setCompoundDrawablesWithIntrinsicBounds( null, null, null, draw333);
			}
		}
	}

	// write weekly data to db
	private void Update_UserAchievement(String[] user_Achievement, String User_ID, Uri uri, String week_start_date) {
		// Keeps one row: the achievement table is dropped and rebuilt first, then the 14 server
		// values are inserted with an _id worked out after the rebuild and the given week start
		// date.
		Check_exist_and_drop(uri);
		ContentValues values_activity = new ContentValues();
		values_activity.put("_id", getLastRecordEmptyId());
		values_activity.put("user_id", User_ID);
		values_activity.put("start_date", week_start_date);
		values_activity.put("countweek", user_Achievement[0]);
		values_activity.put("weekday1", user_Achievement[1]);
		values_activity.put("weekday2", user_Achievement[2]);
		values_activity.put("weekday3", user_Achievement[3]);
		values_activity.put("weekday4", user_Achievement[4]);
		values_activity.put("weekday5", user_Achievement[5]);
		values_activity.put("weekday6", user_Achievement[6]);
		values_activity.put("weekday7", user_Achievement[7]);
		values_activity.put("weekdata_effecttime", user_Achievement[8]);
		values_activity.put("weekdata_calorie", user_Achievement[9]);
		values_activity.put("historydata_effecttime", user_Achievement[10]);
		values_activity.put("historydata_calorie", user_Achievement[11]);
		values_activity.put("master", user_Achievement[12]);
		values_activity.put("active_date", user_Achievement[13]);
		getActivity().getContentResolver().insert(achieveUri, values_activity);
	}

	/**
	 * Drops and recreates the achievement table through a new Dbprovider_achieve instance rather
	 * than through uri, and always returns true.
	 */
	public boolean Check_exist_and_drop(Uri uri){
		// drop the achievement table if it exists and create it again
		Dbprovider_achieve tempDB = new Dbprovider_achieve();
		tempDB.dropTableIfExist();
		tempDB.createTable();

		return true;
	}

	/**
	 * Rebuilds the daily table from the first seven server entries, each holding date, calorie and
	 * effective time. Entries with a null date are skipped, and one ContentValues is reused, since
	 * every insert sets the same four keys.
	 */
	private void Update_DailyAchievement(String[][] user_Achievement, String User_ID, Uri uri){
		Check_exist_and_drop_daily(uri);
		ContentValues values_activity = new ContentValues();
		for (int i = 0; i < 7; i ++) {
			if(user_Achievement[i][0] != null){
				values_activity.put("user_id", User_ID);
				values_activity.put("date", user_Achievement[i][0]);
				values_activity.put("calorie", user_Achievement[i][1]);
				values_activity.put("etime", user_Achievement[i][2]);
				getActivity().getContentResolver().insert(dayachieveUri, values_activity);
			}else {
				Log.d(tag, "Update_DailyAchievement==null");
			}
		}
	}

	/**
	 * Loads the user's stored daily totals as date, time and calorie from columns 2 to 4. A row
	 * with any null column becomes three empty strings, so the arrays stay aligned with the
	 * cursor.
	 */
	private void fillDayAchieve(){
		dayAchiveCursor  = getActivity().getContentResolver().query(dayachieveUri, Public_function.Day_Achieve_all, "user_id = '" + userId + "'", null, null);
		countDateAch = new String[dayAchiveCursor.getCount()];
		countTimeAch = new String[dayAchiveCursor.getCount()];
		countCalorieAch = new String[dayAchiveCursor.getCount()];
		if(dayAchiveCursor.getCount() != 0){
			dayAchiveCursor.moveToFirst();
			for (int i = 0; i < dayAchiveCursor.getCount(); i ++) {
				if (dayAchiveCursor.getString(2) != null && dayAchiveCursor.getString(3) != null && dayAchiveCursor.getString(4) != null){
					Log.d(tag, "countDateAch: " + dayAchiveCursor.getString(2));
					countDateAch[i] = dayAchiveCursor.getString(2);
					countTimeAch[i] = dayAchiveCursor.getString(3);
					countCalorieAch[i] = dayAchiveCursor.getString(4);
				} else {
					Log.d(tag, "fillDayAchieve==null");
					countDateAch[i] = "";
					countTimeAch[i] = "";
					countCalorieAch[i] = "";
				}
				dayAchiveCursor.moveToNext();
			}
		}
		dayAchiveCursor.close();
	}

	/**
	 * Same drop-and-recreate as Check_exist_and_drop, here for the daily table through
	 * DbProvider_dayAchieve; always returns true.
	 */
	public boolean Check_exist_and_drop_daily(Uri uri) {
		DbProvider_dayAchieve tempDB = new DbProvider_dayAchieve();
		tempDB.dropTableIfExist();
		tempDB.createTable();

		return true;
	}

	/**
	 * True only when a query on uri returns at least one row. An empty table, a missing table or
	 * any exception, such as a null cursor, gives false.
	 */
	private boolean Check_DB_exist_or_not(Uri uri) {
		try {
			Cursor checkCursor = getActivity().getContentResolver().query(uri, null, null, null, null);             
			log("DB:" + Integer.toString(checkCursor.getCount()));
			if (checkCursor.getCount() <= 0) {
				checkCursor.close();
				return false;
			} else {  
				checkCursor.close();
				return true;
			}
		} catch (Exception e) { 
			return false;
		}
	}

	/**
	 * The user's highest achievement _id plus one, as a string: highest 4 gives "5", and no rows
	 * gives "1".
	 */
	private String getLastRecordEmptyId(){

		Cursor achievement_cursor = getActivity().getContentResolver().query(achieveUri, new String[]{"_id"},
				"user_id = '" + userId + "'", null, "_id DESC ");
		String lastRecordEmptyId;
		if(achievement_cursor.getCount() != 0){
			achievement_cursor.moveToFirst();
			int tempId = achievement_cursor.getInt(0);
			lastRecordEmptyId = String.valueOf(tempId + 1);
		}else { 
			lastRecordEmptyId = "1";
		}
		achievement_cursor.close();
		return lastRecordEmptyId;
	}

	// download exercise record before 7 days from end
	public void downloadExerciseData(String token, String date) {

		// The download window is the seven days before date through date: startDate is date minus
		// 7 days. If date won't parse, startDate stays null and is sent as null.
		Public_function.setFlurryWithID("Record Loadmore", userId);

		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
		String startDate = null;
		try {
			Date lastDate = formatter.parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(lastDate);
			calendar.add(Calendar.DAY_OF_YEAR, -7);// a week before
			startDate = formatter.format(calendar.getTime());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		try {
			if(Public_function.check_internet_connection_Dialog(getActivity(), getActivity())){
				if(Public_function.testDNS()){
					// Unlike the background syncs, this user-started download turns both sender
					// dialog flags on. The reply arrives as message 39 and goes to
					// downloadExerciseDataResponse.
					Public_apiSender.runDialog = true;
					Public_apiSender.netDialog = true;

					Public_apiSender.jsportDownloadExData(token, startDate, date, getActivity(), rHandler);

				}else{
					Public_function.showConnectError(getActivity());						
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles message 39 by inserting each downloaded exercise into the local record table, then
	 * refilling the arrays and the per-date sums and setting a new adapter. A null list with
	 * errorCode 450 shows "no more data"; a null list with any other code does nothing.
	 */
	public void downloadExerciseDataResponse(){
		try {	
			JsportDownloadExerciseData.Data.exerciseList[] exerciseList=Public_apiSender.jsportDownloadExData();

			if(exerciseList != null){
				if (exerciseList.length != 0){
					String first, originalDate = null, nowDate;
					// first is "1" on the first entry of each run of equal dates and "0" on the
					// entries after it, so it assumes the server groups entries by day: dates d1,
					// d1, d2 give "1", "0", "1".
					for (int i=0; i < exerciseList.length; i ++) {
						String[] temp_array = exerciseList[i].getExerciseDate().toString().split(" ");
						if (i == 0) {
							originalDate = temp_array[0];
							first = "1";
						} else {
							nowDate = temp_array[0];
							if (originalDate.equals(nowDate)) {
								first = "0";
							} else {
								first = "1";
								originalDate = nowDate;
							}
						}
						// Duration comes back in seconds and is stored as the formatted value from
						// timeSecond2HMS; parseLong throws on a non-numeric duration, and the
						// outer catch then abandons the remaining entries.
						String totalTime = Public_function.timeSecond2HMS(Long.parseLong(exerciseList[i].getDuration()));
						ContentValues values_activity = new ContentValues();
						values_activity.put("account", userId);
						values_activity.put("type", exerciseList[i].getidExercise());
						values_activity.put("date", exerciseList[i].getExerciseDate());
						values_activity.put("time", totalTime);
						values_activity.put("distance", exerciseList[i].getDistance());
						values_activity.put("speed", exerciseList[i].getMeanSpeed());
						values_activity.put("calorie", exerciseList[i].getCalorie());
						values_activity.put("hrm", exerciseList[i].getmeanRate());
						values_activity.put("max_hrm", exerciseList[i].getMaxRate());
						values_activity.put("upload", exerciseList[i].getStatus());
						values_activity.put("first", first);
						values_activity.put("share", "0");
						values_activity.put("end", exerciseList[i].getExerciseEndDate());
						values_activity.put("effective_time", exerciseList[i].getEffectTime());
						values_activity.put("effect_hrm", exerciseList[i].getEffectRate());
						values_activity.put("rest_hr", exerciseList[i].getRestHR());
						values_activity.put("age", exerciseList[i].getAge());
						values_activity.put("weight", exerciseList[i].getWeight());
						values_activity.put("gender", exerciseList[i].getGender());
						values_activity.put("esti_effect_time", exerciseList[i].getEstimateEffectTime());
						values_activity.put("bt_connect", exerciseList[i].getBT());
						values_activity.put("esti_calorie", exerciseList[i].getNormalCalorie());
						values_activity.put("location", exerciseList[i].getLocation());
						values_activity.put("zone_0", exerciseList[i].getZone0());
						values_activity.put("zone_1", exerciseList[i].getZone1());
						values_activity.put("zone_2", exerciseList[i].getZone2());
						values_activity.put("zone_3", exerciseList[i].getZone3());
						// Rows inserted here are flagged download "1", which tells them apart from
						// records made on the device.
						values_activity.put("download", "1");
						getActivity().getContentResolver().insert(recordUri, values_activity);
					}
				}

				fillRecord();
				fillCountRecord();
				recordListView.setAdapter(new recordListAdapter(getActivity(), android.R.layout.simple_list_item_1,
						iconList, typeList, effectTimeList, timeList , dateList,  uploadList, calorieList, lastList));
				// Stacking from the bottom keeps the view near the rows just loaded, since older
				// records come at the end of a newest-first list.
				recordListView.setStackFromBottom(true);
			} else if (Public_apiSender.errorCode == 450){
				Toast.makeText(getActivity(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Offers BLE measurement or typed input. BLE with no link (bleStatus 0) looks up the most
	 * recent paired device, the last row of the BT table with name in column 1 and address in
	 * column 2, and shows dialog 6 when there is none. An existing link (1 or 2) goes straight to
	 * the ready dialog.
	 */
	private void detectHrDialog() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View inputDialogEntry = inflater.inflate(R.layout.hr_detect_dialog, null);
		final RadioGroup rd_group = (RadioGroup)inputDialogEntry.findViewById(R.id.rgroup);

		radioChild = 0;

		new AlertDialog.Builder(getActivity())
		.setTitle(R.string.detect_hr)
		.setView(inputDialogEntry)
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		})
		.setPositiveButton(R.string.start, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				int checkedId = rd_group.getCheckedRadioButtonId();
				log("check button:" + Integer.toString(checkedId));

				switch (checkedId) {
				// -1 is the RadioGroup value when no button is checked.
				case -1:
					Toast.makeText(getActivity(), R.string.detect_radio_error, Toast.LENGTH_SHORT).show();
					break;
				case R.id.ble_device:
					Public_function.setFlurryWithID("MeasureHR by BLE", userId);

					switch (Public_function.bleStatus) {
					case 0:
						isConnect = false;
						btCursor = getActivity().getContentResolver().query(btUri, Public_function.Bt_all, null, null, null);
						if (btCursor.getCount() == 0){
							btCursor.close();
							restHRDialogs(6);
						} else {
							btCursor.moveToLast();
							mName = btCursor.getString(1);
							mAddress = btCursor.getString(2);
							btCursor.close();
							restHRDialogs(0);
						}
						break;

					case 1:
					case 2:
						isConnect = true;
						mName = Public_function.bleName;
						mAddress = Public_function.bleAddress;
						mHR = Public_function.bt_heart_rate;
						restHRDialogs(1);
						break;

					default:
						break;
					}

					break;

				case R.id.handy_input:	
					Public_function.setFlurryWithID("MeasureHR by KeyboardInput", userId);
					restHRInputDialog();
					break;
				}
			}
		})
		.show();

	}

	//Dialogs
	private void restHRDialogs(int type) {

		// Dialog steps by number: 0 asks to connect, 1 shows live heart rate before recording, 2
		// offers a rescan, 3 waits for the link, 4 counts down 60 seconds, 5 shows and saves the
		// result, 6 reports no paired device, 7 gives advice on the value.
		switch (type) {
		case 0: // connect to the paired device
			new AlertDialog.Builder(getActivity())
			.setTitle(R.string.resthr_first_btn)
			.setMessage(R.string.resthr_second)
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.setPositiveButton(R.string.next_step, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Status 0 first checks BLE support, then either asks the system to turn
					// Bluetooth on (request 13) or connects to the remembered address.
					switch (Public_function.bleStatus) {
					case 0: //not connect
						bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
						bluetoothAdapter = bluetoothManager.getAdapter();

						if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
							Toast.makeText(getActivity(), R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
							break;
						}

						if (!bluetoothAdapter.isEnabled()) { // off
							Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
							startActivityForResult(enableIntent, 13);
						} else { // on
							autoConnectBt();
						}
						break;

					case 1: //connect
					case 2: //connecting
						mName = Public_function.bleName;
						mAddress = Public_function.bleAddress;
						mHR = Public_function.bt_heart_rate;
						restHRDialogs(1);
						break;

					default:
						break;
					}
				}
			})
			.show();

			break;

		case 1: //ready
			View input_entry = LayoutInflater.from(getActivity()).inflate(R.layout.rest_hr_scan_dialog, null);
			final TextView note = (TextView)input_entry.findViewById(R.id.editText_restHR_dialog_input);
			final TextView hr = (TextView)input_entry.findViewById(R.id.textView_restHR_dialog);
			final Task task = new Task();
			note.setText(R.string.resthr_before_note);
			// The Timer fires Task every second on its own thread; Task posts message 1 to
			// hrHandler, which updates the TextView on the thread that created the handler, since
			// views can't be changed from the timer thread.
			final Timer timer = new Timer();

			hrHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						hr.setText(Integer.toString(Public_function.bt_heart_rate));
						break;

					default:
						break;
					}
				}
			};
			timer.schedule(task,0, 1000);

			// ready is kept in a field so the disconnect branch of mGattUpdateReceiver can cancel
			// it; cancel() fires the cancel listener, which stops the timer.
			ready = new AlertDialog.Builder(getActivity())
			.setCancelable(false)
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					task.cancel();
					timer.cancel();
				}
			})
			.setTitle(R.string.resthr_before_title)
			.setView(input_entry)
			.setPositiveButton(R.string.start, new DialogInterface.OnClickListener() {
				// Stopping the preview timer before calculateHR keeps the preview updates out of
				// the recording.
				public void onClick(DialogInterface dialog, int whichButton) {
					timer.cancel();
					task.cancel();
					calculateHR();
				}
			})
			.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Only a link this fragment opened (isConnect false) is torn down on cancel; a
					// link that existed before is left running.
					if (!isConnect) {
						if (isBtRegistered) {
							isBtRegistered = false;
							getActivity().unregisterReceiver(mGattUpdateReceiver);
						}

						MainActivity.mBluetoothLeService.close();
						Public_function.bleStatus = 0;
					}

					task.cancel();
					timer.cancel();
				}
			})
			.show();
			break;

		case 2: // rescan dialog
			new AlertDialog.Builder(getActivity())
			.setCancelable(false)
			.setTitle(R.string.resthr_first_btn)
			.setMessage(R.string.resthr_fail)
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					if (!isConnect) {
						if (isBtRegistered) {
							isBtRegistered = false;
							getActivity().unregisterReceiver(mGattUpdateReceiver);
						}
						MainActivity.mBluetoothLeService.close();
						Public_function.bleStatus = 0;
					}
				}
			})
			.setPositiveButton(R.string.resthr_rescan, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					switch (Public_function.bleStatus) {
					case 0: //not connect
						bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
						bluetoothAdapter = bluetoothManager.getAdapter();

						if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
							Toast.makeText(getActivity(), R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
							break;
						}

						if (!bluetoothAdapter.isEnabled()) { // off
							Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
							startActivityForResult(enableIntent, 13);
						} else { // on
							autoConnectBt();
						}
						break;

					case 1: //connect
					case 2: //connecting
						mName = Public_function.bleName;
						mAddress = Public_function.bleAddress;
						mHR = Public_function.bt_heart_rate;
						restHRDialogs(1);
						break;

					default:
						break;
					}
				}
			})
			.show();

			break;

		// scanning stays open until the first heart-rate data arrives and mGattUpdateReceiver
		// cancels it, or until disconnect or the user cancels.
		case 3://connecting dialog 
			scanning = new AlertDialog.Builder(getActivity())
			.setTitle(R.string.resthr_scanning)
			.setCancelable(false)
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {	

					if (!isConnect) {
						if (isBtRegistered) {
							isBtRegistered = false;
							getActivity().unregisterReceiver(mGattUpdateReceiver);
						}
						MainActivity.mBluetoothLeService.close();
						Public_function.bleStatus = 0;
					}
				}
			})
			.show();
			break;

		// The title starts at 60; calTimer's onTick rewrites title and message with the seconds
		// left and the latest reading.
		case 4: // calculate average
			calculate = new AlertDialog.Builder(getActivity())
			.setTitle(getResources().getString(R.string.resthr_recording) + " (" + 60 + ")")
			.setMessage(getResources().getString(R.string.now_hr) + " " + String.valueOf(Public_function.bt_heart_rate))
			.setCancelable(false)
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {	
					if (!isConnect) {
						if (isBtRegistered) {
							isBtRegistered = false;
							getActivity().unregisterReceiver(mGattUpdateReceiver);
						}
						MainActivity.mBluetoothLeService.close();
						Public_function.bleStatus = 0;
					}
					calTimer.cancel();
				}
			})
			.show();
			break;

		// Shows the averaged restHr, and today's earlier value when one exists. Saving closes any
		// link this fragment opened, stores the value, starts the upload service and shows the
		// advice dialog.
		case 5: // final result
			View input_final = LayoutInflater.from(getActivity()).inflate(R.layout.rest_hr_scan_dialog, null);
			final TextView noteFinal = (TextView)input_final.findViewById(R.id.editText_restHR_dialog_input);
			final TextView hrFinal = (TextView)input_final.findViewById(R.id.textView_restHR_dialog);
			final TextView hrTitle = (TextView)input_final.findViewById(R.id.textView_restHR_dialog_title);
			if(todayRestHr != null){
				noteFinal.setText("(" + getResources().getString(R.string.todaylast) + todayRestHr + ")");
			}
			hrTitle.setText(getResources().getString(R.string.resthr_complete_note));
			hrFinal.setText(restHr);

			new AlertDialog.Builder(getActivity())
			.setCancelable(false)
			.setTitle(R.string.resthr_complete_title)
			.setView(input_final)
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Public_function.setFlurryWithID("MeasureHR Not Save", userId);
					if (!isConnect) {
						if (isBtRegistered) {
							isBtRegistered = false;
							getActivity().unregisterReceiver(mGattUpdateReceiver);
						}
						MainActivity.mBluetoothLeService.close();
						Public_function.bleStatus = 0;
					}
				}
			})
			.setPositiveButton(R.string.resave, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Public_function.setFlurryWithID("MeasureHR Save", userId);
					if (!isConnect) {
						if (isBtRegistered) {
							isBtRegistered = false;
							getActivity().unregisterReceiver(mGattUpdateReceiver);
						}
						MainActivity.mBluetoothLeService.close();
						Public_function.bleStatus = 0;
					}
					// Today's value is inserted when none was read for today; otherwise today's
					// row for this user is updated. Both mark upload "0" for
					// ServerApiRestHrService to pick up.
					if(todayRestHr == null){
						ContentValues values_activity = new ContentValues();
						values_activity.put("date", restHrDate);
						values_activity.put("type", String.valueOf(Public_detect_reply.detect_ble));
						values_activity.put("resthr", restHr);
						values_activity.put("idUser", userId);
						values_activity.put("upload", "0");
						getActivity().getContentResolver().insert(restHrUri, values_activity);
					} else {
						//update cursor
						ContentValues values_activity = new ContentValues();
						values_activity.put("resthr", restHr);
						values_activity.put("type", String.valueOf(Public_detect_reply.detect_ble));
						values_activity.put("upload", "0");
						getActivity().getContentResolver().update(restHrUri, values_activity, 
								"date = '" + restHrDate + "'" + " AND " + "idUser = '" + userId + "'", null);
					}
					Intent intent = new Intent(getActivity() , ServerApiRestHrService.class);
					getActivity().startService(intent);
					restHRDialogs(7);
				}
			})
			.show();
			break;

		case 6: // no paired device found			
			new AlertDialog.Builder(getActivity())
			.setCancelable(false)
			.setTitle(R.string.rhr_bluetooth_paired_not_found_title)
			.setMessage(R.string.rhr_bluetooth_paired_not_found_message)
			.setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.show();
			break;

		// replyDetectResult builds the advice text from the measured value, age and gender.
		case 7: // advice for the result
			description = Public_detect_reply.replyDetectResult(restHr,age, gender, getActivity());
			new AlertDialog.Builder(getActivity())
			.setTitle(getResources().getString(R.string.des_advice))
			.setMessage(description)
			.setCancelable(false)
			.setNegativeButton(R.string.submit, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.show(); 
			break;

		default:
			break;
		}
	} 

	//BLE connection
	private void autoConnectBt() { 

		// An empty remembered address goes to the no-device dialog. Otherwise the GATT receiver is
		// registered once, connect runs on the UI thread and the scanning dialog is shown while
		// the connection is made.
		if (!mAddress.equals("")) { 
			if (!isBtRegistered) {
				isBtRegistered = true;
				getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
			}

			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					MainActivity.mBluetoothLeService.connect(mAddress);
				}
			});
			restHRDialogs(3);

		} else {
			restHRDialogs(6);
		}
	}

	/**
	 * The four actions match the branches of mGattUpdateReceiver one for one.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.peltevo.joiisports.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.peltevo.joiisports.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.peltevo.joiisports.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.peltevo.joiisports.ACTION_GATT_SERVICES_DISCOVERED");
		return intentFilter;
	}

	/**
	 * Runs on the Timer thread and only posts message 1, so the heart-rate text is changed on the
	 * handler's thread.
	 */
	private class Task extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			hrHandler.sendMessage(message);
		}
	}

	/**
	 * Drives the BLE measurement from the service's broadcasts: connect arms successFlag,
	 * discovered services turn on heart-rate notifications, the first data shows the ready dialog,
	 * and disconnect tears everything down and tells the user.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			if ("com.peltevo.joiisports.ACTION_GATT_CONNECTED".equals(action)) {
				Log.d(tag, "ACTION_GATT_CONNECTED");

				successFlag = false;

			} else if ("com.peltevo.joiisports.ACTION_GATT_DISCONNECTED".equals(action)) {
				Log.d(tag, "ACTION_GATT_DISCONNECTED");

				// On disconnect the service is closed, the status is reset to 0 and every
				// measuring dialog and the recording countdown are cancelled, so none stays open
				// or finishes after the link is gone.
				MainActivity.mBluetoothLeService.close();
				Public_function.bleStatus = 0;

				if (ready != null) {
					ready.cancel();
				}
				if (scanning != null) {
					scanning.cancel();
				}
				if (calculate != null) {					  
					calculate.cancel();
				}
				if (calTimer != null) {
					calTimer.cancel();
				}

				new AlertDialog.Builder(getActivity())
				.setCancelable(false)
				.setTitle("")
				.setMessage(R.string.rhr_bluetooth_disconnect_message)
				.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
				.show();

			} else if ("com.peltevo.joiisports.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) { // detect

				// enable notifications of the heart rate measurement
				List<BluetoothGattService> list = Public_function.bluetoothGatt
						.getServices();
				// Looks for the standard Bluetooth heart rate service 180D and its measurement
				// characteristic 2A37, and only if that characteristic supports notify does it
				// write ENABLE_NOTIFICATION_VALUE to the 2902 client configuration descriptor.
				for (BluetoothGattService s : list) {
					if (UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb").equals(s.getUuid())) {
						List<BluetoothGattCharacteristic> cs = s
								.getCharacteristics();
						for (BluetoothGattCharacteristic c : cs) {

							if (UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb")
									.equals(c.getUuid())
									&& (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {

								System.out
								.println("GATT onServicesDiscovered 180D->2A37");
								BluetoothGattDescriptor descriptor = c
										.getDescriptor(UUID
												.fromString("00002902-0000-1000-8000-00805f9b34fb"));
								descriptor
								.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
								Public_function.bluetoothGatt
								.writeDescriptor(descriptor); 

							}
						}
					}
				}


			} else if ("com.peltevo.joiisports.ACTION_DATA_AVAILABLE".equals(action)) {
				Log.d(tag, "ACTION_DATA_AVAILABLE:" + intent.getStringExtra("com.peltevo.joiisports.EXTRA_DATA"));

				// Later data events only update Public_function.bt_heart_rate elsewhere; this
				// branch fires once per connection so the ready dialog isn't stacked on every
				// reading.
				if (!successFlag) {
					scanning.cancel();
					successFlag = true;
					restHRDialogs(1);
				}
			}
		}
	};

	/**
	 * Typed entry of today's resting heart rate. It is prefilled with today's stored value, or "0"
	 * when there is none. The number-only input keeps the text to digits.
	 */
	private void restHRInputDialog() { 
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View inputDialogEntry = inflater.inflate(R.layout.daily_hr_input_dialog, null);
		final EditText input_et = (EditText)inputDialogEntry.findViewById(R.id.editText_restHR_dialog_input);
		TextView info_tv = (TextView)inputDialogEntry.findViewById(R.id.textView_restHR_dialog_input);
		input_et.setInputType(InputType.TYPE_CLASS_NUMBER);
		input_et.requestFocus();
		
		if(todayRestHr != null){
			info_tv.setText(getActivity().getResources().getString(R.string.handy_input_input) + 
					"\n" + getActivity().getResources().getString(R.string.rehandy_input) + 
					todayRestHr);
			input_et.setText(todayRestHr);
		} else {
			info_tv.setText(getActivity().getResources().getString(R.string.handy_input_input));
			input_et.setText("0");
		}
		
		new AlertDialog.Builder(getActivity()) 
		.setTitle(getActivity().getResources().getString(R.string.handy_input))
		.setView(inputDialogEntry)
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input_et.getWindowToken(), 0);
			}
		})
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input_et.getWindowToken(), 0);
				String restHr = input_et.getText().toString();
				if(restHr.length()==0){
					//do nothing
				} else {
					// Accepts 0 or 40 to 120 inclusive: 35 or 130 gets the error toast and nothing
					// is saved, and 0 is stored like any other accepted value. Empty text does
					// nothing.
					if (Integer.parseInt(restHr) == 0 || (Integer.parseInt(restHr) >= 40 && Integer.parseInt(restHr) <= 120)) {
						Map<String, String> startParams = new HashMap<String, String>();
						startParams.put("ID", userId);
						startParams.put("daily heart rate", input_et.getText().toString());
						FlurryAgent.logEvent("Daily HR manual end", startParams);
						// Same insert-or-update rule as the BLE save, keyed on restHrDate and
						// userId but with the manual-input type, followed by the upload service
						// and the advice dialog.
						if(todayRestHr == null){
							ContentValues values_activity = new ContentValues();
							values_activity.put("date", restHrDate);
							values_activity.put("type", String.valueOf(Public_detect_reply.detect_input));
							values_activity.put("resthr", restHr);
							values_activity.put("idUser", userId);
							values_activity.put("upload", "0");
							getActivity().getContentResolver().insert(restHrUri, values_activity);
						} else {
							//update cursor
							ContentValues values_activity = new ContentValues();
							values_activity.put("resthr", restHr);
							values_activity.put("type", String.valueOf(Public_detect_reply.detect_input));
							values_activity.put("upload", "0");//0:not upload yet
							getActivity().getContentResolver().update(restHrUri, values_activity, 
									"date = '" + restHrDate + "'" + " AND " + "idUser = '" + userId + "'", null);
						}

						Intent intent = new Intent(getActivity() , ServerApiRestHrService.class);
						getActivity().startService(intent);
						description = Public_detect_reply.replyDetectResult(restHr,age, gender, getActivity());
						new AlertDialog.Builder(getActivity())
						.setTitle(getResources().getString(R.string.des_advice))
						.setMessage(description)
						.setCancelable(false)
						.setNegativeButton(R.string.submit, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						})
						.show();
					} else {
						Toast.makeText(getActivity(), R.string.handy_input_error, Toast.LENGTH_SHORT).show();
					}					
				}
			}
		})
		.show();
	}

	// layout action
	private View.OnTouchListener load_more = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves the event unconsumed, so the list keeps its normal scrolling
			// and item clicks.
			return false;
		}
	};

	//---------------------------------------------for list -----------------------------------------------------------------//
	public AdapterView.OnItemClickListener recordListViewOICL = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Without a load-more row (fillTestRecord), every position maps to idList and opens
			// the record's End screen with its id and the user's age.
			if (testID){
				final Intent intent = new Intent(getActivity(), End.class);
				intent.putExtra("SOURCE", LIST_ID);
				intent.putExtra("ACTIVITY_ID", idList[position]);
				intent.putExtra("AGE", age);
				startActivity(intent);
			} else {
				int index = parent.getCount() - 1;
				// Only the last row, the load-more marker, acts as load-more. Tapping it downloads
				// the week before lastDate instead of opening a record.
				if (position != index){
					final Intent intent = new Intent(getActivity(), End.class);
					intent.putExtra("SOURCE", LIST_ID);
					intent.putExtra("ACTIVITY_ID", idList[position]);
					intent.putExtra("AGE", age);
					startActivity(intent);
				} else {
					downloadExerciseData(token_pref, lastDate);
				}

			}
		}

	};

	
	/**
	 * Shows the records page (child 0) and swaps the tab colours; the "test" token hides both the
	 * menu button and the upload button.
	 */
	private View.OnClickListener weekly_record_view = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			recordSwitcher.setDisplayedChild(0);
			recordBtn.setBackgroundResource(R.drawable.corner_left_white);
			masterBtn.setBackgroundResource(R.drawable.corner_right_blue);
			recordBtn.setTextColor(getResources().getColor(R.color.titlebg));
			masterBtn.setTextColor(getResources().getColor(R.color.white));
			uploadBtn.setVisibility(View.VISIBLE);
			if (token_pref.equals("test")){
				record_list_ibt.setVisibility(View.GONE);
				uploadBtn.setVisibility(View.GONE);
			} else { 
				record_list_ibt.setVisibility(View.VISIBLE);
			}
		}
	};

	
	// master info 
	private View.OnClickListener master_view = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Public_function.setFlurryWithID("HOF Page", userId);
			// The master page (child 1) has no list actions, so the menu and upload buttons are
			// hidden.
			recordSwitcher.setDisplayedChild(1);
			recordBtn.setBackgroundResource(R.drawable.corner_left_blue);
			masterBtn.setBackgroundResource(R.drawable.corner_right_white);
			recordBtn.setTextColor(getResources().getColor(R.color.white));
			masterBtn.setTextColor(getResources().getColor(R.color.titlebg));
			record_list_ibt.setVisibility(View.GONE);
			uploadBtn.setVisibility(View.GONE);
		}
	};

	
	// current week detail, icn on record list
	private View.OnClickListener weekly_record_detail = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Public_function.setFlurryWithID("Record Click WeekGoal", userId);
			Intent intent = new Intent(getActivity(), RecordWeeklyDetail.class);
			// With no weekly data, the one-element list "no_record" is sent instead. It is also
			// kept in the recordArrayList field, so the field is no longer null afterwards.
			if(recordArrayList == null){
				recordArrayList = new ArrayList<String>();
				recordArrayList.add("no_record");
			}
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("recordArrayList", recordArrayList);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	
	private View.OnClickListener check_mater_list = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Public_function.setFlurryWithID("HOF See Famer", userId);
			Intent intent = new Intent(getActivity(), MasterDetail.class);
			startActivity(intent);
		}
	};

	
	private View.OnClickListener list_ibtn_OCL = new View.OnClickListener() {
		@Override
		public void onClick(View view) {	
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate = new Date(System.currentTimeMillis());
			// restHrDate and todayRestHr are set before the menu opens because both detect paths
			// save against restHrDate and use todayRestHr to choose insert or update. Column 2 of
			// today's row holds the value.
			restHrDate = sdf.format(curDate);
			dayRestHRCursor = getActivity().getContentResolver().query(restHrUri, Public_function.RestHR_all,
					"date = '" + restHrDate + "'" + " AND " + "idUser = '" + userId + "'", null, null);
			if(dayRestHRCursor.getCount() != 0){
				dayRestHRCursor.moveToFirst();
				todayRestHr = dayRestHRCursor.getString(2);
			} else {
				todayRestHr = null;
			}
			dayRestHRCursor.close();

			PopupMenu popupMenu = new PopupMenu(getActivity(), view);
			popupMenu.getMenuInflater().inflate(R.menu.record_list, popupMenu.getMenu());
			// register menu item clicks
			popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()) {
					case R.id.record_hr_detect:
						detectHrDialog();
						break;

					case R.id.record_hr:
						Intent detailIntent = new Intent(getActivity(), RestHrDetailActivity.class);
						startActivity(detailIntent);
						break;

					default:
						break;
					}
					return true;
				}
			});
			popupMenu.show(); // show the view menu

		}
	};

	
	private View.OnClickListener upload_OCL= new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The list is redrawn from the database at once, before the upload service runs, so
			// the pending states show right away.
			fillRecord(); // after upload record, push to screen 
			recordListView.setAdapter(new recordListAdapter(getActivity(), android.R.layout.simple_list_item_1,
					iconList, typeList,effectTimeList, timeList , dateList,  uploadList, calorieList, lastList));
			if(Public_function.check_internet_connection(getActivity())){
				if (Public_function.testDNS()){		
					// When no upload is in progress, the whole onStart refresh runs again before
					// the service starts.
					if (!Public_parameter.uploadNowFlag) {
						onStart();
					}

					uploadBtnFlag = true;
					Log.d("ServerApiService", SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT).format(new Date()) + " > " + "RecordFragment Start");
					Intent intent = new Intent(getActivity() , ServerApiService.class);
					getActivity().startService(intent);
				} else {
					Public_function.showConnectError(getActivity());						
				} 
			} else {
				Public_function.showNoInternet(getActivity());
			}
		}
	};

	
	// onresume and fragment onstart 
	@Override
	public void onStart() {
		// Everything is reloaded on each start: the record arrays, daily totals and per-date sums
		// are filled before the adapter is built, because getView reads countDate and
		// countDateAch. Weekly progress is synced next, and filterDate runs last to set activeDate
		// for the next fillCountRecord.
		super.onStart();
		log("onStart");

		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(getActivity(), "YOUR_FLURRY_API_KEY");
		
		// testID picks the list shape: test accounts get no load-more row.
		if (testID){
			fillTestRecord();
		} else {
			fillRecord();
		}
		fillDayAchieve();
		fillCountRecord();
		recordListView.setAdapter(new recordListAdapter(getActivity(), android.R.layout.simple_list_item_1,
				iconList, typeList, effectTimeList, timeList , dateList, uploadList, calorieList, lastList));
		// Non-test accounts sync the week from server or database; the "test" token only gets this
		// week's dates through setNoWeeklyData.
		if (!token_pref.equals("test")){
			getWeeklyRecordsFromNetOrDB();
			if (Public_function.testDNS()){
				title_tv.setText(getActivity().getResources().getString(R.string.record_week));
			} else {
				title_tv.setText(getActivity().getResources().getString(R.string.achive_noupdate));
				recordWeekDate.setText("");
			}
		} else {
			setNoWeeklyData();
		}

		filterDate();
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d(tag, "onStop");
		FlurryAgent.onEndSession(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		log("onResume");
	}

	/**
	 * Sets activeDate from the first achievement row for this user, or null when there is none;
	 * fillCountRecord then uses it as the lower date bound.
	 */
	private void filterDate() {
		activeDate = null; 
		Cursor achievement_cursor = getActivity().getContentResolver().query(achieveUri,
				new String[]{"active_date"}, "user_id = '" + userId + "'", null, null);

		if(achievement_cursor.getCount() != 0){
			achievement_cursor.moveToFirst();
			activeDate = achievement_cursor.getString(0);
			log("activeDate:" + activeDate);
		} else { 
			activeDate = null;
		} 
		log("after activeDate:" + activeDate);
		achievement_cursor.close();
	}

	/**
	 * Samples Public_function.bt_heart_rate once per tick for 60 seconds and takes the integer
	 * mean as restHr: readings adding up to 3600 over 60 ticks give "60". When it ends, the
	 * countdown dialog is dismissed and the result dialog is shown.
	 */
	private void calculateHR() {
		restHRDialogs(4);// calculate
		times = 0;// calculate average
		tempHr = 0;
		down = 60;
		calTimer = new CountDownTimer( 60000, 1000) { 
			@Override
			public void onFinish() {
				Log.d(tag, "Final restHR:" + restHr);
				restHr = Integer.toString(tempHr / times);
				calculate.dismiss();

				Map<String, String> startParams = new HashMap<String, String>();
				startParams.put("ID",userId);
				startParams.put("rest heart rate", String.valueOf(restHr));
				FlurryAgent.logEvent("Record RHR Auto end", startParams);

				restHRDialogs(5);
			}  

			@Override
			public void onTick(long millisUntilFinished) {

				// bt_heart_rate is read as is on each tick; it holds the most recent value given
				// by the BLE side, so a tick between readings counts the same value twice.
				tempHr = tempHr + Public_function.bt_heart_rate;
				times ++;
				down = down -1;

				calculate.setTitle(getResources().getString(R.string.resthr_recording) + " (" + Integer.toString(down) + ")");
				calculate.setMessage(getResources().getString(R.string.now_hr) + " " + String.valueOf(Public_function.bt_heart_rate));
			}
		}.start(); 
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		log("onDestroyView");
		// The shared background request is cancelled if still running, so a reply doesn't reach
		// rHandler after the view is gone; the free token skips this.
		if (!token_pref.equals(params.free_token)){
			if( Public_apiSender.AsyncTask != null ){
				if(Public_apiSender.AsyncTask.getStatus() == AsyncTask.Status.RUNNING ){
					Public_apiSender.AsyncTask.cancel(true);
				}
				if( Public_apiSender.AsyncTask.isCancelled() ){
					log("onDestroyView: AsyncTask is cancel");
				}
			}	
		}

		// uploadReceiver is always registered in onActivityCreated, so it is unregistered here
		// without a check; the GATT receiver only if isBtRegistered says so.
		getActivity().unregisterReceiver(uploadReceiver);
		if (isBtRegistered) {
			isBtRegistered = false;
			getActivity().unregisterReceiver(mGattUpdateReceiver);
		}
	}

	public void log(String message) {
		Log.d(tag, message);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(tag, "TeamFragment onActivityResult " + requestCode + "," + resultCode);

		switch (requestCode) {
		// Request 6 is the LoginActivity opened by the forced logout in checkAvailable.
		case 6:
			// Request 6 is the login screen opened after a forced logout. RESULT_CANCELED closes
			// the activity instead of returning without a session.
			if (resultCode == Activity.RESULT_CANCELED) {
				getActivity().finish();
			}
			break;
		}
	}

	/**
	 * Draws each list row by lastList: "0" is a plain record, "1" is a record with a day header
	 * holding that day's totals, and "2" is the load-more row. It reads the fragment's
	 * btConnectList, count arrays, license and token directly, beside the arrays passed in.
	 */
	public class recordListAdapter extends ArrayAdapter<String> {

		int[] iconList;
		String[] typeList;
		String[] effectTimeList;
		String[] timeList;
		String[] dateList;
		String[] uploadList;
		String[] calorieList;
		String[] lastList;

		public recordListAdapter(Context context, int textViewResourceId, int[] icon, String[] type, String[] effectTime, String[] time, String[] date, String[] upload, String[] calorie, String[] last) {
			// dateList backs the adapter, so the row count equals its length: record count plus
			// one in fillRecord, record count in fillTestRecord.
			super(context, textViewResourceId , date);
			iconList = icon;
			typeList = type;
			effectTimeList = effectTime;
			timeList = time;
			dateList = date;
			uploadList = upload;
			calorieList = calorie;
			lastList = last;
		}  

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh layout is inflated for each of the three markers; convertView is returned
			// unchanged only when lastList holds none of them.
			View rowview = convertView;
			if(lastList[position].equals("0")){ 
				LayoutInflater inflater = (LayoutInflater)  getActivity().getLayoutInflater();
				rowview = inflater.inflate(R.layout.list_item, parent, false);
				TextView distance_text = (TextView)rowview.findViewById(R.id.textView_list_distance);
				String sectotime =Public_function.timeSecond2HMS(Long.parseLong(effectTimeList[position]));

				ImageView achieve_imv = (ImageView)rowview.findViewById(R.id.view_achieve);
				distance_text.setText(sectotime);
				// With license 1, a row gets the unreached icon when its connection flag isn't
				// "1", or when it is "1" and effective time is under 600 seconds: 599 shows the
				// icon, 600 doesn't.
				if (license == 1){
					if (btConnectList[position].equals("1")){
						if (Integer.parseInt(effectTimeList[position]) < 600){
							achieve_imv.setBackground(getActivity().getResources().getDrawable(R.drawable.record_unreach_icn));
						}	
					} else {
						achieve_imv.setBackground(getActivity().getResources().getDrawable(R.drawable.record_unreach_icn));
					}
				}

				TextView note_text = (TextView)rowview.findViewById(R.id.textView_list_note);
				TextView type_text = (TextView)rowview.findViewById(R.id.textView_list_type);
				// Upload state: "1" uploaded (no label under the free token), "0" not uploaded,
				// "2" uploaded with the over_last note; any other value leaves the layout's own
				// text.
				if (uploadList[position].equals("1")) {
					if (token_pref.equals(params.free_token)){
						type_text.setText("");
					}
					else {
						type_text.setText(R.string.upload_1);
					}
					note_text.setVisibility(View.GONE);
				}else if (uploadList[position].equals("0")) {
					type_text.setText(R.string.upload_0);
					note_text.setVisibility(View.GONE);
				} else if (uploadList[position].equals("2")) {
					type_text.setText(R.string.upload_1);
					note_text.setVisibility(View.VISIBLE);
					note_text.setText(getActivity().getResources().getString(R.string.over_last));
				}

				TextView spent_time_text = (TextView)rowview.findViewById(R.id.textView_list_spent_time);
				String calorieUnit = getResources().getString(R.string.calorie_unit);
				spent_time_text.setText(calorieList[position] + calorieUnit);


				TextView time_text = (TextView)rowview.findViewById(R.id.textView_list_time);
				time_text.setText(timeList[position]);

				ImageView icon = (ImageView)rowview.findViewById(R.id.imageView_list_icon);
				// Numeric types index icon_0_source; a null type falls back to index 0.
				if (typeList[position] == null){
					icon.setImageResource(icon_0_source[0]); // type is null when there is no record in db
				} else {
					icon.setImageResource(icon_0_source[Integer.valueOf(typeList[position])]);
				}
			} else if (lastList[position].equals("1")){
				// A record that starts a new day also carries a header with the day's total
				// effective time and calories, starting at zero and filled from the sources below.
				LayoutInflater inflater = (LayoutInflater)  getActivity().getLayoutInflater();
				rowview = inflater.inflate(R.layout.list_date_item, parent, false);


				TextView date_text = (TextView)rowview.findViewById(R.id.textView_list_date);
				TextView calorie_text = (TextView)rowview.findViewById(R.id.personal_record_calorie);
				calorie_text.setText("0" + getActivity().getResources().getString(R.string.calorie_unit));
				TextView effectTime_text = (TextView)rowview.findViewById(R.id.personal_record_time);
				effectTime_text.setText("00:00:00");
				ImageView achieve_imv = (ImageView)rowview.findViewById(R.id.view_achieve);
				LinearLayout weekly = (LinearLayout) rowview.findViewById(R.id.weekly_date_record_layout);

				date_text.setText(dateList[position]);

				// The header is blue for today and gray otherwise, compared on the date part of
				// todayDate.
				if(todayDate.equals(dateList[position])){
					date_text.setBackgroundColor(Color.argb(255, 40, 148, 255));
					weekly.setBackgroundColor(Color.argb(255, 40, 148, 255));

				} else {
					date_text.setBackgroundColor(Color.GRAY);
					weekly.setBackgroundColor(Color.GRAY);
				}

				// Adds up the fillCountRecord groups that fall on this row's day, counting a
				// group's time and calories only when its time is at least 600 seconds: groups of
				// 900 s/120 and 300 s/40 give 00:15:00-style time 900 and 120 calories.
				if (countDate.length != 0){
					weekly.setVisibility(View.VISIBLE);
					Log.d(tag, Integer.toString(countDate.length));
					long totalTime = 0;
					long totalCalorie = 0;
					for (int j = 0; j < countDate.length; j++) {
						if (Public_function.parserDate(countDate[j]).equals(dateList[position])){
							Log.d(tag, "countTime:" + countTime[j] + ", calorie:" +countCalorie[j]);

							if (countTime[j] != null && !countTime [j].equals("0")){
								if (Integer.parseInt(countTime[j]) >= 600) totalTime = totalTime + Integer.parseInt(countTime [j]);
								String temp = Public_function.timeSecond2HMS(totalTime).toString();
								effectTime_text.setText(temp);
							}

							if (countCalorie[j] != null) {
								// effectTime & time : Seconds,
								if (Integer.parseInt(countTime[j]) >= 600) totalCalorie = totalCalorie + Integer.parseInt(countCalorie [j]);
								String temp2 = String.valueOf(totalCalorie) + getActivity().getResources().getString(R.string.calorie_unit);
								calorie_text.setText(temp2);
							}
						}
					}
				}

				// Test accounts and license 0 hide the header totals. Otherwise the server's
				// per-day values in eachdate, when present, replace the local sums, and the stored
				// daily table is the fallback when eachdate has no data.
				if (token_pref.equals("test")){
					weekly.setVisibility(View.GONE);
				} else if (license == 0){
					weekly.setVisibility(View.GONE);
				} else if (Public_apiSender.eachdate[0][0] != null){
					// Only the eachdate entry whose date matches this row is shown; its time is
					// formatted from seconds and its calories are shown as given.
					for (int i = 0; i < 7; i ++) {
						if(Public_apiSender.eachdate[i][0] != null && Public_function.parserDate(Public_apiSender.eachdate[i][0].toString()).equals(dateList[position])){
							weekly.setVisibility(View.VISIBLE);
							Log.d(tag, Public_function.parserDate(Public_apiSender.eachdate[i][0].toString()).toString() + "," + dateList[position]);
							Log.d(tag, Public_apiSender.eachdate[i][1].toString() + "," + Public_apiSender.eachdate[i][2]);
							effectTime_text.setText(Public_function.timeSecond2HMS(Long.parseLong(Public_apiSender.eachdate[i][1])).toString());
							calorie_text.setText(Public_apiSender.eachdate[i][2].toString() + getActivity().getResources().getString(R.string.calorie_unit));
						}
					}
				} else if (countDateAch.length != 0){
					// The fallback source is the stored daily table, filled by fillDayAchieve; a
					// "0" time keeps the time text as it is.
					for (int j=0; j < countDateAch.length; j ++) {
						weekly.setVisibility(View.VISIBLE);
						if(Public_function.parserDate(countDateAch[j]).equals(dateList[position])){
							if (countTimeAch[j] != null && !countTimeAch [j].equals("0")){
								effectTime_text.setText(Public_function.timeSecond2HMS(Integer.parseInt(countTimeAch[j])).toString());

							}
							if (countCalorieAch[j] != null ){
								calorie_text.setText(countCalorieAch[j].toString() + getActivity().getResources().getString(R.string.calorie_unit));
							}
						}
					}
				}

				// From here the header row repeats the plain record's fields below its day header.
				TextView distance_text = (TextView)rowview.findViewById(R.id.textView_list_distance);
				log("effectTime @ getView:" + effectTimeList[position]);
				String sectotime =Public_function.timeSecond2HMS(Long.parseLong(effectTimeList[position]));

				distance_text.setText(sectotime);

				if (license == 1){
					if (btConnectList[position].equals("1")){
						if (Integer.parseInt(effectTimeList[position]) < 600){
							achieve_imv.setBackground(getActivity().getResources().getDrawable(R.drawable.record_unreach_icn));
						} 
					} else {
						achieve_imv.setBackground(getActivity().getResources().getDrawable(R.drawable.record_unreach_icn));
					}
				}

				TextView type_text = (TextView)rowview.findViewById(R.id.textView_list_type);
				TextView note_text = (TextView)rowview.findViewById(R.id.textView_list_note);
				if (uploadList[position].equals("1")) {
					if (token_pref.equals(params.free_token)){
						type_text.setText("");
					}
					else{
						type_text.setText(R.string.upload_1);  
					}
					note_text.setVisibility(View.GONE);
				}else if (uploadList[position].equals("0")) {
					type_text.setText(R.string.upload_0);
					note_text.setVisibility(View.GONE);
				}else if (uploadList[position].equals("2")) {
					type_text.setText(R.string.upload_1);
					note_text.setVisibility(View.VISIBLE);
					note_text.setText(getActivity().getResources().getString(R.string.over_last));
				}

				TextView spent_time_text = (TextView)rowview.findViewById(R.id.textView_list_spent_time);
				String calorieUnit = getResources().getString(R.string.calorie_unit);
				spent_time_text.setText(calorieList[position] + calorieUnit);


				TextView time_text = (TextView)rowview.findViewById(R.id.textView_list_time);
				time_text.setText(timeList[position]);

				ImageView icon = (ImageView)rowview.findViewById(R.id.imageView_list_icon);
				// Unlike the "0" branch there is no null check, so a numeric type string is
				// required here.
				icon.setImageResource(icon_0_source[Integer.valueOf(typeList[position])]);
			}else if (lastList[position].equals("2")){
				Log.d(tag, "last=2");

				// The load-more row has no data of its own; taps on it are handled by
				// recordListViewOICL through its position.
				LayoutInflater inflater = (LayoutInflater)  getActivity().getLayoutInflater();
				rowview = inflater.inflate(R.layout.list_item_last, parent, false);
			}

			return rowview;
		}
	}

	/**
	 * Refreshes the list when the upload-record broadcast arrives by running the full onStart
	 * reload; the "status" extra is read but not used.
	 */
	public class uploadRecordReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("OnReceiver: uploadRecordReceiver");
			intent.getExtras().getString("status");
			onStart();
		}
	}
}
