/*
 * Lists the signed-in user's stored resting heart-rate readings, newest first, one row each with
 * date, measurement type and rate. onCreate points the intent at the resting-HR content URI, loads
 * the user id from preferences, copies the matching rows into three parallel arrays and passes
 * them to recordListAdapter. onStart and onStop open and close a Flurry analytics session tagged
 * with the user id.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.Date;
import java.util.List;

public class RestHrListActivity extends Activity{
	
	private boolean DEBUG = true;
	private String TAG = "RestHrListActivity";
	
	/**
	 * Row adapter over three parallel arrays that share one position index. The date array goes to
	 * the superclass, so its length sets the row count, and the other two arrays must be at least
	 * as long.
	 */
	public class recordListAdapter extends ArrayAdapter<String> {
    	String[] dateList;
    	String[] typeList;
    	String[] hrList;
		
		public recordListAdapter(Context context, int textViewResourceId, String[] type , String[] hr , String[] date) {
			super(context, textViewResourceId, date);
			dateList = date;
			typeList = type;
			hrList = hr;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every position and given a translucent white background.
			LayoutInflater inflater = getLayoutInflater();
			View rowview = inflater.inflate(R.layout.list_resthr_item, parent,
					false);
			rowview.setBackgroundColor(Color.argb(50, 255, 255, 255));

			TextView date_text = (TextView) rowview.findViewById(R.id.textView_list_date);
			TextView type_text = (TextView) rowview.findViewById(R.id.textView_list_type);
			TextView hr_text = (TextView) rowview.findViewById(R.id.textView_list_hr);
			
			// Date
			date_text.setText(dateList[position]);

			// Type
			int type = Integer.parseInt(typeList[position]);
			if (type == Public_detect_reply.detect_ble){
				type_text.setText(getResources().getString(R.string.detect_radio1_1));
			}
			else if (type == Public_detect_reply.detect_device){
				type_text.setText(getResources().getString(R.string.detect_radio2));
			}
			else if (type == Public_detect_reply.detect_input){
				type_text.setText(getResources().getString(R.string.handy_input));
			}
			// HR
			hr_text.setText(hrList[position].toString() + getResources().getString(R.string.bpm));
			
			return rowview;
		}

	}
	
	private Public_parameter params = new Public_parameter();
	private ImageButton listbtn;
	private LinearLayout chart;
	
	private String lasthr;

	private TextView week_info;
	private TextView last_info;

	private SharedPreferences setting_pref;
	private String SETTING_PREF="SETTING_PREF";
	private String SHARED_MSG_AGE = "SHARED_MSG_AGE";
	private String SHARED_MSG_SEX = "SHARED_MSG_SEX";
	private String SHARED_MSG_ID = "SHARED_MSG_ID";
	private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
	private String SHARED_MSG_EIGHTWEEK = "SHARED_MSG_EIGHTWEEK";

	private String[] hrList;  		
	private String[] dateList;  		
	private String[] typeList;  	
	
	private List<Date[]> x_Values;
	private List<double[]> y_hr;
	private List<double[]> y_et;
	private Date x_date[] ;
	private double y_double_hr[] ;
	private double y_double_et[] ;
	private int xCount;
	private int yMax;
	private String achieveInfo;
	private String description;
	private String token;
	private Handler rHandler;
	private Uri restHrUri; 
	
	private Cursor dayRestHRCursor;
	private Cursor selectRestHrCursor;	
	private String userId;
	private String restHrDate;	
	
	private double achievement = 0;
	private int gender, age;
	private ListView hrListView;
	private List<String[]> downloadRespone;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_resthr_list);
		
		// The URI must be set before the next line reads it back. loadDefaultValues must run
		// before fillHrData because the query filters on userId.
		getIntent().setData(Uri.parse(params.uri_db_resthr));
		restHrUri = this.getIntent().getData();
		findViews();
		loadDefaultValues();
		fillHrData();
		
		hrListView.setAdapter(new recordListAdapter (RestHrListActivity.this, android.R.layout.simple_list_item_1, typeList, hrList, dateList));

	}
	private void loadDefaultValues(){
		setting_pref = getSharedPreferences(SETTING_PREF,0);
		
		age = setting_pref.getInt(SHARED_MSG_AGE,0);
		userId = setting_pref.getString(SHARED_MSG_ID, null);
		String tmp = setting_pref.getString(SHARED_MSG_SEX, null);
		token = setting_pref.getString(SHARED_MSG_TOKEN, null);
		// gender is 1 only when the stored sex text equals the localized male string; any other
		// stored text gives 0.
		if(tmp.equals(getResources().getString(R.string.male))){
			gender = 1;		
		}else{
			gender = 0;
		}
		
	}
	private void findViews() {
		hrListView = (ListView)findViewById(R.id.resthr_listview);
}
	private void fillHrData(){
		// Selects the columns in Public_function.RestHR_all for this user, newest date first.
		// Column 1 is copied as the date, 2 as the rate and 4 as the type. With no rows all three
		// arrays have length zero and the list shows empty.
		selectRestHrCursor = getContentResolver().query(restHrUri, Public_function.RestHR_all, "idUser = '" + userId + "'", null, "date DESC");
		hrList = new String[selectRestHrCursor.getCount()];		
		dateList = new String[selectRestHrCursor.getCount()];		
		typeList = new String[selectRestHrCursor.getCount()];	
		if (selectRestHrCursor.getCount() != 0) {
			selectRestHrCursor.moveToFirst();
			for (int i = 0; i < selectRestHrCursor.getCount(); i++) {
				hrList[i] = selectRestHrCursor.getString(2);
				typeList[i] = selectRestHrCursor.getString(4);
				dateList[i] = selectRestHrCursor.getString(1);
				selectRestHrCursor.moveToNext();
			}
		} else {
			Log.d(TAG, "no count");
		}
		// The cursor is closed once its rows are copied, since only the arrays are used
		// afterwards.
		selectRestHrCursor.close();
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (DEBUG)Log.d(TAG, "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the analytics session that onStart opened.
		FlurryAgent.onEndSession(this);
		if (DEBUG)Log.d(TAG, "onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (DEBUG)Log.d(TAG, "onDestroy");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (DEBUG)Log.d(TAG, "onRestart");
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Starts the analytics session and tags it with userId, which loadDefaultValues already
		// set during onCreate.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		Public_function.setFlurryWithID("HR History list",userId);
		if (DEBUG)Log.d(TAG, "onStart");
	}
}
