/*
 * Shows one public team's details, taken from the launching Intent's extras, and lets the user
 * open its member list or ask to join it. onCreate reads the extras, builds rHandler, binds the
 * views and then fills them. The popup on list_ibt drives both actions. A join goes through a
 * confirmation dialog and a connectivity check, then calls Public_apiSender.jsportJoinPublic with
 * the team id, the stored token and rHandler. When rHandler receives message 14, joinTeamResult
 * reads the outcome and either returns RESULT_OK to the caller or shows a toast.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class PublicTeamDetail extends Activity {

	private String value = "";
	private Uri uri_team;
	private String tag = "PublicTeamFragment";

	private SharedPreferences setting_pref;
	private String SETTING_PREF = "SETTING_PREF";
	private String SHARED_MSG_ID = "SHARED_MSG_ID";
	private String SHARED_MSG_PASSWORD = "SHARED_MSG_PASSWORD";
	private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";

	private String id_pref, password_pref, token_pref;
	/**
	 * All of these except requestDate are filled from the Intent extras read in onCreate.
	 */
	private String teamName,leader,reward,criteria,startDate,endDate,requestDate="2013-01-01",idTeam;
	private EditText name_et,leader_et,reward_et,criteria_et,cri_desc_et,start_et,end_et;

	private Public_parameter params = new Public_parameter();
	private ImageButton list_ibt;

	private Handler rHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_public_team_detail);
		// The extras are a precondition: b is dereferenced for every key, and criteria must be
		// non-null because load_default_value calls equals on it.
		Bundle b = this.getIntent().getExtras();
		teamName = b.getString("teamName");
		leader = b.getString("leader");
		reward=b.getString("reward");
		startDate = b.getString("start");
		endDate = b.getString("end");
		criteria = b.getString("criteria");
		idTeam = b.getString("idTeam");

		// Only message 14 is acted on; every other what value is ignored. Because the handler is
		// created in onCreate, its messages are handled on the main thread, where joinTeamResult
		// can show dialogs and toasts.
		rHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{	
				switch (msg.what)
				{

				case 14://join public team finished
					joinTeamResult();
					break;

				default:
					break;
				}
			}
		};

		// find_view must run before load_default_value, which writes into the EditText fields it
		// looks up.
		find_view();
		load_default_value();
		list_ibt.setOnClickListener(list_btn_OCL);
	}
	private void find_view()
	{

		list_ibt = (ImageButton)findViewById(R.id.imageButton_list);

		name_et = (EditText)findViewById(R.id.team_name_et);
		leader_et = (EditText)findViewById(R.id.team_leader_et);
		reward_et = (EditText)findViewById(R.id.team_reward_et);
		start_et = (EditText)findViewById(R.id.team_starttime_et);
		end_et = (EditText)findViewById(R.id.team_endtime_et);
		criteria_et = (EditText)findViewById(R.id.team_criteria_et);
		cri_desc_et = (EditText)findViewById(R.id.team_cridisc_et);
	}
	private void load_default_value()
	{
		// Both values fall back to an empty string when nothing is stored. token_pref is sent with
		// the join request and id_pref tags the analytics event.
		setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
		id_pref = setting_pref.getString(SHARED_MSG_ID, "");
		token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");

		// Replaces the Intent's data with params.uri_db_team and reads it back, so uri_team holds
		// that URI whatever data the caller passed.
		this.getIntent().setData(Uri.parse(params.uri_db_team));
		uri_team = this.getIntent().getData();

		name_et.setText(teamName);
		leader_et.setText(leader);
		reward_et.setText(reward);

		start_et.setText((startDate));
		end_et.setText((endDate));

		// Codes 1 to 6 pick the label and description resources, and codes 3 to 6 also shrink the
		// label to size 18. Any other value leaves both fields as the layout set them. For
		// example, "4" gives ca_heart_day with des_heart_day, and "6" gives ca2_heart_day with the
		// same description.
		if(criteria.equals("1"))
		{
			criteria_et.setText(this.getResources().getText(R.string.cr_cal));
			cri_desc_et.setText(this.getResources().getText(R.string.des_cal));
		}
		else if(criteria.equals("2"))
		{
			criteria_et.setText(this.getResources().getText(R.string.cr_eft));
			cri_desc_et.setText(this.getResources().getText(R.string.des_eft));	
		}
		else if(criteria.equals("3"))
		{

			criteria_et.setTextSize(18);
			criteria_et.setText(this.getResources().getText(R.string.ca_nonheart_day));
			cri_desc_et.setText(this.getResources().getText(R.string.des_nonheart_day));	
		}
		else if(criteria.equals("4"))
		{

			criteria_et.setTextSize(18);
			criteria_et.setText(this.getResources().getText(R.string.ca_heart_day));
			cri_desc_et.setText(this.getResources().getText(R.string.des_heart_day));
		}
		else if(criteria.equals("5"))
		{

			criteria_et.setTextSize(18);
			criteria_et.setText(this.getResources().getText(R.string.ca2_nonheart_day));
			cri_desc_et.setText(this.getResources().getText(R.string.des_nonheart_day));	
		}
		else if(criteria.equals("6"))
		{

			criteria_et.setTextSize(18);
			criteria_et.setText(this.getResources().getText(R.string.ca2_heart_day));
			cri_desc_et.setText(this.getResources().getText(R.string.des_heart_day));
		}

	}

	public void joinTeamResult()
	{
		// The no-argument overload returns the status of the finished join. 0 means success, 415
		// and 446 get their own messages, and any other code, such as 500, falls through to the
		// generic noUpdate toast.
		int state=-1;
		state=Public_apiSender.jsportJoinPublic();

		if (state == 0)//success
		{
			// The dialog is not cancelable, so the button is the only way out. It returns
			// RESULT_OK with result=true to the caller.
			new AlertDialog.Builder(this)
			.setTitle("")
			.setCancelable(false)
			.setMessage(R.string.join_success_message)
			.setPositiveButton(R.string.submit,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
					Intent i=new Intent();
					i.putExtra("result", true);
					PublicTeamDetail.this.setResult(RESULT_OK,i);
					PublicTeamDetail.this.finish();
				}
			}).show();
		}
		else if(state== 415)//無法加入自己組的
			Toast.makeText(this,getResources().getString(R.string.noJoin),Toast.LENGTH_SHORT).show();
		else if(state== 446)//cridate 小於批次
			Toast.makeText(this,getResources().getString(R.string.error_code_446_1),Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(this,getResources().getString(R.string.noUpdate),Toast.LENGTH_SHORT).show();	

	}

	private View.OnClickListener list_btn_OCL = new View.OnClickListener() {

		public void onClick(View v) {
			// The popup is anchored at the tapped button. Only the member and join items are
			// handled, and every selection returns true as consumed.
			final PopupMenu popup = new PopupMenu(PublicTeamDetail.this, v);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.list, popup.getMenu());
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {       
				public boolean onMenuItemClick(MenuItem item) {
					switch(item.getItemId()) {
					case R.id.member:
						// The progress dialog appears just before PublicTeamMember is started. It
						// is cancelled by MyTask after 5000 ms, or sooner when this activity
						// stops.
						ProgressDialogWithTimeout(PublicTeamDetail.this,getResources().getString(R.string.please_wait),getResources().getString(R.string.downloading),5000);
						Intent i=new Intent();
						i.setClass(PublicTeamDetail.this, PublicTeamMember.class);
						Bundle extras = new Bundle();
						// These keys match what PublicTeamMember reads in onCreate, and type "3"
						// is passed on to its team-result query.
						extras.putString("idTeam", idTeam);
						extras.putString("type", "3");
						extras.putString("teamName", teamName);
						i.putExtras(extras);
						PublicTeamDetail.this.startActivity(i);


						break;
					case R.id.join:
						Public_function.setFlurryWithID("Detail Join Public Team",id_pref);
						//加入某人建的團體
						new AlertDialog.Builder(PublicTeamDetail.this)
						.setTitle(R.string.join_notice_title)
						.setMessage(R.string.join_notice)
						.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {      
							public void onClick(DialogInterface dialog, int whichButton) {
								//Do nothing
							}
						})
						.setPositiveButton(R.string.go,new DialogInterface.OnClickListener() {      
							public void onClick(DialogInterface dialog, int whichButton) {

								//確認網路
								if(Public_function.check_internet_connection_Dialog(getApplicationContext(), PublicTeamDetail.this))
								{
									if(Public_function.testDNS())//確認連結Server
									{
										try {
											// This is set before the request is sent. A failure
											// while sending clears it and shows the generic toast.
											Public_apiSender.runDialog = true;
											Public_apiSender.jsportJoinPublic(idTeam,token_pref,PublicTeamDetail.this, rHandler);
										} catch (Exception e) {
											e.printStackTrace();
											Public_apiSender.runDialog = false;
											Toast.makeText(PublicTeamDetail.this,getResources().getString(R.string.noUpdate),Toast.LENGTH_SHORT).show();
										}

									}
									else
										Public_function.showConnectError(PublicTeamDetail.this);

								}
							}
						}).show();//加入
						break;
					}
					return true;
				}
			});
			popup.show();
		}
	};

	/**
	 * These are static, so every instance of this activity shares them. myDialog holds only the
	 * most recently shown dialog, and that is the one onStop and onDestroy cancel.
	 */
	private static ProgressDialog myDialog;
	private static Timer mTimer = new Timer();
	private static ProgressDialog progressDialog;

	/**
	 * Shows a progress dialog and schedules MyTask on the shared static Timer. The task runs once
	 * after timer milliseconds (5000 from the member item) and cancels the dialog shown here.
	 */
	public static ProgressDialog ProgressDialogWithTimeout(Context context,
			CharSequence title, CharSequence message,int timer) {

		MyTask myTask=new MyTask();
		myDialog = ProgressDialog.show(context, title, message);
		myTask.dialog = myDialog;
		mTimer.schedule(myTask, timer);
		return myDialog;
	}

	/**
	 * Runs once on mTimer's thread after the delay given to schedule.
	 */
	static class MyTask extends TimerTask {

		ProgressDialog dialog;

		@Override
		public void run() {
			// dialog is the one shown when this task was scheduled.
			if(dialog!=null){
				dialog.cancel();
			}

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The analytics session opened here is closed in onStop.
		Public_function.startFlurry(this);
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
		Public_function.closeFlurry(this);
		log("onStop");
		// Cancels the last progress dialog shown so it does not stay on screen after the activity
		// leaves view.
		if (myDialog != null) {
			myDialog.cancel();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		log("onDestroy");
		if (myDialog != null) {
			myDialog.cancel();
		}
	}

	public void log(String msg) {
		Log.d(tag, msg);
	}
}
