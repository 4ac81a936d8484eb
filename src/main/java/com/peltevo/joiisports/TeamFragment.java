/*
 * Shows the team screen, choosing its content from two license flags kept in the SETTING_PREF
 * preferences. With neither flag set it shows a serial-code form with a free-trial button;
 * otherwise it shows buttons that open the private team list, the public team list or team
 * creation. Serial codes are checked by a direct call to Public_function. The trial request and
 * the public team count go through Public_apiSender with rHandler, and the reply is read back by
 * the matching response method. A successful grant writes its flag and detaches and reattaches the
 * fragment so its view is rebuilt from the new flags. A token error leads to a logout that deletes
 * the account's stored activity, GPS and heart-rate rows and saved credentials, then opens
 * LoginActivity.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Which view fields exist depends on the layout onCreateView inflated: code_et, send, trial_btn,
 * error and license_check_main come only from the license layout, and private_ibt, public_ibt,
 * expireDate_tv, start_rl and add_ibt only from fragment_team, so onActivityCreated and onResume
 * branch on the same flags.
 */
public class TeamFragment extends Fragment {

	private String value = "";
	private String tag = "TeamFragment";
	private MainActivity mainActivity;

	private FragmentManager fm;

	private ImageButton add_ibt;
	private AlertDialog.Builder dialog;

	/**
	 * Holds the _id rows of the current account's activities during a logout, and is closed before
	 * those activity rows are deleted.
	 */
	private Cursor exerciseRecordCursor;

	private ViewGroup container;
	private LayoutInflater inflater;
	private Bundle savedInstanceState;

	private RelativeLayout start_rl;
	private LinearLayout private_lnl;
	private EditText code_et;
	private TextView error;
	private Button send, trial_btn;
	private LinearLayout license_check_main;
	/**
	 * Content URIs for the activity, GPS and heart-rate tables, set in onActivityCreated; the
	 * logout flows delete matching rows from all three.
	 */
	private Uri activityUri, gpsUri, hrUri;
	/**
	 * setting_pref holds the license flags and account credentials; default_setting_pref holds the
	 * push binding values read in onCreateView.
	 */
	private SharedPreferences setting_pref, default_setting_pref;
	/**
	 * Keys into setting_pref; the logout flows reset the token, id, password and both license
	 * flags under these keys.
	 */
	private String SETTING_PREF = "SETTING_PREF";
	private String SHARED_MSG_S001 = "SHARED_MSG_S001";
	private String SHARED_MSG_S002 = "SHARED_MSG_S002";
	private String SHARED_MSG_ID = "SHARED_MSG_ID";
	private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
	private String SHARED_MSG_BLTMAC = "SHARED_MSG_BLTMAC";
	private String SHARED_MSG_PASSWORD = "SHARED_MSG_PASSWORD";
	private String bltMAC_pref;
	/**
	 * Each flag is 1 when that service is granted and 0 otherwise; both 0 selects the license
	 * form.
	 */
	private int licenseS001, licenseS002;

	private Public_parameter params = new Public_parameter();
	/**
	 * Sent with the serial check and picked from the code's first four characters in send_btn_OCL.
	 */
	private String serviceType = "S001";

	/**
	 * push_token is built as userid-channelid only when the bind flag is set, and otherwise stays
	 * null when passed to the license check.
	 */
	private String id_pref, token_pref, push_token;
	private static ProgressDialog progressDialog;

	private ArrayList<String> teamNum;
	private Button private_ibt, public_ibt;
	private LinearLayout team_lv;
	private TextView expireDate_tv;

	/**
	 * One static Timer shared by every ProgressDialogWithTimeout call; each call queues one more
	 * one-shot task on it.
	 */
	private static Timer mTimer = new Timer();
	/**
	 * Static so the static MyTask can reach it; it always refers to the most recently shown
	 * progress dialog.
	 */
	private static ProgressDialog myDialog;

	private Handler rHandler; // Main handler for response msg
	private String token;
	private static final int BLE = 1;
	private boolean isVerify = false;
	private static final int SETTING = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity is not a MainActivity.
		mainActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		this.container = container;
		this.inflater = inflater;
		this.savedInstanceState = savedInstanceState;
		// Flags and credentials are re-read on every view creation, which is what lets a detach
		// and attach pick up newly written flags.
		setting_pref = getActivity().getSharedPreferences(SETTING_PREF,
				Context.MODE_PRIVATE);
		licenseS001 = setting_pref.getInt(SHARED_MSG_S001, 0);
		licenseS002 = setting_pref.getInt(SHARED_MSG_S002, 0);
		id_pref = setting_pref.getString(SHARED_MSG_ID, "");
		token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");
		default_setting_pref = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		String baidu_userid = default_setting_pref.getString(
				Public_parameter.SHARED_MSG_BAIDU_USERID, "");
		String baidu_channelid = default_setting_pref.getString(
				Public_parameter.SHARED_MSG_BAIDU_CHANNELID, "");
		boolean isPushBind = default_setting_pref.getBoolean(
				Public_parameter.SHARED_MSG_BAIDU_BIND, false);
		// For example a user id u1 and channel id c9 give the push token u1-c9.
		if (isPushBind) {
			push_token = baidu_userid + "-" + baidu_channelid;
		}
		// Both flags 0 means no service is granted, so the serial-code form is inflated instead of
		// the team layout.
		if (licenseS001 == 0 && licenseS002 == 0) {
			View view = inflater.inflate(R.layout.layout_license_check_trial,
					container, false);
			code_et = (EditText) view.findViewById(R.id.editText_check);
			code_et.setText("");
			// The dialog's only button has an empty handler, so it just closes the dialog.
			if (token_pref.equals("test")) {
				new AlertDialog.Builder(getActivity())
						.setTitle(R.string.team_not_login_title)
						.setMessage(R.string.team_not_login_message)
						.setNegativeButton(R.string.submit,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			}

			return view;
		}

		View view = inflater.inflate(R.layout.fragment_team, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		log("onActivityCreated");
		// Each Uri is parsed by setting it as the host intent's data and reading it back, so after
		// these steps the intent's data is left at the heart-rate Uri.
		getActivity().getIntent().setData(Uri.parse(params.uri_db_activity));
		activityUri = getActivity().getIntent().getData();
		getActivity().getIntent().setData(Uri.parse(params.uri_db_gpx));
		gpsUri = getActivity().getIntent().getData();
		getActivity().getIntent().setData(Uri.parse(params.uri_db_hr));
		hrUri = getActivity().getIntent().getData();
		// Handler declare
		rHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 36: // public team count reply
					checkPublicTeamReponse();
					break;
				case 43: // trial request reply
					trialRequestReponse();
					break;
				}
			}
		};
		// Same test as in onCreateView, so these lookups only run when the license layout was
		// inflated; the early return skips the team-layout setup.
		if (licenseS001 == 0 && licenseS002 == 0) {
			code_et = (EditText) getView().findViewById(R.id.editText_check);
			license_check_main = (LinearLayout) getView().findViewById(
					R.id.linearLayout_license_check_main);
			// Alpha 50 out of 255 makes the field background white at about 20 percent opacity.
			code_et.setBackgroundColor(Color.argb(50, 255, 255, 255));
			code_et.setText("");
			send = (Button) getView().findViewById(R.id.button_check);
			trial_btn = (Button) getView().findViewById(R.id.button_trial);
			error = (TextView) getView().findViewById(R.id.textView_error);
			send.setOnClickListener(send_btn_OCL);
			trial_btn.setOnClickListener(trial_btn_OCL);
			// Touching anywhere on the form hides the keyboard; returning true consumes the touch
			// so nothing underneath handles it.
			license_check_main.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					InputMethodManager inputManager = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager
							.hideSoftInputFromWindow(code_et.getWindowToken(),
									0);
					return true;
				}
			});

			return;
		} else {
			// Team layout path: wires the buttons that exist only in fragment_team.
			find_view();
			setting_pref = getActivity().getSharedPreferences(SETTING_PREF,
					Context.MODE_PRIVATE);

		}

	}

	/**
	 * Must only run after fragment_team was inflated, because every lookup here returns a view
	 * from that layout.
	 */
	private void find_view() {
		private_ibt = (Button) getView()
				.findViewById(R.id.imageButton_private);
		public_ibt = (Button) getView().findViewById(R.id.imageButton_public);
		expireDate_tv = (TextView) getView()
				.findViewById(R.id.expireDate_tv);
		start_rl = (RelativeLayout) getView().findViewById(
				R.id.relativeLayout_start_team);
		add_ibt = (ImageButton) getView().findViewById(
				R.id.imageButton_add_team);

		// Each of the two list buttons gets a touch listener for its pressed image and a click
		// listener for the action.
		private_ibt.setOnTouchListener(private_btn_OTL);
		private_ibt.setOnClickListener(private_btn_OCL);
		public_ibt.setOnTouchListener(public_btn_OTL);
		public_ibt.setOnClickListener(public_btn_OCL);
		add_ibt.setOnClickListener(add_btn_OCL);
	}

	/**
	 * Validates the serial code typed into code_et and submits it as S002 or S001, handling the
	 * reply with dialogs; every step runs on the main thread.
	 */
	private View.OnClickListener send_btn_OCL = new View.OnClickListener() {
		public void onClick(View arg0) {
			// hide keyboard
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(code_et.getWindowToken(), 0);
			// login check
			if (token_pref.equals(params.free_token)) {
				new AlertDialog.Builder(getActivity())
						.setTitle(R.string.remind)
						.setMessage(R.string.not_login)
						.setPositiveButton(R.string.go,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialoginterface,
											int i) {
									}
								}).show();
			} else {

				Map<String, String> addparams = new HashMap<String, String>();
				addparams.put("input", "team fragment");
				Public_function.setFlurryWithOther("Team Submit Serial Number",
						id_pref, addparams);

				// When the connection check fails nothing more happens here.
				if (!Public_function.check_internet_connection_Dialog(getActivity()
						.getApplicationContext(), getActivity())) {

				} else {
					if (Public_function.testDNS() == true) {
						// Needs at least five characters: S002X is submitted, while S002 alone
						// only shows the input_code toast.
						if (code_et.getText().length() > 4) {
							String serialCode = code_et.getText().toString();
							try {
								// The prefix check ignores case, so S002ABC and s002abc both take
								// the S002 path; any other prefix takes the S001 path.
								if (serialCode.substring(0, 4).toLowerCase()
										.equals("s002")) {
									serviceType = "S002";
									boolean result = Public_function
											.jsportCheckLicense(token_pref,
													serialCode, push_token,
													serviceType, getActivity());
									// On success the S002 flag is stored and both fields are
									// refreshed from the preferences.
									if (result) {
										setting_pref
												.edit()
												.putInt(SHARED_MSG_S002, 1)
												.commit();
										licenseS001 = setting_pref.getInt(
												SHARED_MSG_S001, 0);
										licenseS002 = setting_pref.getInt(
												SHARED_MSG_S002, 0);
										new AlertDialog.Builder(getActivity())
												.setTitle("")
												.setMessage(
														R.string.welcome_S002)
												.setPositiveButton(
														R.string.go,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface arg0,
																	int arg1) {
																// Detaching and reattaching the fragment registered
																// under the tag team rebuilds its view, and
																// onCreateView then sees the new flag and inflates
																// fragment_team.
																Fragment currentFragment = getFragmentManager()
																		.findFragmentByTag(
																				"team");
																FragmentTransaction fragTransaction = (getFragmentManager()
																		.beginTransaction());
																fragTransaction
																		.detach(currentFragment);
																fragTransaction
																		.attach(currentFragment);
																fragTransaction
																		.commit();

															}
														}).show();
									} else {
										// On a false result the reason is read from the static
										// Public_function.errorCode set by the check.
										if (Public_function.errorCode == 408) {
											dialog = new AlertDialog.Builder(
													getActivity());
											dialog.setTitle(getResources()
													.getString(
															R.string.token_error));
											dialog.setMessage(getResources()
													.getString(
															R.string.token_error_logout));
											dialog.setIcon(android.R.drawable.ic_dialog_alert);
											dialog.setCancelable(false);
											dialog.setPositiveButton(
													R.string.go,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															// Logout flow: only a status of 0 continues; any
															// other status leaves data and preferences as they
															// were.
															try {
																int status = Public_function
																		.jsportUserLogout(
																				id_pref,
																				bltMAC_pref,
																				getActivity());
																if (status == 0) {
																	exerciseRecordCursor = getActivity()
																			.getContentResolver()
																			.query(activityUri,
																					new String[] { "_id" },
																					"account = ?",
																					new String[] { id_pref },
																					null);
																	// Walks every activity row of this account; the GPS
																	// and heart-rate rows are removed first because they
																	// are matched by these activity ids.
																	if (exerciseRecordCursor
																			.getCount() != 0) {

																		exerciseRecordCursor
																				.moveToFirst();

																		for (int i = 0; i < exerciseRecordCursor
																				.getCount(); i++) {
																			String activity_id = exerciseRecordCursor
																					.getString(0);
																			getActivity()
																					.getContentResolver()
																					.delete(gpsUri,
																							"activity_id = ?",
																							new String[] { activity_id });
																			getActivity()
																					.getContentResolver()
																					.delete(hrUri,
																							"activity_id = ?",
																							new String[] { activity_id });
																			exerciseRecordCursor
																					.moveToNext();
																		}
																	}

																	exerciseRecordCursor.close();
																	// Activity rows are deleted only after their child
																	// rows, since the ids were read from them.
																	getActivity()
																			.getContentResolver()
																			.delete(activityUri,
																					"account = ?",
																					new String[] { id_pref });

																	setting_pref = getActivity()
																			.getSharedPreferences(
																					SETTING_PREF,
																					Context.MODE_PRIVATE);
																	// Clears the token, id and password and resets both
																	// flags to 0, so the next view creation shows the
																	// license form.
																	setting_pref
																			.edit()
																			.putString(
																					SHARED_MSG_TOKEN,
																					"")
																			.putString(
																					SHARED_MSG_ID,
																					"")
																			.putString(
																					SHARED_MSG_PASSWORD,
																					"")
																			.putInt(SHARED_MSG_S001,
																					0)
																			.putInt(SHARED_MSG_S002,
																					0)
																			.commit();

																	// Request code 6 is handled in onActivityResult,
																	// which closes the host activity when login returns
																	// result code 0.
																	Intent intent = new Intent(
																			getActivity(),
																			LoginActivity.class);
																	startActivityForResult(
																			intent,
																			6);

																}
															} catch (Exception e) {
																e.printStackTrace();
															}

														}
													});
											dialog.show();
										} else if (Public_function.errorCode == 421
												|| Public_function.errorCode == 422) {
											// Codes 421 and 422 share the code_error message; the
											// dialog's button only closes it.
											new AlertDialog.Builder(
													getActivity())
													.setTitle("")
													.setMessage(
															R.string.code_error)
													.setPositiveButton(
															R.string.go,
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface arg0,
																		int arg1) {

																}
															}).show();
										} else if (Public_function.errorCode == 447) {
											// Code 447 gets its own message; codes other than 408,
											// 421, 422 and 447 show nothing in this branch.
											new AlertDialog.Builder(
													getActivity())
													.setTitle("")
													.setMessage(
															R.string.error_code_447)
													.setPositiveButton(
															R.string.go,
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface arg0,
																		int arg1) {

																}
															}).show();
										}

									}
								} else {
									// For example ABCD1234 is sent with service type S001.
									serviceType = "S001";
									boolean result = Public_function
											.jsportCheckLicense(token_pref,
													serialCode, push_token,
													serviceType, getActivity());
									// S001 success stores S001 as 1 and also sets S002 to 0,
									// whereas the S002 path leaves S001 unchanged.
									if (result) {
										setting_pref
												.edit()
												.putInt(SHARED_MSG_S001, 1)
												.putInt(SHARED_MSG_S002, 0)
												.commit();
										licenseS001 = setting_pref.getInt(
												SHARED_MSG_S001, 0);
										licenseS002 = setting_pref.getInt(
												SHARED_MSG_S002, 0);
										new AlertDialog.Builder(getActivity())
												.setTitle("")
												.setMessage(
														R.string.welcome_S001)
												.setPositiveButton(
														R.string.go,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface arg0,
																	int arg1) {
																Fragment currentFragment = getFragmentManager()
																		.findFragmentByTag(
																				"team");
																FragmentTransaction fragTransaction = (getFragmentManager()
																		.beginTransaction());
																fragTransaction
																		.detach(currentFragment);
																fragTransaction
																		.attach(currentFragment);
																fragTransaction
																		.commit();

															}
														}).show();
									} else {
										// Same logout flow as in the S002 branch, run once the
										// user confirms the non-cancelable dialog.
										if (Public_function.errorCode == 408) {
											dialog = new AlertDialog.Builder(
													getActivity());
											dialog.setTitle(getResources()
													.getString(
															R.string.token_error));
											dialog.setMessage(getResources()
													.getString(
															R.string.token_error_logout));
											dialog.setIcon(android.R.drawable.ic_dialog_alert);
											dialog.setCancelable(false);
											dialog.setPositiveButton(
													R.string.go,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															try {
																int status = Public_function
																		.jsportUserLogout(
																				id_pref,
																				bltMAC_pref,
																				getActivity());
																if (status == 0) {
																	exerciseRecordCursor = getActivity()
																			.getContentResolver()
																			.query(activityUri,
																					new String[] { "_id" },
																					"account = ?",
																					new String[] { id_pref },
																					null);
																	if (exerciseRecordCursor
																			.getCount() != 0) {

																		exerciseRecordCursor
																				.moveToFirst();

																		for (int i = 0; i < exerciseRecordCursor
																				.getCount(); i++) {
																			String activity_id = exerciseRecordCursor
																					.getString(0);
																			getActivity()
																					.getContentResolver()
																					.delete(gpsUri,
																							"activity_id = ?",
																							new String[] { activity_id });
																			getActivity()
																					.getContentResolver()
																					.delete(hrUri,
																							"activity_id = ?",
																							new String[] { activity_id });
																			exerciseRecordCursor
																					.moveToNext();
																		}
																	}

																	exerciseRecordCursor.close();
																	getActivity()
																			.getContentResolver()
																			.delete(activityUri,
																					"account = ?",
																					new String[] { id_pref });

																	setting_pref = getActivity()
																			.getSharedPreferences(
																					SETTING_PREF,
																					Context.MODE_PRIVATE);
																	setting_pref
																			.edit()
																			.putString(
																					SHARED_MSG_TOKEN,
																					"")
																			.putString(
																					SHARED_MSG_ID,
																					"")
																			.putString(
																					SHARED_MSG_PASSWORD,
																					"")
																			.putInt(SHARED_MSG_S001,
																					0)
																			.putInt(SHARED_MSG_S002,
																					0)
																			.commit();
																	Intent intent = new Intent(
																			getActivity(),
																			LoginActivity.class);
																	startActivityForResult(
																			intent,
																			6);

																}
															} catch (Exception e) {
																e.printStackTrace();
															}

														}
													});
											dialog.show();
										} else if (Public_function.errorCode == 421
												|| Public_function.errorCode == 422) {
											// Only 408, 421 and 422 produce a dialog in the S001
											// branch; any other code shows nothing.
											new AlertDialog.Builder(
													getActivity())
													.setTitle("")
													.setMessage(
															R.string.code_error)
													.setPositiveButton(
															R.string.go,
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface arg0,
																		int arg1) {

																}
															}).show();
										}

									}
								}

							} catch (Exception e) {
								// Any exception from the check or the dialogs is only printed,
								// leaving the form as it was.
								e.printStackTrace();
							}
						} else {
							// Shown whenever the typed code has four characters or fewer,
							// including an empty field.
							Toast.makeText(getActivity(),
									R.string.input_code, Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						// Reached when the connection check passed but testDNS returned false.
						Public_function.showConnectError(getActivity());
					}
				}
			}
		}
	};

	/**
	 * Asks for a free trial; the reply is handled later by trialRequestReponse through rHandler.
	 */
	private View.OnClickListener trial_btn_OCL = new View.OnClickListener() {
		public void onClick(View arg0) {
			// hide keyboard
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(code_et.getWindowToken(), 0);
			// login check
			if (token_pref.equals(params.free_token)) {
				new AlertDialog.Builder(getActivity())
						.setTitle(R.string.remind)
						.setMessage(R.string.not_login)
						.setPositiveButton(R.string.go,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialoginterface,
											int i) {
									}
								}).show();
			} else {

				// Records the trial event before the connection checks, so it is logged even when
				// the request is not sent.
				Public_function.setFlurryWithID("Team FreeTrail", id_pref);
				if (Public_function.check_internet_connection_Dialog(getActivity()
						.getApplicationContext(), getActivity()) == false) {
				} else {
					if (Public_function.testDNS()) {
						try {
							// Both Public_apiSender flags are set true for the trial request,
							// whereas checkPublicTeam sets them false.
							Public_apiSender.netDialog = true;
							Public_apiSender.runDialog = true;
							// rHandler is passed along; handleMessage sends a message with what 43
							// to trialRequestReponse, which reads the result from the no-argument
							// overload.
							Public_apiSender.jsportTrialRequest(token_pref,
									getActivity(), rHandler);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	};

	private void checkAvailable() {
		setting_pref = getActivity().getSharedPreferences(SETTING_PREF,
				Context.MODE_PRIVATE);
		id_pref = setting_pref.getString(SHARED_MSG_ID, "");
		token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");
		bltMAC_pref = setting_pref.getString(SHARED_MSG_BLTMAC, "");
		if (!token_pref.equals("test")) {
			if (Public_function.testDNS()) {
				try {
					ArrayList<String> response = new ArrayList<String>();
					response = Public_function.jsportSyncMemoCount(token_pref,
							getActivity());
					if (response.get(0).equals("false")
							&& Integer.parseInt(response.get(1)) == 408) {
						dialog = new AlertDialog.Builder(getActivity());
						dialog.setTitle(getResources().getString(
								R.string.token_error));
						dialog.setMessage(getResources().getString(
								R.string.token_error_logout));
						dialog.setIcon(android.R.drawable.ic_dialog_alert);
						dialog.setCancelable(false);
						dialog.setPositiveButton(R.string.go,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										try {
											int status = Public_function
													.jsportUserLogout(id_pref,
															bltMAC_pref,
															getActivity());
											if (status == 0) {
												setting_pref = getActivity()
														.getSharedPreferences(
																SETTING_PREF,
																Context.MODE_PRIVATE);
												setting_pref
														.edit()
														.putString(
																SHARED_MSG_TOKEN,
																"")
														.putString(
																SHARED_MSG_ID,
																"")
														.putString(
																SHARED_MSG_PASSWORD,
																"")
														.putInt(SHARED_MSG_S001,
																0)
														.putInt(SHARED_MSG_S002,
																0).commit();

												Intent intent = new Intent(
														getActivity(),
														LoginActivity.class);
												startActivityForResult(intent,
														6);

											}
										} catch (Exception e) {
											e.printStackTrace();
										}

									}
								});
						dialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Starts the public team count request; handleMessage routes a message with what 36 to
	 * checkPublicTeamReponse.
	 */
	private void checkPublicTeam() {
		try {
			// These flags are reset to false here, unlike in trial_btn_OCL, where both are set
			// true.
			Public_apiSender.netDialog = false;
			Public_apiSender.runDialog = false;
			Public_apiSender.jsportCountPublicTeam(token_pref, getActivity(),
					rHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses three entries of the reply: index 0 is the public team count, index 1 the trial expiry
	 * text and index 2 true or false for expired.
	 */
	private void checkPublicTeamReponse() {
		try {
			teamNum = Public_apiSender.jsportCountPublicTeam();
			if (teamNum != null) {
				// For example a count of 0 shows only the join_public label, while 3 shows the
				// label, a line break and (3).
				if (teamNum.get(0).equals("0")) {
					public_ibt.setText(getActivity().getResources().getString(
							R.string.join_public));
				} else {
					public_ibt.setText(getActivity().getResources().getString(
							R.string.join_public)
							+ "\n"
							+ "(" + teamNum.get(0) + ")");
				}
				// check trial date
				if (teamNum.get(1).equals("")) { // null date
					expireDate_tv.setVisibility(View.GONE);
				} else if (teamNum.get(2).equals("true")) { // expired
					// On an expired trial only a set S002 flag is cleared and the view rebuilt;
					// with S002 already 0 nothing is shown or changed.
					if (licenseS002 == 1) {
						setting_pref.edit().putInt(SHARED_MSG_S002, 0).commit();
						new AlertDialog.Builder(getActivity())
								.setTitle("")
								.setMessage(R.string.trial_expire)
								.setPositiveButton(R.string.go,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												Fragment currentFragment = getFragmentManager()
														.findFragmentByTag(
																"team");
												FragmentTransaction fragTransaction = (getFragmentManager()
														.beginTransaction());
												fragTransaction
														.detach(currentFragment);
												fragTransaction
														.attach(currentFragment);
												fragTransaction.commit();

											}

										}).show();
					}
				} else if (teamNum.get(2).equals("false")) { // check the trial
																// date
					String expire_ddmmyy = teamNum.get(1).toString()
							.replace("-", "/");
					// Every dash in the expiry text becomes a slash before it is shown after the
					// trial_expire_date label and a colon.
					expireDate_tv.setText(getResources().getString(
							R.string.trial_expire_date)
							+ ":" + expire_ddmmyy);

				} else {
					// Any expired value other than true or false hides the expiry line.
					expireDate_tv.setVisibility(View.GONE);
				}
			} else {
				// A null reply keeps the plain join_public label and leaves the expiry line as it
				// is.
				public_ibt.setText(getActivity().getResources().getString(
						R.string.join_public));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the trial reply: success grants S002 and rebuilds the view, failure shows a dialog
	 * chosen by Public_apiSender.errorCode.
	 */
	private void trialRequestReponse() {
		try {
			boolean result = Public_apiSender.jsportTrialRequest();
			if (result) {
				serviceType = "S002";
				// The licenseS002 field is not updated here; the detach and attach below re-reads
				// it from the preferences in onCreateView.
				setting_pref.edit().putInt(SHARED_MSG_S002, 1).commit();
				new AlertDialog.Builder(getActivity())
						.setTitle("")
						.setMessage(R.string.welcome_S002)
						.setPositiveButton(R.string.go,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										Fragment currentFragment = getFragmentManager()
												.findFragmentByTag("team");
										FragmentTransaction fragTransaction = (getFragmentManager()
												.beginTransaction());
										fragTransaction
												.detach(currentFragment);
										fragTransaction.attach(currentFragment);
										fragTransaction.commit();
									}
								}).show();
			} else {
				// Codes other than 408, 447 and 452 leave the user without any message.
				switch (Public_apiSender.errorCode) {
				case 408:
					// Same logout flow as in send_btn_OCL, wiping the account's stored rows and
					// credentials before opening LoginActivity.
					dialog = new AlertDialog.Builder(getActivity());
					dialog.setTitle(getResources().getString(
							R.string.token_error));
					dialog.setMessage(getResources().getString(
							R.string.token_error_logout));
					dialog.setIcon(android.R.drawable.ic_dialog_alert);
					dialog.setCancelable(false);
					dialog.setPositiveButton(R.string.go,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										int status = Public_function
												.jsportUserLogout(id_pref,
														bltMAC_pref,
														getActivity());
										if (status == 0) {
											exerciseRecordCursor = getActivity()
													.getContentResolver()
													.query(activityUri,
															new String[] { "_id" },
															"account = ?",
															new String[] { id_pref },
															null);
											if (exerciseRecordCursor.getCount() != 0) {

												exerciseRecordCursor
														.moveToFirst();

												for (int i = 0; i < exerciseRecordCursor
														.getCount(); i++) {
													String activity_id = exerciseRecordCursor
															.getString(0);
													getActivity()
															.getContentResolver()
															.delete(gpsUri,
																	"activity_id = ?",
																	new String[] { activity_id });
													getActivity()
															.getContentResolver()
															.delete(hrUri,
																	"activity_id = ?",
																	new String[] { activity_id });
													exerciseRecordCursor
															.moveToNext();
												}
											}

											exerciseRecordCursor.close();
											getActivity()
													.getContentResolver()
													.delete(activityUri,
															"account = ?",
															new String[] { id_pref });

											setting_pref = getActivity()
													.getSharedPreferences(
															SETTING_PREF,
															Context.MODE_PRIVATE);
											setting_pref
													.edit()
													.putString(SHARED_MSG_TOKEN,
															"")
													.putString(SHARED_MSG_ID,
															"")
													.putString(
															SHARED_MSG_PASSWORD,
															"")
													.putInt(SHARED_MSG_S001, 0)
													.putInt(SHARED_MSG_S002, 0)
													.commit();

											Intent intent = new Intent(
													getActivity(),
													LoginActivity.class);
											startActivityForResult(intent, 6);

										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							});
					dialog.show();
					break;
				case 447:
					// 447 shows the trial_used message; its button only closes the dialog.
					dialog = new AlertDialog.Builder(getActivity());
					dialog.setTitle(getResources().getString(
							R.string.token_error));
					dialog.setMessage(getResources().getString(
							R.string.trial_used));
					dialog.setIcon(android.R.drawable.ic_dialog_alert);
					dialog.setCancelable(false);
					dialog.setPositiveButton(R.string.go,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					dialog.show();
					break;
				case 452:
					// 452 shows the retry message; the user has to press the trial button again.
					dialog = new AlertDialog.Builder(getActivity());
					dialog.setTitle(getResources().getString(
							R.string.token_error));
					dialog.setMessage(getResources()
							.getString(R.string.retry));
					dialog.setIcon(android.R.drawable.ic_dialog_alert);
					dialog.setCancelable(false);
					dialog.setPositiveButton(R.string.go,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					dialog.show();
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Swaps the pressed and released images; returning false lets the click listener still receive
	 * the tap.
	 */
	private View.OnTouchListener private_btn_OTL = new View.OnTouchListener() {
		public boolean onTouch(View arg0, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				private_ibt.setBackgroundResource(R.drawable.team_my_btn0);
			}
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				private_ibt.setBackgroundResource(R.drawable.team_my_btn1);
			}
			return false;
		}
	};

	/**
	 * Records the event and opens the private team list.
	 */
	private View.OnClickListener private_btn_OCL = new View.OnClickListener() {
		public void onClick(View arg0) {
			Public_function.setFlurryWithID("Team MyTeam", id_pref);
			private_team();
		}
	};

	private View.OnClickListener public_btn_OCL = new View.OnClickListener() {
		public void onClick(View arg0) {
			Public_function.setFlurryWithID("Team PublicTeam", id_pref);
			public_team();
		}
	};

	/**
	 * Same pressed and released image swap for the public button, again returning false so its
	 * click runs.
	 */
	private View.OnTouchListener public_btn_OTL = new View.OnTouchListener() {
		public boolean onTouch(View arg0, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				public_ibt.setBackgroundResource(R.drawable.team_open_btn0);
			}
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				public_ibt.setBackgroundResource(R.drawable.team_open_btn1);
			}
			return false;
		}
	};

	/**
	 * Team creation opens only after both the connection check and testDNS pass; a failed DNS test
	 * shows the connect error.
	 */
	private View.OnClickListener add_btn_OCL = new View.OnClickListener() {
		public void onClick(View arg0) {
			Public_function.setFlurryWithID("Team Create", id_pref);
			if (Public_function.check_internet_connection_Dialog(getActivity()
					.getApplicationContext(), getActivity())) {
				if (Public_function.testDNS()) {
					new_team();
				} else {
					Public_function.showConnectError(getActivity());
				}
			}
		}
	};

	/**
	 * Shows a progress dialog set to close itself after 5000 ms, then starts the list activity;
	 * onStop cancels it sooner if this fragment stops first.
	 */
	private void private_team() {
		myDialog = ProgressDialogWithTimeout(getActivity(), getResources()
				.getString(R.string.please_wait), getResources().getString(
				R.string.downloading), 5000);
		Intent intent = new Intent();
		intent.setClass(getActivity(), PrivateTeamActivity.class);
		startActivity(intent);
	}

	private void public_team() {
		myDialog = ProgressDialogWithTimeout(getActivity(), getResources()
				.getString(R.string.please_wait), getResources().getString(
				R.string.downloading), 5000);
		Intent intent = new Intent();
		intent.setClass(getActivity(), PublicTeamActivity.class);
		startActivity(intent);
	}

	/**
	 * Opens team creation directly, without a progress dialog.
	 */
	private void new_team() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), NewTeamActivity.class);
		startActivity(intent);
	}

	// *********************************************
	@Override
	public void onStart() {
		super.onStart();
		log("onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the team layout has public_ibt, so the count refresh runs only when a license flag
		// is set, once per resume.
		if (licenseS001 != 0 || licenseS002 != 0) {
			checkPublicTeam();
		}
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
		// Closes a pending progress dialog once another activity covers this one.
		if (myDialog != null) {
			myDialog.cancel();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		log("onDestroyView");
		// Only a logged-in account may have a request running; a running Public_apiSender task is
		// cancelled with interruption when this view goes away.
		if (!token_pref.equals(params.free_token)) {
			if (Public_apiSender.AsyncTask != null) {
				if (Public_apiSender.AsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
					Public_apiSender.AsyncTask.cancel(true);
				}
				if (Public_apiSender.AsyncTask.isCancelled()) {
					log("onDestroyView: AsyncTask is cancel");
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		log("onDestroy");
		// Cancels the progress dialog again in case the fragment is destroyed without having
		// stopped.
		if (myDialog != null) {
			myDialog.cancel();
		}
	}

	/**
	 * All lifecycle logging goes through this method under the TeamFragment tag.
	 */
	public void log(String msg) {
		Log.d(tag, msg);
	}

	// *********************************************
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(tag, "TeamFragment onActivityResult " + requestCode + ","
				+ resultCode);

		// Result code 0 equals Activity.RESULT_CANCELED, so leaving LoginActivity without a result
		// closes the host activity.
		switch (requestCode) {
		case 6: // from LoginActivity
			if (resultCode == 0) {
				getActivity().finish(); // exit
			}
			break;
		default:
			break;
		}
	}

	public void remindNet() {
		Toast.makeText(getActivity(),
				getResources().getString(R.string.remind_net),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * One-shot timer task that cancels whatever dialog myDialog refers to when it runs, which
	 * after a later call may be a newer dialog.
	 */
	static class MyTask extends TimerTask {
		@Override
		public void run() {
			if (myDialog != null)
				myDialog.cancel();
		}
	}

	/**
	 * Returns the dialog it shows and also stores it in myDialog, replacing any earlier reference.
	 */
	public static ProgressDialog ProgressDialogWithTimeout(Context context,
			CharSequence title, CharSequence message, int mTimeOut) {
		MyTask mTimerTask = new MyTask();
		// The task runs once, after mTimeOut milliseconds (5000 from private_team and
		// public_team). The timer thread is not the main thread.
		mTimer.schedule(mTimerTask, mTimeOut);
		myDialog = ProgressDialog.show(context, title, message);
		return myDialog;
	}
}
