/*
 * Runs a two-page sign-up flow. The first page collects name, email, password twice and phone,
 * checking each field as focus moves and showing a pass or fail icon. The second page, swapped in
 * by jumpToLayout, collects birthday, gender, weight and height. Server calls are asynchronous:
 * each Public_apiSender request is given rHandler, and rHandler's message code picks the method
 * that reads the outcome through the no-argument overload of the same call. The chain runs
 * registerNewAccount, registerResponse, sendVeriCode, vericodeDialog, checkVeriCode, checkResponse
 * and login, ending in loginResponse. loginResponse saves the profile to SETTING_PREF and the
 * personal content provider and finishes with RESULT_OK. Values gathered on the pages are kept in
 * fields such as idUser, password and mobile because each later step runs from a separate
 * callback.
 */
package com.peltevo.joiisports;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.peltevo.serverapi.response.JsportSearchMemberResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 確認輸入內容正確與否利用類別的成員flag來做，如果其一為false，
// 代表輸入有誤，無法進行註冊，反之可以進行註冊。
public class Register extends Activity {
	/**
	 * Type codes. WEIGHT and HEIGHT are passed to numberPickDialog to choose which field it fills,
	 * which note and title it shows and which clamping range applies on OK.
	 */
	private static final int NAME = 0;
	private static final int EMAIL = 1;
	private static final int PASSWORD = 2;
	private static final int PHONE = 3;
	private static final int BIRTHDAY = 4;
	private static final int WEIGHT = 5;
	private static final int HEIGHT = 6;
	private static final int SEX = 7;
	private static final int BT = 8;
	private static final int LOCATION = 9;
	private static final int RECORD = 10;
	private static final int LOGIN = 11;
	private static final int RELEASE_TEAM_SERVICE = 12;
	private static final int VERSION = 13;

	// SharePreferences
	private SharedPreferences setting_pref;

	// SharePreferences name
	private String SETTING_PREF = "SETTING_PREF";
	/**
	 * Key names inside the SETTING_PREF file. SHARED_MSG_VERIFY is written as 0 or 2 by
	 * registerResponse and as 1 by checkResponse. The token, name, age, sex and resting-rate keys
	 * are filled by loginResponse after a successful login.
	 */
	private String SHARED_MSG_ID = "SHARED_MSG_ID";
	private String SHARED_MSG_PASSWORD = "SHARED_MSG_PASSWORD";
	private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
	private String SHARED_MSG_AGE = "SHARED_MSG_AGE";
	private String SHARED_MSG_SEX = "SHARED_MSG_SEX";
	private String SHARED_MSG_PUSH_TOKEN = "SHARED_MSG_PUSH_TOKEN";
	private String SHARED_MSG_NAME = "SHARED_MSG_NAME";
	private String SHARED_MSG_VERIFY = "SHARED_MSG_VERIFY";
	private String SHARED_MSG_BLTMAC = "SHARED_MSG_BLTMAC";
	private String SHARED_MSG_RESTHR = "SHARED_MSG_RESTHR";

	// 輸入元件：姓名、帳號、密碼、電話號碼、確認按鈕
	private EditText name_et;
	private EditText email_et;
	private EditText pwd_et;
	/**
	 * Second password entry; verifyCorrection case 3 accepts it only when it equals the current
	 * text of pwd_et.
	 */
	private EditText repwd_et;
	private EditText phone_et;
	/**
	 * Second-page views, looked up only in jumpToLayout, so they stay null while the first page is
	 * showing.
	 */
	private EditText birthday_et;
	private EditText weight_et;
	private EditText height_et;
	private RadioGroup radiogroup;

	// 顯示元件：提示文字、條款文字、文字連接詞、按鈕、輸入內容檢查圖片(多個)
	private TextView reminder_tv;
	private TextView privacy_tv;
	private TextView serviceterm_tv;
	private TextView and_tv;
	private Button save_btn;
	private Button next_btn;
	private Button register_cancel_btn;
	private Button register_info_cancel_btn;

	/**
	 * Status icons beside the first-page inputs; verifyCorrection, searchMemberResponse and
	 * next_OCL switch them between status_error and status_noerror.
	 */
	private ImageView name_iv;
	private ImageView email_iv;
	private ImageView pwd_iv;
	private ImageView repwd_iv;
	private ImageView phone_iv;

	private ListView data_list;
	private LinearLayout register_main;
	private WebView peltevo_wv;

	/**
	 * Cursor over the personal rows, opened and closed within jumpToLayout.
	 */
	private Cursor c_personal;

	/**
	 * Content URI of the personal table, read back from the intent after onCreate stores it there;
	 * the prefill query and the insert after login both use it.
	 */
	private Uri uri_personal;

	// 輔助變數
	private String temp_id;
	private CheckBox read_cb;
	/**
	 * Receives the completion messages of every Public_apiSender request and the message posted by
	 * initWithApiKey. Created in onCreate without a looper argument, so it handles messages on the
	 * UI thread and may touch views directly.
	 */
	private Handler rHandler;
	/**
	 * Kept as a field so the rebound positive button in popServiceTerm can dismiss the dialog
	 * after the checkbox test passes.
	 */
	private AlertDialog termAlert;
	/**
	 * Last weight or height picker shown; the touch listeners test it so a touch sequence cannot
	 * open a second picker while one is already up.
	 */
	private AlertDialog numberDialog;

	// 輔助變數在registerDialog func
	private String idUser;
	/**
	 * Password as typed on the first page. registerNewAccount hashes it into encodePwd,
	 * checkResponse stores it in preferences, and login hashes it again for the login request.
	 */
	private String password;
	private String name;
	/**
	 * Phone number. next_OCL sets it from phone_et, and phoneChangeDialog or rePhoneChangeDialog
	 * replace it when the user types another number in a dialog.
	 */
	private String mobile;
	private String birthday;
	/**
	 * "1" for male and "0" for female, as written by jumpToLayout and gender_OCL and sent
	 * unchanged in the registration request.
	 */
	private String gender;
	private String weight;
	private String height;
	private String encodePwd;
	
	private String[] title_list;
	private String[] unit_list;
	private String[] content_list;
	/**
	 * Calendar backing the birthday picker. It is created in jumpToLayout and overwritten from the
	 * field text on each touch, so the picker opens on the date already shown.
	 */
	private Calendar date;
	/**
	 * Shared builder that jumpToLayout and both terms listeners replace on each use; no state from
	 * an earlier use carries over.
	 */
	private AlertDialog.Builder dialog;
	private String Year;
	private String Day;
	private String Mon;
	/**
	 * Weighted name length computed by the name TextWatcher: each ideograph in the checked range
	 * adds 2, any other character adds 1.
	 */
	private int total;

	// 判別是否能夠傳送的flag
	private boolean check_name = true;
	/**
	 * All flags start true. verifyCorrection sets each one from its rule, except check_email:
	 * verifyCorrection can only lower it, and only searchMemberResponse raises it again after the
	 * server lookup.
	 */
	private boolean check_phone = true;
	private boolean check_email = true;
	private boolean check_password = true;
	private boolean check_repwd = true;
	/**
	 * Birthday text format, shared by the birthday touch parser; onCreateDialog writes the same
	 * year/month/day order with '/' separators, so a picked date parses back cleanly.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
	/**
	 * Set the first time vericodeDialog runs. From then on onKeyDown swallows the back key, so the
	 * user can leave only through the dialog buttons.
	 */
	private boolean send_flag = false;
	/**
	 * Created with the current time; loginResponse reads only its year, to work out the user's
	 * age.
	 */
	private GregorianCalendar calendar = new GregorianCalendar();
	
	private Public_parameter params = new Public_parameter();
	
	//身體資訊
    private String preweight = "60.0";
    /**
     * Starting values for the weight and height pickers. They are also kept when a picker returns
     * 0, and they change when jumpToLayout prefills from the personal row or a picker's OK writes
     * a new value.
     */
    private String preheight = "170.0";

    //推播氣球
    private String regid = "";
    private String SENDER_ID = "YOUR_SENDER_ID";
    private Dialog phoneInput;
    
    //其它的
    private String token_pref;
    private String pushToken_pref;
    /**
     * Bluetooth adapter address read by getBtMac and sent with the login request; it stays null
     * when the device has no adapter.
     */
    private String btAddress;
    /**
     * registerNewAccount sends the registration request whenever this is not 2.
     */
    private int status = 0;

	/**
	 * Builds the first page, wires the validation listeners and creates the handler that routes
	 * server replies. The starting intent must carry extras, because getExtras is used without a
	 * null test. An optional "id" string in the extras pre-fills the email field.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);

		// Stores the personal table URI in the intent and reads it back, so uri_personal holds the
		// same URI that the prefill query and the insert after login both use.
		getIntent().setData(Uri.parse(params.uri_db_personal));
		uri_personal = getIntent().getData();

		// 取得SharedPreferences檔案SETTING_PREF
		setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);

		// 取得傳來的 Bundle data
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("id")) {
			temp_id = bundle.getString("id");
		}

		rHandler = new Handler() {
			public void handleMessage(Message msg) {

				// Codes 0, 11, 16, 18 and 29 run the readers for the login, registration, email
				// search, code check and phone-change replies. Code 17 reads the code-send result.
				// Codes 28 and 37 both call login again with the stored idUser and password;
				// initWithApiKey posts 37.
				switch (msg.what) {

				case 0:
					loginResponse();
					break;
				case 37:
					login(idUser,password);
					break;
				case 11: {
					registerResponse();
					break;
				}
				case 16: {
					searchMemberResponse();
					break;
				}
				case 17:
					// Reads the result of the code request started by sendVeriCode. A result of
					// 441 shows a message whose only button closes the activity; any other value
					// opens the first-time code entry dialog.
					if(Public_apiSender.jsportSendVerCode()==441){
						 new AlertDialog.Builder(Register.this)
						 .setMessage(R.string.error_code_441_message)
					     .setNegativeButton(R.string.go,
					         new DialogInterface.OnClickListener() {
					            public void onClick( DialogInterface dialog, int whichButton ) {
					            	finish();
					            }
					        }
					     ).show();							    
					}
					else{
						vericodeDialog(0);
					}
				break;
				case 18: {
					checkResponse();
					break;
				}
				case 28:{
					login(idUser,password);
					break;
				}
				case 29:{
					modifyResponse();
					break;
				}
				}
			}
		};

		// findViews must run before the listener wiring below, because every line after it
		// dereferences the view fields it fills.
		findViews();
		// 鍵盤輸入時的焦點判定
		name_et.setOnFocusChangeListener(name_OFC);
		email_et.setOnFocusChangeListener(email_OFC);
		pwd_et.setOnFocusChangeListener(pwd_OFC);
		repwd_et.setOnFocusChangeListener(repwd_OFC);
		phone_et.setOnFocusChangeListener(phone_OFC);

		// 若有值可以直接給予
		if (temp_id != null) {
			email_et.setText(temp_id);
		}

		// 鍵盤輸入時的完成判定
		name_et.setOnEditorActionListener(name_OEL);
		email_et.setOnEditorActionListener(email_OEL);
		pwd_et.setOnEditorActionListener(pwd_OEL);
		repwd_et.setOnEditorActionListener(repwd_OEL);
		phone_et.setOnEditorActionListener(phone_OEL);

		// 條款顯示與按鈕
		privacy_tv.setOnClickListener(privacy_OCL);
		serviceterm_tv.setOnClickListener(serviceterm_OCL);
		next_btn.setOnClickListener(next_OCL);
		register_cancel_btn.setOnClickListener(register_cancel_btn_OCL);

		// Touching empty space on the page hides the keyboard for all five inputs and re-runs
		// every field check. Returning true consumes the touch, so nothing else receives it.
		register_main.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 鍵盤輸入時的焦點判定
				InputMethodManager inputManager = (InputMethodManager) Register.this
						.getSystemService(INPUT_METHOD_SERVICE);
				// 得到InputMethodManager的实例，
				inputManager.hideSoftInputFromWindow(name_et
						.getWindowToken(), 0);
				inputManager.hideSoftInputFromWindow(email_et
						.getWindowToken(), 0);
				inputManager.hideSoftInputFromWindow(pwd_et
						.getWindowToken(), 0);
				inputManager.hideSoftInputFromWindow(repwd_et
						.getWindowToken(), 0);
				inputManager.hideSoftInputFromWindow(phone_et
						.getWindowToken(), 0);
				// 鍵盤输入数据时的确定判定
				wholeCheck();
				return true;
			}
		});
		name_et.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// 中文字算兩個字元，總長超過20就刪除最後一個字
				total = 0;
				// Ten ideographs total 20 and stay, but an eleventh raises the count to 22 and the
				// last character is deleted. Once the total is past 20, every later iteration
				// deletes another trailing character, so a pasted overflow is trimmed in one pass.
				// Each delete changes the Editable, which makes Android call afterTextChanged
				// again and recount from zero.
				for (int i = 0; i < s.length(); i++) {
					log("afterText: " + Integer.toString(total));
					if (name_et.getText().toString().substring(i, i + 1)
							.matches("[\\u4E00-\\u9FA5]+")) {
						total = total + 2;
					} else {
						total = total + 1;
					}

					if (total > 20) {
						s.delete(s.length() - 1, s.length());
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}

		});
	}

	/**
	 * Re-runs verifyCorrection on every non-empty first-page field. Email is checked only while
	 * email_et holds focus, because each email check can start a server search. Empty fields are
	 * skipped here and are flagged by next_OCL instead.
	 */
	private void wholeCheck() {
		// 鍵盤输入数据时的确定判定
		if (email_et.findFocus() != null) {
			if (!email_et.getText().toString().equals("")) {
				verifyCorrection(0, email_et.getText().toString());
			}
		}
		if (!name_et.getText().toString().equals("")) {
			verifyCorrection(1, name_et.getText().toString());
		}
		if (!pwd_et.getText().toString().equals("")) {
			verifyCorrection(2, pwd_et.getText().toString());
		}
		if (!repwd_et.getText().toString().equals("")) {
			verifyCorrection(3, repwd_et.getText().toString());
		}
		if (!pwd_et.getText().toString().equals("")) {
			verifyCorrection(2, pwd_et.getText().toString());
		}
		if (!repwd_et.getText().toString().equals("")) {
			verifyCorrection(3, repwd_et.getText().toString());
		}
		if (!phone_et.getText().toString().equals("")) {
			verifyCorrection(4, phone_et.getText().toString());
		}
	}

	/**
	 * Shows the terms dialog with its own checkbox. Tapping go without ticking the box only shows
	 * a toast and leaves the dialog open. The back key and the cancel button both finish the
	 * activity, and the key listener returns true for every key, so no key reaches the dialog's
	 * default handling.
	 */
	private void popServiceTerm() {
		// 彈出是否同意使用者服務條款及隱私權條款dialog
		LayoutInflater factory = LayoutInflater.from(Register.this);
		final View view = factory.inflate(R.layout.alert_check, null);
		final TextView textview = (TextView) view
				.findViewById(R.id.textmsg);
		textview.setText(getResources().getString(R.string.terms));
		final CheckBox checkBox = (CheckBox) view
				.findViewById(R.id.checkbox);

		dialog = new AlertDialog.Builder(Register.this);
		dialog.setTitle(getResources().getString(R.string.terms_title));
		dialog.setView(view);
		dialog.setPositiveButton(getResources().getString(R.string.go), null);
		dialog.setNegativeButton(getResources().getString(R.string.cancel), null);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
				}
				return true;
			}
		});
		termAlert = dialog.create();
		termAlert.show();

		// AlertDialog buttons exist only once the dialog is shown. Replacing the positive listener
		// after show() swaps out the default dismiss-on-click behaviour.
		Button buttonP = termAlert.getButton(DialogInterface.BUTTON_POSITIVE);
		buttonP.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!checkBox.isChecked()) {
					Toast.makeText(Register.this,
							getResources().getString(R.string.hint_rules),
							Toast.LENGTH_SHORT).show();
				} else {
					termAlert.dismiss();
				}
			}
		});
		Button buttonN = termAlert.getButton(DialogInterface.BUTTON_NEGATIVE);
		buttonN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Binds the first-page views of register_layout and tints the five inputs. read_cb is the
	 * page's own terms checkbox, tested by next_OCL before moving on.
	 */
	private void findViews() {

		// 註冊頁面第一頁
		name_et = (EditText) findViewById(R.id.name_et);
		email_et = (EditText) findViewById(R.id.email_et);
		pwd_et = (EditText) findViewById(R.id.password_et);
		repwd_et = (EditText) findViewById(R.id.re_password_et);
		phone_et = (EditText) findViewById(R.id.phone_et);

		next_btn = (Button) findViewById(R.id.button_next);
		register_cancel_btn = (Button) findViewById(R.id.button_register_cancel);

		name_et.setBackgroundColor(Color.argb(255, 255, 246, 227));
		email_et.setBackgroundColor(Color.argb(255, 255, 246, 227));
		phone_et.setBackgroundColor(Color.argb(255, 255, 246, 227));
		pwd_et.setBackgroundColor(Color.argb(255, 255, 246, 227));
		repwd_et.setBackgroundColor(Color.argb(255, 255, 246, 227));

		reminder_tv = (TextView) findViewById(R.id.tv_reminder);

		name_iv = (ImageView) findViewById(R.id.iv_name);
		email_iv = (ImageView) findViewById(R.id.iv_email);
		pwd_iv = (ImageView) findViewById(R.id.iv_pwd);
		repwd_iv = (ImageView) findViewById(R.id.iv_repwd);
		phone_iv = (ImageView) findViewById(R.id.iv_phone);

		register_main = (LinearLayout) findViewById(R.id.linearLayout_register_main);

		read_cb = (CheckBox) findViewById(R.id.checkbox);
		privacy_tv = (TextView) findViewById(R.id.tv_privacy);
		serviceterm_tv = (TextView) findViewById(R.id.tv_serviceterm);
		and_tv = (TextView) findViewById(R.id.tv_and);

	}

	/**
	 * Replaces the content with the second page and looks up its views, which exist only after
	 * this setContentView. It then prefills the page from the personal row whose email equals
	 * params.free_id, and wires the pickers and buttons.
	 */
	public void jumpToLayout() {
		// 換頁設定
		setContentView(R.layout.register_info_layout);

		save_btn = (Button) findViewById(R.id.button_save);
		register_info_cancel_btn = (Button) findViewById(R.id.button_register_info_cancel);

		birthday_et = (EditText) findViewById(R.id.birhtday_et);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		weight_et = (EditText) findViewById(R.id.weight_et);
		height_et = (EditText) findViewById(R.id.height_et);

		birthday_et.setBackgroundColor(Color.argb(255, 255, 246, 227));
	    weight_et.setBackgroundColor(Color.argb(255, 255, 246, 227));
	    height_et.setBackgroundColor(Color.argb(255, 255, 246, 227));
	    
	    // TYPE_NULL keeps the soft keyboard from appearing, so these fields are filled only
	    // through the number pickers and the date dialog.
	    weight_et.setInputType(InputType.TYPE_NULL);
	    height_et.setInputType(InputType.TYPE_NULL);
	    birthday_et.setInputType(InputType.TYPE_NULL);
	    
	    // Defaults to male; changed below only when the stored sex equals the localized female
	    // string, or later by gender_OCL.
	    gender="1";
	    
		// Reads columns 4 to 7 of the matching row as birthday, weight, height and sex. When no
		// row matches, the fields stay empty and the preset picker defaults remain.
		c_personal = this.getContentResolver().query(uri_personal,
				Public_function.Personal_all, "email = '"+params.free_id+"'", null, null);
		content_list = new String[4];
		
		if(c_personal.getCount()!=0){
			//檢查資料庫personal是否有資料，有的話給予參數
	    	c_personal.moveToFirst();
	    	birthday_et.setText(c_personal.getString(4));
			weight_et.setText(c_personal.getString(5));
			height_et.setText(c_personal.getString(6));
			// Seeds the pickers from the stored values, so opening a picker starts from the saved
			// number rather than the fixed default.
			preweight = c_personal.getString(5).toString();
			preheight = c_personal.getString(6).toString();
			
			//性別
			if(c_personal.getString(7).equals(getResources().getString(R.string.male)))
				radiogroup.check(R.id.maleradio);
			else if(c_personal.getString(7).equals(getResources().getString(R.string.female))){
				gender ="0";
				radiogroup.check(R.id.femaleradio);}
		}
		c_personal.close();
		save_btn.setOnClickListener(save_OCL);
		register_info_cancel_btn
				.setOnClickListener(register_info_cancel_btn_OCL);
		birthday_et.setOnTouchListener(birthday_OTL);
		radiogroup.setOnCheckedChangeListener(gender_OCL);
		// date starts at the current time until the birthday touch handler parses the field text
		// or hint into it.
		date = Calendar.getInstance();
		dialog = new AlertDialog.Builder(Register.this);
		
		//體重與身高
		weight_et.setOnTouchListener(new View.OnTouchListener(){

    		public boolean onTouch(View view, MotionEvent arg1) {
    			// onTouch fires for down, move and up events; the isShowing test keeps one gesture
    			// from stacking pickers. Returning false lets the field handle the touch as usual.
    			if(numberDialog ==null ||  !numberDialog.isShowing())
    			numberPickDialog(preweight, WEIGHT);
    			return false;
    		}
    		
    	});
        
    	height_et.setOnTouchListener(new View.OnTouchListener(){

    		public boolean onTouch(View view, MotionEvent arg1) {
    			if(numberDialog ==null ||  !numberDialog.isShowing())
    			numberPickDialog(preheight, HEIGHT);
    			return false;
    		}
    		
    	});
	}
	
	/**
	 * Shows four digit wheels, preset from origin: hundreds (up to 2), tens, units and one
	 * decimal. On OK it writes the clamped number to the weight or height field and to preweight
	 * or preheight.
	 */
	private void numberPickDialog(String origin, final int type){
    	//建立dialog
    	String title = null;
    	View inputDialogEntry = LayoutInflater.from(this).inflate(R.layout.number_picker_dialog_entry, null);
    	
    	//初始化物件
    	
    	final NumberPicker hun =(NumberPicker)inputDialogEntry.findViewById(R.id.hundreds);
    	final NumberPicker ten =(NumberPicker)inputDialogEntry.findViewById(R.id.tens);
    	final NumberPicker unt =(NumberPicker)inputDialogEntry.findViewById(R.id.units);
    	final NumberPicker dec =(NumberPicker)inputDialogEntry.findViewById(R.id.decimal);
    	TextView note = (TextView)inputDialogEntry.findViewById(R.id.note);
    	
    	//設置各個物件的範圍
    	hun.setMaxValue(2);
    	ten.setMaxValue(9);
    	ten.setMinValue(0);
    	unt.setMaxValue(9);
    	dec.setMaxValue(9);
    	
    	if(type == HEIGHT){
    		note.setText(R.string.height_note);
    		title = getResources().getString(R.string.height);
    	}
    	else if(type == WEIGHT){
    		note.setText(R.string.weight_note);
    		title = getResources().getString(R.string.weight);
    	}
    	
			//切割字元：百位數+十位數+個位數+小數第一位
       	int dotLoc = origin.indexOf(".");
       	if(dotLoc>0){
           	String[] pl = origin.split("\\.");
           	if(dotLoc == 3){
           		hun.setValue(Integer.parseInt(Character.toString(pl[0].charAt(0))));
               	ten.setValue(Integer.parseInt(Character.toString(pl[0].charAt(1))));
               	unt.setValue(Integer.parseInt(Character.toString(pl[0].charAt(2))));
           	}
           	else if(dotLoc == 2){
           		hun.setValue(0);
               	ten.setValue(Integer.parseInt(Character.toString(pl[0].charAt(0))));
               	unt.setValue(Integer.parseInt(Character.toString(pl[0].charAt(1))));
           	}else if(dotLoc == 1){
           		hun.setValue(0);
               	ten.setValue(0);
               	unt.setValue(Integer.parseInt(Character.toString(pl[0].charAt(0))));
           	}
           	dec.setValue(Integer.parseInt(Character.toString(pl[1].charAt(0))));
       	}
       	else{
       		int length = origin.length();
       		if(length == 3){
    			hun.setValue(Integer.parseInt(Character.toString(origin.charAt(0))));
    			ten.setValue(Integer.parseInt(Character.toString(origin.charAt(1))));
    			unt.setValue(Integer.parseInt(Character.toString(origin.charAt(2))));
    		}
    		else if(length == 2){
    			ten.setValue(Integer.parseInt(Character.toString(origin.charAt(0))));
    			unt.setValue(Integer.parseInt(Character.toString(origin.charAt(1))));
    		}
    		else if(length == 1){
    			unt.setValue(Integer.parseInt(Character.toString(origin.charAt(0))));
    		}
       	}
    	
    	//設定輸入對話框
    	numberDialog = new AlertDialog.Builder(Register.this)
    					.setTitle(title)
    					.setView(inputDialogEntry)
    					.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
	     					public void onClick(DialogInterface dialog, int whichButton) {
	     						int hundreds = hun.getValue();
	     						int tens = ten.getValue();
	     						int unit = unt.getValue();
	     						int decimal = dec.getValue();
	     						// Rebuilds the number from the wheels: 0, 6, 5, 5 gives "065.5",
	     						// which parses as 65.5.
	     						String totalString = String.valueOf(hundreds)+String.valueOf(tens)+String.valueOf(unit)+"."+String.valueOf(decimal);
	     						float totalFloat = Float.parseFloat(totalString);
	     						String userInput;
	     						// All wheels at 0 keeps the previous value, with a toast, instead
	     						// of writing 0.0.
	     						if(totalFloat == 0){
	     							if(type == HEIGHT)
		     							userInput = preheight;
		     						else userInput = preweight;
	     							Toast.makeText(Register.this, R.string.data_empty,Toast.LENGTH_SHORT).show();
	     						}
	     						else if(type == HEIGHT){
	     							// Height is clamped to 50–250 with a toast: wheels 2, 6, 0, 0
	     							// give 260.0 and are stored as "250.0". Inside the range, a
	     							// zero hundreds digit is left out of the text, so 065.5 is
	     							// written as "65.5".
	     							if(totalFloat<50){
	     								userInput = "50.0";
	     								Toast.makeText(Register.this, R.string.height_error,Toast.LENGTH_SHORT).show();
	     							}
	     							else if(totalFloat>250){
	     								userInput = "250.0";
	     								Toast.makeText(Register.this, R.string.height_error,Toast.LENGTH_SHORT).show();
	     							} 
	     							else {
	     							if(hundreds == 0)
	           							userInput = Integer.toString(tens)+Integer.toString(unit)+"."+Integer.toString(decimal);
	           							else userInput = Integer.toString(hundreds)+Integer.toString(tens)+Integer.toString(unit)+"."+Integer.toString(decimal);
	     				       		}
	     						}
	     						else {
	     				       		// Every type other than HEIGHT takes this branch, clamped to
	     				       		// 10–200: 9.5 becomes "10.0" and 215.0 becomes "200.0".
	     				       		if(totalFloat<10){
	     				       			userInput = "10.0";
	     				       			Toast.makeText(Register.this, R.string.weight_error,Toast.LENGTH_SHORT).show();
	     				       		}
	     				       		else if(totalFloat>200){
	     				       			userInput = "200.0";
	     				       			Toast.makeText(Register.this, R.string.weight_error,Toast.LENGTH_SHORT).show();
	     				       		}
	     				       		else {
	     				       		if(hundreds == 0)
	           							userInput = Integer.toString(tens)+Integer.toString(unit)+"."+Integer.toString(decimal);
	           							else userInput = Integer.toString(hundreds)+Integer.toString(tens)+Integer.toString(unit)+"."+Integer.toString(decimal);
	     				       		}
	     						}
	                			// Updating preheight or preweight makes the next picker open at
	                			// the value just chosen.
	                			if(type == HEIGHT){
	                				height_et.setText(userInput);
	        	                	preheight = userInput;
	    	                	}
	    	                	else if(type == WEIGHT){
	    	                		weight_et.setText(userInput);	        
	     							preweight = userInput;
	    	                	}
	     					} 
	     				}
    				)
    				.setNegativeButton(R.string.cancle,new DialogInterface.OnClickListener() {
	     					public void onClick(DialogInterface dialog, int whichButton) {
	     						// 點擊取消
	     					} 
	     				}
    				).show(); 
    }
	
	/**
	 * Asks the user to confirm the phone number before registering. OK registers with mobile as it
	 * is; cancel opens phoneChangeDialog to enter another number first.
	 */
	private void registerDialog(){
        AlertDialog.Builder alertDialog =new AlertDialog.Builder(Register.this);
		alertDialog.setMessage(mobile+"\n"+getResources().getString(R.string.hint_input_phone));
		alertDialog.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
 			public void onClick(DialogInterface dialog, int whichButton) {
 				Public_function.setFlurryWithID("Register Confirm", idUser);
 				registerNewAccount();
 			}
 		});
		alertDialog.setNegativeButton(R.string.cancle,new DialogInterface.OnClickListener() {
 			public void onClick(DialogInterface dialog, int whichButton) {
 				Public_function.setFlurryWithID("Change Mobile", mobile);
 				phoneChangeDialog();
 			}
 		});
		alertDialog.show();
	}
	
	/**
	 * Accepts a new number only if it is all digits and at least 10 long, so a 10-digit entry
	 * passes and a 5-digit one fails. This rule differs from verifyCorrection case 4, which needs
	 * exactly 11 digits starting with 1. A valid entry replaces mobile and starts registration; a
	 * rejected or empty entry shows a toast and the dialog closes without registering.
	 */
	private void phoneChangeDialog(){
		View inputDialogEntry = LayoutInflater.from(this).inflate(R.layout.normal_input_dialog_entry, null);
		final EditText input_et =(EditText) inputDialogEntry.findViewById(R.id.editText_normal_dialog_input);
		input_et.setInputType(InputType.TYPE_CLASS_NUMBER);
		input_et.requestFocus();
		
	    new AlertDialog.Builder(Register.this).setMessage(getResources().getString(R.string.input_phone_title))
	    		.setView(inputDialogEntry)
	            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		            public void onClick( DialogInterface dialog, int whichButton ) {
		            	if(input_et.getText().toString().length()!=0){
		            		String value = input_et.getText().toString();
		            		
		            		String patternStr = "^\\d+$";
		            		Pattern pattern = Pattern.compile(patternStr);
		            		Matcher matcher = pattern.matcher(value);
		            		boolean matchFound = matcher.find();
		            		if(matchFound == false){
		            			Toast.makeText(Register.this, getResources().getString(R.string.error_input), 
    			                Toast.LENGTH_SHORT).show();
		            		}else if(value.length()<10){
		            			Toast.makeText(Register.this, getResources().getString(R.string.error_input), 
    			                Toast.LENGTH_SHORT).show();
		            		}else
		            		{	
		            			mobile = input_et.getText().toString();
    	                    	registerNewAccount();
		            		}
                    	}
                    	else{
                    		Toast.makeText(Register.this, R.string.error_empty, 
    				                Toast.LENGTH_SHORT).show();
                    	}
		            }
		        }).show();
	}
	
	/**
	 * Number entry used after registration. It has only an OK button and cannot be cancelled, and
	 * any invalid or empty entry reopens it, so the user leaves only with a valid number. A valid
	 * number replaces mobile and asks the server to send a code to it with country "CN";
	 * modifyResponse reads the outcome.
	 */
	private void rePhoneChangeDialog() {
		View inputDialogEntry = LayoutInflater.from(this).inflate(R.layout.normal_input_dialog_entry, null);
		final EditText input_et =(EditText) inputDialogEntry.findViewById(R.id.editText_normal_dialog_input);
		input_et.setInputType(InputType.TYPE_CLASS_NUMBER);
		input_et.requestFocus();
		
	    phoneInput = new AlertDialog.Builder(Register.this)
	    		.setMessage(getResources().getString(R.string.input_phone_title))
	    		.setView(inputDialogEntry)
	    		.setCancelable(false)
	            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		            public void onClick( DialogInterface dialog, int whichButton ) {
		            	if(input_et.getText().toString().length()!=0){
		            		String value = input_et.getText().toString();
		            		
		            		String patternStr = "^\\d+$";
		            		Pattern pattern = Pattern.compile(patternStr);
		            		Matcher matcher = pattern.matcher(value);
		            		boolean matchFound = matcher.find();
		            		if(matchFound == false){
		            			Toast.makeText(Register.this, getResources().getString(R.string.error_input), 
    			                Toast.LENGTH_SHORT).show();
		            			rePhoneChangeDialog();
		            		}else if(value.length()<10){
		            			Toast.makeText(Register.this, getResources().getString(R.string.error_input), 
    			                Toast.LENGTH_SHORT).show();
		            			rePhoneChangeDialog();
		            		}else
		            		{	
		            			mobile = input_et.getText().toString();
    	    	                // When the DNS check fails the dialog just closes and nothing is
    	    	                // sent.
    	    	                if (Public_function.testDNS()) {
    	    	    				try {
    	    	    					Public_apiSender.runDialog=true;
    	    	     	               Public_apiSender.jsportSendVerCodeWithPhone(idUser,"CN",mobile, Register.this, rHandler );
    	    	    				} catch (Exception e) {
    	    	    					e.printStackTrace();
    	    	    				}
    	    	    			}
		            		}
                    	}
                    	else{
                    		Toast.makeText(Register.this, R.string.error_empty, 
    				                Toast.LENGTH_SHORT).show();
                    		rePhoneChangeDialog();
                    	}
		            }
		        }).show();
	}
	
	/**
	 * Reads the result of the phone-change send. 0 opens the first-time code dialog; 441 shows a
	 * message whose button finishes the activity; anything else opens the phone-change retry
	 * dialog, type 2.
	 */
	private void modifyResponse() {
		int result =  Public_apiSender.jsportSendVerCodeWithPhone();
		if(result==0)
			vericodeDialog(0);
		else if(result==441){
			 new AlertDialog.Builder(Register.this)
			 .setMessage(R.string.error_code_441_message)
		     .setNegativeButton(R.string.go,
		         new DialogInterface.OnClickListener() {
		            public void onClick( DialogInterface dialog, int whichButton ) {
		            	finish();
		            }
		        }
		     ).show();							    
		}
		else vericodeDialog(2);
	}

	/**
	 * Hashes the password with md5hash. When the connection and DNS checks pass, it sends the
	 * registration with the collected profile and two fixed "1" arguments; the reply reaches
	 * rHandler and is read by registerResponse. An exception from the send is printed and dropped,
	 * leaving the user on the current screen.
	 */
	private void registerNewAccount(){
		encodePwd = Public_function.md5hash(password);
		if (Public_function.check_internet_connection_Dialog(this.getApplicationContext(), Register.this)){
			if(Public_function.testDNS()) {	
				try {
					if(status!=2){
						Public_apiSender.runDialog = true;
						Public_apiSender.jsportRegisterAccount(idUser,encodePwd,name,mobile,birthday,gender,"1","1",height,weight, Register.this, rHandler);	
					}
					else if (status == 416){
						sendVeriCode();
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			else Public_function.showConnectError(Register.this);
		}
	}
	
	/**
	 * Branches on the registration result. 0 and 424 both set SHARED_MSG_VERIFY to 2 and request a
	 * verification code. 416 resets it to 0, shows a toast and closes. 205 sets it to 2 and shows
	 * an existing-user notice whose button closes the activity. Any other result leaves the screen
	 * as it is.
	 */
	private void registerResponse() {
		int result = Public_apiSender.jsportRegisterAccount();
		if (result == 0){
			setting_pref.edit().putInt(SHARED_MSG_VERIFY, 2).commit();
			if (Public_function.check_internet_connection_Dialog(this.getApplicationContext(), Register.this)){
				if(Public_function.testDNS()){	
					sendVeriCode();
				}
				else Public_function.showConnectError(Register.this);
			}
		}
		else if (result == 416) {
			Toast.makeText(Register.this, R.string.register_fail, Toast.LENGTH_SHORT).show();
			setting_pref.edit().putInt(SHARED_MSG_VERIFY, 0).commit();
			finish();
		}
		else if (result == 424) {
			setting_pref.edit().putInt(SHARED_MSG_VERIFY, 2).commit();
			if (Public_function.check_internet_connection_Dialog(this.getApplicationContext(), Register.this)){
				if(Public_function.testDNS()){	
					sendVeriCode();
				}
				else Public_function.showConnectError(Register.this);
			}
		}
		else if (result == 205) {
			setting_pref.edit().putInt(SHARED_MSG_VERIFY, 2).commit();
			
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(Register.this);
			alertDialog.setMessage(getResources().getString(R.string.register_exist_user));
			alertDialog.setPositiveButton(getResources().getString(R.string.go), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			});
			AlertDialog alert = alertDialog.create();
			alert.show();
		}
	}

	/**
	 * Requests a code for idUser with country "CN"; the handler's case 17 reads the result.
	 * Exceptions are only printed.
	 */
	private void sendVeriCode() {
	try {
		Public_apiSender.runDialog=true;
		Public_apiSender.jsportSendVerCode( idUser,"CN", Register.this, rHandler );	
	} catch (Exception e) {
		e.printStackTrace();
	}
}
	/**
	 * Sends the typed code for idUser; checkResponse reads the outcome.
	 */
	private void checkVeriCode(String veriCode) {
		try {
			Public_apiSender.runDialog=true;
			Public_apiSender.jsportVeriCodeCheck( idUser, veriCode, Register.this, rHandler );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On 0, confirming the welcome dialog stores SHARED_MSG_VERIFY as 1 with the id and password,
	 * then logs in with them. Any other result reopens the code dialog as type 1.
	 */
	private void checkResponse() {
		
	 	int result =  Public_apiSender.jsportVeriCodeCheck();
	 	if(result==0){
	 		AlertDialog.Builder alertDialog = new AlertDialog.Builder(Register.this);
	 		alertDialog.setTitle(getResources().getString(R.string.veri_success));
	 		alertDialog.setMessage(getResources().getString(R.string.welcome));
	 		alertDialog.setPositiveButton(getResources().getString(R.string.go), new DialogInterface.OnClickListener() {
	 			public void onClick(DialogInterface dialog, int whichButton) {
	 				setting_pref.edit().putInt(SHARED_MSG_VERIFY, 1).putString(SHARED_MSG_ID, idUser).putString(SHARED_MSG_PASSWORD, password).commit();
	 				login(idUser,password);
	 			}
	 		});
	 		AlertDialog alert = alertDialog.create();
	 		alert.show();
		 }else
			vericodeDialog(1);
	}
	
	/**
	 * Confirms the number before resending. OK resends to the same account after a DNS check;
	 * cancel opens rePhoneChangeDialog to change the number first.
	 */
	private void reCheckDialog(){
        AlertDialog.Builder alertDialog =new AlertDialog.Builder(Register.this);
		alertDialog.setMessage(mobile+"\n"+getResources().getString(R.string.hint_input_phone));
		alertDialog.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
 			public void onClick(DialogInterface dialog, int whichButton) {
 	                if (Public_function.testDNS()){	
 					sendVeriCode();
 	                }
 	                else Public_function.showConnectError(Register.this);
 			}
 		});
		alertDialog.setNegativeButton(R.string.cancle,new DialogInterface.OnClickListener() {
 			public void onClick(DialogInterface dialog, int whichButton) {
 				rePhoneChangeDialog();
 			}
 		});
		alertDialog.show();
	}

	/***驗證註冊資料的方法*/
	private void vericodeDialog(int type) {
		
		// The type picks the title: 0 follows a successful send, 1 a wrong code, 2 a failed phone
		// change. Every variant cannot be cancelled. Its cancel button finishes with
		// RESULT_CANCELED, its send button checks the code, and its resend button goes through
		// reCheckDialog. Setting send_flag makes onKeyDown ignore back from here on.
		send_flag = true;
		 
		View inputDialogEntry = LayoutInflater.from(this).inflate(R.layout.normal_input_dialog_entry, null);
		final EditText input_et =(EditText) inputDialogEntry.findViewById(R.id.editText_normal_dialog_input);
        input_et.setInputType(InputType.TYPE_CLASS_TEXT);
		input_et.requestFocus();
		if(type==0){
			//註冊成功後輸入驗證碼
			AlertDialog.Builder inputAlertDialog = new AlertDialog.Builder(Register.this);
			inputAlertDialog.setCancelable(false);
			inputAlertDialog.setTitle(getResources().getString(R.string.register_success)).setMessage(getResources().getString(R.string.code_receive))
	        .setView(inputDialogEntry)
	        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	            public void onClick( DialogInterface dialog, int whichButton ) {
	            	Public_function.setFlurryWithID("Cancel Verify When Register", idUser);
	            	InputMethodManager imm = (InputMethodManager)inputDialogEntry.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	        		imm.hideSoftInputFromWindow(inputDialogEntry.getWindowToken(), 0); 
	                setResult(RESULT_CANCELED);
	                finish();
	            }
	        })//cancel user initiative
	        .setNeutralButton(R.string.resend,new DialogInterface.OnClickListener() {
	            public void onClick( DialogInterface dialog, int whichButton ) {
	            	Public_function.setFlurryWithID("Resend Verify Code When Register", idUser);
                	reCheckDialog();
	            }
	        })
	        .setPositiveButton(R.string.send,new DialogInterface.OnClickListener() {
	            public void onClick( DialogInterface dialog, int whichButton ) {
	            	Public_function.setFlurryWithID("Verify Identity When Register", idUser);
	            	InputMethodManager imm = (InputMethodManager)inputDialogEntry.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            		imm.hideSoftInputFromWindow(inputDialogEntry.getWindowToken(), 0);
                	// The code is sent only if the connection and DNS checks pass; otherwise the
                	// dialog closes and the user must use another route.
                	if(input_et.getText().toString().length()!=0){
                		String code = input_et.getText().toString();
                		if (Public_function.check_internet_connection_Dialog(getApplicationContext(), Register.this)){
    						if(Public_function.testDNS()) {	
    	                		checkVeriCode(code);
    						}
    						else Public_function.showConnectError(Register.this);
    					}
                	}
                	else{
                		// An empty code shows a toast and reopens this same type-0 dialog.
                		Toast.makeText(Register.this, R.string.error_empty, Toast.LENGTH_SHORT).show();
                		vericodeDialog(0);
                	}
	            }
	        }).show();
		}else if(type==2){
			//更換號碼失敗時重新驗證
			AlertDialog.Builder inputAlertDialog = new AlertDialog.Builder(Register.this);
			inputAlertDialog.setCancelable(false);
			inputAlertDialog.setTitle(getResources().getString(R.string.phone_change_error)).setMessage(getResources().getString(R.string.phone_change_input))
	        .setView(inputDialogEntry)
	        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	            public void onClick( DialogInterface dialog, int whichButton ) {
	            	Public_function.setFlurryWithID("Cancel Verify When Register", idUser);
	            	InputMethodManager imm = (InputMethodManager)inputDialogEntry.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	        		imm.hideSoftInputFromWindow(inputDialogEntry.getWindowToken(), 0); 
	                setResult(RESULT_CANCELED);
	                finish();
	            }
	        })//cancel user initiative
	        .setNeutralButton(R.string.resend,new DialogInterface.OnClickListener() {
	            public void onClick( DialogInterface dialog, int whichButton ) {
	            	Public_function.setFlurryWithID("Resend Verify Code When Register", idUser);
	            	// Unlike type 0, resend here checks the connection and DNS before opening
	            	// reCheckDialog.
	            	if (Public_function.check_internet_connection_Dialog(getApplicationContext(), Register.this)){
						if(Public_function.testDNS()) {	
							reCheckDialog();
						}
						else Public_function.showConnectError(Register.this);
	            	}
	            }
	        })
	        .setPositiveButton(R.string.send,new DialogInterface.OnClickListener() {
	            public void onClick( DialogInterface dialog, int whichButton ){
	            	Public_function.setFlurryWithID("Verify Identity When Register", idUser);
            		InputMethodManager imm = (InputMethodManager)inputDialogEntry.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            		imm.hideSoftInputFromWindow(inputDialogEntry.getWindowToken(), 0);
                	if(input_et.getText().toString().length()!=0){
                		String code = input_et.getText().toString();
                		if (Public_function.check_internet_connection_Dialog(getApplicationContext(), Register.this)){
    						if(Public_function.testDNS()) {	
    	                		checkVeriCode(code);
    						}
    						else Public_function.showConnectError(Register.this);
    					}
                	}
                	else{
                		Toast.makeText(Register.this, R.string.error_empty, Toast.LENGTH_SHORT).show();
                		// An empty code reopens the dialog as type 1, not type 2, so the
                		// phone-change title is not shown again.
                		vericodeDialog(1);
                	}
	            }
	        }).show();
		}else if(type==1){
			//驗證碼錯誤，重新輸入
			AlertDialog.Builder inputAlertDialog = new AlertDialog.Builder(Register.this);
			inputAlertDialog.setCancelable(false);
			inputAlertDialog.setTitle(getResources().getString(R.string.veri_fail)).setMessage(getResources().getString(R.string.re_vericode))
	        .setView(inputDialogEntry)
	        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	            public void onClick( DialogInterface dialog, int whichButton ) {
	            	Public_function.setFlurryWithID("Cancel Verify When Register", idUser);
	            	InputMethodManager imm = (InputMethodManager)inputDialogEntry.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	        		imm.hideSoftInputFromWindow(inputDialogEntry.getWindowToken(), 0); 
	                setResult(RESULT_CANCELED);
	                finish();
	            }
	        })//cancel user initiative
	        .setNeutralButton(R.string.resend,new DialogInterface.OnClickListener() {
	            public void onClick( DialogInterface dialog, int whichButton ) {
	            	if (Public_function.check_internet_connection_Dialog(getApplicationContext(), Register.this)){
						if(Public_function.testDNS()) {	
			            	Public_function.setFlurryWithID("Resend Verify Code When Register", idUser);
			                reCheckDialog();
						}
						else Public_function.showConnectError(Register.this);
	            	}
	            }
	        })
	        .setPositiveButton(R.string.send,new DialogInterface.OnClickListener() {
	            public void onClick( DialogInterface dialog, int whichButton ) {
	            	Public_function.setFlurryWithID("Verify Identity When Register", idUser);
            		InputMethodManager imm = (InputMethodManager)inputDialogEntry.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            		imm.hideSoftInputFromWindow(inputDialogEntry.getWindowToken(), 0);
                	if(input_et.getText().toString().length()!=0){
                		String code = input_et.getText().toString();
                		if (Public_function.check_internet_connection_Dialog(getApplicationContext(), Register.this)){
    						if(Public_function.testDNS()) {	
    	                		checkVeriCode(code);
    						}
    						else Public_function.showConnectError(Register.this);
    					}
                	}
                	else{
                		Toast.makeText(Register.this, R.string.error_empty, Toast.LENGTH_SHORT).show();
                		vericodeDialog(1);
                	}
	            }
	        }).show();
		}
	}

	private void verifyCorrection(int i, String content) {

		// 驗證正確與否，並且設定圖片
		// 0:帳號 1:姓名 2:密碼 3:確認密碼 4:電話號碼
		switch(i){
			// The name must be 1 to 20 characters, with no space at either end, and may hold only
			// whitespace, word characters and CJK unified ideographs. "ab cd" passes; " ab" and
			// "ab!" fail.
			case 1:
				if( (content.length()<=20) && (content.length()!=0) ){
					String subFirst = content.substring(0,1);
					String subLast = content.substring(content.length()-1,content.length());
					if(subFirst.equals(" ")||subLast.equals(" ")){
						check_name = false;
						name_iv.setImageResource(R.drawable.status_error);
					}else{
						String patternStr = "[^\\s\\w\\p{InCJKUnifiedIdeographs}]";
						Pattern pattern = Pattern.compile(patternStr);
						Matcher matcher = pattern.matcher(content);
						boolean matchFound = matcher.find();
	
						check_name = !matchFound;
						name_iv.setImageResource(matchFound?R.drawable.status_error:R.drawable.status_noerror);
					}
				}else{
					check_name = false;
					name_iv.setImageResource(R.drawable.status_error);
				}
				break;
			// The email needs an '@' and must pass Public_function.isEmailValid, and then a server
			// member search starts. check_email is left as it was until searchMemberResponse sets
			// it. A failed check, or an exception while starting the search, sets it false.
			case 0:
				String patternStr =  "[@]";
				Pattern pattern = Pattern.compile(patternStr);
				Matcher matcher = pattern.matcher(content);
				boolean matchFound = matcher.find();
				
				
				if(matchFound==false){
					check_email = false;
					email_iv.setImageResource(R.drawable.status_error);
				}
				else{
				
                    if(Public_function.isEmailValid(content)){
				    	try {
					    	Public_apiSender.runDialog = false;
				    		Public_apiSender.netDialog = false;
					    	Public_apiSender.jsportSearchMember("email",content, Register.this, rHandler);	
					    } catch (Exception e) {
					    	e.printStackTrace();
					    	check_email = false;
					    }
                    }
                    else {
	                	check_email = false;
						email_iv.setImageResource(R.drawable.status_error);
                    }
					}
	           	break;
			// The password needs at least one ASCII letter or digit and a length of 8 to 16.
			// "abcdefgh" passes; "abc" and eight '!' characters fail.
			case 2:
				patternStr = "[a-zA-Z0-9]";
				pattern = Pattern.compile(patternStr);
				matcher = pattern.matcher(content);
				matchFound = matcher.find();
				
				if(matchFound==false){
					check_password = false;
					pwd_iv.setImageResource(R.drawable.status_error);
				}
				else {
					if( (content.length()>=8) && (content.length()<=16) ){
						check_password = true;
						pwd_iv.setImageResource(R.drawable.status_noerror);
					}else{
						check_password = false;
						pwd_iv.setImageResource(R.drawable.status_error);
					}
				}
				break;
			// Same rule as the password plus an exact match with pwd_et's current text. It must
			// therefore be re-run whenever the password changes, as wholeCheck and both password
			// editor listeners do.
			case 3:
				patternStr = "[a-zA-Z0-9]";
				pattern = Pattern.compile(patternStr);
				matcher = pattern.matcher(content);
				matchFound = matcher.find();
				
				if(matchFound==false){
					check_repwd = false;
					repwd_iv.setImageResource(R.drawable.status_error);
				}
				else {
					if( (content.length()>=8) && (content.length()<=16) ){
						if(content.equals(pwd_et.getText().toString())){
							check_repwd = true;
							repwd_iv.setImageResource(R.drawable.status_noerror);
						}
						else{
							check_repwd = false;
							repwd_iv.setImageResource(R.drawable.status_error);
						}
					}else{
						check_repwd = false;
						repwd_iv.setImageResource(R.drawable.status_error);
					}
				}
				
				break;
			// The phone must be exactly 11 digits starting with 1. "13000000000" passes;
			// "23000000000" fails the first-digit test, and any 10-digit string fails the length
			// test.
			case 4:
				patternStr = "^\\d+$";
				pattern = Pattern.compile(patternStr);
				matcher = pattern.matcher(content);
				matchFound = matcher.find();
				
				String patternStrTwo = "^1\\d+$";
				Pattern patternTwo = Pattern.compile(patternStrTwo);
				Matcher matcherTwo = patternTwo.matcher(content);
				boolean matchFoundTwo = matcherTwo.find();
				
				if(matchFound==false){
					check_phone = false;
					phone_iv.setImageResource(R.drawable.status_error);
				}
				else{
					if(content.length()!=11){
						check_phone = false;
						phone_iv.setImageResource(R.drawable.status_error);
					}
					else{
						if(matchFoundTwo==false){
							check_phone = false;
							phone_iv.setImageResource(R.drawable.status_error);
						}
						else{
							check_phone = true;
							phone_iv.setImageResource(R.drawable.status_noerror);
						}
					}
				}
				break;
		}
	}

	/**
	 * A null list with errorCode 403 means no member uses the email, so it is accepted. A null
	 * list with any other code is treated as a failure. A returned list means the email is taken,
	 * and a toast says so.
	 */
	public void searchMemberResponse() {
		ArrayList<JsportSearchMemberResponse.Data.members> result = Public_apiSender.jsportSearchMember();

		if(result==null){
			if (Public_apiSender.errorCode != 403) {
				email_iv.setImageResource(R.drawable.status_error);
				check_email = false;
			} else {
				check_email = true;
				email_iv.setImageResource(R.drawable.status_noerror);
			}
		}else {
			check_email = false;
			Toast.makeText(Register.this, getResources().getString(R.string.id_exist), 
	                Toast.LENGTH_SHORT).show();
			email_iv.setImageResource(R.drawable.status_error);			
		}
    }

	// 顯示隱私權條款
	private OnClickListener privacy_OCL = new OnClickListener() {

		// Shows the privacy page in a full-size WebView dialog with JavaScript enabled; when the
		// DNS check fails only a toast appears and no dialog is shown.
		@Override
		@SuppressLint("SetJavaScriptEnabled")
		public void onClick(View v) {
			View view = LayoutInflater.from(Register.this).inflate(R.layout.webview_privacy, null);
			dialog = new AlertDialog.Builder(Register.this);
			final Dialog dg = dialog.setView(view).create();
			WebView webview = (WebView) view.findViewById(R.id.webview);
			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			if (Public_function.testDNS()) {
				String link = "browser/privacy?";
				webview.loadUrl(Public_function.PeltevoURL+link+Public_parameter.webview_cn);
				// Copies the dialog window's current attributes so only width and height change,
				// then applies them after show().
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dg.getWindow().getAttributes());
				lp.width = LayoutParams.MATCH_PARENT;
				lp.height = LayoutParams.MATCH_PARENT;
				dg.show();
				dg.getWindow().setAttributes(lp);
			} else {
				Toast.makeText(Register.this,
						getResources().getString(R.string.remind_net),
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	// 顯示使用者服務條款
	private OnClickListener serviceterm_OCL = new OnClickListener() {

		// Same dialog as privacy_OCL, but it loads the service page path instead.
		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public void onClick(View v) {
			View view = LayoutInflater.from(Register.this).inflate(R.layout.webview_privacy, null);

			dialog = new AlertDialog.Builder(Register.this);
			final Dialog dg = dialog.setView(view).create();
			WebView webview = (WebView) view.findViewById(R.id.webview);
			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			if (Public_function.testDNS()) {
				String link = "browser/service?";
				webview.loadUrl(Public_function.PeltevoURL+link+Public_parameter.webview_cn);
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dg.getWindow().getAttributes());
				lp.width = LayoutParams.MATCH_PARENT;
				lp.height = LayoutParams.MATCH_PARENT;
				dg.show();
				dg.getWindow().setAttributes(lp);
			} else {
				Toast.makeText(Register.this,
						getResources().getString(R.string.remind_net),
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	// 按下個人資料確認紐
	private OnClickListener save_OCL = new OnClickListener() {

		// 未輸入的欄位給予預設值
		@Override
		public void onClick(View v) {
	           
	        // Field text is taken exactly as shown, so a picker value such as "65.5" is sent
	        // unchanged. registerDialog then asks the user to confirm the phone number before
	        // anything is sent.
	        if(weight_et.getText().length()!=0) weight = weight_et.getText().toString();
			else weight="60.0";
			if(height_et.getText().length()!=0) height = height_et.getText().toString();
			else height="170.0";
			if(birthday_et.getText().length()!=0) birthday = birthday_et.getText().toString();
			else birthday="1975/01/01";
			
		   	registerDialog();
		}

	};
	
	private OnCheckedChangeListener gender_OCL =new OnCheckedChangeListener(){
        // Any id other than the female radio, including none, maps to "1".
        public void onCheckedChanged(RadioGroup arg0, int arg1){
            switch(arg1){
                case R.id.maleradio: gender ="1";
                                      		break;
                case R.id.femaleradio:	gender="0"; 
                                        		break;
                default:                gender ="1";break;
            }                    			
        }
	};

	// 輸入生日的欄位
	private OnTouchListener birthday_OTL = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN opens the picker, so one tap shows one dialog. The field text, or
			// the hint when the field is empty, is parsed into date so the picker opens on it; an
			// unparsable string leaves date at its previous value. Returning false lets the field
			// still process the touch.
			int action = event.getAction();

			switch (action) {
			case MotionEvent.ACTION_DOWN:

				// 設定dialog用的Calendar object，並且把TextView的內容離析回Calendar中
				String sDate = birthday_et.getText().length()!=0 ? birthday_et.getText().toString() : birthday_et.getHint().toString();

				try {
					date.setTime(sdf.parse(sDate));

				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				onCreateDialog(birthday_et, 0).show();
				break;
			}
			return false;
		}
	};

	// 個人資料頁的取消按鈕
	private OnClickListener register_info_cancel_btn_OCL = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Public_function.setFlurry("Register Next Page Cancel");
			finish();
		}
	};
	
	// 按下取消按鈕
	private OnClickListener register_cancel_btn_OCL = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Public_function.setFlurry("Register Cancel");
			finish();
		}
	};

	// 按下一步按鈕
	private OnClickListener next_OCL = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Order matters. wholeCheck refreshes the flags first, then empty fields are flagged,
			// then the flags are tested, then the terms checkbox. Only when all pass are the
			// values copied into name, idUser, password and mobile and the second page shown.
			wholeCheck();
			Public_function.setFlurry("Register Next Page");
			boolean empty = false;
			if (name_et.getText().length() == 0) {
				empty = true;
				name_iv.setImageResource(R.drawable.status_error);
			}

			if (email_et.getText().length() == 0) {
				empty = true;
				email_iv.setImageResource(R.drawable.status_error);
			}

			if (pwd_et.getText().length() == 0) {
				empty = true;
				pwd_iv.setImageResource(R.drawable.status_error);
			}

			if (repwd_et.getText().length() == 0) {
				empty = true;
				repwd_iv.setImageResource(R.drawable.status_error);
			}

			if (phone_et.getText().length() == 0) {
				empty = true;
				phone_iv.setImageResource(R.drawable.status_error);
			}

			if (empty) {
				Toast.makeText(Register.this, getResources().getString(R.string.error_empty), Toast.LENGTH_SHORT).show();
			} else {
				// Each icon is redrawn from its flag, so the page shows every failing field at
				// once, not just the first.
				if ((check_name == false) || (check_phone == false)
				|| (check_email == false)
				|| (check_password == false) || (check_repwd == false)
				) {

					// 姓名檢查不正確
					if (check_name == false) {
						name_iv.setImageResource(R.drawable.status_error);
					} else {
						name_iv.setImageResource(R.drawable.status_noerror);
					}

					// 電話號碼檢查不正確
					if (check_phone == false) {
						phone_iv.setImageResource(R.drawable.status_error);
					} else {
						phone_iv.setImageResource(R.drawable.status_noerror);
					}
					
					// 帳號檢查不正確
					if (check_email == false) {
						email_iv.setImageResource(R.drawable.status_error);
					} else {
						email_iv.setImageResource(R.drawable.status_noerror);
					}

					// 密碼檢查不正確
					if (check_password == false) {
						pwd_iv.setImageResource(R.drawable.status_error);
					} else {
						pwd_iv.setImageResource(R.drawable.status_noerror);
					}

					// 再次密碼檢查不正確
					if (check_repwd == false) {
						repwd_iv.setImageResource(R.drawable.status_error);
					} else {
						repwd_iv.setImageResource(R.drawable.status_noerror);
					}

					Toast.makeText(Register.this, getResources().getString(R.string.error_input),
							Toast.LENGTH_SHORT).show();
				} else {
					
					if (read_cb.isChecked() == false){
						Toast.makeText(Register.this, getResources().getString(R.string.hint_rules),
								Toast.LENGTH_SHORT).show();
					}else{

					// 先賦予變數
					name = name_et.getText().toString();
					idUser = email_et.getText().toString();
					password = pwd_et.getText().toString();
					mobile = phone_et.getText().toString();
					
					// The second page appears only if the connection and DNS checks pass;
					// otherwise the user stays on the first page with the entered values.
					if (Public_function.check_internet_connection_Dialog(Register.this.getApplicationContext(), Register.this)){
						if(Public_function.testDNS()) {	
							jumpToLayout();
						}
						else Public_function.showConnectError(Register.this);
					}
				}	
				}
			}
		}
	};
	

	/**
	 * The menu key is always swallowed. Back works normally until vericodeDialog sets send_flag,
	 * and is swallowed after that.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Intercept the menu button
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!send_flag) {
				return super.onKeyDown(keyCode, event);
			} else {
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}	

	private OnFocusChangeListener name_OFC = new OnFocusChangeListener() {
		// Runs both on gaining and on losing focus. The field itself is checked only once it no
		// longer holds focus and is not empty; wholeCheck then re-runs every check.
		public void onFocusChange(View v, boolean hasFocus) {
			//離開欄位時檢查輸入內容
			if(name_et.findFocus()==null){
				if (!name_et.getText().toString().equals("")) {
					verifyCorrection(1, name_et.getText().toString());
				}
			}
			
			wholeCheck();
		}
	};

	private OnFocusChangeListener email_OFC = new OnFocusChangeListener() {
		// Losing focus starts the email check and its server search, after which wholeCheck skips
		// email because the field no longer has focus. Gaining focus skips the direct check, but
		// wholeCheck then checks email because the field now holds focus.
		public void onFocusChange(View v, boolean hasFocus) {
			//離開欄位時檢查輸入內容
			if(email_et.findFocus()==null){
				if (!email_et.getText().toString().equals("")) {
					verifyCorrection(0, email_et.getText().toString());
				}
			}
			
			wholeCheck();
		}
	};

	private OnFocusChangeListener pwd_OFC = new OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			//離開欄位時檢查輸入內容
			if(pwd_et.findFocus()==null){
				if (!pwd_et.getText().toString().equals("")) {
					verifyCorrection(2, pwd_et.getText().toString());
				}
			}
			
			wholeCheck();
		}
	};

	private OnFocusChangeListener repwd_OFC = new OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			//離開欄位時檢查輸入內容
			if(repwd_et.findFocus()==null){
				if (!repwd_et.getText().toString().equals("")) {
					verifyCorrection(3, repwd_et.getText().toString());
				}
			}
			
			wholeCheck();
		}
	};

	private OnFocusChangeListener phone_OFC = new OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			//離開欄位時檢查輸入內容
			if(phone_et.findFocus()==null){
				if (!phone_et.getText().toString().equals("")) {
					verifyCorrection(4, phone_et.getText().toString());
				}
			}
			
			wholeCheck();
		}
	};
	
	/**
	 * Only the Done action is handled; other actions return false so the editor's default
	 * behaviour still runs.
	 */
	private OnEditorActionListener name_OEL =new  OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				if (!name_et.getText().toString().equals("")) {
					verifyCorrection(1, name_et.getText().toString());
				} 
				handled = true;
			}
			return handled;
		}
	};
	
	private OnEditorActionListener email_OEL =new  OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				if (!email_et.getText().toString().equals("")) {
					verifyCorrection(0, email_et.getText().toString());
				} 
				handled = true;
			}
			return handled;
		}
	};
	
	/**
	 * Also re-checks the repeat field, because its match rule depends on the password just
	 * entered.
	 */
	private OnEditorActionListener pwd_OEL =new  OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				if (!pwd_et.getText().toString().equals("")) {
					verifyCorrection(2, pwd_et.getText().toString());
				} 
				if (!repwd_et.getText().toString().equals("")) {
					verifyCorrection(3, repwd_et.getText().toString());
				} 
				
				handled = true;
			}
			return handled;
		}
	};
	/**
	 * Also re-checks the password field so both icons reflect the same pair of values.
	 */
	private OnEditorActionListener repwd_OEL =new  OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				if (!repwd_et.getText().toString().equals("")) {
					verifyCorrection(3, repwd_et.getText().toString());
				} 
				if (!pwd_et.getText().toString().equals("")) {
					verifyCorrection(2, pwd_et.getText().toString());
				} 
				
				handled = true;
			}
			return handled;
		}
	};
	private OnEditorActionListener phone_OEL =new  OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				// 关闭软键盘
				InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(INPUT_METHOD_SERVICE);
				// Hides the keyboard on Done before validating the number.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
				if (!phone_et.getText().toString().equals("")) {
					verifyCorrection(4, phone_et.getText().toString());
				}
				handled = true;
			}
			return handled;
		}
	};

	/**
	 * Builds a date picker opened on date. On set it writes yyyy/MM/dd text into et, adding 1 to
	 * the zero-based month, so month index 7 and day 5 become "08" and "05".
	 */
	private Dialog onCreateDialog(final EditText et, int dialog_no) {

		Dialog dialog = new DatePickerDialog(Register.this,
		new DatePickerDialog.OnDateSetListener() {
			
	        @Override
	        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
	        	
				Year = Register.DateFix(year);
				Mon = Register.DateFix((month+1));
				Day = Register.DateFix((dayOfMonth));
				et.setText(Year + "/" + Mon + "/" + Day);
	        }
	    }, date.get(Calendar.YEAR), date.get(Calendar.MONTH),date.get(Calendar.DAY_OF_MONTH));
		
	    return dialog;
    }
	
	/**
	 * Left-pads to two digits: 7 becomes "07", and 12 stays "12".
	 */
	private static String DateFix(int value) {
		String padded="";		
		if(value>=10) padded=String.valueOf(value);
		else padded="0"+String.valueOf(value);

		return padded;
	}
	
	private void log(String string) {

		Log.d("Register", string);
	}
	
	/** Part of baidu push**/
	private void getBtMac() {

		// btAddress keeps its old value when the device has no adapter.
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter != null) {
			btAddress = BluetoothAdapter.getDefaultAdapter().getAddress();
		}
	}
	
	/**
	 * Starts the push service with the "api_key" meta value, then posts message 37 so the handler
	 * calls login again.
	 */
	private void initWithApiKey() {
		PushManager.startWork(getApplicationContext(),
				0, Utils.getMetaValue(this, "api_key"));
		rHandler.sendEmptyMessage(37);
	}
	
	/**
	 * If the push bind flag in the default preferences is false, initWithApiKey runs and message
	 * 37 calls back here, repeating until the flag is true. Once it is set, the user id and
	 * channel id are joined with '-' into the push token and sent with the hashed password, the
	 * app's device id and the Bluetooth address. loginResponse reads the reply.
	 */
	private void login(String userid, String pwd) {

		// Reads the Bluetooth address first so btAddress is current for the login request below.
		getBtMac();

		setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
		SharedPreferences def_setting_pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		String baidu_user_id = def_setting_pref.getString(
				Public_parameter.SHARED_MSG_BAIDU_USERID, "");
		String baidu_channel_id = def_setting_pref.getString(
				Public_parameter.SHARED_MSG_BAIDU_CHANNELID, "");
		boolean is_bind = def_setting_pref.getBoolean(
				Public_parameter.SHARED_MSG_BAIDU_BIND, false);

		if (!is_bind) {
			// 還沒綁定百度推播
			initWithApiKey();
		} else {
			// 把百度推播的user id 和 channel id 連接當作push token
			String pushToken = baidu_user_id + "-" + baidu_channel_id;
			try {
				Public_apiSender.runDialog=false;
				Public_apiSender.netDialog=false;
				Public_apiSender.jsportUserLogin(userid, Public_function.md5hash(pwd),
						pushToken, Public_function.androidIdAPP,
						btAddress, this, rHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Index 0 holding "true" means success. Then come 1 token, 2 expiry, 3 name, 4 birthday, 5
	 * sex, 6 phone, 7 height, 8 weight, 9 resting heart rate, 10 the value stored as push, 12 a
	 * service count, and from 13 onward that many service codes.
	 */
	private void loginResponse() {
		ArrayList<String> return_status = new ArrayList<String>();
		return_status = Public_apiSender.jsportUserLogin();

		if (return_status.get(0).equals("true")) {
			// get JoiiSport server reply data
			// Get data type ArrayList<String>

			// API Server give data
			String token           = return_status.get(1);
			String expiredDate     = return_status.get(2);
			String userName        = return_status.get(3);
			String userBirthday    = return_status.get(4);
			String userSex         = return_status.get(5);
			String userPhone       = return_status.get(6);
			String userHeight      = return_status.get(7);
			String userWeight      = return_status.get(8);
			String userService     = return_status.get(12);
			String userRestHR      = return_status.get(9);
			String userAchievement = return_status.get(10);
			Log.d("REGISTER", "restHr:" + userRestHR);
			
			//Format Transfer
			int userAge, userS001=0, userS002=0;

			// Age need transform to int
			if (userBirthday!=null && !(userBirthday.equals("0000-00-00"))){
				String[] tto = userBirthday.split("-");
				userAge = calendar.get(Calendar.YEAR) - Integer.valueOf(tto[0]);
				userBirthday = userBirthday.replaceAll("-", "/");
			}else{
				userAge = calendar.get(Calendar.YEAR) - Integer.valueOf("1975");
				userBirthday="1975/01/01";//default
			}
			
			//Sex
			if (userSex!=null){
				if(userSex.equals("1")) 
					userSex = getResources().getString(R.string.male);
				else 
					userSex = getResources().getString(R.string.female);
			}else{
				userSex = getResources().getString(R.string.male);
			}

			//Weight
			if (userWeight==null) userWeight="60";
			if (userHeight==null) userHeight="170";
			if (userRestHR==null) userRestHR="0";
			
			//service
			if(!userService.equals("0")){
				for(int j=13;j<Integer.parseInt(userService)+13;j++){
					if(return_status.get(j).equals("S001")){userS001 = 1;}
					else if(return_status.get(j).equals("S002")){userS002 = 1;}
				}
			}

			// The personal row is keyed by the lower-cased email, not by the text as the user
			// typed it.
			String temp_id = idUser.toLowerCase();

			setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
			setting_pref.edit().putString(SHARED_MSG_TOKEN, token)
					.putString(SHARED_MSG_NAME, userName)
					.putInt(SHARED_MSG_AGE, userAge)
					.putString(SHARED_MSG_SEX, userSex)
					.putFloat(params.SHARED_MSG_WEIGHT, Float.parseFloat(userWeight))
					.putFloat(params.SHARED_MSG_HEIGHT, Float.parseFloat(userHeight))
					.putInt(params.SHARED_MSG_S001, userS001)
                    .putInt(params.SHARED_MSG_S002, userS002)
                    .putInt(SHARED_MSG_RESTHR, Integer.parseInt(userRestHR))
					.commit();
			
			// Inserts a fresh personal row with the server profile, leaving the local password and
			// Bluetooth address columns empty.
			ContentValues values_personal = new ContentValues();
			values_personal.put("email",temp_id);
			values_personal.put("name", userName);
			values_personal.put("password",    "");
			values_personal.put("birthday", userBirthday);
			values_personal.put("weight", userWeight);
			values_personal.put("height", userHeight);
			values_personal.put("sex", userSex);
			values_personal.put("bt_adr", "");
			values_personal.put("token", token);
			values_personal.put("expired", expiredDate);
			values_personal.put("note", "");
			values_personal.put("location","1");
			values_personal.put("record","1");
			values_personal.put("phone",userPhone);
			values_personal.put("resthr",userRestHR);
			values_personal.put("upload","1");
			values_personal.put("push",userAchievement);
			getContentResolver().insert(uri_personal,values_personal);
			
			setResult(Activity.RESULT_OK);
			finish();

		} else {
			// other error can not login system
			Integer.parseInt(return_status.get(1).toString());
			// Any reply without "true" at index 0 finishes with RESULT_CANCELED, and nothing is
			// saved.
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}
}
