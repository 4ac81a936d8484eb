/*
 * Settings screen that shows the user's profile and app options as a fixed 14-row list, lets most
 * rows be edited in a dialog, and saves the result to the server, SharedPreferences and the
 * personal content provider. Rows are three parallel string arrays (titles, contents, units)
 * indexed by the position constants: loadDefaultValues fills titles and units, fillPersonalData
 * fills contents from the database, and each edit dialog writes into content_list and then
 * rebuilds the list adapter. Saving goes through save_profile, which stores locally when the token
 * is "test" or otherwise sends a request and lets rHandler call saveProfile with the reply; logout
 * uses the same request-then-handler pattern through logoutResponse. The rest heart rate row can
 * also be measured over Bluetooth LE: restHRDialogs chains dialogs that connect to the last paired
 * device, mGattUpdateReceiver turns on heart-rate notifications and detects the first reading, and
 * calculateHR averages one minute of readings.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Expects an "ID" string extra holding the email that keys the personal row. It finishes with
 * RESULT_OK after a successful logout, RESULT_CANCELED after a save attempt, and result code 2
 * when the login screen is cancelled.
 */
public class Setting extends Activity{

	private static final String TAG = "Setting";
	private static final boolean DEBUG = true;
	/**
	 * Each constant is both an index into title_list, content_list and unit_list and the ListView
	 * position of that row, so the click switch and the adapter depend on this exact numbering.
	 */
	private static final int NAME=0;//never change
	private static final int EMAIL=1;//never change
	private static final int BIRTHDAY=2;//never change
	private static final int WEIGHT=3;//never change
	private static final int HEIGHT=4;//never change
	private static final int SEX=5;//never change
	private static final int RESTHR=6;//never change
	private static final int LOCATION =7;//never change
	private static final int ACHIEVEMENT=8;//never change
	private static final int QNA=9;//never change
	private static final int STAFF=10;//never change
	private static final int LOGIN=11;//never change
	private static final int VERSION=12;//never change
	private static final int PERFECT=13;//never change
	private static final int TEXT=0;//never change
	private static final int NUMBER=1;//never change
	
	/**
	 * Preference file name and keys; loadDefaultValues reads some of them, while save_profile,
	 * saveProfile and logoutResponse rewrite others.
	 */
	private String SETTING_PREF = "SETTING_PREF";
	private String SHARED_MSG_ID = "SHARED_MSG_ID";
	private String SHARED_MSG_PASSWORD = "SHARED_MSG_PASSWORD";
	private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
	private String SHARED_MSG_AGE = "SHARED_MSG_AGE";
	private String SHARED_MSG_SEX = "SHARED_MSG_SEX";
	private String SHARED_MSG_PUSH_TOKEN = "SHARED_MSG_PUSH_TOKEN";
	private String SHARED_MSG_NAME = "SHARED_MSG_NAME";
	private String SHARED_MSG_WEIGHT = "SHARED_MSG_WEIGHT";
	private String SHARED_MSG_RESTHR = "SHARED_MSG_RESTHR";
	private String SHARED_MSG_S001 = "SHARED_MSG_S001";
	private String SHARED_MSG_S002 = "SHARED_MSG_S002";
	private String SHARED_MSG_BLTMAC = "SHARED_MSG_BLTMAC";
	
	/**
	 * Array length for the three row arrays; it must equal the number of position constants, 0
	 * through 13.
	 */
	private int list_num=14;
	/**
	 * Built once when the activity is created; it supplies today's date for an empty birthday
	 * picker and the current year for the age calculation.
	 */
	private GregorianCalendar calendar = new GregorianCalendar(); 

	/**
	 * Content provider URIs parsed in onCreate: the personal profile table, paired Bluetooth
	 * devices, activity records and the per-activity GPS and heart-rate tables.
	 */
	private Uri uri_personal, btUri, activityUri, gpsUri, hrUri;
	private Cursor c_personal,btCursor,exerciseRecordCursor;

	/**
	 * Display and save values for each row; dialogs write edits here, and save_profile sends or
	 * stores these strings as they are.
	 */
	private String[] content_list;
	private String[] title_list;
	private String[] unit_list;

	private String free_id = "JoiiSports user";

	private ImageButton save_btn;
	private ImageButton exit_ibt;
	private TextView back_tv;
	private ListView data_list;
	private LinearLayout data_LinearLayout;
	private DatePickerDialog datePickerDialog;

	/**
	 * Values cached from SETTING_PREF at start; token_pref decides login versus logout and whether
	 * network checks are skipped (the "test" token).
	 */
	private String idUser_pref,token_pref, pushToken_pref, bltMAC_pref, 
	pwd, select_id,restHr;
	private SharedPreferences setting_pref;
	/**
	 * age is the current year minus the birthday year, refreshed when the birthday changes and
	 * written to preferences on save.
	 */
	private int age,s001_pref;
	private Timer scanTimer;
	/**
	 * rHandler receives API replies (what 2 for logout, 3 for profile update); hrHandler refreshes
	 * the live heart rate in the measuring dialog.
	 */
	private Handler rHandler,mHandler,hrHandler,calHandler;
	private Public_parameter params = new Public_parameter();
	private String tag ="SettingActivity";
	private String mName,mAddress;
	/**
	 * mHR holds the connected device's heart rate; tempHr, times and down are calculateHR's
	 * running sum, sample count and seconds-left counter.
	 */
	private int mHR,width, height,tempHr,down,times;
	private ArrayList<BluetoothDevice> mLeDevices;
	/**
	 * isConnect is true when a BLE link already existed before the measurement started, so cancel
	 * paths close the link only when this screen opened it; isBtRegistered keeps receiver
	 * registration and unregistration paired; successFlag makes only the first data packet after a
	 * connect advance the dialogs.
	 */
	private boolean scannedFlag = false,startflag = false,isConnect=false,isBtRegistered=false,successFlag=false;
	private static BluetoothAdapter bluetoothAdapter;
	private static BluetoothManager bluetoothManager;
	/**
	 * Weight and height as they were before the number picker opened, restored if the user
	 * confirms a value of zero.
	 */
	private String preweight = "",preheight ="";
	/**
	 * One-minute sampling timer from calculateHR; kept as a field so the recording dialog and the
	 * disconnect handler can cancel it.
	 */
	private CountDownTimer calTimer;
	/**
	 * Dialogs kept as fields so mGattUpdateReceiver can cancel whichever is open when the device
	 * disconnects.
	 */
	private AlertDialog openDevice,scanning,ready,calculate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		Log.d(TAG, "onCreate()");
		// Dispatches API completions on the main thread; the sender is handed this handler and
		// posts what 2 when logout finishes and what 3 when the profile update finishes.
		rHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				// Logout reply: read its status and clear local data when it succeeded.
				case 2:
					logoutResponse();
					break;
				// Profile update reply: read its status, store locally on success, then close the
				// screen.
				case 3:
					saveProfile();
					
					break;
				}
			}
		};
		//get database content URI
		getIntent().setData(Uri.parse(params.uri_db_personal));
		// Each URI is parsed by passing its string through the intent's data slot and reading it
		// back, so after these steps the intent's data is left holding the heart-rate URI.
		uri_personal = getIntent().getData();

		getIntent().setData(Uri.parse(params.uri_db_blt));
		btUri = getIntent().getData();

		getIntent().setData(Uri.parse(params.uri_db_activity));
		activityUri = getIntent().getData();	

		getIntent().setData(Uri.parse(params.uri_db_gpx));
		gpsUri = getIntent().getData();	

		getIntent().setData(Uri.parse(params.uri_db_hr));
		hrUri = getIntent().getData();	
		//find views
		findViews();
		//load default values
		loadDefaultValues();
		//set flurry tag
		Public_function.setFlurryWithID("Setting Page", idUser_pref);
		//fill personal data in content_list
		fillPersonalData();
		//show personal content, content_list, in list view
		data_list.setAdapter(new dataListAdapter(this,
				android.R.layout.simple_list_item_1,
				title_list, content_list,
				unit_list));
		//set save button OnClickListener
		save_btn.setOnClickListener(save_btn_OCL);
		// The back text and the save button share one listener, so leaving through either one runs
		// the save path.
		back_tv.setOnClickListener(save_btn_OCL);
		//set data list view OnClickListener
		data_list.setOnItemClickListener(data_list_OICL);
	}

	private void findViews() {
		save_btn = (ImageButton) findViewById(R.id.imageButton_setting_save);
		back_tv = (TextView) findViewById(R.id.textView_setting_save);
		data_list=(ListView)findViewById(R.id.listView_setting);

	}

	private void loadDefaultValues() {
		//get bundle data from last activity
		select_id = getIntent().getExtras().getString("ID");
		// select_id is the email used as the key in fillPersonalData, so this must run first;
		// getExtras() is dereferenced directly, so the launching intent needs extras.
		Log.d(TAG, select_id);
		//get default values in SharedPreferences
		setting_pref = getSharedPreferences(SETTING_PREF, 0);
		token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");
		pushToken_pref = setting_pref.getString(SHARED_MSG_PUSH_TOKEN, "");
		// Read here but not used further in this class; logoutResponse resets the same key to 0.
		s001_pref = setting_pref.getInt(SHARED_MSG_S001, 0);
		idUser_pref = setting_pref.getString(SHARED_MSG_ID, "");
		bltMAC_pref = setting_pref.getString(SHARED_MSG_BLTMAC, "");

		Log.d(TAG, token_pref);
		// Titles come from string resources in the row order; PERFECT gets an empty title because
		// its row shows a header and a logo instead.
		title_list = new String[list_num];

		title_list[NAME] = getResources().getString(R.string.name);
		title_list[EMAIL] = getResources().getString(R.string.email);
		title_list[BIRTHDAY] = getResources().getString(R.string.birthday);
		title_list[WEIGHT] = getResources().getString(R.string.weight);
		title_list[HEIGHT] = getResources().getString(R.string.height);
		title_list[SEX] = getResources().getString(R.string.sex);
		title_list[RESTHR] = getResources().getString(R.string.rest_hr);
		title_list[LOCATION] = getResources().getString(R.string.sport_location);
		title_list[ACHIEVEMENT] = getResources().getString(R.string.setting_push);
		title_list[QNA] = getResources().getString(R.string.qna);
		title_list[STAFF] = getResources().getString(R.string.staff);

		// Any token other than the free token counts as signed in, so the row offers logout; the
		// click handler tests the same condition to choose logout or login.
		if(!token_pref.equals(params.free_token))
			title_list[LOGIN] = getResources().getString(R.string.logout);
		else
			title_list[LOGIN]  = getResources().getString(R.string.login);

		title_list[VERSION] = getResources().getString(R.string.version);
		title_list[PERFECT] = "";

		// Units are shown beside the content; ACHIEVEMENT is never assigned, so that entry stays
		// null.
		unit_list = new String[list_num];
		unit_list[NAME] = "";
		unit_list[EMAIL] = "";
		unit_list[BIRTHDAY] = "";
		unit_list[WEIGHT] = getResources().getString(R.string.kg);
		unit_list[HEIGHT] = getResources().getString(R.string.cm);
		unit_list[SEX] = "";
		unit_list[RESTHR] = getResources().getString(R.string.heart_rate_unit);
		unit_list[LOCATION] = "";
		unit_list[QNA] = "";
		unit_list[STAFF] = "";
		unit_list[LOGIN] = "";
		unit_list[VERSION] = "";
		unit_list[PERFECT] = "";
	}

	private class TaskConnect extends TimerTask
	{
		int count = 0;
		@Override
		public void run()
		{
			Message message = new Message();
			count++;
			if(count>25){
				message.what = 2;
			}else{
				message.what = 1;
			}
			mHandler.sendMessage(message);
		}
	}

	/**
	 * The position passed in is the row index, so cases use the same constants as the arrays.
	 * Unless the token is "test", every edit first requires Public_function.testDNS() to pass and
	 * otherwise only shows an internet error toast.
	 */
	public AdapterView.OnItemClickListener data_list_OICL =new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch(position){
			// Name and email rows are display only; the adapter also hides their arrow.
			case NAME:

				break;
			case EMAIL:

				break;
			case BIRTHDAY:
				Public_function.setFlurryWithID("Setting change Birthday",
						idUser_pref);
				// The "test" token is the offline mode: the picker opens without a network check.
				if(!token_pref.equals("test")){
					if(Public_function.testDNS()){
						// An empty birthday starts the picker at today's date from the calendar
						// field.
						if(content_list[BIRTHDAY].length()== 0)
							datePickerDialog = new DatePickerDialog(
									Setting.this,
									myDateSetListener, 
									calendar.get(Calendar.YEAR), 
									calendar.get(Calendar.MONTH), 
									calendar.get(Calendar.DAY_OF_MONTH)); 
						else{
							// A stored birthday such as "1990/5/23" splits into year 1990, month 5
							// and day 23; the month is lowered by one because DatePickerDialog
							// counts months from 0, so the picker opens on index 4.
							String[] temp_array = content_list[BIRTHDAY].split("\\/");
							datePickerDialog = new DatePickerDialog(
									Setting.this,
									myDateSetListener, 
									Integer.valueOf(temp_array[0]), 
									Integer.valueOf(temp_array[1]) - 1, 
									Integer.valueOf(temp_array[2])); 
						}


						datePickerDialog.show();
					}else{
						Toast.makeText(Setting.this, R.string.internet_fail,
								Toast.LENGTH_SHORT).show();
					}
				}else{
					// Same picker setup as above, reached without a network check when the token
					// is "test".
					if(content_list[BIRTHDAY].length()== 0)
						datePickerDialog = new DatePickerDialog(
								Setting.this,
								myDateSetListener, 
								calendar.get(Calendar.YEAR), 
								calendar.get(Calendar.MONTH), 
								calendar.get(Calendar.DAY_OF_MONTH)); 
					else{
						String[] temp_array = content_list[BIRTHDAY].split("\\/");
						datePickerDialog = new DatePickerDialog(
								Setting.this,
								myDateSetListener, 
								Integer.valueOf(temp_array[0]), 
								Integer.valueOf(temp_array[1]) - 1, 
								Integer.valueOf(temp_array[2])); 
					}


					datePickerDialog.show();
				}
				break;
			case WEIGHT:
				Public_function.setFlurryWithID("Setting change Weight ",
						idUser_pref);
				if(!token_pref.equals("test")){
					if(Public_function.testDNS()){
						// Saving the old weight lets numberPickDialog put it back if the user
						// confirms zero.
						preweight = content_list[position];
						// The second argument equals the WEIGHT constant (3); numberPickDialog
						// compares it against HEIGHT and WEIGHT to pick limits and the note text.
						numberPickDialog(position, 3);
					}else{
						Toast.makeText(Setting.this, R.string.internet_fail,
								Toast.LENGTH_SHORT).show();
					}
				}else{
					preweight = content_list[position];
					numberPickDialog(position, 3);
				}
				break;
			case HEIGHT:
				Public_function.setFlurryWithID("Setting change Height",
						idUser_pref);
				if(!token_pref.equals("test")){
					if(Public_function.testDNS()){
						preheight = content_list[position];
						// Type 4 is the HEIGHT constant, selecting the 50 to 250 range.
						numberPickDialog(position, 4);
					}else{
						Toast.makeText(Setting.this, R.string.internet_fail,
								Toast.LENGTH_SHORT).show();
					}
				}else{
					preheight = content_list[position];
					numberPickDialog(position, 4);
				}
				break;
			case SEX:
				Public_function.setFlurryWithID("Setting change Gender",
						idUser_pref);
				if(!token_pref.equals("test")){
					if(Public_function.testDNS()){
						// The gender row is edited through a two-radio dialog that stores the
						// localised male or female string.
						sexInputDialog(position);
					}else{
						Toast.makeText(Setting.this, R.string.internet_fail,
								Toast.LENGTH_SHORT).show();
					}
				}else{
					sexInputDialog(position);
				}
				break;
			// Unlike the other edit rows, no analytics event is logged when this dialog opens.
			case RESTHR:
				if(!token_pref.equals("test")){
					if(Public_function.testDNS()){
						restHRInputDialog(position);
					}else{
						Toast.makeText(Setting.this, R.string.internet_fail,
								Toast.LENGTH_SHORT).show();
					}
				}else{
					restHRInputDialog(position);
				}
				break;
			// Only logs an event; the row is switched on and off by the Switch inside the row
			// itself.
			case LOCATION:
				Public_function.setFlurryWithID("Setting personalLocation",
						idUser_pref);

				break;
			case ACHIEVEMENT:
				break;
			case QNA:
				// Opens the help page in whatever app handles ACTION_VIEW for the URI.
				Uri uri = Uri.parse("http://www.sports-app.example/share/?P=410");        
				Intent i = new Intent(Intent.ACTION_VIEW, uri);        
				startActivity(i);
				break;
			case STAFF:
				// The subject is the app name, the staff label, the "by" word and the user ID in
				// brackets, so replies can be matched to an account.
				String subject = (Setting.this.getResources().getString(R.string.app_name)+" "+
						Setting.this.getResources().getString(R.string.staff)+" "+
						Setting.this.getResources().getString(R.string.by)+" ["+idUser_pref+"]");																	
				Intent intent = new Intent(Intent.ACTION_SEND);
				// The chooser offers apps that accept this MIME type for ACTION_SEND.
				intent.setType("plain/text");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"service@sports-app.example"});
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				startActivity(Intent.createChooser(intent, 
						getResources().getString(R.string.emailto)));
				break;
			case LOGIN:
				// Picks logout when signed in (any token other than the free token) and login
				// otherwise; those methods add their own token checks.
				if(!token_pref.equals("test")){
					if(Public_function.testDNS()){
						if(!token_pref.equals(params.free_token)) 
							logout();
						else
							login();
					}else{
						Toast.makeText(Setting.this, R.string.internet_fail,
								Toast.LENGTH_SHORT).show();
					}
				}else{
					if(!token_pref.equals(params.free_token)) 
						logout();
					else
						login();
				}
				break;
			case PERFECT:

				break;
			}
		}
	};

	/**
	 * Writes the chosen date back as year/month/day with the month raised by one, so 0-based May
	 * becomes "1990/5/23", the same format the click handler splits.
	 */
	private DatePickerDialog.OnDateSetListener myDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			content_list[BIRTHDAY] = String.valueOf(year) + "/" + String.valueOf(monthOfYear + 1) + "/" + String.valueOf(dayOfMonth);
			// Age is a plain year difference: born in 1990 and checked in 2024 gives 34 whether or
			// not the birthday has passed.
			age = calendar.get(Calendar.YEAR) - year;

			// The adapter is rebuilt so the list shows the new content_list values.
			data_list.setAdapter(new dataListAdapter(Setting.this,
					android.R.layout.simple_list_item_1,
					title_list, content_list,
					unit_list));
		}
	};

	/**
	 * Only opens the login screen when the token is empty or "test"; the reply comes back to
	 * onActivityResult under request code 6.
	 */
	private void login() {
		if(token_pref.length()==0 || token_pref.equals("test")){
			Public_function.setFlurryWithID("Setting Login",
					idUser_pref);
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 6);
		}
	}

	/**
	 * Shows a confirmation dialog only when a real token is stored; the OK button then needs both
	 * a connection and a passing DNS test before the logout request goes out.
	 */
	private void logout() {
		if(token_pref.length()!=0 && !token_pref.equals("test")){
			Public_function.setFlurryWithID("Setting Logout",
					idUser_pref);
			new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.logout))
			.setMessage(R.string.logout_confirm)
			.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {
					if (Public_function.check_internet_connection_Dialog(getApplicationContext(), Setting.this)) {
						if (Public_function.testDNS()){
							try {
								// The request runs asynchronously and reports back through
								// rHandler with what 2, which calls logoutResponse.
								Public_apiSender.jsportUserLogout(idUser_pref, bltMAC_pref, Setting.this, rHandler);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							Public_function.showConnectError(
									Setting.this);								
						}
					}
				}
			})
			.setNegativeButton(R.string.cancle,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {
				}
			}).show();			
		}
	}

	/**
	 * Runs after the logout request finished; a status of 0 removes this account's exercise data
	 * and sign-in preferences, then closes the screen with RESULT_OK. Any other status leaves
	 * everything as it is.
	 */
	private void logoutResponse() {
		// The no-argument overload returns the status of the request just completed rather than
		// sending a new one.
		int status = Public_apiSender.jsportUserLogout();
		if (status == 0) {			
			// 刪除全部運動紀錄

			exerciseRecordCursor = getContentResolver().query(
					activityUri, 
					new String[]{BaseColumns._ID}, 
					"account = '"+idUser_pref+"'", null, 
					null);
			// GPS and heart-rate rows are deleted per activity ID while the activity rows still
			// exist, since those IDs come from the activity table.
			if(exerciseRecordCursor.getCount() != 0){
				String activity_id;
				exerciseRecordCursor.moveToFirst();	
				for(int i=0;i<exerciseRecordCursor.getCount(); i++){	
					activity_id= exerciseRecordCursor.getString(0);
					getContentResolver().delete(
							gpsUri, 
							"activity_id = '"+activity_id+"'", null);
					getContentResolver().delete(
							hrUri, 
							"activity_id = '"+activity_id+"'", null);
					exerciseRecordCursor.moveToNext();
				}
			}	
			// Activity rows for the account are removed only after their child rows are gone.
			getContentResolver().delete(
					activityUri, 
					"account = '"+idUser_pref+"'", null);			
			exerciseRecordCursor.close();
			setting_pref = getSharedPreferences(SETTING_PREF, 0);
			// Clears token, ID, password and the two flag values so the next start treats the user
			// as signed out.
			setting_pref.edit()
			.putString(SHARED_MSG_TOKEN, "")
			.putString(SHARED_MSG_ID, "")
			.putString(SHARED_MSG_PASSWORD, "")
			.putInt(SHARED_MSG_S001, 0)//log out
			.putInt(SHARED_MSG_S002, 0)//log out
			.commit();
			setResult(RESULT_OK);
			finish();
		}
	}

	private void normalInputDialog(final int position, int input_type){
		final View input_entry = LayoutInflater
				.from(this)
				.inflate(R.layout.normal_input_dialog_entry, null);
		final EditText input_et = (EditText) input_entry
				.findViewById(R.id.editText_normal_dialog_input);

		if(input_type == TEXT)
			input_et.setInputType(InputType.TYPE_CLASS_TEXT);
		else
			input_et.setInputType(InputType.TYPE_CLASS_NUMBER | 
					InputType.TYPE_NUMBER_FLAG_DECIMAL);

		if(position==0)
			input_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

		input_et.requestFocus();
		input_et.setText(content_list[position]);

		new AlertDialog.Builder(this)
		.setTitle(title_list[position].toString())
		.setView(input_entry)
		.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
				if(input_et.getText().toString().length() != 0){
					String userInput = input_et.getText().toString();
					content_list[position]=userInput;
					data_list.setAdapter(new dataListAdapter(
							Setting.this,
							android.R.layout.simple_list_item_1,
							title_list, content_list,
							unit_list));	
				}else{
					Toast.makeText(Setting.this,
							R.string.data_empty,
							Toast.LENGTH_SHORT).show();
				}
			}
		})
		.setNegativeButton(R.string.cancle,
				new DialogInterface.OnClickListener() {
			public void onClick(
					DialogInterface dialog,
					int whichButton) {

			}
		}).show();
	}

	/**
	 * Edits weight or height with four single-digit pickers: hundreds (0 to 2), tens, units and
	 * one decimal, so the widest input is 299.9. The current text is split into the pickers, and
	 * on OK the digits are joined back, checked and clamped.
	 */
	private void numberPickDialog(final int position, final int type){
		final View input_entry = LayoutInflater
				.from(this)
				.inflate(R.layout.number_picker_dialog_entry, null);
		final NumberPicker hun = (NumberPicker)input_entry.findViewById(R.id.hundreds);
		final NumberPicker ten = (NumberPicker)input_entry.findViewById(R.id.tens);
		final NumberPicker unt = (NumberPicker)input_entry.findViewById(R.id.units);
		final NumberPicker dec = (NumberPicker)input_entry.findViewById(R.id.decimal);
		TextView note = (TextView)input_entry.findViewById(R.id.note);
		// NumberPicker minimum values start at 0, so only the maximums need setting; the hundreds
		// limit of 2 covers the 250 cm height ceiling.
		hun.setMaxValue(2);
		ten.setMaxValue(9);
		ten.setMinValue(0);
		unt.setMaxValue(9);
		dec.setMaxValue(9);
		if(type==HEIGHT)
			note.setText(R.string.height_note);
		else if(type==WEIGHT)
			note.setText(R.string.weight_note);
		
		// fillPersonalData formats weight and height with one decimal, so the dotted branch is the
		// usual one.
		String origin = content_list[position];
		int dotLoc = origin.indexOf(".");
		Log.d(tag, "dot location:"+Integer.toString(dotLoc));
		// dotLoc is how many digits come before the point: "172.5" gives 3 (pickers 1, 7, 2),
		// "72.5" gives 2 (0, 7, 2) and "5.0" gives 1 (0, 0, 5). Only the first decimal digit is
		// used.
		if(dotLoc > 0){
			String pl[] = origin.split("\\.");
			Log.d(tag, "origin:"+origin);
			if(dotLoc== 3){
				hun.setValue(Integer.parseInt(Character.toString(pl[0].charAt(0))));
				ten.setValue(Integer.parseInt(Character.toString(pl[0].charAt(1))));
				unt.setValue(Integer.parseInt(Character.toString(pl[0].charAt(2))));
				
			}else if(dotLoc==2){
				hun.setValue(0);
				ten.setValue(Integer.parseInt(Character.toString(pl[0].charAt(0))));
				unt.setValue(Integer.parseInt(Character.toString(pl[0].charAt(1))));
			}else if(dotLoc==1){
				hun.setValue(0);
				ten.setValue(0);
				unt.setValue(Integer.parseInt(Character.toString(pl[0].charAt(0))));
			}
			dec.setValue(Integer.parseInt(Character.toString(pl[1].charAt(0))));
		}else{
			// Text without a point fills the pickers from the right by its length, so "65" sets
			// tens 6 and units 5 while hundreds and decimal keep their starting 0.
			int length = origin.length();
			if(length== 3){
				hun.setValue(Integer.parseInt(Character.toString(origin.charAt(0))));
				ten.setValue(Integer.parseInt(Character.toString(origin.charAt(1))));
				unt.setValue(Integer.parseInt(Character.toString(origin.charAt(2))));
			}else if(length==2){
				ten.setValue(Integer.parseInt(Character.toString(origin.charAt(0))));
				unt.setValue(Integer.parseInt(Character.toString(origin.charAt(1))));
			}else if(length==1){
				unt.setValue(Integer.parseInt(Character.toString(origin.charAt(0))));
			}
		}
		
		new AlertDialog.Builder(this)
		.setTitle(title_list[position].toString())
		.setView(input_entry)
		.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
				int hundreds = hun.getValue();
				int tens = ten.getValue();
				int unit = unt.getValue();
				int decimal = dec.getValue();
				// Digits are joined with a leading hundreds digit, e.g. 0, 7, 2, 5 becomes
				// "072.5", which parses to 72.5.
				String totalString = String.valueOf(hundreds)+ String.valueOf(tens)+ String.valueOf(unit)+"."+ String.valueOf(decimal);
				float totalFloat = Float.parseFloat(totalString);
				
				String userInput;
				// Zero counts as no input: the value held before the dialog opened is put back and
				// an empty-data toast is shown.
				if(totalFloat == 0){
					if(type==HEIGHT)
						userInput = preheight;
					else
						userInput = preweight;
					Toast.makeText(Setting.this,
							R.string.data_empty,
							Toast.LENGTH_SHORT).show();
				}else{
					if(type==HEIGHT){
						// Heights are clamped to 50 to 250, e.g. 30.0 becomes "50.0" with an error
						// toast; in range, a zero hundreds digit is dropped so 0, 9, 8, 5 is
						// stored as "98.5".
						if(totalFloat< 50){
							userInput = "50.0";
							Toast.makeText(Setting.this,
									R.string.height_error,
									Toast.LENGTH_SHORT).show();
						}
						else if(totalFloat > 250){
							userInput = "250.0";
							Toast.makeText(Setting.this,
									R.string.height_error,
									Toast.LENGTH_SHORT).show();
						}
						else
							if(hundreds==0)
								userInput = Integer.toString(tens)+ Integer.toString(unit)+ "."+ Integer.toString(decimal);
							else
								userInput = Integer.toString(hundreds)+Integer.toString(tens)+ Integer.toString(unit)+ "."+ Integer.toString(decimal);
					}else{
						// Weights are clamped the same way to 10 to 200, e.g. 205.0 becomes
						// "200.0"; 0, 7, 2, 5 is stored as "72.5".
						if(totalFloat< 10){
							userInput = "10.0";
							Toast.makeText(Setting.this,
								R.string.weight_error,
								Toast.LENGTH_SHORT).show();
						}
						else if(totalFloat > 200){
							userInput = "200.0";
							Toast.makeText(Setting.this,
									R.string.weight_error,
									Toast.LENGTH_SHORT).show();
						}
						else
							if(hundreds==0)
								userInput = Integer.toString(tens)+ Integer.toString(unit)+ "."+ Integer.toString(decimal);
							else
								userInput = Integer.toString(hundreds)+Integer.toString(tens)+ Integer.toString(unit)+ "."+ Integer.toString(decimal);
					}
				}
				// The chosen or clamped value replaces the row content and the list is rebuilt;
				// nothing is saved until save_profile runs.
				content_list[position]=userInput;
				data_list.setAdapter(new dataListAdapter(
						Setting.this,
						android.R.layout.simple_list_item_1,
						title_list, content_list,
						unit_list));				
			}
		})
		.setNegativeButton(R.string.cancle,
				new DialogInterface.OnClickListener() {
			public void onClick(
					DialogInterface dialog,
					int whichButton) {

			}
		}).show();
	}
	
	/**
	 * Preselects female only when the content equals the localised female string; any other value,
	 * including empty, preselects male.
	 */
	private void sexInputDialog(final int position){
		final View input_entry = LayoutInflater
				.from(this)
				.inflate(R.layout.sex_input_dialog_entry, null);
		final RadioButton male_rbtn= (RadioButton)input_entry
				.findViewById(R.id.radio0_sex_dialog);
		final RadioButton female_rbtn= (RadioButton)input_entry
				.findViewById(R.id.radio1_sex_dialog);

		if(content_list[position].equals(getResources().getString(R.string.female)))
			female_rbtn.setChecked(true);
		else
			male_rbtn.setChecked(true);

		new AlertDialog.Builder(this)
		.setTitle(title_list[position].toString())
		.setView(input_entry)
		.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
				// Stores the localised string, which save_profile later compares with the male
				// string to send gender "1" or "0".
				if(male_rbtn.isChecked())
					content_list[position]=getResources().getString(R.string.male);
				else
					content_list[position]=getResources().getString(R.string.female);

				data_list.setAdapter(new dataListAdapter(
						Setting.this,
						android.R.layout.simple_list_item_1,
						title_list, content_list,
						unit_list));	
			}
		})
		.setNegativeButton(R.string.cancle,
				new DialogInterface.OnClickListener() {
			public void onClick(
					DialogInterface dialog,
					int whichButton) {

			}
		}).show();
	}

	private void passwordInputDialog(final int position){
		final View input_entry = LayoutInflater
				.from(this)
				.inflate(R.layout.password_input_dialog_entry, null);
		final EditText password_o_et = (EditText) input_entry
				.findViewById(R.id.editText_password_dialog_input_original);
		final EditText password_new1_et = (EditText) input_entry
				.findViewById(R.id.editText_password_dialog_input_new_1);
		final EditText password_new2_et = (EditText) input_entry
				.findViewById(R.id.editText_password_dialog_input_new_2);

		password_o_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(password_o_et.getText().toString().length()!= 0){
					if(!hasFocus){
						if(!password_o_et.getText().toString().equals(content_list[position])){
							Toast.makeText(Setting.this,
									R.string.password_error,
									Toast.LENGTH_SHORT).show();
							password_o_et.setText("");
						}
					}
				}
			}
		});


		password_new1_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(password_new1_et.getText().toString().length()!= 0 ){
					if(!hasFocus){
						if(password_new1_et.getText().toString().length() < 8 ){
							Toast.makeText(Setting.this,
									R.string.password_length_error,
									Toast.LENGTH_SHORT).show();
							password_new1_et.setText("");
						}else if(password_new1_et.getText().toString().length() > 16 ){
							Toast.makeText(Setting.this,
									R.string.password_length_error,
									Toast.LENGTH_SHORT).show();
							password_new1_et.setText("");
						}
					}
				}
			}
		});

		password_new2_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(password_new2_et.getText().toString().length()!= 0){
					if(!hasFocus){
						if(!password_new1_et.getText().toString().equals(password_new2_et.getText().toString())){
							Toast.makeText(Setting.this,
									R.string.password_error,
									Toast.LENGTH_SHORT).show();
							password_new2_et.setText("");
						}
						if(password_new2_et.getText().toString().length() < 8 ){
							Toast.makeText(Setting.this,
									R.string.password_length_error,
									Toast.LENGTH_SHORT).show();
							password_new2_et.setText("");
						}else if(password_new1_et.getText().toString().length() > 16 ){
							Toast.makeText(Setting.this,
									R.string.password_length_error,
									Toast.LENGTH_SHORT).show();
							password_new1_et.setText("");
						}
					}
				}
			}
		});
		Log.d(TAG,"password dialog");
		new AlertDialog.Builder(this)
		.setTitle(title_list[position].toString())
		.setView(input_entry)
		.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
				if(password_o_et.getText().toString().equals(content_list[position])){
					if(password_new1_et.getText().toString().length()!= 0 &&
							password_new2_et.getText().toString().length()!= 0){
						if(password_new1_et.getText().toString().equals(password_new2_et.getText().toString())){
							if(password_new1_et.getText().toString().length() < 8 ){
								Toast.makeText(Setting.this,
										R.string.password_length_error,
										Toast.LENGTH_SHORT).show();
							}else{
								content_list[position]=password_new1_et.getText().toString();
								data_list.setAdapter(new dataListAdapter(
										Setting.this,
										android.R.layout.simple_list_item_1,
										title_list, content_list,
										unit_list));
								setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
								setting_pref.edit()							
								.putString(SHARED_MSG_PASSWORD, content_list[position])
								.commit();
							}
						}else{
							Toast.makeText(Setting.this,
									R.string.password_error,
									Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(Setting.this,
								R.string.data_empty,
								Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(Setting.this,
							R.string.password_error,
							Toast.LENGTH_SHORT).show();
				}

			}
		})
		.setNegativeButton(R.string.cancle,
				new DialogInterface.OnClickListener() {
			public void onClick(
					DialogInterface dialog,
					int whichButton) {

			}
		}).show();
	}

	private void onOffInputDialog(final int position){
		final View input_entry = LayoutInflater
				.from(this)
				.inflate(R.layout.sex_input_dialog_entry, null);
		final RadioButton on_rbtn= (RadioButton)input_entry
				.findViewById(R.id.radio0_sex_dialog);
		final RadioButton off_rbtn= (RadioButton)input_entry
				.findViewById(R.id.radio1_sex_dialog);

		on_rbtn.setText(R.string.open_record);	
		off_rbtn.setText(R.string.not_open_record);

		if(content_list[position].equals("1"))
			on_rbtn.setChecked(true);
		else
			off_rbtn.setChecked(true);

		new AlertDialog.Builder(this)
		.setTitle(title_list[position].toString())
		.setView(input_entry)
		.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
				if(on_rbtn.isChecked())
					content_list[position]="1";
				else
					content_list[position]="0";

				data_list.setAdapter(new dataListAdapter(
						Setting.this,
						android.R.layout.simple_list_item_1,
						title_list, content_list,
						unit_list));	
			}
		})
		.setNegativeButton(R.string.cancle,
				new DialogInterface.OnClickListener() {
			public void onClick(
					DialogInterface dialog,
					int whichButton) {

			}
		}).show();
	}

	/**
	 * Shows the current rest heart rate in a disabled field, so it can only be reset to 0 or
	 * replaced by a Bluetooth measurement. The buttons are Reset (neutral), OK (negative) and
	 * Measure (positive).
	 */
	private void restHRInputDialog(final int position){
		final View input_entry = LayoutInflater
				.from(this)
				.inflate(R.layout.rest_hr_input_dialog, null);
		final EditText input_et = (EditText) input_entry
				.findViewById(R.id.editText_restHR_dialog_input);

		input_et.setInputType(InputType.TYPE_CLASS_NUMBER);

		input_et.requestFocus();

		input_et.setText(content_list[position]);
		// Disabling the field means the OK button's checks see the value already in content_list.
		input_et.setEnabled(false);
		new AlertDialog.Builder(this)
		.setTitle(title_list[position].toString())
		.setView(input_entry)
		.setNeutralButton(R.string.reset,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
				// "0" is the value fillPersonalData also uses when the database has no rest heart
				// rate.
				content_list[position]="0";
				data_list.setAdapter(new dataListAdapter(
						Setting.this,
						android.R.layout.simple_list_item_1,
						title_list, content_list,
						unit_list));	
			}
		})
		.setNegativeButton(R.string.ok,
				new DialogInterface.OnClickListener() {
			// Labelled OK even though it is the negative button; it hides the keyboard and keeps
			// the value only when it is 0 or within 50 to 120.
			public void onClick(DialogInterface dialog,
					int whichButton) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input_et.getWindowToken(), 0);
				String restHr = input_et.getText().toString();
				if(restHr.length() != 0){

					// For example 45 or 130 fails, so the list is rebuilt unchanged and an error
					// toast appears; an empty field does nothing. Non-numeric text would throw
					// from parseInt, but the number input type limits entry to digits.
					if(Integer.parseInt(restHr)==0 ||
							(Integer.parseInt(restHr)>=50&&
							Integer.parseInt(restHr)<=120)
							
							){
						// Logs the accepted value with the user ID as an analytics event.
						Map<String,String> startParams	= new HashMap<String,String>();
				    	startParams.put("ID", idUser_pref);					
				    	startParams.put("rest heart rate", input_et.getText().toString());
						FlurryAgent.logEvent("Setting RHR manual end",startParams);
						
						content_list[position]=input_et.getText().toString();
						
						data_list.setAdapter(new dataListAdapter(
								Setting.this,
								android.R.layout.simple_list_item_1,
								title_list, content_list,
								unit_list));	
					}else{
						data_list.setAdapter(new dataListAdapter(
					Setting.this,
					android.R.layout.simple_list_item_1,
					title_list, content_list,
					unit_list));
					Toast.makeText(Setting.this,
							R.string.resthr_input_error,
							Toast.LENGTH_SHORT).show();
					}
						

				}

			}
		})
		.setPositiveButton(R.string.resthr_first_btn, 
				new DialogInterface.OnClickListener() {
					// Starts a measurement, branching on the shared BLE status: 0 means no device
					// is connected, while 1 and 2 mean a device is already linked and can be used
					// directly.
					public void onClick(DialogInterface dialog,
							int whichButton) {
						InputMethodManager imm = (InputMethodManager) getSystemService(
								INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(input_et.getWindowToken(), 0);
						
						switch(Public_function.bleStatus){
						case 0:
							// This screen will open the connection itself, so the cancel paths
							// must close it again.
							isConnect = false;
							// With no paired device stored, type 6 tells the user none was found.
							btCursor = getContentResolver().query(
									btUri, Public_function.Bt_all,null, null, null);
							if(btCursor.getCount()==0){
								btCursor.close();
								restHRDialogs(position,6);
							}else{
								// The last row is treated as the device to use; column 1 holds its
								// name and column 2 its address for autoConnectBt.
								btCursor.moveToLast();
								mName = btCursor.getString(1);
								mAddress = btCursor.getString(2);
								btCursor.close();
								restHRDialogs(position,0);
							}
							break;
						case 1:
						case 2:
							// The link was opened elsewhere, so the cancel paths leave it open.
							isConnect = true;
							mName = Public_function.bleName;
							mAddress = Public_function.bleAddress;
							mHR = Public_function.bt_heart_rate;
							// Goes straight to the ready dialog, which shows the live heart rate.
							restHRDialogs(6,1);
							
							break;
							
							
						}
					}
				})
				.show();
	}

	/**
	 * Each run posts what 1 to hrHandler so the ready dialog's heart rate label refreshes on the
	 * main thread; hrHandler must be assigned before the task is scheduled.
	 */
	private class Task extends TimerTask {
        public void run() {
        	Message message = new Message();                 
            message.what = 1;
            hrHandler.sendMessage(message); 
        }
    }
	
	/**
	 * Shows one step of the rest heart rate measurement chosen by type: 0 intro, 1 ready with live
	 * reading, 3 connecting, 4 recording countdown, 5 result and 6 no paired device. Callers pass
	 * 6, the RESTHR index, as position.
	 */
	private void restHRDialogs(final int position, int type){
		switch(type){
		case 0:
			new AlertDialog.Builder(this)
			.setTitle(R.string.resthr_first_btn)
			.setMessage(R.string.resthr_second)
			.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						
					}
				})
			.setPositiveButton(R.string.next_step,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						// Checked again because the status may have changed while the intro dialog
						// was open.
						switch(Public_function.bleStatus){
						case 0:
							// Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
							// BluetoothAdapter through BluetoothManager.
							bluetoothManager =
									(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
							// The adapter is kept in a static field; BLE support is checked before
							// it is used.
							bluetoothAdapter = bluetoothManager.getAdapter();
							
							// Checks if Bluetooth LE is supported on the device.
							if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
								Toast.makeText(Setting.this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
							}else{
								if (!bluetoothAdapter.isEnabled()) {
									Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
									// Asks the user to turn Bluetooth on; onActivityResult reopens
									// the intro dialog under request code 13 when the user agrees.
									startActivityForResult(enableBtIntent, 13);
								}else
									autoConnectBt();
							}
		
							break;
						// A device connected meanwhile, so the connect step is skipped.
						case 1:
						case 2:
							mName = Public_function.bleName;
							mAddress = Public_function.bleAddress;
							mHR = Public_function.bt_heart_rate;
							restHRDialogs(6,1);
							break;
						}
					}
				}).show();
			break;
		// Ready dialog: a one-second timer mirrors Public_function.bt_heart_rate into the label
		// until the user starts or cancels.
		case 1:
			final View input_entry = LayoutInflater
			.from(this)
			.inflate(R.layout.rest_hr_scan_dialog, null);
			TextView note = (TextView) input_entry
					.findViewById(R.id.editText_restHR_dialog_input);
			final TextView hr = (TextView) input_entry
					.findViewById(R.id.textView_restHR_dialog);
			
			final Task task =  new Task();
			note.setText(R.string.resthr_before_note);
			
			final Timer timer = new Timer();
			
			// A fresh handler bound to this dialog's label replaces any earlier one, and it is
			// assigned before the timer is scheduled so the first run finds it.
			hrHandler = new Handler(){
				public void handleMessage(Message msg)       
				{   
					super.handleMessage(msg);				
					switch(msg.what)                   
					{
					case 1:
						hr.setText(Integer.toString(Public_function.bt_heart_rate));
						break;
					}
				} 
			};	
			
			// First update runs at once, then every 1000 ms.
			timer.schedule(task, (long)0, (long)1000);//0 seconds delay
			// Kept in ready so a disconnect can cancel it; the cancel listener below then stops
			// the timer too.
			ready = new AlertDialog.Builder(this)
			.setCancelable(false)
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						task.cancel();
						timer.cancel();
					}
				})
			.setTitle(R.string.resthr_before_title)
			.setView(input_entry)
			.setPositiveButton(R.string.start,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						// The preview timer stops before the 60-second recording begins so the two
						// don't both drive the screen.
						timer.cancel();
						task.cancel();
						//start 60 seconds and dialog
						calculateHR();
					}
				})
			.setNegativeButton(R.string.cancle,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						// Only a connection this screen opened is torn down: the receiver is
						// unregistered once, the service link closed and the shared status reset
						// to 0.
						if(!isConnect){
							if(isBtRegistered){
								isBtRegistered = false;
								unregisterReceiver(mGattUpdateReceiver);
							}
							MainActivity.mBluetoothLeService.close();
							Public_function.bleStatus = 0;	
						}
						task.cancel();
						timer.cancel();
					}
				}).show();
			break;
		case 2:
			new AlertDialog.Builder(this)
			.setCancelable(false)
			.setTitle(R.string.resthr_first_btn)
			.setMessage(R.string.resthr_fail)
			.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						if(!isConnect){
							if(isBtRegistered){
								isBtRegistered = false;
								unregisterReceiver(mGattUpdateReceiver);
							}
							MainActivity.mBluetoothLeService.close();
							Public_function.bleStatus = 0;	
						}
					}
				})
			.setPositiveButton(R.string.resthr_rescan,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						switch(Public_function.bleStatus){
						case 0:
							// Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
							// BluetoothAdapter through BluetoothManager.
							bluetoothManager =
									(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
							bluetoothAdapter = bluetoothManager.getAdapter();
							
							// Checks if Bluetooth LE is supported on the device.
							if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
								Toast.makeText(Setting.this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
							}else{
								if (!bluetoothAdapter.isEnabled()) {
									Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
									startActivityForResult(enableBtIntent, 13);
								}else
									autoConnectBt();
							}
		
							break;
						case 1:
						case 2:
							mName = Public_function.bleName;
							mAddress = Public_function.bleAddress;
							mHR = Public_function.bt_heart_rate;
							restHRDialogs(6,1);
							break;
						}
					}
					
				}).show();
			break;
		// Connecting dialog shown by autoConnectBt; the first data packet in mGattUpdateReceiver
		// cancels it and opens the ready dialog.
		case 3:
			scanning = new AlertDialog.Builder(this)
			.setTitle(R.string.resthr_scanning)
			.setCancelable(false)
			.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						if(!isConnect){
							if(isBtRegistered){
								isBtRegistered = false;
								unregisterReceiver(mGattUpdateReceiver);
							}
							MainActivity.mBluetoothLeService.close();
							Public_function.bleStatus = 0;	
						}

					}
				}).show();
			break;
		// Recording dialog; its title starts at 60 and calculateHR lowers the number each tick.
		case 4:
			calculate = new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.resthr_recording)+" ("+60+")")
			.setCancelable(false)
			.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						if(!isConnect){
							if(isBtRegistered){
								isBtRegistered = false;
								unregisterReceiver(mGattUpdateReceiver);
							}
							MainActivity.mBluetoothLeService.close();
							Public_function.bleStatus = 0;	
						}
						// Stopping the timer keeps onFinish from storing a partial average.
						calTimer.cancel();

					}
				}).show();
			break;
		// Shows the average that calculateHR stored in restHr and content_list.
		case 5:
			final View input_final = LayoutInflater
			.from(this)
			.inflate(R.layout.rest_hr_scan_dialog, null);
			TextView noteFinal = (TextView) input_final
					.findViewById(R.id.editText_restHR_dialog_input);
			final TextView hrFinal = (TextView) input_final
					.findViewById(R.id.textView_restHR_dialog);
			TextView hrTitle = (TextView) input_final
					.findViewById(R.id.textView_restHR_dialog_title);
			noteFinal.setVisibility(View.GONE);
			hrTitle.setText(getResources().getString(R.string.resthr_complete_note));
			hrFinal.setText(restHr);
			new AlertDialog.Builder(this)
			.setCancelable(false)
			.setTitle(R.string.resthr_complete_title)
			.setView(input_final)
			.setPositiveButton(R.string.go,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						if(!isConnect){
							if(isBtRegistered){
								isBtRegistered = false;
								unregisterReceiver(mGattUpdateReceiver);
							}
							MainActivity.mBluetoothLeService.close();
							Public_function.bleStatus = 0;	
						}
						// Rebuilds the list so the measured value appears in the rest heart rate
						// row.
						data_list.setAdapter(new dataListAdapter(
								Setting.this,
								android.R.layout.simple_list_item_1,
								title_list, content_list,
								unit_list));
					}
				}).show();
			break;
		// Shown when no paired device is stored or its address is empty.
		case 6:
			new AlertDialog.Builder(this)
			.setCancelable(false)
			.setTitle(R.string.rhr_bluetooth_paired_not_found_title)
			.setMessage(R.string.rhr_bluetooth_paired_not_found_message)
			.setPositiveButton(R.string.go,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {

						}
					}).show();
			break;
				
		}
	}
	
	
	/**
	 * Connects to the stored device address through the service held by MainActivity and shows the
	 * connecting dialog; the receiver then drives the next steps.
	 */
	private void autoConnectBt(){
		Log.d(TAG,"autoConnectBt: start");
		// An empty address means there is nothing to connect to, so the not-found dialog is shown
		// instead.
		if(!mAddress.equals("")){
			// Registers the GATT receiver only once; the flag is what lets each cancel path and
			// onDestroy unregister exactly once.
			if(!isBtRegistered){
				isBtRegistered = true;
				registerReceiver(mGattUpdateReceiver,
						makeGattUpdateIntentFilter());
			}
			
			
			// Posting to the UI thread queues the connect call rather than running it inline.
			runOnUiThread(new Runnable() {
	             @Override
	             public void run() {
	            	 MainActivity.mBluetoothLeService.connect(mAddress);
	             }
	         });
			restHRDialogs(6,3);
		}else{
			restHRDialogs(6,6);
		}
	}
	
	/**
	 * Records the heart rate once a second for 60 seconds and stores the integer average in the
	 * rest heart rate row, then shows the result dialog.
	 */
	private void calculateHR(){
		// The recording dialog is created first because onTick updates its title through the
		// calculate field.
		restHRDialogs(6,4);
		times=0;
		tempHr = 0;
		down =60;
		// 60000 ms total with a 1000 ms tick, so down counts from 60 toward 0.
		calTimer = new CountDownTimer(60000, 1000) {
			 
		     public void onTick(long millisUntilFinished) {
		    	 // Each tick adds the latest shared reading and counts it.
		    	 tempHr = tempHr + Public_function.bt_heart_rate;
		    	 times=times+1;
		    	 down =down-1;
		    	 calculate.setTitle(getResources().getString(R.string.resthr_recording)+" ("+Integer.toString(down)+")");
		    	
		     }
		 
		     public void onFinish() {
		    	 Log.d(tag,"Final restHR:"+restHr);
		    	 // Integer division drops the fraction: readings 60, 62 and 65 sum to 187 and give
		    	 // "62".
		    	 restHr = Integer.toString(tempHr/times);
		    	 // Index 6 is RESTHR; the value reaches storage only when save_profile runs.
		    	 content_list[6]=restHr;

		    	 calculate.dismiss();
		    	 Map<String,String> startParams	= new HashMap<String,String>();
		    	 startParams.put("ID", idUser_pref);					
		    	 startParams.put("rest heart rate", String.valueOf(restHr));
		    	 FlurryAgent.logEvent("Setting RHR Auto end",startParams);
		    	 restHRDialogs(6, 5);
		     }
		  };
		  calTimer.start();
	}

	/**
	 * Saves the edited profile and leaves the screen. With the "test" token it writes preferences
	 * and the personal table at once; otherwise it needs a passing DNS test, sends the update and
	 * waits for rHandler what 3 to call saveProfile.
	 */
	private void save_profile(){
		if(!token_pref.equals("test")){
			if(Public_function.testDNS()){
				String gender;

				// Gender goes to the server as "1" for the localised male string and "0" for
				// anything else.
				if(content_list[SEX].equals(
						getResources().getString(R.string.male))){
					gender ="1";
				}else{
					gender ="0";
				} 
				
				try {
					Public_apiSender.runDialog = true;
					// The reply is delivered to rHandler, so local storage is written only after
					// the server answers.
					Public_apiSender.jsportModifyUserProfile(
							token_pref, "", 
							content_list[NAME], 
							gender, 
							content_list[BIRTHDAY], 
							"", 
							"1", 
							content_list[LOCATION], 
							content_list[WEIGHT], 
							content_list[HEIGHT], 
							content_list[RESTHR], 
							content_list[ACHIEVEMENT],
							Setting.this,rHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				// Without a connection the edits are dropped and the screen closes with
				// RESULT_CANCELED.
				Toast.makeText(this, R.string.internet_fail, Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED);
				finish();
			}
		}else{
			// Weight and rest heart rate are parsed to numbers, so those rows must hold numeric
			// text; the picker and the rest heart rate dialog keep them that way.
			setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
			setting_pref.edit()
			.putInt(SHARED_MSG_AGE, age)
			.putString(SHARED_MSG_SEX, content_list[SEX])
			.putString(SHARED_MSG_NAME, content_list[NAME])
			.putFloat(SHARED_MSG_WEIGHT, Float.parseFloat(content_list[WEIGHT]))
			.putInt(SHARED_MSG_RESTHR, Integer.parseInt(content_list[RESTHR]))
			.commit();

			// The personal row is updated in place, matched by the email shown in the EMAIL row.
			ContentValues values_personal = new ContentValues();
			values_personal.put("name", content_list[0]);			
			values_personal.put("birthday", content_list[2]);
			values_personal.put("weight", content_list[3]);
			values_personal.put("height", content_list[4]);
			values_personal.put("sex", content_list[5]);	
			values_personal.put("location", content_list[7]);	
			values_personal.put("record", "1");
			values_personal.put("resthr", content_list[RESTHR]);

			values_personal.put("upload", "1");
			values_personal.put("push", content_list[ACHIEVEMENT]);
			getContentResolver().update(
					uri_personal, values_personal, 
					"email = '"+ content_list[EMAIL]+"'", null);	

			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * Reads the status of the finished profile update; on 0 it writes the same preferences and
	 * personal row as the offline branch, otherwise it shows a no-update toast. Either way the
	 * screen closes with RESULT_CANCELED.
	 */
	public void saveProfile(){
		int return_status = Public_apiSender.jsportModifyUserProfile();
		if (return_status == 0){
			setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
			setting_pref.edit()
			.putInt(SHARED_MSG_AGE, age)
			.putString(SHARED_MSG_SEX, content_list[SEX])
			.putString(SHARED_MSG_NAME, content_list[NAME])
			.putFloat(SHARED_MSG_WEIGHT, Float.parseFloat(content_list[WEIGHT]))
			.putInt(SHARED_MSG_RESTHR, Integer.parseInt(content_list[RESTHR]))
			.commit();

			ContentValues values_personal = new ContentValues();
			values_personal.put("name", content_list[0]);			
			values_personal.put("birthday", content_list[2]);
			values_personal.put("weight", content_list[3]);
			values_personal.put("height", content_list[4]);
			values_personal.put("sex", content_list[5]);	
			values_personal.put("location", content_list[7]);	
			values_personal.put("record", "1");
			values_personal.put("resthr", content_list[RESTHR]);

			values_personal.put("upload", "1");
			values_personal.put("push", content_list[ACHIEVEMENT]);
			getContentResolver().update(
					uri_personal, values_personal, 
					"email = '"+ content_list[EMAIL]+"'", null);		
		}else{
			Toast.makeText(this, R.string.noUpdate, Toast.LENGTH_SHORT).show();
		}
		setResult(RESULT_CANCELED);
		finish();
	}	

	/**
	 * Back navigation and the save controls all route here, so leaving the screen always runs the
	 * save path.
	 */
	private View.OnClickListener save_btn_OCL = new View.OnClickListener() { 
		@Override
		public void onClick(View view) {
			save_profile();
		}		
	};

	private View.OnClickListener exit_ibt_OCL = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			AlertDialog.Builder exitDialog = new AlertDialog.Builder(Setting.this);
			exitDialog.setTitle(R.string.remind);
			exitDialog.setMessage(R.string.exit_confirm);
			exitDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setResult(RESULT_OK);
					finish();				
				}
			});
			exitDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			exitDialog.show();

		}
	};

	/**
	 * Loads the personal row whose email matches select_id into content_list using fixed column
	 * indices. If no row matches, every entry stays null.
	 */
	private void fillPersonalData() {
		c_personal = getContentResolver().
				query(uri_personal, 
						Public_function.Personal_all,
						"email = '"+select_id+"'", 
						null, null);
		content_list = new String[list_num]; 
		if(c_personal.getCount()!= 0){
			c_personal.moveToFirst();
			content_list[1]= c_personal.getString(1);
			content_list[0]= c_personal.getString(2);
			pwd = c_personal.getString(3);
			content_list[2]= c_personal.getString(4);
			// Weight and height are reformatted to one decimal with a US locale so the point is
			// always "."; "70" becomes "70.0", which numberPickDialog relies on.
			content_list[3]= String.format(Locale.US, "%.01f", Float.parseFloat(c_personal.getString(5)));
			content_list[4]= String.format(Locale.US, "%.01f", Float.parseFloat(c_personal.getString(6)));
			content_list[5]= c_personal.getString(7);
			// A missing rest heart rate shows as "0".
			if(c_personal.getString(15)==null)
				content_list[6]=  "0";
			else
				content_list[6]=  c_personal.getString(15);
			content_list[8]= c_personal.getString(17);
			content_list[7]= c_personal.getString(12);
			// QNA, STAFF and LOGIN rows have no content text.
			content_list[9]= "";
			content_list[10]= "";
			content_list[11]= "";
			// The version row gets a test-server label only when the configured server URL matches
			// the test server; otherwise it is empty and the adapter hides the content.
			if(Public_function.PeltevoURL.equals("http://203.0.113.10//"))
				content_list[12]= "Test Server 203.0.113.10";
			else
				content_list[12]= "";
			// The birthday must be stored as year/month/day; its first part gives the age as a
			// year difference.
			String[] tempArrayString = content_list[BIRTHDAY].split("\\/");
			age = calendar.get(Calendar.YEAR) - Integer.valueOf(tempArrayString[0]);
		}
		c_personal.close();		
	}

	/**
	 * Actions broadcast by the BLE service for connect, disconnect, new data and discovered
	 * services.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.peltevo.joiisports.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.peltevo.joiisports.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.peltevo.joiisports.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.peltevo.joiisports.ACTION_GATT_SERVICES_DISCOVERED");
		return intentFilter;
	}
	
	/**
	 * Drives the measurement after autoConnectBt: services discovered turns on heart-rate
	 * notifications, the first data packet opens the ready dialog, and a disconnect tears
	 * everything down.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.peltevo.joiisports.ACTION_GATT_CONNECTED".equals(action)) {
				Log.d(tag,"ACTION_GATT_CONNECTED");
				// Resetting the flag lets the first data packet after this connect advance the
				// dialogs.
				successFlag = false;
            } else if ("com.peltevo.joiisports.ACTION_GATT_DISCONNECTED".equals(action)) {
            	Log.d(tag,"ACTION_GATT_DISCONNECTED");
            	// On disconnect the link is closed, the shared status reset and every open
            	// measurement dialog and timer cancelled before a message is shown.
            	MainActivity.mBluetoothLeService.close();
				Public_function.bleStatus = 0;
				if(ready!=null)
					ready.cancel();
				if(scanning!=null)
					scanning.cancel();
				if(calculate!=null)
					calculate.cancel();
				if(calTimer!=null)
					calTimer.cancel();
            	new AlertDialog.Builder(Setting.this)
				.setCancelable(false)
				.setTitle("")
				.setMessage(R.string.rhr_bluetooth_disconnect_message)
				.setPositiveButton(R.string.submit,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {

							}
						}).show();
            } else if ("com.peltevo.joiisports.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // Scans the discovered services for the Bluetooth heart rate service (0x180D) and
                // its heart rate measurement characteristic (0x2A37).
                List<BluetoothGattService> list = Public_function.bluetoothGatt.getServices();            	
                for(BluetoothGattService service : list){
                	if(UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb").equals(service.getUuid())){
                		List<BluetoothGattCharacteristic> gattCharacteristics = service.getCharacteristics();
                		for(BluetoothGattCharacteristic characteristic : gattCharacteristics){
                			if(UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb").equals(characteristic.getUuid())){
                				if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
                					System.out.println("GATT onServicesDiscovered 180D->2A37");
                					BluetoothGattDescriptor descriptor = characteristic
                							.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                					// Writing ENABLE_NOTIFICATION_VALUE to the client
                					// characteristic configuration descriptor (0x2902) makes the
                					// device push readings, which arrive as ACTION_DATA_AVAILABLE.
                					descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                					Public_function.bluetoothGatt.writeDescriptor(descriptor);
                				}                		
                			}
                		}
                	}            	
                }
            } else if ("com.peltevo.joiisports.ACTION_DATA_AVAILABLE".equals(action)) {

            	Log.d(tag,"ACTION_DATA_AVAILABLE:"+intent
            			.getStringExtra("com.peltevo.joiisports.EXTRA_DATA"));
            	// Only the first packet after a connect closes the connecting dialog and opens the
            	// ready dialog; later packets only log.
            	if(!successFlag){
            		scanning.cancel();
            		successFlag=true;
            		restHRDialogs(6,1);
            	}
            	
            }

		}
	};

	/**
	 * Starts an analytics session without location reporting; onStop ends it.
	 */
	@Override
	public void onStart(){
		super.onStart();
		Log.d(TAG, "onStart");
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
	}

	/**
	 * Unregisters the GATT receiver if a measurement left it registered.
	 */
	@Override  
	public void onDestroy(){
		if(isBtRegistered){
			isBtRegistered = false;
			unregisterReceiver(mGattUpdateReceiver);
		}
		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}

	@Override 
	public void onStop(){
		super.onStop();
		Log.d(TAG, "onStop");
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Request 2 with RESULT_OK opens BleActivity under request 4; request 6 is the login screen;
	 * request 13 is the Bluetooth enable prompt.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult "+ requestCode +","+resultCode);
		switch (requestCode) {
		case 2:
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(this, BleActivity.class);
				startActivityForResult(intent, 4);//go to BleActivity for autoConnect
			}
			break;
		// Whatever the login screen returns, this screen closes: result code 2 when login was
		// cancelled, RESULT_CANCELED otherwise.
		case 6:
			if(resultCode==RESULT_CANCELED){
				setResult(2);
				finish();
			}
			else{
				setResult(RESULT_CANCELED);
				finish();
			}
			break;
		// Once Bluetooth is on, the intro dialog is shown again so its next step can run
		// autoConnectBt.
		case 13:
			//supported bluetooth
			if (resultCode == RESULT_OK) {
				restHRDialogs(6,0);
			}	
			break;
		default:
			break;
		}
	}

	/**
	 * Renders each row from the three arrays passed in; the arrays are the activity's own, so
	 * changes to content_list show up after the adapter is rebuilt.
	 */
	public class dataListAdapter extends ArrayAdapter<String> {

		String[] title_list;
		String[] content_list;
		String[] unit_list;

		public dataListAdapter(Context context, int textViewResourceId,
				String[] title,
				String[] content,
				String[] unit) {
			// The titles array backs the ArrayAdapter, so the row count is title_list.length (14).
			super(context, textViewResourceId, title);
			this.title_list=title;
			this.content_list=content;
			this.unit_list=unit;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so no listener or
			// state carries over between rows.
			LayoutInflater inflater = getLayoutInflater();
			View rowview= null;
			// Positions 0, 7, 9, 11, 12 and 13 use the header layout with a section title above
			// the row.
			if(position==0){
				rowview = inflater.inflate(R.layout.list_setting_item_first,
						parent, false);						
				TextView title = (TextView)rowview
						.findViewById(R.id.textView_list_title);
				title.setText(getResources().getString(R.string.personal));
				rowview.setClickable(false);
				
			}
			else
				if (position==7){
					rowview = inflater.inflate(R.layout.list_setting_item_first,
							parent, false);						
					TextView title = (TextView)rowview
							.findViewById(R.id.textView_list_title);
					title.setText(getResources().getString(R.string.open_setting));
				}else if (position==9){
					rowview = inflater.inflate(R.layout.list_setting_item_first,
							parent, false);						
					TextView title = (TextView)rowview
							.findViewById(R.id.textView_list_title);
					title.setText(getResources().getString(R.string.qna_title));
				}else if (position==11){
					rowview = inflater.inflate(R.layout.list_setting_item_first,
							parent, false);						
					TextView title = (TextView)rowview
							.findViewById(R.id.textView_list_title);
					title.setText(getResources().getString(R.string.countid));
				}
				else if(position==12){
					rowview = inflater.inflate(R.layout.list_setting_item_first,
							parent, false);						
					TextView title = (TextView)rowview
							.findViewById(R.id.textView_list_title);
					title.setText(getResources().getString(R.string.system_info));
				}
				else if(position==13){
					rowview = inflater.inflate(R.layout.list_setting_item_first,
							parent, false);						
					TextView title = (TextView)rowview
							.findViewById(R.id.textView_list_title);
					title.setText(getResources().getString(R.string.perfect_match_with));
				}
				else{
					rowview = inflater.inflate(R.layout.list_setting_item,
							parent, false);
				}
			Log.d(TAG,"rowview");
			TextView title_text = (TextView)rowview
					.findViewById(R.id.textView_list_setting_title);
			title_text.setText(title_list[position]);	

			TextView content_text = (TextView)rowview
					.findViewById(R.id.textView_list_setting_content);
			content_text.setText(content_list[position]);	
			
						
			ImageView nextMark_img = (ImageView)rowview
					.findViewById(R.id.imgView_list_setting_mark);
			content_text.setVisibility(View.VISIBLE);
			final Switch settingSwitch = (Switch)rowview
					.findViewById(R.id.setting_switch);
			
			// Name, version, email and the last row show no arrow; QNA and STAFF get help and mail
			// icons instead.
			if(position==NAME || position == VERSION||
					position== EMAIL || position==PERFECT)
				nextMark_img.setVisibility(View.GONE);			
			else
				if(position==QNA)
					{
						nextMark_img.setBackground(getResources().getDrawable(
								R.drawable.help));
						nextMark_img.setVisibility(View.VISIBLE);
					}
				else
					if(position==STAFF)
					{
						nextMark_img.setBackground(getResources().getDrawable(
								R.drawable.email));
						nextMark_img.setVisibility(View.VISIBLE);
					}
					else
						nextMark_img.setVisibility(View.VISIBLE);
					
			// Only the location and push rows show a Switch.
			if(position == ACHIEVEMENT || position==LOCATION)
				settingSwitch.setVisibility(View.VISIBLE);	
			else
				settingSwitch.setVisibility(View.GONE);
			Log.d(TAG,"content = "+content_list[position]);

			//sport_location
			if(title_list[position].equals(
					getResources().
					getString(R.string.sport_location))){
				// The location row shows a fixed description instead of its stored "1"/"0".
				content_text.setText(R.string.upload_location);
				nextMark_img.setVisibility(View.GONE);
				// The checked state is set before the listener is attached so the initial value
				// doesn't run the listener.
				if(content_list[position].equals("1")){
					settingSwitch.setChecked(true);
				}else{
					settingSwitch.setChecked(false);
				}
				settingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// A toggle updates content_list only, as "1" or "0"; it is stored when the
						// profile is saved.
						if(!token_pref.equals("test")){
							if(Public_function.testDNS()){
								Log.d(TAG,"sport_location settingSwitch "+String.valueOf(isChecked));
								if(isChecked)
									content_list[position]="1";
								else
									content_list[position]="0";
							}else{
								// Without a network the switch is set back to the stored value and
								// an error toast is shown.
								Toast.makeText(Setting.this, R.string.internet_fail, Toast.LENGTH_SHORT).show();
								if(content_list[position].equals("1")){
									settingSwitch.setChecked(true);
								}else{
									settingSwitch.setChecked(false);
								}
							}
						}else{
							Log.d(TAG,"sport_location settingSwitch "+String.valueOf(isChecked));
							if(isChecked)
								content_list[position]="1";
							else
								content_list[position]="0";
						}
						

					}
					
				});
			}
			//setting_record
			if(title_list[position].equals(
					getResources().
					getString(R.string.setting_record))){
				content_text.setText(R.string.upload_record_information);
				nextMark_img.setVisibility(View.GONE);
				if(content_list[position].equals("1")){
					settingSwitch.setChecked(true);
				}else{
					settingSwitch.setChecked(false);
				}
				settingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(!token_pref.equals("test")){
							if(Public_function.testDNS()){
								Log.d(TAG,"setting_record settingSwitch "+String.valueOf(isChecked));
								if(isChecked)
									content_list[position]="1";
								else
									content_list[position]="0";								
							}else{
								Toast.makeText(Setting.this, R.string.internet_fail, Toast.LENGTH_SHORT).show();
								if(content_list[position].equals("1")){
									settingSwitch.setChecked(true);
								}else{
									settingSwitch.setChecked(false);
								}
							}
						}else{
							Log.d(TAG,"setting_record settingSwitch "+String.valueOf(isChecked));
							if(isChecked)
								content_list[position]="1";
							else
								content_list[position]="0";	
						}
					}
					
				});
			}			
			
			//setting_push
			if(title_list[position].equals(
					getResources().
					getString(R.string.setting_push))){
				content_text.setText(R.string.setting_push_content);
				nextMark_img.setVisibility(View.GONE);
				// The push value may be null from the database; null is shown as off.
				if(content_list[position]==null){
					settingSwitch.setChecked(false);
				}else if(content_list[position].equals("1")){
					settingSwitch.setChecked(true);
				}else{
					settingSwitch.setChecked(false);
				}
				settingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(!token_pref.equals("test")){
							if(Public_function.testDNS()){
								Log.d(TAG,"setting_push settingSwitch "+String.valueOf(isChecked));
								if(isChecked)
									content_list[position]="1";
								else
									content_list[position]="0";
							}else{
								Toast.makeText(Setting.this, R.string.internet_fail, Toast.LENGTH_SHORT).show();
								if(content_list[position].equals("1")){
									settingSwitch.setChecked(true);
								}else{
									settingSwitch.setChecked(false);
								}
							}
						}else{
							Log.d(TAG,"setting_push settingSwitch "+String.valueOf(isChecked));
							if(isChecked)
								content_list[position]="1";
							else
								content_list[position]="0";
						}
						
					}
					
				});
			}
			TextView unit_text = (TextView)rowview
					.findViewById(R.id.textView_list_setting_unit);

			unit_text.setText(unit_list[position]);	
			// The login row shows only its title, padded to match the header layout.
			if(position==11){
				content_text.setVisibility(View.GONE);
				unit_text.setVisibility(View.GONE);
				title_text.setPadding(10, 50, 0, 50);
			}
			// The version row hides its content unless fillPersonalData set the test-server label.
			if(position==12){
				if(!content_list[12].equals("Test Server 203.0.113.10")){
					content_text.setVisibility(View.GONE);
					unit_text.setVisibility(View.GONE);
				}
			}
				
			Log.d(TAG,"getView:"+String.valueOf(position));
			ImageView icon = (ImageView)rowview.findViewById(R.id.imageView_list_setting_icon);
			// Only the last row shows the logo icon.
			if(position==13)
			{
				icon.setVisibility(View.VISIBLE);
				icon.setImageResource(R.drawable.logo_3);
			}else
				icon.setVisibility(View.GONE);
			return rowview;
		}
	}

	/**
	 * Back runs save_profile, which closes the screen itself after saving or after the server
	 * replies. Menu returns true and is consumed; back and every other key return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_MENU ) {
		}else
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
        	save_profile();
        	flag = false;
		}else
        	flag = false;
		
        return flag;
    }

}
