/*
 * Shows the signed-in user's server messages and memo-board teams in two pages of a ViewFlipper,
 * backed by local content-provider tables. onResume reloads the login values from preferences and,
 * when online, asks the server for unread counts through syncMsgNum. The Handler rHandler receives
 * each reply by msg.what and then starts either the record sync or the memo-team sync, depending
 * on the shared field button. Each sync reply writes rows into the database, and fillRecord or
 * fillMemo reads them back into parallel String arrays for the two adapters. The static myDialog
 * progress spinner, the unread counters memo and msg, and a 408 error path that leads to logout()
 * are shared across these steps; onDestroyView saves the counters and sets the tab icon.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;
import com.peltevo.serverapi.response.JsportSyncMemoTeam;
import com.peltevo.serverapi.response.JsportSyncMsgResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Only one server request is meant to run at a time: every sync method cancels
 * Public_apiSender.AsyncTask if it is still running before it starts a new one, and all replies
 * come back through rHandler on the main thread.
 */
public class MessageFragment extends Fragment {
	/**
	 * Tag for logging raw server responses; lifecycle messages go through log() with the separate
	 * tag field further down.
	 */
	static final String TAG = "message";
	private ListView memoListView;
	private ImageView public_iv;
	private ViewFlipper msg_vfp;
	private Cursor memoTeamCursor;
	private TextView unread_text;
    private ListView recordListView;
    private Button record_btn;
    private Button memo_btn;
    private Button send_btn;
	private Handler rHandler;
    private static ProgressDialog progressDialog;

	/**
	 * Cursors are reassigned on every query and closed in the same method, so none of them stays
	 * open between calls.
	 */
	private Cursor messageCursor;
	private Cursor teamCursor;
	private Cursor exerciseRecordCursor;
	/**
	 * The URIs are resolved once in onActivityCreated, before any query, insert or delete uses
	 * them.
	 */
	private Uri messageUri;
	private Uri memoUri;
	private Uri memoTeamUri;
	private Uri uri_team;
	private Uri activityUri;
	private Uri gpsUri;
	private Uri hrUri;
	/**
	 * Parallel arrays built by fillRecord: index i in every array describes the same message row,
	 * in date-descending order, so all of them must have the cursor's length and be rebuilt
	 * together.
	 */
	private String[] nameList;
	private String[] dateList;
	private String[] isPublicList;
	private String[] criteriaList;
	private String[] calorieList;
	private String[] totalTimeList;
	private String[] typeList;
	private String[] idList;
	private String[] idTeamList;
	private String[] startDateList;
	private String[] endDateList;
	private String[] teamNameList;
	private String[] teamLeaderList;
	private String[] rewardList;
	private String[] noteList;
	private Public_parameter params = new Public_parameter();
    /**
     * Parallel arrays for the memo-team list built by fillMemo, indexed the same way; T_first
     * holds "1" where teamstatus changes from the previous row, so the adapter can draw a section
     * header there.
     */
    private String[] T_idTeam;
    private String[] T_teamName;
    private String[] T_sDate;
    private String[] T_eDate;
    private String[] T_lDate;
    private String[] T_unread;
    private String[] T_public;
    private String[] T_first;
    private String[] T_permit;
    private String[] T_status;
    private Cursor unreadCursor;
    /**
     * Localized suffix appended after a team name in the type 2, 3, 4 and 7 message rows.
     */
    private String teamString;
    private ImageButton shop_ibt;
    private String value = "";
    private SharedPreferences setting_pref;
	//pref
	private String SETTING_PREF = "SETTING_PREF";
	/**
	 * Keys into the SETTING_PREF preferences file; loadDefaultValues reads them, and
	 * logoutResponse clears them.
	 */
	private String SHARED_MSG_S001= "SHARED_MSG_S001";
	private String SHARED_MSG_S002= "SHARED_MSG_S002";
	private String SHARED_MSG_ID = "SHARED_MSG_ID";
	private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
	private String SHARED_MSG_BLTMAC = "SHARED_MSG_BLTMAC";
	private String SHARED_MSG_PASSWORD = "SHARED_MSG_PASSWORD";
	private String userId;
	private String token_pref;
	private String bltMAC_pref;
	private String requestDate = "2013-01-01";
	/**
	 * Raw strings from the count reply; recordNum and memoNum start at "0", which the response
	 * code treats as "no unread items".
	 */
	private String msgNum;
	private String recordNum = "0";
	private String memoNum = "0";
	/**
	 * Which page is active: 1 for records, 2 for memo teams. syncMsgNumResponse reads this value
	 * to decide which list to sync and fill, so every caller sets it before calling syncMsgNum.
	 */
	private int button = 1;
	/**
	 * Unread memo total taken from the server count. A tap on a team subtracts that team's unread
	 * number, and onDestroyView saves the result.
	 */
	private int memo =0;
	/**
	 * Unread record total. It is set from the server count but reset to 0 once the record page is
	 * synced, so after that only a count seen while on the memo page survives.
	 */
	private int msg =0;
    private static Timer mTimer = new Timer();	
	/**
	 * Static, so one spinner is shared by every instance; each method that finishes a load checks
	 * it for null and isShowing before cancelling it.
	 */
	private static ProgressDialog myDialog;	
	private static String tag = "MessageFragment";
	/**
	 * License flags read from preferences (0 by default). A team-invite message (type "2") can be
	 * opened only when either flag equals 1.
	 */
	int licenseS001;
	int licenseS002;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        log("onAttach");
        // The cast throws ClassCastException if the host is not a MainActivity, so this fragment
        // can only be attached to that activity.
        MainActivity mainAct = (MainActivity) activity;
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the FragmentManager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_message, container, false);
    }    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) 
    {
        super.onActivityCreated(savedInstanceState); 
        log("onActivityCreated");
		// Created in onActivityCreated, which runs on the main thread, so handleMessage also runs
		// there and may update views directly.
		rHandler = new Handler() 
		{
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) 
				{	
				// 2 is the logout reply, 19 the count request (syncMsgNum passes 19 explicitly),
				// 21 the memo-team list and 6 the message records; each list reply is stored first
				// and then the matching list is rebuilt from the database.
				case 2:
						Log.d(TAG, "recieve:"+Public_apiSender.responseFromServer);
						logoutResponse();
						break;						
					case 19:
						Log.d(TAG, "recieve:"+Public_apiSender.responseFromServer);
						syncMsgNumResponse();
						break;	
					case 21:
						Log.d(TAG, "SyncMemoTeam recieve:"+Public_apiSender.responseFromServer);
						syncMemoTeamListResponse();
						fillMemo();
						break;
					case 6:
						Log.d(TAG, "SyncMsg recieve:"+Public_apiSender.responseFromServer);
						syncMsgRecordResponse();
						fillRecord();
						break;
				}
			}
		};
		
		// Each URI is parsed into the host activity's Intent and read back with getData; after
		// this block the intent's data is left holding the HR URI.
		getActivity().getIntent().setData(Uri.parse(params.uri_db_msg));
		messageUri = getActivity().getIntent().getData();
		getActivity().getIntent().setData(Uri.parse(params.uri_db_team));
		uri_team = getActivity().getIntent().getData();
		getActivity().getIntent().setData(Uri.parse(params.uri_db_memo));
		memoUri = getActivity().getIntent().getData();
		getActivity().getIntent().setData(Uri.parse(params.uri_db_memoteam));
		memoTeamUri = getActivity().getIntent().getData();
		getActivity().getIntent().setData(Uri.parse(params.uri_db_activity));
		activityUri = getActivity().getIntent().getData();
		getActivity().getIntent().setData(Uri.parse(params.uri_db_gpx));
		gpsUri = getActivity().getIntent().getData();
		getActivity().getIntent().setData(Uri.parse(params.uri_db_hr));
		hrUri = getActivity().getIntent().getData();
		
		// findViews must run before the listeners below touch the buttons, and loadDefaultValues
		// supplies the userId and token that the queries and syncs need.
		findViews();
		loadDefaultValues();
		
		record_btn.setOnClickListener(new Button.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// button is set before syncMsgNum because the count reply branches on it to decide
				// whether records or memo teams are fetched next.
				button = 1;
				// Avoids stacking a second spinner over one that is still showing, since myDialog
				// only keeps a reference to the newest one.
				if(myDialog == null || !myDialog.isShowing()) {
					showDialog();
				}
				syncMsgNum();
				record_btn.setBackgroundResource(R.drawable.corner_left_white);
		        memo_btn.setBackgroundResource(R.drawable.corner_right_blue);		
				record_btn.setTextColor(getResources().getColor(R.color.titlebg));
				memo_btn.setTextColor(getResources().getColor(R.color.white));
				// Switches the flipper to whichever child contains LinearLayout_record; the view
				// is found through the activity, so this relies on the fragment's layout being
				// attached.
				msg_vfp.setDisplayedChild(msg_vfp.indexOfChild(getActivity().findViewById(R.id.LinearLayout_record)));
				msg_vfp.indexOfChild(msg_vfp.getCurrentView());
				// The delete-all button is shown only on the record page, because it removes
				// message records and not memos.
				send_btn.setVisibility(View.VISIBLE);
			}
		});	

        memo_btn.setOnClickListener(new Button.OnClickListener() 
		{
			public void onClick(View v) 
			{
		    	// Reports a Flurry event tagged with the user ID each time the memo page is
		    	// opened.
		    	Public_function.setFlurryWithID("MessageBoard Page",userId);
		    	button = 2;
				if(myDialog == null || !myDialog.isShowing()) {
					showDialog();
				}	
				syncMsgNum();
				record_btn.setBackgroundResource(R.drawable.corner_left_blue);
		        memo_btn.setBackgroundResource(R.drawable.corner_right_white);	
				record_btn.setTextColor(getResources().getColor(R.color.white));
				memo_btn.setTextColor(getResources().getColor(R.color.titlebg));
                msg_vfp.setDisplayedChild(msg_vfp.indexOfChild(getActivity().findViewById(R.id.LinearLayout_memo)));
                msg_vfp.indexOfChild(msg_vfp.getCurrentView());
                send_btn.setVisibility(View.GONE);
			}
		});							
		
		send_btn.setOnClickListener(new Button.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// This query only checks whether the account has any messages, so the confirmation
				// dialog is shown only when there is something to delete.
				messageCursor = getActivity().getContentResolver().query(messageUri, Public_function.Message_all, "account = ?", new String[] {userId}, "date DESC ");
				if(messageCursor.getCount() != 0){    	
					messageCursor.close();
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage(R.string.delete_all_message);
					builder.setTitle("");
					builder.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									// Removes every message row for this account, then rebuilds
									// the arrays and adapter so that the list shows empty.
									getActivity().getContentResolver().
										delete(messageUri,"account = ?",new String[] {userId});
									dialog.dismiss();
									fillRecord();
									recordListView.setAdapter(new messageListAdapter(getActivity(),
											android.R.layout.simple_list_item_1,idList,typeList,dateList,
		    				        		    nameList,totalTimeList,calorieList,idTeamList,isPublicList,
		    				        		    criteriaList,startDateList,endDateList,teamNameList,teamLeaderList,rewardList,noteList));
								}
							});
					builder.setNegativeButton(R.string.cancle,
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							});
					builder.create().show();
				}else{
					messageCursor.close();
					Toast.makeText(getActivity(),R.string.no_message_to_delete,Toast.LENGTH_SHORT).show();
				}
			}
		});			

		// A tap opens type "2" messages, a long tap deletes one message, and a tap on a memo team
		// opens its memo list.
		recordListView.setOnItemClickListener(messageListViewOICL);
		recordListView.setOnItemLongClickListener(messageListViewOILCL);
		memoListView.setOnItemClickListener(memoTeamListViewOICL);
		record_btn.setTextColor(getResources().getColor(R.color.titlebg));
		// Initial styling matches button's starting value of 1, with the record tab selected.
		record_btn.setBackground(getActivity().getResources().getDrawable(R.drawable.round_btn_left_select));
    }

    /**
     * Handles taps on message rows; index position points into the parallel arrays that the
     * current adapter was built from.
     */
    public AdapterView.OnItemClickListener messageListViewOICL = new  AdapterView.OnItemClickListener() 
    {
    	@SuppressWarnings("deprecation")
		public void onItemClick(AdapterView<?> parent, View view, int position,
        		long id) 
        {
    	    Log.d(TAG,typeList[position]);
        	// Only type "2" rows react to a tap; these are also the only rows whose arrow image
        	// the adapter leaves visible.
        	if(typeList[position].equals("2")){
        		if(licenseS001 == 1 || licenseS002 == 1){
            	    teamCursor = getActivity().getContentResolver().query(uri_team, new String[] {"_id"},
               				"team_id = ?",new String[] {idTeamList[position]},null);                
                    // Any local team row with this team_id is deleted first, so the insert below
                    // leaves exactly one row for the team and not a duplicate.
                    if(teamCursor.getCount() == 0) 
                    {
                    	teamCursor.close();
                    } 
                    else 
                    {
                       	getActivity().getContentResolver().delete(uri_team,
       							"team_id = ?",new String[] {idTeamList[position]});
                       	teamCursor.close();
                    }    
            	    
            	    // Builds the team row from the message's own fields, with status "2", rank "0"
            	    // and the leader stored as both leader and admin, so the detail screen can
            	    // read it locally.
            	    ContentValues values_team = new ContentValues();
    		    	values_team.put("status","2");
    		    	values_team.put("team_id",idTeamList[position].toString());
    		    	values_team.put("name",teamNameList[position].toString());
    		    	values_team.put("leader",teamLeaderList[position].toString());
    		    	values_team.put("reward",rewardList[position].toString());
                    values_team.put("score_type",criteriaList[position].toString());
                    values_team.put("rank","0");
                    values_team.put("start_date",startDateList[position].toString());
                    values_team.put("end_date",endDateList[position].toString());
                    values_team.put("match_date", dateList[position].toString());
                    values_team.put("score_note","");
                    values_team.put("personal_email", userId);
                    values_team.put("is_open", isPublicList[position].toString());
                    values_team.put("calorie", calorieList[position].toString());
                    values_team.put("effect_time", totalTimeList[position].toString());
                    values_team.put("admin", teamLeaderList[position].toString());
                    getActivity().getContentResolver().insert(uri_team, values_team);
                    
                    Intent it = new Intent(getActivity(), PrivateTeamDetail.class);
            	    it.putExtra("idTeam", idTeamList[position]);
            	    it.putExtra("type", "2");
            	    it.putExtra("msg", "1");
            	    // The detail screen gets the team id, with type "2" and msg "1", as extras.
            	    startActivityForResult(it, 14);	
        		}else{
    				// Shown when neither license flag equals 1, and nothing is written to the
    				// database in that case.
    				Toast.makeText(getActivity(),getResources().getString(R.string.confirm_veri),
        					Toast.LENGTH_SHORT).show();
        		}
        		
        	}
        }
    };
    
    public AdapterView.OnItemLongClickListener messageListViewOILCL = new AdapterView.OnItemLongClickListener() 
    {
    	@SuppressWarnings("deprecation")
		public boolean onItemLongClick(AdapterView<?> parent, View v,
    		int index, long id) 
        {
            // Declared final so the dialog's click handler can read the row title after this
            // method returns.
            final TextView title_text = (TextView) v.findViewById(R.id.textView_message_title);
			
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.delete_activity_remind);
			builder.setTitle("");
			builder.setPositiveButton(R.string.yes,
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							// This local map hides the field params (the Public_parameter) inside
							// this handler; it only carries the title for the Flurry event.
							Map<String, String> params = new HashMap<String, String>();
							params.put("msg type", title_text.getText().toString());
							Public_function.setFlurryWithOther("Message All",userId ,params);
			    			// The adapter was built on idList, so getItemAtPosition returns the
			    			// row's database _id; the account condition limits the delete to the
			    			// current user.
			    			getActivity().getContentResolver().
									delete(messageUri,"_id = ? AND account = ?",
										new String[] {recordListView.getItemAtPosition(index).toString(), userId});
							dialog.dismiss();
							fillRecord();
							recordListView.setAdapter(new messageListAdapter(getActivity(),
							android.R.layout.simple_list_item_1,idList,typeList,dateList,
				        		    nameList,totalTimeList,calorieList,idTeamList,isPublicList,
				        		    criteriaList,startDateList,endDateList,teamNameList,teamLeaderList,rewardList,noteList));
						}
					});
			builder.setNegativeButton(R.string.cancle,
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
			builder.create().show();
        	// Returning true consumes the long press, so the normal item click does not also fire
        	// on the same row.
        	return true;
        }			
    };    
    
    public AdapterView.OnItemClickListener memoTeamListViewOICL = new AdapterView.OnItemClickListener() 
    {
    	@Override
		public void onItemClick(AdapterView<?> parent, View itemClicked,
	        int position, long id) 
	    {
		    // Removes this team's unread count from the total, for example memo 5 minus T_unread
		    // "3" leaves 2. parseLong is not used, so a non-numeric value throws
		    // NumberFormatException.
		    memo = memo - Integer.parseInt(T_unread[position].toString());
	        TextView unread_text = (TextView) itemClicked.findViewById(R.id.unread_tv);
	        // Resetting the array entry keeps the badge hidden if this row is rebound before the
	        // list is refilled.
	        T_unread[position] = "0";
            unread_text.setVisibility(View.INVISIBLE);
	        
            ContentValues values_result = new ContentValues();
            values_result.put("unread","0");

            // Persists the cleared unread count for this team and user, so the next fillMemo does
            // not bring the badge back.
            getActivity().getContentResolver().
			update(memoTeamUri,values_result,"idTeam = ? AND idUser = ?",
		    			new String[] {T_idTeam[position], userId});
	        
		    String idTeam = T_idTeam[position];
		    String teamName = T_teamName[position];
		    String permit = T_permit[position];
		    String stat = T_status[position];
		    Intent intent = new Intent(getActivity(), MemoListActivity.class);
		    Bundle bundle = new Bundle();
            bundle.putString("idTeam", idTeam);
            bundle.putString("teamName", teamName);
            bundle.putString("permit", permit);
            bundle.putString("stat", stat);
		    intent.putExtras(bundle);
		    // Request code 9 is handled in onActivityResult by setting button to 2, so the
		    // onResume that follows syncs and refills the memo page.
		    startActivityForResult(intent,9);			
		    
	    }
	};
	
	/**
	 * Starts the unread-count request if the device has a connection and DNS resolves; otherwise
	 * it closes the spinner and shows the matching toast.
	 */
	private void syncMsgNum() 
	{
		if(Public_function.check_internet_connection(getActivity().getApplicationContext())) {
			if(Public_function.testDNS()){
				try {
					//Cancel previous AsyncTask if it's running
					if(Public_apiSender.AsyncTask.getStatus() == AsyncTask.Status.RUNNING)
						Public_apiSender.AsyncTask.cancel(true);
					Public_apiSender.netDialog = false;
					Public_apiSender.runDialog = false;
					// Passing 19 as the message code routes the reply to the case 19 branch of
					// rHandler, and from there to syncMsgNumResponse.
					Public_apiSender.jsportSyncMemoCount(token_pref,getActivity(), rHandler, 19);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else 
			{
				// On failure no reply will arrive to close the spinner, so it is closed here.
				if(myDialog != null && myDialog.isShowing())
				{
					myDialog.cancel();
				}	
				Toast.makeText(getActivity(),getResources().getString(R.string.internet_fail),
						Toast.LENGTH_SHORT).show();
			}
		}else{
			if(myDialog != null && myDialog.isShowing())
			{
				myDialog.cancel();
			}
            Toast.makeText(getActivity(),getResources().getString(R.string.remind_net),
				Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Reads the count reply: index 0 is the success flag, and on success index 1 holds the record
	 * count, index 2 the memo count and index 3 the message number. On failure index 1 holds the
	 * error code.
	 */
	private void syncMsgNumResponse()
	{
	
        ArrayList<String> msgCount = new ArrayList<String>();
        msgCount = Public_apiSender.jsportSyncMemoCount();
        if(msgCount.get(0).equals("true"))
        {
        	// The counters are zeroed before the new counts are applied, so a zero count also
        	// clears any older total.
        	memo = 0;
        	msg = 0;
        	msgNum = msgCount.get(3);
        	recordNum = msgCount.get(1);
        	memoNum = msgCount.get(2);
        	// When all three counts are null, the reply carries nothing to apply, so the current
        	// page is filled from the database as it stands.
        	if(msgNum == null && recordNum == null && memoNum == null){
           		if(myDialog != null && myDialog.isShowing())
        			myDialog.cancel();
        		if(button == 1)
        		{
        			fillRecord();
        		}
        		else	if(button ==2)
        		{
        			fillMemo();
        		}        		
        	}else{	
	        	// Button label example: recordNum "42" gives the title plus "(42)", and "150"
	        	// gives "(99+)"; "0" shows the bare title.
	        	if(!recordNum.equals("0")) {
	        		msg = Integer.parseInt(recordNum);
	        		if(Integer.parseInt(recordNum) < 100){
	        			record_btn.setText(getActivity().getResources().getString(R.string.message_title)+"("+recordNum+")");
	        		}else{
	        			record_btn.setText(getActivity().getResources().getString(R.string.message_title)+"(99+)");
	        		}
	        	}else{
	        		record_btn.setText((getActivity().getResources().getString(R.string.message_title)));
	        	}
	        	
	        	if(!memoNum.equals("0")) {
	        		memo = Integer.parseInt(memoNum);
	        		if(Integer.parseInt(memoNum) < 100){
	        			memo_btn.setText(getActivity().getResources().getString(R.string.memo_msg)+"("+memoNum+")");
	        		}else{
	        			memo_btn.setText(getActivity().getResources().getString(R.string.memo_msg)+"(99+)");
	        		}
	        	}else{
	        		memo_btn.setText((getActivity().getResources().getString(R.string.memo_msg)));
	        	}
	        	
	        	// On the record page a zero count skips the network and fills from the database.
	        	// Otherwise syncMsgRecord fetches the records, and its reply (case 6) fills the
	        	// list.
	        	if(button == 1)
	       		{
	        		if(recordNum.equals("0"))
	        		{
	        			fillRecord();
	        		}else{
	        			syncMsgRecord();
	        		}
	        		// The record page is now being shown, so its unread count is not carried over
	        		// into the saved total.
	        		msg = 0;
	       		}
	       		else	if(button ==2)
	       		{
	       			// The memo page always refetches the team list; the case 21 reply stores it
	       			// and then calls fillMemo.
	       			syncMemoTeamList();
	       		}
        	}
        }
        else{
        	// Error code 408 leads to the logout prompt; any other failure just shows the current
        	// page from local data.
        	if(msgCount.get(1).equals(Integer.toString(408))){
        		logout();
        	}else{
		    	if(button == 1)
	       		{
		    		fillRecord();
	       		}
	       		else	if(button ==2)
	       		{
	       			fillMemo();
	       		}
        	}
        }
	}
	
	/**
	 * Fetches unread message records using the same connection and DNS checks and the same
	 * cancel-then-send steps as syncMsgNum.
	 */
	private void syncMsgRecord()
	{
		if(Public_function.check_internet_connection(getActivity().getApplicationContext())) {
			if(Public_function.testDNS()){
				try {
				//Cancel previous AsyncTask if it's running
				if(Public_apiSender.AsyncTask.getStatus() == AsyncTask.Status.RUNNING)
					Public_apiSender.AsyncTask.cancel(true);
				Public_apiSender.netDialog = false;
				Public_apiSender.runDialog = false;
				Public_apiSender.jsportSyncMsg(token_pref,getActivity(), rHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else 
			{
				Toast.makeText(getActivity(),getResources().getString(R.string.internet_fail),
						Toast.LENGTH_SHORT).show();
			}
				
		}else{
            Toast.makeText(getActivity(),getResources().getString(R.string.remind_net),
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Stores the fetched records in the message table. A null result means the sync failed, and
	 * only error code 408 acts on it.
	 */
	private void syncMsgRecordResponse()
	{
		JsportSyncMsgResponse.Data.unreadMsg[] result = Public_apiSender.jsportSyncMsg();
        if(result != null)
        {       
	    	for(JsportSyncMsgResponse.Data.unreadMsg value : result)
	        {	
	    		// Records whose idMsg is already stored are skipped, so syncing the same messages
	    		// twice adds no duplicate rows.
	    		messageCursor = getActivity().getContentResolver().query(messageUri, new String[] {"_id"},
	    				"idMsg = ?",new String[] {String.valueOf(value.getidMsg())},null);                
	        	if(messageCursor.getCount() == 0){
	                messageCursor.close();
	                
	                // save to DB
	                ContentValues values_result = new ContentValues();
	            	values_result.put("account",userId);
		    		values_result.put("type", value.getidType());
	                values_result.put("date", value.getUploadDate());
			    	values_result.put("name",value.getName());
                    values_result.put("totalTime", value.getTotalTime());
                    values_result.put("calorie", value.getCalorie());
                    values_result.put("idTeam", value.getidTeam());
                    values_result.put("isPublic", value.getIsPublic());
 			    	values_result.put("criteria",value.getCriteria());
                    values_result.put("startDate",value.getStartDate());
                    // Types "1" and "8" take their end date from the exercise end date, and other
                    // types take the team end date.
                    if(value.getidType().equals("1") || value.getidType().equals("8")){
		    		values_result.put("endDate",value.getExerciseEndDate());
                    }
                    else{
		    		values_result.put("endDate",value.getEndDate());
                    }
                    values_result.put("teamName",value.getTeamName());
                    values_result.put("teamLeader",value.getTeamLeader());
                    values_result.put("reward", value.getReWard());
                    values_result.put("idMsg",value.getidMsg());
                    // Each new row is tagged with the current account, which is how fillRecord and
                    // the deletes select it later.
                    getActivity().getContentResolver().insert(messageUri, values_result);
                }
	        	else{
	                messageCursor.close();	        		
                }
            }
        }
        else    //Sync fail
        {
            // The 408 error code leads to the logout prompt; other failures leave the stored
            // records unchanged.
            if(Public_apiSender.errorCode == 408){
            	logout();
            }
        }
    }  	
	/**
	 * Fetches the memo-team list with the same guards as the other sync methods; the reply arrives
	 * as case 21.
	 */
	private void syncMemoTeamList()
	{
		if(Public_function.check_internet_connection(getActivity().getApplicationContext())) {
			if(Public_function.testDNS()){
				try {
				//Cancel previous AsyncTask if it's running
				if(Public_apiSender.AsyncTask.getStatus() == AsyncTask.Status.RUNNING)
					Public_apiSender.AsyncTask.cancel(true);
				Public_apiSender.netDialog = false;
				Public_apiSender.runDialog = false;
				Public_apiSender.jsportSyncMemoTeamList(token_pref,getActivity(), rHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else 
			{
				Toast.makeText(getActivity(),getResources().getString(R.string.internet_fail),
						Toast.LENGTH_SHORT).show();
			}
				
		}else{
            Toast.makeText(getActivity(),getResources().getString(R.string.remind_net),
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Replaces the stored memo-team table with the server's list. On a null result nothing is
	 * deleted, so the old rows stay for fillMemo.
	 */
	private void syncMemoTeamListResponse()
	{
        JsportSyncMemoTeam.TeamData[] result = Public_apiSender.jsportSyncMemoTeamList();
        if(result != null)
        {       
	        // The where clause "1" matches every row, so the whole table is cleared for all users
	        // before the fresh rows are inserted.
	        getActivity().getContentResolver().delete(memoTeamUri,"1",null);
	    	for(JsportSyncMemoTeam.TeamData value : result)
	        {	
                ContentValues values_result = new ContentValues();
	    		values_result.put("idUser",userId);
		    		values_result.put("idTeam", value.getTeamId());
		    		values_result.put("teamName", value.getTeamName());
			    	values_result.put("startDate",value.getEndDate());
			    	values_result.put("endDate",value.getEndDate());
                    values_result.put("teamstatus", value.getTeamStatus());
                    values_result.put("unread", value.getUnread());
                    values_result.put("public", value.getPublicTeam());
                    values_result.put("permission", value.getPermission());
			    	values_result.put("lastDate",value.getLastDat());
                    getActivity().getContentResolver().insert(memoTeamUri, values_result);
            }
        }
        else    //Sync fail
        {
            if(Public_apiSender.errorCode == 408){
            	logout();
            }
        }
    }   		
	/**
	 * The views are looked up through the activity, not through getView(), so this works only
	 * after the fragment's layout is attached, as it is by onActivityCreated.
	 */
	private void findViews() 
	{
		recordListView = (ListView) getActivity().
				findViewById(R.id.ListView_record);
		memoListView = (ListView) getActivity().
				findViewById(R.id.ListView_memo);
		msg_vfp = (ViewFlipper) getActivity().
				findViewById(R.id.ViewFlipper_msg);
		record_btn = (Button) getActivity().findViewById(R.id.button_team_msg);
		memo_btn = (Button) getActivity().findViewById(R.id.button_team_memo);
		send_btn = (Button) getActivity().findViewById(R.id.button_send);
	}  	
	
	/**
	 * Values fall back to "" or 0 when nobody is logged in. onResume calls this again so that a
	 * login or logout elsewhere takes effect.
	 */
	private void loadDefaultValues() 
	{
		setting_pref = getActivity().getSharedPreferences(SETTING_PREF, 0);
		userId = setting_pref.getString(SHARED_MSG_ID,"");
		token_pref = setting_pref.getString(SHARED_MSG_TOKEN,"");
		licenseS001 = setting_pref.getInt(SHARED_MSG_S001, 0);
		licenseS002 = setting_pref.getInt(SHARED_MSG_S002, 0);
    	bltMAC_pref = setting_pref.getString(SHARED_MSG_BLTMAC,"");
    	teamString = getActivity().getResources().getString(R.string.team);
	}   	
		
	/**
	 * Rebuilds the record arrays from this account's stored messages, newest first, and binds a
	 * new adapter; it also closes the spinner.
	 */
	private void fillRecord() 
	{
		messageCursor = getActivity().getContentResolver().query(messageUri, Public_function.Message_all, "account = ?", new String[] {userId}, "date DESC "); 
		// Every array gets the same length as the cursor, so an index is valid in all of them;
		// with zero rows they are empty and the list shows nothing.
		idList = new String[messageCursor.getCount()];
		typeList = new String[messageCursor.getCount()];
		dateList = new String[messageCursor.getCount()];
		nameList = new String[messageCursor.getCount()];
		totalTimeList = new String[messageCursor.getCount()];
		calorieList = new String[messageCursor.getCount()];
		idTeamList = new String[messageCursor.getCount()];
		isPublicList = new String[messageCursor.getCount()];
		criteriaList = new String[messageCursor.getCount()];
		startDateList = new String[messageCursor.getCount()];
		endDateList = new String[messageCursor.getCount()];
        teamNameList = new String[messageCursor.getCount()];
        teamLeaderList = new String[messageCursor.getCount()];
        rewardList = new String[messageCursor.getCount()];
        
    	// Column 2 is read as the type; the branches below decide which other columns apply, and
    	// the rest are set to "".
    	if(messageCursor.getCount() != 0){
    		messageCursor.moveToFirst();
		    for (int i = 0; i < messageCursor.getCount(); i++) 
		    {
		    	idList[i] = messageCursor.getString(0);
		    	typeList[i] = messageCursor.getString(2);
		    	dateList[i] = Public_function.getUTCFormateDate(messageCursor.getString(3),getActivity());
		    	nameList[i] = messageCursor.getString(4);
		    	// For exercise-style types "1" and "8", the end date comes from column 11 with
		    	// seconds when it is present, or else from the upload date in column 3.
		    	if(messageCursor.getString(2).equals("1")){
                    totalTimeList[i] = messageCursor.getString(5);
                    calorieList[i] = messageCursor.getString(6);
                    idTeamList[i] = "";
                    isPublicList[i] = "";
                    criteriaList[i] = "";
                    startDateList[i] = "";
                    if(!messageCursor.isNull(11)){
                        endDateList[i] = Public_function.parserDate(messageCursor.getString(11)) + Public_function.parserTimeHHMMSS(messageCursor.getString(11));
                    }
                    else{
                        endDateList[i] = Public_function.parserDate(messageCursor.getString(3)) + Public_function.parserTime(messageCursor.getString(3));
                    }
                    teamNameList[i] = "";
                    teamLeaderList[i] = "";
                    rewardList[i] = "";
		    	}
		    	else if(messageCursor.getString(2).equals("2") || messageCursor.getString(2).equals("3") || 
		    	                messageCursor.getString(2).equals("4") || messageCursor.getString(2).equals("7")){
                    totalTimeList[i] = "";
                    calorieList[i] = "";
                    idTeamList[i] = messageCursor.getString(7);
                    isPublicList[i] = messageCursor.getString(8);
                    criteriaList[i] = messageCursor.getString(9);
                    startDateList[i] = messageCursor.getString(10).replace("-","/");
                    endDateList[i] = messageCursor.getString(11).replace("-","/");
                    teamNameList[i] = messageCursor.getString(12);
                    teamLeaderList[i] = messageCursor.getString(13);
                    rewardList[i] = messageCursor.getString(14);
		    	}
                else if(messageCursor.getString(2).equals("51")){
                    totalTimeList[i] = "";
                    calorieList[i] = "";
                    idTeamList[i] = "";
                    isPublicList[i] = "";
                    criteriaList[i] = "";
                    startDateList[i] = "";
                    endDateList[i] = "";
                    teamNameList[i] = "";
                    teamLeaderList[i] = "";
                    rewardList[i] = "";
                }
                else if(messageCursor.getString(2).equals("53")){
                    totalTimeList[i] = "";
                    calorieList[i] = "";
                    idTeamList[i] = "";
                    isPublicList[i] = "";
                    criteriaList[i] = "";
                    startDateList[i] = "";
                    endDateList[i] = "";
                    teamNameList[i] = "";
                    teamLeaderList[i] = "";
                    rewardList[i] = "";
                }
                else if(messageCursor.getString(2).equals("54")){
                    totalTimeList[i] = messageCursor.getString(5);
                    calorieList[i] = "";
                    idTeamList[i] = "";
                    isPublicList[i] = "";
                    criteriaList[i] = "";
                    startDateList[i] = "";
                    endDateList[i] = "";
                    teamNameList[i] = "";
                    teamLeaderList[i] = "";
                    rewardList[i] = "";
                }
                else if(messageCursor.getString(2).equals("8")){
                    totalTimeList[i] = messageCursor.getString(5);
                    calorieList[i] = messageCursor.getString(6);
                    idTeamList[i] = "";
                    isPublicList[i] = "";
                    criteriaList[i] = "";
                    startDateList[i] = "";
                    if(!messageCursor.isNull(11)){
                        endDateList[i] = Public_function.parserDate(messageCursor.getString(11)) + Public_function.parserTimeHHMMSS(messageCursor.getString(11));
                    }
                    else{
                        endDateList[i] = Public_function.parserDate(messageCursor.getString(3)) + Public_function.parserTime(messageCursor.getString(3));
                    }
                    teamNameList[i] = "";
                    teamLeaderList[i] = "";
                    rewardList[i] = "";
                }
                else if(messageCursor.getString(2).equals("55")){
                    totalTimeList[i] = "";
                    calorieList[i] = "";
                    idTeamList[i] = "";
                    isPublicList[i] = "";
                    criteriaList[i] = "";
                    startDateList[i] = "";
                    endDateList[i] = "";
                    teamNameList[i] = "";
                    teamLeaderList[i] = "";
                    rewardList[i] = "";
                }
                else if(messageCursor.getString(2).equals("56")){
                    totalTimeList[i] = "";
                    calorieList[i] = "";
                    idTeamList[i] = "";
                    isPublicList[i] = "";
                    criteriaList[i] = "";
                    startDateList[i] = "";
                    endDateList[i] = "";
                    teamNameList[i] = "";
                    teamLeaderList[i] = "";
                    rewardList[i] = "";
                }
                else if(messageCursor.getString(2).equals("9")){
                    totalTimeList[i] = "";
                    calorieList[i] = "";
                    idTeamList[i] = "";
                    isPublicList[i] = "";
                    criteriaList[i] = "";
                    startDateList[i] = "";
                    endDateList[i] = "";
                    teamNameList[i] = messageCursor.getString(12);
                    teamLeaderList[i] = "";
                    rewardList[i] = "";
                }
                else if(messageCursor.getString(2).equals("10")){
                    totalTimeList[i] = "";
                    calorieList[i] = "";
                    idTeamList[i] = "";
                    isPublicList[i] = "";
                    criteriaList[i] = "";
                    startDateList[i] = "";
                    endDateList[i] = "";
                    teamNameList[i] = messageCursor.getString(12);
                    teamLeaderList[i] = "";
                    rewardList[i] = "";
                }
		    	// The cursor is advanced once per loop pass, so pass i always reads row i.
		    	messageCursor.moveToNext();
		    }
    	}
    	// The cursor is closed before binding, because the adapter works only from the arrays
    	// copied out of it.
    	messageCursor.close();
		recordListView.setAdapter(new messageListAdapter(getActivity(),
    				android.R.layout.simple_list_item_1,idList,typeList,dateList,
    		        nameList,totalTimeList,calorieList,
                    idTeamList,isPublicList,criteriaList,startDateList,endDateList,teamNameList,teamLeaderList,rewardList,noteList));
    					// The spinner closes only after the list has been bound, so it covers both
    					// the sync and the database read.
    					if(myDialog != null && myDialog.isShowing())
    					{
    						myDialog.cancel();
    					}	
	}

	/**
	 * Rebuilds the memo-team arrays for this user, grouped by teamstatus and then newest lastDate,
	 * and binds them to memoListView.
	 */
	private void fillMemo() 
	{    	
		memoTeamCursor = getActivity().getContentResolver().query(memoTeamUri, Public_function.MemoTeam_all,
				"idUser = ?",new String[] {userId}, "teamstatus DESC ," + "lastDate DESC ");
		T_idTeam = new String[memoTeamCursor.getCount()];
		T_teamName = new String[memoTeamCursor.getCount()];
		T_unread = new String[memoTeamCursor.getCount()];
		T_sDate = new String[memoTeamCursor.getCount()];
		T_eDate = new String[memoTeamCursor.getCount()];
		T_lDate = new String[memoTeamCursor.getCount()];
		T_public = new String[memoTeamCursor.getCount()];
		T_permit = new String[memoTeamCursor.getCount()];
		T_status = new String[memoTeamCursor.getCount()];
		T_first = new String[memoTeamCursor.getCount()];
		String first_stat = null;
		String second_stat = null;
    	if(memoTeamCursor.getCount() != 0){
		    memoTeamCursor.moveToFirst();
		    for (int i = 0; i < memoTeamCursor.getCount(); i++) 
		    {
		    	T_idTeam[i] = memoTeamCursor.getString(2);
		    	T_teamName[i] = memoTeamCursor.getString(3);
		    	T_sDate[i] = memoTeamCursor.getString(4);
		    	T_eDate[i] = memoTeamCursor.getString(5);
		    	T_lDate[i] = memoTeamCursor.getString(6);
		    	T_status[i] = memoTeamCursor.getString(7);
		    	T_unread[i] = memoTeamCursor.getString(8);
		    	T_public[i] = memoTeamCursor.getString(9);
		    	T_permit[i] = memoTeamCursor.getString(10);
		    	//Determine whether it's the first data with different status
		    	if(i == 0){
		    		first_stat = memoTeamCursor.getString(7);
		    		T_first[i] = "1";
		    	}
		    	else{
			    	second_stat = memoTeamCursor.getString(7);
		    		if(first_stat.equals(second_stat)){
		    			T_first[i] = "0";
		    		}
		    		else{
		    			T_first[i] = "1";
		    		}
		    		first_stat = second_stat;
		    	}
		    	
		    	memoTeamCursor.moveToNext();
		    	
		    }
    	}
    	// The cursor is closed before binding, because the adapter uses only the copied arrays.
    	memoTeamCursor.close();
		memoListView.setAdapter(new memoTeamAdapter(getActivity(),android.R.layout.simple_list_item_1, 
		T_idTeam,T_teamName,T_unread,T_sDate,T_eDate,T_lDate,T_public,T_permit,T_status,T_first));
		if(myDialog != null && myDialog.isShowing())
		{
			myDialog.cancel();
		}
	}	
	
    /**
     * Renders one message row per id. Each branch of getView fills the same text views
     * differently, according to the type string.
     */
    public class messageListAdapter extends ArrayAdapter<String> 
    {
		String[] idList;			
		String[] typeList;	
		String[] dateList;
		String[] nameList;	
		String[] totalTimeList;
		String[] calorieList;
		String[] idTeamList;
		String[] isPublicList;
		String[] criteriaList;
		String[] startDateList;
		String[] endDateList;
        String[] teamNameList;
        String[] teamLeaderList;
        String[] rewardList;
        String[] noteList;

		public messageListAdapter(Context context, int textViewResourceId, 
				String[] id, String[] type, String[] date,
				String[] name, String[] totalTime, String[] calorie,
				String[] idTeam, String[] isPublic, String[] criteria,
				String[] startDate, String[] endDate,String[] teamName,String[] teamLeader,
				String[] reward, String[] note) 
		{
			// The id array is the backing list, so getCount and getItem come from it; the other
			// arrays must be at least as long.
			super(context, textViewResourceId, id);		
			this.idList = id;
			this.typeList = type;
			this.dateList = date;
			this.nameList = name;
			this.totalTimeList = totalTime;
			this.calorieList = calorie;
            this.idTeamList = idTeam;
            this.isPublicList = isPublic;
            this.criteriaList = criteria;
            this.startDateList = startDate;
            this.endDateList = endDate;
            this.teamNameList = teamName;
            this.teamLeaderList = teamLeader;
            this.rewardList = reward;
            this.noteList = note;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// 取得 LayoutInflater
			LayoutInflater inflater = getActivity().getLayoutInflater();
			// A new row is inflated for every position, so no state carries over from a previously
			// used view.
			View rowview = inflater.inflate(R.layout.listview_msg_record, parent, false);
            
			// 找出 TextView 並顯示資料
			TextView title_text = (TextView) rowview
					.findViewById(R.id.textView_message_title);
			TextView calorie_text = (TextView) rowview
					.findViewById(R.id.textView_message_calorie);			
			TextView date_text = (TextView) rowview
					.findViewById(R.id.textView_message_date);
			TextView time_text = (TextView) rowview
					.findViewById(R.id.textView_message_time);
			ImageView mark_text = (ImageView) rowview
					.findViewById(R.id.Image_next);
            TextView note_text = (TextView) rowview
                    .findViewById(R.id.textView_message_note);
            TextView ago_text = (TextView) rowview
                    .findViewById(R.id.textView_message_ago);
            
            // The note starts hidden and the title unselected; only types "1" and "8" change
            // these.
            note_text.setVisibility(View.GONE);
            title_text.setSelected(false);
            
			if(typeList[position].equals("1"))
            {
                ago_text.setText(dateList[position]);
                String tempString = "";
                tempString = getActivity().getResources().getString(R.string.exercise_end_date);
                date_text.setText(tempString+endDateList[position]);

                // Names longer than 20 characters are cut to 17 plus "...", for example a
                // 25-character name shows as exactly 20 characters.
                if(nameList[position].length()>20){
			    	title_text.setText(nameList[position].substring(0, 17)+"...");
                }
                else{
			    	title_text.setText(nameList[position]);
                }
                // Long.parseLong throws NumberFormatException if column 5 was stored empty or
                // non-numeric for this row.
                time_text.setText(getResources().getString(R.string.effect_time)+Public_function.timeSecond2HMS(Long.parseLong(totalTimeList[position])));            
                tempString = getActivity().getResources().getString(R.string.calorie_unit);
                calorie_text.setText(getResources().getString(R.string.effect_calorie)+calorieList[position]+tempString);
                mark_text.setVisibility(View.INVISIBLE);
			    	title_text.setSelected(true);
                // A total time under 300 adds the less_invalid note below the row.
                if(Integer.parseInt(totalTimeList[position])<300){
                    note_text.setVisibility(View.VISIBLE);
                    note_text.setText(getResources().getString(R.string.less_invalid));
                }
            }
            else if(typeList[position].equals("2"))
            {
                ago_text.setText(dateList[position]);
                String tempString = "";
		    	tempString = getActivity().getResources().getString(R.string.message_type_2);
		    	date_text.setText(tempString+teamNameList[position]+teamString);
                if(nameList[position].length()>20){
			    	title_text.setText(nameList[position].substring(0, 17)+"...");
                }
                else{
			    	title_text.setText(nameList[position]);
                }
                // Type "2" is the only type that leaves mark_text visible, which marks it as the
                // tappable row type.
                time_text.setText("");
                calorie_text.setText("");
            }
            else if(typeList[position].equals("3"))
            {
                ago_text.setText(dateList[position]);
                String tempString = "";
		    	tempString = getActivity().getResources().getString(R.string.message_type_3);
		    	date_text.setText(tempString+teamNameList[position]+teamString);
                if(nameList[position].length()>20){
			    	title_text.setText(nameList[position].substring(0, 17)+"...");
                }
                else{
			    	title_text.setText(nameList[position]);
                }
                time_text.setText("");
                calorie_text.setText("");
                mark_text.setVisibility(View.INVISIBLE);
            }
            else if(typeList[position].equals("4"))
            {
                ago_text.setText(dateList[position]);
                String tempString = "";
		    	tempString = getActivity().getResources().getString(R.string.message_type_4);
		    	date_text.setText(tempString+teamNameList[position]+teamString);
                if(nameList[position].length()>20){
			    	title_text.setText(nameList[position].substring(0, 17)+"...");
                }
                else{
			    	title_text.setText(nameList[position]);
                }
                time_text.setText("");
                calorie_text.setText("");
                mark_text.setVisibility(View.INVISIBLE);
            }
            else if(typeList[position].equals("51"))
            {
                ago_text.setText(dateList[position]);
                String tempString = "";
                date_text.setText("");
		    	tempString = getActivity().getResources().getString(R.string.message_type_51);
                title_text.setText(tempString);
                calorie_text.setText("");
                time_text.setText(getActivity().getResources().getString(R.string.message_type_5));
                mark_text.setVisibility(View.INVISIBLE);
            }
            else if(typeList[position].equals("53"))
            {
                ago_text.setText(dateList[position]);
                String tempString = "";
                date_text.setText("");
		    	tempString = getActivity().getResources().getString(R.string.message_type_53);
                title_text.setText(tempString);
                calorie_text.setText("");
                time_text.setText(getActivity().getResources().getString(R.string.message_type_5));
                mark_text.setVisibility(View.INVISIBLE);
            }
            else if(typeList[position].equals("54"))
            {
                ago_text.setText(dateList[position]);
                String tempString = "";
                date_text.setText("");
                tempString = getActivity().getResources().getString(R.string.hof_push_message_1);
                tempString = tempString+totalTimeList[position]+getActivity().getResources().getString(R.string.hof_push_message_2);
                title_text.setText(getActivity().getResources().getString(R.string.hof_push_title));
                calorie_text.setText("");
                time_text.setText(tempString);
                mark_text.setVisibility(View.INVISIBLE);
            }
            else if(typeList[position].equals("7"))
            {
                ago_text.setText(dateList[position]);
                String tempString = "";
		    	tempString = getActivity().getResources().getString(R.string.message_type_7);
		    	date_text.setText(tempString+teamNameList[position]+teamString);
                if(nameList[position].length()>20){
			    	title_text.setText(nameList[position].substring(0, 17)+"...");
                }
                else{
			    	title_text.setText(nameList[position]);
                }
                time_text.setText("");
                calorie_text.setText("");
                mark_text.setVisibility(View.INVISIBLE);
            }
            else if(typeList[position].equals("8"))
            {
                ago_text.setText(dateList[position]);
                String tempString = "";
                tempString = getActivity().getResources().getString(R.string.exercise_end_date);
                date_text.setText(tempString+endDateList[position]);

                if(nameList[position].length()>20){
			    	title_text.setText(nameList[position].substring(0, 17)+"...");
                }
                else{
			    	title_text.setText(nameList[position]);
                }
                time_text.setText(getResources().getString(R.string.effect_time)+Public_function.timeSecond2HMS(Long.parseLong(totalTimeList[position])));            
                tempString = getActivity().getResources().getString(R.string.calorie_unit);
                calorie_text.setText(getResources().getString(R.string.estimate_calorie)+":"+calorieList[position]+tempString);
                mark_text.setVisibility(View.INVISIBLE);
			    	title_text.setSelected(true);
                note_text.setVisibility(View.VISIBLE);
                note_text.setText(getResources().getString(R.string.push_note_8));
                
            }
            else if(typeList[position].equals("55"))
            {
                ago_text.setText(dateList[position]);
                String tempString = "";
                tempString = getActivity().getResources().getString(R.string.message_type_55);
		    	date_text.setText(tempString);
                title_text.setText(getActivity().getResources().getString(R.string.achieve_push_title));
                calorie_text.setText("");
                time_text.setText("");
                mark_text.setVisibility(View.INVISIBLE);
            }
            else if(typeList[position].equals("56"))
            {
                ago_text.setText(dateList[position]);
                String tempString = "";
                tempString = getActivity().getResources().getString(R.string.message_type_56);
		    	date_text.setText(tempString);
                title_text.setText(getActivity().getResources().getString(R.string.achieve_push_title));
                calorie_text.setText("");
                time_text.setText("");
                mark_text.setVisibility(View.INVISIBLE);
            }
            else if(typeList[position].equals("9"))
            {
                ago_text.setText(dateList[position]);
                String tempString = "";
		    	tempString = getActivity().getResources().getString(R.string.message_type_9);
		    	date_text.setText(teamNameList[position]+(tempString));
                title_text.setText(getActivity().getResources().getString(R.string.team_review_title));
                calorie_text.setText("");
                time_text.setText("");
                mark_text.setVisibility(View.INVISIBLE);
            }
            else if(typeList[position].equals("10"))
            {
                ago_text.setText(dateList[position]);
                String tempString = "";
		    	tempString = getActivity().getResources().getString(R.string.message_type_10);
		    	date_text.setText(teamNameList[position]+(tempString));
                title_text.setText(getActivity().getResources().getString(R.string.team_review_title));
                calorie_text.setText("");
                time_text.setText("");
                mark_text.setVisibility(View.INVISIBLE);
            }
		    return rowview;
		}		
    }
    
    /**
     * Renders memo teams; rows flagged in T_first use a layout that also shows the status section
     * title.
     */
    public class memoTeamAdapter extends ArrayAdapter<String> 
    {
		String[] T_idTeam;	
		String[] T_teamName;	
		String[] T_unread;
		String[] T_sDate;	
		String[] T_eDate;
		String[] T_lDate;
		String[] T_public;
		String[] T_permit;
		String[] T_status;
		String[] T_first;

		public memoTeamAdapter(Context context, int textViewResourceId, 
				String[] team, String[] teamname, String[] unread,
				String[] start, String[] end, String[] last,
		String[] isPublic,String[] permit,String[] status,String[] first) 
		{
			super(context, textViewResourceId, team);		
			this.T_idTeam = team;
			this.T_teamName = teamname;
			this.T_unread = unread;
			this.T_sDate = start;
			this.T_eDate = end;
			this.T_lDate = last;
            this.T_public = isPublic;
            this.T_permit = permit;
            this.T_status = status;
            this.T_first = first;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// 取得 LayoutInflater
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View rowview = null;
			
			// A "1" in T_first selects the header layout; status "1", "0" and "2" choose the
			// running, finished and preparing titles, and any other status keeps the layout's
			// default text.
			if(T_first[position].equals("1")){
	            rowview = inflater.inflate(R.layout.listview_msg_memoteam_date, parent, false);
				TextView teamName_text = (TextView) rowview.findViewById(R.id.teamname_tv);
				teamName_text.setText(T_teamName[position]);
				TextView title_text = (TextView) rowview.findViewById(R.id.textView_list_title);
				if(T_status[position].equals("1")){
					title_text.setText(getActivity().getResources().getString(R.string.running_team));
				}
				else if(T_status[position].equals("0")){
					title_text.setText(getActivity().getResources().getString(R.string.finish_team));
				}
				else if(T_status[position].equals("2")){
					title_text.setText(getActivity().getResources().getString(R.string.prepare_team));
				}
				// Assigns the fragment-level unread_text and public_iv fields, so after binding
				// they refer to the most recently drawn row.
				unread_text = (TextView) rowview.findViewById(R.id.unread_tv);
				if(T_unread[position].equals("0")){
					unread_text.setVisibility(View.INVISIBLE);
				}
				else{
					unread_text.setText(T_unread[position]);
				}
				public_iv = (ImageView) rowview.findViewById(R.id.Image_status);
				// Public flag "0" shows the private icon, and any other value shows the public
				// icon.
				if(T_public[position].equals("0")){
					public_iv.setBackgroundResource(R.drawable.message_private_icn);
				}
				else{
					public_iv.setBackgroundResource(R.drawable.message_public_icn);
				}
			}
			else{
				// Plain rows show the same name, unread badge and public icon, but no section
				// title.
				rowview = inflater.inflate(R.layout.listview_msg_memoteam, parent, false);
				TextView teamName_text = (TextView) rowview.findViewById(R.id.teamname_tv);
				teamName_text.setText(T_teamName[position]);
				unread_text = (TextView) rowview.findViewById(R.id.unread_tv);
				if(T_unread[position].equals("0")){
					unread_text.setVisibility(View.INVISIBLE);
				}
				else{
					unread_text.setText(T_unread[position]);
				}
				public_iv = (ImageView) rowview.findViewById(R.id.Image_status);
				if(T_public[position].equals("0")){
					public_iv.setBackgroundResource(R.drawable.message_private_icn);
				}
				else{
					public_iv.setBackgroundResource(R.drawable.message_public_icn);
				}
			}
			
		    return rowview;
		}		
    }
	/**
	 * Replaces the static reference with a new cancelable spinner; the callers first check that no
	 * spinner is already showing.
	 */
	private void showDialog() {
		myDialog = new ProgressDialog(getActivity());
		myDialog.setMessage(getActivity().getResources().getString(R.string.please_wait));
		myDialog.setIndeterminate(false);
		// A progress style of 0 is ProgressDialog.STYLE_SPINNER.
		myDialog.setProgressStyle(0);
		myDialog.setCancelable(true);
		myDialog.show();
	}
    /**
     * Called when a sync fails with 408: it closes the spinner and, unless the token is "test",
     * shows a non-cancelable prompt that sends the logout request.
     */
    private void logout()
    {
    	if(myDialog != null && myDialog.isShowing())
		{
			myDialog.cancel();
		}
    	
    	if(!token_pref.equals("test")){
    		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
    		dialog.setTitle(getResources().getString(R.string.token_error));                    
    		dialog.setMessage(getResources().getString(R.string.token_error_logout));
    		dialog.setIcon(android.R.drawable.ic_dialog_alert);
    		dialog.setCancelable(false);

    		dialog.setPositiveButton(R.string.go,
    		    new DialogInterface.OnClickListener() {
    		        public void onClick(DialogInterface dialoginterface, int i) 
    		        {
    	    			try {
    						Public_apiSender.netDialog = false;
    						Public_apiSender.runDialog = false;
                            // The logout reply is handled by case 2 of rHandler, which calls
                            // logoutResponse.
                            Public_apiSender.jsportUserLogout(userId,bltMAC_pref,getActivity(), rHandler);
    					} catch (Exception e) {
    						e.printStackTrace();
    					}                              

    		        }
    		    });
    		dialog.show();
    	}
    }
	/**
	 * On status 0, removes this account's local exercise data and login preferences and then opens
	 * the login screen; any other status changes nothing.
	 */
	private void logoutResponse() 
	{
    	int status = Public_apiSender.jsportUserLogout();
    	if(status == 0)
    	{
			// The activity ids are read before the activity rows are deleted, because the GPS and
			// HR rows are deleted by activity_id.
			exerciseRecordCursor = getActivity().getContentResolver().query(activityUri, 
					new String[] {"_id"}, "account = ?", new String[] {userId}, null);
			if(exerciseRecordCursor.getCount() != 0) {
				exerciseRecordCursor.moveToFirst();
				for(int j = 0;j < exerciseRecordCursor.getCount();j++)
				{
					String activity_id = exerciseRecordCursor.getString(0);
					getActivity().getContentResolver().delete(gpsUri,
							"activity_id = ?",new String[] {activity_id});
					getActivity().getContentResolver().delete(hrUri,
							"activity_id = ?",new String[] {activity_id});
					exerciseRecordCursor.moveToNext();
				}
			}
			exerciseRecordCursor.close();
			getActivity().getContentResolver().delete(activityUri,
					"account = ?",new String[] {userId});
    		// Clearing the token, ID, password and both license flags means the next
    		// loadDefaultValues sees a logged-out user.
    		setting_pref = getActivity().getSharedPreferences(SETTING_PREF, 0);
            setting_pref.edit().putString(SHARED_MSG_TOKEN, "")
		        			   .putString(SHARED_MSG_ID, "")
		        			   .putString(SHARED_MSG_PASSWORD, "")
		        			   .putInt(SHARED_MSG_S001, 0)
		        			   .putInt(SHARED_MSG_S002, 0)
		        			   .commit();   
            Intent intent = new Intent( getActivity(),LoginActivity.class );
            // Request code 6 lets onActivityResult finish the host activity if the user cancels
            // the login.
            startActivityForResult(intent, 6);     	        		
    	}
	}
	/**
	 * Reloads preferences, then either syncs or, when offline or DNS fails, fills both lists from
	 * the database. With the free token it skips loading the lists altogether.
	 */
	@Override
	public void onResume() 
	{
		super.onResume();
		log("onResume");
	    loadDefaultValues();
        if(!token_pref.equals(params.free_token)){
			if(Public_function.check_internet_connection(getActivity().getApplicationContext()))
            {
				if(Public_function.testDNS()){																			  
                    // The sync path fills only the page chosen by button, through the count reply.
                    syncMsgNum();
				}
				else{
                    fillRecord();
                    fillMemo();
				    Toast.makeText(getActivity(),getResources().getString(R.string.internet_fail),Toast.LENGTH_SHORT).show();
				}
		    }else{
		    	fillRecord();
		    	fillMemo();
	            Toast.makeText(getActivity(),getResources().getString(R.string.remind_net),Toast.LENGTH_SHORT).show();
		    }
        	msg_vfp.indexOfChild(msg_vfp.getCurrentView());
        }
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		log("onPause");
	}
	
	/**
	 * Ends the Flurry session that onStart opened, so the two calls stay paired.
	 */
	@Override
	public void onStop() 
	{
		super.onStop();
		log("onStop");
	    FlurryAgent.onEndSession(getActivity());
	}
	/**
	 * Cancels any running request, saves the unread counters, sets the messages tab icon from them
	 * and closes the spinner.
	 */
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		log("onDestroyView");
		// button is reset to 1, so the next time the view is created it starts on the record page,
		// matching the initial styling.
		button = 1;
        // The null check guards the case where no request has been started yet; the free-token
        // user skips this step.
        if(!token_pref.equals(params.free_token) && Public_apiSender.AsyncTask != null){
			if(Public_apiSender.AsyncTask.getStatus() == AsyncTask.Status.RUNNING)
				Public_apiSender.AsyncTask.cancel(true);
			if(Public_apiSender.AsyncTask.isCancelled()){
                log("onDestroyView: AsyncTask is cancel");
			}
        }
    	// The saved unread counts are the same values that choose the tab icon below, so both stay
    	// in step.
    	setting_pref.edit().putInt(params.SHARED_MSG_UNREAD_MSG, msg)
        .putInt(params.SHARED_MSG_UNREAD_MEMO, memo).commit();
    	
		FragmentTabHost tabHost_extra = MainActivity.tabHost;		
		// Tab index 2 is the messages tab; it shows tabnewmsg when either counter is non-zero and
		// tabmsg otherwise.
		ImageView iv_tab = (ImageView) tabHost_extra.getTabWidget().getChildTabViewAt(2).findViewById(R.id.iv_icon);
		Drawable image;
		if(memo == 0 && msg == 0){
		    image = getResources().getDrawable(R.drawable.tabmsg);
			iv_tab.setBackground(image);
		}else{
		    image = getResources().getDrawable(R.drawable.tabnewmsg);
			iv_tab.setBackground(image);
		}
		
		// The spinner belongs to the activity, so it is closed here rather than left showing after
		// this view is gone.
		if(myDialog != null && myDialog.isShowing())
		{
			myDialog.cancel();
		}	
	}
	
	/**
	 * Opens the Flurry session with location reporting turned off before the session starts.
	 */
	@Override
	public void onStart() 
	{
		super.onStart();
		log("onStart");
	    FlurryAgent.setReportLocation(false);
	    FlurryAgent.onStartSession(getActivity(), "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		log("onDestroy");
	}
	
	/**
	 * Lifecycle logging under the tag field, which is kept apart from the TAG used for server
	 * responses.
	 */
	public void log(String msg) 
	{
		Log.d(tag, msg);
	}	

	/**
	 * Only request codes 6 (login) and 9 (memo list) are handled here; other codes just fall
	 * through to the base class.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(tag, "TeamFragment onActivityResult " + requestCode + "," + resultCode);
		
		switch(requestCode)
        {
			case 6:
				// RESULT_CANCELED from the login screen closes the host activity instead of
				// returning to this tab.
				if(resultCode == Activity.RESULT_CANCELED){
					getActivity().finish();
				}
				break;
			// Returning from a memo list keeps the memo page selected, so the onResume that
			// follows syncs and fills the memo teams.
			case 9:
				button = 2;
				break;
        }
    }
}
