/*
 * Shows a week's exercise summary passed in through the intent, but only when the stored S001
 * license flag is set; otherwise it shows a license-code entry screen. onCreate reads preferences
 * and picks one of two layouts. findViews wires whichever layout is active by checking the same
 * license field. The send button posts the code through Public_apiSender together with rHandler,
 * whose message 8 runs checkLicenseResponse. A successful S001 check updates the stored flag and
 * license, then loads the detail layout and calls findViews again, which calls loadValues to fill
 * in the week's figures.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RecordWeeklyDetail extends Activity{
	private SharedPreferences setting_pref, default_setting_pref;
	private String SETTING_PREF="SETTING_PREF";
	private int license;
	private String token_pref, id_pref;
	private String SHARED_MSG_S001 = "SHARED_MSG_S001", SHARED_MSG_S002 = "SHARED_MSG_S002";
	private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
	private String bltMAC_pref;
	private String SHARED_MSG_BLTMAC = "SHARED_MSG_BLTMAC";
	private String SHARED_MSG_PASSWORD = "SHARED_MSG_PASSWORD";
	private LinearLayout license_check_main, backToRecordBtnLayout;
	private EditText code_et;
	private TextView error;
	private Button send;
	private TextView week, active_tv;
	private TextView recordWeekMon,recordWeekTue,recordWeekWed,recordWeekThu,recordWeekFri,recordWeekSat,recordWeekSun;
	private TextView totalExerHour, totalExerTimeMin, totalExerTimeSec, totalConsumeCal;
	private TextView exerciseWeekNum, exerciseWeekNumForFig, weeklyExerHour, weeklyExerTimeMin, weeklyExerTimeSec, weeklyConsumeCal;
	/**
	 * Set from the code's prefix in send_btn_OCL and read again in checkLicenseResponse to pick
	 * which preference flag to write, so it must still hold the last request's value when the
	 * reply arrives.
	 */
	private String serviceType = "S001";
	private RelativeLayout rl_checkLicense;
	private ImageButton share_btn;	
	/**
	 * From the intent extra "recordArrayList". loadValues expects index 0 to hold the week count
	 * or "no_record", indexes 1 to 7 one "date=state" entry per day, 8 and 10 durations in
	 * seconds, 9 and 11 calories, and 13 a date-time string.
	 */
	private ArrayList<String> weeklyDataArray; 
	/**
	 * push_token stays null unless the stored bind flag is true, and it is passed to the license
	 * request as it is.
	 */
	private String push_token, baiduid_pref, channel_pref; 
	private boolean baiduBind;
	private Handler rHandler;
	private String startDate;
	private String endDate;
	
 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // license reads 0 when the S001 flag was never stored, and 0 sends the user to the license
        // screen.
        setting_pref = getSharedPreferences(SETTING_PREF, 0);
		license = setting_pref.getInt(SHARED_MSG_S001, 0);
		token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");
		default_setting_pref = PreferenceManager.getDefaultSharedPreferences(RecordWeeklyDetail.this);
		baiduid_pref= default_setting_pref.getString(Public_parameter.SHARED_MSG_BAIDU_USERID, "");
		channel_pref = default_setting_pref.getString(Public_parameter.SHARED_MSG_BAIDU_CHANNELID, "");
		baiduBind = default_setting_pref.getBoolean(Public_parameter.SHARED_MSG_BAIDU_BIND, false);
		
		// Joins the two stored ids with a dash, so ids A and B give "A-B".
		if(baiduBind) push_token = baiduid_pref + "-" + channel_pref;
        
		// Both branches under license 0 load the same license layout; a "test" token only adds a
		// not-logged-in notice whose button just closes it.
		if(license == 0){
			if(token_pref.equals("test")){
				new AlertDialog.Builder(this)
			    .setTitle(R.string.team_not_login_title)
			    .setMessage(R.string.team_not_login_message)
			    .setNegativeButton(R.string.submit, new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
				setContentView(R.layout.layout_license_check); 
  	           }else{
  	        	   setContentView(R.layout.layout_license_check);
  	           }
		}else{
			setContentView(R.layout.layout_record_week_detail); 
		}
        
        // Created before findViews so the send button can pass it to the request at any time.
        rHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				// reply of the license check request
				case 8:
					checkLicenseResponse();
					break;
				}
			}
		};
				
		findViews();
	}
	/**
	 * Branches on license the same way onCreate does, so it must be called right after the
	 * matching layout was set. The detail branch ends with loadValues, so the intent extras are
	 * only read on the licensed screen.
	 */
	private void findViews(){
		if(license == 0){
			rl_checkLicense = (RelativeLayout)findViewById(R.id.relativelayout_check_license);
	    	rl_checkLicense.setBackground(getResources().getDrawable(R.drawable.team_bg_img1));
    		code_et = (EditText)findViewById(R.id.editText_check);
    		
    		code_et=(EditText)findViewById(R.id.editText_check);
    		license_check_main=(LinearLayout)findViewById(R.id.linearLayout_license_check_main);
    		code_et.setBackgroundColor(Color.argb(50,255,255,255));
    		code_et.setText("");
    		send=(Button)findViewById(R.id.button_check);
    		error=(TextView)findViewById(R.id.textView_error);
    		send.setOnClickListener(send_btn_OCL);
    		
    		// Touching the background closes the keyboard, and returning true consumes the touch.
    		license_check_main.setOnTouchListener(new View.OnTouchListener() {

    			@Override
    			public boolean onTouch(View v, MotionEvent event) {
    				InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
    	            inputManager.hideSoftInputFromWindow(code_et.getWindowToken(), 0);
    				return true;
    			}
    		});
		}else{
		
    	backToRecordBtnLayout = (LinearLayout)findViewById(R.id.buttonLayout_record_detail_back);
		recordWeekMon = (TextView)findViewById(R.id.textView_record_detail_week_mon);
		recordWeekTue = (TextView)findViewById(R.id.textView_record_detail_week_tue);
		recordWeekWed = (TextView)findViewById(R.id.textView_record_detail_week_wed);
		recordWeekThu = (TextView)findViewById(R.id.textView_record_detail_week_thu);
		recordWeekFri = (TextView)findViewById(R.id.textView_record_detail_week_fri);
		recordWeekSat = (TextView)findViewById(R.id.textView_record_detail_week_sat);
		recordWeekSun = (TextView)findViewById(R.id.textView_record_detail_week_sun);
				
		exerciseWeekNum = (TextView)findViewById(R.id.textView_record_detail_n_week_achieve_goals);
		exerciseWeekNumForFig = (TextView)findViewById(R.id.textView_record_detail_n_week_achieve_goals_for_fig);
		weeklyExerHour = (TextView)findViewById(R.id.textView_record_detail_weekly_hours);
		weeklyExerTimeMin = (TextView)findViewById(R.id.textView_record_detail_weekly_mins);
		weeklyExerTimeSec = (TextView)findViewById(R.id.textView_record_detail_weekly_secs);
		weeklyConsumeCal = (TextView)findViewById(R.id.textView_record_weekly_calories);
		
		totalExerHour = (TextView)findViewById(R.id.textView_record_detail_total_hours);
		totalExerTimeMin = (TextView)findViewById(R.id.textView_record_detail_total_mins);
		totalExerTimeSec = (TextView)findViewById(R.id.textView_record_detail_total_secs);
		totalConsumeCal = (TextView)findViewById(R.id.textView_record_detail_total_calories);
		week = (TextView)findViewById(R.id.textview_week);
		active_tv = (TextView)findViewById(R.id.textview_history);
		
		backToRecordBtnLayout.setOnClickListener(backToRecordFragment);
		loadValues();
		}
	}
		/**
		 * Hides the keyboard, then refuses a "test" token with a notice. Otherwise, when
		 * Public_function.testDNS() returns true, the code must be longer than four characters,
		 * and its first four decide the service type without regard to case: "s002XY" and "S002XY"
		 * both give S002, while any other prefix gives S001. Four characters or fewer only show a
		 * toast.
		 */
		private View.OnClickListener send_btn_OCL=new View.OnClickListener() {
	        public void onClick(View arg0) {
	        	InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(code_et.getWindowToken(), 0);
		        if(token_pref.equals("test")){
		        	new AlertDialog.Builder(RecordWeeklyDetail.this)
				    .setTitle(R.string.remind)
				    .setMessage(R.string.not_login)
				    .setPositiveButton(R.string.go, new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.show();
		           }else{
		        	   
		        	   if(Public_function.testDNS()){        	   
			        		if(code_et.getText().length()>4){
								String serialCode = code_et.getText().toString();
								if(serialCode.substring(0, 4).toLowerCase().equals("s002")){
									serviceType = "S002";
								}else{
									serviceType = "S001";
								}							
								try{
									Public_apiSender.netDialog = true;
		           					Public_apiSender.runDialog = true;
		           					Public_apiSender.jsportCheckLicense(token_pref, serialCode, push_token, serviceType, RecordWeeklyDetail.this, rHandler);				
								} catch (Exception e) {
									e.printStackTrace();
								}
			        		}else{
							Toast.makeText(RecordWeeklyDetail.this, R.string.input_code, Toast.LENGTH_SHORT).show();
						
					    }
			        		
		        	   }
			         }
	        	}
		};
		private View.OnClickListener backToRecordFragment = new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		};
		/**
		 * Reads the outcome of the finished request through the no-argument jsportCheckLicense and
		 * the shared errorCode. An S002 success stores S002=1 and closes the screen when the
		 * dialog is confirmed. An S001 success stores S001=1, clears S002 and rebuilds the screen.
		 * On failure only codes 421, 422 and 447 get a dialog; any other code shows nothing.
		 */
		private void checkLicenseResponse(){
			boolean result = Public_apiSender.jsportCheckLicense();
			if(result){
 	           if(serviceType.equals("S002")){
 	        	   setting_pref.edit().putInt(SHARED_MSG_S002, 1).commit();
 	        	   new AlertDialog.Builder(this)
 	        	   .setTitle("")
                  .setMessage(R.string.welcome_S002)
                  .setPositiveButton(R.string.go, new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
				  .show();
 	        	   
 	           }else{
 	           setting_pref.edit().putInt(SHARED_MSG_S001, 1)
 	           .putInt(SHARED_MSG_S002, 0).commit();
 	           // license must be refreshed before findViews runs in the dialog handler, because
 	           // findViews picks its branch from this field.
 	           license = setting_pref.getInt(SHARED_MSG_S001, 0);
 	           
 	          new AlertDialog.Builder(this)
 	          .setTitle("")
             .setMessage(R.string.welcome_S001)
             .setPositiveButton(R.string.go, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setContentView(R.layout.layout_record_week_detail); 
			      		findViews();
					}
				})
			  .show();
 	           
 	           }
	            }else{
		        if(Public_apiSender.errorCode==421||Public_apiSender.errorCode==422)
			       new AlertDialog.Builder(this)
			       .setTitle("")
				   .setMessage(R.string.code_error)
				   .setPositiveButton(R.string.go, new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					})
				  .show();
		         else{
		        if(Public_apiSender.errorCode==447)
			       new AlertDialog.Builder(this)
			       .setTitle("")
				   .setMessage(R.string.error_code_447 )
				  .setPositiveButton(R.string.go, new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					})
				  .show();
		        }
	            }
			
			}
		
		/**
		 * Labels the current Monday-to-Sunday week. Then, unless the list is null or starts with
		 * "no_record", it fills the daily icons and the weekly and overall totals from
		 * weeklyDataArray.
		 */
		private void loadValues(){
			final Intent intent = getIntent();
	        final Bundle bundle = intent.getExtras();
	        weeklyDataArray = bundle.getStringArrayList("recordArrayList");
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
	        Date curDate = new Date(System.currentTimeMillis());
            Calendar     c = Calendar.getInstance();
            // DAY_OF_WEEK counts Sunday as 1 and Saturday as 7; turning Sunday into 8 makes it the
            // last day of the week instead of the first.
            int iWeek = c.get(Calendar.DAY_OF_WEEK);
            if(iWeek==1)iWeek=8;
            // On a Wednesday iWeek is 4, so the calendar moves 2-4 = -2 days to Monday; after the
            // reset to today it moves 8-4 = +4 days to Sunday. On a Sunday iWeek is 8, which gives
            // -6 days back to that week's Monday and 0 for today.
            c.add(Calendar.DATE, 2-iWeek);
            String mon = sdf.format(c.getTime());
            // Resets to today, because the Monday shift above already moved the calendar.
            c.setTime(curDate);
            c.add(Calendar.DATE, 8-iWeek);
            String sun = sdf.format(c.getTime());
            week.setText(mon+"~"+sun);

            if(weeklyDataArray!=null && !weeklyDataArray.get(0).equals("no_record"))
            {
    	        String[] weekDate = new String[7];
    	        String[] weekExerState = new String[7];
    	      
    	        int weeklyRecordNum = weekExerState.length;
    	        // split the 7 daily "date=state" records
    	        for (int i = 0; i < weeklyRecordNum; ++i) {
    	          // Entries start at index 1 because index 0 holds the count. The state keeps only
    	          // the text before the first dot, so "2.0" becomes "2".
    	          String[] tempData = weeklyDataArray.get(i+1).split("=");
    	          weekDate[i] = tempData[0].trim();
                  weekExerState[i] = tempData[1].trim().split("[.]")[0];
    	        } 
    	        exerciseWeekNum.setText(weeklyDataArray.get(0));
    	        exerciseWeekNumForFig.setText(weeklyDataArray.get(0));
    			// Splits the weekly seconds at index 8 into hours, minutes and seconds: 3725 gives
    			// 3725/60/60 = 1 hour, (3725/60)%60 = 2 minutes and 3725%60 = 5 seconds. The
    			// overall total at index 10 is split the same way below.
    			weeklyExerHour.setText(String.valueOf(Integer.parseInt(weeklyDataArray.get(8))/60/60));
    			weeklyExerTimeMin.setText(String.valueOf((Integer.parseInt(weeklyDataArray.get(8))/60)%60));
    			weeklyExerTimeSec.setText(String.valueOf(Integer.parseInt(weeklyDataArray.get(8))%60));
    	        weeklyConsumeCal.setText(weeklyDataArray.get(9));
    	        		
    			totalExerHour.setText(String.valueOf(Integer.parseInt(weeklyDataArray.get(10))/60/60));
    			totalExerTimeMin.setText(String.valueOf((Integer.parseInt(weeklyDataArray.get(10))/60)%60));
    			totalExerTimeSec.setText(String.valueOf(Integer.parseInt(weeklyDataArray.get(10))%60));
    	        totalConsumeCal.setText(weeklyDataArray.get(11));
    	        // Keeps only the part before the first space and turns dashes into slashes, so a
    	        // value shaped like yyyy-MM-dd HH:mm becomes yyyy/MM/dd.
    	        String Hdate = weeklyDataArray.get(13).split(" ")[0].replace("-", "/");
    	        active_tv.setText(getResources().getString(R.string.history)+Hdate);
    	        
    	        // Array positions 0 to 6 map to Monday through Sunday. State "1" puts the first
    	        // icon under the day label and "2" the second; any other state leaves that day
    	        // without an icon.
    	        Drawable draw150 = getResources().getDrawable(R.drawable.record_150_icn);
    	    	Drawable draw333 = getResources().getDrawable(R.drawable.record_333_icn);
    	        if(weekExerState[0].equals("1")){
        	    	recordWeekMon.setCompoundDrawablesWithIntrinsicBounds(null, null, null, draw150);
                   }else if(weekExerState[0].equals("2")){
            	    	recordWeekMon.setCompoundDrawablesWithIntrinsicBounds(null, null, null, draw333);
                   }
    	        if(weekExerState[1].equals("1")){
        	    	recordWeekTue.setCompoundDrawablesWithIntrinsicBounds(null, null, null, draw150);
                   }else if(weekExerState[1].equals("2")){
            	    	recordWeekTue.setCompoundDrawablesWithIntrinsicBounds(null, null, null, draw333);
                   }
    	        if(weekExerState[2].equals("1")){
        	    	recordWeekWed.setCompoundDrawablesWithIntrinsicBounds(null, null, null, draw150);
                   }else if(weekExerState[2].equals("2")){
            	    	recordWeekWed.setCompoundDrawablesWithIntrinsicBounds(null, null, null, draw333);
                   }
    	        if(weekExerState[3].equals("1")){
        	    	recordWeekThu.setCompoundDrawablesWithIntrinsicBounds(null, null, null, draw150);
                   }else if(weekExerState[3].equals("2")){
            	    	recordWeekThu.setCompoundDrawablesWithIntrinsicBounds(null, null, null, draw333);
                   }
    	        if(weekExerState[4].equals("1")){
        	    	recordWeekFri.setCompoundDrawablesWithIntrinsicBounds(null, null, null, draw150);
                   }else if(weekExerState[4].equals("2")){
            	    	recordWeekFri.setCompoundDrawablesWithIntrinsicBounds(null, null, null, draw333);
                   }
    	        if(weekExerState[5].equals("1")){
        	    	recordWeekSat.setCompoundDrawablesWithIntrinsicBounds(null, null, null, draw150);
                   }else if(weekExerState[5].equals("2")){
            	    	recordWeekSat.setCompoundDrawablesWithIntrinsicBounds(null, null, null, draw333);
                   }
    	        if(weekExerState[6].equals("1")){
        	    	recordWeekSun.setCompoundDrawablesWithIntrinsicBounds(null, null, null, draw150);
                   }else if(weekExerState[6].equals("2")){
            	    	recordWeekSun.setCompoundDrawablesWithIntrinsicBounds(null, null, null, draw333);
                   }
            }
	        
		    }
}
