package com.peltevo.joiisports;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.flurry.android.FlurryAgent;
import com.peltevo.serverapi.helper.ServerApiRestHrService;
import com.peltevo.serverapi.helper.ServerApiService;

import java.util.ArrayList;
import java.util.Stack;

public class MainActivity extends FragmentActivity {

	/**
	 * TAG for log
	 */
	
	private static final String TAG = "MainActivity";
	/**
	 * Static fields are shared by every instance and outlive this activity. mContext holds this
	 * activity until the next onCreate replaces it.
	 */
	public static int tabIndex;
	public static BluetoothLeService mBluetoothLeService = null;	
	private Handler rHandler;

	private static Context mContext;
	/*
	 * tab name
	 */
	public static FragmentTabHost tabHost;
	public static TabWidget tabs;
	private static final String TAG_FRAGMENT = "TAG_FRAGMENT";

	/*
	 * shared preference
	 */
	private String SETTING_PREF = "SETTING_PREF";
	private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
	private String SHARED_MSG_SPORT_TIMER = "SHARED_MSG_SPORT_TIMER";
	private String SHARED_MSG_ID = "SHARED_MSG_ID";
	private String SHARED_MSG_PASSWORD = "SHARED_MSG_PASSWORD";
	private String SHARED_MSG_S001 = "SHARED_MSG_S001";
	private String SHARED_MSG_S002 = "SHARED_MSG_S002";
	private String SHARED_MSG_BLTMAC = "SHARED_MSG_BLTMAC";
	private String SHARED_MSG_PUSH_TOKEN = "SHARED_MSG_PUSH_TOKEN";
	private String token_pref;
	private String userId;
	private String baiduId;
	private String channelId;
	private String baidu_push;
	private boolean baiduBind;
	private String bltMAC_pref;
	private SharedPreferences setting_pref;
	private SharedPreferences default_setting_pref;
	private boolean msg = false;
	private int newmsg;
	private int memo;
	private String sport = "sport";
	private String team = "team";
	private String record = "record";
	private String message = "msg";
	BadgeView badge;
	private Public_parameter params = new Public_parameter();
	/*
	 * database
	 */
	private Cursor exerciseRecordCursor;
	private Uri activityUri;
	private Uri hrUri;
	private Uri gpsUri;

	private Stack<Fragment> mFragmentStack = new Stack<Fragment>();

	private android.app.FragmentManager mFragmentManager;
	FragmentManager fm_chid;

	private View indicator = null;

	@Override
	protected void onResume() {
		super.onResume();
		// A stored value of 1 reopens SportActivity with the "mainstart" extra. onDestroy resets
		// the flag to 0.
		if (setting_pref.getInt(SHARED_MSG_SPORT_TIMER, 0) == 1) {
			Intent intentSport = new Intent(this, SportActivity.class);
			intentSport.putExtra("mainstart", "true");
			startActivity(intentSport);
		}
		
		// Relies on setting_pref being assigned in onCreate, which always runs before onResume.
		token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");
		if (!token_pref.equals("") && !token_pref.equals("test")) {
			userId = setting_pref.getString(SHARED_MSG_ID, "");
			bltMAC_pref = setting_pref.getString(SHARED_MSG_BLTMAC, "");
			newmsg = setting_pref.getInt(params.SHARED_MSG_UNREAD_MSG, 0);
			memo = setting_pref.getInt(params.SHARED_MSG_UNREAD_MEMO, 0);
			default_setting_pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
			baiduId = default_setting_pref.getString(Public_parameter.SHARED_MSG_BAIDU_USERID, "");
			channelId = default_setting_pref.getString(Public_parameter.SHARED_MSG_BAIDU_CHANNELID, "");
			baiduBind = default_setting_pref.getBoolean(Public_parameter.SHARED_MSG_BAIDU_BIND, false);
		}
		Log.d(TAG, "onResume");
	}

	/**
	 * Undoes onCreate: clears the sport timer flag, unbinds the Bluetooth service, and stops both
	 * API services.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		msg = false;
		setting_pref.edit().putInt(SHARED_MSG_SPORT_TIMER, 0).commit();
		unbindService(mServiceConnection);
		mBluetoothLeService = null;
		Intent intent = new Intent(MainActivity.this, ServerApiService.class);
		stopService(intent);
		Intent hrIntent = new Intent(MainActivity.this, ServerApiRestHrService.class);
		stopService(hrIntent);

	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
		 // Closes the Flurry session that onCreate opens.
		 FlurryAgent.onEndSession(this);
		 Intent intent = new
		 Intent(MainActivity.this, ServerApiService.class);
		 stopService(intent);
	}

	/** Defines callbacks for service binding, passed to bindService() */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
			// If initialize fails, the activity closes.
			if (!mBluetoothLeService.initialize()) {
				Log.e(TAG, "Unable to initialize Bluetooth");
				finish();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		Log.d(TAG, "onCreate");
		

		final Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
		bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);

		final Intent serviceIntent = new Intent(this, ServerApiService.class);
		startService(serviceIntent);

		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		Intent intentTemp;

		// getIntent() returns the same launch intent each time, so each setData overwrites the
		// last. The three Uri fields keep their own values, and the intent ends up carrying the hr
		// URI.
		intentTemp = getIntent();
		intentTemp.setData(Uri.parse(params.uri_db_activity));
		activityUri = intentTemp.getData();
		
		intentTemp = getIntent();
		intentTemp.setData(Uri.parse(params.uri_db_gpx));
		gpsUri = intentTemp.getData();
		
		intentTemp = getIntent();
		intentTemp.setData(Uri.parse(params.uri_db_hr));
		hrUri = intentTemp.getData();
		
		mContext = this;
		// Runs before setting_pref is read, so memo and newmsg still hold 0 here.
		setTabs();

		tabIndex = 0;

		// Runs on the thread that created it. Code 26 is the one checkMsg passes with its request,
		// and each case reads the stored result of the matching Public_apiSender call.
		rHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					responseLogin();
					break;
				case 2:
					logoutResponse();
					break;
				case 26:
					checkMsgResponse();
					break;
				case 35:
					checkStatusResponse();
					break;

				default:
					break;
				}
			};
		};

		tabHost.setBackgroundResource(R.drawable.main_bg_img);

		tabs = tabHost.getTabWidget();

		setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
		token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");

		default_setting_pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		baiduId = default_setting_pref.getString(Public_parameter.SHARED_MSG_BAIDU_USERID, "");
		channelId = default_setting_pref.getString(Public_parameter.SHARED_MSG_BAIDU_CHANNELID, "");
		baiduBind = default_setting_pref.getBoolean(Public_parameter.SHARED_MSG_BAIDU_BIND, false);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			final Handler handler = new Handler();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

			// The background changes after a delay: 100 ms, or 800 ms on the message tab for a
			// real token.
			@Override
			public void onTabChanged(String tabId) {
				Log.d(TAG, "currentTab:" + tabId);
				
				if (tabId.equals(sport)) {
					Public_function.setFlurryWithID("Tab 1: Main Page", userId);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							tabHost.setBackgroundResource(R.drawable.main_bg_img);
						}

					}, 100);
					
				} else if (tabId.equals(message)) {
					Public_function.setFlurryWithID("Tab 2: Team Page", userId);
					if (token_pref.equals("test")) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								tabHost.setBackgroundResource(R.drawable.team_bg_img);
							}

						}, 100);
					} else {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								tabHost.setBackgroundResource(R.drawable.team_bg_img);
							}

						},800);
					}

				} else if (tabId.equals(record)) {
					Public_function.setFlurryWithID("Tab 3: Message Page", userId);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							tabHost.setBackgroundResource(R.drawable.team_bg_img);
						}

					}, 100);
				} else if (tabId.equals(team)) {
					Public_function.setFlurryWithID("Tab 4: Personal Page",
							userId);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							tabHost.setBackgroundResource(R.drawable.team_bg_img);
						}

					}, 100);
				}
			}
		});

		token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");

		// An empty token means no login, so LoginActivity starts with request code 6, handled in
		// onActivityResult. The token "test" skips every server call, and so does its handling in
		// onResume, onNewIntent and logout.
		if (token_pref.equals("")) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivityForResult(loginIntent, 6);
		} else {
			if (!token_pref.equals("test")) {
				userId = setting_pref.getString(SHARED_MSG_ID, "");
				bltMAC_pref = setting_pref.getString(SHARED_MSG_BLTMAC, "");
				newmsg = setting_pref.getInt(params.SHARED_MSG_UNREAD_MSG, 0);
				memo = setting_pref.getInt(params.SHARED_MSG_UNREAD_MEMO, 0);

				// When the bind flag is not yet set, baidu_push stays unassigned and checkStatus
				// sends it as null.
				if (!baiduBind) {
					initWithApiKey();
				} else {
					baidu_push = baiduId + "-" + channelId;
				}
				checkStatus();
			}
		}
	}

	private void initWithApiKey() {
		// Push: 无账号初始化，用api key绑定
		PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(MainActivity.this, "api_key"));
		default_setting_pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		baiduId = default_setting_pref.getString(Public_parameter.SHARED_MSG_BAIDU_USERID, "");
		channelId = default_setting_pref.getString(Public_parameter.SHARED_MSG_BAIDU_CHANNELID, "");
		baiduBind = default_setting_pref.getBoolean(Public_parameter.SHARED_MSG_BAIDU_BIND, false);
	}

	public void changeLicenseFragment() {
		android.support.v4.app.Fragment newFragment = new LicenseCheck();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(android.R.id.tabcontent, newFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_NONE);
		ft.commit();
	}

	public void changeTeamFragment() {
		android.support.v4.app.Fragment newFragment = new TeamFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(android.R.id.tabcontent, newFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_NONE);
		ft.commit();
	}

	/**
	 * Index 2 is the message tab in the order setTabs adds them: sport, team, msg, record.
	 */
	private void newMsgTab() {		
		Drawable image = getResources().getDrawable(R.drawable.tabnewmsg);
		ImageView iv = (ImageView) tabHost.getTabWidget().getChildTabViewAt(2).findViewById(R.id.iv_icon);
		iv.setBackground(image);
	}

	private void originMsgTab() {
		Drawable image = getResources().getDrawable(R.drawable.tabmsg);
		ImageView iv = (ImageView) tabHost.getTabWidget().getChildTabViewAt(2).findViewById(R.id.iv_icon);
		iv.setBackground(image);
	}

	private void checkMsg() {
		if (Public_function.testDNS()) {
			try {
				Public_apiSender.netDialog = false;
				Public_apiSender.runDialog = false;
				Public_apiSender.jsportSyncMemoCount(token_pref, MainActivity.this, rHandler, 26);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Index 0 "true" means success, and index 3 then holds the unread count, which must be a
	 * decimal string for Integer.parseInt. On failure, index 1 is compared as text with "408".
	 */
	private void checkMsgResponse() {
		ArrayList<String> msgCount = new ArrayList<String>();
		msgCount = Public_apiSender.jsportSyncMemoCount();
		if (msgCount.get(0).equals("true")) {
			String msgNum = msgCount.get(3);
			if (msgNum != null) {
				if (Integer.parseInt(msgNum) > 0) {
					newMsgTab();
				}
			}
		} else {
			if (msgCount.get(1).equals(Integer.toString(408))) {
				logout();
			}
		}
	}

	/**
	 * The dialog cannot be cancelled, so the user must confirm. The logout result comes back
	 * through rHandler.
	 */
	private void logout() {
		if (!token_pref.equals("test")) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
			dialog.setTitle(getResources().getString(R.string.token_error));
			dialog.setMessage(getResources().getString(R.string.token_error_logout));
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setCancelable(false);
			dialog.setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int i) {
					try {
						Public_apiSender.netDialog = false;
						Public_apiSender.runDialog = true;

						Public_apiSender.jsportUserLogout(userId, bltMAC_pref, MainActivity.this, rHandler);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			dialog.show();
		}

	}

	/**
	 * Only status 0 clears the local records, credentials and license flags, then returns to
	 * login.
	 */
	public void logoutResponse() {
		int status = Public_apiSender.jsportUserLogout();

		if (status == 0) {

			// Child rows in gpsUri and hrUri are deleted by activity_id before the activity rows,
			// because those ids are read from the activity rows that line 435 then removes. A
			// count of 0 skips straight to that delete.
			exerciseRecordCursor = getContentResolver()
					.query(activityUri, new String[] { "_id" }, "account = ?", new String[] { userId }, null);
			if (exerciseRecordCursor.getCount() != 0) {
				exerciseRecordCursor.moveToFirst();
				for (int i = 0; i < exerciseRecordCursor.getCount(); i++) {
					String activity_id = exerciseRecordCursor.getString(0);

					getContentResolver().delete(gpsUri, "activity_id = ?", new String[] { activity_id });

					getContentResolver().delete(hrUri, "activity_id = ?", new String[] { activity_id });

					exerciseRecordCursor.moveToNext();
				}
			
			}
			exerciseRecordCursor.close();
			getContentResolver().delete(activityUri, "account = ?", new String[] { userId });

			setting_pref.edit().putString(SHARED_MSG_TOKEN, "").putString(SHARED_MSG_ID, "")
					.putString(SHARED_MSG_PASSWORD, "").putInt(SHARED_MSG_S001, 0).putInt(SHARED_MSG_S002, 0).commit();
			Intent intent = new Intent(MainActivity.this, LoginActivity.class);
			startActivityForResult(intent, 6);
		}
	}

	/**
	 * Sends the app's versionName and the push id; the result comes back as handler code 35.
	 */
	public void checkStatus() {
		try {
			Log.d(TAG, "checkStatus");
			ComponentName comp = new ComponentName(MainActivity.this, MainActivity.class);
			PackageInfo pinfo = getPackageManager().getPackageInfo(comp.getPackageName(), 0);
			Public_apiSender.netDialog = false;
			Public_apiSender.runDialog = false;
			Public_apiSender.jsportCheckStatus(token_pref, pinfo.versionName, baidu_push, MainActivity.this, rHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects at least six entries: 0 is version status, 1 token status, 2 unread total, 5 the
	 * S002 service status. The S002 expiry check wins over the token check, and the version and
	 * unread checks run only when the token is not "false". Index and parse errors are caught
	 * below and only printed.
	 */
	public void checkStatusResponse() {
		ArrayList<String> result = new ArrayList<String>();
		try {
			result = Public_apiSender.jsportCheckStatus();
			if (result != null && result.size() > 0) {
				String versionStat = result.get(0);
				String tokenStat = result.get(1);
				String totalNum = result.get(2);
				String s = result.get(3);
				String s1 = result.get(4);
				String serviceS002Stat = result.get(5);
				setting_pref = getSharedPreferences(SETTING_PREF, 0);
				int licenseS002 = setting_pref.getInt(SHARED_MSG_S002, 0);
				if (serviceS002Stat.equals("false") && licenseS002 == 1) {
					setting_pref = getSharedPreferences(SETTING_PREF, 0);
					setting_pref.edit().putInt(SHARED_MSG_S002, 0).commit();
					AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
					dialog.setTitle(R.string.token_error);
					dialog.setMessage(R.string.S002_expired);
					dialog.setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int i) {

						}
					});
					dialog.show();
				} else if (tokenStat.equals("false")) {
					setting_pref = getSharedPreferences(SETTING_PREF, 0);
					setting_pref.edit().putString(SHARED_MSG_TOKEN, "").putString(SHARED_MSG_ID, "")
							.putString(SHARED_MSG_PASSWORD, "").putInt(SHARED_MSG_S001, 0).putInt(SHARED_MSG_S002, 0)
							.commit();

					// Restarts this activity with the same launch intent. The token now reads as
					// empty, so the new instance's onCreate opens LoginActivity.
					Intent intent = getIntent();
					finish();
					startActivity(intent);

				} else {
					if (versionStat.equals("false")) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
						dialog.setTitle(R.string.new_version_title);
						dialog.setMessage(R.string.new_version_content);
						dialog.setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int i) {
							}
						});
						dialog.show();
					}
					if (Integer.parseInt(totalNum) > 0) {
						newMsgTab();
					}
				}
			} else {
				if (Public_apiSender.errorCode == 408) {
					logout();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The request is sent only when both the hashed password and the user id are non-empty. A
	 * failed DNS test shows a connection error instead.
	 */
	public void login() {
		if (Public_function.testDNS()) {
			try {
				String pwd = Public_function.md5hash(setting_pref.getString(SHARED_MSG_PASSWORD, ""));
				String push_token = setting_pref.getString(SHARED_MSG_PUSH_TOKEN, "");
				userId = setting_pref.getString(SHARED_MSG_ID, "");
				bltMAC_pref = setting_pref.getString(SHARED_MSG_BLTMAC, "");

				if (pwd.length() != 0 && userId.length() != 0) {
					Public_apiSender.runDialog = false;
					Public_apiSender.netDialog = true;
					Public_apiSender.jsportUserLogin(userId, pwd, push_token, Public_function.androidIdAPP, bltMAC_pref, MainActivity.this, rHandler);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Public_function.showConnectError(this);
		}
	}

	public void responseLogin() {
		ArrayList<String> return_status = new ArrayList<String>();
		return_status = Public_apiSender.jsportUserLogin();
		// On success, index 1 holds the new token, which is stored for later requests.
		if (return_status.get(0).equals("true")) {
			String loginToken = return_status.get(1);
			Log.d(TAG, "token:" + loginToken);

			setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);

			setting_pref.edit().putString(SHARED_MSG_TOKEN, loginToken).commit();

		} else {
			Integer.parseInt(return_status.get(1).toString());

			logout();
		}
	}

	/**
	 * Static: it relies on tabHost and mContext from a MainActivity whose onCreate has already
	 * run. It rebuilds all four tabs with the new-message icon, and does nothing while tab 3 is
	 * current.
	 */
	static public void changeTabsMessage() {
		if (tabHost.getCurrentTab() != 3) {
			tabHost.clearAllTabs();
			tabHost.setBackgroundColor(0x00000000);
			tabHost.addTab(
					tabHost.newTabSpec("sport").setIndicator(null,
							getContext().getResources().getDrawable(R.drawable.tabsport)), SportFragment.class, null);
			tabHost.addTab(tabHost.newTabSpec("team").setIndicator(null,
					getContext().getResources().getDrawable(R.drawable.tabteam)), TeamFragment.class, null);
			tabHost.addTab(tabHost.newTabSpec("msg").setIndicator(null,
					getContext().getResources().getDrawable(R.drawable.tabnewmsg)), MessageFragment.class, null);
			tabHost.addTab(tabHost.newTabSpec("record").setIndicator(null,
					getContext().getResources().getDrawable(R.drawable.tabrecord)), RecordFragment.class, null);
		}
	}

	public static Context getContext() {
		return mContext;
	}

	private void setTabs() {
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

		tabHost.clearAllTabs();

		indicator = getIndicatorView(getResources().getString(R.string.sport_title),
				getResources().getDrawable(R.drawable.tabsport));
		/*
		 * build the tabHost.
		 */
		tabHost.addTab(tabHost.newTabSpec(sport).setIndicator(indicator), SportFragment.class, null);

		indicator = getIndicatorView(getResources().getString(R.string.team_title),
				getResources().getDrawable(R.drawable.tabteam));
		tabHost.addTab(tabHost.newTabSpec(team).setIndicator(indicator), TeamFragment.class, null);

		// The message tab starts with the new-message icon only when memo or newmsg is non-zero.
		if (memo == 0 && newmsg == 0) {
			indicator = getIndicatorView(getResources().getString(R.string.message_title),
					getResources().getDrawable(R.drawable.tabmsg));
		} else {
			indicator = getIndicatorView(getResources().getString(R.string.message_title),
					getResources().getDrawable(R.drawable.tabnewmsg));
		}
		tabHost.addTab(tabHost.newTabSpec(message).setIndicator(indicator), MessageFragment.class, null);

		indicator = getIndicatorView(getResources().getString(R.string.record_title),
				getResources().getDrawable(R.drawable.tabrecord));
		tabHost.addTab(tabHost.newTabSpec(record).setIndicator(indicator), RecordFragment.class, null);

	}

	private View getIndicatorView(String name, Drawable image) {
		View v = getLayoutInflater().inflate(R.layout.tab_item, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_name);
		tv.setText(name);
		ImageView iv = (ImageView) v.findViewById(R.id.iv_icon);
		iv.setBackground(image);
		return v;
	}

	/**
	 * Does nothing until onCreate has assigned tabs. The badge goes on tab 3.
	 */
	public void addBadges(String n) {
		if (tabs != null) {
			badge = new BadgeView(mContext, tabs, 3);
			badge.setText(n);
			badge.setTextSize(10);
			badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			badge.show();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = false;
		int tab;

		// Menu and Back are consumed by returning true. Back on any of the four tabs asks before
		// exiting. Other keys return false.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			flag = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			flag = true;
			tab = tabHost.getCurrentTab();

			switch (tab) {
			case 0:
				exitDialog();
				flag = true;
				break;

			case 1:
				exitDialog();
				flag = true;
				break;
			case 2:
				exitDialog();
				flag = true;
				break;
			case 3:
				exitDialog();
				flag = true;
				break;
			}

		}

		return flag;
	}

	private void exitDialog() {

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("");
		dialog.setMessage(R.string.exit_confirm);
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				finish();

			}
		});
		dialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		dialog.show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "Main onActivityResult " + requestCode + "," + resultCode);
		switch (requestCode) {
		case 6:
			// Leaving login without success closes the main screen too.
			if (resultCode == RESULT_CANCELED) {
				finish();
			}
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(TAG, "Main onNewIntent ");

		token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");
		if (!token_pref.equals("") && !token_pref.equals("test")) {
			userId = setting_pref.getString(SHARED_MSG_ID, "");
			bltMAC_pref = setting_pref.getString(SHARED_MSG_BLTMAC, "");
			// Unread messages are fetched only when the "msg" tab is not showing. Unlike onResume,
			// the sport screen here starts without the "mainstart" extra.
			if (!tabHost.getCurrentTabTag().equals("msg")) {
				checkMsg();
			}
		}
		if (setting_pref.getInt(SHARED_MSG_SPORT_TIMER, 0) == 1) {
			Intent intentSport = new Intent(this, SportActivity.class);
			startActivity(intentSport);
		}
	}

	/**
	 * attachToRoot is false because the container adds the returned view itself.
	 */
	public static class PlaceholderFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_main, container, false);
			return rootView;
		}
	}

}
