/*
 * Lists the members of one team, given idTeam, type and teamName in the launching Intent's extras.
 * onCreate builds rHandler and binds the views, then load_default_values shows the team name. If
 * the network and server checks pass, it calls Public_apiSender.jsportQueryTeamResult with the
 * stored token. When rHandler receives message 10, teamResult reads the fetched array and fills
 * the ListView, which otherwise stays empty.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.peltevo.serverapi.response.JsportQueryTeamResultResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class PublicTeamMember extends Activity {

	private String value;
	private Uri uri_team,uri_result;
	private Cursor c_detail,c_result_detail;
	private String tag = "PublicTeamMemberFrg";

	private SharedPreferences setting_pref;
	private String SETTING_PREF = "SETTING_PREF";
	private String SHARED_MSG_ID = "SHARED_MSG_ID";
	private String SHARED_MSG_PASSWORD = "SHARED_MSG_PASSWORD";
	private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";

	private String id_pref, password_pref, token_pref ;
	private final int PREPARE = 0;
	private ArrayList<String> team_member;
	private ListView member_lv;
	private SimpleAdapter member_adapter;
	private ImageButton back_ibt,list_ibt;
	private TextView teamname_tv;
	private boolean admin = false;
	private String idTeam,teamName,type;
	private Handler rHandler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_public_team_member);

		Bundle b = this.getIntent().getExtras();
		// Only message 10 is acted on. The handler is created in onCreate, so teamResult runs on
		// the main thread and can touch the views.
		rHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case 10://team result query finished
					teamResult();
				break;
				
				default:
					break;
				}
			}
		};

		// These keys are the ones PublicTeamDetail puts when it starts this screen, and b must be
		// non-null.
		idTeam = b.getString("idTeam");
		type = b.getString("type");
		teamName = b.getString("teamName");

		find_view();
		load_default_values();
	}

	public void find_view()
	{
		
		member_lv=(ListView)findViewById(R.id.listView_member);
		teamname_tv=(TextView)findViewById(R.id.textView_team_title);

	}


	private void load_default_values()
	{
		setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
		id_pref = setting_pref.getString(SHARED_MSG_ID, "");
		token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");

		teamname_tv.setText(teamName);

		//確認網路
		team_member = new ArrayList<String>();

		// If either check fails, no request is sent and nothing else happens here. An exception
		// from the request is only printed.
		if(Public_function.check_internet_connection(getApplicationContext()))
		{
			if(Public_function.testDNS())//確認連結Server
			{
				try {
					//撈出目前team的成員集合
					Public_apiSender.jsportQueryTeamResult(token_pref, idTeam, type,this, rHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	private void teamResult() {
		ArrayList<HashMap<String, Object>> mem_lists = new ArrayList<HashMap<String,Object>>();
		 // The no-argument overload returns the fetched array. When it is null, no adapter is set
		 // and the list stays empty.
		 JsportQueryTeamResultResponse.Data.teamResult[] tr = Public_apiSender.jsportQueryTeamResult();
		if (tr != null) {
			for (JsportQueryTeamResultResponse.Data.teamResult team : tr) {

				HashMap<String, Object> map = new HashMap<String, Object>();
				// A member with a null user name still gets a row, just without the userName key.
				// Every row's reply column holds the same added string.
				if(team.getUserName()!=null)
					map.put("userName", team.getUserName().toString());
				String reply = getString(R.string.added);
				map.put("reply", reply);


				mem_lists.add(map);
			}

			// userName and reply are bound to R.id.username and R.id.total in each
			// listview_member_pre row, so three members give three rows.
			member_adapter = new SimpleAdapter(this, mem_lists,
					R.layout.listview_member_pre, new String[] { "userName",
					"reply" }, new int[] { R.id.username, R.id.total });
			
			member_lv.setAdapter(member_adapter);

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
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		log("onDestroy");
	}

	public void log(String msg) {
		Log.d(tag, msg);
	}
}
