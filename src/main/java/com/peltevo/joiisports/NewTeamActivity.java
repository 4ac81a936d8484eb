/*
 * Collects a team's name, reward, start and end dates, scoring criterion and public or private
 * choice, checks them, and sends them to the server through Public_apiSender.jsportCreateTeam. The
 * same screen creates a new team or, when started with an "idTeam" extra, restarts that team.
 * onCreate picks the button's click listener and the request code (12 or 27), and rHandler later
 * routes that code to nextResponse or okResponse. Date fields open a DatePickerDialog that keeps
 * dates from tomorrow onward, the start no later than the end, and the end within two months of
 * the start.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewTeamActivity extends Activity {
	
	/**
	 * Tag that log() passes to Log.d for every lifecycle message here.
	 */
	private String tag = "NewTeamFragment";
	private DatePickerDialog datePickerDialog;
	private Spinner criteria_sp;
	private EditText start_et,end_et,name_et, reward_et, cri_desc_et, leader_et, criteria_et;
	private Button next;
	private ImageButton back;
	private RadioGroup open_rd;
	private RadioButton public_rd;
	/**
	 * Criterion code sent to the server. "2" is what spinner position 0 maps to in both lists, so
	 * the default matches the first entry before any selection.
	 */
	private String criteria = "2";
	private LinearLayout ly_team_name, ly_team_reward, newteam_layout;
	private ScrollView newteam_scv;
	/**
	 * "1" means public and "0" private. open_RDL sets it. It is read on submit, where public asks
	 * for confirmation, and in nextResponse, where only private goes on to NewTeamMember.
	 */
	private String isOpen = "0";
	/**
	 * sn holds the creation time in milliseconds as text. It is set once in onCreate and passed
	 * with every create request made from this screen.
	 */
	private String sn, sEmail = null, sPhone = null;
	/**
	 * date seeds the picker's initial day and is reset from the touched field each time.
	 * currentDate is tomorrow, the earliest day a picker may accept.
	 */
	private Calendar date, currentDate;
	/**
	 * Day/Mon/Year hold the last accepted picker date as two-digit strings. cDay/cMon/cYear hold
	 * tomorrow and form the minimum that onCreateDialog compares against.
	 */
	private String Day, Mon, Year, cDay, cMon, cYear;
	private int select_day, select_month, select_year;
	private SharedPreferences setting_pref;
	private String SETTING_PREF = "SETTING_PREF";
	private String SHARED_MSG_ID = "SHARED_MSG_ID";
	private String SHARED_MSG_PASSWORD = "SHARED_MSG_PASSWORD";
	private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
	private String SHARED_MSG_NAME = "SHARED_MSG_NAME";
	private String SHARED_MSG_S001 = "SHARED_MSG_S001";
	private String SHARED_MSG_S002 = "SHARED_MSG_S002";
	private String id_pref, password_pref, token_pref, name_pref;
	private String sIDuser = null;
	private String col = null;
	private boolean datpick = false;
	/**
	 * Format of both date fields. Parsing also accepts unpadded months and days, which
	 * onCreateDialog uses when it builds strings with String.valueOf.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
	/**
	 * Field text saved on touch, so a rejected pick can put it back.
	 */
	private String originalStart;
	private String originalEnd;
	private int licenseS001, licenseS002;
	private TextView title_tv;

	/**
	 * Result of the last validation in either click listener. It is reset to true before each
	 * check.
	 */
	private boolean allPass = true;
	/**
	 * Weighted character count shared by both text watchers. It is recomputed from zero on every
	 * change.
	 */
	private int total;
	/**
	 * Set only when the activity is opened with an "idTeam" extra. While null, requests create a
	 * team instead of restarting one.
	 */
	private String idTeam = null;
	private String enDate, startDate, today;
	/**
	 * Receives request codes 12 and 27 back from Public_apiSender when the create call finishes.
	 */
	private Handler rHandler;
	private String value;

	//Use date picker to set Start Date (onTouch event) EditText start_et
	private View.OnTouchListener startDate_et_OTL = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN opens the picker. Returning false lets the EditText still handle
			// the touch itself.
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				String sDate = start_et.getText().toString();
				originalStart = sDate;
				try {
					// Points date at the field's current day so the picker opens there. If the
					// text fails to parse, date keeps its earlier value.
					date.setTime(sdf.parse(sDate));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				// val 0 tells onCreateDialog this is the start field, which is checked only
				// against the end date.
				onCreateDialog(start_et, 0).show();

				break;
			}
			return false;
		}
	};

	//Use date picker to set End Date (onTouch event) EditText end_et
	private View.OnTouchListener endDate_et_OTL = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				String sDate = end_et.getText().toString();
				originalEnd = sDate;
				try {
					date.setTime(sdf.parse(sDate));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				// val 1 selects the end-date checks, which include the two-month cap.
				onCreateDialog(end_et, 1).show();
				break;
			}
			return false;
		}
	};

	//Cancel (Back) button event
	private View.OnClickListener back_btn_OCL = new View.OnClickListener() {
		public void onClick(View v) {
			
		}
	};

	//Check the required information
	private View.OnClickListener next_btn_OCL = new View.OnClickListener() {
		// Validates the fields in order (name, reward, dates) and stops at the first failure. It
		// then sends a new-team request, first asking for confirmation when the team is public.
		public void onClick(View v) {
			Public_function.setFlurryWithID("Team Create Next", id_pref);
			boolean err = false;
			Calendar sdate = Calendar.getInstance(); // Start date
			Calendar edate = Calendar.getInstance(); // End date
			Calendar cdate = Calendar.getInstance(); // Current date
			String s = null;
			try {
				// If either text fails to parse, that calendar stays at the current moment.
				sdate.setTime(sdf.parse(start_et.getText().toString()));
				edate.setTime(sdf.parse(end_et.getText().toString()));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			allPass = true;
			int flag = sdate.compareTo(edate);
			// Parsed dates fall at midnight while cdate carries the current time of day. A start
			// or end of today therefore compares below cdate and fails, while tomorrow passes.
			int flag2 = sdate.compareTo(cdate);
			int flag3 = edate.compareTo(cdate);
			// An empty name and a whitespace-only name both show the same name error.
			if (name_et.getText().toString().equals("")) {
				allPass = false;
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.name_error), Toast.LENGTH_SHORT).show();
			} else if ("".equals(name_et.getText().toString().trim())) {
				allPass = false;
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.name_error), Toast.LENGTH_SHORT).show();
			} else if (reward_et.getText().toString().equals("")) {
				allPass = false;
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.reward_error), Toast.LENGTH_SHORT).show();
			} else {
				if (flag > 0) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.date_error), Toast.LENGTH_SHORT).show();
					allPass = false;
				} else if (flag2 < 0) {
					allPass = false;
				} else if (flag3 < 0) {
					allPass = false;
				} else {
					allPass = true;
				}
			}

			if (allPass == true) {
				if (err == false) {
					s = name_et.getText().toString();
				}
				if (isOpen.equals("1")){  //Public
					// A public team needs confirmation first. Cancel only records an analytics
					// event, and nothing is sent.
					new AlertDialog.Builder(NewTeamActivity.this).setMessage(R.string.public_create).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Public_function.setFlurryWithID("Reject Join Public Team After Alert", id_pref);
						}	
					}).setPositiveButton(R.string.go, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Checks the connection, then the DNS test. The request goes out only
							// when both pass, and otherwise the button stays usable.
							if (Public_function.check_internet_connection_Dialog(
									getApplicationContext(), NewTeamActivity.this)) {
								if(Public_function.testDNS()){
									try {
										// Made unclickable so a second request cannot start.
										// nextResponse makes it clickable again.
										next.setClickable(false);
										Public_apiSender.runDialog = true;
										// Request code 12 routes the reply to nextResponse. The
										// null team id marks this as a new team.
										Public_apiSender.jsportCreateTeam(
												token_pref, 
												name_et.getText().toString(), 
												start_et.getText().toString(), 
												end_et.getText().toString(), 
												criteria, 
												reward_et.getText().toString(), 
												isOpen, 
												null, 
												NewTeamActivity.this, 
												rHandler, 
												12, 
												sn);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}else{
									next.setClickable(true);
									Public_function.showConnectError(NewTeamActivity.this);
								}
							}else{
								next.setClickable(true);
							}
						}	
					}).show();					
				}else{	//Private
					if (Public_function.check_internet_connection_Dialog(getApplicationContext(), NewTeamActivity.this)) {
						if(Public_function.testDNS()){
							try {
								next.setClickable(false);
								Public_apiSender.runDialog = true;
								// s is the name captured during validation, so it matches what was
								// checked.
								Public_apiSender.jsportCreateTeam(
										token_pref, 
										s, 
										start_et.getText().toString(),
										end_et.getText().toString(), 
										criteria, 
										reward_et.getText().toString(), 
										isOpen, 
										null, 
										NewTeamActivity.this, 
										rHandler, 
										12,
										sn);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							next.setClickable(true);
							Public_function.showConnectError(NewTeamActivity.this);
						}
					}else{
						next.setClickable(true);
					}
				}
			} else {
				next.setClickable(true);
			}
		}
	};

	//Check the required information after that restart team
	private View.OnClickListener ok_btn_OCL = new View.OnClickListener() {
		// Restart path, run when the activity was opened with an "idTeam" extra. It greys and
		// disables next at once and sends idTeam with code 27. Each branch that ends without
		// sending turns the button back on, and okResponse turns it on after a reply.
		public void onClick(View v) {
			boolean err = false;
			Calendar sdate = Calendar.getInstance(); // Start date
			Calendar edate = Calendar.getInstance(); // End date
			Calendar cdate = Calendar.getInstance(); // Current date
			String s = null;
			try {
				sdate.setTime(sdf.parse(start_et.getText().toString()));
				edate.setTime(sdf.parse(end_et.getText().toString()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Disabled before validation so repeated taps cannot queue a second restart request.
			next.setTextColor(getResources().getColor(R.color.grey));
			next.setEnabled(false);
			int flag = sdate.compareTo(edate);
			int flag2 = sdate.compareTo(cdate);
			int flag3 = edate.compareTo(cdate);
			allPass = true;
			if (name_et.getText().toString().equals("")) {
				allPass = false;
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.name_error), Toast.LENGTH_SHORT).show();
			} else if ("".equals(name_et.getText().toString().trim())) {
				allPass = false;
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.name_error), Toast.LENGTH_SHORT).show();
			} else if (reward_et.getText().toString().equals("")) {
				allPass = false;
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.reward_error), Toast.LENGTH_SHORT).show();
			} else {
				if (flag > 0) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.date_error), Toast.LENGTH_SHORT).show();
					allPass = false;
				} else if (flag2 < 0) {
					allPass = false;
				} else if (flag3 < 0) {
					allPass = false;
				} else {
					allPass = true;
				}
			}

			if (allPass == true) {
				if (err == false) {
					s = name_et.getText().toString();
				}
				if (isOpen.equals("1")){
					new AlertDialog.Builder(NewTeamActivity.this).setMessage(R.string.public_create).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Public_function.setFlurryWithID("Reject Join Public Team After Alert", id_pref);
							// Cancel means no request will follow, so the button is restored here.
							next.setTextColor(getResources().getColor(R.color.white));
							next.setEnabled(true);
						}	
					}).setPositiveButton(R.string.go, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (Public_function.check_internet_connection_Dialog(getApplicationContext(), NewTeamActivity.this)) {
								if(Public_function.testDNS()){
									try {
										next.setClickable(false);
										Public_apiSender.runDialog = true;
										// Code 27 routes the reply to okResponse. idTeam names the
										// team to restart.
										Public_apiSender.jsportCreateTeam(
												token_pref, 
												name_et.getText().toString(), 
												start_et.getText().toString(), 
												end_et.getText().toString(),
												criteria, 
												reward_et.getText().toString(), 
												isOpen, 
												idTeam, 
												NewTeamActivity.this, 
												rHandler, 
												27,
												sn);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}else{
									next.setClickable(true);
									next.setTextColor(getResources().getColor(R.color.white));
									next.setEnabled(true);
									Public_function.showConnectError(NewTeamActivity.this);
								}
							}else{
								next.setClickable(true);
								next.setTextColor(getResources().getColor(R.color.white));
								next.setEnabled(true);
							}
						}	
					}).show();					
				}else{
					if (Public_function.check_internet_connection_Dialog(getApplicationContext(), NewTeamActivity.this)) {
						if(Public_function.testDNS()){
							try {
								next.setClickable(false);
								Public_apiSender.runDialog = true;
								Public_apiSender.jsportCreateTeam(
										token_pref, 
										s, 
										start_et.getText().toString(),
										end_et.getText().toString(), 
										criteria, 
										reward_et.getText().toString(), 
										isOpen, 
										idTeam, 
										NewTeamActivity.this, 
										rHandler, 
										27, 
										sn);
							} catch (Exception e) {
								e.printStackTrace();
								// A failure while sending shows create_fail and restores the
								// button for another try.
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.create_fail), Toast.LENGTH_SHORT).show();
								next.setTextColor(getResources().getColor(R.color.white));
								next.setEnabled(true);
							}
						}else{
							next.setEnabled(true);
							next.setTextColor(getResources().getColor(R.color.white));
							Public_function.showConnectError(NewTeamActivity.this);
						}
					}else{
						next.setTextColor(getResources().getColor(R.color.white));
						next.setEnabled(true);
					}
				}
			} else {
				next.setTextColor(getResources().getColor(R.color.white));
				next.setEnabled(true);
			}
		}
	};

	//public or private create team
	private RadioGroup.OnCheckedChangeListener open_RDL = new RadioGroup.OnCheckedChangeListener(){
		public void onCheckedChanged(RadioGroup g, int id) {
			// Maps the two radio ids to isOpen. Any other id leaves isOpen as it was.
			switch (id) {
			case R.id.radio_public:
				isOpen = "1";
				break;
			case R.id.radio_private:
				isOpen = "0";
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_new_team);
		// find_view must run first, because load_default_date writes into the views it binds.
		find_view();
		load_default_date(); //Default Information
		Long tsLong = System.currentTimeMillis();
		// Timestamp of screen creation, sent as sn with every request from this instance.
		sn = tsLong.toString();
		Intent it = getIntent();
		// Restart mode keeps the passed team name, relabels the button and title, and switches the
		// button to ok_btn_OCL.
		if (it.hasExtra("idTeam")) {
			String teamName = it.getStringExtra("teamName");
			idTeam = it.getStringExtra("idTeam");
			next.setText(R.string.ok);
			next.setOnClickListener(ok_btn_OCL);
			title_tv.setText(R.string.team_restart);
			name_et.setText(teamName);
		}else{
			next.setOnClickListener(next_btn_OCL);
		}
		start_et.setOnTouchListener(startDate_et_OTL);  //Set start date
		end_et.setOnTouchListener(endDate_et_OTL);		//Set end date
		open_rd.setOnCheckedChangeListener(open_RDL);
		
		//Close Keyboard while touch the Layout
		newteam_layout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(name_et.getWindowToken(), 0); //Close the name_et keyboard
				imm.hideSoftInputFromWindow(reward_et.getWindowToken(), 0); //Close the reward_et keyboard
				return false;
			}
		});
		//Close Keyboard while touch the ScrollView
		newteam_scv.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(name_et.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(reward_et.getWindowToken(), 0);
				return false;
			}
		});

		// Assigned here, and read by the click listeners only when they run. onCreate has finished
		// by the time any click is handled.
		rHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 12:
					nextResponse();
					break;
				case 27:
					okResponse();
					break;
				}
			}
		};

		//max word count 12字
		name_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}
			@Override
			public void afterTextChanged(Editable s) {
				total = 0; // 每次計算前歸零
				for (int i = 0; i < s.length(); i++) {
					Log.d("Register", "afterText: " + Integer.toString(total));
					if (name_et.getText().toString().substring(i, i + 1).matches("[\\u4E00-\\u9FA5]+")) 
					     { total = total + 2;} else {
					    	 total = total + 1;
					      }
					if(total>24){ //字數限制
						// Changing s inside afterTextChanged makes the watcher run again on the
						// shorter text, and the count restarts from zero.
						s.delete(s.length()-1, s.length());
					}
				}
			}
	    });
		
		//CJK characters count as two, others as one
		reward_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Same weighting as the name field with a limit of 120: up to 60 characters in
				// that range or 120 others.
				total = 0; // 每次計算前歸零
				for (int i = 0; i < s.length(); i++) {
					Log.d("Register", "afterText: " + Integer.toString(total));
					if (reward_et.getText().toString().substring(i, i + 1).matches("[\\u4E00-\\u9FA5]+")) 
					     { total = total + 2;} else {
					    	 total = total + 1;
					      }
					if(total>120){
						s.delete(s.length()-1, s.length());
					}
				}
			}
	    });
	}

	/**
	 * Binds every view from layout_new_team. Listener setup and load_default_date both depend on
	 * these fields being set.
	 */
	private void find_view() {

		start_et = (EditText) findViewById(R.id.team_starttime_et);
		end_et = (EditText) findViewById(R.id.team_endtime_et);
		name_et = (EditText) findViewById(R.id.team_name_et);
		leader_et = (EditText) findViewById(R.id.team_leader_et);
		reward_et = (EditText) findViewById(R.id.team_reward_et);
		cri_desc_et = (EditText) findViewById(R.id.team_cridisc_et);
		next = (Button) findViewById(R.id.Button_next);
		criteria_sp = (Spinner)findViewById(R.id.team_criteria_et);
		open_rd = (RadioGroup)findViewById(R.id.radiogroup);
		public_rd = (RadioButton)findViewById(R.id.radio_public);
		newteam_layout = (LinearLayout) findViewById(R.id.newteam_layout);
		newteam_scv = (ScrollView) findViewById(R.id.newteam_scv);
		title_tv = (TextView) findViewById(R.id.textView_team_title);
	}

	private void load_default_date() {

//      Get user account infomation
		setting_pref = getSharedPreferences(SETTING_PREF, 0);
		// Missing keys give empty strings, and missing licenses give 0.
		id_pref = setting_pref.getString(SHARED_MSG_ID, "");
		token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");
		name_pref = setting_pref.getString(SHARED_MSG_NAME, "");
		licenseS001 = setting_pref.getInt(SHARED_MSG_S001, 0);
		licenseS002 = setting_pref.getInt(SHARED_MSG_S002, 0);
		
		// License S002 set to 1 hides the public option, so isOpen stays at its "0" default unless
		// set some other way.
		if(licenseS002==1){
			public_rd.setVisibility(View.GONE);
		}
		
		// Both calendars move to tomorrow. date seeds the fields and the picker, and currentDate
		// supplies the minimum.
		date = Calendar.getInstance(); // Start date current value
		currentDate = Calendar.getInstance();
		date.add(Calendar.DATE, 1);
		currentDate.add(Calendar.DATE, 1);
		Year = DateFix(date.get(Calendar.YEAR));
		Mon = DateFix(date.get(Calendar.MONTH) + 1);
		Day = DateFix(date.get(Calendar.DAY_OF_MONTH));

		cYear = DateFix(currentDate.get(Calendar.YEAR));
		cMon = DateFix(currentDate.get(Calendar.MONTH) + 1);
		cDay = DateFix(currentDate.get(Calendar.DAY_OF_MONTH));

		// Start and end both default to tomorrow, a one-day span that passes every date check.
		start_et.setText(Year + "/" + Mon + "/" + Day);
		end_et.setText(Year + "/" + Mon + "/" + Day);
		leader_et.setText(name_pref);
		
		//Criteria choices setting depend on user license (S001)
		ArrayAdapter<String> adapter = null;
		// License S001 selects a different criteria list. The listener below maps positions
		// separately for each list.
		if(licenseS001==1){
			adapter = new ArrayAdapter<String>(this, R.layout.criteria_type_spinner, getResources().getStringArray(R.array.criteria_array_S001));
		}else{
			adapter = new ArrayAdapter<String>(this, R.layout.criteria_type_spinner, getResources().getStringArray(R.array.criteria_array));
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		criteria_sp.setAdapter(adapter);
		criteria_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			// The S001 list maps positions 0–3 to codes "2", "1", "4" and "6". The other list maps
			// positions 0–5 to "2", "1", "3", "4", "5" and "6". From position 2 on, child 0, the
			// view the closed spinner shows, gets larger text.
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				if(licenseS001==1){
					if(position == 0){
						cri_desc_et.setText(R.string.des_eft);
						criteria = "2";
					}else if(position==1){
						cri_desc_et.setText(R.string.des_cal);
						criteria = "1";
					}else if(position==2){
						((TextView) adapterView.getChildAt(0)).setTextSize(18); //set spinner text large
						cri_desc_et.setText(R.string.des_heart_day);
						criteria = "4";
					}else if(position==3){
						((TextView) adapterView.getChildAt(0)).setTextSize(18); //set spinner text large
						cri_desc_et.setText(R.string.des_heart_day);
						criteria = "6";
					}
				}else{
					if(position == 0){
						cri_desc_et.setText(R.string.des_eft);
						criteria = "2";
					}else if(position==1){
						cri_desc_et.setText(R.string.des_cal);
						criteria = "1";
					}else if(position==2){
						((TextView) adapterView.getChildAt(0)).setTextSize(18); //set spinner text large
						cri_desc_et.setText(R.string.des_nonheart_day);
						criteria = "3";
					}else if(position==3){
						((TextView) adapterView.getChildAt(0)).setTextSize(18); //set spinner text large
						cri_desc_et.setText(R.string.des_heart_day);
						criteria = "4";
					}else if(position==4){
						((TextView) adapterView.getChildAt(0)).setTextSize(18); //set spinner text large
						cri_desc_et.setText(R.string.des_nonheart_day);
						criteria = "5";
					}else if(position==5){
						((TextView) adapterView.getChildAt(0)).setTextSize(18); //set spinner text large
						cri_desc_et.setText(R.string.des_heart_day);
						criteria = "6";
					}
				}
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	/**
	 * Pads to two digits: 7 gives "07" and 12 stays "12". Fixed widths let the joined yyyyMMdd
	 * strings in onCreateDialog compare as numbers in date order.
	 */
	private static String DateFix(int n) {

		if (n < 10)
			return "0" + String.valueOf(n);
		else
			return String.valueOf(n);
	}

	//Use DatePicker Dialog to select the date
	private Dialog onCreateDialog(final EditText input, final int val) {
		// Each pick passes up to three checks: not before tomorrow, start no later than end, and
		// end at most two months after start. A rejected pick either restores the saved text or
		// substitutes the nearest allowed day.
		Dialog dialog = new DatePickerDialog(NewTeamActivity.this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				String targetDate = DateFix(year) + DateFix(monthOfYear + 1)
						+ DateFix(dayOfMonth);
				// Month from the picker is zero-based, hence +1. Padded parts joined as year,
				// month and day give an eight-digit number whose integer order is the calendar
				// order.
				int tarDate = Integer.parseInt(targetDate);
				int compareDate = Integer.parseInt(cYear + cMon + cDay);
				
				if (tarDate < compareDate) { //Select Date min. is tomorrow date (当日日期以后)
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.today_error), Toast.LENGTH_SHORT).show();
					// A day before tomorrow is replaced by tomorrow instead of the saved text.
					input.setText(cYear + "/" + cMon + "/" + cDay);
				} else {

					Calendar sdate = Calendar.getInstance(); // Start date
					Calendar edate = Calendar.getInstance(); // End date
					Calendar sdate_temp = Calendar.getInstance(); // Start date plus the allowed duration
					// Start field: the chosen day is checked only against the current end. A later
					// start restores the text saved on touch.
					if (val == 0) {
						try {
							sdate.setTime(sdf.parse(String.valueOf(year) + "/" + String.valueOf(monthOfYear + 1) + "/" + String.valueOf(dayOfMonth)));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						try {
							edate.setTime(sdf.parse(end_et.getText().toString()));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						int flag = sdate.compareTo(edate);

						if (flag > 0) {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.date_error), Toast.LENGTH_SHORT).show();
							input.setText(originalStart);
						} else {
							Year = DateFix(year);
							Mon = DateFix(monthOfYear + 1);
							Day = DateFix(dayOfMonth);

							input.setText(Year + "/" + Mon + "/" + Day);
						}
					} else {
						// End field: the stored start is read twice, once to compare against and
						// once as the base for the two-month cap.
						try {
							sdate.setTime(sdf.parse(start_et.getText().toString()));
							sdate_temp.setTime(sdf.parse(start_et.getText().toString()));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						try {
							edate.setTime(sdf.parse(String.valueOf(year) + "/" + String.valueOf(monthOfYear + 1) + "/" + String.valueOf(dayOfMonth)));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						int flag = sdate.compareTo(edate);

						if (flag > 0) { //End date must be bigger than start date
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.date_error), Toast.LENGTH_SHORT).show();
							input.setText(originalEnd);
						} else {

							// Calendar.add moves the start forward two months. If the chosen end
							// lies beyond that, the end becomes start plus two months and a toast
							// explains why.
							sdate_temp.add(Calendar.MONTH, 2);
							log("addMonth:"+sdate_temp.toString());
							int flag2 = sdate_temp.compareTo(edate);

							if (flag2 < 0) {	//The duration of how much month can not bigger then two months
								year = sdate_temp.get(Calendar.YEAR);
								// Calendar.MONTH is zero-based like the picker's month, so the
								// same +1 below applies to both sources.
								monthOfYear = sdate_temp.get(Calendar.MONTH);
								dayOfMonth = sdate_temp.get(Calendar.DAY_OF_MONTH);
								log("getMonth:"+Integer.toString(monthOfYear));
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.create_error), Toast.LENGTH_SHORT).show();
							}
							Year = DateFix(year);
							Mon = DateFix(monthOfYear + 1);
							Day = DateFix(dayOfMonth);

							input.setText(Year + "/" + Mon + "/" + Day);
						}
					}
				}
			}
		}, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		return dialog;
	}

	private void nextResponse() {

		// The button is made clickable again before the result is read, whatever the outcome.
		next.setClickable(true);
		String idTeam = null;
		// The no-argument call returns the reply to the last create request. A reply containing
		// any digit counts as success and is taken as the new team id.
		String s = Public_apiSender.jsportCreateTeam();
		if (s != null) {
			Pattern p = Pattern.compile("[0-9]");
			Matcher m = p.matcher(s);
			if (m.find()) {
				idTeam = s;
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.add_success), Toast.LENGTH_SHORT).show();
				// Only private teams go on to NewTeamMember with type "new" and the id. Both
				// public and private finish this screen.
				if (isOpen.equals("0")) {
					Intent it_next = new Intent();
					it_next.setClass(NewTeamActivity.this, NewTeamMember.class);
					Bundle b = new Bundle();
					b.putString("type", "new");
					b.putString("idTeam", idTeam);
					it_next.putExtras(b);
					startActivity(it_next);
				} 
				finish();
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(NewTeamActivity.this);
				builder.setTitle(getResources().getString(R.string.create_fail));
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.go, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				builder.show();
			}
		} else {
			// A null reply shows a dialog only for error code 423. Any other error leaves the
			// screen unchanged and silent.
			if (Public_apiSender.errorCode == 423) {
				AlertDialog.Builder builder = new AlertDialog.Builder(NewTeamActivity.this);
				builder.setTitle(getResources().getString(R.string.create_fail));
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				builder.show();
			}
		}
	}

	private void okResponse() {

		// Restores the button that ok_btn_OCL disabled, before checking the reply.
		next.setClickable(true);
		next.setTextColor(getResources().getColor(R.color.white));
		next.setEnabled(true);
		String s = Public_apiSender.jsportCreateTeam();
		if (s != null) {
			Pattern p = Pattern.compile("[0-9]");
			Matcher m = p.matcher(s);
			if (m.find()) {
				// RESULT_OK tells the launching activity that the restart succeeded.
				setResult(RESULT_OK);
				NewTeamActivity.this.finish();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.restart_ok), Toast.LENGTH_SHORT).show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(NewTeamActivity.this);
				builder.setTitle(getResources().getString(R.string.create_fail));
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				builder.show();
			}
		} else {
			if (Public_apiSender.errorCode == 423) {
				AlertDialog.Builder builder = new AlertDialog.Builder(NewTeamActivity.this);
				builder.setTitle(getResources().getString(R.string.create_fail));
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				builder.show();
			}
		}
	}
	
	/**
	 * Back records a cancel event, then falls through to default handling, which closes the
	 * screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK)      //按下的如果是BACK
        {
			Public_function.setFlurryWithID("Team Create Cancel", id_pref);
        }
        return super.onKeyDown(keyCode, event);
	}
	
	public void onStart() {
		super.onStart();
		// The analytics session opened here is closed in onStop, so each visible period forms one
		// session, with location reporting turned off.
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		log("onStart");
	}

	public void onResume() {
		super.onResume();
		log("onResume");
	}

	public void onPause() {
		super.onPause();
		log("onPause");
	}

	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		log("onStop");
	}

	public void onDestroy() {
		super.onDestroy();
		log("onDestroy");
	}

	public void log(String s) {
		// Sends debug output under the tag field.
		Log.d(tag, s);
	}

	public void remindNet() {
		// Shows the network reminder string as a short toast.
		Toast.makeText(getApplicationContext(), getResources().getString(R.string.remind_net), Toast.LENGTH_SHORT).show();
	}
}
