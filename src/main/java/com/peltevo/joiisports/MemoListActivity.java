/*
 * Shows one team's message board and lets the user post to it. On create it reads the team from
 * the intent extras, builds a progress dialog, loads the account values from shared preferences,
 * then either asks the server for the team's memos (when the DNS test passes) or fills the list
 * straight from the local memo table. Server replies arrive on rHandler by message code: 23 stores
 * the fetched memos and redraws the list, 22 follows a post, 2 follows a logout. A sync that
 * returns no memos with error code 408 leads to a logout prompt; a successful logout wipes this
 * account's local exercise data and stored credentials and returns to MainActivity.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.peltevo.serverapi.response.JsportSyncMemo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MemoListActivity extends Activity{

	private String TAG = "MemoListActivity";
	private boolean DEBUG = true;

	/**
	 * The three Uris below point at the activity, GPS and heart-rate tables; they are only used by
	 * logoutReponse to delete this account's records.
	 */
	private Uri activityUri;
	private Uri gpsUri;
	private Uri hrUri;
	
	private Cursor memoCursor;
	private Cursor exerciseRecordCursor;
	
	private String idTeam;
	private String teamName;
	private String permit;
	private String status;
	
	private Handler rHandler;
	private Uri memoUri;
	private ListView memo_lv;
	private SimpleAdapter memo_adapter;
	private String memoList[];
	private String nameList[];
	private String timeList[];
	private ArrayList<HashMap<String, String>> list;
	/**
	 * Scratch map reused by fillMemoList; a new map is made for each row, so rows already added to
	 * list are not overwritten.
	 */
	private HashMap<String, String> item;
	private String userId;
	private String token_pref;
	private SharedPreferences setting_pref;
	private String bltMAC_pref;
	private Public_parameter params = new Public_parameter(); 
	private Button send;
    private ProgressDialog myDialog; 
    private String value;
    private boolean renew;
	private int nowLeng = 0;
	/**
	 * Recounted from zero on every text change in the post dialog and kept at or below 120 there.
	 */
	private int total = 0;//current length, a Chinese character counts as 2
   	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_memo);
		log("onCreate");
		 getIntent().getExtras();
		
		 idTeam=getIntent().getStringExtra("idTeam");
		 teamName = getIntent().getStringExtra("teamName");
		 permit = getIntent().getStringExtra("permit");
		 status = getIntent().getStringExtra("stat");
		 // Each table Uri is parsed by setting it as the intent's data and reading it back, so
		 // after these steps the intent's data holds the last one set, hrUri.
		 getIntent().setData(Uri.parse(params.uri_db_memo));
		 memoUri = getIntent().getData();
		 memo_lv = (ListView)findViewById(R.id.ListView_memoList);
		 TextView title = (TextView)findViewById(R.id.textView_memo_title);
		 teamName.length();
		 title.setText(teamName);
		 getIntent().setData(Uri.parse(params.uri_db_activity));
		 activityUri = getIntent().getData();
		
		 getIntent().setData(Uri.parse(params.uri_db_gpx));
		 gpsUri = getIntent().getData();
		
		 getIntent().setData(Uri.parse(params.uri_db_hr));
		 hrUri = getIntent().getData();
		
		 Button send = (Button)findViewById(R.id.sendmsg_btn);
		 send.setVisibility(Button.VISIBLE);
		 
		 // Built in onCreate on the main thread, so these replies run on the UI thread and may
		 // touch views.
		 rHandler = new Handler(){
			 @Override
			 public void handleMessage(Message msg){
				 switch(msg.what){
				 	
				 	/*Query Joii Server*/
				 case 22: //post message to board
					 sendMemoResponse();
					 break;
					 
				 case 23: //sync message from server
					 syncMemoResponse();
					 // Must come after syncMemoResponse so the rows it just inserted are part of
					 // the redraw.
					 fillMemoList();
					 myDialog.cancel();
					 break;
					 
				 case 2: //logout response
					 logoutReponse();
					 break;
				 }
			 }
		 };		 
		 /*Initial*/
		 showDialog();	       
		 loadDefaultValues();
		 
		 /*Action*/
		 syncMemoList();
		 send.setOnClickListener(send_OCL);
	}
	
	  /**
	   * Missing preference keys fall back to empty strings, so userId and the token are never null
	   * after this.
	   */
	  private void loadDefaultValues(){
	    	setting_pref = getSharedPreferences(params.SETTING_PREF, MODE_PRIVATE);
	    	userId = setting_pref.getString(params.SHARED_MSG_ID, "");
	    	token_pref = setting_pref.getString(params.SHARED_MSG_TOKEN, "");
	    	bltMAC_pref = setting_pref.getString(params.SHARED_MSG_BLTMAC, "");
    }
	
/*User Action*/	
	/**
	 * Sync data from server for memo list activity
	 */
	public void syncMemoList(){
		// Online, the list is drawn later when message 23 arrives; offline, the local table is
		// shown at once and the dialog is cancelled here instead.
		if(Public_function.testDNS ()){
	    	//run syncActivity
	    	try{
	    		// These flags are shared static state that other calls also set (logout sets
	    		// runDialog to false, posting sets it to true), so they are set again before each
	    		// request.
	    		Public_apiSender.runDialog = true;
	    		Public_apiSender.netDialog = false;
	    		Public_apiSender.jsportSyncMemo (token_pref, idTeam, this, rHandler);
	    	}catch (Exception e) {
				e.printStackTrace();
			}
    	}else{
    		//do from its db
    		fillMemoList();
    		myDialog.cancel();
    	}
	}	
	
	/*Response*/
	/**
	 * sync put data into database
	 */
	public void syncMemoResponse(){
		// Reads the result of the request started by syncMemoList; every returned memo is inserted
		// as a new row tagged with this team and the logged-in user, not with any id from the
		// server.
		JsportSyncMemo.MemoData Result[] = Public_apiSender.jsportSyncMemo ();
        //copy data into database 
        if(Result != null){
			for (JsportSyncMemo.MemoData resultData : Result) {				
				Log.d(TAG, "Name:" + resultData.getName () + ", Memo:" + resultData.getMemo ());
				ContentValues values_result = new ContentValues();
				values_result.put ("idTeam", idTeam);
				values_result.put ("name",resultData.getName ());
				values_result.put ("memo", resultData.getMemo ());
				values_result.put ("date", resultData.getDate ());
				values_result.put ("idUser", userId);
				
				getContentResolver ().insert (memoUri, values_result);
			}
		}else{
			// Only error 408 is acted on; a null result with any other code leaves the table
			// unchanged and fillMemoList still shows the stored rows.
			if(Public_function.errorCode == 408){
    			logout();
    		}
		}	
	}
	/**
	 * Put memo data to list
	 */
	public void fillMemoList(){
		int i = 0;
		// Only memos of this team for the current user are shown, newest first by the date column
		// as stored.
		memoCursor = getContentResolver().query(memoUri, Public_function.Memo_all, "idTeam = ? AND idUser = ?", new String[] {String.valueOf(idTeam), String.valueOf(userId)}, "date DESC ");
						
		nameList = new String[memoCursor.getCount ()];
		memoList = new String[memoCursor.getCount ()];
		timeList = new String[memoCursor.getCount ()];
		list = new ArrayList<HashMap<String, String>>();
		
		if(memoCursor.getCount () != 0){
			memoCursor.moveToFirst ();
			
			for(i = 0; i < memoCursor.getCount (); i++){
				item = new HashMap<String, String>();
				// Columns 2, 3 and 4 of the Memo_all projection are read as name, memo and date;
				// the map keys match the from-array of the adapter below, so changing either
				// breaks the binding.
				item.put("nameList", memoCursor.getString (2));
				item.put("memoList",memoCursor.getString (3));
				item.put("timeList",memoCursor.getString (4));
				list.add(item);				
				memoCursor.moveToNext ();
			}
		}
		// The values are copied into the maps first, so the cursor can be closed before the
		// adapter is built; an empty result still gets an empty adapter.
		memoCursor.close ();
		
		memo_adapter = new SimpleAdapter(this, list, R.layout.listview_memo,
				new String[] {"nameList", "memoList", "timeList"},
				new int[] {R.id.name, R.id.memo, R.id.date}
			);
		memo_lv.setAdapter (memo_adapter);
		// White with alpha 50 of 255, a faint overlay over the layout background.
		memo_lv.setBackgroundColor (Color.argb (50, 255, 255, 255));
	}
	
	/**
	 * Reload the memo list after a memo was posted successfully
	 */
	private void sendMemoResponse(){
		// Reads the outcome of the post started from the send dialog; on failure nothing is
		// refreshed.
		boolean response = Public_apiSender.jsportSendMemo ();
		if (response) {
			// Starts a server sync (drawn later via message 23) or, offline, fills from the table;
			// the next line redraws at once from local rows.
			syncMemoList();
			fillMemoList();
		}
	}
	/**
	 * If system detect a token error, send a logout request in dialog. If token is test, do nothing
	 */
	private void logout(){
	    // The dialog is not cancelable, so the only way out is the button that sends the logout
	    // request.
	    if(!token_pref.equals("test")){
	    	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
	        dialog.setTitle(getResources().getString(R.string.token_error));
	    	dialog.setMessage(getResources().getString(R.string.token_error_logout));
	    	dialog.setIcon(android.R.drawable.ic_dialog_alert);
	    	dialog.setCancelable(false);
			dialog.setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {			
				 @Override
				 public void onClick(DialogInterface dialog, int which) {		
					 	try { 
					 		Public_apiSender.runDialog = false;
				    	 	Public_apiSender.netDialog = false;
							// The server's answer comes back as message 2 and is handled by
							// logoutReponse.
							Public_apiSender.jsportUserLogout(userId, bltMAC_pref, MemoListActivity.this, rHandler);
						} catch (Exception e) {
							e.printStackTrace();
						}
				}
			});
			dialog.show();
	    }
	}
	
	private void logoutReponse(){
		// Zero means the logout succeeded; any other code leaves all local data and preferences as
		// they are.
		int errorCode = Public_apiSender.jsportUserLogout();
		if(errorCode == 0){
			
			 /*Remove this account's exercise records*/
 	        exerciseRecordCursor = getContentResolver ().query (activityUri, new String[]{"_id" }, "account = ?", new String[]{userId}, null);	 	  			        
 	        if(exerciseRecordCursor.getCount () != 0){
 	        	exerciseRecordCursor.moveToFirst ();
			        	
 	        for(int i = 0; i < exerciseRecordCursor.getCount () ; i++){
 	        	String activity_id = exerciseRecordCursor.getString (0);
				
 	        	int	q_gpx = getContentResolver ().delete (gpsUri,"activity_id = ?", new String[]{activity_id});
 	        	int q_hr = getContentResolver ().delete (hrUri, "activity_id = ?", new String[]{activity_id});
					
 	        	exerciseRecordCursor.moveToNext ();
 	        	}
 	        }
 	        exerciseRecordCursor.close ();

 	        // Deleted last, after its child GPS and heart-rate rows are gone.
 	        int q_activity = getContentResolver().delete(activityUri, "account = ?", new String[]{userId});			        
 	        // commit writes synchronously, so the cleared token and id are stored before
 	        // MainActivity starts.
 	        setting_pref.edit()
 	        .putString(params.SHARED_MSG_TOKEN, "")
 	        .putString(params.SHARED_MSG_ID, "")
 	        .putString(params.SHARED_MSG_PASSWORD, "")
 	        .putInt(params.SHARED_MSG_S001, 0)
 	        .putInt(params.SHARED_MSG_S002, 0)
 	        .commit();
 	       
			 
			/*Go to main page*/
			Intent intent = new Intent();
			intent.setClass(MemoListActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}
    
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onPause(){
		super.onPause ();
		if (DEBUG) Log.d(TAG, "onPause");
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		if (DEBUG) Log.d(TAG, "onStop");
	}	
	
	@Override
	protected void onDestroy(){
		super.onDestroy ();
		if (DEBUG) Log.d(TAG, "onDestroy");
	}
	
	@Override
	protected void onRestart(){
		super.onRestart ();
		if (DEBUG) Log.d(TAG, "onRestart");
	}
	
	@Override
	protected void onStart(){
		super.onStart ();
		if (DEBUG) Log.d(TAG, "onStart");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//back key closes this page with RESULT_OK
	    
	    boolean consumed = false;
	    
	    // The back key is consumed on key down with RESULT_OK; other keys return false without
	    // calling the superclass.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	setResult(RESULT_OK);
	    	finish();
	        consumed = true;
	    }
	    
	    return consumed;
	}
	 
	 /** Open send message dialog */
	 private View.OnClickListener send_OCL =  new View.OnClickListener() {				
		@Override
		public void onClick(View v){
			// The internet check runs first and the DNS test second; only a failed DNS test shows
			// the connect error here.
			if(Public_function.check_internet_connection_Dialog (MemoListActivity.this.getApplicationContext (), MemoListActivity.this)){
				if(Public_function.testDNS ()){
					Map<String, String> flurryParam = new  HashMap<String, String>();
			 		
					flurryParam.put("team stat", status);
					Public_function.setFlurryWithOther("MessageBoard WriteMessage", userId, flurryParam);
					LayoutInflater factory = LayoutInflater.from(MemoListActivity.this);
			        final View textEntryView = factory.inflate(R.layout.memo_dialog_input, null);
			        final EditText input_et = (EditText)textEntryView.findViewById(R.id.editText_memo_dialog);
			        final TextView count_tv = (TextView)textEntryView.findViewById(R.id.memo_count_tv);
			        
			        input_et.setSingleLine(false);
			        input_et.setImeOptions(EditorInfo.IME_ACTION_DONE);
			        input_et.requestFocus();
			        
			        // Weighted count: a character in U+4E00 to U+9FA5 counts 2, any other counts
			        // 1. Once the running total passes 120, the last character is deleted, which
			        // fires this callback again to recount. For example, with 119 units typed,
			        // adding one such character gives 121, it is removed, and the recount shows
			        // 119, displayed as (1/120).
			        input_et.addTextChangedListener(new TextWatcher(){
			        	 
			            @Override
			            public void afterTextChanged(Editable s){
			            	total = 0;
			            	for (int i = 0; i < s.length(); i++) {
			                	if (input_et.getText().toString().substring(i, i+1).matches("[\\u4E00-\\u9FA5]+")) {
			                       total = total + 2;
			                    } else {
			                       total = total + 1;
			                    }
			            		
			            		if(total > 120){
			            			s.delete(s.length()-1, s.length());
			            		}
			            	}

			            	String less = Integer.toString(120 - total);
			            	count_tv.setText("("+ less + "/120" + ")");
			            }
			 
			            @Override
			            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			 
			            @Override
			            public void onTextChanged(CharSequence s, int start, int before, int count){}
			        });
			        
			       input_et.setOnKeyListener(new View.OnKeyListener() {
					
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean isEnter;
						isEnter = false;
			        	  
			        	  // Enter is consumed only on key down and only when the field already
			        	  // shows six or more lines; below that, Enter inserts a new line.
			        	  if ((keyCode == KeyEvent.KEYCODE_ENTER ) && (event.getAction() == KeyEvent.ACTION_DOWN)){
			        		  
			        		  if(((EditText)v).getLineCount() >= 6){
			        			  isEnter = true;
			        		  }
			        	  }		        	  
					return isEnter;
					}
				});	
			       
			       new AlertDialog.Builder(MemoListActivity.this)		                
		              .setTitle(getResources().getString(R.string.type_msg))
		              .setView(textEntryView)
		              .setCancelable(false)
		              .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		                  @Override
		                  public void onClick(DialogInterface dialog, int whichButton) {
		                      String memo = input_et.getText().toString();
		                      // Checks the plain character count (1 to 120), not the weighted
		                      // total; empty text sends nothing but the dialog still closes.
		                      if(memo.length()>0 && memo.length()<121){		                 
		                    	  try {
		                    		  Public_apiSender.runDialog = true;
		                    		  // The post result comes back as message 22, handled by
		                    		  // sendMemoResponse.
		                    		  Public_apiSender.jsportSendMemo (token_pref, idTeam, memo, MemoListActivity.this, rHandler);	
		                    	  } catch (Exception e) {
		                    		  e.printStackTrace();
		                    	  }
		                      }		                      
		                  }
		              })
		              .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
		                  @Override
		                  public void onClick(DialogInterface dialog, int whichButton) {
		                  }
		              })
		              .show();	 	
				}else{
					Public_function.showConnectError(MemoListActivity.this);
				}
			}	 		
		}
	};
	
	public void log(String message){
		Log.d(TAG, message);
	}	
	
    /**
     * Only builds the dialog; it cannot be dismissed with the back key, so it is closed by the
     * sync paths calling cancel.
     */
    private void showDialog(){
        myDialog = new ProgressDialog(this);	        
        myDialog.setMessage(getResources().getString(R.string.please_wait));
        myDialog.setIndeterminate(false);
        myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        myDialog.setCancelable(false);
    }	
}
