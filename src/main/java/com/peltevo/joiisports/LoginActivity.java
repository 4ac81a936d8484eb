/*
 * Runs the sign-in screen. It checks the email and password fields, then sends the id, an MD5 hash
 * of the password, the push-service ids and the Bluetooth address through Public_apiSender. Every
 * server reply arrives as a message on rHandler, and each handler case calls the method that reads
 * that reply. A successful login stores the profile in the SETTING_PREF preferences and as a row
 * at uri_personal, then may pull the last month of exercise records into activityUri before
 * finishing with RESULT_OK. A failed login leads to registration, a toast, or a chain of
 * verification-code dialogs that can resend the code, change the phone number and finally press
 * the OK button again. A guest button writes a fixed local profile instead; the shared dialog
 * builder and Public_apiSender's static flags are state that each step sets again before use.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.flurry.android.FlurryAgent;
import com.peltevo.serverapi.response.JsportDownloadExerciseData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * onCreate must run find_views before load_default_values and before setting the listeners,
 * because both read the EditText fields. rHandler is built in onCreate with the default Handler
 * constructor, so all reply handling runs on the main thread.
 */
public class LoginActivity extends Activity {
	// Android application Log tag
	private static final boolean DEBUG = true;
	private static final String TAG = "Login";
	/**
	 * Message code for which rHandler calls responseLogin; the other reply codes are written as
	 * plain numbers in the switch.
	 */
	private final static int DONE = 0x00;
	static private Timer mTimer = new Timer();
	
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	
	private Button register_btn, ok_btn, free_btn, forget_pwd;
	/**
	 * error keeps the last login failure code. verify_pref is read at startup with a default of 0,
	 * and checkVeriCode writes 1 under the same key after a successful code check.
	 */
	private int error, restHr, verify_pref;
	private EditText id_et, password_et;
	private String id_pref, password_pref;
	/**
	 * MAC address of the default Bluetooth adapter, filled by getBtMac. It stays null when the
	 * device reports no adapter. It is sent with login and account checks and saved under
	 * SHARED_MSG_BLTMAC.
	 */
	private String btAddress;
	/**
	 * Content-provider locations parsed in onCreate from Public_parameter strings: uri_personal
	 * receives profile rows and activityUri receives downloaded exercise rows.
	 */
	private Uri uri_personal, activityUri;
	private RelativeLayout main_layout;
	private ImageView peltevo_iv;
	/**
	 * One builder is reused for the relogin, account-missing, guest and download prompts. Each use
	 * inherits any title, icon or button that an earlier use set and did not overwrite, which is
	 * why the relogin and guest prompts clear the negative button with null.
	 */
	private AlertDialog.Builder dialog;
	private TextView testServer_tv;
	private static ProgressDialog progressDialog;
	/**
	 * setting_pref is the app-private account store. default_setting_pref is the default
	 * preferences file that holds the push-service ids and the bind flag.
	 */
	private SharedPreferences setting_pref, default_setting_pref;
	private String SHARED_MSG_BAIDU_USERID = "SHARED_MSG_BAIDU_USERID";
	private String SHARED_MSG_BAIDU_CHANNELID = "SHARED_MSG_BAIDU_CHANNELID";
	/**
	 * Keys under which responseLogin and the guest button save the profile. Renaming a string
	 * leaves values saved under the old key unread.
	 */
	private String SETTING_PREF = "SETTING_PREF", SHARED_MSG_ID = "SHARED_MSG_ID", 
			SHARED_MSG_PASSWORD = "SHARED_MSG_PASSWORD", SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN", 
			SHARED_MSG_AGE = "SHARED_MSG_AGE", 
			SHARED_MSG_SEX = "SHARED_MSG_SEX", SHARED_MSG_WEIGHT = "SHARED_MSG_WEIGHT", 
			SHARED_MSG_PUSH_TOKEN = "SHARED_MSG_PUSH_TOKEN", 
			SHARED_MSG_HEIGHT = "SHARED_MSG_HEIGHT", SHARED_MSG_NAME = "SHARED_MSG_NAME", 
			SHARED_MSG_S001 = "SHARED_MSG_S001", SHARED_MSG_S002 = "SHARED_MSG_S002", 
			SHARED_MSG_BLTMAC = "SHARED_MSG_BLTMAC", 
			SHARED_MSG_RESTHR = "SHARED_MSG_RESTHR";
	
	/**
	 * Push-service user id, channel id and bind flag, loaded by initWithApiKey. login joins the
	 * two ids as userId-channelId.
	 */
	private String baiduid_pref, channel_pref;
	private boolean baiduBind;
	
	/**
	 * Account id used for guest mode. onResume and load_default_values show an empty id field
	 * instead of this text, and the guest button deletes and re-inserts the profile row whose
	 * email equals it.
	 */
	private String free_id = "JoiiSports user";
	
	public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";

	
	/**
	 * Built once per activity instance, so every age calculation here uses the year current when
	 * the activity was created.
	 */
	private GregorianCalendar calendar = new GregorianCalendar();
	
	private String SENDER_ID =  "YOUR_GCM_SENDER_ID";
	
	private Public_parameter params = new Public_parameter();
	
	private final int REGISTER = 3;
	/**
	 * originalPhone is taken from index 2 of a 204 login failure and is shown in the resend prompt
	 * and analytics. mobile is the number typed in phoneChangeDialog and sent by
	 * sendVeriCodeWithPhone.
	 */
	private String phone, mobile, originalPhone;
	private String[] temp_array;
	public static final String EXTRA_MESSAGE = "message";
	Context context;
	/**
	 * Passed to every request so that its reply comes back as a message code; it is created at the
	 * end of onCreate.
	 */
	public Handler rHandler;
	
	/**
	 * Set only when OK is pressed while the push binding is not recorded. Handler case 28 then
	 * runs login once and clears the flag. It is reset in onCreate and onResume so that an old
	 * click never triggers a later login.
	 */
	private boolean loginClick = false;

	@Override
	protected void onPause() {
		super.onPause();
		if (DEBUG) Log.d(TAG, "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (DEBUG) Log.d(TAG, "onStop");
		// Closes the analytics session that onStart opens; the two calls stay paired across the
		// start/stop cycle.
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (DEBUG) Log.d(TAG, "onDestroy");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (DEBUG) Log.d(TAG, "onRestart");
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (DEBUG) Log.d(TAG, "onStart");
		// Location reporting is switched off before the session opens, so it applies from the
		// first event.
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any pending deferred login and reloads the saved id and password. The fields
		// therefore show whatever is stored each time the screen comes back to the front, for
		// example after the forgot-password screen.
		loginClick = false;
		if (DEBUG) Log.d(TAG, "onResume");
		setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
		id_pref = setting_pref.getString(SHARED_MSG_ID, "");
		password_pref = setting_pref.getString(SHARED_MSG_PASSWORD, "");
		// The guest id is never shown; the field stays empty for it.
		if (id_pref.equals(free_id))
			id_et.setText(null);
		else
			id_et.setText(id_pref);
		password_et.setText(password_pref);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        if (DEBUG) Log.d(TAG, "onCreate");
        
        // The intent's data slot is used to parse and read back each Public_parameter string as a
        // Uri. After these four lines the intent carries the activity URI.
        this.getIntent().setData(Uri.parse(params.uri_db_personal));
     	uri_personal = this.getIntent().getData();
     	this.getIntent().setData(Uri.parse(params.uri_db_activity));
     	activityUri = this.getIntent().getData();
     	
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        
        // Starts the push service and loads its stored ids before any login can be sent, so login
        // has the ids ready.
        initWithApiKey();
        
        // Must come before load_default_values and the listener setup below, which all use these
        // views.
        find_views();
        
        load_default_values();
        
        register_btn.setOnClickListener(register_btn_OCL);
        ok_btn.setOnClickListener(ok_btn_OCL);
        free_btn.setOnClickListener(free_btn_OCL);
        forget_pwd.setOnClickListener(forget_btn_OCL);
        
        context = getApplicationContext();
        
        getBtMac();
        
        // Shared builder created here. The response methods use it only after replies arrive,
        // which is after onCreate has finished.
        dialog = new AlertDialog.Builder(this);
        
        // Tapping the empty layout hides the keyboard for both fields. Returning true consumes the
        // touch, so the layout itself gets no further handling of that touch.
        main_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager inputManager = (InputMethodManager) LoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(id_et.getWindowToken(), 0);
				inputManager.hideSoftInputFromWindow(password_et.getWindowToken(), 0);
				return true;
			}
		});
        
        // The hint is cleared while the field has focus and restored from resources when focus
        // leaves; the password field below follows the same pattern.
        id_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					id_et.setHint("");
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(id_et, InputMethodManager.SHOW_IMPLICIT);
				} else
					id_et.setHint(R.string.peltevo_id);
			}
		});
        
        password_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					password_et.setHint("");
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(password_et, InputMethodManager.SHOW_IMPLICIT);
				} else
					password_et.setHint(R.string.peltevo_password);
			}
		});
        
        rHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Sends each reply code to the method that reads its result from the matching
                // no-argument Public_apiSender overload, for example 39 to the download reader and
                // 18 to the code check. Codes not listed are ignored.
                switch (msg.what) {
                	case DONE:
	            		responseLogin();
	            		break;
	            	case 1:
	            		responseCheck();
	            		break;
	            	case 39:
	            		downloadExerciseDataResponse();
	            		break;
	            	case 17:
	            		// After a resend request, result 441 shows a message with an empty Go
	            		// button. Any other result opens the code-entry dialog in mode 0.
	            		if (Public_apiSender.jsportSendVerCode() == 441) {
	            			new AlertDialog.Builder(LoginActivity.this)
							.setMessage(R.string.error_code_441_message)
							.setNegativeButton(R.string.go, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									
								}
							})
							.show();
	            		} else vericodeDialog(0);
	            		break;
	            	case 18:
	            		checkVeriCode();
	            		break;
	            	case 29:
	            		modifyResponse();
	            		break;
	            	case 28:
	            		// Runs the deferred login only when OK set the flag, and clears the flag
	            		// so that a repeated 28 message does not log in again.
	            		if (loginClick) {
	            			login();
	            			loginClick = false;
	            		}
	            		break;
            	}
            }
        };
        
        loginClick = false;
    }
    
    private void getBtMac() {
		// getDefaultAdapter returns null on devices without Bluetooth; btAddress then stays null,
		// and null is what gets sent and saved.
		BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBtAdapter != null)
			btAddress = mBtAdapter.getAddress();
	}

    private void find_views() {
    	register_btn = (Button)findViewById(R.id.button_login_register);
        ok_btn = (Button)findViewById(R.id.button_login_ok);
        id_et = (EditText)findViewById(R.id.editText_login_id);
        password_et = (EditText)findViewById(R.id.editText_login_password);
        testServer_tv = (TextView)findViewById(R.id.textView_login_title);
        free_btn = (Button) findViewById(R.id.button_login_free);
        main_layout = (RelativeLayout) findViewById(R.id.relativeLayout_login_main);
    	forget_pwd = (Button)findViewById(R.id.button_forget_pwd);
	}
    
    private void load_default_values() {
    	// Resets the shared heart-rate value to 0 every time this screen is created.
    	Public_function.bt_heart_rate = 0;
		setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
		id_pref = setting_pref.getString(SHARED_MSG_ID, "");
		password_pref = setting_pref.getString(SHARED_MSG_PASSWORD, "");
		verify_pref = setting_pref.getInt(params.SHARED_MSG_VERIFY, 0);
		// Same guest-id rule as onResume: the guest id leaves the field empty.
		if (id_pref.equals(free_id))
			id_et.setText(null);
		else
			id_et.setText(id_pref);
		password_et.setText(password_pref);
		
		peltevo_iv = (ImageView) findViewById(R.id.imageView_run_peltevo);
		
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        int screenWidth = dm.widthPixels; 
        int screenHeight = dm.heightPixels;
        
        float density = dm.density;
        
        // Converts pixels to dip so that the threshold does not depend on the device. 1920 px at
        // density 3.0 is 640 dip, which is at least 460, so the logo gets 64 px above and below.
        // 800 px at 2.0 is 400 dip, which gives 10 px at the top only.
        int screenWidthDip = (int)(screenWidth / density);
        int screenHeightDip = (int)(screenHeight / density);
        
        if (screenHeightDip >= 460)
        	peltevo_iv.setPadding(0, screenHeightDip / 10, 0, screenHeightDip / 10);
        else
        	peltevo_iv.setPadding(0, 10, 0, 0);
        
        // show the server address when not using the default server
    	if (!Public_function.PeltevoURL.equals("http://api.example//")) {
    		// Any base URL other than the default one is shown in the title at size 18; with the
    		// default URL the title is blank.
    		testServer_tv.setTextSize(18);
    		testServer_tv.setText(Public_function.PeltevoURL);
    	} else testServer_tv.setText("");
	}
    
    /**
     * Sends the typed id and the Bluetooth address for an account check; handler case 1 passes the
     * reply to responseCheck. Exceptions are printed and swallowed, so a failed send leads to no
     * dialog.
     */
    public void checkAccount() {
    	try {
			Public_apiSender.runDialog = true;
			
			String waiting = getResources().getString(R.string.waiting);
			Public_apiSender.jsportCheckAccount(id_et.getText().toString(), btAddress, this, rHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private void initWithApiKey() {
    	// hasBind only affects logging; startWork runs on every call, including the repeat call
    	// from the OK button.
    	if(Utils.hasBind(LoginActivity.this)) {
    		if (DEBUG) Log.d("Login", "has binded");
		}
    	
    	// 0: log in with API key
    	PushManager.startWork(getApplicationContext(),
				0, 
				Utils.getMetaValue(LoginActivity.this, "api_key"));
    	
    	default_setting_pref = PreferenceManager.getDefaultSharedPreferences(this);
    	// Missing values default to empty strings, so login then sends just "-" as the combined
    	// push id.
    	baiduid_pref = default_setting_pref.getString(SHARED_MSG_BAIDU_USERID, "");
    	channel_pref = default_setting_pref.getString(SHARED_MSG_BAIDU_CHANNELID, "");
    	baiduBind = default_setting_pref.getBoolean(Public_parameter.SHARED_MSG_BAIDU_BIND, false);
	}
    
    /**
     * Status 0 saves the current Bluetooth address at once. Status 435 asks first and saves only
     * on Go. Any other status changes nothing.
     */
    public void responseCheck() {
    	int status = Public_apiSender.jsportCheckAccount();
		
		if (status == 435) {
			dialog.setTitle(R.string.login_title); 
			dialog.setMessage(R.string.relogin_error);
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setCancelable(false);
			dialog.setPositiveButton(R.string.go, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
					setting_pref.edit().putString(SHARED_MSG_BLTMAC, btAddress).commit();
				}
			});
			dialog.setNegativeButton(R.string.cancle, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			dialog.show();
		} else if (status == 0) {
			setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
			setting_pref.edit().putString(SHARED_MSG_BLTMAC, btAddress).commit();
		}
    	
    }
    
    /**
     * Reads the login reply as a positional list. On success, index 0 is "true", followed by
     * token, expiry, name, birthday, gender, phone, height, weight, rest heart rate, achievement
     * flag, relogin flag and the service count; that many service codes follow from index 13. On
     * failure, index 1 holds the error code.
     */
    public void responseLogin() {
    	ArrayList<String> return_status = new ArrayList<String>();
    	return_status = Public_apiSender.jsportUserLogin();
        if (return_status.get(0).equals("true")) {
        	String loginToken = return_status.get(1);
        	String expiryDate = return_status.get(2);
        	String name = return_status.get(3);
        	String birthday = return_status.get(4);
        	String gender = return_status.get(5);
        	String phone = return_status.get(6);
        	String height = return_status.get(7);
        	String weight = return_status.get(8);
        	String reLogin = return_status.get(11);
        	String countService = return_status.get(12);
        	String restHR = return_status.get(9);
        	String achievement = return_status.get(10);
        	int age;
        	int S001 = 0;
        	int S002 = 0;
        	
        	// A null or all-zero birthday falls back to the birth year 1975. Otherwise age is the
        	// current year minus the birth year, ignoring month and day, and YYYY-MM-DD is stored
        	// as YYYY/MM/DD.
        	if (birthday != null && !birthday.equals("0000-00-00")) {
        		String[] date = birthday.split("-");
        		age = calendar.get(GregorianCalendar.YEAR) - Integer.valueOf(date[0]);
        		birthday = birthday.replaceAll("-", "/");
        	} else {
        		age = calendar.get(GregorianCalendar.YEAR) - Integer.valueOf("1975");
        		birthday = "1975/01/01";
        	}
        	// Code "1" maps to the male label, and any other non-null code maps to female. Null
        	// also maps to male but sets no analytics gender.
        	if (gender != null) {
        		if (gender.equals("1")) {
        			gender = getResources().getString(R.string.male);
        			FlurryAgent.setGender((byte) 1);
        		}
        		else {
        			gender = getResources().getString(R.string.female);
        			FlurryAgent.setGender((byte) 0);
        		}
        	} else 
        		gender = getResources().getString(R.string.male);
        	FlurryAgent.setAge(age);
        	FlurryAgent.setUserId(id_et.getText().toString());
        	// Defaults keep the Float and Integer parsing below from getting null; the rest value
        	// defaults to 0.
        	if (weight == null) weight = "60.0";
        	if (height == null) height = "170.0";
        	
        	if (restHR == null) restHR = "0";
        	
        	// Scans the service codes after index 12. A count of "2" checks indices 13 and 14 and
        	// sets S001 or S002 to 1 when that code appears; other codes are skipped.
        	if (!countService.equals("0")) {
        		for (int i = 13; i < Integer.parseInt(countService) + 13; i++) {
        			if (return_status.get(i).equals("S001"))
            			S001 = 1;
            		else if (return_status.get(i).equals("S002"))
            			S002 = 1;
        		}
        	}
        	
        	if (DEBUG) Log.d(TAG, "restHR:"+restHR);
        	
        	// The id is stored in lower case, so the same account typed with capitals ends up as
        	// one stored id.
        	String temp_id = id_et.getText().toString().toLowerCase();
        	id_pref = temp_id;
        	
        	// Mode 0 is MODE_PRIVATE, the same file as elsewhere. Weight, height and rest value
        	// are parsed inside the chain, so a non-numeric value throws before commit and none of
        	// these keys is written.
        	setting_pref = getSharedPreferences(SETTING_PREF, 0);
    		setting_pref.edit().putString(SHARED_MSG_ID, temp_id)
    		.putString(SHARED_MSG_PASSWORD, password_et.getText().toString())
    		.putString(SHARED_MSG_TOKEN, loginToken)
    		.putString(SHARED_MSG_NAME, name)
    		.putInt(SHARED_MSG_AGE, age)
    		.putString(SHARED_MSG_SEX, gender)
    		.putFloat(SHARED_MSG_WEIGHT, Float.parseFloat(weight))
    		.putFloat(SHARED_MSG_HEIGHT, Float.parseFloat(height))
    		.putInt(SHARED_MSG_S001, S001)
			.putInt(SHARED_MSG_S002, S002).
			putInt(SHARED_MSG_RESTHR, Integer.parseInt(restHR)).commit();
        	
        	// Profile row built from the reply. The password column is stored empty, and token and
        	// expiry come straight from the server.
        	ContentValues values_personal = new ContentValues();
        	values_personal.put("email", temp_id);
        	values_personal.put("name", name);
        	values_personal.put("password", "");
        	values_personal.put("birthday", birthday);
        	values_personal.put("weight", weight);
        	values_personal.put("height", height);
        	values_personal.put("sex", gender);
        	values_personal.put("bt_adr", "");
        	values_personal.put("token", loginToken);
        	values_personal.put("expired", expiryDate);
        	values_personal.put("note", "");
        	values_personal.put("location", "1");
        	values_personal.put("record", "1");
        	values_personal.put("phone", phone);
        	values_personal.put("resthr", restHR);
        	values_personal.put("upload", "1");
        	values_personal.put("push", achievement);
        	
        	getContentResolver().insert(uri_personal, values_personal);
        	
        	// Saves the adapter address after every successful login, whatever the relogin flag
        	// says.
        	setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
    		setting_pref.edit().putString(SHARED_MSG_BLTMAC, btAddress).commit();
    		
    		// A relogin flag of "true" shows a blocking notice before the download prompt; "false"
    		// or null goes straight to the prompt. setNegativeButton(null, null) removes a Cancel
    		// button left over from an earlier use of the shared builder.
    		if (reLogin != null) {
    			if (reLogin.equals("true")) {
    				if (DEBUG) Log.d(TAG, "relogin: before dialog");
    				Public_function.setFlurryWithID("Multi Login", id_pref);
    				dialog.setTitle(R.string.login_title); 
            		dialog.setMessage(R.string.relogin_error);
            		dialog.setIcon(android.R.drawable.ic_dialog_alert);
            		dialog.setCancelable(false);
            		dialog.setNegativeButton(null, null);
            		dialog.setPositiveButton(R.string.go, new android.content.DialogInterface.OnClickListener() {
            			@Override
            			public void onClick(DialogInterface dialog, int which) {
            				setResult(Activity.RESULT_OK);
            				askDownloadData(loginToken);
            			}
            		});
            		dialog.show();
    			} else {
    				if (DEBUG) Log.d(TAG, "relogin: relogin = false");
    				askDownloadData(loginToken);
    			}
    		} else {
    			if (DEBUG) Log.d(TAG, "relogin: relogin = null");
    			askDownloadData(loginToken);
			}
        } else {
        	// Failure branch: 203 offers registration, 412 shows a toast, and 204 keeps the phone
        	// from index 2 and opens verification mode 0. This method shows nothing for other
        	// codes.
        	error = Integer.parseInt(return_status.get(1).toString());
        	if (error == 203) {
        		dialog.setTitle(R.string.login_title); 
        		dialog.setMessage(R.string.login_not_exist);
        		dialog.setIcon(android.R.drawable.ic_dialog_alert);
        		dialog.setCancelable(false);
        		dialog.setPositiveButton(R.string.go, new android.content.DialogInterface.OnClickListener() {
        			@Override
        			public void onClick(DialogInterface dialog, int which) {
        				// Go checks connectivity and DNS again, then opens registration with the
        				// typed id as the "id" extra when the field is not empty. It uses
        				// startActivity, so onActivityResult is not reached from this path.
        				if (Public_function.check_internet_connection_Dialog(getApplicationContext(), LoginActivity.this)) {
        					if (Public_function.testDNS()) {
        						Intent intent = new Intent(LoginActivity.this, Register.class);
	            				if (id_et.getText().length() > 0) {
	            					Bundle bundle = new Bundle();
	            					bundle.putString("id", id_et.getText().toString());
	            					intent.putExtras(bundle);
	            				}
	            				startActivity(intent);
        					}
        				} else
        					Public_function.showConnectError(LoginActivity.this);
        			}
        		});
        		dialog.setNegativeButton(R.string.cancle, new android.content.DialogInterface.OnClickListener() {
        			@Override
        			public void onClick(DialogInterface dialog, int which) {
        				// Cancel clears only the password, so the user can retype it with the same
        				// id.
        				password_et.setText("");
        			}
        		});
        		dialog.show();
        	} else if (error == 412) {
        		Toast.makeText(this, R.string.login_error_msg, Toast.LENGTH_SHORT).show();
        	} else if (error == 204) {
        		originalPhone = return_status.get(2).toString();
        		vericodeDialog(0);
        	}
        }
    }
    
    /**
     * Either button sets RESULT_OK because the login has already succeeded. Cancel finishes at
     * once; Go starts the download and leaves finishing to downloadExerciseDataResponse. No icon
     * is set here, so one from an earlier use of the builder stays.
     */
    private void askDownloadData(final String loginToken) {
    	dialog.setTitle(R.string.download_exdata_title); 
		dialog.setMessage(R.string.download_exdata_msg);
		dialog.setCancelable(false);
		dialog.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setResult(Activity.RESULT_OK);
				Public_function.setFlurryWithID("Do not Sync Record", id_pref);
				finish();
			}
		});
		dialog.setPositiveButton(R.string.go, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setResult(Activity.RESULT_OK);
				Public_function.setFlurryWithID("Sync Record", id_pref);
				downloadExerciseData(loginToken);
			}
		});
		dialog.show();
    }
    
    /**
     * Requests records from one calendar month before today up to today, both as yyyy-MM-dd in the
     * device time zone. Calendar.add clamps the day, so day 31 becomes the last day of a shorter
     * previous month. If the connectivity check fails, no request is made and the activity stays
     * open.
     */
    public void downloadExerciseData(String token) {
    	SimpleDateFormat formatter;
    	formatter = new SimpleDateFormat("yyyy-MM-dd");
    	Date curDate = new Date(System.currentTimeMillis());
		String endDate = formatter.format(curDate);
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		String startDate = formatter.format(calendar.getTime());
		try {
			if (Public_function.check_internet_connection_Dialog(getApplicationContext(), LoginActivity.this)) {
				if (Public_function.testDNS()) {
					Public_apiSender.runDialog = true;
					Public_apiSender.netDialog = true;
					Public_apiSender.jsportDownloadExData(token, startDate, endDate, this, rHandler);
				} else
					Public_function.showConnectError(LoginActivity.this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Turns each returned record into a row at activityUri, tagged with the account id, with
     * upload and download set to "1" and share to "0". It then always finishes, also after an
     * exception or a null list.
     */
    public void downloadExerciseDataResponse() {
    	try {
    		JsportDownloadExerciseData.Data.exerciseList[] exerciseList = Public_apiSender.jsportDownloadExData();
    		if (exerciseList != null) {
    			if(exerciseList.length != 0) { 
    				String originalDate = null, nowDate = null;
    				String first;
    				// first marks a record whose date part, the text before the first space,
    				// differs from the previous record's date part. Dates A, A, B give 1, 0, 1,
    				// while A, B, A give 1, 1, 1, because only the record just before is compared.
    				for (int i = 0; i < exerciseList.length; i++) {
    	            	// This local temp_array hides the field of the same name.
    	            	String[] temp_array = exerciseList[i].getExerciseDate().toString().split(" ");
    					if (i == 0) { 
    						originalDate = temp_array[0];
    						nowDate = temp_array[0];
    						first = "1";
    					} else {
    						Log.d(TAG, "date:"+temp_array[0]);
    						nowDate = temp_array[0];
    						if (originalDate.equals(nowDate))
    							first = "0";
    						else {
    							first = "1";
    							originalDate = nowDate;
    						}
    					}
    					Log.d(TAG, "calorir:"+exerciseList[i].getCalorie() 
    							+ ", effect time:" + exerciseList[i].getEffectTime()
    							+ ", totalTime:" + exerciseList[i].getDuration());
    					// The duration is parsed as a whole number and converted by
    					// timeSecond2HMS. A non-numeric value throws, which stops the remaining
    					// records; rows already inserted stay, and finish still runs.
    					String totalTime = Public_function.timeSecond2HMS(Long.parseLong(exerciseList[i].getDuration()));
    					ContentValues values_activity = new ContentValues();
    					values_activity.put("account", id_pref);
    					values_activity.put("type", exerciseList[i].getidExercise());
    					values_activity.put("date", exerciseList[i].getExerciseDate());
    					values_activity.put("time", totalTime);
    					values_activity.put("distance", exerciseList[i].getDistance());
    					values_activity.put("speed", exerciseList[i].getMeanSpeed());
    					values_activity.put("calorie", exerciseList[i].getCalorie());
    					values_activity.put("hrm", exerciseList[i].getmeanRate());
    					values_activity.put("max_hrm", exerciseList[i].getMaxRate()); //maxHeartRate
    					values_activity.put("upload", "1");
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
    					values_activity.put("download", "1");
    					getContentResolver().insert(activityUri, values_activity);
    				}
    			}
    		} else {
    			int errorCode = Public_apiSender.errorCode;
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	finish();
    }

    /**
     * Sends the id, an MD5 hash of the password, the push ids joined as userId-channelId, the
     * app's Android id and the Bluetooth address. The reply returns as handler code DONE and is
     * read by responseLogin.
     */
    public void login() {
    	String temp = Public_function.md5hash(password_et.getText().toString());
    	try {
			if (Public_function.check_internet_connection_Dialog(getApplicationContext(), LoginActivity.this)) {
				if (Public_function.testDNS()) {
		    		// Public_apiSender's flags are shared statics, so they are set right before
		    		// each request. Here runDialog is false, while the download and code requests
		    		// set it to true.
		    		Public_apiSender.runDialog = false;
		    		Public_apiSender.netDialog = true;
    				Public_apiSender.jsportUserLogin(id_et.getText().toString(), temp,
	        				(baiduid_pref + "-" + channel_pref), Public_function.androidIdAPP, btAddress, this, rHandler);
			
		    	} else {
		    		Public_function.showConnectError(LoginActivity.this);
		    	}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Builds the code-entry dialog in three modes that share one layout: 0 after an unverified
     * login, 1 after a wrong code, 2 after a failed phone change. In each mode, Send submits the
     * typed code through jsportVeriCodeCheck, which case 18 reads back in checkVeriCode. Resend
     * opens resendDialog, and an empty code shows a toast and reopens the same mode. Cancel in
     * mode 0 only hides the keyboard; in modes 1 and 2 it also finishes with RESULT_CANCELED.
     */
    private void vericodeDialog(int type) {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View inputDialogEntry = inflater.inflate(R.layout.normal_input_dialog_entry, null);
		final EditText input_et = (EditText) inputDialogEntry.findViewById(R.id.editText_normal_dialog_input);
		input_et.setMaxWidth(10);
		// 1 is InputType.TYPE_CLASS_TEXT, plain text entry.
		input_et.setInputType(1);
		input_et.requestFocus();
		if (type == 0) {
			AlertDialog.Builder inputAlertDialog = new AlertDialog.Builder(this);
			inputAlertDialog.setCancelable(false);
			inputAlertDialog.setTitle(getResources().getString(R.string.id_unveri_msg))
			.setMessage(getResources().getString(R.string.retype_verify))
			.setView(inputDialogEntry)
			.setCancelable(false)
			.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int whichButton) {
					Public_function.setFlurryWithID("Cancel Verify When Login", id_pref);
					InputMethodManager imm = (InputMethodManager)inputDialogEntry.getContext().
							getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(inputDialogEntry.getWindowToken(), 0);
				}
	                             })
	        .setNeutralButton(R.string.resend,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int whichButton) {
					// This local map hides the params field inside the callback. The analytics
					// event carries the stored phone under "mobile".
					Map<String, String> params = new HashMap<String, String>();
					params.put("mobile", originalPhone);
					Public_function.setFlurryWithOther("Resend Verify Code When Login", id_pref, params);
					if (Public_function.check_internet_connection_Dialog(getApplicationContext(), LoginActivity.this))
						resendDialog();
				}
	                             })
	        .setPositiveButton(R.string.send,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int whichButton) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("mobile", originalPhone);
					Public_function.setFlurryWithOther("Verify Identity When Login", id_pref, params);
					InputMethodManager imm = (InputMethodManager)inputDialogEntry.getContext().
							getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(inputDialogEntry.getWindowToken(), 0);
					// Only an empty code is rejected here; the server check decides whether a
					// non-empty code is right.
					if (input_et.getText().toString().length() != 0) {
						String code = input_et.getText().toString();
						if (Public_function.check_internet_connection_Dialog(getApplicationContext(), 
								LoginActivity.this)) {
							if (Public_function.testDNS()) {
								try {
									Public_apiSender.runDialog = true;
									Public_apiSender.jsportVeriCodeCheck(id_et.getText().toString(), 
											code, LoginActivity.this, rHandler);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								Public_function.showConnectError(LoginActivity.this);
							}
						}
					} else {
						Toast.makeText(LoginActivity.this, R.string.error_empty, Toast.LENGTH_SHORT).show();
						vericodeDialog(0);
					}
				}
                }).show();
		} else if (type == 1) {
			//show alert dialog for vericode error
			AlertDialog.Builder inputAlertDialog = new AlertDialog.Builder(this);
			inputAlertDialog.setCancelable(false);
			inputAlertDialog.setTitle(getResources().getString(R.string.veri_fail))
			.setMessage(getResources().getString(R.string.re_vericode))
			.setView(inputDialogEntry)
			.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int whichButton) {
							Public_function.setFlurryWithID("Cancel Verify When Login", id_pref);
							InputMethodManager imm = (InputMethodManager)inputDialogEntry.getContext().
									getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(inputDialogEntry.getWindowToken(), 0);
							setResult(RESULT_CANCELED);
							finish();
						}
	                     })
			.setNeutralButton(R.string.resend,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int whichButton) {
							Map<String, String> params = new HashMap<String, String>();
							params.put("mobile", originalPhone);
							Public_function.setFlurryWithOther("Resend Verify Code When Login", id_pref, params);
							if (Public_function.check_internet_connection_Dialog(getApplicationContext(), LoginActivity.this))
								resendDialog();
						}
	                    })
			.setPositiveButton(R.string.send,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int whichButton) {
							Map<String, String> params = new HashMap<String, String>();
							params.put("mobile", originalPhone);
							Public_function.setFlurryWithOther("Verify Identity When Login", id_pref, params);
							InputMethodManager imm = (InputMethodManager)inputDialogEntry.getContext().
									getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(inputDialogEntry.getWindowToken(), 0);
							if (input_et.getText().toString().length() != 0) {
								String code = input_et.getText().toString();
								if (Public_function.check_internet_connection_Dialog(getApplicationContext(), LoginActivity.this)) {
									if (Public_function.testDNS()) {
										try {
											Public_apiSender.jsportVeriCodeCheck(id_et.getText().toString(), 
													code, LoginActivity.this, rHandler);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else
										Public_function.showConnectError(LoginActivity.this);
                        		}
                    		} else {
                    			Toast.makeText(LoginActivity.this, R.string.error_empty, Toast.LENGTH_SHORT).show();
                    			vericodeDialog(1);
                    		}
						}
		            }).show();
		} else if (type == 2) {
			AlertDialog.Builder inputAlertDialog = new AlertDialog.Builder(this);
			inputAlertDialog.setCancelable(false);
			inputAlertDialog.setTitle(getResources().getString(R.string.phone_change_error))
			.setMessage(getResources().getString(R.string.phone_change_input))
			.setView(inputDialogEntry)
			.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int whichButton) {
					Public_function.setFlurryWithID("Cancel Verify When Login", id_pref);
					InputMethodManager imm = (InputMethodManager)inputDialogEntry.getContext().
							getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(inputDialogEntry.getWindowToken(), 0);
					setResult(RESULT_CANCELED);
					finish();
				}
	                             })
	        .setNeutralButton(R.string.resend,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int whichButton) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("mobile", originalPhone);
					Public_function.setFlurryWithOther("Resend Verify Code When Login", id_pref, params);
					if (Public_function.check_internet_connection_Dialog(getApplicationContext(), LoginActivity.this)) {
						if (Public_function.testDNS()) {
							resendDialog();
						} else
							Public_function.showConnectError(LoginActivity.this);
    				}
				}
	                             })
	        .setPositiveButton(R.string.send,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int whichButton) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("mobile", originalPhone);
					Public_function.setFlurryWithOther("Verify Identity When Login", id_pref, params);
					InputMethodManager imm = (InputMethodManager)inputDialogEntry.getContext().
							getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(inputDialogEntry.getWindowToken(), 0);
					if (input_et.getText().toString().length() != 0) {
						String code = input_et.getText().toString();
						if (Public_function.check_internet_connection_Dialog(getApplicationContext(), 
								LoginActivity.this)) {
							if (Public_function.testDNS()) {
								try {
									Public_apiSender.runDialog = true;
									Public_apiSender.jsportVeriCodeCheck(id_et.getText().toString(), 
											code, LoginActivity.this, rHandler);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else
								Public_function.showConnectError(LoginActivity.this);
						}
        		} else {
        			Toast.makeText(LoginActivity.this, R.string.error_empty, Toast.LENGTH_SHORT).show();
        			vericodeDialog(2);
        		}
				}
	            }).show();
		}
    }
    
    /**
     * Shows the phone number the code would go to. OK resends to it, and case 17 reads the
     * outcome. The other button switches to entering a new number. Connectivity was checked before
     * this dialog opened, so OK only tests DNS again.
     */
    private void resendDialog() {
    	new AlertDialog.Builder(this) 
        .setMessage(originalPhone + "\n" + getResources().getString(R.string.hint_input_phone))
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if (Public_function.testDNS())
					sendVeriCode();
				else
					Public_function.showConnectError(LoginActivity.this);
			}
        }).setNegativeButton(R.string.cancle,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int whichButton) {
				Public_function.setFlurryWithID("Change Mobile", id_pref);
				phoneChangeDialog();
			}
		})
		.show();
    }
    
    /**
     * Accepts only input made of digits with at least 10 of them: 1234567890 passes, while
     * 123456789 and 12a4567890 show an error toast and the dialog closes without retrying. A valid
     * number goes into mobile and is sent by sendVeriCodeWithPhone; case 29 hands the reply to
     * modifyResponse.
     */
    private void phoneChangeDialog() {
    	LayoutInflater inflater = LayoutInflater.from(this);
    	final View inputDialogEntry = inflater.inflate(R.layout.normal_input_dialog_entry, null);
    	final EditText input_et = (EditText) inputDialogEntry.findViewById(R.id.editText_normal_dialog_input);
    	input_et.setInputType(InputType.TYPE_CLASS_NUMBER);
    	input_et.requestFocus();
    	new AlertDialog.Builder(this) 
        .setMessage(getResources().getString(R.string.input_phone_title))
        .setView(inputDialogEntry)
        .setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int whichButton) {
				String value;
				if (input_et.getText().toString().length() != 0) {
                    value = input_et.getText().toString();
                    String patternStr = "^\\d+$"; 
           	        Pattern pattern = Pattern.compile(patternStr);
           	        Matcher matcher = pattern.matcher(value);
           	        // With ^ and $ anchoring the whole string, find succeeds only when every
           	        // character is a digit.
           	        boolean matchFound = matcher.find();
           	        if(!matchFound) {
           	        	Toast.makeText(LoginActivity.this, getResources().getString(R.string.error_input), Toast.LENGTH_SHORT).show();
           	        }
           	        else if(value.length() < 10) {
           	        	Toast.makeText(LoginActivity.this, getResources().getString(R.string.error_input), Toast.LENGTH_SHORT).show();
           	        }
           	        else {
           	        	mobile = input_et.getText().toString();
           	        	if (Public_function.testDNS())
							sendVeriCodeWithPhone();
						else
							Public_function.showConnectError(LoginActivity.this);
           	        } 
                } else {
                	Toast.makeText(LoginActivity.this, R.string.error_empty, Toast.LENGTH_SHORT).show();
                }
			}
		})
		.show();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {    
    	// The menu key is swallowed. Back opens a confirmation, whose Go finishes with
    	// RESULT_CANCELED and whose Cancel does nothing. Other keys return false.
    	if (keyCode == KeyEvent.KEYCODE_MENU)
    		return true;
        else if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
        	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("");
			dialog.setMessage(R.string.exit_confirm);
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setPositiveButton(R.string.go, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					setResult(RESULT_CANCELED);
					finish();
				}
			});
			dialog.setNegativeButton(R.string.cancle, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			dialog.show();
        } 
        return false;
    }
    
    @Override 
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request code 8 comes from the register button. When registration returns RESULT_OK, this
    	// screen also closes with RESULT_OK.
    	switch (requestCode) {
	    	case 8:
	    		if (resultCode == RESULT_OK) {
	    			setResult(RESULT_OK);
	    			finish();
	    		}
	    		break;
    	}
    }
    
    /**
     * Logs the attempt, then after connectivity and DNS checks opens registration for request code
     * 8, passing the typed id, possibly empty, as "id".
     */
    private View.OnClickListener register_btn_OCL = new View.OnClickListener() {
        public void onClick(View v) {
        	Public_function.setFlurryWithID("Want Register", id_et.getText().toString());
        	if (Public_function.check_internet_connection_Dialog(getApplicationContext(), LoginActivity.this)) {
	        	if (Public_function.testDNS()) {
	        		Intent intent = new Intent(LoginActivity.this, Register.class);
	            	if (id_et.getText() != null) {
	            		intent.putExtra("id", id_et.getText().toString());
	            	}
	        		startActivityForResult(intent, 8);
	        	} else
	        		Public_function.showConnectError(LoginActivity.this);
        	}
        }
    };
    
    /**
     * Requires both fields to be filled, then an email-shaped id, then connectivity and DNS. When
     * no push binding is recorded, it sets loginClick and restarts the push service before login,
     * so that a later case 28 message runs login again.
     */
    private View.OnClickListener ok_btn_OCL = new View.OnClickListener() {
        public void onClick(View v) {
        	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(id_et.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(password_et.getWindowToken(), 0);
        	if (id_et.getText().toString().length() != 0 && password_et.getText().toString().length() != 0) {
        		Public_function.setFlurryWithID("Want Login", id_et.getText().toString());
        		if (Public_function.isEmailValid(id_et.getText().toString())) {
            		if (Public_function.check_internet_connection_Dialog(getApplicationContext(), LoginActivity.this)) {
	    	        	if (Public_function.testDNS()) {
	    	        		String temp = Public_function.md5hash(password_et.getText().toString());
	    	        		if (!baiduBind) {
	    	        			if (DEBUG) Log.d("Login", "baidu not register@ok btn");
	    	        			loginClick = true;
	    	        			initWithApiKey();
	    	        		}
	    	        		login();
	    	        	} else
            		Public_function.showConnectError(LoginActivity.this);
        			}
            	} else
            		Toast.makeText(LoginActivity.this, R.string.full_email, Toast.LENGTH_SHORT).show();
        	} else
        		Toast.makeText(LoginActivity.this, R.string.please_login, Toast.LENGTH_SHORT).show();
        }
    };
    
    /**
     * Starts guest mode with no server call. It writes fixed profile values to preferences, with
     * free_id as the id, token "test", male, height 170, weight 60 and birth year 1975, and
     * replaces the guest profile row. A dialog with only Go then finishes with RESULT_OK.
     */
    private View.OnClickListener free_btn_OCL = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Public_function.setFlurry("Free User");
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(id_et.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(password_et.getWindowToken(), 0);
			Public_function.testDNS();
			String loginToken = "test", expiryDate = "", name = "JoiiSports user", gender, phone = "", 
				birthday = "1975/01/01", height = "170", weight = "60";
			int age, S001 = 0, S002 = 0;
			
			String waiting = getResources().getString(R.string.waiting);
			gender = getResources().getString(R.string.male);
			
			// Age is the current year minus 1975, the same fallback as a missing birthday in
			// responseLogin.
			age = calendar.get(GregorianCalendar.YEAR) - Integer.valueOf("1975");
			
			setting_pref = getSharedPreferences(SETTING_PREF, 0);
    		setting_pref.edit().putString(SHARED_MSG_ID, free_id)
    		.putString(SHARED_MSG_PASSWORD, "")
    		.putString(SHARED_MSG_TOKEN, loginToken)
    		.putString(SHARED_MSG_NAME, name)
    		.putInt(SHARED_MSG_AGE, age)
    		.putString(SHARED_MSG_SEX, gender)
    		.putFloat(SHARED_MSG_WEIGHT, Float.parseFloat(weight))
    		.putFloat(SHARED_MSG_HEIGHT, Float.parseFloat(height))
    		.putInt(SHARED_MSG_S001, S001)
			.putInt(SHARED_MSG_S002, S002).commit();
			
			// delete old free user data and create a new account
			getContentResolver().delete(uri_personal, "email = 'JoiiSports user'", null);
        	ContentValues values_personal = new ContentValues();
        	values_personal.put("email", "JoiiSports user");
        	values_personal.put("name", name);
        	values_personal.put("password", "");
        	values_personal.put("birthday", birthday);
        	values_personal.put("weight", weight);
        	values_personal.put("height", height);
        	values_personal.put("sex", gender);
        	values_personal.put("bt_adr", "");
        	values_personal.put("token", loginToken);
        	values_personal.put("expired", expiryDate);
        	values_personal.put("note", "");
        	values_personal.put("location", "1");
        	values_personal.put("record", "1");
        	values_personal.put("phone", phone);
        	values_personal.put("resthr", "0");
        	values_personal.put("upload", "1");
        	values_personal.put("push", "1");
        	getContentResolver().insert(uri_personal, values_personal);
        	
        	dialog.setTitle(R.string.login_title); 
    		dialog.setMessage(R.string.login_free);
    		dialog.setIcon(android.R.drawable.ic_dialog_alert);
    		dialog.setCancelable(false);
    		// Removes a negative button left on the shared builder, so the prompt offers only Go.
    		dialog.setNegativeButton(null, null);
    		dialog.setPositiveButton(R.string.go, new android.content.DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				setResult(RESULT_OK);
    				finish();
    			}
    		});
    		dialog.show();
		}
	};
	
	/**
	 * Opens password recovery without waiting for a result; onResume reloads the saved fields when
	 * this screen comes back.
	 */
	private View.OnClickListener forget_btn_OCL = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Public_function.setFlurry("Forget Password");
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(id_et.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(password_et.getWindowToken(), 0);
			Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
			startActivity(intent);
		}
	};
	
	/**
	 * Asks the server to resend the code for the typed id with region "CN"; case 17 reads the
	 * outcome. Exceptions are printed and swallowed.
	 */
	private void sendVeriCode() {
		try {
			Public_apiSender.runDialog = true;
			Public_apiSender.jsportSendVerCode(id_et.getText().toString(), "CN", this, rHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as sendVeriCode but with the new number from phoneChangeDialog; case 29 passes the
	 * reply to modifyResponse.
	 */
	private void sendVeriCodeWithPhone() {
		try {
			Public_apiSender.runDialog = true;
			Public_apiSender.jsportSendVerCodeWithPhone(id_et.getText().toString(), "CN", mobile, this, rHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Result 0 reopens entry in mode 0 so the user can type the new code. 441 shows a message
	 * only. Any other result opens mode 2 to try again.
	 */
	private void modifyResponse() {
		int result = Public_apiSender.jsportSendVerCodeWithPhone();
		if (result == 0)
			vericodeDialog(0);
		else {
			if (result == 441) {
				new AlertDialog.Builder(this)
				.setMessage(R.string.error_code_441_message)
				.setNegativeButton(R.string.go, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
					}
				})
				.show();
			} else
				vericodeDialog(2);
		}
	}
	
	/**
	 * Result 0 shows a success dialog. Its Go stores verification flag 1 in setting_pref, which
	 * onCreate has already loaded, and presses OK to repeat the login with the same fields. 433
	 * and 432 reopen entry in mode 1, and other results show nothing.
	 */
	private void checkVeriCode() {
		int result = Public_apiSender.jsportVeriCodeCheck();
        if (result == 0) {
        	AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this);
        	alertDialog.setTitle(getResources().getString(R.string.veri_success));
			alertDialog.setMessage(getResources().getString(R.string.welcome));
			alertDialog.setPositiveButton(getResources().getString(R.string.go), 
				new DialogInterface.OnClickListener() {
	            	public void onClick(DialogInterface dialog, int whichButton) {
	            		setting_pref.edit().putInt(params.SHARED_MSG_VERIFY, 1).commit();
	            		// performClick runs the whole OK check again, including the email format
	            		// and connectivity tests, before logging in.
	            		ok_btn.performClick();
	            	}
	            });	
			AlertDialog alert = alertDialog.create();
        	alert.show();
		} else if (result == 433) {//verification code error
			vericodeDialog(1);
			
		} else if (result == 432) {
			vericodeDialog(1);//verification code error
		}
	}
}
