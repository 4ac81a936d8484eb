/*
 * Shows the teams of the user whose token is stored in preferences in three tabs, finished,
 * running and preparing, each a list inside a ViewFlipper; a tab button stores the tab number in i
 * (0, 1 or 2) and calls loadPrivateTeam. When the DNS test passes, that method shows a shared
 * spinner and sends a team-list query whose reply comes back through rHandler, and
 * privateTeamResponse then rebuilds the list for tab i, replaces that tab's rows in a
 * content-provider cache and records each row's team id. When offline, or when the reply carries
 * an error code, showDataWithoutInternet builds the same list from the cached rows. Row taps open
 * detail or member screens by looking up the parallel id lists, and a long press on a finished
 * team sends a close request whose reply, also routed through rHandler, reloads the finished tab.
 */
package com.peltevo.joiisports;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.peltevo.serverapi.response.JsportQueryTeamListResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PrivateTeamActivity extends Activity {
	private Button running_bt,prepare_bt,finish_bt;
	private ListView running_lv,finish_lv,prepare_lv;
	private GestureDetector gd,gesture;
	private ViewFlipper team_vfp;
	/**
	 * i holds the selected tab as a status number: 0 finished, 1 running, 2 preparing;
	 * privateTeamResponse reads it, not its own argument, to decide which list and which cached
	 * rows a reply fills.
	 */
	private int currentView,i;
	private String value = "";
	private String tag = "PrivateTeamFragment";
	private SimpleAdapter prepare_adapter,running_adapter,finish_adapter;
	private TextView update_tv,team_title_tv;
	/**
	 * Static, so one spinner reference is shared by every instance of this screen and by
	 * ProgressDialogWithTimeout; loadPrivateTeam only builds a new spinner while this is null.
	 */
	private static ProgressDialog myDialog;
	private static ProgressDialog progressDialog;
	private static Timer mTimer = new Timer();
	private ArrayAdapter team_adapt;
	private Handler rHandler;
	/**
	 * Team ids in the same order as the rows of the matching list, so a click position indexes
	 * straight into them.
	 */
	private ArrayList<String> running_team,finish_team,prepare_team;
	/**
	 * One entry per preparing row: 1 when that team's status is "4" (under review), otherwise 0.
	 */
	private ArrayList<Integer> review;
	private LinearLayout private_lnl;
	private ImageButton back_ibt;
	private String SETTING_PREF="SETTING_PREF";
	private String SHARED_MSG_ID = "SHARED_MSG_ID";
	private String SHARED_MSG_PASSWORD = "SHARED_MSG_PASSWORD";
	private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
	private String id_pref;
	private String password_pref;
	private String token_pref;
	private SharedPreferences setting_pref;
	private Uri uri_team;
	private Cursor c_detail;
	private String type = "1";
	/**
	 * Passed as the date argument of every team-list query.
	 */
	private String requestDate = "2013-01-01";
	private Public_parameter params = new Public_parameter();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_private_team);
		log("onCreate");
		// Views must be found before the listeners below are attached to them.
		find_view();
		
		// Built on the UI thread in onCreate, so replies posted here are handled on that thread
		// and may touch views; the spinner is dismissed first for any message, then what 9 reads a
		// team-list reply and what 20 a close-team reply.
		rHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (myDialog != null) {
					myDialog.cancel();
					myDialog = null;
				}
				switch (msg.what) {
				case 9:
					privateTeamResponse();
					break;
				case 20:
					closeTeamResponse();
					break;
				}
			}
		};
		// Must run before the first load, because it sets the token, the cache URI and the empty
		// id lists that the responses use.
		load_default_values();
		// when clicked any item in the list, do the corresponding event
		prepare_lv.setOnItemClickListener(prepare_view_OICL);
		running_lv.setOnItemClickListener(running_view_OICL);
		finish_lv.setOnItemClickListener(finish_view_OICL);
		finish_lv.setOnItemLongClickListener(finish_view_OILCL);
		prepare_bt.setOnClickListener(prepare_btn_OCL);
		running_bt.setOnClickListener(running_btn_OCL);
		finish_bt.setOnClickListener(finish_btn_OCL);
		// Listeners are attached first so this click runs running_btn_OCL, which makes the running
		// tab the first one shown and loaded.
		running_bt.performClick();
	}
	public void find_view(){
		/*
		 find the view by id
		 */
		private_lnl = (LinearLayout)findViewById(R.id.private_lnl);
		prepare_lv = (ListView)findViewById(R.id.ListView_prepare);
		running_lv = (ListView)findViewById(R.id.ListView_running);
		finish_lv = (ListView)findViewById(R.id.ListView_finish);
		team_vfp = (ViewFlipper)findViewById(R.id.ViewFlipper_team);
		update_tv = (TextView)findViewById(R.id.update_time);
		prepare_bt = (Button)findViewById(R.id.button_prepare);
		finish_bt = (Button)findViewById(R.id.button_finish);
		running_bt = (Button)findViewById(R.id.button_running);
	}
	private void load_default_values() {
		// Missing preferences read as empty strings; id_pref is later stored as personal_email on
		// each cached row.
		setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
		id_pref = setting_pref.getString(SHARED_MSG_ID, "");
		token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");
		
		// The team cache URI from Public_parameter is set on the intent and read back as uri_team
		// for all later queries, inserts and deletes.
		getIntent().setData(Uri.parse(params.uri_db_team));
		uri_team = getIntent().getData();
		running_team = new ArrayList<String>();
		finish_team = new ArrayList<String>();
		prepare_team = new ArrayList<String>();
		review = new ArrayList<Integer>();
	}
	
	private void loadPrivateTeam(int status) {
		/*
		 check network connection
		 call jsportQueryTeamList, or show the stored teams when offline
		 */
		if (Public_function.testDNS()) {
			// Reuses an existing spinner if one is still referenced, so repeated tab clicks do not
			// stack dialogs; it is not cancelable by the user and is closed by rHandler or the
			// lifecycle methods.
			if (myDialog == null) {
				myDialog = new ProgressDialog(this);
				myDialog.setMessage(getResources().getString(R.string.please_wait));
				myDialog.setIndeterminate(false);
				myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				myDialog.setCancelable(false);
				myDialog.show();
			}

			try {
				Public_apiSender.runDialog = false;
				// The reply is not returned here; it arrives later as a message to rHandler.
				Public_apiSender.jsportQueryTeamList(token_pref, requestDate,String.valueOf(status), this,
						rHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			showDataWithoutInternet(status);
		}
	}

	private void privateTeamResponse() {
		/*
		 show team name, start date, end date and criteria of the team
		 */
		ArrayList <HashMap <String, Object>> list = new ArrayList <HashMap <String, Object>>();
    	HashMap<String,Object> item;
    	int imageCri = 0,imageRank = 0,reviewTmp = 0;
    	String teamName,rank,startDate,endDate,criteria,isOpen;
    	// The id lists are replaced before parsing so they only hold teams from this reply and
    	// stay aligned with the new rows.
    	running_team = new ArrayList<String>();
		finish_team = new ArrayList<String>();
		prepare_team = new ArrayList<String>();
		review = new ArrayList<Integer>();
		/*
		 	add the information of personal team to the database
		 */
		ContentValues values_team = new ContentValues();
		// The no-argument overload reads back the team array, and errorCode decides between
		// showing it and falling back to the cache for tab i.
		JsportQueryTeamListResponse.Data.teamList[] teamList = Public_apiSender.jsportQueryTeamList();
		if(Public_apiSender.errorCode == 0){
			if(teamList != null){
				// Clears the cached rows for the current tab before reinserting, so the cache
				// mirrors the latest reply; with i = 1 the selection is status = '1'.
				getContentResolver().delete(uri_team, "status = '"+i+"'", null);
				for(JsportQueryTeamListResponse.Data.teamList raw:teamList){
					// The running and preparing tabs drop teams whose status is "3"; the finished
					// tab keeps them.
					if(i == 1 && raw.getStatus().equals("3")){
						continue;
					}else if(i == 2 && raw.getStatus().equals("3")){
						continue;
					}
					criteria = raw.getCriteria();
					rank = raw.getRank();
					isOpen = raw.getisOpen();
					item = new HashMap<String,Object>();
					// Criteria codes map to icons, with 3 and 5 sharing one and 4 and 6 sharing
					// another.
					if(criteria.equals("1")){
						imageCri = R.drawable.game_calorie_icn_96;
					}else if(criteria.equals("2")){
						imageCri = R.drawable.game_effect_icn_96;
					}else if(criteria.equals("3")){
						imageCri = R.drawable.game_day_icn_3;
					}else if(criteria.equals("4")){
						imageCri = R.drawable.game_day_icn_4;
					}else if(criteria.equals("5")){
						imageCri = R.drawable.game_day_icn_3;
					}else if(criteria.equals("6")){
						imageCri = R.drawable.game_day_icn_4;
					}
					// isOpen "0" selects the icon set with the p suffix and "1" the plain set;
					// ranks 1 to 5 get numbered icons and any other rank the default; any other
					// isOpen value puts no rank key.
					if(isOpen.equals("0")){
						if(rank.equals("1")){
							imageRank = R.drawable.game_rank_icn1p;
						}else if(rank.equals("2")){
							imageRank = R.drawable.game_rank_icn2p;
						}else if(rank.equals("3")){
							imageRank = R.drawable.game_rank_icn3p;
						}else if(rank.equals("4")){
							imageRank = R.drawable.game_rank_icn4p;
						}else if(rank.equals("5")){
							imageRank = R.drawable.game_rank_icn5p;
						}else{
							imageRank = R.drawable.game_rank_icn0p;
						}
						item.put("rank", imageRank);
					}else if(isOpen.equals("1")){
						if(rank.equals("1")){
							imageRank = R.drawable.game_rank_icn1;
						}else if(rank.equals("2")){
							imageRank = R.drawable.game_rank_icn2;
						}else if(rank.equals("3")){
							imageRank = R.drawable.game_rank_icn3;
						}else if(rank.equals("4")){
							imageRank = R.drawable.game_rank_icn4;
						}else if(rank.equals("5")){
							imageRank = R.drawable.game_rank_icn5;
						}else{
							imageRank = R.drawable.game_rank_icn;
						}
						item.put("rank", imageRank);
					}
					startDate = raw.getStartDate();
					endDate = raw.getEndDate();
					teamName = raw.getTeamName();
					// Status "4" marks a team under review: its name gets the reviewing prefix and
					// reviewTmp becomes 1, which feeds both the review list and the cached review
					// column.
					if(!(raw.getStatus() == null)){
						if((raw.getStatus().equals("4"))){
							reviewTmp = 1;
							item.put("teamName",getResources().getString(R.string.reviewing)+teamName);
						}else{
							reviewTmp = 0;
							item.put("teamName", teamName);
						}
					}else{
						reviewTmp = 0;
						item.put("teamName", teamName);
					}
					item.put("startDate", startDate);
					item.put("endDate", endDate);
					item.put("criteria", imageCri);
					
					// Each kept row is added here and to one id list in the switch below, which
					// keeps row positions and id positions equal.
					list.add(item);
		    	    // The tab number picks both the id list to fill and the status value cached
		    	    // with the row.
		    	    switch(i){
		    	    case 0:
		    	    	finish_team.add(raw.getidTeam());
		    	    	values_team.put("status", "0");
		    	    	break;
		    	    case 1:
		    	    	running_team.add(raw.getidTeam());
		    	    	values_team.put("status", "1");
		    	    	break;
		    	    case 2:
		    	    	prepare_team.add(raw.getidTeam());
		    	    	review.add(reviewTmp);
		    	    	values_team.put("status", "2");
		    	    	break;
		    	    }
					/*
					 	add the information of personal team to the database
					 */
					values_team.put("team_id", raw.getidTeam());
					values_team.put("name", raw.getTeamName());
					values_team.put("leader", raw.getTeamLeader());
					values_team.put("reward", raw.getReward());
					values_team.put("score_type", raw.getCriteria());
					values_team.put("rank", raw.getRank());
					values_team.put("start_date", raw.getStartDate());
					values_team.put("end_date", raw.getEndDate());
					values_team.put("match_date", raw.getMatchDate());
					values_team.put("score_note", raw.getDescription());
					values_team.put("personal_email", id_pref);
					values_team.put("is_open", raw.getisOpen());
					values_team.put("calorie", raw.getTotalCalorie());
					values_team.put("effect_time", raw.getTotalEffectTime());
					values_team.put("admin", raw.getLeaderEmail());
					values_team.put("review", String.valueOf(reviewTmp));
					getContentResolver().insert(uri_team, values_team);
				}
				// The preparing layout binds no rank icon; the other two show the crown. argb(50,
				// 255, 255, 255) is white at an alpha of 50 out of 255.
				switch(i){
				case 0:
					finish_adapter = new SimpleAdapter (PrivateTeamActivity.this, list, R.layout.listview_finish,
			                 new String[] {"rank","teamName","startDate","endDate","criteria"}, 
			                 new int[] {R.id.crown,R.id.teamname,R.id.startdate,R.id.enddate,R.id.Image_criteria});
				finish_lv.setAdapter(finish_adapter);
				finish_lv.setBackgroundColor(Color.argb(50, 255, 255, 255));
				break;
				case 1:
					running_adapter = new SimpleAdapter (PrivateTeamActivity.this, list, R.layout.listview_running,
			                 new String[] {"rank","teamName","startDate","endDate","criteria"}, 
			                 new int[] {R.id.crown,R.id.teamname,R.id.startdate,R.id.enddate,R.id.Image_criteria});
				running_lv.setAdapter(running_adapter);
				running_lv.setBackgroundColor(Color.argb(50, 255, 255, 255));
				break;
				case 2:
					prepare_adapter = new SimpleAdapter (PrivateTeamActivity.this, list, R.layout.listview_prepare,
			                 new String[] {"teamName","startDate","endDate","criteria"}, 
			                 new int[] {R.id.teamname,R.id.startdate,R.id.enddate,R.id.Image_criteria});
				prepare_lv.setAdapter(prepare_adapter);
				prepare_lv.setBackgroundColor(Color.argb(50, 255, 255, 255));
				break;
				}
			}else{
				switch(i){
				case 0:
					finish_adapter = null;
					finish_lv.setAdapter(finish_adapter);
					finish_lv.setBackgroundColor(Color.argb(50, 255, 255, 255));
					break;
				case 1:
					running_adapter = null;
					running_lv.setAdapter(running_adapter);
					running_lv.setBackgroundColor(Color.argb(50, 255, 255, 255));
					break;
				case 2:
					prepare_adapter = null;
					prepare_lv.setAdapter(prepare_adapter);
					prepare_lv.setBackgroundColor(Color.argb(50, 255, 255, 255));
					break;
				}
			}
			// The update label shows the moment this reply was shown, in year/month/day
			// hour:minute form.
			SimpleDateFormat    formatter    =    new    SimpleDateFormat("yyyy/MM/dd HH:mm");       
			
			Date    curDate    =    new    Date(System.currentTimeMillis());//获取当前时间       
		      
			String    str    =    formatter.format(curDate);      
			update_tv.setText(str);
		}else{
			// An error reply shows the cached rows of tab i instead.
			showDataWithoutInternet(i);
		}
	}
	private void showDataWithoutInternet(int type){
		/*
		 show the team which is stored in the database
		 */
		ArrayList <HashMap <String, Object>> list = new ArrayList <HashMap <String, Object>>();
    	HashMap<String,Object> item;
    	String rank;
    	int imageCri = 0,imageRank = 0;
    	String isOpen = null;

    	// Column order fixes the indices read below: 0 name, 1 start, 2 end, 3 score type, 4 rank,
    	// 5 team id, 6 is_open, 7 review; the selection is built from type, for example status =
    	// '2'.
    	c_detail = getContentResolver().query(uri_team,
         		   new String[] {"name",
         				         "start_date",
         				         "end_date",
         				         "score_type",
         				         "rank",
         				         "team_id",
         				         "is_open",
         				         "review"
         				         }, 
         		   "status = '" + type + "'",
         		   null, null);
		// An empty cursor skips the loop, but an empty adapter is still set below so the tab shows
		// no stale rows.
		if(!(c_detail.getCount() == 0)){
			c_detail.moveToFirst();
			for(int i = 0;i < c_detail.getCount();i++){
				item = new HashMap<String,Object>();
				// Empty columns are skipped, so the matching view gets no value for that row.
				if(c_detail.getString(0).length() != 0){
					item.put("teamName", c_detail.getString(0));
				}
				if(c_detail.getString(1).length() != 0){
					item.put("startDate", c_detail.getString(1));
				}
				if(c_detail.getString(2).length() != 0){
					item.put("endDate", c_detail.getString(2));
				}
				if(c_detail.getString(3).length() != 0){
					if(c_detail.getString(3).equals("1")){
						imageCri = R.drawable.game_calorie_icn_96;
					}else if(c_detail.getString(3).equals("2")){
						imageCri = R.drawable.game_effect_icn_96;
					}else if(c_detail.getString(3).equals("3")){
						imageCri = R.drawable.game_day_icn_3;
					}else if(c_detail.getString(3).equals("4")){
						imageCri = R.drawable.game_day_icn_4;
					}else if(c_detail.getString(3).equals("5")){
						imageCri = R.drawable.game_day_icn_3;
					}else if(c_detail.getString(3).equals("6")){
						imageCri = R.drawable.game_day_icn_4;
					}
					item.put("criteria", imageCri);
				}	
				// isOpen lives outside the loop, so a row with an empty is_open keeps the previous
				// row's value.
				if(c_detail.getString(6).length() != 0){
					isOpen = c_detail.getString(6).toString();
				}
				if(c_detail.getString(4).length() != 0){
					rank = c_detail.getString(4);
					if(isOpen.equals("0")){
						if(rank.equals("1")){
							imageRank = R.drawable.game_rank_icn1p;
						}else if(rank.equals("2")){
							imageRank = R.drawable.game_rank_icn2p;
						}else if(rank.equals("3")){
							imageRank = R.drawable.game_rank_icn3p;
						}else if(rank.equals("4")){
							imageRank = R.drawable.game_rank_icn4p;
						}else if(rank.equals("5")){
							imageRank = R.drawable.game_rank_icn5p;
						}else{
							imageRank = R.drawable.game_rank_icn0p;
						}
						item.put("rank", imageRank);
					}else if(isOpen.equals("1")){
						if(rank.equals("1")){
							imageRank = R.drawable.game_rank_icn1;
						}else if(rank.equals("2")){
							imageRank = R.drawable.game_rank_icn2;
						}else if(rank.equals("3")){
							imageRank = R.drawable.game_rank_icn3;
						}else if(rank.equals("4")){
							imageRank = R.drawable.game_rank_icn4;
						}else if(rank.equals("5")){
							imageRank = R.drawable.game_rank_icn5;
						}else{
							imageRank = R.drawable.game_rank_icn;
						}
						item.put("rank", imageRank);
					}
				}	
				list.add(item);
				// The row was added above regardless, so list positions match the id lists only
				// while every cached row has a non-empty team_id.
				if(c_detail.getString(5).length() != 0){
					switch(type){
		    	    case 0:
		    	    	finish_team.add(c_detail.getString(5));
		    	    	break;
		    	    case 1:
		    	    	running_team.add(c_detail.getString(5));
		    	    	break;
		    	    case 2:
		    	    	prepare_team.add(c_detail.getString(5));
		    	    	// The review column holds the "0" or "1" string written by
		    	    	// privateTeamResponse, parsed back to the flag the preparing click
		    	    	// listener checks.
		    	    	review.add(Integer.parseInt(c_detail.getString(7)));
		    	    	break;
		    	    }
				}
				c_detail.moveToNext();
			}
		}
		// The cursor is closed before the adapter is built; the list already holds copies of every
		// value it needs.
		c_detail.close();
		switch(type){
		case 0:
			finish_adapter = new SimpleAdapter (PrivateTeamActivity.this, list, R.layout.listview_finish,
    	                  new String[] {"rank","teamName","startDate","endDate","criteria"}, 
    	                  new int[] {R.id.crown,R.id.teamname,R.id.startdate,R.id.enddate,R.id.Image_criteria});
    		finish_lv.setAdapter(finish_adapter);
    		finish_lv.setBackgroundColor(Color.argb(50, 255, 255, 255));
    		break;
    	case 1:
    		running_adapter = new SimpleAdapter (PrivateTeamActivity.this, list, R.layout.listview_running,
    	                  new String[] {"rank","teamName","startDate","endDate","criteria"}, 
    	                  new int[] {R.id.crown,R.id.teamname,R.id.startdate,R.id.enddate,R.id.Image_criteria});
    		running_lv.setAdapter(running_adapter);
    		running_lv.setBackgroundColor(Color.argb(50, 255, 255, 255));
    		break;
    	case 2:
    		prepare_adapter = new SimpleAdapter (PrivateTeamActivity.this, list, R.layout.listview_prepare,
    	                  new String[] {"teamName","startDate","endDate","criteria"}, 
    	                  new int[] {R.id.teamname,R.id.startdate,R.id.enddate,R.id.Image_criteria});
    		prepare_lv.setAdapter(prepare_adapter);
    		prepare_lv.setBackgroundColor(Color.argb(50, 255, 255, 255));
    		break;
		}
		// The noUpdate text replaces the timestamp to mark the list as cached data.
		update_tv.setText(getResources().getString(R.string.noUpdate));
	}
	
	private AdapterView.OnItemClickListener prepare_view_OICL = new AdapterView.OnItemClickListener() {
    	/*
    	 go to the detail of the team unless it is under review
    	 */
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
    	  // Rows flagged as under review ignore taps.
    	  if(review.get(position) == 0){
    		  Intent intent = new Intent();
        	  intent.setClass(PrivateTeamActivity.this, PrivateTeamDetail.class);
    		  Bundle bundle = new Bundle();
    		  bundle.putString("idTeam", prepare_team.get(position));
    		  bundle.putString("type", "2");
    		  intent.putExtras(bundle);
  			  // Request code 11 lets onActivityResult reload the preparing tab when the detail
  			  // screen returns.
  			  startActivityForResult(intent, 11);
    	  }
      }
    };
    
    private AdapterView.OnItemClickListener finish_view_OICL = new AdapterView.OnItemClickListener() {
        	/*
        	 intent the detail of the team
        	 */
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position,
              long id) {
        	  Intent intent = new Intent();
        	  intent.setClass(PrivateTeamActivity.this, PrivateTeamMember.class);
    		  Bundle bundle = new Bundle();
    		  bundle.putString("idTeam", finish_team.get(position));
    		  bundle.putString("type", "0");
    		  intent.putExtras(bundle);
    		  // Request code 15 lets onActivityResult switch to the preparing tab when the member
    		  // screen returns with RESULT_OK.
    		  startActivityForResult(intent, 15);
          }
     };
        
     private AdapterView.OnItemClickListener running_view_OICL = new AdapterView.OnItemClickListener() {
    	  /*
    	   * 跳頁到小組詳細資料 
    	   */
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position,
              long id) {
        	  Intent intent = new Intent();
        	  intent.setClass(PrivateTeamActivity.this, PrivateTeamMember.class);
    		  Bundle bundle = new Bundle();
    		  bundle.putString("idTeam", running_team.get(position));
    		  bundle.putString("type", "1");
    		  intent.putExtras(bundle);
    		  // Started without a request code, so nothing is reloaded when the running team
    		  // screen closes.
    		  startActivity(intent);
          }
     };
     
    public AdapterView.OnItemLongClickListener finish_view_OILCL = new AdapterView.OnItemLongClickListener() {
	  	/*
		 ask whether to delete the long clicked finished team
		 */
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View v, final int index,long arg3) {
				new AlertDialog.Builder(PrivateTeamActivity.this).setTitle("")
				.setMessage(R.string.delete_end_team_message)
				.setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (Public_function.check_internet_connection_Dialog(getApplicationContext(), PrivateTeamActivity.this)) {
									if (Public_function.testDNS()) {
										try {
											Public_apiSender.runDialog = true;
											// The team id is read when the user confirms, from the
											// current finish_team list; the reply arrives at
											// rHandler with what 20.
											Public_apiSender.jsportCloseTeam(finish_team.get(index),token_pref,PrivateTeamActivity.this,rHandler);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										Public_function.showConnectError(PrivateTeamActivity.this);
									}
								}
							}
						}).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
			// Returning true consumes the long press, so the normal click listener does not also
			// open the member screen.
			return true;
		}
	};
	
	private void closeTeamResponse(){
		/*
		 show the result of deleting team
		 */
		int result = Public_apiSender.jsportCloseTeam();
		if(result == 0){
			Toast.makeText(PrivateTeamActivity.this, getResources().getString(R.string.delete_suc), Toast.LENGTH_SHORT).show();
			loadPrivateTeam(0);
			// The click sets i to 0, restyles the buttons and flips to the finished page, loading
			// the finished tab a second time.
			finish_bt.performClick();
		}else if(result == 1){
			Toast.makeText(PrivateTeamActivity.this, getResources().getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
		}
	}
	
    private View.OnClickListener back_btn_OCL = new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
       }
     };

    private View.OnClickListener prepare_btn_OCL = new View.OnClickListener() {
    	/*
    	 change the button color
    	 */
        @SuppressLint("ResourceAsColor") @Override
        public void onClick(View arg0) {
        	// i must be set before loading, because the reply handler reads i to pick the list and
        	// cache rows.
        	i = 2;
        	loadPrivateTeam(i);
        	
  		   int id;
		   
           // The selected button gets title-colored text and its highlighted shape; the other two
           // get white text and unselected styling.
           prepare_bt.setTextColor(getResources().getColor(R.color.titlebg));
           prepare_bt.setBackground(getResources().getDrawable(R.drawable.round_btn_left_select));
           running_bt.setTextColor(getResources().getColor(R.color.white));
           running_bt.setBackgroundColor((getResources().getColor
		      (R.color.titlebg)));
           finish_bt.setTextColor(getResources().getColor(R.color.white));
           finish_bt.setBackground(getResources().getDrawable(R.drawable.round_btn_right));

           // Pages are found by view id rather than by a fixed child index, so their order in the
           // flipper can change.
           team_vfp.setDisplayedChild(team_vfp.indexOfChild
           (findViewById(R.id.LinearLayout_praper)));

           // The resulting index is only logged.
           id = team_vfp.indexOfChild(team_vfp.getCurrentView());
           log(Integer.toString(id));
          }
     };
     
    private View.OnClickListener running_btn_OCL = new View.OnClickListener() {

          @SuppressLint("ResourceAsColor") 
          @Override
          public void onClick(View arg0) {
        	i = 1;
        	loadPrivateTeam(i);
        	
      		int id;

            // Same styling pattern as the preparing button, with the middle button taking a white
            // background when selected.
            running_bt.setTextColor(getResources().getColor
     	       (R.color.titlebg));
            running_bt.setBackgroundColor
    	       (getResources().getColor(R.color.white));
            finish_bt.setTextColor(getResources().getColor(R.color.white));
			finish_bt.setBackground(getResources().getDrawable(R.drawable.round_btn_right));
			prepare_bt.setTextColor(getResources().getColor(R.color.white));
            prepare_bt.setBackground(getResources().getDrawable(R.drawable.round_btn_left));

            team_vfp.setDisplayedChild(team_vfp.indexOfChild
            (findViewById(R.id.LinearLayout_running)));

            id = team_vfp.indexOfChild(team_vfp.getCurrentView());
            log(Integer.toString(id));
          }
      };
      
      private View.OnClickListener finish_btn_OCL = new View.OnClickListener() {
    	/*
    	 change the button color
    	 */
          @SuppressLint("ResourceAsColor") 
          @Override
          public void onClick(View arg0) {
        	// Tab 0 selects the finished list for both the query status and the reply handler.
        	i = 0;
        	loadPrivateTeam(i);
        	int id;
        	
            finish_bt.setTextColor(getResources().getColor
     	       (R.color.titlebg));
            finish_bt.setBackground(getResources().getDrawable(R.drawable.round_btn_right_select));
            running_bt.setTextColor(getResources().getColor
     		   (R.color.white));
            running_bt.setBackgroundColor(getResources().getColor
             (R.color.titlebg));
            prepare_bt.setTextColor(getResources().getColor(R.color.white));
            prepare_bt.setBackground(getResources().getDrawable(R.drawable.round_btn_left));

            team_vfp.setDisplayedChild(team_vfp.indexOfChild
            (findViewById(R.id.LinearLayout_finish)));

            id = team_vfp.indexOfChild(team_vfp.getCurrentView());
            log(Integer.toString(id));
          }
      };
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	log("onActivityResult " + requestCode + "," + resultCode);

		// Only request codes 11 and 15 are handled; any other code is only logged.
		switch (requestCode) {
			case 11:
				if (resultCode == RESULT_OK) {
					// With RESULT_OK the returned intent is expected to carry extras holding a
					// boolean result; true reloads the preparing tab, false leaves it as is.
					Bundle bundle = data.getExtras();
					boolean result = bundle.getBoolean("result");
					if (result) {
						loadPrivateTeam(2);
					}
				}else{
					// Any other result code, including a back press, reloads the preparing tab.
					loadPrivateTeam(2);
				}
				break;
			case 15:
				if (resultCode == RESULT_OK) {
					// The click both reloads and switches to the preparing tab.
					prepare_bt.performClick();
				}
				break;
		}
	}
    /**
     * Shows the dialog through the static myDialog and schedules a single task on the shared
     * static timer that cancels this same dialog after timer milliseconds.
     */
    public static ProgressDialog ProgressDialogWithTimeout(Context context,CharSequence title, CharSequence message, int timer) {
		final ProgressDialog dialog = ProgressDialog.show(context, title, message);
		myDialog = dialog;
		// The task runs on the timer's own thread and cancels the captured dialog even if myDialog
		// has since been replaced or cleared.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				dialog.cancel();
			}
		}, timer);
		// The returned dialog is the same instance stored in myDialog, so rHandler or onDestroy
		// can close it before the timer fires.
		return dialog;
	}
    
    /**
     * When run, cancels whatever dialog myDialog holds at that moment, but leaves the field set.
     */
    static class MyTask extends TimerTask {
		@Override
		public void run() {
			// Cancel myDialog
			if (myDialog != null)
				myDialog.cancel();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		log("onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		log("onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		log("onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		log("onStop");

		// The spinner is cancelled when the screen leaves view, but the static reference is kept.
		if (myDialog != null)
			myDialog.cancel();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		log("onDestroy");

		// Clearing the shared reference lets the next loadPrivateTeam build a fresh spinner.
		if (myDialog != null) {
			myDialog.cancel();
			myDialog = null;
		}
	}

	/**
	 * Every lifecycle step and tab switch is logged at debug level under the tag field.
	 */
	public void log(String msg) {
		Log.d(tag, msg);
	}

	}
