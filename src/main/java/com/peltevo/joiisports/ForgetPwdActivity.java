/*
 * Resets a forgotten password in two server round trips: the user first requests a verification
 * code for the ID typed in email_et, then submits that code with a new password typed twice. Each
 * button handler checks connectivity and DNS through Public_function, validates its input, sets
 * the Public_apiSender dialog flags and starts a request that hands rHandler to Public_apiSender.
 * Message 41 runs sendRestCodeResponse and 42 runs restCodeCheckResponse; each reads its result
 * back through a no-argument overload or Public_apiSender.errorCode and shows a dialog. idUser
 * links the two steps, and the second step refuses to run while it is null.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPwdActivity extends Activity {

	/**
	 * Gates only the lifecycle Log.d calls below; Flurry events are logged regardless.
	 */
	private boolean DEBUG = true;
	private String TAG = "ForgetPwdActivity";
	public Handler rHandler;
	private Button sendCode_btn, sendPwd_btn, cancel_btn;
	private EditText email_et, pwd_et, repwd_et, code_et;
	/**
	 * ID for which a code was last requested; it stays null until the send-code button passes its
	 * empty check. The reset step sends this value rather than re-reading email_et, so editing the
	 * field after requesting a code does not change which ID is reset.
	 */
	private String idUser;
	private LinearLayout main_layout;
	private Public_parameter params = new Public_parameter();
	private Uri uri_personal;
	
	@Override
	protected void onPause(){
		super.onPause();
		if(DEBUG)Log.d(TAG,"onPause");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(DEBUG)Log.d(TAG,"onStop");
		// Closes the Flurry session that onStart opens, so each visible period of the activity is
		// one session.
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(DEBUG)Log.d(TAG,"onDestroy");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(DEBUG)Log.d(TAG,"onRestart");

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(DEBUG)Log.d(TAG,"onStart");
		 FlurryAgent.setReportLocation(false); 
		 FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY"); 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_forget_pwd);
		// Replaces the launching intent's data with params.uri_db_personal and then reads it back,
		// so uri_personal holds that URI whatever the caller passed.
		getIntent().setData(Uri.parse(params.uri_db_personal));
		uri_personal = getIntent().getData();
		// Must run before the listener wiring below, because every listener dereferences the view
		// fields it fills.
		find_views();
		
		// Created on the main thread in onCreate, so the response methods run there and can build
		// dialogs directly; any what value other than 41 or 42 is ignored.
		rHandler = new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what){
				case 41:
					sendRestCodeResponse();
					break;
				case 42:
					restCodeCheckResponse();
					break;
				default:
					break;
				}
			}
		};
		
		// Touching the background hides the keyboard for each of the four fields, and returning
		// true consumes the event.
		main_layout.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
				InputMethodManager inputManager =
						(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(email_et.getWindowToken(), 0);
				inputManager.hideSoftInputFromWindow(pwd_et.getWindowToken(), 0);
				inputManager.hideSoftInputFromWindow(repwd_et.getWindowToken(), 0);
				inputManager.hideSoftInputFromWindow(code_et.getWindowToken(), 0);
				return true;
			}
		});
		
		// Clears the hint while the field has focus and shows the keyboard; on losing focus it
		// restores a fixed string resource, whereas the other three fields restore the hint
		// captured from the layout.
		email_et.setOnFocusChangeListener(new OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus){
				if(hasFocus){
					email_et.setHint("");
					InputMethodManager imm = (InputMethodManager)
							getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(email_et, InputMethodManager.SHOW_IMPLICIT);
				} else {
					email_et.setHint(R.string.peltevo_id);
				}
			}
		});
		
		// The hint is captured before the listener is installed because the focus handler blanks
		// it, so reading it later could return the cleared value.
		final CharSequence pwd_hint = pwd_et.getHint();
		pwd_et.setOnFocusChangeListener(new OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus){
				if(hasFocus){
					pwd_et.setHint("");
					InputMethodManager imm = (InputMethodManager)
							getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(pwd_et, InputMethodManager.SHOW_IMPLICIT);
				} else {
					pwd_et.setHint(pwd_hint);
				}
			}
		});
		
		final CharSequence repwd_hint = repwd_et.getHint();
		repwd_et.setOnFocusChangeListener(new OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus){
				if(hasFocus){
					repwd_et.setHint("");
					InputMethodManager imm = (InputMethodManager)
							getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(repwd_et, InputMethodManager.SHOW_IMPLICIT);
				} else {
					repwd_et.setHint(repwd_hint);
				}
			}
		});
		
		final CharSequence code_hint = code_et.getHint();
		code_et.setOnFocusChangeListener(new OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus){
				if(hasFocus){
					code_et.setHint("");
					InputMethodManager imm = (InputMethodManager)
							getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(code_et, InputMethodManager.SHOW_IMPLICIT);
				} else {
					code_et.setHint(code_hint);
				}
			}
		});
		
		sendCode_btn.setOnClickListener(sendCode_btn_OCL);
		sendPwd_btn.setOnClickListener(sendPwd_btn_OCL);
		cancel_btn.setOnClickListener(cancel_btn_OCL);
	}
	
	/**
	 * Requests a reset code; if the connectivity or DNS check fails it returns without showing any
	 * further dialog of its own.
	 */
	private OnClickListener sendCode_btn_OCL = new OnClickListener(){
		@Override
		public void onClick(View view) {
			FlurryAgent.logEvent("ForgetPwdActivity sendCode_btn_OCL id:"+email_et.getText().toString());
			if(!Public_function.check_internet_connection_Dialog(getApplicationContext(),ForgetPwdActivity.this))
				return;
			if(!Public_function.testDNS())
				return;
			
			String email = email_et.getText().toString();
			// getText().toString() does not return null, so in practice only the empty check
			// decides this branch.
			if(email == null || email.equals("")){
				new AlertDialog.Builder(ForgetPwdActivity.this).setMessage(getResources().getString(R.string.email_error))
			    .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
			        }
			    }).show();
			} else {
				idUser = email;
				try {
					// Both static flags are set immediately before each request, here and in the
					// reset handler.
					Public_apiSender.runDialog = true;
					Public_apiSender.netDialog = true;
					Public_apiSender.jsportSendResetVerCode(email, ForgetPwdActivity.this, rHandler);
				} catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	};
	
	private OnClickListener sendPwd_btn_OCL = new OnClickListener(){
		@Override
		public void onClick(View view) {
			FlurryAgent.logEvent("ForgetPwdActivity sendPwd_btn_OCL id:"+email_et.getText().toString());
			if(!Public_function.check_internet_connection_Dialog(getApplicationContext(),ForgetPwdActivity.this))
				return;
			if(!Public_function.testDNS())
				return;
			
			String pwd = pwd_et.getText().toString();
			String repwd = repwd_et.getText().toString();
			String code = code_et.getText().toString();
			
			// Checks run in order: code requested, code present, password present, confirmation
			// matching, then format; only the first failing check shows a dialog. An empty code
			// and an empty password share the pwd_code_empty message.
			if(idUser == null){
				new AlertDialog.Builder(ForgetPwdActivity.this).setMessage(getResources().getString(R.string.send_code_first))
				.setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
				return;
			}
			
			if(code == null || code.equals("")){
				new AlertDialog.Builder(ForgetPwdActivity.this).setMessage(getResources().getString(R.string.pwd_code_empty))
			    .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
			        }
			    }).show();
			} else if(pwd == null || pwd.equals("")) {
				new AlertDialog.Builder(ForgetPwdActivity.this).setMessage(getResources().getString(R.string.pwd_code_empty))
			    .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
			        }
			    }).show();
			} else if(repwd == null || repwd.equals("") || !repwd.equals(pwd)) {
				new AlertDialog.Builder(ForgetPwdActivity.this).setMessage(getResources().getString(R.string.pwd_error))
			    .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
			        }
			    }).show();
			} else {
				// find() succeeds if any single ASCII letter or digit appears anywhere, so
				// "!!!!a!!!" passes and "!!!!!!!!" fails. The length check then allows 8 to 16
				// characters inclusive: "abcdefgh" passes, while 7 or 17 characters fail. Both
				// failures show pwd_wrong_format.
				String matchstr = "[a-zA-Z0-9]";
			    Pattern p = Pattern.compile(matchstr);
			    Matcher m = p.matcher(pwd);
			    boolean result = m.find();
			    if(!result){
			    	new AlertDialog.Builder(ForgetPwdActivity.this).setMessage(getResources().getString(R.string.pwd_wrong_format))
				    .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				        }
				    }).show();
			    } else if(pwd.length() < 8 || pwd.length() > 16){
			    	new AlertDialog.Builder(ForgetPwdActivity.this).setMessage(getResources().getString(R.string.pwd_wrong_format))
				    .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				        }
				    }).show();
			    } else {
					try {
						// Only the MD5 hash of the new password is sent, along with the stored
						// idUser and the code exactly as typed.
						String pwd2MD5 = Public_function.md5hash(pwd);
						Public_apiSender.runDialog = true;
						Public_apiSender.netDialog = true;
						Public_apiSender.jsportResetVerCodeCheck(idUser, pwd2MD5, code, ForgetPwdActivity.this, rHandler);
					} catch(Exception e){
						e.printStackTrace();
					}
			    }
			}
		}
	};
	/**
	 * Logs the entered ID and closes the screen without sending any request.
	 */
	private OnClickListener cancel_btn_OCL = new OnClickListener(){
		@Override
		public void onClick(View view) {
			FlurryAgent.logEvent("ForgetPwdActivity cancel_btn_OCL id:"+email_et.getText().toString());
			finish();
		}
	};

	/**
	 * Note the id mapping: sendCode_btn is bound to R.id.email_btn and sendPwd_btn to
	 * R.id.send_btn.
	 */
	private void find_views() {
		sendCode_btn = (Button)findViewById(R.id.email_btn);
		sendPwd_btn = (Button)findViewById(R.id.send_btn);
		cancel_btn = (Button)findViewById(R.id.cancel_btn);
		email_et = (EditText)findViewById(R.id.email_et);
		pwd_et = (EditText)findViewById(R.id.pwd_et);
		repwd_et = (EditText)findViewById(R.id.repwd_et);
		code_et = (EditText)findViewById(R.id.code_et);
		main_layout = (LinearLayout)findViewById(R.id.main_layout);
	}
	
	/**
	 * Handles message 41. A non-null result means a code was sent: exactly "sms" shows code_sms
	 * and any other value shows code_mail. A null result is mapped through errorCode: 203 to
	 * no_id_error, 451 to overlimit_error, 20 to send_code_error, and every other code to retry.
	 */
	private void sendRestCodeResponse(){
		try {
			String result = Public_apiSender.jsportSendResetVerCode();
			if(result != null){
				if(result.equals("sms")){
					new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.code_sms))
				    .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				        }
				    }).show();
				} else {
					new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.code_mail))
				    .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				        }
				    }).show();
				}
			} else {
				int error = Public_apiSender.errorCode;
				switch(error){
				case 203:
					new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.no_id_error))
				    .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				        }
				    }).show();
					break;
				case 451:
					new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.overlimit_error))
				    .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				        }
				    }).show();
					break;
				case 20:
					new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.send_code_error))
				    .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				        }
				    }).show();
					break;
				default:
					new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.retry))
				    .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				        }
				    }).show();
					break;
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles message 42. On failure, errorCode 203 maps to no_id_error, 432 to code_wrong, 433 to
	 * code_expire, and every other code to retry. The activity stays open on failure, so the user
	 * can resubmit with the same idUser.
	 */
	private void restCodeCheckResponse(){
		try {
			boolean result = Public_apiSender.jsportResetVerCodeCheck();
			if(result){
				new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.reset_success))
			    .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
			        	// Finishing waits for the dialog button, so the success message stays
			        	// visible until the user dismisses it.
			        	ForgetPwdActivity.this.finish();
			        }
			    }).show();
			} else {
				int error = Public_apiSender.errorCode;
				switch(error){
				case 203:
					new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.no_id_error))
				    .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				        }
				    }).show();
					break;
				case 432:
					new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.code_wrong))
				    .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				        }
				    }).show();
					break;
				case 433:
					new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.code_expire))
				    .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				        }
				    }).show();
					break;
				default:
					new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.retry))
				    .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				        }
				    }).show();
					break;
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
}
