/*
 * Activity that shows one team's stored details and, depending on the caller's type extra and the
 * server's answer, offers edit, delete, member list, message, join, deny and quit actions.
 * onCreate reads the extras, fills the form from the local team content provider in
 * load_default_values, and for types other than "0" and "1" asks the server in checkResponse which
 * menu the list button gets. Requests go through Public_apiSender with rHandler, whose handler
 * routes each reply by the reply and modify fields, so those fields must be set before each
 * request. Date fields use a picker that keeps the start on or after tomorrow, not before the
 * stored start and not after the end, and keeps the end between the start and two months after it.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PrivateTeamDetail extends Activity {

	/**
	 * idTeam and type come from the launching intent; msg defaults to "0", and only that value
	 * gives a non-admin the member menu in checkResponseAnswer. Year, Mon and Day hold the last
	 * accepted pick as two-digit strings. cYear, cMon and cDay hold tomorrow's date padded the
	 * same way and are the lower bound for any pick.
	 */
	private String idTeam, value = "", type, msg = "0", Mon, Day, Year, cDay,
			cYear, cMon;
	private EditText name_et, leader_et, reward_et, start_et, end_et,
			cri_desc_et;
	private RadioGroup radio_group;
	private RadioButton radio_private, radio_public;
	/**
	 * One builder is shared by the delete confirmation and by every dialog in checkResponseAnswer.
	 * Each use sets the title, message, icon, cancelable flag and buttons again before calling
	 * show.
	 */
	private AlertDialog.Builder dialog;
	private Uri uri_team;
	private Cursor c_detail;
	private Spinner criteria_et;
	/**
	 * date is the calendar the picker opens on, set from the touched field's text on each touch;
	 * currentDate is tomorrow, computed in load_default_values.
	 */
	private Calendar date, currentDate;
	private String tag = "PrivateTeamDetailFragment";
	private ImageButton list_ibt, back_ibt;
	/**
	 * criteria holds the score code chosen in the spinner and sent with a modify request.
	 * checkResponse holds the server answer read in checkResponseAnswer, where null leads to the
	 * admin or member menus.
	 */
	private String criteria, checkResponse;
	private SharedPreferences setting_pref;
	private String SETTING_PREF = "SETTING_PREF";
	private String SHARED_MSG_ID = "SHARED_MSG_ID";
	private String SHARED_MSG_PASSWORD = "SHARED_MSG_PASSWORD";
	private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
	private String SHARED_MSG_S001 = "SHARED_MSG_S001";
	private String SHARED_MSG_S002 = "SHARED_MSG_S002";
	private String token_pref, id_pref, password_pref;
	private ImageView teamOpen_iv;
	private LinearLayout teamOpen_lv;
	private TextView teamOpen_tv;
	/**
	 * reply marks which user-status request is in flight: 1 from the add button, 2 from deny, 3
	 * from the quit item. total is the weighted memo length. licenseS001 and licenseS002 come from
	 * preferences with default 0 and are compared against 1.
	 */
	private int reply, total, licenseS001, licenseS002;
	/**
	 * admin becomes true in load_default_values when the stored admin column equals the personal
	 * email column, ignoring case.
	 */
	private boolean admin = false, response = false, replyResponse;
	/**
	 * Pattern for stored dates after '-' is replaced by '/', and for the text the picker writes
	 * back.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
	/**
	 * The original* values loaded from the database are what compareOriginalAndNewValue checks
	 * against. originalStart and originalEnd instead hold a field's text at touch time, so that a
	 * rejected pick can restore it.
	 */
	private String originalDateStart, originalDateEnd, originalReward,
			originalCriteria, originalTeamRadio, originalStart, originalEnd;
	private Public_parameter params = new Public_parameter();
	/**
	 * Static, so every instance shares one progress dialog slot and one timer; onStop and
	 * onDestroy cancel whatever dialog is held.
	 */
	private static ProgressDialog myDialog;
	private static Timer mTimer = new Timer();
	/**
	 * Set from the is_open column; when true, accepting an invitation first shows a notice dialog.
	 */
	private boolean isOpen;
	/**
	 * "0" or "1" from the checked radio, sent as the open value in a modify request.
	 */
	private String open = null;
	/**
	 * Starts at the current time and is replaced with the stored start date for an admin on type
	 * "2"; a newly picked start may not be earlier than it.
	 */
	Calendar startCal = Calendar.getInstance();
	/**
	 * 0 by default, 1 after the modify item, 2 after the delete item; the handler reads it on
	 * message 5.
	 */
	private int modify;
	private Handler rHandler;

	/**
	 * Attached only for types "0" and "1", where the button is also disabled.
	 */
	private View.OnClickListener list_btn_OCL = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	private View.OnClickListener back_btn_OCL = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	/**
	 * Popup for the team admin with modify, delete, member list and message items.
	 */
	private View.OnClickListener list_btn_pr_OCL = new View.OnClickListener() {

		public void onClick(View v) {
			PopupMenu popup = new PopupMenu(PrivateTeamDetail.this, v);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.privat_detail, popup.getMenu());
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					// Reset on every item. The modify and delete items then set 1 or 2, which the
					// handler uses on message 5 to choose updateTeam or deleteTeam.
					modify = 0;
					// c3 is now; c1 and c2 become the start and end field dates. If a field fails
					// to parse, the stack trace is printed and that calendar keeps the current
					// time.
					Calendar c1 = Calendar.getInstance(), c2 = Calendar
							.getInstance(), c3 = Calendar.getInstance();
					int a = 0, check = 0, check1 = 0;
					boolean check2 = false;
					switch (item.getItemId()) {
					case R.id.menu_modify:
						Public_function.setFlurryWithID("Detail Modify Detail",
								id_pref);

						modify = 1;

						try {
							c1.setTime(sdf.parse(start_et.getText().toString()));
							c2.setTime(sdf.parse(end_et.getText().toString()));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// compareTo returns a negative, zero or positive value, so a > 0 means
						// start after end, and check or check1 < 0 means start or end is before
						// now. The parsed dates sit at midnight while c3 holds the current time,
						// so a date equal to today also counts as before now.
						a = c1.compareTo(c2);
						check = c1.compareTo(c3);
						check1 = c2.compareTo(c3);

						// Checks run in order: an empty reward toasts first, then a start after
						// the end toasts; only when both pass and neither date is before now does
						// check2 turn true.
						if (reward_et.getText().toString().equals("")) {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.reward_error),
									Toast.LENGTH_SHORT).show();

						} else if (a > 0) {
							Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.date_error), Toast.LENGTH_SHORT).show();
						} else {
							// A date before now leaves check2 false, so no request is sent and no
							// toast is shown.
							if (check < 0) {

							} else if (check1 < 0) {

							} else {
								check2 = true;
							}
						}

						// The form is read once here; the dialog buttons below send these captured
						// values even if the fields change while a dialog is open.
						String s_token_pref = token_pref, s_name = name_et.getText().toString(), s_reward = reward_et.getText().toString(), s_date = start_et
								.getText().toString(), s_date1 = end_et.getText().toString();
						// If neither radio is checked, open keeps whatever value it held before.
						if (radio_private.isChecked()) {
							open = "0";

						} else if (radio_public.isChecked()) {
							open = "1";

						}

						if (check2) {
							// True only when radio, reward, both dates and criteria all equal the
							// loaded originals; then an info dialog is shown and nothing is sent.
							if(compareOriginalAndNewValue(open, s_reward, s_date, s_date1, criteria)){
								new AlertDialog.Builder(PrivateTeamDetail.this)
										.setTitle(R.string.mteam)
										.setMessage(
												R.string.modify_team_nochange_message)
										.setNegativeButton(
												R.string.go,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButtonId) {

													}
												}).show();
								
							}else if(open.equals("1")){
								// A public team gets its own confirmation before the same modify
								// request; a private one gets the generic confirmation in the else
								// branch.
								new AlertDialog.Builder(PrivateTeamDetail.this)
								.setMessage(R.string.public_recreate)
								.setNegativeButton(
										R.string.cancel,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButtonId) {

											}
										})
								.setPositiveButton(
										R.string.go,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButtonId) {
												// The request goes out only when
												// check_internet_connection_Dialog returns true and
												// testDNS passes; a failed testDNS calls
												// showConnectError instead.
												if (Public_function
														.check_internet_connection_Dialog(
																getApplicationContext(),
																PrivateTeamDetail.this)) {
													if (Public_function
															.testDNS()) {
														
														try {
															// runDialog is set before each sender call. Action
															// "2" carries the new dates, reward, criteria and
															// open value. With modify at 1, message 5 on
															// rHandler leads to updateTeam, which reads the
															// outcome.
															Public_apiSender.runDialog = true;
															Public_apiSender
																	.jsportModifyTeam(
																			idTeam,
																			token_pref,
																			s_date,
																			s_date1,
																			s_reward,
																			criteria,
																			null,
																			"2",
																			open,
																			PrivateTeamDetail.this,
																			rHandler);
														} catch (Exception e) {
															e.printStackTrace();
														}
													} else {
														Public_function.showConnectError(PrivateTeamDetail.this);
													}
												}

											}
										}).show();
								
								}else{
								// Generic confirmation for a private team. It sends the same
								// action "2" request, but the connectivity checks sit inside the
								// try, so an exception from them is caught too.
								new AlertDialog.Builder(PrivateTeamDetail.this)
										.setTitle(R.string.mteam)
										.setMessage(R.string.modify_confirm_again)
										.setPositiveButton(
												R.string.go,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButtonId) {
														try {
															if (Public_function
																	.check_internet_connection_Dialog(
																			getApplicationContext(),
																			PrivateTeamDetail.this)) {
																if (Public_function
																		.testDNS()) {
																	Public_apiSender.runDialog = true;
																	Public_apiSender
																			.jsportModifyTeam(
																					idTeam,
																					token_pref,
																					s_date,
																					s_date1,
																					s_reward,
																					criteria,
																					null,
																					"2",
																					open,
																					PrivateTeamDetail.this,
																					rHandler);
																} else {
																	Public_function.showConnectError(PrivateTeamDetail.this);
																}
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												})
										.setNegativeButton(
												R.string.cancle,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {

													}
												}).show();
							}
						}

						break;
					case R.id.menu_delete:

						Public_function.setFlurryWithID("Detail Delete Team",
								id_pref);
						modify = 2;
						// The shared builder is made non-cancelable, so the user must pick go or
						// cancel.
						dialog.setTitle(R.string.deltetitle);
						dialog.setMessage(R.string.deletemsg);
						dialog.setIcon(android.R.drawable.ic_dialog_alert);
						dialog.setCancelable(false);
						dialog.setPositiveButton(R.string.go,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										try {
											if (Public_function.check_internet_connection_Dialog(
													getApplicationContext(),
													PrivateTeamDetail.this)) {
												if (Public_function.testDNS()) {
													Public_apiSender.runDialog = true;
													// Delete reuses the modify call with action "3" and
													// every value null; with modify at 2, message 5 goes
													// to deleteTeam.
													Public_apiSender
															.jsportModifyTeam(
																	idTeam,
																	token_pref,
																	null,
																	null,
																	null,
																	null,
																	null,
																	"3",
																	null,
																	PrivateTeamDetail.this,
																	rHandler);

												} else {
													Public_function.showConnectError(PrivateTeamDetail.this);
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
						dialog.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
						dialog.show();
						break;
					case R.id.menu_member:

						// Opens the member list screen with idTeam and type as extras.
						Intent i = new Intent();
						i.setClass(PrivateTeamDetail.this,
								PrivateTeamMember.class);
						Bundle b = new Bundle();
						b.putString("idTeam", idTeam);
						b.putString("type", type);
						i.putExtras(b);
						startActivity(i);

						break;
					case R.id.menu_memo:

						// The message item builds an input dialog only after the connectivity
						// checks pass; otherwise no dialog appears.
						Map<String, String> airFlurryParams = new HashMap<String, String>();
						airFlurryParams.put("team", "running");
						Public_function.setFlurryWithOther("Team Write Message",
								id_pref, airFlurryParams);
						if (Public_function.check_internet_connection_Dialog(
								getApplicationContext(),
								PrivateTeamDetail.this)) {
							if (Public_function.testDNS()) {
								LayoutInflater factory = LayoutInflater
										.from(PrivateTeamDetail.this);
								final View text_Message = factory.inflate(
										R.layout.memo_dialog_input,
										null);
								final EditText memo_et = (EditText) text_Message
										.findViewById(R.id.editText_memo_dialog);
								final TextView count_tv = (TextView) text_Message
										.findViewById(R.id.memo_count_tv);
								// Multi-line input. The watcher below limits the weighted length
								// and the key listener limits the number of lines.
								memo_et.setSingleLine(false);
								memo_et.requestFocus();

								memo_et.addTextChangedListener(new TextWatcher() {

									@Override
									public void onTextChanged(
											CharSequence arg0, int arg1,
											int arg2, int arg3) {

									}

									@Override
									public void beforeTextChanged(
											CharSequence arg0, int arg1,
											int arg2, int arg3) {

									}

									@Override
									public void afterTextChanged(Editable arg0) {

										// Chinese characters count as two toward the 120 limit
										total = 0;
										// Each character in the matched range adds 2, any other
										// adds 1. Once the running total passes 120, the last
										// character of the text is deleted. For example, 60
										// matched characters followed by one letter reach 121 at
										// the last step, so that letter is removed.
										for (int i = 0; i < arg0.length(); i++) {
											if (memo_et
													.getText()
													.toString()
													.substring(i, i + 1)
													.matches("[\\u4E00-\\u9FA5]+")) {
												total = total + 2;
											} else {
												total = total + 1;
											}

											if (total > 120) {
												arg0.delete(arg0.length() - 1,
														arg0.length());
											}
										}
										// The counter shows the remaining weight: 30 matched plus
										// 10 other characters weigh 70 and show (50/120).
										String less = Integer
												.toString(120 - total);
										count_tv.setText("(" + less + "/120)");
									}
								});

								memo_et.setOnKeyListener(new EditText.OnKeyListener() {

									@Override
									public boolean onKey(View v, int keyCode,
											KeyEvent event) {

										// Enter on key down is consumed once the field has 6 or
										// more lines, so no further line break is added; every
										// other key passes through.
										if ((keyCode == KeyEvent.KEYCODE_ENTER)
												&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
											if (((EditText) v).getLineCount() >= 6) {
												return true;
											}

										}
										return false;
									}
								});

								new AlertDialog.Builder(PrivateTeamDetail.this)
										.setTitle(
												getResources().getString(
														R.string.type_msg))
										.setView(text_Message)
										.setCancelable(false)
										.setPositiveButton(
												R.string.ok,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {

														String message = memo_et
																.getText()
																.toString();
														// Only a message of 1 to 120 characters, counted
														// plainly rather than weighted, is sent. An empty
														// message closes the dialog without a request.
														if (message.length() > 0
																&& message
																		.length() < 121) {
															try {
																Public_apiSender.runDialog = true;
																Public_apiSender
																		.jsportSendMemo(
																				token_pref,
																				idTeam,
																				message,
																				PrivateTeamDetail.this,
																				rHandler);
															} catch (Exception e) {
																e.printStackTrace();
															}

														}
													}
												})
										.setNegativeButton(
												R.string.cancle,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {

													}
												}).show();
							} else {
								Public_function.showConnectError(PrivateTeamDetail.this);
							}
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
	 * Popup for a member who is not the admin, with member list, message and quit items.
	 */
	private View.OnClickListener list_btn_non_OCL = new View.OnClickListener() {

		public void onClick(View v) {
			PopupMenu popup = new PopupMenu(PrivateTeamDetail.this, v);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.privat_non, popup.getMenu());
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()) {

					case R.id.menu_member:
						Public_function.setFlurryWithID("Detail Member List",
								id_pref);
						Intent i = new Intent();
						i.setClass(PrivateTeamDetail.this,
								PrivateTeamMember.class);
						Bundle b = new Bundle();
						b.putString("idTeam", idTeam);
						b.putString("type", type);
						i.putExtras(b);
						startActivity(i);

						break;
					case R.id.menu_memo:

						// Same message dialog as the admin menu: the weighted 120 limit, the
						// six-line limit and the 1 to 120 character check before sending.
						Map<String, String> param = new HashMap<String, String>();
						param.put("team", "running");
						Public_function.setFlurryWithOther("Team Write Message",
								id_pref, param);
						if (Public_function.check_internet_connection_Dialog(
								getApplicationContext(),
								PrivateTeamDetail.this)) {
							if (Public_function.testDNS()) {
								LayoutInflater factory = LayoutInflater
										.from(PrivateTeamDetail.this);
								final View text_Message = factory.inflate(
										R.layout.memo_dialog_input,
										null);
								final EditText memo_et = (EditText) text_Message
										.findViewById(R.id.editText_memo_dialog);
								final TextView count_tv = (TextView) text_Message
										.findViewById(R.id.memo_count_tv);
								memo_et.setSingleLine(false);
								memo_et.requestFocus();

								memo_et.addTextChangedListener(new TextWatcher() {

									@Override
									public void onTextChanged(
											CharSequence arg0, int arg1,
											int arg2, int arg3) {

									}

									@Override
									public void beforeTextChanged(
											CharSequence arg0, int arg1,
											int arg2, int arg3) {

									}

									@Override
									public void afterTextChanged(Editable arg0) {

										// Chinese characters count as two toward the 120 limit
										total = 0;
										for (int i = 0; i < arg0.length(); i++) {
											if (memo_et
													.getText()
													.toString()
													.substring(i, i + 1)
													.matches("[\\u4E00-\\u9FA5]+")) {
												total = total + 2;
											} else {
												total = total + 1;
											}

											if (total > 120) {
												arg0.delete(arg0.length() - 1,
														arg0.length());
											}
										}
										String less = Integer
												.toString(120 - total);
										count_tv.setText("(" + less + "/120)");
									}
								});

								memo_et.setOnKeyListener(new EditText.OnKeyListener() {

									@Override
									public boolean onKey(View v, int keyCode,
											KeyEvent event) {

										if ((keyCode == KeyEvent.KEYCODE_ENTER)
												&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
											if (((EditText) v).getLineCount() >= 6) {
												return true;
											}

										}
										return false;
									}
								});

								new AlertDialog.Builder(PrivateTeamDetail.this)
										.setTitle(
												getResources().getString(
														R.string.type_msg))
										.setView(text_Message)
										.setCancelable(false)
										.setPositiveButton(
												R.string.ok,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {

														String message = memo_et
																.getText()
																.toString();
														if (message.length() > 0
																&& message
																		.length() < 121) {
															try {
																Public_apiSender.runDialog = true;
																Public_apiSender
																		.jsportSendMemo(
																				token_pref,
																				idTeam,
																				message,
																				PrivateTeamDetail.this,
																				rHandler);
															} catch (Exception e) {
																e.printStackTrace();
															}

														}
													}
												})
										.setNegativeButton(
												R.string.cancle,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {

													}
												}).show();
							} else {
								Public_function.showConnectError(PrivateTeamDetail.this);
							}
						}

						break;
					case R.id.menu_quit:
						Public_function.setFlurryWithID("Detail Exit Team",
								id_pref);
						if (Public_function.check_internet_connection_Dialog(
								getApplicationContext(),
								PrivateTeamDetail.this)) {
							if (Public_function.testDNS()) {
								try {

									// reply 3 makes message 13 go to quitTeam instead of
									// updateStatResponse; status "3" is the value sent.
									reply = 3;
									Public_apiSender.runDialog = true;
									Public_apiSender
											.jsportUpdateUserStatus(
													token_pref, idTeam, "3",
													PrivateTeamDetail.this, rHandler);

								} catch (Exception e) {
									// A thrown exception shows the fail toast here, unlike the
									// other request paths, which only print the stack trace.
									e.printStackTrace();
									Toast.makeText(
											getApplicationContext(),
											getResources().getString(
													R.string.fail),
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Public_function.showConnectError(PrivateTeamDetail.this);
							}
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
	 * Attached after the server answers 208; it opens the member list directly instead of a popup.
	 */
	private View.OnClickListener list_btn_member_OCL = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			i.setClass(PrivateTeamDetail.this, PrivateTeamMember.class);
			Bundle b = new Bundle();
			b.putString("idTeam", idTeam);
			b.putString("type", type);
			i.putExtras(b);
			startActivity(i);
		}
	};

	private View.OnClickListener back_btn_pr_OCL = new View.OnClickListener() {

		public void onClick(View v) {

		}
	};

	/**
	 * The extras must hold idTeam and type; msg is optional. find_view must run before
	 * load_default_values, which writes into those views, and rHandler is created before
	 * checkResponse sends the first request.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_private_team_detail);
		log("onActivityCreate");

		Bundle bundle = getIntent().getExtras();

		idTeam = bundle.getString("idTeam");
		type = bundle.getString("type");
		if (bundle.containsKey("msg")) {
			msg = bundle.getString("msg");
		}
		find_view();
		load_default_values();
		// Routes replies by what: 25 to checkResponseAnswer, 13 by reply to quitTeam or
		// updateStatResponse, and 5 by modify to updateTeam or deleteTeam. Any other code is
		// ignored.
		rHandler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 25:
					checkResponseAnswer();
					break;
				case 13:
					// Any reply other than 3, including 0 after checkResponseAnswer, goes to
					// updateStatResponse, which acts only on 1 or 2.
					if (reply == 3) {
						quitTeam();
					} else {
						updateStatResponse();
					}
					break;
				case 5:
					if (modify == 1) {
						updateTeam();
					} else if(modify == 2){
						deleteTeam();
					}
					break;
				default:
				}
			}
		};

		// Types "0" and "1" hide the radios and disable the list button with its inactive image.
		// Any other type hides the open label row and asks the server how to set up the list
		// button.
		if (type.equals("0")) {
			radio_group.setVisibility(View.GONE);
			list_ibt.setOnClickListener(list_btn_OCL);
			list_ibt.setEnabled(false);
			list_ibt.setImageResource(R.drawable.game_option_btn1);
		} else if (type.equals("1")) {
			radio_group.setVisibility(View.GONE);
			list_ibt.setOnClickListener(list_btn_OCL);
			list_ibt.setEnabled(false);
			list_ibt.setImageResource(R.drawable.game_option_btn1);
		} else {
			teamOpen_lv.setVisibility(View.GONE);
			checkResponse();
		}

	}

	/**
	 * Binds the form views and creates the shared builder; the radios start disabled and only
	 * change state through setChecked.
	 */
	public void find_view() {

		name_et = (EditText) findViewById(R.id.team_name_et);
		leader_et = (EditText) findViewById(R.id.team_leader_et);
		reward_et = (EditText) findViewById(R.id.team_reward_et);
		start_et = (EditText) findViewById(R.id.team_starttime_et);
		end_et = (EditText) findViewById(R.id.team_endtime_et);
		criteria_et = (Spinner) findViewById(R.id.team_criteria_et);
		cri_desc_et = (EditText) findViewById(R.id.team_cridisc_et);
		list_ibt = (ImageButton) findViewById(R.id.imageButton_list);
		dialog = new AlertDialog.Builder(this);
		teamOpen_lv = (LinearLayout) findViewById(R.id.ly_team_open);
		teamOpen_tv = (TextView) findViewById(R.id.tv_team_open);
		teamOpen_iv = (ImageView) findViewById(R.id.iv_team_open);
		radio_group = (RadioGroup) findViewById(R.id.radiogroup);
		radio_private = (RadioButton) findViewById(R.id.radio_private);
		radio_public = (RadioButton) findViewById(R.id.radio_public);
		radio_private.setEnabled(false);
		radio_public.setEnabled(false);
	}

	/**
	 * Also called again by updateTeam after a private-team edit, so it re-reads preferences,
	 * recomputes tomorrow and reloads the form and originals from the database.
	 */
	private void load_default_values() {
		setting_pref = getSharedPreferences(SETTING_PREF, 0);
		id_pref = setting_pref.getString(SHARED_MSG_ID, "");
		token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");
		licenseS001 = setting_pref.getInt(SHARED_MSG_S001, 0);
		licenseS002 = setting_pref.getInt(SHARED_MSG_S002, 0);
		date = Calendar.getInstance();

		currentDate = Calendar.getInstance();
		// currentDate is moved one day ahead, making tomorrow the earliest date the picker
		// accepts.
		currentDate.add(Calendar.DATE, 1);

		cYear = DateFix(currentDate.get(Calendar.YEAR));
		// Calendar months are 0-based, so 1 is added before padding; month index 2 becomes "03".
		cMon = DateFix((currentDate.get(Calendar.MONTH) + 1));
		cDay = DateFix(currentDate.get(Calendar.DATE));

		// The team URI is stored on the intent and read back as uri_team for the query.
		getIntent().setData(Uri.parse(params.uri_db_team));
		uri_team = getIntent().getData();

		// Column order fixes the getString indexes below: 0 name, 1 leader, 2 reward, 3
		// start_date, 4 end_date, 5 score_type, 6 admin, 7 personal_email, 8 is_open.
		c_detail = getContentResolver()
				.query(uri_team,
						new String[] { "name", "leader", "reward",
								"start_date", "end_date", "score_type",
								"admin", "personal_email", "is_open" },
						"team_id = '" + idTeam + "'", null, null);

		/**
		 * 顯示團隊資料
		 */
		if (c_detail.getCount() != 0) {

			// Only the first matching row is used; with no rows, the form keeps its layout
			// defaults.
			c_detail.moveToFirst();

			// An empty column leaves the field, and any matching original value, unchanged.
			if (c_detail.getString(0).length() != 0) {
				name_et.setText(c_detail.getString(0));

			}
			if (c_detail.getString(1).length() != 0) {
				leader_et.setText(c_detail.getString(1));
			}

			if (c_detail.getString(2).length() != 0) {
				reward_et.setText(c_detail.getString(2));
				originalReward = c_detail.getString(2);
			}

			if (c_detail.getString(3).length() != 0) {
				// Stored dates use '-' separators; swapping to '/' lets sdf parse them in the
				// picker and in the modify checks.
				start_et.setText(c_detail.getString(3).replace("-", "/"));
				originalDateStart = start_et.getText().toString();
			}

			if (c_detail.getString(4).length() != 0) {
				end_et.setText(c_detail.getString(4).replace("-", "/"));
				originalDateEnd = end_et.getText().toString();
			}
			
			
			

			if (c_detail.getString(5).length() != 0) {
				SpinnerArrayAdapter mSpinnerArrayAdapter;

				// licenseS001 equal to 1 picks the S001 criteria array; every other value picks
				// the general one.
				if (licenseS001 == 1) {
					mSpinnerArrayAdapter = new SpinnerArrayAdapter(
							PrivateTeamDetail.this,
							R.layout.criteria_type_spinner,
							getResources().getStringArray(
									R.array.criteria_array_S001));

				} else {
					mSpinnerArrayAdapter = new SpinnerArrayAdapter(
							PrivateTeamDetail.this,
							R.layout.criteria_type_spinner, getResources()
									.getStringArray(R.array.criteria_array));

				}

				mSpinnerArrayAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				criteria_et.setAdapter(mSpinnerArrayAdapter);
				// The spinner stays locked unless the admin branch below unlocks it for type "2".
				criteria_et.setEnabled(false);
				criteria_et.setClickable(false);
				if (licenseS001 == 1) {
					criteria_et
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> arg0, View arg1,
										int position, long arg3) {
									// Position to score code: 0 gives "2", 1 gives "1", 2 gives
									// "4", 3 gives "6". Positions 2 and 3 also set the first child
									// view's text size to 18.
									if (position == 0) {
										cri_desc_et
												.setText(R.string.des_eft);
										criteria = "2";
									} else if (position == 1) {
										cri_desc_et
												.setText(R.string.des_cal);
										criteria = "1";
									} else if (position == 2) {
										((TextView) arg0.getChildAt(0))
												.setTextSize(18);
										cri_desc_et
												.setText(R.string.des_heart_day);
										criteria = "4";
									} else if (position == 3) {
										((TextView) arg0.getChildAt(0))
												.setTextSize(18);
										cri_desc_et
												.setText(R.string.des_heart_day);
										criteria = "6";
									}
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> arg0) {

								}
							});

					// The stored code is mapped back to its position; a code outside 1, 2, 4 and 6
					// leaves originalCriteria unset.
					if (c_detail.getString(5).equals("1")) {
						originalCriteria = "1";
						criteria = "1";
						criteria_et.setSelection(1);
						cri_desc_et.setText(R.string.des_cal);
					} else if (c_detail.getString(5).equals("2")) {
						originalCriteria = "2";
						criteria = "2";
						criteria_et.setSelection(0);
						cri_desc_et.setText(R.string.des_eft);
					} else if (c_detail.getString(5).equals("4")) {
						originalCriteria = "4";
						criteria = "4";
						criteria_et.setSelection(2);
						cri_desc_et.setText(R.string.des_heart_day);
					} else if (c_detail.getString(5).equals("6")) {
						originalCriteria = "6";
						criteria = "6";
						criteria_et.setSelection(3);
						cri_desc_et.setText(R.string.des_heart_day);
					}
				} else {
					criteria_et
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> arg0, View arg1,
										int position, long arg3) {
									// Position to score code for the general list: 0 gives "2", 1
									// gives "1", 2 gives "3", 3 gives "4", 4 gives "5", 5 gives
									// "6".
									if (position == 0) {
										cri_desc_et
												.setText(R.string.des_eft);
										criteria = "2";
									} else if (position == 1) {
										cri_desc_et
												.setText(R.string.des_cal);
										criteria = "1";
									} else if (position == 2) {
										((TextView) arg0.getChildAt(0))
												.setTextSize(18);
										cri_desc_et
												.setText(R.string.des_nonheart_day);
										criteria = "3";
									} else if (position == 3) {
										((TextView) arg0.getChildAt(0))
												.setTextSize(18);
										cri_desc_et
												.setText(R.string.des_heart_day);
										criteria = "4";
									} else if (position == 4) {
										((TextView) arg0.getChildAt(0))
												.setTextSize(18);
										cri_desc_et
												.setText(R.string.des_nonheart_day);
										criteria = "5";
									} else if (position == 5) {
										((TextView) arg0.getChildAt(0))
												.setTextSize(18);
										cri_desc_et
												.setText(R.string.des_heart_day);
										criteria = "6";
									}
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> arg0) {

								}
							});

					// Reverse mapping for the general list, from stored codes 1 to 6 to positions
					// 1, 0, 2, 3, 4 and 5.
					if (c_detail.getString(5).equals("1")) {
						originalCriteria = "1";
						criteria = "1";
						criteria_et.setSelection(1);
						cri_desc_et.setText(R.string.des_cal);
					} else if (c_detail.getString(5).equals("2")) {
						originalCriteria = "2";
						criteria = "2";
						criteria_et.setSelection(0);
						cri_desc_et.setText(R.string.des_eft);
					} else if (c_detail.getString(5).equals("3")) {
						originalCriteria = "3";
						criteria = "3";
						criteria_et.setSelection(2);
						cri_desc_et.setText(R.string.des_nonheart_day);
					} else if (c_detail.getString(5).equals("4")) {
						originalCriteria = "4";
						criteria = "4";
						criteria_et.setSelection(3);
						cri_desc_et.setText(R.string.des_heart_day);
					} else if (c_detail.getString(5).equals("5")) {
						originalCriteria = "5";
						criteria = "5";
						criteria_et.setSelection(4);
						cri_desc_et.setText(R.string.des_nonheart_day);
					} else if (c_detail.getString(5).equals("6")) {
						originalCriteria = "6";
						criteria = "6";
						criteria_et.setSelection(5);
						cri_desc_et.setText(R.string.des_heart_day);
					}

				}
			}

			// The admin is recognised by comparing the team's admin column with the user's email
			// column, ignoring case.
			if (c_detail.getString(6).equalsIgnoreCase(c_detail.getString(7))) {

				admin = true;

				/**
				 * 編輯模式時啟動登入者為此團隊管理者後，才可以動作的設定
				 */

				if (type.equals("2")) {
					// Only an admin on type "2" can edit reward, dates and criteria; the date
					// fields open the picker on touch instead of taking typed text.
					reward_et.setEnabled(true);
					start_et.setEnabled(true);
					end_et.setEnabled(true);
					start_et.setOnTouchListener(startDate_et_OTL);
					end_et.setOnTouchListener(endDate_et_OTL);
					criteria_et.setClickable(true);
					criteria_et.setEnabled(true);
					radio_private.setEnabled(false);
					radio_public.setEnabled(false);
					
					// With licenseS002 equal to 1, the public option is hidden.
					if(licenseS002 == 1){
						radio_public.setVisibility(View.GONE);
					}
					// startCal takes the stored start date, so the picker rejects any earlier
					// start.
					String sDate = start_et.getText().toString();
					try {

						startCal.setTime(sdf.parse(sDate));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

			}
			if (c_detail.getString(8).length() != 0) {
				// Types "0" and "1" show the open state as a label and icon. Other types check the
				// matching radio and record originalTeamRadio for the no-change test.
				if (type.equals("0") || type.equals("1")) {
					if (c_detail.getString(8).equals("0")) {
						isOpen = false;
						teamOpen_tv.setText(R.string.private_team);
						teamOpen_iv.setImageResource(R.drawable.game_private_icn_p);

					} else if (c_detail.getString(8).equals("1")) {
						isOpen = true;
						teamOpen_tv.setText(R.string.public_team);
						teamOpen_iv.setImageResource(R.drawable.game_open_icn);
					}
				} else {
					if (c_detail.getString(8).equals("0")) {
						isOpen = false;
						radio_private.setChecked(true);
						originalTeamRadio = "0";
					} else if (c_detail.getString(8).equals("1")) {
						isOpen = true;
						radio_public.setChecked(true);
						originalTeamRadio = "1";
					}
				}
			}
		}
		// The cursor is closed on every path, including when no row matched.
		c_detail.close();
	}

	/**
	 * Touch handler for the start field, attached only for an admin on type "2".
	 */
	private View.OnTouchListener startDate_et_OTL = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:

				String sDate = start_et.getText().toString();
				// The current text is kept so that a pick after the end date can be rolled back to
				// it.
				originalStart = sDate;

				try {
					date.setTime(sdf.parse(sDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A new picker is built and shown on each ACTION_DOWN, opening on the field's
				// current date.
				onCreateDialog(start_et, 0).show();
				break;
			}
			// Returns false so the EditText still receives the touch.
			return false;
		}
	};

	/**
	 * Touch handler for the end field; it mirrors the start handler, keeping originalEnd and
	 * opening the picker in end mode.
	 */
	private View.OnTouchListener endDate_et_OTL = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:

				String sDate = end_et.getText().toString();
				originalEnd = sDate;
				try {
					date.setTime(sdf.parse(sDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				onCreateDialog(end_et, 1).show();
				break;
			}
			return false;
		}
	};

	/**
	 * Returns true when nothing changed: the open value, reward, both dates and criteria all equal
	 * the values loaded from the database.
	 */
	private boolean compareOriginalAndNewValue(String TeamRadio,
			String newReward, String newDateStart, String newDateEnd,
			String newCriteria) {
		if (originalTeamRadio.equals(TeamRadio)
				&& newReward.equals(originalReward)
				&& originalDateStart.equals(newDateStart)
				&& originalDateEnd.equals(newDateEnd)
				&& originalCriteria.equals(newCriteria)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads the join or deny outcome. After a join, reply 1 swaps the list button to the member
	 * popup; after a deny, reply 2 closes with RESULT_OK and result=true. A false result changes
	 * nothing.
	 */
	private void updateStatResponse() {
		replyResponse = Public_apiSender.jsportUpdateUserStatus();
		if (replyResponse) {
			if (reply == 1) {
				list_ibt.setOnClickListener(list_btn_non_OCL);
			} else if (reply == 2) {
				Intent in = new Intent();
				in.putExtra("result", true);
				setResult(RESULT_OK, in);
				finish();
			}
		}
	}

	/**
	 * Uses the connectivity check without the Dialog suffix. When it or testDNS fails, no request
	 * is sent and the list button gets no listener.
	 */
	private void checkResponse() {

		if (Public_function.check_internet_connection(getApplicationContext())) {
			if (Public_function.testDNS()) {
				try {
					Public_apiSender.runDialog = true;
					Public_apiSender.jsportCheckResponse(
							token_pref, idTeam, type, PrivateTeamDetail.this,
							rHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sets up the list button and any prompt from the server answer; every branch except null
	 * shows a dialog on the shared builder.
	 */
	private void checkResponseAnswer() {
		checkResponse = Public_apiSender.jsportCheckResponse();
		// reply is cleared, so a later message 13 goes to updateStatResponse unless a button sets
		// reply again.
		reply = 0;

		if (checkResponse == null) {
			/**
			 * 登入者為此團隊管理者加上編輯和刪除的功能
			 */
			if (admin == true) {
				// With no code returned, the admin gets the edit popup; a non-admin gets the
				// member popup only when msg is "0" and otherwise a disabled button.
				list_ibt.setOnClickListener(list_btn_pr_OCL);
			} else {
				if (msg.equals("0")) {
					list_ibt.setOnClickListener(list_btn_non_OCL);
				} else {
					list_ibt.setEnabled(false);
					list_ibt.setImageResource(R.drawable.game_option_btn1);
				}

			}
		} else if (checkResponse.equals(Integer.toString(208))) {
			// Code 208 attaches the direct member-list listener and shows a three-button prompt:
			// add joins, deny sends status "2", and wait only closes the dialog.
			list_ibt.setOnClickListener(list_btn_member_OCL);
			list_ibt.setImageResource(R.drawable.game_option_btn0);
			dialog.setTitle(R.string.inivte_title);
			dialog.setMessage(R.string.invite_msg);
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setCancelable(false);
			dialog.setPositiveButton(R.string.add,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							try {

								Map<String, String> airFlurryParams = new HashMap<String, String>();
								airFlurryParams.put("input", "");
								Public_function.setFlurryWithOther(
										"Join Team", id_pref, airFlurryParams);

								// For an open team, add shows a notice that must be confirmed
								// before status "1" is sent; for a private team, status "1" is
								// sent at once.
								if (isOpen) {
									new AlertDialog.Builder(
											PrivateTeamDetail.this)
											.setTitle(R.string.join_notice_title)
											.setMessage(R.string.join_notice)
											.setNegativeButton(
													R.string.cancel,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int whichButtonId) {

														}
													})
											.setPositiveButton(
													R.string.go,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int whichButtonId) {

															if (Public_function
																	.check_internet_connection_Dialog(
																			getApplicationContext(),
																			PrivateTeamDetail.this)) {
																if (Public_function
																		.testDNS()) {
																	try {
																		reply = 1;
																		Public_apiSender.runDialog = true;
																		Public_apiSender
																				.jsportUpdateUserStatus(
																						token_pref,
																						idTeam,
																						"1",
																						PrivateTeamDetail.this,
																						rHandler);
																	} catch (Exception e) {
																		e.printStackTrace();
																	}
																} else {
																	Public_function.showConnectError(PrivateTeamDetail.this);
																}
															}
														}
													})
											.show();
								} else {
									if (Public_function
											.check_internet_connection_Dialog(
													getApplicationContext(),
													PrivateTeamDetail.this)) {
										if (Public_function.testDNS()) {
											try {
												reply = 1;
												Public_apiSender.runDialog = true;
												Public_apiSender
														.jsportUpdateUserStatus(
																token_pref,
																idTeam,
																"1",
																PrivateTeamDetail.this,
																rHandler);
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {
											Public_function.showConnectError(PrivateTeamDetail.this);
										}
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			dialog.setNegativeButton(R.string.deny,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {

								Map<String, String> airFlurryParams = new HashMap<String, String>();
								airFlurryParams.put("input", "");
								Public_function.setFlurryWithOther(
										"Reject Join Team", id_pref,
										airFlurryParams);
								if (Public_function
										.check_internet_connection_Dialog(
												getApplicationContext(),
												PrivateTeamDetail.this)) {
									if (Public_function.testDNS()) {
										// reply 2 lets updateStatResponse close the screen once
										// the deny succeeds.
										reply = 2;
										Public_apiSender.runDialog = true;
										Public_apiSender.jsportUpdateUserStatus(
												token_pref, idTeam, "2",
												PrivateTeamDetail.this, rHandler);

									} else {
										Public_function.showConnectError(PrivateTeamDetail.this);
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			// Wait closes the prompt and sends nothing, so the invitation stays pending.
			dialog.setNeutralButton(R.string.wait,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});

			dialog.show();
		} else if (checkResponse.equals(Integer.toString(437))) {
			// 437, 438 and 446 show a notice that cannot be cancelled; its button closes with
			// RESULT_OK and result=true.
			dialog.setTitle(R.string.token_error);
			dialog.setMessage(R.string.error_team_delete);
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setCancelable(false);
			dialog.setPositiveButton(R.string.go,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent in = new Intent();
							in.putExtra("result", true);
							setResult(RESULT_OK, in);
							finish();
						}
					});
			dialog.show();
		} else if (checkResponse.equals(Integer.toString(438))) {
			dialog.setTitle(R.string.token_error);
			dialog.setMessage(R.string.error_team_start);
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setCancelable(false);
			dialog.setPositiveButton(R.string.go,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent in = new Intent();
							in.putExtra("result", true);
							setResult(RESULT_OK, in);
							finish();
						}
					});
			dialog.show();
		} else if (checkResponse.equals(Integer.toString(446))) {

			// Code 446 shows a different message depending on licenseS001, but both close the
			// screen the same way.
			if (licenseS001 == 1) {
				dialog.setTitle(R.string.token_error);
				dialog.setMessage(R.string.error_code_446_1);
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.setCancelable(false);
				dialog.setPositiveButton(R.string.go,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent in = new Intent();
								in.putExtra("result", true);
								setResult(RESULT_OK, in);
								finish();
							}
						});
				dialog.show();
			} else {
				dialog.setTitle(R.string.token_error);
				dialog.setMessage(R.string.no_team_service);
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.setCancelable(false);
				dialog.setPositiveButton(R.string.go,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent in = new Intent();
								in.putExtra("result", true);
								setResult(RESULT_OK, in);
								finish();
							}
						});
				dialog.show();
			}
		} else if (checkResponse.equals(Integer.toString(457))) {
			// Code 457 switches to the inactive button image and shows a notice whose button only
			// dismisses it.
			list_ibt.setImageResource(R.drawable.game_option_btn1);
			dialog.setTitle(R.string.join_invite_msg);
			dialog.setMessage(R.string.join_team_review_error);
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setCancelable(false);
			dialog.setPositiveButton(R.string.go,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			dialog.show();
		}
	}

	/**
	 * Runs on message 5 with modify at 1. On success it toasts, then writes the same values to the
	 * local team row so that later loads show them.
	 */
	private void updateTeam() {
		if (Public_apiSender.jsportModifyTeam()) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.modifysuc),
					Toast.LENGTH_SHORT).show();

			getIntent().setData(Uri.parse(params.uri_db_team));
			Uri uri_team = getIntent().getData();
			ContentValues values_team = new ContentValues();

			String s_token_pref = token_pref, s_name = name_et.getText()
					.toString(), s_reward = reward_et.getText().toString(), s_date = start_et
					.getText().toString(), s_date1 = end_et.getText()
					.toString(), s_open = null, s_review = null;

			// review mirrors open: "0" for the private radio, "1" for the public one.
			if (radio_private.isChecked()) {
				s_review = "0";
				s_open = "0";
			} else if (radio_public.isChecked()) {
				s_open = "1";
				s_review = "1";
			}
			values_team.put("reward", s_reward);
			values_team.put("score_type", criteria);
			values_team.put("start_date", s_date);
			values_team.put("end_date", s_date1);
			values_team.put("is_open", s_open);
			values_team.put("review", s_review);

			getContentResolver().update(uri_team, values_team,
					"team_id = '" + idTeam + "'", null);
			
			// A team that is no longer private closes the screen. A private team reloads the form,
			// which also refreshes the originals for the next no-change check.
			if(!s_open.equals("0")){
				finish();
			}else{
				load_default_values();
			}

		} else if (Public_apiSender.errorCode == 426) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.modify_fail),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Runs on message 5 with modify at 2. Success closes with RESULT_OK and result=true; error 426
	 * shows the modify-fail toast.
	 */
	private void deleteTeam(){
		if (Public_apiSender.jsportModifyTeam()) {
			Intent intent = new Intent();
			intent.putExtra("result", true);
			setResult(RESULT_OK, intent);
			finish();
		} else if (Public_apiSender.errorCode == 426) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.modify_fail),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs on message 13 with reply at 3. Success closes with RESULT_OK and result=true; error 415
	 * shows the quit-fail toast.
	 */
	private void quitTeam() {
		if (Public_apiSender.jsportUpdateUserStatus()) {
			Intent i = new Intent();
			i.putExtra("result", true);
			setResult(RESULT_OK, i);
			finish();
		} else if (Public_apiSender.errorCode == 415) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.quit_fail),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The type parameter shadows the field: 0 means the start field is being edited and any other
	 * value means the end field.
	 */
	private Dialog onCreateDialog(final EditText et, final int type) {

		Dialog dialog = new DatePickerDialog(PrivateTeamDetail.this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						int a = 0, b = 0;
						Calendar c1 = Calendar.getInstance();
						Calendar c2 = Calendar.getInstance();
						Calendar c3 = Calendar.getInstance();

						// Padded year, month and day joined as digits form one integer that sorts
						// like the calendar: month 3 day 5 contributes 0305, which is smaller than
						// month 3 day 12, which contributes 0312.
						String select = DateFix(year) + DateFix(monthOfYear + 1)
								+ DateFix(dayOfMonth);

						int select_day = Integer.parseInt(select);
						int tomorrow = Integer.parseInt(cYear + cMon + cDay);

						log("select:" + select_day + "," + "tomorrow:"
								+ tomorrow);
						// A pick before tomorrow is refused, and the field is set to tomorrow
						// rather than to its old value.
						if (select_day < tomorrow) {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.today_error),
									Toast.LENGTH_SHORT).show();
							et.setText(cYear + "/" + cMon + "/" + cDay);

						} else {

							if (type == 0) {
								try {
									// The pick is parsed from unpadded parts; sdf accepts
									// single-digit month and day.
									c1.setTime(sdf.parse(String
											.valueOf(year)
											+ "/"
											+ String
													.valueOf(monthOfYear + 1)
											+ "/"
											+ String
													.valueOf(dayOfMonth)));
								} catch (ParseException e) {
									e.printStackTrace();
								}

								// A start earlier than the stored start is refused, and the field
								// gets the touch-time date from date, written without zero
								// padding.
								a = startCal.compareTo(c1);

								if (a > 0) {
									Toast.makeText(
											getApplicationContext(),
											getResources().getString(
													R.string.date_modify_error),
											Toast.LENGTH_SHORT).show();
									et.setText(String.valueOf(date.get(Calendar.YEAR))
											+ "/"
											+ String.valueOf(date
													.get(Calendar.MONTH) + 1)
											+ "/"
											+ String.valueOf(date
													.get(Calendar.DATE)));
								} else {
									try {
										c2.setTime(sdf.parse(end_et.getText()
												.toString()));
									} catch (ParseException e) {
										e.printStackTrace();
									}
									// A start after the current end is refused and rolled back to
									// the text saved at touch time.
									a = c1.compareTo(c2);
									if (a > 0) {
										Toast.makeText(
												getApplicationContext(),
												getResources().getString(
														R.string.date_error),
												Toast.LENGTH_SHORT).show();
										et.setText(originalStart);
									} else {

										// An accepted start is written with two-digit month and
										// day.
										Year = DateFix(year);
										Mon = DateFix(monthOfYear + 1);
										Day = DateFix(dayOfMonth);

										et.setText(Year + "/" + Mon + "/"
												+ Day);
									}

								}

							} else {
								// c1 and c3 both take the current start: c1 for the ordering
								// check, c3 as the base of the two-month limit.
								try {
									c1.setTime(sdf.parse(start_et.getText()
											.toString()));
									c3.setTime(sdf.parse(start_et.getText()
											.toString()));
								} catch (ParseException e) {
									e.printStackTrace();
								}
								try {
									c2.setTime(sdf.parse(String.valueOf(year)
											+ "/"
											+ String
													.valueOf(monthOfYear + 1)
											+ "/"
											+ String
													.valueOf(dayOfMonth)));
								} catch (ParseException e) {
									e.printStackTrace();
								}

								a = c1.compareTo(c2);

								// An end before the start is refused and rolled back to
								// originalEnd.
								if (a > 0) {
									Toast.makeText(
											getApplicationContext(),
											getResources().getString(
													R.string.date_error),
											Toast.LENGTH_SHORT).show();
									et.setText(originalEnd);
								} else {
									// the end date may be at most two months after the start
									c3.add(Calendar.MONTH, 2);
									log("addMonth:" + c3.toString());
									// Past the limit year, month and day take c3's values. A
									// start on the 10th and a pick of the 25th four months later
									// gives the 10th two months after the start.
									b = c3.compareTo(c2);
									if (b < 0) {
										// Calendar.MONTH is 0-based like the picker's monthOfYear,
										// so the +1 below still applies to the clamped value.
										year = c3.get(Calendar.YEAR);
										monthOfYear = c3.get(Calendar.MONTH);
										dayOfMonth = c3.get(Calendar.DATE);
										log("getMonth:" + Integer.toString(monthOfYear));
										Toast.makeText(
												getApplicationContext(),
												getResources().getString(
														R.string.create_error),
												Toast.LENGTH_SHORT).show();
									}
									// The accepted or clamped end is written with two-digit month
									// and day.
									Year = DateFix(year);
									Mon = DateFix(monthOfYear + 1);
									Day = DateFix(dayOfMonth);
									et.setText(Year + "/" + Mon + "/" + Day);
								}
							}
						}
					}

				}, date.get(Calendar.YEAR), date.get(Calendar.MONTH),
				date.get(Calendar.DATE));

		return dialog;
	}

	/**
	 * Pads to two digits: 7 gives "07", 0 gives "00", 10 and larger stay as they are.
	 */
	private static String DateFix(int Number) {
		String padded = null;
		if (Number >= 10)
			padded = String.valueOf(Number);
		else
			padded = "0" + String.valueOf(Number);
		return padded;
	}

	/**
	 * The shared static timer runs MyTask once after the given milliseconds, and that run cancels
	 * the dialog shown by this call.
	 */
	public static ProgressDialog ProgressDialogWithTimeout(Context context,
			CharSequence title, CharSequence message, int milliseconds) {
		myDialog = ProgressDialog.show(context, title, message);

		MyTask timerTask = new MyTask();
		timerTask.target = myDialog;
		// Each call adds its own task to the shared timer. A dialog later replaced in myDialog by
		// another call is still cancelled by its own task.
		mTimer.schedule(timerTask, milliseconds);

		return myDialog;
	}

	/**
	 * TimerTask that cancels its target dialog when run; a null target makes the run do nothing.
	 */
	static class MyTask extends TimerTask {
		private ProgressDialog target;

		public void run() {
			if (target != null) {
				target.cancel();
			}
		}
	}

	/**
	 * Starts the session through Public_function.startFlurry, paired with closeFlurry in onStop.
	 */
	public void onStart() {
		super.onStart();

		Public_function.startFlurry(this);

		log("onStart");

	}

	public void onResume() {
		super.onResume();

		log("onResume");
	}

	public void onPause() {
		super.onPause();

		log("onPause");
	}

	public void onStop() {
		super.onStop();

		Public_function.closeFlurry(this);

		log("onStop");

		// A progress dialog still held is cancelled when the activity leaves the screen.
		if (myDialog != null) {
			myDialog.cancel();
		}
	}

	public void onDestroy() {
		super.onDestroy();

		log("onDestroy");

		// Clearing the static reference after cancelling it keeps the finished dialog from being
		// cancelled again by a later instance.
		if (myDialog != null) {
			myDialog.cancel();
			myDialog = null;
		}
	}

	/**
	 * Writes a debug log line under the class tag.
	 */
	public void log(String mmp) {
		Log.d(tag, mmp);
	}

	/**
	 * Shows the remind_net string as a short toast.
	 */
	public void remindNet() {
		Toast.makeText(getApplicationContext(),
				getResources().getString(R.string.remind_net),
				Toast.LENGTH_SHORT).show();
	}

}
