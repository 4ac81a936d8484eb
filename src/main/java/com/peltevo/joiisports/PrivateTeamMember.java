/*
 * Shows the members of one team, picked by the idTeam and type extras of the launching intent,
 * together with a per-member result or reply status. onCreate reads the saved id and token from
 * preferences and loads the team row from a content provider, which sets admin, criteria, isOpen
 * and the dates. With network and DNS available it asks the server for member results; the reply
 * comes back through rHandler as message 10. teamMemberResponse then replaces this team's cached
 * rows, and getResultList turns those rows into a SimpleAdapter. Otherwise getResultList draws the
 * cached rows at once. The top button opens popup menus for writing a memo (reply via message 22),
 * team details or a restart, or, while type is "2", a member-adding screen; the screens started
 * for a result report back through onActivityResult.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.peltevo.serverapi.response.JsportQueryTeamResultResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fields filled in load_default_values (admin, criteria, isOpen, startDate, endDate) are read
 * later by getResultList, the button wiring in onCreate and the item click handler, so
 * load_default_values must run first.
 */
public class PrivateTeamMember extends Activity{
	/**
	 * Log tag used by log().
	 */
	private String tag = "PrivateTeamMemberFrg";
	private SimpleAdapter member_adapter;
	private ImageButton back_ibt,list_ibt;
	private ListView member_lv;
	/**
	 * Both cursors are opened and closed within a single method call and are never kept open
	 * between calls.
	 */
	private Cursor c_detail,c_result_detail;
	/**
	 * User ids appended by getResultList while it walks the result rows; member_ex_OICL uses the
	 * clicked list position as an index into it.
	 */
	private ArrayList<String> team_member; 
	/**
	 * Filled from intent extras, preferences and the team row; a team column that comes back empty
	 * leaves the matching field at its previous value (null on the first load).
	 */
	private String id_pref,password_pref,idTeam,teamName,type,startDate,endDate,criteria,token_pref,isOpen,status;
	private Uri uri_team,uri_result;
	/**
	 * Receives the asynchronous API replies on the thread that created it: what 10 is the team
	 * result reply and 22 the memo reply.
	 */
	private Handler rHandler;
	private TextView teamname_tv;
	private SharedPreferences setting_pref;
	/**
	 * Preference file name and the keys read from it in load_default_values.
	 */
	private String SETTING_PREF = "SETTING_PREF";
	private String SHARED_MSG_ID = "SHARED_MSG_ID";
	private String SHARED_MSG_PASSWORD = "SHARED_MSG_PASSWORD";
	private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
	
	/**
	 * Set true only when the team row's admin column equals its personal_email column, ignoring
	 * case.
	 */
	private boolean admin = false;
	
	private Public_parameter params = new Public_parameter();
	
	/**
	 * Regex state reused by teamMemberResponse to test whether a member name contains an '@'.
	 */
	private Pattern pattern;  
    private Matcher matcher;
    private boolean matchFound;
    private String patternStr,value;

    /**
     * Weighted length of the memo being typed, shared by the watchers of both memo dialogs; each
     * text change recomputes it from zero.
     */
    private int total=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_private_team_member);
		
		// The launching intent must carry extras with idTeam and type; idTeam is used in every
		// provider query and type selects the display mode.
		Bundle bundle = this.getIntent().getExtras();
		idTeam = bundle.getString("idTeam");
		type = bundle.getString("type");

		// Codes other than 10 and 22 are ignored.
		rHandler = new Handler(){
			public void handleMessage(Message rMsg){
				switch(rMsg.what){
				case 10:
					teamMemberResponse();
					break;
				case 22:
					sendMemoResponse();
					break;
				}
			}
		};
			
		// Views must be found before load_default_values, which sets the team title and may attach
		// an adapter to member_lv.
		find_view();//找到元件
		// Must run before the type checks below because it decides admin.
		load_default_values();
		
		// Default option image with press feedback; the admin branch for type "2" replaces both.
		list_ibt.setImageResource(R.drawable.game_option_btn0);
		list_ibt.setOnTouchListener(list_ibt_option_OTL); 
		
		// Type "0" gives admins the menu with restart and gives others the memo/info menu; type
		// "1" always gets the memo/info menu; type "2" gets the add-member handler and hides the
		// button for non-admins. Member clicks are wired only for "0" and "1", and any other type
		// leaves the button without a click handler.
		if (type.equals("0")) {//進行中
			if (admin) {
				list_ibt.setOnClickListener(list_btn_finish_OCL);
			}else {
				list_ibt.setOnClickListener(list_btn_run_OCL);
			}
			member_lv.setOnItemClickListener(member_ex_OICL);
		}else if (type.equals("1")) {//已過年
			list_ibt.setOnClickListener(list_btn_run_OCL);
			member_lv.setOnItemClickListener(member_ex_OICL);
		}else if (type.equals("2")) {//報名中
			list_ibt.setOnClickListener(list_btn_pr_OCL);
			if (!admin) {
				list_ibt.setVisibility(View.GONE);
			}else {
				list_ibt.setImageResource(R.drawable.team_create_btn0);
				list_ibt.setOnTouchListener(list_ibt_create_OTL);
			}
		}
	}
	//找到元件
	public void find_view(){
		list_ibt = (ImageButton)findViewById(R.id.imageButton_list);
		member_lv = (ListView)findViewById(R.id.listView_member);
		teamname_tv = (TextView)findViewById(R.id.textView_team_title);
	}
	//初始值設定
	private void load_default_values(){
		// Missing keys read back as an empty string.
		setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
		id_pref = setting_pref.getString(SHARED_MSG_ID, "");
		token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");
		
		// The URI is set on the intent and read straight back, so uri_team is just the parsed team
		// URI.
		getIntent().setData(Uri.parse(params.uri_db_team));
		uri_team = getIntent().getData();
		// Projection order fixes the column indexes used below: 0 name, 1 start_date, 2 end_date,
		// 3 score_type, 4 admin, 5 personal_email, 6 status, 7 is_open. The team id is quoted into
		// the selection string.
		c_detail = getContentResolver().query(uri_team, 
                new String[] { 
					"name", "start_date", "end_date", "score_type","admin","personal_email","status","is_open"},
				"team_id = '"+idTeam+"'", null, null);
		if(c_detail.getCount()!=0){
			c_detail.moveToFirst();
			// Only the first row is used; name becomes an empty string when blank, while the other
			// fields are set only when their column is non-empty.
			if(c_detail.getString(0).length()!=0)	teamName = c_detail.getString(0);
			else teamName = "";
			if(c_detail.getString(1).length() != 0) startDate = c_detail.getString(1);
			if(c_detail.getString(2).length() != 0) endDate = c_detail.getString(2);
			if(c_detail.getString(3).length() != 0) criteria = c_detail.getString(3);
			if(c_detail.getString(4).equalsIgnoreCase(c_detail.getString(5)))
				admin = true;
			if(c_detail.getString(6).length() != 0) status = c_detail.getString(6);
			if(c_detail.getString(7).length() != 0) isOpen = c_detail.getString(7);
		}
		// Values are copied into fields, so the cursor can be closed before anything else reads
		// them.
		c_detail.close();
		
		teamname_tv.setText(teamName);
		//設定團名
		team_member = new ArrayList<String>();
		// Results table URI, shared by teamMemberResponse (write) and getResultList (read).
		getIntent().setData(Uri.parse(params.uri_db_result));
		uri_result = getIntent().getData();
		
		ArrayList<HashMap<String, Object>> teamUserList = new ArrayList<HashMap<String, Object>> ();
		// Online path: send the request and wait for message 10. No network or a failed DNS test
		// falls back to the cached rows right away. If the send throws, the exception is only
		// printed and this method builds no list.
		if(Public_function.check_internet_connection(getApplicationContext())){	//檢查網路
			if(Public_function.testDNS()){//測試DNS-請求隊伍成員列表
				try {
					Public_apiSender.jsportQueryTeamResult(token_pref, idTeam,type, this, rHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				getResultList();
			}
		}else{
			getResultList();
		}
	}
	//成員列表回應
	private void teamMemberResponse(){
		// Reads the parsed result kept by Public_apiSender after the reply; when it is null the
		// cached rows are shown unchanged.
		JsportQueryTeamResultResponse.Data.teamResult[] teamResult = Public_apiSender.jsportQueryTeamResult();
		if(teamResult != null){
			// All cached rows for this team are removed first, so members missing from the new
			// reply do not remain.
			getContentResolver().delete(uri_result, "team_id = '"+idTeam+"'",null);
			// One ContentValues is reused for every insert; each branch puts the same keys for
			// every member, so no value carries over from the previous member.
			ContentValues values_result = new ContentValues();
			if (type.equals("2")) {//報名中
				for(JsportQueryTeamResultResponse.Data.teamResult m : teamResult){
					HashMap<String, Object> temp_user = new HashMap<String, Object>();
					values_result.put("status", m.getStat()); // 加入status
					values_result.put("team_id", idTeam);
					// An id beginning with "?" has that mark stripped, e.g. "?123" is stored as
					// "123", and its name is masked: with an '@' by markID, otherwise by
					// markPhone.
					if (m.getidUser().substring(0, 1).equals("?")) {
						String idUser = m.getidUser().substring(1, m.getidUser().toString().length());
						// "[@]" matches a single '@' anywhere in the name, because find() is used
						// rather than a full match.
						patternStr ="[@]";
						pattern =  Pattern.compile(patternStr);  
						//match姓名欄位
						matcher = pattern.matcher(m.getUserName().toString());   
						matchFound = matcher.find(); 
						String name;
						if(!matchFound){//phone 無＠
							name=markPhone(m.getUserName());
						}else {
							name=markID(m.getUserName());
						}
						values_result.put("name", name);  // 加入此帳號的用戶名稱
						values_result.put("id_user", idUser);  // 加入此帳號的idUser編號
					}else{
						values_result.put("name", m.getUserName());  // 加入此帳號的用戶名稱
						values_result.put("id_user", m.getidUser());  // 加入此帳號的idUser編號	
					}
					getContentResolver().insert(uri_result, values_result);
				}
			}
			else {
				for(JsportQueryTeamResultResponse.Data.teamResult m : teamResult){
					HashMap<String, Object> temp_user = new HashMap<String, Object>();
					// Rank "0" is stored as an empty string. The sort in getResultList casts it
					// back to 0, which places such rows last.
					if (!"0".equals(m.getRank()))
						values_result.put("rank", m.getRank()); // 加入此帳號的排行			
					else
						values_result.put("rank", ""); // 加入此帳號的排行		
					// Totals and the last exercise date are stored as given; getResultList picks
					// which one to show from criteria.
					values_result.put("calorie", m.getTotalCalorie()); // 加入此帳號的總卡洛里
					values_result.put("effect_time", m.getTotalEffectTime()); // 加入此帳號的effect_time總時數		
					values_result.put("last_date", m.getLastExerciseDate()); // 加入此帳號的last_date
					values_result.put("team_id", idTeam);
					values_result.put("name", m.getUserName());  // 加入此帳號的用戶名稱
					values_result.put("id_user", m.getidUser());  // 加入此帳號的idUser編號
					values_result.put("day", m.getDay());  // 加入此帳號的達標天數
					getContentResolver().insert(uri_result, values_result);
				}
			}
			getResultList();
		}
		else{
			getResultList();
		}
	}
	
	/**
	 * Keeps the first two and last three characters and replaces the middle with one '*' per
	 * hidden character, e.g. "1234567890" (length 10) gives "12" + 5 stars + "890" = "12*****890".
	 * Null, empty, a lone non-breaking space or anything of five characters or fewer returns "".
	 */
	private String markPhone(String phone){
		//xx*****xxx
		if(phone==null || phone.equals("\u00a0")||phone.equals("")||phone.length()<=5)
			return "";
		else {
			String ph1=phone.substring(0,2);
			String ph2=phone.substring(phone.length()-3);
			String ph3="";
			// Loops length-5 times, so there is exactly one star for each character between the
			// kept ends.
			for(int i=phone.length()-5;i>0;i--)
				ph3=ph3+"*";
			return ph1+ph3+ph2;		
		}
			
	}
	private String markID(String email){
		// 保留帳號前半段，其餘帳號與網域名稱以*遮蔽
		String[] array_At=email.split("@");		
		int index=email.lastIndexOf("@");
		int halIndex=index/2;
		String e1=email.substring(0, halIndex);
		String[] array_dot=array_At[1].split("\\.");		
		String part=array_dot[0];
		String e2="";
		String e3="";
		String e4="";
		String dot=".";
		for(int j=index-halIndex;j>0;j--)
			e2=e2+"*";
		for(int m=part.length();m>0;m--)
			e3=e3+"*";
		// Rebuilds every domain label after the first, each with its leading dot.
		for(int n=1;n<array_dot.length;n++)
			e4=e4+dot+array_dot[n];
		
		return e1+e2+"@"+e3+e4;				
	}
	
	//取得list資料
	private void getResultList(){
		ArrayList<HashMap<String, Object>> list= new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> item;
		String rank,time;
		
		// Column indexes: 0 name, 1 id_user, 2 rank, 3 calorie, 4 effect_time, 5 last_date, 6
		// status, 7 day. The order puts rows whose rank casts to 0 (including empty) after ranked
		// rows, then sorts by rank ascending; ranks "2", "", "1" display as 1, 2, then the
		// unranked row.
		c_result_detail = getContentResolver().query(uri_result, new String[] { 
				"name", "id_user", "rank", "calorie", "effect_time","last_date","status","day"},
				"team_id = '"+idTeam+"'", null, "CAST(rank AS INTEGER)='0', CAST(rank AS INTEGER)" + "  ASC"); //排序方式
		
		// With no rows no adapter is set, so the list keeps whatever it showed before.
		if(c_result_detail.getCount() != 0){
			if (type.equals("2")) {//隊伍準備中
				c_result_detail.moveToFirst();					
				for(int i = 0 ; i < c_result_detail.getCount() ; i++){
					log("NEXT pre:"+Integer.toString(i));
					item = new HashMap<String, Object>() ;//下一組item
					
					if(c_result_detail.getString(0).length()!=0)
						item.put("userName", c_result_detail.getString(0));
					// An id is appended only when non-empty; list positions match team_member only
					// while every row has an id.
					if(c_result_detail.getString(1).length()!=0)
						team_member.add(c_result_detail.getString(1));
					// Status "0", "1" and "2" map to the no-reply, added and denied strings; any
					// other non-empty status gives a null reply.
					if(c_result_detail.getString(6).length()!=0){
						String reply = null;
						if (c_result_detail.getString(6).equals("0")) reply = getString(R.string.nonreply);
						else if (c_result_detail.getString(6).equals("1")) reply = getString(R.string.added);
						else if (c_result_detail.getString(6).equals("2")) reply = getString(R.string.denied);
						item.put("reply", reply);
					}
					list.add(item);
					c_result_detail.moveToNext();
				}
				// This layout shows only the name and reply text; reply goes into the view with id
				// total.
				member_adapter = new SimpleAdapter(
						this, list, R.layout.listview_member_pre,
						new String[] {"userName", "reply" },
						new int[] {R.id.username, R.id.total});
				member_lv.setAdapter(member_adapter);				
			}
			else {//(報名後)隊伍成員列表
				c_result_detail.moveToFirst();					
				for(int i = 0 ; i < c_result_detail.getCount() ; i++){
					item = new HashMap<String, Object>() ;//下一組item
					int image_rank=0,image_criteria=0;
					if(c_result_detail.getString(0).length()!=0)
						item.put("userName", c_result_detail.getString(0));
					if(c_result_detail.getString(1).length()!=0)
						team_member.add(c_result_detail.getString(1));

					// isOpen "0" and "1" select two icon sets for ranks 1–5, with a default icon
					// for any other rank, including empty. Any other isOpen leaves image_rank at
					// 0.
					rank = c_result_detail.getString(2);				
					if(isOpen.equals("0")){
						if(rank.equals("1")) image_rank = R.drawable.game_rank_icn1p;
						else if(rank.equals("2")) image_rank = R.drawable.game_rank_icn2p;
						else if(rank.equals("3")) image_rank = R.drawable.game_rank_icn3p;
						else if(rank.equals("4")) image_rank = R.drawable.game_rank_icn4p;
						else if(rank.equals("5")) image_rank = R.drawable.game_rank_icn5p;
						else image_rank = R.drawable.game_rank_icn0p;	
					}else if(isOpen.equals("1")){//未連勝
						if(rank.equals("1")) image_rank = R.drawable.game_rank_icn1;
						else if(rank.equals("2")) image_rank = R.drawable.game_rank_icn2;
						else if(rank.equals("3")) image_rank = R.drawable.game_rank_icn3;
						else if(rank.equals("4")) image_rank = R.drawable.game_rank_icn4;
						else if(rank.equals("5")) image_rank = R.drawable.game_rank_icn5;
						else image_rank = R.drawable.game_rank_icn;	
					}					
		
					// Criteria "1" shows calories and "2" the effect_time seconds formatted by
					// timeSecond2HMS, or "00:00:00" when null. Criteria "3" to "6" all show the
					// day column, "3"/"5" and "4"/"6" sharing icons. Any other criteria leaves
					// totalRecord unset and the icon at 0.
					if(criteria.equals("1")){//卡洛里為單位
						image_criteria = R.drawable.game_calorie_icn_96;
						item.put("totalRecord", c_result_detail.getString(3));
					}else if(criteria.equals("2")){//熱身為單位
						image_criteria = R.drawable.game_effect_icn_96;
						if(c_result_detail.getString(4)!=null){
							time = Public_function.timeSecond2HMS(Long.parseLong(c_result_detail.getString(4)));
	
						}else{
							time = "00:00:00";
						}
						item.put("totalRecord", time);
					}else if(criteria.equals("3")){//風中
						image_criteria = R.drawable.game_day_icn_3;
						item.put("totalRecord", c_result_detail.getString(7));
					}else if(criteria.equals("4")){//火中
						image_criteria = R.drawable.game_day_icn_4;
						item.put("totalRecord", c_result_detail.getString(7));
					}else if(criteria.equals("5")){//無連風中
						image_criteria = R.drawable.game_day_icn_3;
						item.put("totalRecord", c_result_detail.getString(7));
					}else if(criteria.equals("6")){//無連火中
						image_criteria = R.drawable.game_day_icn_4;
						item.put("totalRecord", c_result_detail.getString(7));
					}
					item.put("criteria", image_criteria);	
						
					
					// The last exercise date is filled only for type "1"; null or empty shows the
					// no_record string.
					if (type.equals("1")){//已過年
						if(c_result_detail.getString(5)==null)
							item.put("lastExercise", getString(R.string.no_record));
						else if (c_result_detail.getString(5).length()==0)
							item.put("lastExercise", getString(R.string.no_record));
						else item.put("lastExercise", c_result_detail.getString(5));	
					}						
					item.put("rank", image_rank);
					list.add(item);
					c_result_detail.moveToNext();
				}
				// Type "1" uses the same row layout with the extra lastExercise column bound to
				// lastdate; other types omit it.
				if (type.equals("1")){//已過年
					member_adapter = new SimpleAdapter(
							this, list, R.layout.listview_member,
							new String[] {"rank","userName", "lastExercise", "criteria","totalRecord"  },
							new int[] {R.id.crown, R.id.username, R.id.lastdate,R.id.Image_criteria, R.id.total });
					member_lv.setAdapter(member_adapter);
				}else{
					member_adapter = new SimpleAdapter(
							this, list, R.layout.listview_member,
							new String[] {"rank","userName", "criteria","totalRecord" },
							new int[] {R.id.crown, R.id.username,R.id.Image_criteria, R.id.total });
					member_lv.setAdapter(member_adapter);
				}
			}
		}
		// Also reached when there were no rows, so the cursor is always closed.
		c_result_detail.close();
	}
	
	private void sendMemoResponse(){
		// The no-argument call reads the outcome of the last memo send. Error code 410 shows a
		// retry toast, and other failures show nothing.
		boolean result = Public_apiSender.jsportSendMemo();
		if(result){
			Toast.makeText(this , R.string.memo_sened, Toast.LENGTH_SHORT).show();
		}else{
			if(Public_function.errorCode == 410){
				Toast.makeText(this , R.string.retry, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	//將按鈕設為圖片
	private OnTouchListener list_ibt_create_OTL = new OnTouchListener(){
		// Swaps pressed and released images. Returning false leaves the event unconsumed, so the
		// click listener still fires.
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				list_ibt.setImageResource(R.drawable.team_create_btn1);
			}
			if(event.getAction() == MotionEvent.ACTION_UP){
				list_ibt.setImageResource(R.drawable.team_create_btn0);
			}
			return false;
		}
	};
	private OnTouchListener list_ibt_option_OTL = new OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				list_ibt.setImageResource(R.drawable.game_option_btn1);
			}
			if(event.getAction() == MotionEvent.ACTION_UP){
				list_ibt.setImageResource(R.drawable.game_option_btn0);
			}  
			return false;
		}
	};
	private OnClickListener list_btn_OCL = new OnClickListener(){
		public void onClick(View v) {
			Intent in = new Intent();
			in.setClass(PrivateTeamMember.this, PrivateTeamDetail.class);
			Bundle b = new Bundle();
			b.putString("idTeam", idTeam);
			b.putString("type", type);
			in.putExtras(b);
			startActivity(in);		
		}		
	};	
	private OnClickListener back_btn_OCL = new OnClickListener(){
		public void onClick(View v) {	
		}		
	};
	/**
	 * Menu with the memo entry and team info, used by non-admins for type "0" and by everyone for
	 * type "1".
	 */
	private OnClickListener list_btn_run_OCL = new OnClickListener(){
		public void onClick(View v) {
			PopupMenu popup= new PopupMenu(PrivateTeamMember.this, v);
	        MenuInflater inflater= popup.getMenuInflater();
	        inflater.inflate(R.menu.private_memo, popup.getMenu());
	        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {		
			     public boolean onMenuItemClick(MenuItem item) {
				    switch(item.getItemId()) {
					    case R.id.menu_memo:        	
					    	// Analytics event tagged "running"; the finish menu sends the same
					    	// event tagged "closed".
					    	Map<String,String> p = new HashMap<String,String>();
							p.put("team", "running");
							Public_function.setFlurryWithOther("Team Write Message", 
									id_pref,
									p);
					      	//備忘錄
					      	if(Public_function.check_internet_connection_Dialog(getApplicationContext(),PrivateTeamMember.this)){	//檢查網路
								// The memo dialog is built only after both the connection check
								// (which shows its own dialog) and the DNS test pass.
								if(Public_function.testDNS()){//測試DNS
									
									final View inputDialogEntry = LayoutInflater.from(PrivateTeamMember.this).inflate(R.layout.memo_dialog_input, null);
									final EditText input_et = (EditText)inputDialogEntry.findViewById(R.id.editText_memo_dialog);
									final TextView count_tv = (TextView)inputDialogEntry.findViewById(R.id.memo_count_tv);
									
									input_et.setSingleLine(false);
									input_et.requestFocus();
									// Counts characters in U+4E00–U+9FA5 as 2 and all others as 1.
									// Once the total passes 120 the last character is deleted, and
									// that edit makes the watcher run again and recount. Example:
									// 59 such characters (118) plus "ab" reach 120; one more
									// character makes 121 and gets removed.
									input_et.addTextChangedListener(new TextWatcher() { 
										@Override
										public void onTextChanged(CharSequence s, int start, int before,int count) {}
										@Override
										public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
										@Override
										public void afterTextChanged(Editable s) {
											total=0;
											for(int i=0;i<s.length();i++){
												if(input_et.getText().toString().substring(i, i+1).matches("[\\u4E00-\\u9FA5]+"))
													total+=2;
												else
													total+=1;
												if(total>120){
													s.delete(s.length()-1,s.length());
												}
											}
											// The counter shows the weight still left out of 120.
											String less=Integer.toString(120-total);
											count_tv.setText("("+less+"/120)");
										}
									});
						            input_et.setOnKeyListener(new View.OnKeyListener() {
						            	public boolean onKey(View v, int keyCode, KeyEvent event) {
						            	    // Enter is swallowed once the text already spans six
						            	    // or more lines, capping the memo at six lines.
						            	    if (keyCode != KeyEvent.KEYCODE_DEL && (keyCode == KeyEvent.KEYCODE_ENTER
						            	                && event.getAction() == KeyEvent.ACTION_DOWN)) {
						            	        if (((EditText)v).getLineCount() >= 6) return true;
						            	    }
						            	    return false;
						            	}
						            });
									// Not cancelable, so the dialog closes only through OK or
									// Cancel.
									new AlertDialog.Builder(PrivateTeamMember.this).setTitle(getResources().getString(R.string.type_msg)).setView(inputDialogEntry)
									.setCancelable(false)
									.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											String memo=input_et.getText().toString();
											// The memo is sent only when its plain character count
											// is 1 to 120, regardless of the weighted total.
											if(!(memo.length()>0&memo.length()<121))memo=null;
											
											if(memo!=null){
												try {													
													// The flag is set before each send call.
													Public_apiSender.runDialog = true;//執行dialog								
													// The reply arrives as message 22 and is handled by
													// sendMemoResponse.
													Public_apiSender.jsportSendMemo(token_pref,idTeam,memo,PrivateTeamMember.this, rHandler);
												} catch (Exception e) {
													e.printStackTrace();
												}																		
											}
										}
									})
									.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {}
									}).show();								
								}else Public_function.showConnectError(PrivateTeamMember.this);//顯示網路問題
							}	
					      	break;
					    // Opens the team details with the same idTeam and type.
					    case R.id.menu_team_info:
					        //團體資訊
					    	Intent intent = new Intent();
							intent.setClass(PrivateTeamMember.this, PrivateTeamDetail.class);
							Bundle b = new Bundle();
							b.putString("idTeam", idTeam);
							b.putString("type", type);
							intent.putExtras(b);
							startActivity(intent);
					    	break;
				    }
					return true;
			    }
	        });

	        popup.show(); 
		}
	};
	private OnClickListener list_btn_nomemo_OCL = new OnClickListener(){
		public void onClick(View v) {
			PopupMenu popup= new PopupMenu(PrivateTeamMember.this, v);
	        MenuInflater inflater= popup.getMenuInflater();
	        inflater.inflate(R.menu.private_no_memo, popup.getMenu());
	        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {		
			     public boolean onMenuItemClick(MenuItem item) {
				    switch(item.getItemId()) {				  
					    case R.id.menu_team_info:
					        //團體資訊
					    	Intent intent = new Intent();
							intent.setClass(PrivateTeamMember.this, PrivateTeamDetail.class);
							Bundle b = new Bundle();
							b.putString("idTeam", idTeam);
							b.putString("type", type);
							intent.putExtras(b);
							startActivity(intent);
					    	break;
				    }
					return true;
			    }
	        });

	        popup.show(); 		
		}		
	};
	/**
	 * Admin menu for type "0": the same memo dialog, team info, plus restart.
	 */
	private OnClickListener list_btn_finish_OCL = new OnClickListener(){
		public void onClick(View v) {
			PopupMenu popup= new PopupMenu(PrivateTeamMember.this, v);
	        MenuInflater inflater= popup.getMenuInflater();
	        inflater.inflate(R.menu.private_restart, popup.getMenu());
	        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {		
			     public boolean onMenuItemClick(MenuItem item) {
				    switch(item.getItemId()) {
					    case R.id.menu_memo: 
					    	Map<String,String> p = new HashMap<String,String>();
							p.put("team", "closed");
							Public_function.setFlurryWithOther("Team Write Message", 
									id_pref,
									p);
					    //	備忘錄
					      	if(Public_function.check_internet_connection_Dialog(getApplicationContext(),PrivateTeamMember.this)){	//檢查網路
								if(Public_function.testDNS()){//測試DNS
									
									
									// Same memo dialog, weighting and line limit as in
									// list_btn_run_OCL.
									final View inputDialogEntry = LayoutInflater.from(PrivateTeamMember.this).inflate(R.layout.memo_dialog_input, null);
									final EditText input_et = (EditText)inputDialogEntry.findViewById(R.id.editText_memo_dialog);
									final TextView count_tv = (TextView)inputDialogEntry.findViewById(R.id.memo_count_tv);
									
									input_et.setSingleLine(false);
									input_et.requestFocus();
									input_et.addTextChangedListener(new TextWatcher() { 
										@Override
										public void onTextChanged(CharSequence s, int start, int before,int count) {}
										@Override
										public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
										@Override
										public void afterTextChanged(Editable s) {
											total=0;
											for(int i=0;i<s.length();i++){
												if(input_et.getText().toString().substring(i, i+1).matches("[\\u4E00-\\u9FA5]+"))
													total+=2;
												else
													total+=1;
												if(total>120){
													s.delete(s.length()-1,s.length());
												}
											}
											String less=Integer.toString(120-total);
											count_tv.setText("("+less+"/120)");
										}
									});
									input_et.setOnKeyListener(new View.OnKeyListener() {
						            	public boolean onKey(View v, int keyCode, KeyEvent event) {
						            	    if (keyCode != KeyEvent.KEYCODE_DEL && (keyCode == KeyEvent.KEYCODE_ENTER
						            	                && event.getAction() == KeyEvent.ACTION_DOWN)) {
						            	        if (((EditText)v).getLineCount() >= 6) return true;
						            	    }
						            	    return false;
						            	}
						            });
									new AlertDialog.Builder(PrivateTeamMember.this).setTitle(getResources().getString(R.string.type_msg)).setView(inputDialogEntry)
									.setCancelable(false)
									.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											String memo=input_et.getText().toString();	
											// Same 1 to 120 plain-character rule as the other memo
											// dialog.
											if(!(memo.length()>0&memo.length()<121))memo=null;	
											
											if(memo!=null){
												try {													
													Public_apiSender.runDialog = true;//執行dialog												
													Public_apiSender.jsportSendMemo(token_pref,idTeam,memo,PrivateTeamMember.this, rHandler);
												} catch (Exception e) {
													e.printStackTrace();
												}																		
											}
										}
									})
									.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {}
									}).show();								
								}else Public_function.showConnectError(PrivateTeamMember.this);//顯示網路問題
							}
					      	break;			      	
					    case R.id.menu_team_info:
					        //團體資訊
					    	Intent intent = new Intent();
							intent.setClass(PrivateTeamMember.this, PrivateTeamDetail.class);
							Bundle b = new Bundle();
							b.putString("idTeam", idTeam);
							b.putString("type", type);
							intent.putExtras(b);
							startActivity(intent);
					    	break;
					    // Opens NewTeamActivity with request code 16; a RESULT_OK answer makes
					    // this screen finish with RESULT_OK too.
					    case R.id.menu_restart:
					    	//重新建立
					    	Public_function.setFlurryWithID("Detail End Team Restart",
									id_pref);
					    	if(Public_function.check_internet_connection_Dialog(getApplicationContext(),PrivateTeamMember.this)){	//檢查網路
								if(Public_function.testDNS()){//測試DNS
									intent = new Intent();
									intent.setClass(PrivateTeamMember.this, NewTeamActivity.class);
				        			intent.putExtra("idTeam", idTeam);
				        			intent.putExtra("teamName", teamName);
				        			startActivityForResult(intent, 16);
								}else Public_function.showConnectError(PrivateTeamMember.this);//顯示網路問題
							}
						break;
				    }
					return true;
			    }
	        });

	        popup.show(); 		
		}		
	};
	/**
	 * Only admins open NewTeamMember in "renew" mode with request code 11; for others the click
	 * does nothing.
	 */
	private OnClickListener list_btn_pr_OCL = new OnClickListener(){
		public void onClick(View v) {	
			if (admin) {
				Intent intent = new Intent();
				intent.setClass(PrivateTeamMember.this, NewTeamMember.class);					 
				Bundle b = new Bundle();
				b.putString("idTeam", idTeam);
				b.putString("type", "renew");
				intent.putExtras(b);
				startActivityForResult(intent, 11);
			}else{
				//不具權限
			}
		}		
	};
	private OnClickListener back_btn_pr_OCL = new OnClickListener(){
		public void onClick(View v) {	
		}		
	};
	
	/**
	 * Maps the clicked position to a user id through team_member and opens that member's exercise
	 * screen with the team dates and criteria.
	 */
	private OnItemClickListener member_ex_OICL = new OnItemClickListener(){
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {	
			
			log("member_exercise_onItemCLick");
			String idUser = team_member.get(position);		
			Intent intent = new Intent();
			intent.setClass(PrivateTeamMember.this, MemberExercise.class);				 
			Bundle b = new Bundle();
			b.putString("idUser", idUser);
			b.putString("start", startDate);
			b.putString("end", endDate);
			b.putString("idTeam", idTeam);
			b.putString("criteria", criteria);
			intent.putExtras(b);
			startActivity(intent);
		}	
	};
	
	/**
	 * Code 16 with RESULT_OK passes the result up and closes. Code 11 with RESULT_OK and a true
	 * "result" extra switches to the returned team id with type "2" and reloads, which re-queries
	 * the team and fetches the results again.
	 */
	@Override
	public void onActivityResult(int request_code, int result_code, Intent intent) {	
		log("onActivityResult "+request_code+","+result_code);
		switch(request_code) {
		case 16:
			if(result_code == RESULT_OK){				
				setResult(RESULT_OK);
				finish();	
			}
			break;
		case 11://新增成員完成
			if(result_code == RESULT_OK){
				boolean result = intent.getBooleanExtra("result", false);
				if(result){
					idTeam=intent.getStringExtra("idTeam");
					type ="2";
					load_default_values();
				}
			}
			break;	
		}
	}
	
	/**
	 * These lifecycle overrides only add debug log lines.
	 */
	@Override
	public void onStart(){	
		super.onStart();
		log("onStart");
	}
	@Override
	public void onResume(){	
		super.onResume();
		log("onResume");
	}
	@Override
	public void onPause(){
		super.onPause();
		log("onPause");
	}
	@Override
	public void onStop(){
		super.onStop();
		log("onStop");
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		log("onDestroy");
	}
	/**
	 * Writes a debug line under tag.
	 */
	public void log(String mag){
		Log.d(tag, mag);
	}
	
}
