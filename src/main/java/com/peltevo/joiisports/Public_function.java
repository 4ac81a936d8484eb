/*
 * Static helpers used across the app. Most methods wrap one ServerApi call each: the call's
 * PeltevoResponseHelper goes into the shared responseHelper field, and its status and error code
 * become a return value. Many of these methods also reset and then set the shared errorCode field
 * and show an alert dialog for connection or response failures, so callers read errorCode right
 * after the call and before the next one overwrites it. The remaining helpers stand alone: date
 * and time string conversion, MD5 hex digests, photo scaling and saving, storage and network
 * checks, Bluetooth bonding through reflection, Baidu coordinate conversion, Flurry event logging
 * and zipping two files. Public static fields hold Bluetooth connection state and arrays of
 * database column names.
 */
package com.peltevo.joiisports;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Patterns;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.flurry.android.FlurryAgent;
import com.peltevo.serverapi.response.PeltevoResponseHelper;
import com.peltevo.serverapi.response.JsportQueryTeamListResponse;
import com.peltevo.serverapi.response.JsportQueryTeamResultResponse;
import com.peltevo.serverapi.response.JsportSearchMemberResponse;
import com.peltevo.serverapi.response.JsportSyncExRecordResponse;
import com.peltevo.serverapi.response.JsportSyncMemo;
import com.peltevo.serverapi.response.JsportSyncMemoTeam;
import com.peltevo.serverapi.response.JsportSyncMsgResponse;
import com.peltevo.serverapi.response.JsportUserLoginResponse;
import com.peltevo.serverapiforapp.ServerApi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Every member is static except getImageFromNet, so the class works as a global namespace. Its
 * mutable static fields (mContext, errorCode, responseHelper, the Bluetooth state and the dialog
 * timer) are process-wide values read and written without locks.
 */
public class Public_function {

	/**
	 * jsportUserLogin and jsportCheckAccount build their error dialogs from this field instead of
	 * their context argument. It must hold a context able to show an AlertDialog, such as an
	 * activity, before either of those calls can fail.
	 */
	public static Context mContext;
	/********************************************************************
	 * 下面是BLE功能的宣告
	 ********************************************************************/
	public static final long SCAN_PERIOD = 20000;
	public static final long CONNECT_PERIOD = 25000;
	public static final long CONNECT_TIMEOUT = 30000;

    /**
     * Three distinct request codes. Keep the values unique so that a handler comparing them can
     * still tell the requests apart.
     */
    public static final int REQUEST_CONNECT_DEVICE = 1;
    public static final int REQUEST_ENABLE_BT = 2;
    public static final int REQUEST_SETTING = 3;
    /********************************************************************
     * 下面是API的宣告
     ********************************************************************/
    public static final String success = "success";
    public static final String fail="fail";
    // The old server; the system property peltevo.server.url points it elsewhere (runs and tests
    // point it at this machine).
    public static String PeltevoURL = System.getProperty("peltevo.server.url", "http://fitness-api.example//");
    public static BluetoothGatt bluetoothGatt;
    /**
     * Shared by showDialog and MyTask. showDialog sets both fields, and the timer task cancels
     * both. Only one pair is tracked, so a new showDialog call replaces the references that an
     * earlier, still-pending task will read.
     */
    private static Timer mTimer;
    private static ProgressDialog myDialog;

    // Debug tag
    private static String tag = "Public_function";
    
    /**
     * Mutable Bluetooth status kept as static fields. The defaults are zero, empty strings and
     * false, and any code that reads them before they are assigned sees those values.
     */
    public static int bt_heart_rate = 0;
    public static int bleStatus = 0;
    public static String bleName = "";
    public static String bleAddress = "";
    public static String bleSN = "";
    public static boolean btAutoConnect = false; 
    
    /*************************************************************************/
    // service type for teams
    public static String TEAM_SERVICE = "S001";
    /*************************************************************************/
    // for share data set
    private static Public_parameter param = new Public_parameter();
	/*************************************************************************/
    // for api error code
    public static int errorCode = 0;
	/*************************************************************************/
    // app id sent to the api
    public static String androidIdAPP = "YOUR_APP_ID";
	/*************************************************************************/
    // for api push token
    public static String pushToken = "0000000000000000000000000000000000000000000000000000000000000000";
    /****************************************************************************/
    //資料庫的欄位
    public static final String[] Activity_all = new String[]
			{"_id","account","type","date","time","distance","speed","calorie","hrm","max_hrm","photo","note","upload","first","share","end","effective_time","latitute","longitude","effect_hrm","zone_0","zone_1","zone_2","zone_3","rest_hr","gender","weight","age","esti_calorie","esti_effect_time","bt_connect","location","download"};

	/**
	 * Activity columns with a derived column named last. The subquery keeps one date per calendar
	 * day from Activity rows ordered by date. last is 1 when a row's date equals one of those kept
	 * dates and 0 otherwise. The SQL names the Activity table directly, so this projection only
	 * fits queries against that table. The zone, rest heart rate, body, estimate and download
	 * columns of Activity_all are not all selected here, and the order differs after longitude.
	 */
	static final String[] Activity_all_DESC = new String[]{"_id","account","type","date","time","distance","speed","calorie","hrm","max_hrm","photo","note","upload","first","share","end","effective_time","latitute","longitude","CASE WHEN date NOT IN "
			+"(SELECT date FROM (SELECT * from Activity ORDER BY date ASC) as array GROUP BY DATE(date))"
			+" THEN 0 WHEN date IN "
			+"(select date FROM (SELECT * FROM Activity ORDER BY date ASC) as array GROUP BY DATE(date))"+" THEN 1 END AS last","effect_hrm","esti_calorie","esti_effect_time","bt_connect","location"};

	/**
	 * Aggregate projection: date, summed effective_time and summed calorie. SUM gives a total per
	 * date only when the query groups by date. Without grouping it collapses all matched rows into
	 * one total.
	 */
	static final String[] Activity_count = new String[]
			{"date","SUM(effective_time)","SUM(calorie)"};

			/**
			 * Profile columns. Like every array here it starts with _id, and its order sets the
			 * cursor's column indices.
			 */
			static final String[] Personal_all = new String[]
					{"_id","email","name","password","birthday","weight","height","sex","bt_adr","token","expired","note","location","record","phone","resthr","upload","push"};

			/**
			 * Track points tied to an activity through activity_id, each holding a time, a
			 * position, an altitude and hr.
			 */
			static final String[] Gpx_all = new String[]
					{"_id","activity_id","time","latitude","longitude","altitude","hr"};

					static final String[] Bt_all = new String[]
							{"_id","name","address","note"};

							/**
							 * Heart-rate samples tied to an activity through activity_id, one
							 * value per time.
							 */
							static final String[] Hr_all = new String[]
									{"_id","activity_id","time","value","note"};

									static final String[] Team_all = new String[]
											{"_id","team_id","name","leader","reward","score_type","score_note","rank","calorie","effect_time","create_date","match_date","start_date","end_date","status","personal_email","admin","is_open"};

											static final String[] Result_all = new String[]
													{"_id","team_id","last_date","rank","calorie","effect_time","name","id_user","status"};

                                                    /**
                                                     * Unlike the package-private arrays above (all
                                                     * except Activity_all), the message, memo team,
                                                     * memo, daily achievement and resting heart rate
                                                     * column arrays from here on are public, so code
                                                     * outside this package can use them too.
                                                     */
                                                    public static final String[] Message_all = new String[]
                                                                                                         {"_id", "account", "type", "date", "name", "totalTime", "calorie", "idTeam", "isPublic", "criteria", "startDate", "endDate", "teamName", "teamLeader", "reward", "idMsg"};

                                                                    public static final String[] MemoTeam_all = new String[]
                                                                                                                            {"_id", "idUser", "idTeam", "teamName", "startDate", "endDate" , "lastDate", "teamstatus" , "unread", "public", "permission"};

                                                    public static final String[] Memo_all = new String[]
                                                                                                       {"_id", "idTeam", "name", "memo", "date", "idUser"};

                                                                                                       public static final String[] Day_Achieve_all = new String[]
                                                                                                                                                                 {"_id", "user_id", "date", "calorie", "etime"};

                                                                                                       public static final String[] RestHR_all = new String[]
                                                                                                                                                              {"_id", "date", "resthr", "etime", "type"};
                                                                                                       /****************************************************************************/
                                                                                                                                                              private static PeltevoResponseHelper responseHelper = new PeltevoResponseHelper();

                                                    /**
                                                     * Logs in and flattens the reply into a list of
                                                     * strings, so callers read fields by position. Index
                                                     * 0 is "true" or "false". On success, indices 1 to 9
                                                     * are token, expiry date, name, birthday, gender,
                                                     * phone, height, weight and resting heart rate as
                                                     * the helper returns them. The pushToken parameter
                                                     * shadows the static field of the same name, so the
                                                     * argument is what gets sent. Anything ServerApi
                                                     * throws propagates to the caller.
                                                     */
                                                    public static ArrayList<String> jsportUserLogin(String idUser, String userPwd, String pushToken, String idAPP, String bltMAC, Context context) throws Exception
                                                    {
                                                    	// Cleared on entry; the login path never sets it
                                                    	// afterwards, so it reads 0 after any call that
                                                    	// returns.
                                                    	errorCode = 0;
                                                    	ArrayList<String> arrayList = new ArrayList<String>();
                                                    	// Replaces the shared helper; every getter below
                                                    	// reads from this response.
                                                    	responseHelper = ServerApi.jsportUserLogin(idUser, userPwd, pushToken, idAPP, bltMAC, context);
                                                    	if (responseHelper.isStatus())
                                                    	{
                                                    		arrayList.add("true");
                                                    		arrayList.add(responseHelper.getToken());
                                                    		arrayList.add(responseHelper.getExDate());
                                                    		arrayList.add(responseHelper.getName());
                                                    		arrayList.add(responseHelper.getBirthday());
                                                    		arrayList.add(responseHelper.getGender());
                                                    		arrayList.add(responseHelper.getPhone());
                                                    		arrayList.add(responseHelper.getHeight());
                                                    		arrayList.add(responseHelper.getWeight());
															arrayList.add(responseHelper.getRestHR());
                                                    		// Index 10 holds how many service types follow, and
                                                    		// the types start at index 11. For two services the
                                                    		// list ends "2", typeA, typeB. A null service list
                                                    		// still writes "0", so index 10 exists on every
                                                    		// successful login.
                                                    		JsportUserLoginResponse.Data.service[] serviceList = responseHelper.getServiceList();
                                                    		if (serviceList != null)
                                                    		{
                                                    			arrayList.add(String.valueOf(serviceList.length));
                                                    			for (JsportUserLoginResponse.Data.service service : serviceList)
                                                    			{
                                                    				arrayList.add(service.getServicetype());
                                                    			}
                                                    		} else
                                                    			arrayList.add("0");
                                                    	} else
                                                    	{
                                                    		// On failure, index 0 is "false" and index 1 is a
                                                    		// code. Codes 97, 98 and 99 keep their value and
                                                    		// show the response dialog through mContext. The
                                                    		// codes in the next group pass through silently, and
                                                    		// any unlisted code becomes "100".
                                                    		int error = responseHelper.getErrorCode();
                                                    		switch (error)
                                                    		{
                                                    		case 96:
                                                    			arrayList.add("false");
                                                    			arrayList.add(Integer.toString(97));
                                                    			showConnectError(mContext);
                                                    			arrayList.add("false");
                                                    			arrayList.add("100");
                                                    			break;
                                                    		case 97:
                                                    		case 98:
                                                    		case 99:
                                                    			arrayList.add("false");
                                                    			arrayList.add(Integer.toString(error));
                                                    			showResponseError(mContext);
                                                    			break;
                                                    		// These codes reach the caller without a dialog, so
                                                    		// the calling screen decides how to report each of
                                                    		// them.
                                                    		case 203:
                                                    		case 204:
                                                    		case 305:
                                                    		case 306:
                                                    		case 412:
                                                    			arrayList.add("false");
                                                    			arrayList.add(Integer.toString(error));
                                                    			break;
                                                    		// Collapsing unlisted codes to "100" loses the
                                                    		// original value; a caller that needs it can only
                                                    		// read responseHelper before the next call.
                                                    		default:
                                                    			arrayList.add("false");
                                                    			arrayList.add("100");
                                                    		}
                                                    	}
                                                    	return arrayList;
                                                    }

                                                    /**
                                                     * Returns 0 on success or a small error code. 96
                                                     * shows the connection dialog and is reported as 97,
                                                     * and 97 to 99 show the response dialog and keep
                                                     * their value. Every other failure becomes 100. This
                                                     * method leaves errorCode untouched, and its dialogs
                                                     * use the context argument.
                                                     */
                                                    public static int jsportUserLogout(String idUser, String mac, Context context) throws Exception{
                                                    	responseHelper = ServerApi.jsportUserLogout(idUser, mac, context);
                                                    	if (responseHelper.isStatus()){
                                                    		return 0;
                                                    	}else{
                                                    		int error = responseHelper.getErrorCode();
                                                    		switch (error){
                                                    		case 96:
                                                    			showConnectError(context);
                                                    			return 97;
                                                    		case 97:
                                                    			showResponseError(context);
                                                    			return 97;
                                                    		case 98:
                                                    			showResponseError(context);
                                                    			return 98;
                                                    		case 99:
                                                    			showResponseError(context);
                                                    			return 99;
                                                    		default:
                                                    			return 100;
                                                    		}
                                                    	}
                                                    }
                                                    /**
                                                     * Checks an account on the server and returns 0 when
                                                     * the server accepts it. Failures 97, 98 and 99 show
                                                     * the response dialog and return their own value,
                                                     * and 435 returns 435 silently. 96 shows the
                                                     * connection dialog, then, like every unlisted code,
                                                     * leaves the switch and reaches the final return
                                                     * 100. Dialogs come from the static mContext, and
                                                     * errorCode is not touched.
                                                     */
                                                    public static int jsportCheckAccount(String idUser, String mac, Context context) throws Exception{
                                                    	responseHelper = ServerApi.jsportCheckAccount(idUser, mac, context);
                                                    	if (responseHelper.isStatus()){
                                                    		return 0;
                                                    	}else{
                                                    		int error = responseHelper.getErrorCode();
                                                    		switch (error){
                                                    		case 96:
                                                    			showConnectError(mContext);
                                                    			break;
                                                    		case 97:
                                                    			showResponseError(mContext);
                                                    			return 97;
                                                    		case 98:
                                                    			showResponseError(mContext);
                                                    			return 98;
                                                    		case 99:
                                                    			showResponseError(mContext);
                                                    			return 99;
                                                    		case 435:
                                                    			return 435;
                                                    		}
                                                    	}
                                                    	return 100;

                                                    }

                                                    /**
                                                     * Sends all edited profile fields in one call and
                                                     * returns 0 on success. No dialog is shown for any
                                                     * failure: 96 and 97 return 97, 98, 99 and 408
                                                     * return themselves, and anything else returns 100.
                                                     * The caller must present the error itself.
                                                     */
                                                    public static int jsportModifyUserProfile(String token, String userPwd, String nickname, String gender, String birthDate, String mobileNo, String exerciseOpen, String locationOpen, String weight, String height, String restHR, Context context) throws Exception{
                                                    	int i = 0;
                                                    	responseHelper = ServerApi.jsportModifyUserProfile(token, userPwd, nickname, gender, birthDate, mobileNo, exerciseOpen, locationOpen, weight, height,restHR,context);
                                                    	if (responseHelper.isStatus()){
                                                    		return 0;
                                                    	}else{
                                                    		int error = responseHelper.getErrorCode();
                                                    		switch (error){
                                                    		case 96:
                                                    			i = 97;
                                                    			break;
                                                    		case 97:
                                                    			i = 97;
                                                    			break;
                                                    		case 98:
                                                    			i = 98;
                                                    			break;
                                                    		case 99:
                                                    			i = 99;
                                                    			break;
                                                    		case 408:
                                                    			i = 408;
                                                    			break;
                                                    		default:
                                                    			i = 100;
                                                    		}
                                                    	}
                                                    	return i;
                                                    }

                                                    /**
                                                     * Fetches a user's exercise records for a date range
                                                     * and returns the helper's record array on success
                                                     * or null on failure. Codes 96 to 99 show a dialog
                                                     * and are stored in errorCode, with 96 stored as 97,
                                                     * and 408 is stored silently. Any other failure
                                                     * returns null while errorCode stays 0, so a null
                                                     * result with errorCode 0 is still a failure.
                                                     */
                                                    public static JsportSyncExRecordResponse.Data.userRecord[] jsportSyncUserExerRecord(String idUser,String startDate, String endDate, Context context) throws Exception {
                                                    	errorCode = 0;
                                                    	JsportSyncExRecordResponse.Data.userRecord[] userRecordArr = null;
                                                    	responseHelper = ServerApi.jsportSyncUserExerRecord(idUser,startDate,endDate,context);
                                                    	if (responseHelper.isStatus()){
                                                    		userRecordArr = responseHelper.getUserRecord();
                                                    	} else{

															int error = responseHelper.getErrorCode();
															switch (error) {
																case 96:
																	errorCode = 97;
																	showConnectError(context);
																	break;
																case 97:
																	errorCode = 97;
																	showResponseError(context);
																	break;
																case 98:
																	errorCode = 98;
																	showResponseError(context);
																	break;
																case 99:
																	errorCode = 99;
																	showResponseError(context);
																	break;
																case 408:
																	errorCode = 408;
																	break;
															}
														}
                                                    	return userRecordArr;
                                                    }

                                                    /**
                                                     * Sends team changes with the app id as the first
                                                     * argument and returns true on success. errorCode
                                                     * first takes the raw server code, and the switch
                                                     * then rewrites only the listed values: 96 becomes
                                                     * 97 with the connection dialog, 97 to 99 show the
                                                     * response dialog, and 408 is kept silently. An
                                                     * unlisted code such as 415 stays in errorCode
                                                     * exactly as the server sent it.
                                                     */
                                                    public static boolean jsportModifyTeam(String idTeam, String token,
													String startDate, String endDate,
													String reward, String criteria,
													String description, String scoreType, String ifOpen,Context context)
                                                    				throws Exception {
                                                    			errorCode = 0;
                                                    			boolean result = false;
                                                    			responseHelper = ServerApi.jsportModifyTeam(Public_function.androidIdAPP, idTeam, token, startDate, endDate, reward, criteria, description, scoreType, ifOpen, context);
                                                    			if (responseHelper.isStatus())
                                                    			{
                                                    				result = true;
                                                    			} else
                                                    			{
                                                    				errorCode = responseHelper.getErrorCode();
                                                    				switch (errorCode)
                                                    				{
                                                    				case 96:
                                                    					errorCode = 97;
                                                    					showConnectError(context);
                                                    					break;
                                                    				case 97:
                                                    					errorCode = 97;
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 98:
                                                    					errorCode = 98;
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 99:
                                                    					errorCode = 99;
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 408:
                                                    					errorCode = 408;
                                                    					break;
                                                    				}
                                                    			}
                                                    			return result;
                                                    		}

                                                    		/**
                                                    		 * Pulls unread messages and returns the array, or
                                                    		 * null on failure. No dialog is shown for any
                                                    		 * failure. errorCode becomes 97 for 96 and for 97,
                                                    		 * keeps the value for 98, 99 and 408, and stays 0
                                                    		 * for other codes.
                                                    		 */
                                                    		public static JsportSyncMsgResponse.Data.unreadMsg[] jsportSyncMsg (String token, Context context) throws Exception {
                                                    			errorCode = 0;
                                                    			JsportSyncMsgResponse.Data.unreadMsg[] messages = null;
                                                    			responseHelper = ServerApi.jsportSyncMsg(token, context);
                                                    			if (responseHelper.isStatus()){
                                                    				messages = responseHelper.getUnreadMsg();
                                                    			}else{
                                                    				int error = responseHelper.getErrorCode();
                                                    				switch (error){
                                                    				case 96:
                                                    					errorCode = 97;
                                                    					break;
                                                    				case 97:
                                                    					errorCode = 97;
                                                    					break;
                                                    				case 98:
                                                    					errorCode = 98;
                                                    					break;
                                                    				case 99:
                                                    					errorCode = 99;
                                                    					break;
                                                    				case 408:
                                                    					errorCode = 408;
                                                    					break;
                                                    				}
                                                    			}
                                                    			return messages;
                                                    		}

                                                    		/**
                                                    		 * Uploads one finished exercise, with every value
                                                    		 * already formatted as a string. On success the list
                                                    		 * holds 0 followed by the record id from the server,
                                                    		 * parsed as an int. On failure it holds a single
                                                    		 * code: 96 is reported as 97 with the connection
                                                    		 * dialog, and every other code, listed or not, is
                                                    		 * added unchanged. errorCode is reset here but never
                                                    		 * set.
                                                    		 */
                                                    		public static ArrayList<Integer> jsportUpdateExerciseRecord(
													String token,
													String maxRate,
													String meanRate,
													String effectRate,
													String effectTime,
													String duration,
													String exerciseDate,
													String calorie,
													String idExercise,
													String exerciseEndDate,
													String rid,
													String latitute,
													String longitude,
                                                                                                        String speed,
                                                                                                        String distance,
                                                                                                           Context context) throws Exception {
                                                    			ArrayList<Integer> responsCode = new ArrayList<Integer>();
                                                    			errorCode = 0;
                                                    			responseHelper = ServerApi.jsportUpdateExerciseRecord(token,maxRate,meanRate,effectRate,effectTime,
																	duration,exerciseDate,calorie,idExercise,
																	exerciseEndDate,rid,latitute,longitude,
                                                                                                        speed, distance,
                                                                                                        context);
                                                    			if (responseHelper.isStatus()){
                                                    				responsCode.add(0);
                                                    				// Integer.parseInt throws NumberFormatException when
                                                    				// the returned id is null or not a decimal integer.
                                                    				// That exception leaves the method instead of
                                                    				// becoming a list entry.
                                                    				responsCode.add(Integer.parseInt(responseHelper.getRid()));
                                                    			}else{
                                                    				int error = responseHelper.getErrorCode();
                                                    				switch (error){
                                                    				case 96:
                                                    					responsCode.add(97);
                                                    					showConnectError(context);
                                                    					break;
                                                    				case 97:
                                                    					responsCode.add(97);
                                                    					break;
                                                    				case 98:
                                                    					responsCode.add(98);
                                                    					break;
                                                    				case 99:
                                                    					responsCode.add(99);
                                                    					break;
                                                    				case 408:
                                                    					responsCode.add(408);
                                                    					break;
                                                    				case 410:
                                                    					responsCode.add(410);
                                                    					break;
                                                    				default:
                                                    					responsCode.add(error);
                                                    				}
                                                    			}
                                                    			return responsCode;
                                                    		}

                                                    		/**
                                                    		 * Validates a serial code for a service type,
                                                    		 * sending the app id first, and returns true on
                                                    		 * success. errorCode is handled as in
                                                    		 * jsportModifyTeam: the raw code is stored first,
                                                    		 * listed codes are normalised with dialogs for 96 to
                                                    		 * 99, and unlisted codes stay as sent.
                                                    		 */
                                                    		public static boolean jsportCheckLicense(String token, String serialCode, String pushToken, String serviceType, Context context) throws Exception {
                                                    			errorCode = 0;
                                                    			boolean status = false;
                                                    			responseHelper = ServerApi.jsportCheckLicense(Public_function.androidIdAPP, token, serialCode, pushToken, serviceType, context);
                                                    			if (responseHelper.isStatus()){
                                                    				status = true;
                                                    			}else{
                                                    				errorCode = responseHelper.getErrorCode();
                                                    				switch (errorCode){
                                                    				case 96:
                                                    					errorCode = 97;
                                                    					showConnectError(context);
                                                    					break;
                                                    				case 97:
                                                    					errorCode = 97;
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 98:
                                                    					errorCode = 98;
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 99:
                                                    					errorCode = 99;
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 408:
                                                    					errorCode = 408;
                                                    					break;
                                                    				}
                                                    			}
                                                    			return status;
                                                    		}

                                                    		/**
                                                    		 * Returns the team list or null. The parameters
                                                    		 * arrive as (token, type, requestDate), but
                                                    		 * ServerApi takes (token, appId, requestDate, type),
                                                    		 * so keep this reordering when editing the call.
                                                    		 * Only 96 shows a dialog; the other listed codes are
                                                    		 * stored quietly, and unlisted ones leave errorCode
                                                    		 * at 0.
                                                    		 */
                                                    		public static JsportQueryTeamListResponse.Data.teamList[] jsportTeamList(String token, String type, String requestDate, Context context) throws Exception {
                                                    			errorCode = 0;
                                                    			JsportQueryTeamListResponse.Data.teamList[] teamList = null;
                                                    			responseHelper = ServerApi.jsportQueryTeamList(token, Public_function.androidIdAPP, requestDate, type, context);
                                                    			if (responseHelper.isStatus()){
                                                    				teamList = responseHelper.getTeamList();
                                                    			}else{
                                                    				int error = responseHelper.getErrorCode();
                                                    				switch (error){
                                                    				case 96:
                                                    					errorCode = 97;
                                                    					showConnectError(context);
                                                    					break;
                                                    				case 97:
                                                    					errorCode = 97;
                                                    					break;
                                                    				case 98:
                                                    					errorCode = 98;
                                                    					break;
                                                    				case 99:
                                                    					errorCode = 99;
                                                    					break;
                                                    				case 408:
                                                    					errorCode = 408;
                                                    					break;
                                                    				}
                                                    			}
                                                    			return teamList;
                                                    		}

                                                    		/**
                                                    		 * Queries the ranking results for a team. A failure
                                                    		 * with code 208 still returns whatever results the
                                                    		 * response carries and leaves errorCode at 0, so
                                                    		 * callers get data as they would on success. Other
                                                    		 * failures return null. getTesmResult is the
                                                    		 * helper's own method name.
                                                    		 */
                                                    		public static JsportQueryTeamResultResponse.Data.teamResult[] jsportTeamResult(String token, String idTeam, String type, Context context) throws Exception{
                                                    			errorCode = 0;
                                                    			JsportQueryTeamResultResponse.Data.teamResult[] teamResult = null;
                                                    			responseHelper = ServerApi.jsportQueryTeamResult(token, idTeam, type, context);
                                                    			if (responseHelper.isStatus()){
                                                    				teamResult = responseHelper.getTesmResult();
                                                    			}else{
                                                    				int error = responseHelper.getErrorCode();
                                                    				switch (error){
                                                    				case 96:
                                                    					errorCode = 97;
                                                    					showConnectError(context);
                                                    					break;
                                                    				case 97:
                                                    					errorCode = 97;
                                                    					break;
                                                    				case 98:
                                                    					errorCode = 98;
                                                    					break;
                                                    				case 99:
                                                    					errorCode = 99;
                                                    					break;
                                                    				case 208:
                                                    					teamResult = responseHelper.getTesmResult();
                                                    					break;
                                                    				case 408:
                                                    					errorCode = 408;
                                                    					break;
                                                    				}
                                                    			}
                                                    			return teamResult;
                                                    		}

                                                    		/**
                                                    		 * Registers a new account and returns 0 on success.
                                                    		 * The result starts at 1, and that is what any
                                                    		 * unlisted failure code returns. 96 returns 97 with
                                                    		 * the connection dialog, 97 and 98 return themselves
                                                    		 * with the response dialog, 99 and 424 both return
                                                    		 * 99 with that dialog, and 416 returns 416 silently.
                                                    		 * errorCode is not used.
                                                    		 */
                                                    		public static int jsportRegisterAccount(String email, String password, String name, String phone, String birthday, String gender, String country, String region, String height, String weight, Context context) throws Exception{
                                                    			int i = 1;
                                                    			responseHelper = ServerApi.jsportRegisterAccount(Public_function.androidIdAPP,email,password,name,phone,birthday,gender,country,region,height,weight,context);
                                                    			if (responseHelper.isStatus()){
                                                    				i = 0;
                                                    			}else{
                                                    				int error = responseHelper.getErrorCode();
                                                    				switch (error){
                                                    				case 96:
                                                    					i = 97;
                                                    					showConnectError(context);
                                                    					break;
                                                    				case 97:
                                                    					i = 97;
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 98:
                                                    					i = 98;
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 99:
                                                    				case 424:
                                                    					i = 99;
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 416:
                                                    					i = 416;
                                                    					break;
                                                    				default:
                                                    					break;
                                                    				}
                                                    			}
                                                    			return i;
                                                    		}

                                                    		/**
                                                    		 * Creates a team and returns the new team id from
                                                    		 * the response. On failure it returns null, with
                                                    		 * errorCode set for 96 (as 97), 97 to 99, 408 and
                                                    		 * 423. ServerApi matches arguments by position, so
                                                    		 * the empty string passed in sixth place must stay
                                                    		 * between endDate and criteria.
                                                    		 */
                                                    		public static String jsportCreateTeam(String token, String teamName, String startDate, String endDate,
                                                    				String criteria, String reward, String ifOpen,
                                                    				String oldTeam, Context context) throws Exception {
                                                    			String status = null;
                                                    			errorCode = 0;
                                                    			responseHelper = ServerApi.jsportCreateTeam(
                                                    					token,
                                                    					Public_function.androidIdAPP,
                                                    					teamName,
                                                    					startDate,
                                                    					endDate,
                                                    					"",
                                                    					criteria,
                                                    					reward,
                                                    					ifOpen,
                                                    					oldTeam,
                                                    					context);
                                                    			if (responseHelper.isStatus()){
                                                    				status = responseHelper.getidTeam();
                                                    			}else{
                                                    				int error = responseHelper.getErrorCode();
                                                    				switch (error){
                                                    				case 96:
                                                    					errorCode = 97;
                                                    					showConnectError(context);
                                                    					break;
                                                    				case 97:
                                                    					errorCode = 97;
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 98:
                                                    					errorCode = 98;
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 99:
                                                    					errorCode = 99;
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 408:
                                                    					errorCode = 408;
                                                    					break;
                                                    				case 423:
                                                    					errorCode = 423;
                                                    					break;
                                                    				}
                                                    			}
                                                    			return status;
                                                    		}

                                                    		/**
                                                    		 * Changes the caller's status in a team; here the
                                                    		 * app id is the last argument before context.
                                                    		 * Returns true on success. On failure errorCode gets
                                                    		 * 97 for 96 and 97 and the value itself for 98, 99,
                                                    		 * 408 and 415, and stays 0 for other codes; 96 to 99
                                                    		 * also show a dialog.
                                                    		 */
                                                    		public static boolean jsportUpdateUserStatus(String token, String idTeam, String status, Context context) throws Exception{
                                                    			boolean result = false;
                                                    			errorCode = 0;
                                                    			responseHelper = ServerApi.jsportUpdateUserStatus(token, idTeam, status, androidIdAPP, context);
                                                    			if (responseHelper.isStatus()){
                                                    				result = true;
                                                    			}else{
                                                    				int error = responseHelper.getErrorCode();
                                                    				switch(error){
                                                    				case 96:
                                                    					errorCode = 97;
                                                    					showConnectError(context);
                                                    					break;
                                                    				case 97:
                                                    					errorCode = 97;
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 98:
                                                    					errorCode = 98;
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 99:
                                                    					errorCode = 99;
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 408:
                                                    					errorCode = 408;
                                                    					break;
                                                    				case 415:
                                                    					errorCode = 415;
                                                    					break;
                                                    				}
                                                    			}
                                                    			return result;
                                                    		}

                                                    		/**
                                                    		 * Joins a public team and returns 0 on success or
                                                    		 * the raw server code on failure. A connection
                                                    		 * failure therefore returns 96 while errorCode holds
                                                    		 * 97. errorCode also records 98, 99, 209, 408 and
                                                    		 * 415, and stays 0 for unlisted codes. status is an
                                                    		 * Integer unboxed on return; it only ever receives
                                                    		 * ints, so it cannot be null.
                                                    		 */
                                                    		public static int jsportJoinPublic(String idTeam, String token, Context context) throws Exception{
                                                    			Integer status = 0;
                                                    			errorCode = 0;
                                                    			responseHelper = ServerApi.jsportJoinPublic(Public_function.androidIdAPP, idTeam, token, context);
                                                    			if (responseHelper.isStatus()){
                                                    				status = 0;
                                                    			}else{
                                                    				int error = responseHelper.getErrorCode();
                                                    				status = error;
                                                    				switch (error){
                                                    				case 96:
                                                    					errorCode = 97;
                                                    					showConnectError(context);
                                                    					break;
                                                    				case 97:
                                                    					errorCode = 97;
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 98:
                                                    					errorCode = 98;
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 99:
                                                    					errorCode = 99;
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 209:
                                                    					errorCode = 209;
                                                    					break;
                                                    				case 408:
                                                    					errorCode = 408;
                                                    					break;
                                                    				case 415:
                                                    					errorCode = 415;
                                                    					break;
                                                    				}
                                                    			}
                                                    			return status;
                                                    		}

                                                    		/**
                                                    		 * Invites a user to a team and returns true when the
                                                    		 * server reports success, false otherwise. No dialog
                                                    		 * is shown and errorCode is left as it was, so the
                                                    		 * caller only learns that the invitation failed.
                                                    		 */
                                                    		public static boolean jsportInviteMember(String idTeam, String idUser, Context context) throws Exception {
                                                    			boolean status = false;
                                                    			responseHelper = ServerApi.jsportInviteMember(Public_function.androidIdAPP, idTeam, idUser, context);
                                                    			if (responseHelper.isStatus()){
                                                    				status = true;
                                                    			}else{
                                                    				responseHelper.getErrorCode();
                                                    			}
                                                    			return status;
                                                    		}

                                                    		/**
                                                    		 * Sends a team invitation by email or mobile number
                                                    		 * in the given language. The first entry is "true"
                                                    		 * or "false". Failures with 96 to 99, 408, 424 or
                                                    		 * 427 add the code as a second entry (96 written as
                                                    		 * "97"), but any other failure leaves a one-element
                                                    		 * list, so check the size before reading index 1.
                                                    		 */
                                                    		public static ArrayList<String> jsportSendInvitation(String idTeam, String idUser, String email, String mobileNo, String language, Context context) throws Exception{
                                                    			ArrayList<String> responsCode = new ArrayList<String>();
                                                    			responseHelper = ServerApi.jsportSendInvitation(Public_function.androidIdAPP, idTeam, idUser, email, mobileNo, language, context);
                                                    			if (responseHelper.isStatus()){
                                                    				responsCode.add("true");
                                                    			}else{
                                                    				int error = responseHelper.getErrorCode();
                                                    				responsCode.add("false");
                                                    				switch (error){
                                                    				case 96:
                                                    					responsCode.add(Integer.toString(97));
                                                    					showConnectError(context);
                                                    					break;
                                                    				case 97:
                                                    					responsCode.add(Integer.toString(error));
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 98:
                                                    					responsCode.add(Integer.toString(error));
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 99:
                                                    					responsCode.add(Integer.toString(error));
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 408:
                                                    					responsCode.add(Integer.toString(error));
                                                    					break;
                                                    				case 424:
                                                    					responsCode.add(Integer.toString(error));
                                                    					break;
                                                    				case 427:
                                                    					responsCode.add(Integer.toString(error));
                                                    					break;
                                                    				}
                                                    			}
                                                    			return responsCode;
                                                    		}

                                                    		/**
                                                    		 * Searches members of one team by search type and
                                                    		 * keywords. On success the helper's list is returned
                                                    		 * as it is. On any failure the result is null and
                                                    		 * errorCode holds the raw server code, 96 included,
                                                    		 * with dialogs for 96 to 99.
                                                    		 */
                                                    		public static ArrayList<JsportSearchMemberResponse.Data.members> jsportSearchTeamMember(String type, String keywords, String idTeam,Context context) throws Exception{
                                                    			// This empty list is replaced on both paths, so
                                                    			// callers receive the helper's list or null, never
                                                    			// this instance.
                                                    			ArrayList<JsportSearchMemberResponse.Data.members> membersList = new ArrayList<JsportSearchMemberResponse.Data.members>();
                                                    			errorCode = 0;
                                                    			responseHelper = ServerApi.jsportSearchMember(androidIdAPP, type, keywords, idTeam, context);
                                                    			if (responseHelper.isStatus()){
                                                    				membersList = responseHelper.getMembers();
                                                    			}else{
                                                    				errorCode = responseHelper.getErrorCode();
                                                    				switch(errorCode){
                                                    				case 96:
                                                    					showConnectError(context);
                                                    					membersList = null;
                                                    					break;
                                                    				case 97:
                                                    					showResponseError(context);
                                                    					membersList = null;
                                                    					break;
                                                    				case 98:
                                                    					showResponseError(context);
                                                    					membersList = null;
                                                    					break;
                                                    				case 99:
                                                    					showResponseError(context);
                                                    					membersList = null;
                                                    					break;
                                                    				case 403:
                                                    					membersList = null;
                                                    					break;
                                                    				default:
                                                    					membersList = null;
                                                    					break;
                                                    				}
                                                    			}
                                                    			return membersList;
                                                    		}

                                                    		/**
                                                    		 * Same flow and error handling as
                                                    		 * jsportSearchTeamMember, except that the team id
                                                    		 * passed to ServerApi is null.
                                                    		 */
                                                    		public static ArrayList<JsportSearchMemberResponse.Data.members> jsportSearchMember(String type, String keywords, Context context) throws Exception{
                                                    			ArrayList<JsportSearchMemberResponse.Data.members> membersList = new ArrayList<JsportSearchMemberResponse.Data.members>();
                                                    			errorCode = 0;
                                                    			responseHelper = ServerApi.jsportSearchMember(androidIdAPP, type, keywords, null, context);
                                                    			if (responseHelper.isStatus()){
                                                    				membersList = responseHelper.getMembers();
                                                    			}else{
                                                    				errorCode = responseHelper.getErrorCode();
                                                    				switch(errorCode){
                                                    				case 96:
                                                    					showConnectError(context);
                                                    					membersList = null;
                                                    					break;
                                                    				case 97:
                                                    					showResponseError(context);
                                                    					membersList = null;
                                                    					break;
                                                    				case 98:
                                                    					showResponseError(context);
                                                    					membersList = null;
                                                    					break;
                                                    				case 99:
                                                    					showResponseError(context);
                                                    					membersList = null;
                                                    					break;
                                                    				case 403:
                                                    					membersList = null;
                                                    					break;
                                                    				default:
                                                    					membersList = null;
                                                    					break;
                                                    				}
                                                    			}
                                                    			return membersList;
                                                    		}

                                                    		/**
                                                    		 * Requests a verification code for a user. Returns 0
                                                    		 * on success, or the server code unchanged on
                                                    		 * failure, with 96 not turned into 97. Dialogs
                                                    		 * appear for 96 to 99, and errorCode is not touched.
                                                    		 */
                                                    		public static int jsportSendVerCode(String idUser, String language, Context context) throws Exception{
                                                    			responseHelper = ServerApi.jsportSendVerCode(idUser, language, context);
                                                    			if (responseHelper.isStatus()){
                                                    				return 0;
                                                    			}else{
                                                    				int code = responseHelper.getErrorCode();
                                                    				switch (code){
                                                    				case 96:
                                                    					showConnectError(context);
                                                    					break;
                                                    				case 97:
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 98:
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 99:
                                                    					showResponseError(context);
                                                    					break;
                                                    				}
                                                    				return code;
                                                    			}
                                                    		}

                                                    		/**
                                                    		 * Checks a verification code for a user, with the
                                                    		 * same return values and dialog rules as
                                                    		 * jsportSendVerCode.
                                                    		 */
                                                    		public static int jsportVeriCodeCheck(String idUser, String verCode, Context context) throws Exception{
                                                    			responseHelper = ServerApi.jsportVeriCodeCheck(idUser, verCode, context);
                                                    			if (responseHelper.isStatus()){
                                                    				return 0;
                                                    			}else{
                                                    				int code = responseHelper.getErrorCode();
                                                    				switch (code){
                                                    				case 96:
                                                    					showConnectError(context);
                                                    					break;
                                                    				case 97:
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 98:
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 99:
                                                    					showResponseError(context);
                                                    					break;
                                                    				}
                                                    				return code;
                                                    			}
                                                    		}

                                                    		/**
                                                    		 * Calls the same team result query as
                                                    		 * jsportTeamResult but keeps only the outcome. null
                                                    		 * means success, and listed failures give the code
                                                    		 * as a string: "97" for 96, then 97 to 99, 208, 408,
                                                    		 * 437 and 438 as themselves. Unlisted failure codes
                                                    		 * also return null, so null alone does not prove
                                                    		 * success. Only 408 is copied into errorCode.
                                                    		 */
                                                    		public static String jsportCheckResponse(String token, String teamID, String type, Context context) throws Exception{
                                                    			errorCode = 0;
                                                    			String status = null;
                                                    			responseHelper = ServerApi.jsportQueryTeamResult(token, teamID, type, context);
                                                    			if (!responseHelper.isStatus()){
                                                    				int error = responseHelper.getErrorCode();
                                                    				switch (error){
                                                    				case 96:
                                                    					status = Integer.toString(97);
                                                    					showConnectError(context);
                                                    					break;
                                                    				case 97:
                                                    					status = Integer.toString(error);
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 98:
                                                    					status = Integer.toString(error);
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 99:
                                                    					status = Integer.toString(error);
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 208:
                                                    					status = Integer.toString(error);
                                                    					break;
                                                    				case 408:
                                                    					errorCode = 408;
                                                    					status = Integer.toString(error);
                                                    					break;
                                                    				case 437:
                                                    					status = Integer.toString(error);
                                                    					break;
                                                    				case 438:
                                                    					status = Integer.toString(error);
                                                    					break;
                                                    				}
                                                    			}
                                                    			return status;
                                                    		}

                                                    		/**
                                                    		 * Fetches memo counters. Success gives ["true", num,
                                                    		 * memoNum, totalNum] in that order, and failure
                                                    		 * gives ["false", code] with the raw code. No dialog
                                                    		 * is shown, and errorCode stays 0 on both paths.
                                                    		 */
                                                    		public static ArrayList<String> jsportSyncMemoCount(String token, Context context) throws Exception{
                                                    			errorCode = 0;
                                                    			ArrayList<String> arrayList = new ArrayList<String>();
                                                    			responseHelper = ServerApi.jsportSyncMemoCount(token, context);
                                                    			if (responseHelper.isStatus()){
                                                    				arrayList.add("true");
                                                    				arrayList.add(responseHelper.getNum());
                                                    				arrayList.add(responseHelper.getMemoNum());
                                                    				arrayList.add(responseHelper.getTotalNum());
                                                    			}else{
                                                    				int error = responseHelper.getErrorCode();
                                                    				arrayList.add("false");
                                                    				arrayList.add(Integer.toString(error));
                                                    			}
                                                    			return arrayList;
                                                    		}

                                                    		/**
                                                    		 * Closes a team. Returns 0 on success, the raw code
                                                    		 * for 96 to 99 after showing a dialog, and 1 for any
                                                    		 * other failure, because closeStatus keeps its
                                                    		 * starting value in that case.
                                                    		 */
                                                    		public static int jsportCloseTeam(String token, String idTeam, Context context) throws Exception{
                                                    			errorCode = 0;
                                                    			int closeStatus = 1;
                                                    			responseHelper = ServerApi.jsportCloseTeam(token, idTeam, context);
                                                    			if (responseHelper.isStatus()){
                                                    				closeStatus = 0;
                                                    			}else{
                                                    				int error = responseHelper.getErrorCode();
                                                    				switch (error){
                                                    				case 96:
                                                    					showConnectError(context);
                                                    					closeStatus = error;
                                                    					break;
                                                    				case 97:
                                                    					showResponseError(context);
                                                    					closeStatus = error;
                                                    					break;
                                                    				case 98:
                                                    					showResponseError(context);
                                                    					closeStatus = error;
                                                    					break;
                                                    				case 99:
                                                    					showResponseError(context);
                                                    					closeStatus = error;
                                                    					break;
                                                    				}
                                                    			}
                                                    			return closeStatus;
                                                    		}
                                                    		
                                                    		/**
                                                    		 * Returns the list of memo teams, or null on
                                                    		 * failure. errorCode receives the raw server code,
                                                    		 * with no dialog and no folding of 96 into 97.
                                                    		 */
                                                    		public static JsportSyncMemoTeam.TeamData[] syncMemoTeamList(String token, Context context) throws Exception {
                                                    			errorCode = 0;
                                                    			JsportSyncMemoTeam.TeamData[] teamList = null;
                                                    			responseHelper = ServerApi.jsportSyncMemoTeamList(token, context);
                                                    			if (responseHelper.isStatus()) {
                                                    				teamList = responseHelper.getTeamData();
                                                    			}else{
                                                    				errorCode = responseHelper.getErrorCode();
                                                    			}
                                                    			return teamList;
                                                    		}

                                                    		/**
                                                    		 * Returns the memos of one team, or null on failure,
                                                    		 * with errorCode handled as in syncMemoTeamList.
                                                    		 */
                                                    		public static JsportSyncMemo.MemoData[] syncMemo(String token, String idTeam, Context context) throws Exception{
                                                    			errorCode = 0;
                                                    			JsportSyncMemo.MemoData[] memo = null;
                                                    			responseHelper = ServerApi.jsportSyncMemo(token, idTeam, context);
                                                    			if (responseHelper.isStatus()){
                                                    				memo = responseHelper.getMemo();
                                                    			}else{
                                                    				errorCode = responseHelper.getErrorCode();
                                                    			}
                                                    			return memo;
                                                    		}

                                                    		/**
                                                    		 * Posts one memo to a team and returns true on
                                                    		 * success. errorCode keeps the raw failure code, and
                                                    		 * 96 to 99 also show a dialog.
                                                    		 */
                                                    		public static boolean sendMemo(String token, String idTeam, String memo, Context context) throws Exception{
                                                    			boolean status = false;
                                                    			errorCode = 0;
                                                    			responseHelper = ServerApi.jsportSendMemo(token, idTeam, memo, context);
                                                    			if (responseHelper.isStatus()){
                                                    				status = true;
                                                    			}else{
                                                    				errorCode = responseHelper.getErrorCode();
                                                    				switch (errorCode){
                                                    				case 96:
                                                    					showConnectError(context);
                                                    					break;
                                                    				case 97:
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 98:
                                                    					showResponseError(context);
                                                    					break;
                                                    				case 99:
                                                    					showResponseError(context);
                                                    					break;
                                                    				}
                                                    			}
                                                    			return status;
                                                    		}

                                                    		/****************************************************************************/
                                                    		public static String md5hash(String value){
                                                    			// Returns the MD5 digest of value as 32 lowercase
                                                    			// hex characters, or null when the platform offers
                                                    			// no MD5. value.getBytes() uses the platform default
                                                    			// charset, so non-ASCII text hashes differently
                                                    			// where that charset differs. A null value throws
                                                    			// NullPointerException.
                                                    			String returnString = null;
                                                    			MessageDigest md;
                                                    			try{
                                                    				md = MessageDigest.getInstance("MD5");
                                                    			}catch(NoSuchAlgorithmException e){
                                                    				return returnString;
                                                    			}

                                                    			md.update(value.getBytes());
                                                    			byte[] temp = md.digest();
                                                    			StringBuilder sb = new StringBuilder();
                                                    			for (byte val : temp)
                                                    			{
                                                    				// Each byte becomes exactly two hex digits, high
                                                    				// nibble first. Both nibbles are masked to 0–15, so
                                                    				// the sign of a negative byte cannot leak in. The
                                                    				// byte 0x0A appends "0" then "a", where
                                                    				// Integer.toHexString on the whole byte would give
                                                    				// just "a". The byte -1 (0xFF) gives "f" and "f".
                                                    				sb.append(Integer.toHexString((val >> 4) & 0x0F));
                                                    				sb.append(Integer.toHexString((val >> 0) & 0x0F));
                                                    			}
                                                    			returnString = sb.toString();

                                                    			return returnString;
                                                    		}

                                                    		/**
                                                    		 * Turns a "date time" string into a compact name by
                                                    		 * dropping the separators: "YYYY-MM-DD hh:mm:ss.fff"
                                                    		 * becomes "YYYYMMDDhhmmss", with any fraction of a
                                                    		 * second discarded. Empty input returns an empty
                                                    		 * string. A string without a space, or with fewer
                                                    		 * than three date or time fields, throws
                                                    		 * ArrayIndexOutOfBoundsException.
                                                    		 */
                                                    		public static String fileName(String time_stamp){
                                                    			String photo_file_name;
                                                    			if(time_stamp.length()!=0){
                                                    				String[] activity_stamp_array = time_stamp.split(" ");
                                                    				String[] activity_date_array = activity_stamp_array[0].split("-");
                                                    				String[] activity_time_array = activity_stamp_array[1].split(":");
                                                    				// The seconds field is split only when it contains a
                                                    				// dot. The split pattern escapes the dot because
                                                    				// String.split takes a regular expression, and an
                                                    				// unescaped dot would match every character.
                                                    				if(activity_time_array[2].indexOf(".") <0){
                                                    					//in case of no value behind "."
                                                    					photo_file_name = activity_date_array[0] + activity_date_array[1] +
                                                    							activity_date_array[2] + activity_time_array[0] + activity_time_array[1] + activity_time_array[2];
                                                    				}
                                                    				else{
                                                    					//in case of value behind "."
                                                    					String[] activity_second_array = activity_time_array[2].split("\\.");
                                                    					photo_file_name = activity_date_array[0] + activity_date_array[1] +
                                                    							activity_date_array[2] + activity_time_array[0] + activity_time_array[1] + activity_second_array[0];
                                                    				}

                                                    				Log.d(tag,photo_file_name);
                                                    			}else{photo_file_name = "";}
                                                    			return photo_file_name;
                                                    		}

                                                    		/****************************************************************************/
                                                    		public static boolean checkSDWritable(){
                                                    			// Reports whether a file can actually be created in
                                                    			// the DCIM folder of external storage, creating that
                                                    			// folder first if needed. A probe file is created
                                                    			// and then deleted. A probe left from an earlier run
                                                    			// is removed first, because createNewFile returns
                                                    			// false for an existing file. A folder that cannot
                                                    			// be created, or an IOException, gives false.
                                                    			boolean mExternalStorageAvailable = false;
                                                    			String PHOTO_SAVED_LOCAT = Environment.getExternalStorageDirectory().toString() + "/DCIM";
                                                    			File drect = new File(PHOTO_SAVED_LOCAT);
                                                    			if(drect.isDirectory() || drect.mkdirs()){
                                                    				File f = new File(PHOTO_SAVED_LOCAT, ".probe");
                                                    				try {
                                                    					if (f.exists()) {
                                                    						f.delete();
                                                    					}
                                                    					if (f.createNewFile()) {
                                                    						f.delete();
                                                    						mExternalStorageAvailable = true;
                                                    					}
                                                    				} catch (IOException ex) {
                                                    					// not writable
                                                    				}
                                                    			}
                                                    			return mExternalStorageAvailable;
                                                    		}

                            /****************************************************************************/
                                                    		 // 檢查有無網際網路
                                                            public static boolean check_internet_connection(Context context){
                                                                	// Returns true only when an active network exists
                                                                	// and reports itself both connected and available;
                                                                	// no active network gives false. The system service
                                                                	// is looked up through the application context, so
                                                                	// any context can be passed.
                                                                	ConnectivityManager CM = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                                                                	NetworkInfo info = CM.getActiveNetworkInfo();
                                                                	if (info != null && info.isConnected()) {
                                                                		if (!info.isAvailable()) {
                                                                			return false;
                                                                		}else{
                                                                				return true;
                                                                		}
                                                                	}
                                                                    return false;
                                                            }

                            /****************************************************************************/
                         // 檢查有無網際網路
                            public static boolean check_internet_connection_Dialog(Context context, Context context_dialog){
                                	// Same test as check_internet_connection, but it also tells
                                	// the user why it failed. A network that is connected but
                                	// unavailable shows the connection-failure dialog, and no
                                	// connected network shows the no-internet dialog. The first
                                	// context is used for the service lookup. The second builds
                                	// the dialog, so it must be able to show an AlertDialog, such
                                	// as an activity.
                                	ConnectivityManager CM = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                                	NetworkInfo info = CM.getActiveNetworkInfo();
                                	if (info != null && info.isConnected()) {
                                		if (!info.isAvailable()) {
                                			showConnectError(context_dialog);
                                			return false;
                                		}else{
                                				return true;
                                		}
                                	}
                                	showNoInternet(context_dialog);
                                    return false;
                            }

                    		/****************************************************************************/
                            public static boolean testDNS() {
                            	// Tests name resolution by looking up a fixed host name on a
                            	// separate thread, so a slow resolver blocks the caller for only
                            	// about one second. Returns true when an address has been stored
                            	// by then, and false otherwise, including on interruption or any
                            	// other exception.
                            	try {
                            		Log.d("function", "testDNS start");
                            		DNSResolver dnsRes = new DNSResolver("www.baidu.com");
                            		Thread t = new Thread(dnsRes);
                            		t.start();
                            		// join(1000) waits at most one second. A lookup still running
                            		// after that is not cancelled and keeps its thread until the
                            		// resolver returns.
                            		t.join(1000);
                            		Log.d("function", "testDNS end:" + dnsRes.get());
                            		boolean cnnSuccess = false;
                            		// Reads the stored value through the resolver's synchronized
                            		// getter; any non-null address counts as success.
                            		for (int i = 0; i < 200; i++) {
                            			if (dnsRes.get() != null) {
                            				cnnSuccess = true;
                            				break;
                            			}
                            		}
                            		Log.d("function", "testDNS return:" + String.valueOf(cnnSuccess));
                            		return cnnSuccess;
                            	} catch (InterruptedException e) {
                            		Log.d("function", "InterruptedException:" + e.getMessage());
                            		return false;
                            	} catch (Exception e) {
                            		Log.d("function", "Exception:" + e.getMessage());
                            		return false;
                            	}
                            }

                            /**
                             * Runnable that resolves one host name and stores the address
                             * InetAddress.getByName returns. set and get synchronize on the same
                             * instance, so a value written by the worker thread is visible to the
                             * thread that calls get. An unknown host is logged and leaves the
                             * address null.
                             */
                            private static class DNSResolver implements Runnable {
                            	private String domain;
                            	private InetAddress inetAddr;

                            	public DNSResolver(String domain) {
                            		this.domain = domain;
                            	}

                            	@Override
                            	public void run() {
                            		try {
                            			InetAddress addr = InetAddress.getByName(domain);
                            			set(addr);
                            		} catch (UnknownHostException e) {
                            			Log.d("function", "UnknownHostException:" + e.getMessage());
                            		}
                            	}

                            	public synchronized void set(InetAddress inetAddr) {
                            		this.inetAddr = inetAddr;
                            	}

                            	public synchronized InetAddress get() {
                            		return inetAddr;
                            	}
                            }


                            /****************************************************************************/
                            public static String replaceBlank(String text,String src,String des) {
                                    // Replaces every match of the regular expression src in text
                                    // with des. Null text gives an empty string. des follows
                                    // Matcher.replaceAll rules, so a dollar sign or backslash in
                                    // it acts as a group reference or escape, and an invalid src
                                    // throws PatternSyntaxException. For example, text "a  b" with
                                    // src \s+ and an empty des gives "ab".
                                    String dest = "";
                                    if (text!=null) {
                                        Pattern p = Pattern.compile(src);
                                        Matcher m = p.matcher(text);
                                        dest = m.replaceAll(des);
                                    }
                                    return dest;
                            }

                    		/****************************************************************************/
                            public static void bitmapPhotoCopy(Bitmap bitmap, String target_file_path, String time_stamp) {
                            	// Scales a bitmap and saves it as a JPEG named time_stamp plus
                            	// ".jpg" inside target_file_path. Nothing happens when
                            	// checkSDWritable reports that the DCIM probe failed. File errors
                            	// are printed and otherwise ignored, so the caller cannot tell
                            	// whether the file was written.
                            	File destination_photo_file;
                            	destination_photo_file = new File(target_file_path);

                            	if (checkSDWritable()) {
                            		if (!destination_photo_file.exists()) {
                            			destination_photo_file.mkdirs();
                            		}

                            		int width = bitmap.getWidth();
                            		int height = bitmap.getHeight();
                            		Matrix matrix = new Matrix();
                            		// Images at most 480x360 keep their size. Larger ones are
                            		// scaled on each axis to a fixed target, so 1920x1080 gets
                            		// factors 0.25 and 0.333 and becomes 480x360, 1080x1920
                            		// becomes 360x480, and 1000x1000 becomes 480x480. Each axis
                            		// scales on its own, so a 600x300 image also ends up 480x360,
                            		// with its height enlarged by 1.2.
                            		if(width<=480 && height <=360){
                            			matrix.postScale(1, 1);
                            		}else{
                            			if(width>height){
                            				matrix.postScale(480 / (float) width, 360 / (float) height);
                            			}else if(width<height){
                            				matrix.postScale(360 / (float) width, 480 / (float) height);
                            			}else{
                            				matrix.postScale(480 / (float) width, 480 / (float) height);
                            			}
                            		}
                            		// createBitmap returns a new scaled bitmap. Only the local
                            		// reference is replaced; this method does not recycle the
                            		// caller's bitmap.
                            		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                            		try {
                            			OutputStream fos = new FileOutputStream(target_file_path + File.separator + time_stamp + ".jpg");
                            			// JPEG quality is 90 out of 100. Flush and close sit in
                            			// separate try blocks, so a failed flush still reaches
                            			// close.
                            			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                            			try {
                            				fos.flush();
                            			} catch (IOException e) {
                            				e.printStackTrace();
                            			}
                            			try {
                            				fos.close();
                            			} catch (IOException e) {
                            				e.printStackTrace();
                            			}
                            		} catch (FileNotFoundException e) {
                            			e.printStackTrace();
                            		}
                            	}
                            }

                            /****************************************************************************/
                            public static void defaultMusicplayer(Context context_activity) {
                            	// Opens a music player. It first reads MediaStore's
                            	// INTENT_ACTION_MUSIC_PLAYER action name by reflection at run time
                            	// and starts it. Any exception on that path, whether a missing
                            	// field or startActivity finding no matching activity, moves
                            	// control to the fallback in the catch block.
                            	String intent_category_app_music_text = null;
                            	try {
                            		Field filed = MediaStore.class.getDeclaredField("INTENT_ACTION_MUSIC_PLAYER");
                            		String tempStirng = (String) filed.get(null);
                            		Intent startMusic = new Intent(tempStirng);
                            		context_activity.startActivity(startMusic);
                            	} catch (Exception e) {		
                            		try {
                            			// The fallback reads Intent's CATEGORY_APP_MUSIC constant
                            			// by reflection. Failures in each reflective step are only
                            			// printed, and the method continues with whatever values
                            			// it has obtained.
                            			Field filed = Intent.class.getDeclaredField("CATEGORY_APP_MUSIC");
                            			intent_category_app_music_text = (String) filed.get(null);
                            		} catch (IllegalArgumentException e1) {
                            			e1.printStackTrace();
                            		} catch (IllegalAccessException e1) {
                            			e1.printStackTrace();
                            		} catch (NoSuchFieldException e1) {
                            			e1.printStackTrace();
                            		}
                            		Method method = null;
                            		try {
                            			// makeMainSelectorActivity is found and invoked by
                            			// reflection with ACTION_MAIN and the category just read.
                            			// That yields an intent for the main activity of an app in
                            			// that category, which is then started.
                            			method = Intent.class.getMethod("makeMainSelectorActivity", new Class[] {
                            					String.class, String.class });
                            		} catch (NoSuchMethodException e1) {
                            			e1.printStackTrace();
                            		}
                            		Intent startDefaultMusic = null;
                            		try {
                            			startDefaultMusic = (Intent) method.invoke(null, new Object[] {
                            					Intent.ACTION_MAIN, intent_category_app_music_text });
                            		} catch (IllegalArgumentException e1) {
                            			e1.printStackTrace();
                            		} catch (IllegalAccessException e1) {
                            			e1.printStackTrace();
                            		} catch (InvocationTargetException e1) {
                            			e1.printStackTrace();
                            		}
                            		context_activity.startActivity(startDefaultMusic);
                            	}
                            }

                    		//====================================================================================================
                    		//HH:MM:SS
                            public static String parserTimeHHMMSS(String time) {
                            	// Takes the part after the first space and rebuilds hh:mm:ss from
                            	// its first three colon fields. A fraction stays attached to the
                            	// seconds, so "D hh:mm:ss.f" gives "hh:mm:ss.f". Input without a
                            	// space, or with fewer than three time fields, throws
                            	// ArrayIndexOutOfBoundsException.
                            	String[] temp_array = time.split(" ");
                            	String[] temp_time_array = temp_array[1].split(":");
                            	String time_show = temp_time_array[0] + ":" + temp_time_array[1] + ":" + temp_time_array[2];
                            	return time_show;
                            }

                    		//====================================================================================================
                            public static String parserTime(String time) {
                            	// Like parserTimeHHMMSS, but keeps only hours and minutes, so "D
                            	// hh:mm:ss" gives "hh:mm".
                            	String[] temp_array = time.split(" ");
                            	String[] temp_time_array = temp_array[1].split(":");
                            	String time_show = temp_time_array[0] + ":" + temp_time_array[1];
                            	return time_show;
                            }

                            /**
                             * Formats the date part of a "yyyy-MM-dd ..." string as yyyy/MM/dd
                             * followed by the weekday in parentheses. Locale.CHINA fixes the
                             * weekday names to Chinese whatever the device language. Empty input
                             * returns an empty string, and non-numeric fields throw
                             * NumberFormatException.
                             */
                            public static String parserDate(String date) {
                            	String showDate = "";
                            	if(date.length()!=0){
                            		SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy/MM/dd(E)", Locale.CHINA);
                            		String[] temp_array = date.split(" ");
                            		String[] temp_date_array = temp_array[0].split("-");
                            		// GregorianCalendar counts months from zero, hence the -1. The
                            		// time is set to midnight because only the date is formatted.
                            		GregorianCalendar gc_now = new GregorianCalendar(Integer.valueOf(temp_date_array[0]), Integer.valueOf(temp_date_array[1]) - 1, Integer.valueOf(temp_date_array[2]),0,0,0);
                            		showDate = sdf_date.format(gc_now.getTime());
                            	}
                            	return showDate;
                            }

                    		//====================================================================================================
                            public static String typeId2Name(String index, Context context) {
                            	// Maps a type id string to a localized activity name. "1", null
                            	// and any id not listed, such as "6" or "11", all give the run
                            	// label, because typeName starts as that label. Ids are compared
                            	// as exact strings, so "02" or " 2" also fall back to run.
                            	String typeName = context.getResources().getString(R.string.run);
                            	if (index == null) {
                            		typeName = context.getResources().getString(R.string.run);
                            	} else if (index.equals("1")) {
                            		typeName = context.getResources().getString(R.string.run);
                            	} else if (index.equals("2")) {
                            		typeName = context.getResources().getString(R.string.bike);
                            	} else if (index.equals("3")) {
                            		typeName = context.getResources().getString(R.string.race);
                            	} else if (index.equals("4")) {
                            		typeName = context.getResources().getString(R.string.walk);
                            	} else if (index.equals("5")) {
                            		typeName = context.getResources().getString(R.string.hike);
                            	} else if (index.equals("7")) {
                            		typeName = context.getResources().getString(R.string.oxygen);
                            	} else if (index.equals("8")) {
                            		typeName = context.getResources().getString(R.string.bal);
                            	} else if (index.equals("9")) {
                            		typeName = context.getResources().getString(R.string.indoor);
                            	} else if (index.equals("10")) {
                            		typeName = context.getResources().getString(R.string.stage);
                            	}
                            	return typeName;
                            }

                    		//====================================================================================================
                            public static String timeSecond2HMS(long second) {
                            	// Splits a count of seconds into zero-padded hh:mm:ss. 3725 gives
                            	// hour 1, minute 2 and second 5, so "01:02:05". Hours are not
                            	// wrapped at 24, so 90000 gives "25:00:00", and hours of three or
                            	// more digits print in full. Negative input puts minus signs into
                            	// the fields.
                            	Long hour = (second / 60) / 60;
                            	Long min = (second / 60) % 60;
                            	Long sec = second % 60;
                            	String tempString = String.format("%02d", hour)+":"+String.format("%02d", min)+":"+String.format("%02d", sec);
                            	return tempString;
                            }

                    		//====================================================================================================
                            public static String HMS2Sencond(String hms) {
                            	// Inverse of timeSecond2HMS: "01:02:05" gives 1*3600 + 2*60 + 5 =
                            	// "3725". Each field goes through Integer.parseInt, so a
                            	// fractional seconds field such as "05.5" throws
                            	// NumberFormatException. The int total overflows beyond about
                            	// 596,523 hours.
                            	Log.d(tag,hms);
                            	String[] temp_array = hms.split(":");
                            	int tempTime = (Integer.parseInt(temp_array[0])) * 3600 + (Integer.parseInt(temp_array[1])) * 60 +(Integer.parseInt(temp_array[2]));
                            	return  Integer.toString(tempTime);
                            }

                    		//====================================================================================================
                            public static String Second2Hour(String second) {
                                    // Converts a seconds string to hours with two decimals: "5400"
                                    // gives 1.5, printed as "1.50", and "900" gives "0.25". The
                                    // width 4 in %4.2f only pads values shorter than four
                                    // characters. String.format uses the default locale, so some
                                    // locales print a comma as the decimal separator. Null returns
                                    // "0", and non-numeric text throws NumberFormatException.
                                    String hour = "0";
                                    if (second != null) {
                                            Double time = Double.parseDouble(second) / 60 / 60;
                                            hour = String.format("%4.2f", time);
                                    }
                                    return hour;
                            }

                    		//====================================================================================================
                            public static String getUTCFormateDate(String timeStampString, Context context) {
                            	// 取得系統時間(Current date)
                            	String showCreateTime = "";
                            	// Turns a "yyyy-MM-dd HH:mm:ss" time into a relative label such as
                            	// N months, days, hours or minutes ago, using localized suffix
                            	// strings and the largest non-zero unit. The string is parsed in
                            	// the device's default time zone. Empty input returns an empty
                            	// string.
                            	Long nowTsLong = System.currentTimeMillis();
                            	if(timeStampString.length()!=0){
                            		Long timeStampLong ;
                            		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");           
                            		Date inputDate = null;
                            		try {
                            			// 字串轉時間格式
                            			inputDate = sdf.parse(timeStampString);
                            		} catch (ParseException e) {
                            			e.printStackTrace();
                            		}
                            		timeStampLong = inputDate.getTime();
                            		// 兩時間差距
                            		Long diffLong = Math.abs(nowTsLong - timeStampLong)/1000;
                            		// A time more than 60 seconds in the future forces the gap to
                            		// 0, which yields the "now" label. A time up to 60 seconds
                            		// ahead keeps its absolute gap.
                            		if (((nowTsLong - timeStampLong)/1000) < -60) {
                            			diffLong = 0l;
                            		}
                            		// A month counts as 30 days (2592000 seconds) and a day as
                            		// 86400 seconds. A gap of 90000 seconds gives month 0 and date
                            		// 1, so the label is "1" plus the day suffix.
                            		int month = ((int) (diffLong / 2592000));
                            		int date = ((int) (diffLong / 86400));
                            		int hour = ((int) ((diffLong%86400) / 3600));
                            		// min counts minutes within the day, not within the hour. It
                            		// is only used when hour is 0, so there it stays below 60. A
                            		// gap of 5400 seconds gives hour 1 and the hour label. A gap
                            		// of 125 seconds gives hour 0 and min 2. A gap under 60
                            		// seconds gives the "now" label.
                            		int min = ((int) ((diffLong%86400) / 60));

                            		if(month != 0){
                            			showCreateTime = String.valueOf(month) + context.getResources().getString(R.string.month_ago);
                            		}
                            		else if(date != 0){
                            			showCreateTime = String.valueOf(date) + context.getResources().getString(R.string.day_ago);
                            		}
                            		else if(hour !=0){
                            			showCreateTime = String.valueOf(hour) + context.getResources().getString(R.string.hour_ago);
                            		}
                            		else if(min !=0){
                            			showCreateTime = String.valueOf(min) + context.getResources().getString(R.string.minute_ago);
                            		}else{
                            			showCreateTime = context.getResources().getString(R.string.now_ago);
                            		}
                            	}
                            	return showCreateTime;
                            }

                    		//====================================================================================================
                            public static String database_check_date(String src_date,Context context,Uri uri_activity,String user_id){
                            	// Decides whether a new activity at src_date is the first of its
                            	// calendar day for user_id, returning "1" if so and "0" if not.
                            	// When the new activity comes earlier, it also clears the first
                            	// flag on the same-day row that held it. src_date and the stored
                            	// dates must use the "yyyy-MM-dd HH:mm:ss" form, because days are
                            	// matched by comparing the text before the space.
                            	String return_string = "1";
                            	String[] activity_stamp_array = src_date.split(" ");
                            	String[] activity_date_array = activity_stamp_array[0].split("-");
                            	String[] activity_time_array = activity_stamp_array[1].split(":");					
                            	// Seconds may carry a fraction. Math.round on the float value
                            	// gives the nearest whole second, so "07.6" counts as 8.
                            	GregorianCalendar gc_activity = new GregorianCalendar(Integer.valueOf(activity_date_array[0]), Integer.valueOf(activity_date_array[1]) - 1, Integer.valueOf(activity_date_array[2]), Integer.valueOf(activity_time_array[0]), Integer.valueOf(activity_time_array[1]), Math.round(Float.valueOf(activity_time_array[2])));
                            	// Fetches date, first and _id for the user's activities in
                            	// ascending date order, so the earliest activity of any day is
                            	// visited before the later ones from that day.
                            	final Cursor c_activity = context.getContentResolver().query(uri_activity, new String[] {"date", "first", "_id"}, "account = ?", new String[] {String.valueOf(user_id)}, "date ASC ");
                            	if (c_activity.getCount() != 0) {
                            		c_activity.moveToFirst();
                            		for (int i = 0; i < c_activity.getCount(); i++) {
                            			String[] temp_array = c_activity.getString(0).split(" ");
                            			// Only rows whose day string equals the new activity's day
                            			// take part; rows from other days are skipped.
                            			if (activity_stamp_array[0].equals(temp_array[0])) {
                            				String[] temp_date_array = temp_array[0].split("-");
                            				String[] temp_time_array = temp_array[1].split(":");
                            				GregorianCalendar gc_temp = new GregorianCalendar(Integer.valueOf(temp_date_array[0]), Integer.valueOf(temp_date_array[1]) - 1, Integer.valueOf(temp_date_array[2]), Integer.valueOf(temp_time_array[0]), Integer.valueOf(temp_time_array[1]), Math.round(Float.valueOf(temp_time_array[2])));

                            				// The new activity is later than an earlier same-day
                            				// row, so it cannot be first, and the result is "0".
                            				// Setting i to the row count ends the loop once
                            				// moveToNext and i++ run.
                            				if (gc_activity.getTimeInMillis() > gc_temp.getTimeInMillis()) {
                            					return_string = "0";
                            					i = c_activity.getCount();
                            				}else{
                            					// The new activity is not later than this row. If
                            					// the row carries first = "1", the flag is cleared
                            					// so the new activity can take it, the result stays
                            					// "1" and the loop ends. If the row is not flagged,
                            					// the loop continues to later rows of the same day.
                            					if(c_activity.getString(1).equals("1")){
                            						ContentValues values_activity = new ContentValues(); 
                            						values_activity.put("first","0");
                            						context.getContentResolver().update(uri_activity, values_activity, "_id = ?", new String[] {String.valueOf(c_activity.getString(2))});
                            						i = c_activity.getCount();
                            					}
                            				}
                            			}
                            			c_activity.moveToNext();
                            		}
                            	}
                            	// The cursor is closed on every path that reaches here, since the
                            	// loop exits through the counter and never returns early.
                            	c_activity.close();
                            	return return_string;
                            }
                            //====================================================================================================
                            public static ProgressDialog showDialog(Context context, int period, String title, String social_share_message) {
                                    // Shows a progress dialog and schedules MyTask to run after
                                    // period milliseconds and then every period after that. The
                                    // first run cancels the dialog and the timer, so the dialog
                                    // stays up for about one period. Timer.schedule rejects a
                                    // period of zero or less with IllegalArgumentException. The
                                    // dialog is returned so the caller can dismiss it sooner.
                                    MyTask task = new MyTask();
                                    mTimer = new Timer();
                                    mTimer.schedule(task, period, period);
                                    myDialog = ProgressDialog.show(context, title, social_share_message);
                                    return myDialog;
                            }

                            /**
                             * Runs on the Timer's own background thread. It cancels whichever
                             * dialog myDialog refers to at that moment and then the timer held in
                             * mTimer, so the repetition stops after the first run that finds a
                             * dialog.
                             */
                            private static class MyTask extends TimerTask {
                                	@Override
                                	public void run() {
                                		if (myDialog != null) {
                                			myDialog.cancel();
                                			mTimer.cancel();
                                		}
                                	}
                            }

                            //下面為錯誤訊息對話框

                            /****************************************************************************/
                            public static void showError(Context mContext, String title,
                                            String message) {
                                    // Shows a non-cancelable alert with the given title and
                                    // message and two buttons labelled from R.string.go and
                                    // R.string.cancle. Both listeners are empty; AlertDialog
                                    // closes itself on either standard button, so the caller
                                    // cannot tell which one was chosen. The mContext parameter
                                    // shadows the static field of the same name.
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                                    dialog.setTitle(title);
                                    dialog.setMessage(message);
                                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                                    dialog.setCancelable(false);
                                    dialog.setPositiveButton(R.string.go,
                                                    new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                            });

                                    dialog.setNegativeButton(R.string.cancle,
                                                    new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                            });
                                    dialog.show();
                            }

                    		/****************************************************************************/
                    		//回傳資訊錯誤訊息
                            public static void showResponseError(Context context) {
                            	 // Alert the API wrappers show for failure codes 97 to 99, titled
                            	 // from R.string.connect_timeout. It has one confirm button that
                            	 // dismisses it and cannot be closed with back.
                            	 AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                                 dialog.setTitle(context.getString(R.string.connect_timeout));
                                 dialog.setIcon(android.R.drawable.ic_dialog_alert);
                                 dialog.setCancelable(false);
                                 dialog.setPositiveButton(R.string.submit,
                                                 new DialogInterface.OnClickListener() {
                                         @Override
                                         public void onClick(DialogInterface dialog, int which) {
                                         dialog.dismiss();
                                        }
                                 });
                                 dialog.show();
                            }
                            
                    		//API伺服器連接錯誤訊息
                            public static void showConnectError(Context context) {
                                    // Alert the API wrappers show for code 96, also shown by
                                    // check_internet_connection_Dialog when the network is
                                    // connected but unavailable. Titled from R.string.connect_fail
                                    // and dismissed by its single button.
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                                    dialog.setTitle(context.getString(R.string.connect_fail));
                                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                                    dialog.setCancelable(false);
                                    dialog.setPositiveButton(R.string.submit,
                                                    new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            }
                                    });
                                    dialog.show();
                            }

                    		//無網路連線訊息
                            public static void showNoInternet(Context context) {
                                    // Alert shown by check_internet_connection_Dialog when no
                                    // network is connected, titled from R.string.remind_net.
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                                    dialog.setTitle(context.getString(R.string.remind_net));
                                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                                    dialog.setCancelable(false);
                                    dialog.setPositiveButton(R.string.submit,
                                                    new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            }
                                    });
                                    dialog.show();
                            }

                            /****************************************************************************/
                    		//下載圖片並存到指定檔案
                            public boolean getImageFromNet(String url, File file) {
                            	// Downloads url into file and returns true only when the server
                            	// sent a Content-Length header and the body was copied to the end.
                            	// This is an instance method, so it needs a Public_function
                            	// object. Without a length header the file is still created or
                            	// truncated, left empty, and false is returned. A malformed URL or
                            	// any I/O error is printed and also gives false.
                            	Boolean status = false;	
                            	try {
                            		URL imageUrl = new URL(url);
                            		HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                            		conn.setDoInput(true);
                            		conn.connect();
                            		InputStream is = conn.getInputStream();
                            		FileOutputStream fileOutputStream = null;
                            		try {
                            		fileOutputStream = new FileOutputStream(file);
                            		int bufferSize;
                            		int totalSize = 0;
                            		int dataReadLen = 0;
                            		byte[] bufferSpace;
                            		int tempLen = conn.getContentLength();
                            		if (tempLen != -1) {
                            			bufferSize = 1024;
                            			bufferSpace = new byte[bufferSize];
                            			// Copies in 1024-byte chunks until read returns -1.
                            			// totalSize counts chunks, not bytes, so a 3000-byte body
                            			// gives 3.
                            			while ((dataReadLen = is.read(bufferSpace)) != -1) {
                            				fileOutputStream.write(bufferSpace, 0, dataReadLen);
                            				totalSize++;
                            			}
                            			is.close();
                            			fileOutputStream.close();
                            			status = true;
                            		}
                            		} finally {
                            			try {
                            				if (fileOutputStream != null) {
                            					fileOutputStream.close();
                            				}
                            			} finally {
                            				is.close();
                            			}
                            		}
                            	} catch (MalformedURLException e) {
                            		e.printStackTrace();
                            	} catch (IOException e) {
                            		e.printStackTrace();
                            	}
                            	return status;
                            }

                            /****************************************************************************/
                            public static boolean pairDevice(BluetoothDevice device)
                            {

                            	// Starts bonding with the device by calling
                            	// BluetoothDevice.createBond through reflection. true only means
                            	// the call returned without throwing. The boolean createBond
                            	// returns is discarded, and bonding completes asynchronously, so
                            	// the device may not be paired yet when this returns.
                            	boolean status = false;
                            	try{
                            		Log.d(tag, "Start Pairing...");
                            		BluetoothDevice.class.getMethod("createBond", (Class[]) null).invoke(device,	(Object[]) null);
                            		status = true;
                            		Log.d(tag, "Pairing finished.");
                            	}catch (Exception e){
                            		Log.e(tag, e.getMessage());
                            	}
                            	return status;
                            }

                            /****************************************************************************/
                            public static boolean unpairDevice(BluetoothDevice device)
                            {

                            	// Removes a bond by invoking removeBond through reflection. As
                            	// with pairDevice, true only means the invocation did not throw;
                            	// the method's own return value is not checked.
                            	boolean status = false;
                            	try
                            	{
                            		Log.d(tag, "Remove Paired...");
                            		BluetoothDevice.class.getMethod("removeBond", (Class[]) null).invoke(device, (Object[]) null);
                            		status = true;
                            		Log.d(tag, "Remove finished");
                            	} catch (Exception e)
                            	{
                            		Log.e(tag, e.getMessage());
                            		status = false;
                            	}
                            	return status;
                            }

                            /****************************************************************************/
                            public static LatLng google2baidu(Double latitude, Double longitude){
                            	// Converts one point from the GPS coordinate type to Baidu map
                            	// coordinates with the Baidu SDK converter. The Double arguments
                            	// are unboxed when the LatLng is built, so a null latitude or
                            	// longitude throws NullPointerException.
                            	LatLng tempLatLng = new LatLng(latitude, longitude);
                            	CoordinateConverter converter = new CoordinateConverter();
                            	converter.from(CoordinateConverter.CoordType.GPS);
                            	converter.coord(tempLatLng);
                            	LatLng newLatLng = converter.convert();
                            	return newLatLng;
                            }

                            /****************************************************************************/
                            public static boolean isMyServiceRunning(String className, Context context) {
                                    // Returns true if any running service reported by
                                    // ActivityManager has a class name equal to className, logging
                                    // each name it checks. Integer.MAX_VALUE asks for as many
                                    // entries as the system will give. The match is exact, so the
                                    // fully qualified class name must be passed.
                                    ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                                    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                                            Log.d(tag, "isMyServiceRunning:" + service.service.getClassName());
                                            if (className.equals(service.service.getClassName())) {
                                                    return true;
                                            }
                                    }
                                    return false;
                            }

                            /****************************************************************************/
                            public static long checkSpaceSize() {
                                    // Total size of the external storage volume in mebibytes:
                                    // block size times block count, divided by 1048576 (1024 ×
                                    // 1024) with the remainder dropped, so 1.9 MiB reports 1. Both
                                    // factors are longs, so the product does not overflow on large
                                    // volumes.
                                    StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                                    long blockSize = stat.getBlockSizeLong();
                                    long blockCount = stat.getBlockCountLong();
                                    long megs = ((blockSize * blockCount) / 1048576);
                                    System.out.println("checkSpaceSize Megs :" + megs);
                                    return megs;
                            }

                            /****************************************************************************/
                            public static long getAvailableInternalMemorySize()  {
                                    // Despite the method name, this measures the external storage
                                    // path, in the same MiB units as checkSpaceSize. It uses the
                                    // blocks available to the app, so it reports free space rather
                                    // than capacity.
                                    StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                                    long blockSize = stat.getBlockSizeLong();
                                    long availableBlocks = stat.getAvailableBlocksLong();
                                    long megs = ((blockSize * availableBlocks) / 1048576);
                                    System.out.println("getAvailableInternalMemorySize Megs :" + megs);
                                    return megs;
                            }
                            /*****************************************************************************/
                            public static boolean isEmailValid(String email){
                                  // True only when the whole string matches Android's
                                  // Patterns.EMAIL_ADDRESS; a partial match is not enough. A null
                                  // email throws NullPointerException.
                                  return Patterns.EMAIL_ADDRESS.matcher(email).matches();
                            }
                            /*****************************************************************************/
                            public static void startFlurry(Context context){
                           	 	// Location reporting is turned off before the session starts, so
                           	 	// the setting is in effect for this session. Pair each call with
                           	 	// closeFlurry on the same context.
                           	 	FlurryAgent.setReportLocation(false);
                           	 	FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
                            }
                            /*****************************************************************************/
                            public static void closeFlurry(Context context){
                           	 	// Ends the Flurry session that startFlurry began for this context.
                           	 	FlurryAgent.onEndSession(context);
                            }
                            /*****************************************************************************/
                            public static void setFlurryWithID(String log, String userID){
                           	 	// Logs the named event with one parameter, ID, set to userID.
                           	 	Map<String, String> startParams = new HashMap<String, String>();
                           	 	startParams.put("ID", userID);
                           	 	FlurryAgent.logEvent(log, startParams);
                            }
                            /*****************************************************************************/
                            public static void setFlurry(String log){
                           	 	// Logs the named event with no parameters.
                           	 	FlurryAgent.logEvent(log);
                            }
                            /*****************************************************************************/
                            public static void setFlurryWithOther(String log, String userID, Map<String, String> Otherstring){
                           	 	// Adds ID to the caller's own map before logging, overwriting any
                           	 	// ID entry already there. The map keeps that entry after the call,
                           	 	// and an unmodifiable map throws UnsupportedOperationException.
                           	 	Otherstring.put("ID", userID);
                           	 	FlurryAgent.logEvent(log, Otherstring);
                            }

                            /*****************************************************************************/
                            public static void zip2(String filename1, String filename2, String zipFileName){
                                  // Packs two files into a new zip at zipFileName, each entry
                                  // named by the file name alone, then deletes both source files.
                                  // The deletes come after the copy inside the same try, so a
                                  // missing file or an I/O error skips them and leaves the sources
                                  // in place. In that case the zip is closed in whatever state it
                                  // had reached, and the error is only printed.
                                  File HRfile = new File(filename1);
                                  File GPSfile = new File(filename2);

                                  Log.v("Compress", "Adding: " + filename1 + "," + filename2);
                                  try {
                                          FileOutputStream dest = new FileOutputStream(zipFileName);
                                          ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
                                          try {

                                          File[] aFile = new File[2];
                                          aFile[0] = HRfile;
                                          aFile[1] = GPSfile;

                                          // Copies one byte at a time: read returns a value from 0
                                          // to 255, or -1 at the end, and write(int) stores that
                                          // byte in the current entry. The BufferedOutputStream
                                          // under the zip stream groups these single-byte writes.
                                          for(int i=0; i<aFile.length; i++){
                                                  FileInputStream inputStream = new FileInputStream(aFile[i]);
                                                  try {
                                                  out.putNextEntry(new ZipEntry(aFile[i].getName()));
                                                  int len;
                                                  while((len = inputStream.read()) !=-1){
                                                          out.write(len);
                                                  }
                                                  } finally {
                                                          // Each input file is closed even when writing its
                                                          // entry fails, before the exception reaches the
                                                          // outer catch.
                                                          inputStream.close();
                                                  }
                                          }
                                          } finally {
                                                  // Closing the zip stream finishes the last entry,
                                                  // writes the zip directory and closes the buffered
                                                  // and file streams beneath it. This happens even
                                                  // when an entry failed.
                                                  out.close();
                                          }

                                          HRfile.delete();
                                          GPSfile.delete();

                                  } catch(FileNotFoundException e){
                                          e.printStackTrace();
                                  } catch(IOException e){
                                          e.printStackTrace();
                                  }
                            }

}
