/*
 * Activates a service license from a serial code the user types. When the host activity is
 * created, the fragment reads the login token and push token from SETTING_PREF once. The send
 * button rejects the token equal to params.free_token and checks connectivity and DNS. It then
 * picks service type S002 or S001 from the code's prefix and calls
 * Public_function.jsportCheckLicense, using the result directly. On success it stores 1 under that
 * type's flag key and replaces the tab content with TeamFragment; on failure it shows code_error.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class LicenseCheck extends Fragment {
	
	//debug tag
	private String tag = "LicneseCheck";
	/**
	 * Reassigned on every click before the check, so a type chosen on an earlier click never
	 * carries over.
	 */
	private String serviceType = "S001";
	private SharedPreferences setting_pref;
	private String SETTING_PREF = "SETTING_PREF";
	private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
	private String SHARED_MSG_PUSH_TOKEN = "SHARED_MSG_PUSH_TOKEN";
	private String SHARED_MSG_S001 = "SHARED_MSG_S001";
	private String SHARED_MSG_S002 = "SHARED_MSG_S002";
	private Public_parameter params = new Public_parameter();
	
	private EditText code_et;
	private Button send;
	private TextView error;
	private String token,push_token;
	private LinearLayout license_check_main;
	 /**
	  * The cast throws ClassCastException unless the host is a MainActivity, so this fragment can
	  * only be attached there.
	  */
	 public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    MainActivity mainActivity = (MainActivity) activity;
	 }

	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	 {
		 log("onCreateView");
		 View view = (View) inflater.inflate(R.layout.layout_license_check, container, false);
		 code_et = (EditText) view.findViewById(R.id.editText_check);
		 code_et.setText("");
		 license_check_main = (LinearLayout)view.findViewById(R.id.linearLayout_license_check_main);
		 return view;
	 }
	 
	 @Override
	 public void onActivityCreated(Bundle savedInstanceState){
		 super.onActivityCreated(savedInstanceState);
		 log("onActivityCreate");
		 // find_view uses getView(), which is only set after onCreateView returns, so it must run
		 // here and not earlier.
		 find_view();
		 setting_pref = getActivity().getSharedPreferences(SETTING_PREF, 0);
		 // Read once per onActivityCreated; a missing key yields the empty string default.
		 // Preference changes made afterwards are not seen until this method runs again.
		 token = setting_pref.getString(SHARED_MSG_TOKEN, "");
		 push_token = setting_pref.getString(SHARED_MSG_PUSH_TOKEN, "");
		 // White at alpha 50 out of 255 gives the field a faint translucent background.
		 code_et.setBackgroundColor(Color.argb(50, 255, 255, 255));
		 code_et.setText("");
		 send.setOnClickListener(send_btn_OCL);
		 
		 license_check_main.setOnTouchListener(new OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event){
					InputMethodManager inputManager =
							(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(code_et.getWindowToken(), 0);
					return true;
				}
			});
	 }

	 public void find_view(){
		 send = (Button)getView().findViewById(R.id.button_check);
		 error = (TextView) getView().findViewById(R.id.textView_error);
		 
	 }
	 
	 private OnClickListener send_btn_OCL = new OnClickListener(){
		
		 @Override
		 public void onClick(View view){
			 InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			 imm.hideSoftInputFromWindow(code_et.getWindowToken(), 0);
			 
			 if(token.equals(params.free_token)){
				 new AlertDialog.Builder(getActivity()).setTitle(R.string.remind).setMessage(R.string.not_login).setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
			        	 public void onClick(DialogInterface dialog, int which) {
				        }
					}).show();
			 } else {
				 // When the connectivity check returns false, the click ends here; only a DNS
				 // failure triggers showConnectError.
				 if(!Public_function.check_internet_connection_Dialog(getActivity().getApplicationContext(),getActivity())){	
				 } else {
					 if(!Public_function.testDNS()){
						 Public_function.showConnectError(getActivity());
					 } else {
						 // Requires at least 5 characters, so "S002" alone shows the input_code
						 // toast; this also keeps substring(0, 4) below from throwing.
						 if(code_et.getText().length() <= 4)
							 Toast.makeText(getActivity(), R.string.input_code, Toast.LENGTH_SHORT).show();
						 else {
							 String serialCode = code_et.getText().toString();
							 try {
								boolean result;
								// The prefix is compared case-insensitively, so "s002-X" and
								// "S002-X" both select S002. Any other prefix, such as "S003-X",
								// falls through to S001. The whole code, prefix included, is sent.
								if(serialCode.substring(0, 4).toLowerCase().equals("s002")){
									serviceType = "S002";
									
									result = Public_function.jsportCheckLicense(token,serialCode, push_token, serviceType, getActivity());
									if(result){
										 // commit() writes synchronously, so the flag is stored
										 // before the fragment swap starts.
										 setting_pref.edit().putInt(SHARED_MSG_S002, 1).commit();
										 
										 Fragment newFragment = new TeamFragment();
										 FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
										 // Replaces whatever the host's support FragmentManager
										 // holds in android.R.id.tabcontent, removing this
										 // fragment from that container.
										 ft.replace(android.R.id.tabcontent, newFragment);
										 ft.setTransition(FragmentTransaction.TRANSIT_NONE);
										 ft.commit();
									 } else {
							        	 new AlertDialog.Builder(getActivity()).setTitle(R.string.remind).setMessage(R.string.code_error).setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
							        	     public void onClick(DialogInterface dialog, int which) {
									        }
										 }).show();
							        }
								} else {
									serviceType = "S001";
									result = Public_function.jsportCheckLicense(token,serialCode, push_token, serviceType, getActivity());
									if(result){
										 setting_pref.edit().putInt(SHARED_MSG_S001, 1).commit();
										 
										 Fragment newFragment = new TeamFragment();
										 FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
										 ft.replace(android.R.id.tabcontent, newFragment);
										 ft.setTransition(FragmentTransaction.TRANSIT_NONE);
										 ft.commit();
									 } else {
							        	 new AlertDialog.Builder(getActivity()).setTitle(R.string.remind).setMessage(R.string.code_error).setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
							        	     public void onClick(DialogInterface dialog, int which) {
									        }
										 }).show();
							        }
								}
							} catch (Exception e) {
								// Exceptions from the check or the transaction are only printed,
								// and the user sees no message.
								e.printStackTrace();
							}
						 }
					 }
				 }
			 }
		 }
	 };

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
	 
		//log's tag and string
	 public void log(String message) {
		 // Always logs under tag; unlike ForgetPwdActivity, no debug flag gates it.
		 Log.d(tag, message);
	 }
	 
		public void remindNet(){
			// Needs the fragment to be attached, because both getActivity() and getResources()
			// depend on the host activity.
			Toast.makeText(getActivity(), getResources().getString(R.string.remind_net),Toast.LENGTH_SHORT).show();
		}
}
