/*
 * Runs a screen for inviting someone into a team: the user searches by name, email or phone, picks
 * a match, then sends an invitation for idTeam. Touching a field opens an input dialog whose Go
 * button checks the entry and calls searchMember, which records inputType and starts a team-member
 * search through Public_apiSender with rHandler. The handler routes message 24 to searchResponse
 * and 15 to sendInvitation, and each reads the last result back from the matching no-argument
 * Public_apiSender call. sEmail, sPhone, idUser and searchInvite carry state between searching,
 * picking from MemberList or the address book, and the invite button.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.peltevo.serverapi.response.JsportSearchMemberResponse.Data.members;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewTeamMember extends Activity {

	private String tag = "NewTeamMemberFrg";
	private Handler rHandler ; 
	private EditText name_et, email_et, phone_et;
	private TextView warn_tv, create_tv;
	private Button invite_bt, contact_bt, cancel_bt, clear_bt;
	private ImageButton back_ibt;
	private AlertDialog inputDialog;
	/**
	 * type holds the screen mode from the launching intent ("new" or "renew"). A MemberList result
	 * replaces it with its own "type" extra, and load_default_values, searchResponse and both exit
	 * paths branch on it.
	 */
	private String type, idTeam, idUser = null, name = null, email = null, phone = null, startDate,
					endDate, criteria, inputType, isOpen, reward, teamName, token, value;
	private String SETTING_PREF = "SETTING_PREF",
			   	   SHARED_MSG_ID = "SHARED_MSG_ID",
			   	   SHARED_MSG_PASSWORD = "SHARED_MSG_PASSWORD",
			   	   SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN",
			   	   SHARED_MSG_NAME = "SHARED_MSG_NAME";
	
	private SharedPreferences setting_pref;
	/**
	 * sEmail and sPhone are the contact the invite button sends, and at least one must be
	 * non-empty. Opening the input dialog sets them to null, and starting an invitation sets them
	 * to empty strings.
	 */
	private String sEmail = null, sPhone = null, sLoginUser = null, col = null;
	/**
	 * Copied from a MemberList result so a later search still tells MemberList that this is a
	 * renewal.
	 */
	private boolean renew;
	private Public_parameter params = new Public_parameter();
	/**
	 * 0 after a search returned members, 1 after an email search hit error 403, 2 after a phone
	 * search hit 403; it chooses which analytics event the invite button logs.
	 */
	private int searchInvite;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_new_team_member);

		log("onCreate");

		Bundle bundle = this.getIntent().getExtras();
		// type must be present in the extras, because every later check calls type.equals and a
		// null value would throw.
		type = bundle.getString("type");

		if (type.equals("renew")) {
			idTeam = bundle.getString("idTeam");
		} else if (type.equals("new")) {
			idTeam = bundle.getString("idTeam");
		}

		// Routes API completions back onto the UI thread: 15 handles an invitation result and 24 a
		// search result.
		rHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 15:
					sendInvitation() ;
					break;
					
				case 24:
					searchResponse() ;
					break;
					
				default:
					break;
				}
			}
			
		};
		
		find_view();
		// Has to run after find_view, because it writes into create_tv and the edit texts that
		// find_view looks up.
		load_default_values();

		invite_bt.setOnClickListener(invite_btn_OCL);
		contact_bt.setOnClickListener(contact_bt_OCL);
		
		// The fields are not typed into directly; touching one opens the matching input dialog (0
		// name, 1 email, 2 phone).
		name_et.setOnTouchListener(name_OTL);
		email_et.setOnTouchListener(email_OTL);
		phone_et.setOnTouchListener(phone_OCL);
		

	} // onCreate()

	public void find_view() {
		name_et = (EditText) this.findViewById(R.id.Edi_member_name);
		email_et = (EditText) this.findViewById(R.id.Edi_member_email);
		phone_et = (EditText) this.findViewById(R.id.Edi_member_phone);
		invite_bt = (Button) this.findViewById(R.id.invite_bt);
		contact_bt = (Button) this.findViewById(R.id.Button_contact);
		
		// Alpha 50 out of 255 gives a faint translucent white background behind each field.
		name_et.setBackgroundColor(Color.argb(50, 255, 255, 255));
		name_et.setImeOptions(EditorInfo.IME_ACTION_DONE);
		email_et.setBackgroundColor(Color.argb(50, 255, 255, 255));
		email_et.setImeOptions(EditorInfo.IME_ACTION_DONE);
		email_et.setHintTextColor(getResources().getColor(R.color.bitWhite));
		phone_et.setBackgroundColor(Color.argb(50, 255, 255, 255));
		phone_et.setImeOptions(EditorInfo.IME_ACTION_DONE);
		phone_et.setHintTextColor(getResources().getColor(R.color.bitWhite));
		warn_tv = (TextView) this.findViewById(R.id.warn);
		create_tv = (TextView) this.findViewById(R.id.create_tv);

	} // find_view()

	private void load_default_values() {
		setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
		// sLoginUser is the stored login ID, or "" if none is saved; it tags analytics events and
		// is sent as the inviter.
		sLoginUser = setting_pref.getString(SHARED_MSG_ID, "");

		if (type.equals("new")) {

			create_tv.setText(this.getResources().getString(R.string.create_suc));

		} else if (type.equals("search")) {

			// In search mode these values were filled by onActivityResult from the member picked
			// in MemberList.
			if (name != null)
				name_et.setText(name);

			if (email != null)
				email_et.setText(email);

			if (phone != null)
				phone_et.setText(phone);
			
			// Storing the picked member's idUser as sEmail lets the invite button's non-empty
			// check pass for a list selection.
			sEmail = idUser;
			
		} else if (type.equals("renew")) {

		}

	}

	// clear button
	private OnClickListener clear_btn_OCL = new OnClickListener() {
		// Resets the form and every stored contact so the invite button shows its empty toast
		// until a new search.
		public void onClick(View v) {
			
			name_et.setText("");
			email_et.setText("");
			phone_et.setText("");
			
			idUser = "" ;
			sEmail = "" ;
			sPhone = "" ;
			warn_tv.setText("");

		}
	};

	private OnClickListener contact_bt_OCL = new OnClickListener() {
		public void onClick(View v) {
			
			Public_function.setFlurryWithID("Invite AddressBook", sLoginUser);
			
			Intent intent = new Intent();
			intent.setClass(NewTeamMember.this, ContactActivity.class);
			// Request code 18 is matched in onActivityResult, where the returned phone number is
			// normalized and searched.
			NewTeamMember.this.startActivityForResult(intent, 18); 

		}
	} ;

	private OnClickListener cancel_btn_OCL = new OnClickListener() {
		public void onClick(View v) {

			Public_function.setFlurryWithID("Invite End",sLoginUser);
			
			// Renew and search modes return RESULT_OK with idTeam so the caller can refresh that
			// team. A plain "new" screen just finishes.
			if (type.equals("renew") || type.equals("search")) {
				Intent intent = new Intent();
				intent.putExtra("result", true);
				intent.putExtra("idTeam", idTeam);
				setResult(RESULT_OK, intent);
			}

			NewTeamMember.this.finish();

		}
	};

	private OnClickListener invite_btn_OCL = new OnClickListener() {
		public void onClick(View v) {

			// An invitation needs a non-empty email or phone. Otherwise the else branch shows the
			// invite_empty toast.
			if( ((sEmail != null && !sEmail.equals("")) || (sPhone != null && !sPhone.equals("")) )){
				
				
				switch (searchInvite) {
				case 0:
					Public_function.setFlurryWithID("Invite Register Member", sLoginUser);
					break;
					
				case 1:
					Public_function.setFlurryWithID("Invite By NonRegister Email", sLoginUser);
					break;
					
				case 2:

					Public_function.setFlurryWithID("Invite By NonRegister MobileNumber", sLoginUser);
					break;
					
				default:
					break;
				}
				
				if ( Public_function.check_internet_connection_Dialog(getApplicationContext(), NewTeamMember.this) ) {
					if (Public_function.testDNS()) {
						try {
							// runDialog is set before each API call, just as searchMember does.
							Public_apiSender.runDialog = true;
							Public_apiSender.jsportSendInvitation(idTeam,sLoginUser,sEmail,sPhone,"CN",NewTeamMember.this,rHandler);								
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// The stored contact is cleared as soon as the request starts, so tapping
						// invite again without a new search shows the empty toast.
						idUser = "";
						sEmail = "";
						sPhone = "" ;
						
					} else {
						Public_function.showConnectError(NewTeamMember.this);
					}
				}			
			}
			else
			{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.invite_empty), Toast.LENGTH_SHORT).show();

			}


		}
	};

	private OnTouchListener view_OTL = new OnTouchListener() {

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			
			// Clears the warning, drops focus from all three fields and hides the soft keyboard
			// for the focused window. Returning false lets the touch go on to other handlers.
			warn_tv.setText("");
			
			phone_et.clearFocus() ;
			email_et.clearFocus() ;
			name_et.clearFocus() ;			
			InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0 );					
			return false;
		}
	
	};	
	
	private OnFocusChangeListener name_OFC = new OnFocusChangeListener() {	
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			
			warn_tv.setText("");
						
			// Runs the search only when the field has lost focus and the entry is not empty.
			if(name_et.findFocus() == null && type != "search"){
				
				if(!name_et.getText().toString().equals("")){
					searchMember("name", name_et.getText().toString());
				}
				
			}
			
		}
	} ;
	
	private OnFocusChangeListener email_OFC = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			
			warn_tv.setText("");
			
			if(email_et.findFocus() == null && type != "search"){
				
				// Text containing "*" is skipped, so a phone number masked by searchResponse is
				// never sent back as a search term.
				if(!email_et.getText().toString().equals("") && !email_et.getText().toString().contains("*")){
					
					patternStr = "[@]";
					pattern = Pattern.compile(patternStr);
					matcher = pattern.matcher(email_et.getText().toString());
					matchFound = matcher.find();
					
					if( matchFound == false ){
						warn_tv.setText(R.string.full_email);
					}else if( Public_function.isEmailValid(email) ){
						searchMember("email", email_et.getText().toString());
						sEmail = email_et.getText().toString();
					}else{
						warn_tv.setText(R.string.full_email);
					}					
				}
				
			}
		}
		
	} ;
	
	private OnFocusChangeListener phone_OFC = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			
			warn_tv.setText("");
						
			if(phone_et.findFocus() == null && type != "search"){
				
				if(!phone_et.getText().toString().equals("") && !phone_et.getText().toString().contains("*") ){
					searchMember("phone", phone_et.getText().toString());
					sPhone = phone_et.getText().toString();
				}
				
			}
			
			
		}
		
	} ;	
	
	private OnTouchListener name_OTL = new OnTouchListener() {

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			
			warn_tv.setText("");
			// TYPE_NULL stops the soft keyboard opening on the field itself, so text is entered
			// only through the dialog.
			name_et.setInputType(InputType.TYPE_NULL) ;
			searchInputDialog(0) ;
			return false;
		}

	};
	
	private OnTouchListener email_OTL = new OnTouchListener() {

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			
			warn_tv.setText("");
			email_et.setInputType(InputType.TYPE_NULL) ;
			searchInputDialog(1) ;
			return false;
		}

	};
	
	private OnTouchListener phone_OCL = new OnTouchListener() {

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			
			warn_tv.setText("");
			phone_et.setInputType(InputType.TYPE_NULL) ;
			searchInputDialog(2) ;
			return false;
		}

	};
	
	private OnEditorActionListener name_OEL = new OnEditorActionListener(){

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			
			warn_tv.setText("");
			
			boolean didConsumeEnter = false ;
			
			// Only the Done action triggers a search and consumes the event. Other actions return
			// false so default handling goes on.
			if(actionId == EditorInfo.IME_ACTION_DONE) {
				
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);				
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				
				if(!name_et.getText().toString().equals("")){
					searchMember("name", name_et.getText().toString());
				}
				
				didConsumeEnter = true ;
			}
			
			return didConsumeEnter;
		}
		
	} ;
	
	private OnEditorActionListener phone_OEL = new OnEditorActionListener(){
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			
			warn_tv.setText("");
			
			boolean didConsumeEnter = false ;
			
			if(actionId == EditorInfo.IME_ACTION_DONE) {
				
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);				
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				
				// Masked values containing "*" are ignored, and sPhone is stored before the search
				// so a 403 reply can restore it into the field.
				if(!phone_et.getText().toString().equals("") && !phone_et.getText().toString().contains("*") ){
					sPhone = phone_et.getText().toString();
					searchMember("phone", phone_et.getText().toString());
				}
				
				didConsumeEnter = true ;
			}
			
			return didConsumeEnter;
		}
		
	} ;
	
	private OnEditorActionListener email_OEL = new OnEditorActionListener(){
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			
			warn_tv.setText("");
			
			boolean didConsumeEnter = false ;
			
			if(actionId == EditorInfo.IME_ACTION_DONE) {
				
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);				
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				
				if(!email_et.getText().toString().equals("") && !email_et.getText().toString().contains("*")){
					
					// Only checks that an "@" occurs somewhere; the stricter address pattern is
					// applied in the input dialog.
					patternStr = "[@]";
					pattern = Pattern.compile(patternStr);
					matcher = pattern.matcher(email_et.getText().toString());
					matchFound = matcher.find();
					
					if( matchFound == false ){
						warn_tv.setText(R.string.full_email);
					}else{
						
						searchMember("email", email_et.getText().toString());
						sEmail = email_et.getText().toString();
						
					}	
					
				}
				
				didConsumeEnter = true ;
			}
			
			return didConsumeEnter;
		}
		
	} ;
	
	/**
	 * Scratch regex state shared by the email and phone checks in the listeners and the dialog.
	 * Each use compiles its own pattern first.
	 */
	private String patternStr ;
	private Pattern pattern;
	private Matcher matcher;
	private boolean matchFound ;
	
	/**
	 * Reads the last invitation result as a string list: index 0 is "true" on success, otherwise
	 * index 1 holds the server code.
	 */
	private void sendInvitation() {
		
		ArrayList<String>  mArrayList = new ArrayList<String>() ;
		mArrayList = Public_apiSender.jsportSendInvitation() ;
		
		// On success the form is emptied. sEmail, sPhone and idUser were already cleared when the
		// request was sent.
		if( mArrayList.get(0).equals("true") ){
			
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.invite_success), Toast.LENGTH_SHORT).show();
			
			name_et.setText("");
			email_et.setText("");
			phone_et.setText("");
			
			warn_tv.setText("");
			
		}else if(mArrayList.get(1).equals("427") ||
				mArrayList.get(1).equals("424")){
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.hint_invite), Toast.LENGTH_SHORT).show();
		}else if(mArrayList.get(1).equals(Integer.toString(446))){
			
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_446_2), Toast.LENGTH_SHORT).show();
			
		}
		
	} // sendInvitation()

	/**
	 * The type parameter here is the search kind ("name", "email" or "phone"), not the activity
	 * mode field of the same name.
	 */
	private void searchMember(String type, String value) {
		
		if(type.equals("email")){
			Public_function.setFlurryWithID("Invite Search By Email", sLoginUser);
			
		}else if(type.equals("phone")){
			Public_function.setFlurryWithID("Invite Search By Mobile Number", sLoginUser);
		}else if(type.equals("name")){
			Public_function.setFlurryWithID("Invite Search By Name", sLoginUser);
		}
		
		warn_tv.setText("");
		
		if (Public_function.check_internet_connection_Dialog(getApplicationContext(), NewTeamMember.this) ) {
			if (Public_function.testDNS()) {
				try {
					
					// inputType is saved before the request because searchResponse uses it to
					// decide how to present the results.
					inputType = type;
					Public_apiSender.runDialog = true;
					Public_apiSender.jsportSearchTeamMember( type, value, idTeam, NewTeamMember.this , rHandler ) ;
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Public_function.showConnectError(NewTeamMember.this) ;
			}
			
		}
		
	} // searchMember()

	private void searchResponse() {
		
		ArrayList<members> mArrayList = new ArrayList<members>() ;
		
		mArrayList = Public_apiSender.jsportSearchTeamMember() ;
		
		// A non-empty list means registered members matched, so searchInvite is reset to 0 for
		// analytics at invite time.
		if ( mArrayList != null && !mArrayList.isEmpty()) {
		    
			searchInvite = 0;
			
			if(inputType.equals("email")){
								
				// Each member overwrites the same three fields, so with several matches the last
				// one is shown and its idUser kept.
				for(members param:mArrayList){

					String val_name = param.getName();
					String val_email = param.getidUser();
					String val_phone = param.getPhone();
					
					idUser = val_email ;
					
					// mask the middle digits of the phone number
					if(val_phone != null && !val_phone.equals("\u00a0") && !val_phone.equals("") && val_phone.length() > 5 ){
						
						String ph1 = val_phone.substring(0, 2);
						String ph2 = val_phone.substring(val_phone.length()-3);
						String ph3 = "";
	
						for (int i =val_phone.length()-5;i>0;i--) {
							ph3 += "*";
						}
						val_phone = ph1+ph3+ph2;
					}else{
						val_phone = "" ;
					}
	
					// The email field shows the address the user searched for (sEmail) rather than
					// a value from the member record.
					email_et.setText(sEmail);
					name_et.setText(val_name);
					phone_et.setText(val_phone);
					
				}
				
			}else{
			
				// Name and phone searches can match several people, so the list goes to MemberList
				// to pick from. The result comes back with request code 10.
				Intent intent = new Intent();
				intent.setClass(NewTeamMember.this, MemberList.class);
				intent.putExtra("idTeam", idTeam);
	
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", mArrayList);
				
				// This is the activity mode or the renew flag kept from an earlier pick, not the
				// search kind, so MemberList learns whether this is a renewal.
				if (type.equals("renew") || renew) {
					bundle.putBoolean("renew", true);
				} else {
					bundle.putBoolean("renew", false);
				}
	
				intent.putExtras(bundle);
	
				NewTeamMember.this.startActivityForResult(intent, 10);
			}
		} else if (Public_apiSender.errorCode == 403) {
						
			if(inputType.equals("email")){
				
				searchInvite = 1;
				email_et.setText(sEmail);
				warn_tv.setText(R.string.warn_email);
				
			}else if(inputType.equals("phone")){
				
				searchInvite = 2;
				phone_et.setText(sPhone);
				warn_tv.setText(R.string.warn_phone);
			
			}else if(inputType.equals("name")){
				warn_tv.setText(R.string.warn_name);
			}
			
		}
		
	} // searchResponse()

	// handle OnActivityResult
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle extras ;

		// Request 10 is a pick from MemberList and 18 is a contact from ContactActivity. Any other
		// code, or a result other than RESULT_OK, is ignored.
		switch (requestCode) {

		case 10: // member picked from MemberList
			if (resultCode == RESULT_OK) {
				extras = data.getExtras();

				if (extras != null) {
					type = extras.getString("type");
					// Only a "search" result updates the form. type now stays "search", so later
					// exits return a result to the caller.
					if (type.equals("search")) {
						name = extras.getString("name");
						email = extras.getString("email");
						phone = extras.getString("phone");
						idUser = extras.getString("idUser");
						idTeam = extras.getString("idTeam");
						renew = extras.getBoolean("renew");

						load_default_values();
					}
				}

			}
			break;

		case 18: // ContactActivity contact_bt

			if (resultCode == RESULT_OK) {
				extras = data.getExtras();

				if (extras != null) {
					
					phone = extras.getString("phone");
					// Whitespace is removed, then every non-digit: "+86 138 0013 8000" becomes
					// "8613800138000".
					phone = phone.replaceAll("\\s", "");
					String newPhone = phone.replaceAll("[^\\d]", "");
					
					String regexStr = "^[+]?[0-9]{10,13}$";
					// Accepts 10 to 13 digits, so "8613800138000" (13) is searched, while a
					// 9-digit number resets the form and shows format_error.
					if ((newPhone.length() >= 10) && (newPhone.length() <=13) && (newPhone.matches(regexStr))) {
							
						phone_et.setText(newPhone);
						searchMember("phone", newPhone);
						sPhone = phone_et.getText().toString();
						
					}else{
						
						name_et.setText("");
						email_et.setText("");
						phone_et.setText("");
						
						idUser = "" ;
						sEmail = "" ;
						sPhone = "" ;
						warn_tv.setText("");

						Toast.makeText(this, R.string.format_error, Toast.LENGTH_SHORT).show();
					}
				}// if(extras !=null)

			}// if(resultCode == RESULT_OK)

			break;

		default:
			break;

		} // switch(requestCode)

	}// onActivityResult(int requestCode, int resultCode, Intent data)
	
	private void searchInputDialog(int position) {
    	
    	final int POS = position ;
    	// Any earlier contact and field text are dropped before a new entry, so a search always
    	// starts from an empty form.
    	sPhone = null ;
    	sEmail = null ;
    	
    	name_et.setText("");
		email_et.setText("");
		phone_et.setText("");
    	
    	View factory = LayoutInflater.from(this).inflate(
    			R.layout.newteam_member_input, null);
	    final EditText input_et = (EditText) factory.findViewById(R.id.editText_newmember_dialog_input);
    	final TextView title_tv = (TextView) factory.findViewById(R.id.textView_newmember_dialog_input);
    	
    	String title = null ;
    	
    	// Position sets the dialog's keyboard type and labels: 0 plain text for name, 1
    	// email-address text, 2 numeric for phone.
    	switch (position) {
    	
		case 0:
			
			input_et.setInputType(InputType.TYPE_CLASS_TEXT);
			title_tv.setText(R.string.search_member_name);
			title = this.getResources().getString(R.string.name);
			break;
			
		case 1:        	
			input_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			title_tv.setText(R.string.full_email);
			title = this.getResources().getString(R.string.member_email);
			break;
			
		case 2:
			
			input_et.setInputType(InputType.TYPE_CLASS_NUMBER);
			title_tv.setText(R.string.full_phone);
			title = this.getResources().getString(R.string.phone);
			break;

		default:
			break;
		}
    	
        // A touch listener can fire several times per tap, so a new dialog is built only when none
        // is showing.
        if( inputDialog == null || !inputDialog.isShowing() ){
        	inputDialog = new AlertDialog.Builder(NewTeamMember.this)
	                .setTitle(title)
	                .setView(factory)
	                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton) {
	                    	
	                    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	                		imm.hideSoftInputFromWindow(input_et.getWindowToken(), 0);	                		
	                    }
	                })
	                .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton) {
	
	                    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	                		imm.hideSoftInputFromWindow(input_et.getWindowToken(), 0);
	                		
	                		switch (POS) {
							
	                		case 0:
	                			
	    						if(!input_et.getText().toString().equals("")){
	    							searchMember("name", input_et.getText().toString());
	    						}
	    						
	    						break;
								
	    					case 1:
	    						
	    						if(!input_et.getText().toString().equals("")){
	    							
	    							patternStr = "[A-Za-z0-9._-]+@[A-Za-z0-9.-]+\\.[a-zA-Z]{2,4}";
	    							pattern = Pattern.compile(patternStr);
	    							matcher = pattern.matcher(input_et.getText().toString());
									matchFound = matcher.find();
									
									if( matchFound == false ){
										warn_tv.setText(R.string.full_email);
									}else{
										searchMember("email", input_et.getText().toString());
										sEmail = input_et.getText().toString();
									}	
	    						}
	    						
	    						break;	
	    						
	    					case 2:
	    						
	    						if(!input_et.getText().toString().equals("")){
	    							
	    							// Digits only and at least 11 of them: "1380013800" (10) shows
	    							// format_error, "13800138000" (11) is searched.
	    							patternStr = "^\\d+$";
	    							pattern = Pattern.compile(patternStr);
	    							matcher = pattern.matcher(input_et.getText().toString());
									matchFound = matcher.find();
									
									if( matchFound == false ){
										Toast.makeText(NewTeamMember.this, R.string.format_error, Toast.LENGTH_SHORT).show();
									}else{

										if(input_et.getText().toString().length()<11){
											Toast.makeText(NewTeamMember.this, R.string.format_error, Toast.LENGTH_SHORT).show();
										}else{
											sPhone = input_et.getText().toString();
											searchMember("phone", input_et.getText().toString());
										}
									}	
	    						}else{
	    							Toast.makeText(NewTeamMember.this, R.string.format_error, Toast.LENGTH_SHORT).show();
	    						}
	    						
	    						break;

							default:
								break;
							}
	    					
	                    }
	                })
	                .show();
	        }
	}
	
	/**
	 * The back key logs "Invite End" and, in renew or search mode, returns RESULT_OK with idTeam
	 * before finishing, as the cancel listener does.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			Public_function.setFlurryWithID("Invite End",sLoginUser);
			
			if (type.equals("renew") || type.equals("search")) {

				Intent intent = new Intent();
				intent.putExtra("result", true);
				intent.putExtra("idTeam", idTeam);
				setResult(RESULT_OK, intent);

			}
			
			NewTeamMember.this.finish();

		}
		// Returns false for every key, so no key event is reported as consumed, including back
		// after finish().
		return false;
	} // onKeyDown(int KeyCode,KeyEvent event)
	
	// log lifecycle
	@Override
	public void onStart() {
		super.onStart();
		log("onStart");
    	FlurryAgent.setReportLocation(false);
    	// The analytics session opened here is closed by FlurryAgent.onEndSession in onStop, so
    	// sessions follow the visible lifetime.
    	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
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
    	FlurryAgent.onEndSession(this);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		log("onDestroy");
	}

	public void log(String msg) {
		// Every lifecycle log line uses tag "NewTeamMemberFrg" at debug level.
		Log.d(tag, msg);
	}


}
