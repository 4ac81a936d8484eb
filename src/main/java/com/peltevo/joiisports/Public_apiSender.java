/*
 * Wraps each backend call of the sports service in a pair of static overloads. The send overload
 * puts the endpoint path, then the call's arguments in a fixed order, into a fresh list and starts
 * a ServerHelperAsyncTask with a request identifier. The no-argument overload parses the JSON text
 * in responseFromServer with Gson into the matching response class. A parser must only run once
 * responseFromServer holds the reply to that same request, because every parser reads that one
 * shared field. Failures are reported through the return value, the shared errorCode field, or
 * both, depending on the method, and 100 marks a missing reply. Server codes 96 to 99 also raise
 * an alert dialog built from myContext, which some parsers gate with netDialog.
 */
package com.peltevo.joiisports;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.peltevo.serverapi.helper.ServerHelperAsyncTask;
import com.peltevo.serverapi.response.DataStringResponse;
import com.peltevo.serverapi.response.JsportCheckStatusResponse;
import com.peltevo.serverapi.response.JsportCountPublicTeamResponse;
import com.peltevo.serverapi.response.JsportCreateTeamResponse;
import com.peltevo.serverapi.response.JsportDownloadExerciseData;
import com.peltevo.serverapi.response.JsportDownloadHRResponse;
import com.peltevo.serverapi.response.JsportQueryTeamListResponse;
import com.peltevo.serverapi.response.JsportQueryTeamResultResponse;
import com.peltevo.serverapi.response.JsportSearchMemberResponse;
import com.peltevo.serverapi.response.JsportSendResetCodeResponse;
import com.peltevo.serverapi.response.JsportSyncExRecordResponse;
import com.peltevo.serverapi.response.JsportSyncMasterResponse;
import com.peltevo.serverapi.response.JsportSyncMemo;
import com.peltevo.serverapi.response.JsportSyncMemoCount;
import com.peltevo.serverapi.response.JsportSyncMemoTeam;
import com.peltevo.serverapi.response.JsportSyncMsgResponse;
import com.peltevo.serverapi.response.JsportSyncRankingResponse;
import com.peltevo.serverapi.response.JsportSyncUserAchievmentResponse;
import com.peltevo.serverapi.response.JsportUpdateExRecordResponse;
import com.peltevo.serverapi.response.JsportUploadMasterImageResponse;
import com.peltevo.serverapi.response.JsportUserLoginResponse;
import com.peltevo.serverapi.response.NoDataResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds no instance state: every member is static, so all callers share the fields below and call
 * the methods as Public_apiSender.name().
 */
public class Public_apiSender {
	

	/**
	 * Tag passed to Log.d by log() and by the direct Log.d call in jsportCountPublicTeam().
	 */
	private static String TAG = "Public_apiSender";
	/**
	 * When false, log() writes nothing. The System.out lines in jsportSyncUserAchievment and
	 * jsportUploadMasterImage, and the direct Log.d in jsportCountPublicTeam, ignore this flag.
	 */
	private static boolean DEBUG = true;
	
	private static String tmp;
	/**
	 * Relative endpoint path of the latest request, such as jsportapi/login; each send method
	 * assigns it and stores it as element 0 of params.
	 */
	private static String url;
	
	private static Gson gson=new Gson();
	/**
	 * Argument list of the latest request: the endpoint path first, then the arguments in the
	 * order each endpoint expects. Each send method assigns a new list, so a task already started
	 * keeps the list it was given even after another send reassigns this field.
	 */
	private static ArrayList<String> params;
	
	/**
	 * Code of the latest failure for the parsers that report through this field: 0 means no error
	 * and 100 means no reply text. Not every parser resets it first, so read it only after the
	 * return value signals a failure.
	 */
	public static int errorCode=0;
	public static boolean runDialog=true;		//設定是否要顯示對話框
	/**
	 * Gates the alert dialogs only in the parsers that test it; jsportCheckAccount,
	 * jsportModifyUserProfile and several others show their dialogs whatever this flag says.
	 */
	public static boolean netDialog=true;		//錯誤時需顯示對話方塊
	
	/**
	 * Context the parsers use to build their error dialogs. It is separate from the context passed
	 * to each send method, so it must be set before a parser can meet codes 96 to 99.
	 */
	public static Context myContext;
	public static Handler myHandler;
	/**
	 * JSON text of the latest reply, read by every parser; when it is null, each parser takes its
	 * no-reply path. Only jsportUserLogin and jsportCheckAccount set it back to null before
	 * sending.
	 */
	public static String responseFromServer;
	/**
	 * Text form of the achievement data from the last successful jsportDownloadHR reply; it keeps
	 * its old value when a reply carries none.
	 */
	public static String Achievement;
	
	/**
	 * Handle of the most recent task started by jsportSyncMsg, jsportSyncMemoCount,
	 * jsportSyncMemoTeamList, jsportSyncMemo, jsportSyncUserAchievment or jsportCountPublicTeam;
	 * the other send methods do not update it.
	 */
	public static AsyncTask AsyncTask;
	/**
	 * Seven rows of {day key, whole part of effectTime, calorie}, filled by
	 * jsportSyncUserAchievment from the EachDay data; rows keep their old values when a reply has
	 * no EachDay.
	 */
	public static String [][] eachdate = new String [7][3];
	
	//後端server的訊息代號
	public static final int jsportLogin=0;
	/**
	 * Request identifiers, each passed as the third ServerHelperAsyncTask argument by the matching
	 * send method. jsportCreateTeam and jsportSyncMemoCount take the identifier from the caller,
	 * and jsportCheckResponse uses checkResponse while calling the same endpoint as
	 * jsportQueryTeamResult.
	 */
	public static final int checkAccount=1;
	public static final int jsportLogout=2;
	public static final int modifyProfile=3;
	public static final int syncExerciseRecord=4;
	public static final int modifyTeam=5;
	public static final int syncMsg=6;
	public static final int updateExercise=7;
	public static final int checkLicense=8;
	public static final int queryTeamList=9;
	public static final int queryTeamResult=10;
	public static final int registerAccount=11;
	public static final int createTeamNext=12;
	public static final int updateUserStat=13;
	public static final int joinPublic=14;
	public static final int sendInvitation=15;
	public static final int searchMember=16;
	public static final int sendVericode=17;
	public static final int checkVericode=18;
	public static final int syncMemoCount=19;
	public static final int closeTeam=20;
	public static final int syncMemoTeam=21;
	public static final int sendMemo=22;
	public static final int syncMemo=23;
	public static final int searchTeamMember=24;
	public static final int checkResponse=25;
	public static final int syncMemoCountMain=26;
	public static final int createTeamOK=27;
	public static final int getPushToken=28;
	public static final int sendVeriCodePhone=29;				//sms之驗證碼
	public static final int syncUserAchive=30;
	public static final int syncRanking=31;
	public static final int syncMaster=32;
	public static final int uploadImage=33;
	public static final int noUploadImage=34;
	public static final int checkStatus=35;
	public static final int countPublicTeam=36;
	public static final int getBaiduKey=37;
	public static final int uploadRecordFile=38;
	public static final int downloadExData=39;
	public static final int downloadExDetailData=40;
	public static final int sendResetCode=41;
	public static final int resetCodeCheck=42;
	public static final int trialRequest=43;
	public static final int uploadHR=44;
	public static final int downloadHR=45;
	
	/**
	 * 設定用戶登入
	 * @param userID
	 * @param password
	 * @param myHandler1
	 */
	public static void jsportUserLogin(String userID, String password, String pushToken, String androidIdAPP, String bltMAC, Context myContext1, Handler myHandler1 ) throws Exception{

		// The previous reply is cleared first, so the parser sees null and returns the no-reply
		// result unless a new reply is stored after this call.
		responseFromServer = null;
        params= new ArrayList<String>();
        url="jsportapi/login";
        // The element order is what the server receives: path, user id, password, push token,
        // androidIdAPP, bltMAC. Swapping two adds swaps the fields on the wire.
        params.add(url);
        params.add(userID);
        params.add(password);
        params.add(pushToken);
        params.add(androidIdAPP);
        params.add(bltMAC);
    	// AsyncTask.execute runs the request off the calling thread, so no reply is available when
    	// this method returns.
    	new ServerHelperAsyncTask(myContext1,myHandler1,jsportLogin).execute(params);	
	}
	
	/**
	 * 取得登入記錄
	 */
	public static ArrayList<String> jsportUserLogin(){
		// The shared errorCode is reset here, but the failure branch below declares a local
		// errorCode, so this method reports failures only through the returned list and the field
		// stays 0.
		errorCode=0;
		ArrayList<String> temp=new ArrayList<String>();
		
		if (responseFromServer!=null){
			JsportUserLoginResponse response = gson.fromJson(responseFromServer,JsportUserLoginResponse.class);
		
	
				
			// getData() on success and getError() on failure are used without null checks, so each
			// reply must carry the part its status implies.
			if (response.isStatus()){
				//正確回應
				log("returnTrue@jsportUserLogin");
				// Success layout: [0] "true", [1] token, [2] exdate, [3] name, [4] birthday, [5]
				// gender, [6] phone, [7] height, [8] weight, [9] restHR, [10] achievement, [11]
				// reLogin, [12] service count, then one service type per entry. With two services
				// the list has 15 entries, "2" at index 12 and the two types at 13 and 14.
				temp.add("true");
				temp.add(response.getData().getToken());
				temp.add(response.getData().getExdate());
				temp.add(response.getData().getName());
				temp.add(response.getData().getBirthday());
				temp.add(response.getData().getGender());
				temp.add(response.getData().getPhone());
				temp.add(response.getData().getHeight());
				temp.add(response.getData().getWeight());
				temp.add(response.getData().getRestHR());	//獲得靜態心率
				temp.add(response.getData().getAchievement()); 
				temp.add(response.getData().getReLogin()); 
				JsportUserLoginResponse.Data.service [] temp1=response.getData().getService();
				// A missing service array still adds the count "0", so every success list has
				// index 12.
				if (temp1!=null){
					temp.add(String.valueOf(temp1.length));	// 顯示有幾個service type
					for(JsportUserLoginResponse.Data.service service:temp1){
						temp.add(service.getServicetype());		
					}
				}else{
					temp.add("0");
				}
			}else{
				// 回應有誤
					log("returnFalse@jsportUserLogin" + responseFromServer);
					// The failure layout is ["false", code]. Code 204 appends the phone number as
					// a third entry, so check the size before reading index 2.
					int errorCode = response.getError().getErrorCode();
					switch (errorCode) {
					case 203: // 登入失敗
						temp.add("false");
						temp.add(Integer.toString(203));
						break;
					case 305: // 已登出
						temp.add("false");
						temp.add(Integer.toString(305));
						break;
					case 306: // 被登出
						temp.add("false");
						temp.add(Integer.toString(306));
						break;
					case 412: //需重新登入
						temp.add("false");
						temp.add(Integer.toString(412));
						break;
					case 204: //re-verify phone, should pop up the verify code dialog
						temp.add("false");
						temp.add(Integer.toString(204));
						temp.add(response.getData().getPhone());
						break;
					case 97:
						temp.add("false");
						temp.add(Integer.toString(97));
						if (netDialog) {
							showResponseError(myContext);
						}
						break;
					// Server code 96 is reported as "97" in the list, while the dialog shown is
					// the connect-error one rather than the response-error one.
					case 96:
						temp.add("false");
						temp.add(Integer.toString(97));
						if (netDialog) {
							showConnectError(myContext);
						}
						break;
					case 99:
						temp.add("false");
						temp.add(Integer.toString(99));
						if (netDialog) {
							showResponseError(myContext);
						}
						break;
					case 98:
						temp.add("false");
						temp.add(Integer.toString(98));
						if (netDialog) {
							showResponseError(myContext);
						}
						break;
					// Any code without a case becomes "100", the same value used when there is no
					// reply text.
					default:
						temp.add("false");
						temp.add("100");
						break;
				}
			}
		}else{
			//回應有誤
			temp.add("false");
			temp.add("100");
		}
		return temp;

	}

	/**
	 * 發送帳號核對需求
	 * @param idUser 
	 * @param mac
	 * @param myHandler1
	 */
	public static void jsportCheckAccount(String idUser, String mac, Context myContext1, Handler myHandler1) throws Exception{
		// As in the login send, the old reply is cleared so the parser reports 100 unless a new
		// reply is stored.
		responseFromServer = null;
		
		params= new ArrayList<String>();
        url="jsportapi/checkAccount";
        params.add(url);
        params.add(idUser);
        params.add(mac);
        new ServerHelperAsyncTask(myContext1,myHandler1,checkAccount).execute(params);
	}
	
	/**
	 * 取得帳號核對結果
	 */
	public static int jsportCheckAccount(){
		
		// Returns 0 on success. Both 96 and any unlisted code become 100, the same value as a
		// missing reply, and the dialogs here ignore netDialog.
		int temp=0;
		if (responseFromServer!=null){
			NoDataResponse returnMsg=gson.fromJson(responseFromServer,NoDataResponse.class);
			if (returnMsg.isStatus()){
				log("returnTrue@jsportCheckAccount:" + responseFromServer);
				temp=0;
			}else{
				log("returnTrue@jsportCheckAccount:" + responseFromServer);
				int errCode= returnMsg.getError().getErrorCode();
				switch (errCode){
					case 435:	//發送失敗
						temp=435;
						break;
					case 97:
						temp=97;
						showResponseError(myContext);
						break;
					case 96:
						temp=100;
						showConnectError(myContext);
						break;
					case 99:
						temp=99;
						showResponseError(myContext);
						break;
					case 98:
						temp=98;
						showResponseError(myContext);
						break;
					default:
						temp=100;
						break;
				}
			}
		}else{
			//回應有誤
			temp=100;
		}
		return temp;
	}
	
	/**
	 * 登出帳號
	 * @param myHandler1
	 */
	public static void jsportUserLogout(String userID, String androidIdAPP,Context myContext1, Handler myHandler1 ) throws Exception{
		
        // The previous reply text is not cleared here, so jsportUserLogout() parses whatever reply
        // text is current.
        params= new ArrayList<String>();
        url="jsportapi/logout";
        params.add(url);
        params.add(userID);
        params.add(androidIdAPP);
    	new ServerHelperAsyncTask(myContext1,myHandler1,jsportLogout).execute(params);	
	}
	
	/**
	 * 取得登出結果
	 */
	public static int jsportUserLogout(){
		// Result 0 means the logout was accepted; the shared errorCode is not used by this pair.
		int temp=0;
			
		if (responseFromServer!=null){
			NoDataResponse returnMsg=gson.fromJson(responseFromServer,NoDataResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@jsportUserLogout:" + responseFromServer);
				temp=0;
			}else{
				//登出錯誤
				log("returnTrue@jsportUserLogout:" + responseFromServer);
				// Starts from the raw server code. Only 96 is rewritten, to 97, so any code
				// outside the switch is returned unchanged.
				temp=returnMsg.getError().getErrorCode();
				switch (temp){
					case 96:
						//連線錯誤
						temp=97;
						if (netDialog) {
							showConnectError(myContext);
						}
						break;
				
					case 97:
						//連線錯誤
						temp=97;
						if (netDialog) {
							showResponseError(myContext);
						}
						break;
						
					case 98:
						//連線錯誤
						temp=98;
						if (netDialog) {
							showResponseError(myContext);
						}
						break;
										
					case 99:
						//連線錯誤
						temp=99;
						if (netDialog) {
							showResponseError(myContext);
						}
						break;
					
						
				}
			}
		}else{
			//回應有誤
			temp=100;
		}
		return temp;
	}	

	/**
	 * 修改用戶個人檔案
	 * @param token
	 * @param userPwd			= null
	 * @param nickName
	 * @param gender			=null
	 * @param birthday			=null
	 * @param phone				=null
	 * @param isExerOpen		=null
	 * @param isLocOpen			=null
	 * @param weight
	 * @param height
	 * @param restHR
	 * @param myHandler1
	 */
	public static void jsportModifyUserProfile(String token, String userPwd,String nickName, String gender, String birthday, String phone,String isExerOpen, String isLocOpen, String weight, String height,String restHR,String achievement,Context myContext1,Handler myHandler1) throws Exception{
		 // Thirteen elements: path, token, userPwd, nickName, gender, birthday, phone, isExerOpen,
		 // isLocOpen, weight, height, restHR, achievement. Null arguments are added as they are,
		 // so every later field keeps its position.
		 params= new ArrayList<String>();
	     url="jsportapi/modifyUserProfile";
	     params.add(url);
	     params.add(token);
	     params.add(userPwd);
	     params.add(nickName);
	     params.add(gender);
	     params.add(birthday);
	     params.add(phone);
	     params.add(isExerOpen);
	     params.add(isLocOpen);
	     params.add(weight);
	     params.add(height);
	     params.add(restHR);
	     params.add(achievement);
	     new ServerHelperAsyncTask(myContext1,myHandler1,modifyProfile).execute(params);
	
	}
	/**
	 * 修改用戶個人檔案結果
	 * @return 設定成功(0)、失敗(1)或錯誤碼
	 */
	public static int jsportModifyUserProfile(){
		
		int temp=1;  //以修改失敗為預設
		// With no reply text this returns 1, not 100, and errorCode is left alone, so a missing
		// reply looks the same as an unlisted server code.
		if (responseFromServer!=null){
			NoDataResponse returnMsg=gson.fromJson(responseFromServer,NoDataResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@ModifyUserProfil:" + responseFromServer);
				temp=0;
			}else{
				//設定失敗
				log("returnFail@ModifyUserProfil:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				// Only 96 to 99 and 408 replace the default 1. 96 becomes 97 and shows the connect
				// dialog whatever netDialog says.
				switch(errCode) {
				
				case 96:
					//連線錯誤
					temp=97;
					showConnectError(myContext);
					break;
				
				case 97:
					//連線錯誤
					temp=97;
					showResponseError(myContext);
					break;
					
				case 98:
					//連線錯誤
					temp=98;
					showResponseError(myContext);
					break;
					
				case 408:
					temp=408;
					break;
									
				case 99:
					//連線錯誤
					temp=99;
					showResponseError(myContext);
					break;
					
					
				}
			}
		}
				
		
		return temp;
	}
	
	
	
	
	/**
	 * 跟後端 sync 運動記錄
	 * @param myHandler1
	 */
	public static void jsportSyncUserExerRecord(String fromdate, String enddate ,String getType,String achievement,Context myContext1,Handler myHandler1) throws Exception{
		 // The path is followed by fromdate, enddate, getType and achievement; no token is sent
		 // with this request.
		 params= new ArrayList<String>();
	     url="jsportapi/syncUserExerRecord";
	     params.add(url);
	     params.add(fromdate);
	     params.add(enddate);
	     params.add(getType);
	     params.add(achievement);
		
		new ServerHelperAsyncTask(myContext1,myHandler1,syncExerciseRecord).execute(params);
	
	}
	/**
	 * 同步運動記錄結果
	 * @return JsportSyncExRecordResponse 物件 
	 */
	public static JsportSyncExRecordResponse.Data.userRecord [] jsportSyncUserExerRecord(){
		
		// Returns the record array, or null on failure, with no reply, or for a success without
		// data. errorCode separates the cases: 0 for success, 100 for no reply, and the mapped
		// code otherwise. An unlisted server code also leaves it at 0, which then looks like an
		// empty success.
		JsportSyncExRecordResponse.Data.userRecord [] temp=null;
		errorCode=0;

		if (responseFromServer!=null){
			JsportSyncExRecordResponse returnMsg=gson.fromJson(responseFromServer,JsportSyncExRecordResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@jsportSyncUserExerRecord:" + responseFromServer);
				JsportSyncExRecordResponse.Data temp1=returnMsg.getData();
				if(temp1!=null){
					temp=returnMsg.getData().getRecord();
				}
			}else{
				//失敗
				log("returnFail@jsportSyncUserExerRecord:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				switch(errCode) {

				case 96:
					//連線錯誤
					errorCode=97;
					showConnectError(myContext);
					break;

				case 97:
					//連線錯誤
					errorCode=97;
					showResponseError(myContext);
					break;

				case 98:
					//連線錯誤
					errorCode=98;
					showResponseError(myContext);
					break;	
					
				case 408:
					errorCode=408;
					break;	
					
				case 99:
					//連線錯誤
					errorCode=99;
					showResponseError(myContext);
					break;
					
			
				}
		
			}	
		}else{
			//回應有誤
			//無回應、不存在等回應有誤的回應值
			errorCode=100;
		}
		
		return temp;
	}
	
	/**
	 * 新增/修改隊伍資料
	 * @param idTeam, ""
	 * @param token
	 * @param startDate
	 * @param endDate
	 * @param reward
	 * @param criteria
	 * @param descrtiption
	 * @param type
	 * @param joinPublic
	 */
	public static void jsportModifyTeam(String idTeam,String token,String startDate, String endDate, String reward,String criteria,String descrtiption,String type, String joinPublic,Context myContext1,Handler myHandler1) throws Exception{
		 params= new ArrayList<String>();
		 url="jsportapi/modifyTeam";
	     params.add(url);
	     // Public_function.androidIdAPP is read when the list is built and goes second, ahead of
	     // idTeam, so it must already be set when this is called.
	     params.add(Public_function.androidIdAPP);
	     params.add(idTeam);
	     params.add(token);
	     params.add(startDate);
	     params.add(endDate);
	     params.add(reward);
	     params.add(criteria);
	     params.add(descrtiption);
	     params.add(type);
	     params.add(joinPublic);
	     new ServerHelperAsyncTask(myContext1,myHandler1,modifyTeam).execute(params);
	}
	/**
	 * 新增/修改隊伍資料結果
	 * @return true : 成功
	 */
	public static boolean jsportModifyTeam(){
		errorCode=0;
		boolean temp=false;
			
		if (responseFromServer!=null){
			NoDataResponse returnMsg=gson.fromJson(responseFromServer,NoDataResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@jsportModifyTeam:" + responseFromServer);
				temp=true;
			}else{
				//修改失敗
				log("returnFail@jsportModifyTeam:" + responseFromServer);
				// errorCode takes the raw server code before the switch. Here 96 stays 96 instead
				// of becoming 97 as in most parsers, and unlisted codes are kept as they are.
				errorCode=returnMsg.getError().getErrorCode();
				temp=false;
				switch(errorCode) {
				
				case 96:
					//連線錯誤
					errorCode=96;
					showConnectError(myContext);
					break;
				
				case 97:
					//連線錯誤
					errorCode=97;
					showResponseError(myContext);
					break;
					
				case 98:
					//連線錯誤
					errorCode=98;
					showResponseError(myContext);
					break;
					
				case 408:
					errorCode=408;
					break;
									
				case 99:
					//連線錯誤
					errorCode=99;
					showResponseError(myContext);
					break;
					
			
				}
			}
		}else{
			//回應有誤
			//無回應、不存在等回應有誤的回應值
			errorCode=100;
		}
		
		
		return temp;
	}
	
	/**
	 * 跟後端同步訊息(系統訊息)
	 * @param myHandler1
	 */
	public static void jsportSyncMsg(String userID, Context myContext1, Handler myHandler1) throws Exception{
		 params= new ArrayList<String>();
	     url="jsportapi/syncMsg";
	     params.add(url);
	     params.add(userID);
		
	   // The started task replaces any earlier handle in the shared AsyncTask field.
	   AsyncTask=new ServerHelperAsyncTask(myContext1,myHandler1,syncMsg).execute(params);

	}
	
	/**
	 * 同步系統訊息結果
	 * @return JsportSyncMsgResponse 物件 
	 */
	public static JsportSyncMsgResponse.Data.unreadMsg [] jsportSyncMsg(){
		// errorCode is not reset here, so after a success it still holds whatever the previous
		// call left; test the returned array for null first.
		JsportSyncMsgResponse.Data.unreadMsg [] temp=null;
		
		if (responseFromServer!=null){
			JsportSyncMsgResponse returnMsg=gson.fromJson(responseFromServer,JsportSyncMsgResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@jsportSyncMsg:" + responseFromServer);
				JsportSyncMsgResponse.Data temp1=returnMsg.getData();
				if(temp1!=null){
					temp=returnMsg.getData().getUnreadMsg();
				}
			}else{
				//發送失敗
				log("returnFail@jsportSyncMsg:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				switch(errCode) {

				case 96:
					errorCode = 97;
					if (netDialog) {
						showConnectError(myContext);
					}

					break;
					
				case 97:
					errorCode = 97;
					if (netDialog) {
						showResponseError(myContext);
					}
					break;

				case 98:
					errorCode = 98;
					if (netDialog) {
						showResponseError(myContext);
					}
					break;
					
				case 408:
					errorCode = 408;
					break;
					
				case 99:
					errorCode = 99;
					if (netDialog) {
						showResponseError(myContext);
					}
					break;
					
			
				}
		
			}	
		}else{
			//回應有誤
			errorCode=100;
		}

		return temp;
	}
	
	/**
	 * 上傳運動記錄
	 * @param token
	 * @param maxRate
	 * @param meanRate
	 * @param effectRate
	 * @param effectTime
	 * @param duration
	 * @param exerciseDate
	 * @param calorie
	 * @param type 
	 * @param exerciseEndDate
	 * @param rid
	 * @param latitute
	 * @param longitude
	 * @param speed
	 * @param distance
	 * @param myHandler1
	 */
	public static void jsportUpdateExerciseRecord(String token, String maxRate, String meanRate, String effectRate, String effectTime, String duration,String exerciseDate, String calorie, String type,String exerciseEndDate,String rid, String latitute, String longitude, String speed, String distance,Context myContext1,Handler myHandler1) throws Exception{

		 // Sixteen elements: path, token, maxRate, meanRate, effectRate, effectTime, duration,
		 // exerciseDate, calorie, type, exerciseEndDate, rid, latitute, longitude, speed,
		 // distance. The server reads them by position.
		 params= new ArrayList<String>();
		 url="jsportapi/updateExerciseRecord";
	     params.add(url);
	     params.add(token);
	     params.add(maxRate);
	     params.add(meanRate);
	     params.add(effectRate);
	     params.add(effectTime);
	     params.add(duration);
	     params.add(exerciseDate); 
	     params.add(calorie);
	     params.add(type);
	     params.add(exerciseEndDate);

	     params.add(rid); 
	     params.add(latitute);
	     params.add(longitude);
	     params.add(speed);
	     params.add(distance);
	     new ServerHelperAsyncTask(myContext1,myHandler1,updateExercise).execute(params);
	}
	/**
	 * 取得上傳運動記錄RID結果
	 */
	public static ArrayList<Integer> jsportUpdateExerciseRecord(){
		// The size of the list tells the result apart: success gives three integers [0, RID,
		// status], so data RID "12" and status "1" give [0, 12, 1]; a failure or a missing reply
		// gives one code.
		ArrayList<Integer> temp=new ArrayList<Integer>();
		int status=0;
				
		if (responseFromServer!=null){
			JsportUpdateExRecordResponse returnMsg=gson.fromJson(responseFromServer,JsportUpdateExRecordResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@jsportUpdateExerciseRecord:" + responseFromServer);
					
				temp.add(0);	//代表沒有錯誤
				String tmp1=returnMsg.getData().getRID();
				// Integer.parseInt throws NumberFormatException when the RID or status text is not
				// a plain decimal integer, and that exception leaves this method.
				temp.add(Integer.parseInt(tmp1));	//順便回傳RID
				tmp1=returnMsg.getData().getStatus();
				temp.add(Integer.parseInt(tmp1));	//順便回傳狀態
				
			}else{
				//發送失敗
				log("returnFail@jsportUpdateExerciseRecord:" + responseFromServer);
				status=returnMsg.getError().getErrorCode();
				
				// No dialogs are shown on this path. 96 becomes 97 and every other code, listed or
				// not, is passed through unchanged.
				switch(status) {
					
				case 96:
					temp.add(97);
					break;
				
				case 97:
					temp.add(97);
					break;
					
				case 410:
					temp.add(410);
					break;
					
				case 98:
					temp.add(98);
					break;
					
				case 408:
					temp.add(408);
					break;
									
				case 99:
					//連線錯誤
					temp.add(99);
					break;
					
				default:
					//其他錯誤
					temp.add(status);
					break;

				}
		
			}	
		}else{
			//回應有誤
			temp.add(100);
		}
		return temp;
	}

	/**
	 * 確認序號代碼
	 * @param token
	 * @param serialCode
	 * @param myHandler1
	 */
	public static void jsportCheckLicense(String token, String serialCode,String pushToken,String serviceType,Context myContext1,Handler myHandler1) throws Exception{
	     params= new ArrayList<String>();
		 url="jsportapi/checkLicense";
	     params.add(url);
	     // The device id goes second, then token, serialCode, pushToken and serviceType.
	     params.add(Public_function.androidIdAPP);
	     params.add(token);
	     params.add(serialCode);
	     params.add(pushToken);
	     params.add(serviceType);
	     new ServerHelperAsyncTask(myContext1,myHandler1,checkLicense).execute(params);
	}
	/**
	 * 確認序號代碼結果
	 */
	public static boolean jsportCheckLicense(){
		errorCode=0;
		boolean temp=false;
			
		if (responseFromServer!=null){
			NoDataResponse returnMsg=gson.fromJson(responseFromServer,NoDataResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@jsportCheckLicense:" + responseFromServer);
				temp=true;
			}else{
				//序號錯誤或已使用等
				log("returnFail@jsportCheckLicense:" + responseFromServer);
				// errorCode is set to the raw code before the switch, so unlisted codes stay in
				// it; only 96 is rewritten, to 97.
				errorCode=returnMsg.getError().getErrorCode();
				temp=false;
				switch(errorCode) {
				
				case 96:
					//連線錯誤
					errorCode=97;
					showConnectError(myContext);
					break;
				
				case 97:
					//連線錯誤
					errorCode=97;
					showResponseError(myContext);
					break;
					
				case 98:
					//連線錯誤
					errorCode=98;
					showResponseError(myContext);
					break;
					
				case 408:
					errorCode=408;
					break;
									
				case 99:
					//連線錯誤
					errorCode=99;
					showResponseError(myContext);
					break;
					
			
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			errorCode=100;
		}
		
				return temp;
	}
	
	/**
	 * 查詢jsport隊伍列表
	 * @param token
	 * @param requestDate 查詢日期 yyyyMMdd
	 * @param type =1 : queryTeamList join team list
	 *        =2 : Bring back CreateTeam Tab team list 
	 * @param myHandler1
	 */
	public static void jsportQueryTeamList(String token,String requestDate,String type,Context myContext1,Handler myHandler1) throws Exception{
	     params= new ArrayList<String>();
	     url="jsportapi/queryTeamList";
	     params.add(url);
	     params.add(token);
	     // In this request the device id comes after the token, while modifyTeam and checkLicense
	     // put it first. Each endpoint has its own order and the server reads fields by position.
	     params.add(Public_function.androidIdAPP);
	     params.add(requestDate);
	     params.add(type);
	     
	     new ServerHelperAsyncTask(myContext1,myHandler1,queryTeamList).execute(params);
	}
	/**
	 * 查詢jsport隊伍列表結果
	 */
	public static JsportQueryTeamListResponse.Data.teamList[] jsportQueryTeamList(){
				
		JsportQueryTeamListResponse.Data.teamList [] temp=null;
		errorCode=0;
				
		if (responseFromServer!=null){
			JsportQueryTeamListResponse returnMsg=gson.fromJson(responseFromServer,JsportQueryTeamListResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@jsportQueryTeamList:" + responseFromServer);
				JsportQueryTeamListResponse.Data temp1=returnMsg.getData();
				if(temp1!=null){
					temp=returnMsg.getData().getTeamList();
				}
			}else{
				//發送失敗
				log("returnFail@jsportQueryTeamList:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();

				// No dialogs on this path, whatever netDialog says. 96 maps to 97, and unlisted
				// codes leave errorCode at 0 with a null result.
				switch(errCode) {

					case 99:
						//連線錯誤
						errorCode=99;
						break;

					case 98:
						//連線錯誤
						errorCode=98;
						break;

					case 97:
						//連線錯誤
						errorCode=97;
						break;

					case 96:
						//連線錯誤
						errorCode=97;
						break;

					case 408:
						errorCode=408;
						break;



				}
			}
		}else{
			//回應有誤
			errorCode=100;
		}
		return temp;
	}
	
	/**
	 * 查詢jsport隊伍結果
	 * @param token
	 * @param idTeam 
	 * @param type (0 = normal data, 1 = LoadData,)
	 * @param myHandler1
	 */
	public static void jsportQueryTeamResult(String token, String idTeam,String type,Context myContext1,Handler myHandler1) throws Exception{
		 params= new ArrayList<String>();
	     url="jsportapi/queryTeamResult";
	     params.add(url);
	     params.add(token);
	     params.add(idTeam);
	     params.add(type);
	     
	     new ServerHelperAsyncTask(myContext1,myHandler1,queryTeamResult).execute(params);
	}
	/**
	 * 查詢jsport隊伍結果
	 */
	public static JsportQueryTeamResultResponse.Data.teamResult[] jsportQueryTeamResult(){
				
		// errorCode is not reset before parsing, so check the result before trusting it.
		JsportQueryTeamResultResponse.Data.teamResult [] temp=null;
				
		if (responseFromServer!=null){
			JsportQueryTeamResultResponse returnMsg=gson.fromJson(responseFromServer,JsportQueryTeamResultResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@jsportQueryTeamResult:" + responseFromServer);
				JsportQueryTeamResultResponse.Data temp1=returnMsg.getData();
				if(temp1!=null){
					temp=returnMsg.getData().getTeamResult();
				}
			}else{
				// Codes 208 and 446 are handled as answers, not errors: the team-result array is
				// still read from the reply's data, which must then be present, and errorCode is
				// not touched.
				if(returnMsg.getError().getErrorCode()==208){
					//尚無隊伍可供查詢
					log("returnFalse@jsportQueryTeamResult:" + responseFromServer);
					temp=returnMsg.getData().getTeamResult();
				}else if(returnMsg.getError().getErrorCode()==446){
					log("returnFalse@jsportQueryTeamResult:" + responseFromServer);
					temp=returnMsg.getData().getTeamResult();
				}
				else{
					log("returnFail@jsportQueryTeamResult:" + responseFromServer);
					int errCode=returnMsg.getError().getErrorCode();
	
					// Other failures set errorCode with 96 mapped to 97 and show no dialog;
					// unlisted codes leave errorCode as it was.
					switch(errCode) {
	
					case 99:
						//連線錯誤
						errorCode=99;
						break;
	
					case 98:
						//連線錯誤
						errorCode=98;
						break;
	
					case 97:
						//連線錯誤
						errorCode=97;
						break;
	
					case 96:
						//連線錯誤
						errorCode=97;
						break;
	
					case 408:
						errorCode=408;
						break;
	
	
	
					}
				}
			}
		}else{
			//回應有誤
			errorCode=100;
		}
		
		return temp;
	}
	
	/**
	 * 查詢jsport隊伍結果
	 * @param token
	 * @param idTeam 
	 * @param type (0 = normal data, 1 = LoadData,)
	 * @param myHandler1
	 */
	public static void jsportCheckResponse(String token, String idTeam,String type,Context myContext1,Handler myHandler1) throws Exception{
		 params= new ArrayList<String>();
	     // Same endpoint and same fields as jsportQueryTeamResult. Only the identifier differs,
	     // and the reply is read by jsportCheckResponse() instead.
	     url="jsportapi/queryTeamResult";
	     params.add(url);
	     params.add(token);
	     params.add(idTeam);
	     params.add(type);
	     
	     new ServerHelperAsyncTask(myContext1,myHandler1,checkResponse).execute(params);
	}
	/**
	 * 查詢jsport隊伍結果
	 * @return null=成功或其他錯誤，其餘為錯誤碼
	 */
	public static String jsportCheckResponse(){
				
		// Only failures give a value: success and unlisted codes both return null. A listed code
		// comes back as decimal text, so server code 437 gives "437", and 96 is kept as "96" here.
		String temp=null;
		errorCode=0;
				
		if (responseFromServer!=null){
			JsportQueryTeamResultResponse returnMsg=gson.fromJson(responseFromServer,JsportQueryTeamResultResponse.class);
			if (!returnMsg.isStatus()){
				int errCode=returnMsg.getError().getErrorCode();
				switch(errCode) {

				case 96:
					//連線錯誤
					temp=Integer.toString(96);
					showConnectError(myContext);
					break;

				case 97:
					//連線錯誤
					temp=Integer.toString(97);
					showResponseError(myContext);
					break;

				case 98:
					//連線錯誤
					temp=Integer.toString(98);
					showResponseError(myContext);
					break;

				case 99:
					//連線錯誤
					temp=Integer.toString(99);
					showResponseError(myContext);
					break;

				case 408:
					//無分享權限
					temp=Integer.toString(408);
					// 408 is the only code also copied into errorCode. A missing reply returns
					// "100" while errorCode stays at the 0 set above.
					errorCode=408;
					break;

				case 457:
					//無運動紀錄無法加入
					temp=Integer.toString(457);
					break;
				
				case 208:
					//無在組隊伍
					temp=Integer.toString(208);
					break;
					
				case 437:
					//隊伍已滿
					temp=Integer.toString(437);
					break;
					
				case 438:
					//密碼錯誤
					temp=Integer.toString(438);
					break;
					
				}
			}
		}else{
			//回應有誤
			temp=Integer.toString(100);
		}
		
		return temp;
	}
	
	/**
	 * 註冊jsport帳號
	 * @param idUser
	 * @param password 
	 * @param nickName
	 * @param phoneNum
	 * @param birthDay (yyyyMMdd)
	 * @param gender (M/F)
	 * @param myHandler1
	 */
	public static void jsportRegisterAccount(String idUser, String password,String nickName, String phoneNum, String birthDay, String gender,String weight, String height,String unitConvert,String region,Context myContext1,Handler myHandler1) throws Exception{
		 params= new ArrayList<String>();
		 url="jsportapi/registerAccount";
	     params.add(url);
	     // Twelve elements: path, device id, idUser, password, nickName, phoneNum, birthDay,
	     // gender, weight, height, unitConvert, region.
	     params.add(Public_function.androidIdAPP);
	     params.add(idUser);
	     params.add(password);
	     params.add(nickName);
	     
	     params.add(phoneNum);
	     params.add(birthDay);
	     params.add(gender);
	     params.add(weight);
	     params.add(height);
	  
	     params.add(unitConvert);
	     params.add(region);
	     
	     new ServerHelperAsyncTask(myContext1,myHandler1,registerAccount).execute(params);
	}
	
	/**
	 * 註冊jsport帳號結果
	 */
	public static int jsportRegisterAccount(){
	
		// Starts at 1, so a failure with an unlisted code returns 1; 0 is success, and 100 means
		// no reply.
		int temp=1;
			
		if (responseFromServer!=null){
			NoDataResponse returnMsg=gson.fromJson(responseFromServer,NoDataResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@jsportRegisterAccount:" + responseFromServer);
				temp=0;
			}else{
				
				//註冊失敗
				log("returnFail@jsportRegisterAccount:" + responseFromServer);
				int errCode= returnMsg.getError().getErrorCode();
				switch (errCode){
	
					case 96:
						//連線錯誤
						temp=97;
						showConnectError(myContext);
						break;
	
					case 97:
						//連線錯誤
						temp=97;
						showResponseError(myContext);
						break;
	
					case 98:
						//連線錯誤
						temp=98;
						showResponseError(myContext);
						break;
	
					case 99:
						//連線錯誤
						temp=99;
						showResponseError(myContext);
						break;
	
					case 424:
						//該帳號已註冊
						temp=424;
						break;
	
					case 416:
						//簡訊無法寄出
						temp=416;
						break;
	
	
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			temp=100;
		}
		
		return temp;
	}
	
	/**
	 * 建立隊伍下一步
	 * @param token
	 * @param teamName
	 * @param startDate : 組隊開始日期
	 * @param endDate : 組隊結束日期
	 * @param criteria : 0:效果心率時間,1:效果心率百分比,2:累計消耗卡路里
	 * @param reward : 獎勵說明
	 * @param joinPublic : 0:不加入P2P, 1: 加入P2P
	 * @param password
	 * @param myHandler1
	 */
	public static void jsportCreateTeam(String token,String teamName,String startDate, String endDate, String criteria,String reward,String joinPublic,String password,Context myContext1,Handler myHandler1, int myMsg , String balnk) throws Exception{
		 params= new ArrayList<String>();
		 url="jsportapi/createTeam";
	     params.add(url);
	     params.add(token);
	     params.add(Public_function.androidIdAPP);
	     params.add(teamName);
	     params.add(startDate);
	     params.add(endDate);
	     // A literal null fills the seventh slot, between endDate and criteria; dropping it would
	     // shift every later field by one position.
	     params.add(null);
	     params.add(criteria);
	     params.add(reward);
	     params.add(joinPublic);
	     params.add(password);
	     params.add(balnk);
	     // The identifier comes from myMsg, so the caller chooses which value the task receives.
	     new ServerHelperAsyncTask(myContext1,myHandler1,myMsg).execute(params);
	}
	/**
	 * 取得建立隊伍下一步結果
	 * @return null : 有錯誤 
	 */
	public static String jsportCreateTeam(){
			
		String temp=null;
		errorCode=0;
			
		if (responseFromServer!=null){
			JsportCreateTeamResponse returnMsg=gson.fromJson(responseFromServer,JsportCreateTeamResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@jsportCreateTeam:" + responseFromServer);
				// Returns the new team id on success. Otherwise it returns null, with the cause in
				// errorCode: 100 for no reply, 0 for an unlisted code, and 96 mapped to 97.
				temp=returnMsg.getData().getidTeam();
			}else{
				//發送失敗
				log("returnFail@jsportCreateTeam:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				switch(errCode) {
				case 96:
					//連線錯誤
					errorCode=97;
					showConnectError(myContext);
					break;
				
				case 97:
					//連線錯誤
					errorCode=97;
					showResponseError(myContext);
					break;
					
				case 98:
					//連線錯誤
					errorCode=98;
					showResponseError(myContext);
					break;
					
				case 408:
					errorCode=408;
					break;
				case 423:
					errorCode=423;
					break;
					
						
				case 99:
					//連線錯誤
					errorCode=99;
					showResponseError(myContext);
					break;
					
		
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			errorCode=100;
		}
		
		return temp;
	}
	/**
	 * 更新加入隊伍狀態結果
	 * @param token
	 * @param idTeam
	 * @param status
	 */
	public static void jsportUpdateUserStatus(String token,String idTeam,String status,Context myContext1,Handler myHandler1) throws Exception{
		 params= new ArrayList<String>();
	     url="jsportapi/updateUserStatus";
	     params.add(url);
	     // The device id comes first, then idTeam before token, the reverse of the parameter
	     // order.
	     params.add(Public_function.androidIdAPP);
	     params.add(idTeam);
	     params.add(token);
	     params.add(status);
	     
	     new ServerHelperAsyncTask(myContext1,myHandler1,updateUserStat).execute(params);
	}
	/**
	 * 取得更新用戶狀態結果
	 * @return false : 有錯誤 
	 */
	public static boolean jsportUpdateUserStatus(){
		errorCode=0;
		// Returns false on any failure. errorCode covers 415 as well as the usual 96 to 99 and
		// 408, with 96 mapped to 97.
		boolean temp=false;
			
		if (responseFromServer!=null){
			NoDataResponse returnMsg=gson.fromJson(responseFromServer,NoDataResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@jsportUpdateUserStatus:" + responseFromServer);
				temp=true;
			}else{
				//發送失敗
				log("returnFail@jsportUpdateUserStatus:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				switch(errCode) {
				
				case 96:
					//連線錯誤
					errorCode=97;
					showConnectError(myContext);
					break;
				
				case 97:
					//連線錯誤
					errorCode=97;
					showResponseError(myContext);
					break;
					
				case 98:
					//連線錯誤
					errorCode=98;
					showResponseError(myContext);
					break;
					
				case 408:
					errorCode=408;
					break;
					
				case 415:
					errorCode=415;
					break;
					
				case 99:
					//連線錯誤
					errorCode=99;
					showResponseError(myContext);
					break;
					
		
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			errorCode=100;
		}
		
		return temp;
	}
	
	/**
	 * 加入隊伍
	 * @param idTeam
	 * @param token
	 * @param myHandler1
	 */
	public static void jsportJoinPublic(String idTeam,String token,Context myContext1,Handler myHandler1) throws Exception{
		 params= new ArrayList<String>();
	     url="jsportapi/joinPublic";
	     params.add(url);
	     params.add(Public_function.androidIdAPP);
	     params.add(idTeam);
	     params.add(token);
	     new ServerHelperAsyncTask(myContext1,myHandler1,joinPublic).execute(params);
	}
	/**
	 * 加入隊伍結果
	 * @return 0 : 成功，其餘為錯誤碼
	 */
	public static int jsportJoinPublic(){
		errorCode=0;
		int temp=0;
			
		if (responseFromServer!=null){
			// Parsed with the login response class, but only its status and error fields are read,
			// so the data part of this reply is ignored.
			JsportUserLoginResponse returnMsg=gson.fromJson(responseFromServer,JsportUserLoginResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@jsportJoinPublic:" + responseFromServer);
				temp=0;
			}else{
				//發送失敗
				log("returnFail@jsportJoinPublic:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				// The return value is the raw server code, with 96 kept as 96. errorCode gets the
				// mapped code, with 96 becoming 97, and only for listed codes, so the two can
				// differ after the same reply.
				temp=errCode;
				switch(errCode) {
				
				case 96:
					//連線錯誤
					errorCode=97;
					showConnectError(myContext);
					break;
				
				case 97:
					//連線錯誤
					errorCode=97;
					showResponseError(myContext);
					break;
					
				case 98:
					//連線錯誤
					errorCode=98;
					showResponseError(myContext);
					break;
					
				case 99:
					//連線錯誤
					errorCode=99;
					showResponseError(myContext);
					break;
					
				case 408:
					errorCode=408;
					break;
					
				case 415:
					errorCode=415;
					break;
					
				case 209:
					//已是隊伍成員
					errorCode=209;
					break;
					
									
				
		
				}
			}
		}else{
			//回應有誤
			temp=100;
		}
		
		return temp;
	}
	
	
	/**
	 * 發送通用邀請函
	 * @param idTeam
	 * @param idSender (發送方會員帳號, email)
	 * @param idReceiver (接收方email 或 phone)
	 * @param invitationPassword
	 * @param myHandler1
	 */
	public static void jsportSendInvitation(String idTeam,String idSender,String idReceiver,String invitationPassword,String language,Context myContext1,Handler myHandler1) throws Exception{
		 params= new ArrayList<String>();
	     // Uses the sendUniversalInvitation endpoint, with the device id second and language last.
	     url="jsportapi/sendUniversalInvitation";
	     params.add(url);
	     params.add(Public_function.androidIdAPP);
	     params.add(idTeam);
	     params.add(idSender);
	     params.add(idReceiver);
	     params.add(invitationPassword);
	     params.add(language);
	     
	     new ServerHelperAsyncTask(myContext1,myHandler1,sendInvitation).execute(params);
	}
	/**
	 * 發送通用邀請函結果
	 * @return 第一項為"true"/"false"，失敗時第二項為錯誤碼
	 */
	public static ArrayList<String> jsportSendInvitation(){
		ArrayList<String> temp=new ArrayList<String>();
			
		if (responseFromServer!=null){
			NoDataResponse returnMsg=gson.fromJson(responseFromServer,NoDataResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@jsportSendInvitation:" + responseFromServer);
				temp.add("true");
			}else{
				//發送失敗
				log("returnFail@jsportSendInvitation:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				// Each failure adds "false" first. The second entry is added only for listed
				// codes, so an unlisted code gives a one-entry list and index 1 must not be read
				// blindly.
				temp.add("false");
				switch(errCode) {
							
				case 96:
					//連線錯誤
					temp.add(Integer.toString(97));
					showConnectError(myContext);
					break;
				
				case 97:
					//連線錯誤
					temp.add(Integer.toString(97));
					showResponseError(myContext);
					break;
					
				case 98:
					//連線錯誤
					temp.add(Integer.toString(98));
					showResponseError(myContext);
					break;
					
				case 408:
					temp.add(Integer.toString(408));
					break;
					
				case 427:
					temp.add("427");
					break;
					
				case 99:
					//連線錯誤
					temp.add(Integer.toString(99));
					showResponseError(myContext);
					break;
					
				case 424:
					//該帳號已註冊
					temp.add("424");
					break;
					
				case 446:
					//隊伍已解散
					temp.add(Integer.toString(446));
					break;
		
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			temp.add("false");
			temp.add(Integer.toString(100));
		}
			
		return temp;
	}

	/**
	 * 查詢隊伍成員
	 * @param type 
	 * @param value
	 * @param idTeam
	 * @param myHandler1
	 */
	public static void jsportSearchTeamMember(String type, String value, String idTeam, Context myContext1,Handler myHandler1) throws Exception{
	     params= new ArrayList<String>();
	     // Same endpoint as jsportSearchMember. The fifth element carries idTeam here, where
	     // jsportSearchMember sends null.
	     url="jsportapi/searchMember";
	     params.add(url);
	     params.add(Public_function.androidIdAPP);
	     params.add(type);
	     params.add(value);
	     params.add(idTeam);
	     
	     new ServerHelperAsyncTask(myContext1,myHandler1,searchTeamMember).execute(params);
	}
	/**
	 * 查詢隊伍成員
	 */
	public static ArrayList<JsportSearchMemberResponse.Data.members> jsportSearchTeamMember(){
		errorCode=0;
		// Success returns the member list taken from the reply. A failure or a missing reply
		// returns null, with errorCode holding the raw server code or 100.
		ArrayList<JsportSearchMemberResponse.Data.members> temp=new ArrayList<JsportSearchMemberResponse.Data.members>();
			
		if (responseFromServer!=null){
			JsportSearchMemberResponse returnMsg=gson.fromJson(responseFromServer,JsportSearchMemberResponse.class);
			if (returnMsg.isStatus()){
				//查詢成功
				log("returnTrue@searchMember:" + responseFromServer);
				temp=returnMsg.getData().getMembers();
			}else{
				//發送失敗
				temp=null;
				log("returnFail@searchMember:" + responseFromServer);
				errorCode=returnMsg.getError().getErrorCode();
				switch(errorCode) {
				
				case 96:
					//連線錯誤
					showConnectError(myContext);
					break;
				
				case 97:
					//連線錯誤
					showResponseError(myContext);
					break;
					
				case 98:
					//連線錯誤
					showResponseError(myContext);
					break;
	
				case 99:
					//連線錯誤
					showResponseError(myContext);
					break;
				
				// 403 returns null like the other failures; only errorCode tells it apart.
				case 403:
					//本就在隊伍中
					break;
					
				}
		
			}
		}else{
			//回應有誤
			//連線錯誤
			temp=null;
			errorCode=100;
		}
		
		return temp;
	}	
	
	
	/**
	 * 查詢用戶ID
	 * @param type 
	 * @param value
	 * @param myHandler1
	 */
	public static void jsportSearchMember(String type, String value, Context myContext1,Handler myHandler1) throws Exception{
	     params= new ArrayList<String>();
	     url="jsportapi/searchMember";
	     params.add(url);
	     params.add(Public_function.androidIdAPP);
	     params.add(type);
	     params.add(value);
	     // The null keeps the five-element layout shared with jsportSearchTeamMember.
	     params.add(null);
	     
	     new ServerHelperAsyncTask(myContext1,myHandler1,searchMember).execute(params);
	}
	/**
	 * 查詢用戶ID結果
	 */
	public static ArrayList<JsportSearchMemberResponse.Data.members> jsportSearchMember(){
		errorCode=0;
		ArrayList<JsportSearchMemberResponse.Data.members> temp=new ArrayList<JsportSearchMemberResponse.Data.members>();
			
		if (responseFromServer!=null){
			JsportSearchMemberResponse returnMsg=gson.fromJson(responseFromServer,JsportSearchMemberResponse.class);
			if (returnMsg.isStatus()){
				//查詢成功
				log("returnTrue@searchMember:" + responseFromServer);
				temp=returnMsg.getData().getMembers();
			}else{
				//發送失敗
				temp=null;
				log("returnFail@searchMember:" + responseFromServer);
				errorCode=returnMsg.getError().getErrorCode();
				// errorCode keeps the raw server code, 96 included, and the dialogs below check
				// netDialog.
				switch(errorCode) {
				
				case 96:
					//連線錯誤
					if (netDialog) {
						showConnectError(myContext);
					}
	
					break;
					
				case 97:
					//連線錯誤
					if (netDialog) {
						showResponseError(myContext);
					}
	
				break;
					
				case 98:
					//連線錯誤
					if (netDialog) {
						showResponseError(myContext);
					}
	
				break;
	
				case 99:
					//連線錯誤
					if (netDialog) {
						showResponseError(myContext);
					}
	
				break;
				
				case 403:
					//本就在隊伍中
					break;
					
				}
		
			}
		}else{
			//回應有誤
			//連線錯誤
			temp=null;
			errorCode=100;
		}
		
		return temp;
	}
	
	/**
	 * 寄驗證碼
	 * @param token
	 * @param myHandler1
	 */
	public static void jsportSendVerCode(String token, String language, Context myContext1,Handler myHandler1) throws Exception{
	    params= new ArrayList<String>();
	    // Sends path, token and language. jsportSendVerCodeWithPhone sends the same path with a
	    // phone number appended and the sendVeriCodePhone identifier.
	    url="jsportapi/sendVeriCode";
	    params.add(url);
	    params.add(token);
	    params.add(language);
	     
	    new ServerHelperAsyncTask(myContext1,myHandler1,sendVericode).execute(params);
	}
	/**
	 * 寄驗證碼結果
	 */
	public static int jsportSendVerCode(){
		int temp=0;
			
		if (responseFromServer!=null){
			NoDataResponse returnMsg=gson.fromJson(responseFromServer,NoDataResponse.class);
			if (returnMsg.isStatus()){
				//發送成功
				log("returnTrue@jsportSendVerCode:" + responseFromServer);
				temp=0;
			}else{
				//發送失敗
				log("returnFail@jsportSendVerCode:" + responseFromServer);
				int errCode = returnMsg.getError().getErrorCode();
				// On failure the raw server code is returned, and the 441 case leaves it
				// unchanged. Success gives 0 and a missing reply 100; errorCode is not used.
				temp=errCode;
				switch(errCode) {
				
				case 96:
					//連線錯誤
					showConnectError(myContext);
					break;
				
				case 97:
					//連線錯誤
					showResponseError(myContext);
					break;
					
				case 98:
					//連線錯誤
					showResponseError(myContext);
					break;
	
					
				case 99:
					//連線錯誤
					showResponseError(myContext);
					break;
					
				case 441:
					temp=441;
					break;
				}
		
			}
		}else{
			//回應有誤
			//連線錯誤
			temp=100;
		}
		
		return temp;
	}
	
	/**
	 * 寄驗證碼(sms)
	 * @param token
	 * @param myHandler1
	 */
	public static void jsportSendVerCodeWithPhone(String token, String language,String phone, Context myContext1,Handler myHandler1) throws Exception{
	    params= new ArrayList<String>();
	    url="jsportapi/sendVeriCode";
	    params.add(url);
	    params.add(token);
	    params.add(language);
	    params.add(phone);
	     
	    new ServerHelperAsyncTask(myContext1,myHandler1,sendVeriCodePhone).execute(params);
	}
	/**
	 * 寄驗證碼(sms)結果
	 */
	public static int jsportSendVerCodeWithPhone(){
		// Parses exactly like jsportSendVerCode(): 0, the raw server code, or 100, with dialogs
		// that ignore netDialog.
		int temp=0;
			
		if (responseFromServer!=null){
			NoDataResponse returnMsg=gson.fromJson(responseFromServer,NoDataResponse.class);
			if (returnMsg.isStatus()){
				//發送成功
				log("returnTrue@jsportSendVerCode:" + responseFromServer);
				temp=0;
			}else{
				//發送失敗
				log("returnFail@jsportSendVerCode:" + responseFromServer);
				int errCode = returnMsg.getError().getErrorCode();
				temp=errCode;
				switch(errCode) {
				
				case 96:
					//連線錯誤
					showConnectError(myContext);
					break;
				
				case 97:
					//連線錯誤
					showResponseError(myContext);
					break;
					
				case 98:
					//連線錯誤
					showResponseError(myContext);
					break;
	
					
				case 99:
					//連線錯誤
					showResponseError(myContext);
					break;
					
				case 441:
					temp=441;
					break;
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			temp=100;
		}
		
		return temp;
	}
	
	/**
	 * 核對驗證碼
	 * @param token
	 * @param myHandler1
	 */
	public static void jsportVeriCodeCheck(String token,String verCode, Context myContext1,Handler myHandler1) throws Exception{
	    params= new ArrayList<String>();
	    url="jsportapi/veriCodeCheck";
	    params.add(url);
	    params.add(token);
	    params.add(verCode);
	    
	    new ServerHelperAsyncTask(myContext1,myHandler1,checkVericode).execute(params);
	}
	/**
	 * 核對驗證碼結果
	 */
	public static int jsportVeriCodeCheck(){
		// Returns 0 when the server accepts the code, otherwise the raw server code, or 100 with
		// no reply. These dialogs ignore netDialog.
		int temp=0;
			
		if (responseFromServer!=null){
			NoDataResponse returnMsg=gson.fromJson(responseFromServer,NoDataResponse.class);
			if (returnMsg.isStatus()){
				//核對成功
				log("returnTrue@veriCodeCheck:" + responseFromServer);
				temp=0;
			}else{
				//核對失敗
				log("returnFail@veriCodeCheck:" + responseFromServer);
				int errCode = returnMsg.getError().getErrorCode();
				temp=errCode;
				switch(errCode) {
				
				case 96:
					//連線錯誤
					showConnectError(myContext);
					break;
				
				case 97:
					//連線錯誤
					showResponseError(myContext);
					break;
					
				case 98:
					//連線錯誤
					showResponseError(myContext);
					break;
	
					
				case 99:
					//連線錯誤
					showResponseError(myContext);
					break;
					
	
				}
		
			}
		}else{
			//回應有誤
			//連線錯誤
			temp=100;
		}
		
		return temp;
	}
	
	/**
	 * 跟後端同步系統訊息與未讀組隊留言數
	 * @param token
	 * @param myHandler1
	 * @param myMsg
	 */
	public static void jsportSyncMemoCount(String token, Context myContext1, Handler myHandler1, int myMsg) throws Exception{
		 params= new ArrayList<String>();
		    url="jsportapi/syncCount";
		    params.add(url);
		    params.add(token);
		// The identifier comes from myMsg, and the task handle is kept in the shared AsyncTask
		// field.
		AsyncTask= new ServerHelperAsyncTask(myContext1,myHandler1,myMsg).execute(params);
	}
	/**
	 * 同步系統訊息與未讀組隊留言數結果
	 */
	public static ArrayList<String> jsportSyncMemoCount(){
		errorCode=0;
		ArrayList<String> temp=new ArrayList<String>();
			
		if (responseFromServer!=null){
			JsportSyncMemoCount returnMsg=gson.fromJson(responseFromServer,JsportSyncMemoCount.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@SyncMemoCount:" + responseFromServer);
				// Success layout is ["true", num, memoNum, totalNum]. jsportCheckStatus() orders
				// these counts differently, with the total first.
				temp.add("true");
				temp.add(returnMsg.getData().getNum());
				temp.add(returnMsg.getData().getMemoNum());
				temp.add(returnMsg.getData().getTotalNum());
			}else{
				//發送失敗
				log("returnFail@SyncMemoCount:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				temp.add("false");
				// A failure keeps the raw code as text, 96 included, for example ["false", "96"].
				// A missing reply gives ["false", "100"] while errorCode stays 0.
				temp.add(Integer.toString(errCode));
				switch(errCode) {
				
					case 96:
						//連線錯誤
						if (netDialog) {
							showConnectError(myContext);
						}

						break;
						
					case 97:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}

					break;
						
					case 98:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}

					break;

					case 99:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}

					break;
		
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			temp.add("false");
			temp.add(Integer.toString(100));
		}
		
		return temp;
	}
	
	/**
	 * 關閉隊伍
	 * @param idTeam
	 * @param token
	 * @param myHandler1
	 */
	public static void jsportCloseTeam(String idTeam,String token, Context myContext1,Handler myHandler1) throws Exception{
		 params= new ArrayList<String>();
		    url="jsportapi/closeTeam";
		    params.add(url);
		    // The token comes before idTeam, the reverse of the parameter order.
		    params.add(token);
		    params.add(idTeam);
	    
	    new ServerHelperAsyncTask(myContext1,myHandler1,closeTeam).execute(params);
	}
	/**
	 * 關閉隊伍結果
	 * @return =0:關閉成功，=96:連線錯誤，=97:驗證錯誤，=98:參數不足、錯誤，=99:系統錯誤
	 */
	public static int jsportCloseTeam(){
		errorCode=0;
		// Starts at 1, so a failure with a code outside 96 to 99 returns 1. Listed codes come back
		// unchanged, and errorCode stays 0 on every path.
		int temp=1;
			
		if (responseFromServer!=null){
			// The memo-count response class is used here only for its status and error fields.
			JsportSyncMemoCount returnMsg=gson.fromJson(responseFromServer,JsportSyncMemoCount.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@SyncMemoCount:" + responseFromServer);
				temp=0;
			}else{
				//發送失敗
				log("returnFail@SyncMemoCount:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				switch(errCode) {
				
					case 96:
						//連線錯誤
						if (netDialog) {
							showConnectError(myContext);
						}
						
						temp=errCode;
						break;
						
					case 97:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}
						temp=errCode;
					break;
						
					case 98:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}
						temp=errCode;
					break;

					case 99:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}
						temp=errCode;
					break;
		
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			temp=100;
		}
		
		return temp;
	}
	
	/**
	 * 跟後端同步組隊訊息
	 * @param token
	 * @param myHandler1
	 */
	public static void jsportSyncMemoTeamList(String token, Context myContext1,Handler myHandler1) throws Exception{
		 params= new ArrayList<String>();
		    url="jsportapi/syncMemoTeamList";
		    params.add(url);
		    params.add(token);
		AsyncTask= new ServerHelperAsyncTask(myContext1,myHandler1,syncMemoTeam).execute(params);
		
	}
	/**
	 * 同步組隊訊息結果
	 * @return null : 有錯誤，錯誤碼見errorCode
	 */
	public static JsportSyncMemoTeam.TeamData[] jsportSyncMemoTeamList(){
		errorCode=0;
		// Returns the team array from the reply's data, or null on failure with the raw code in
		// errorCode.
		JsportSyncMemoTeam.TeamData[] temp=null;

		if (responseFromServer!=null){
			JsportSyncMemoTeam returnMsg=gson.fromJson(responseFromServer,JsportSyncMemoTeam.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@SyncMemoTeam:" + responseFromServer);
				temp=returnMsg.getData();
			}else{
				//發送失敗
				log("returnFail@SyncMemoTeam:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				errorCode=errCode;
				switch(errCode) {
				
					case 96:
						//連線錯誤
						if (netDialog) {
							showConnectError(myContext);
						}
						break;
						
					case 97:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}
					break;
						
					case 98:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}
					break;

					case 99:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}
					break;
		
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			errorCode=100;
		}
		
		return temp;
	}

	/**
	 * 發送留言
	 * @param token
	 * @param idTeam
	 * @param memo
	 * @param myHandler1
	 */
	public static void jsportSendMemo(String token,String idTeam,String memo, Context myContext1,Handler myHandler1) throws Exception{
		 params= new ArrayList<String>();
		    url="jsportapi/sendMemo";
		    params.add(url);
		    params.add(token);
		    params.add(idTeam);
		    params.add(memo);
		new ServerHelperAsyncTask(myContext1,myHandler1,sendMemo).execute(params);
	}
	/**
	 * 發送留言結果
	 * @return true : 發送成功，失敗時錯誤碼見errorCode
	 */
	public static boolean jsportSendMemo(){
		errorCode=0;
		boolean temp=false;
			
		if (responseFromServer!=null){
			// Parsed as a string-data response, but only status and error are read; the returned
			// data is not used.
			DataStringResponse returnMsg=gson.fromJson(responseFromServer,DataStringResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@SendMemo:" + responseFromServer);
				temp=true;
			}else{
				//發送失敗
				log("returnFail@SendMemo:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				errorCode=errCode;
				// errorCode gets the raw code, and these dialogs ignore netDialog.
				switch(errCode) {
				
					case 96:
						//連線錯誤
						showConnectError(myContext);
						break;
						
					case 97:
						//連線錯誤
						showResponseError(myContext);
					break;
						
					case 98:
						//連線錯誤
						showResponseError(myContext);
					break;

					case 99:
						//連線錯誤
						showResponseError(myContext);
					break;
		
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			errorCode=100;
		}
		
		return temp;
	}
	
	/**
	 * 
	 * 跟後端同步組隊留言
	 * @param token
	 * @param idTeam
	 * @param myHandler1
	 */
	public static void jsportSyncMemo(String token,String idTeam, Context myContext1,Handler myHandler1) throws Exception{
		 params= new ArrayList<String>();
		    url="jsportapi/syncMemo";
		    params.add(url);
		    params.add(token);
		    params.add(idTeam);
		AsyncTask=new ServerHelperAsyncTask(myContext1,myHandler1,syncMemo).execute(params);
	}
	/**
	 * 同步組隊留言結果
	 * @return null : 有錯誤，錯誤碼見errorCode
	 */
	public static JsportSyncMemo.MemoData[] jsportSyncMemo(){
		errorCode=0;
		// Same shape as jsportSyncMemoTeamList(): the memo array, or null with the raw code in
		// errorCode, and dialogs gated by netDialog.
		JsportSyncMemo.MemoData[] temp=null;
			
		if (responseFromServer!=null){
			JsportSyncMemo returnMsg=gson.fromJson(responseFromServer,JsportSyncMemo.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@SyncMemo:" + responseFromServer);
				temp=returnMsg.getData();
			}else{
				//發送失敗
				log("returnFail@SyncMemo:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				errorCode=errCode;
				switch(errCode) {
				
					case 96:
						//連線錯誤
						if (netDialog) {
							showConnectError(myContext);
						}
						break;
						
					case 97:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}
					break;
						
					case 98:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}
					break;

					case 99:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}
					break;
		
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			errorCode=100;
		}
		
		return temp;
	}
	
	
	/**
	 * 跟後端同步用戶成就
	 * @param token
	 * @param myHandler1
	 */
	public static void jsportSyncUserAchievment(String token, Context myContext1, Handler myHandler1) throws Exception{
	     params= new ArrayList<String>();
	     url="jsportapi/syncUserAchievment";
	     params.add(url);
	     params.add(token);
	    
	    AsyncTask=new ServerHelperAsyncTask(myContext1,myHandler1,syncUserAchive).execute(params);
	}
	
	/**
	 * 取得同步用戶成就結果
	 * @return : null=無回應，錯誤碼見errorCode
	 */
	public static String [] jsportSyncUserAchievment() {
		errorCode = 0;
		// Returns null only when there is no reply text. A server failure, or a success without
		// data, returns the 14-slot array with every slot still null.
		String [] temp = null;
		
		if (responseFromServer != null) {
			// Slot layout: 0 countweek, 1 to 7 weekrecord values, 8 and 9 effectTime and calorie
			// of the first weekData entry, 10 and 11 the same two from the first historyData
			// entry, 12 master, 13 activeDate.
			temp = new String [14];
			JsportSyncUserAchievmentResponse returnMsg = gson.fromJson(responseFromServer, JsportSyncUserAchievmentResponse.class);
			if (returnMsg.isStatus()) {
				// 設定成功
				log("returnTrue@JsportSyncUserAchievmentResponse:" + responseFromServer);
				
				String mastter = null;
				String countweek = null;
				String [] weekrecord = null;
				JsportSyncUserAchievmentResponse.Data.weekData [] weekData = null;
				JsportSyncUserAchievmentResponse.Data.historyData [] historyData = null;

				if (returnMsg.getData() != null) {
					//記錄0值：countweek
					if (returnMsg.getData().getcountweek()!= null) {
						temp [0] = returnMsg.getData().getcountweek();
					}
					if (returnMsg.getData().getcountweek()== null) {
						// A missing countweek becomes an empty string rather than null.
						temp [0] = "";
					}
					//記錄master
					mastter = returnMsg.getData().getmaster();
					countweek = returnMsg.getData().getcountweek();
					//記錄1~7值：weekrecord
					if (returnMsg.getData().getweekrecord() != null) {	
						// Keeps the text between the first '{' and the next '}' and splits it on
						// commas, without trimming. Record text "{3,0,5,1,0,2,4}" puts
						// "3","0","5","1","0","2","4" into slots 1 to 7. Seven values fill slots 1
						// to 7 exactly; a longer list spills into later slots, and more than
						// thirteen values run past the end of the array.
						String [] tempday = String.valueOf(returnMsg.getData().getweekrecord()).split("\\{")[1].split("\\}")[0].split(",");
						int j = 1;
						for (int i = 0; i < tempday.length; i++) {
							if (tempday[i] != null) {
								temp [j] = tempday[i];
							} else {
								temp [j] = "";
							}
							j++;
						}
					}
					//記錄8~9：weekData
					if (returnMsg.getData().getweekData() != null) {
						JsportSyncUserAchievmentResponse.Data.weekData [] temp1 = returnMsg.getData().getweekData();
						// Only the first weekData entry is read, so the array needs at least one
						// element; a null effectTime or calorie becomes "0".
						String temp2 = temp1 [0].geteffectTime();
						if (temp2 == null) {
							temp2 = "0";
						}
						temp [8] = temp2;
						String temp3 = temp1 [0].getcalorie();
						if (temp3 == null) {
							temp3 = "0";
						}
						temp [9] = temp3;
					}
					else {
						// Without weekData, slots 8 and 9 are empty strings, while missing
						// historyData gives "0" in slots 10 and 11.
						temp [8] = "";
						temp [9] = "";
					}
					//記錄10~11值：historyData
					if (returnMsg.getData().gethistoryData() != null) {
						JsportSyncUserAchievmentResponse.Data.historyData [] temp1 = returnMsg.getData().gethistoryData();
						if (temp1 [0].geteffectTime() == null) {
							temp [10] = "0";	
						} else {
							temp [10] = temp1 [0].geteffectTime();
						}
						if (temp1 [0].getcalorie() == null) {
							temp [11] = "0";
						} else {
							temp [11] = temp1 [0].getcalorie();
						}
						
					} else {
						temp [10] = "0";
						temp [11] = "0";
					}
					//記錄12值：Master等級
					temp [12] = returnMsg.getData().getmaster();
					//記錄13值：加入日期
					temp [13] = returnMsg.getData().getActiveDate();
					//記錄EachDay至eachdate：日期、effectTime、calorie
					if (returnMsg.getData().getEachDay() != null) {	
						int len = String.valueOf(returnMsg.getData().getEachDay()).length();
						// Strips the outer braces from the EachDay text and splits on ", ". This
						// gives two pieces per day: the first holds the day key and effectTime,
						// the second the calorie.
						String temp1 = String.valueOf(returnMsg.getData().getEachDay()).substring(1, len-1);
						String [] temp2 = temp1.split(", ");
						for (int i = 0; i < temp2.length; i++) {
							log(temp2 [i]);
						}
						int j1 = 0;
						int j2 = 0;
						int j3 = 1;
						// Worked case: for "{d1={effectTime=30.0, calorie=12.5},
						// d2={effectTime=0.0, calorie=0.0}, ...}", day 0 reads pieces 0 and 1 and
						// gives key "d1", effectTime "30" (the text before the dot) and calorie
						// "12.5". Day 1 gives "d2", "0", "0". Exactly seven days are read, so the
						// text needs at least fourteen pieces, with effectTime before calorie in
						// each day.
						for (int i=0; i<7; i++) {
							String [] temp3 = temp2 [j1].split("=\\{");
							String [] temp4 = temp2 [j1].split("effectTime=") [1].split("\\.");
							String [] temp5 = temp2 [j3].split("calorie=");
							String [] temp6;
							// A calorie of exactly "0.0}" is cut at the dot to give "0"; any other
							// value keeps its decimals and loses only the closing brace.
							if (temp5 [1].equals("0.0}")) {
								temp6 = temp5 [1].split("\\.");
							} else{
								temp6 = temp5 [1].split("\\}");
							}
							log (temp3 [0] + "," + temp4 [0] + "," + temp6 [0]);
							eachdate [i][0] = temp3 [0];
							eachdate [i][1] = temp4 [0];
							eachdate [i][2] = temp6 [0];
							j1=j1+2;
							j2++;
							j3=j3+2;
						}
					}
					
				}
				System.out.println("JsportSyncUserAchievement:" + "Data is null?" + String.valueOf(returnMsg.getData()) != "null" + "mastter:" + mastter + " countweek: " + countweek + " weekrecord: " + weekrecord + " weekData: " + weekData + " historyData: " + historyData);
				
			} else {
				// 失敗
				log("returnFail@JsportSyncUserAchievmentResponse:" + responseFromServer);
				
				// errorCode takes the raw server code; the array of 14 null slots is still
				// returned.
				errorCode = returnMsg.getError().getErrorCode();
				switch(errorCode) {

				case 96:
					//連線錯誤
					if (netDialog) {
						showConnectError(myContext);
					}
					break;
				
				case 97:
					//連線錯誤
					if (netDialog) {
						showResponseError(myContext);
					}
				break;
					
				case 98:
					//連線錯誤
					if (netDialog) {
						showResponseError(myContext);
					}
				break;

				case 99:
					//連線錯誤
					if (netDialog) {
						showResponseError(myContext);
					}
				break;

				}

			}

		} else {
			errorCode = 100;
		}
		return temp;
	}
	
	/**
	 * 跟後端同步運動排行榜
	 * @param token
	 * @param myHandler1
	 */
	public static void jsportSyncRanking(String token, Context myContext1, Handler myHandler1) throws Exception{
	     params= new ArrayList<String>();
	     url="jsportapi/syncRanking";
	     params.add(url);
	     params.add(token);
	     
	    new ServerHelperAsyncTask(myContext1,myHandler1,syncRanking).execute(params);
	}
	
	/**
	 * 同步運動排行結果
	 * @return null : 有錯誤，錯誤碼見errorCode
	 */
	public static JsportSyncRankingResponse.Data.ranking[] jsportSyncRanking() throws Exception{
		errorCode=0;
		// Returns null on failure with errorCode set. A success whose data is missing also returns
		// null but leaves errorCode at 0.
		JsportSyncRankingResponse.Data.ranking[] temp=null;
			
		if (responseFromServer!=null){
			JsportSyncRankingResponse returnMsg=gson.fromJson(responseFromServer,JsportSyncRankingResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@JsportSyncRankingResponse:" + responseFromServer);
				if(returnMsg.getData()!=null){
					temp=returnMsg.getData().getranking();
				}
			}else{
				//發送失敗
				log("returnFail@JsportSyncRankingResponse:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				errorCode=errCode;
				switch(errCode) {
				
					case 96:
						//連線錯誤
						if (netDialog) {
							showConnectError(myContext);
						}
						break;
						
					case 97:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}
					break;
						
					case 98:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}
					break;

					case 99:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}
					break;
		
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			errorCode=100;
		}
		
		return temp;
	}

	/**
	 * 跟後端同步Master人物
	 * @param token
	 * @param myHandler1
	 */
	public static void jsportSyncMaster(String token, Context myContext1, Handler myHandler1) throws Exception{
	     params= new ArrayList<String>();
	     url="jsportapi/syncMaster";
	     params.add(url);
	     params.add(token);
	     
	    new ServerHelperAsyncTask(myContext1,myHandler1,syncMaster).execute(params);
	}
	
	/**
	 * 取得同步運動排行Master人物結果
	 * @return : null=同步失敗，錯誤碼見errorCode
	 */
	public static JsportSyncMasterResponse.Data.masterList[] jsportSyncMaster() throws Exception{
		// Unlike jsportSyncRanking(), errorCode is not reset first, so after a success it keeps
		// the previous value.
		JsportSyncMasterResponse.Data.masterList[] temp=null;
			
		if (responseFromServer!=null){
			JsportSyncMasterResponse returnMsg=gson.fromJson(responseFromServer,JsportSyncMasterResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@JsportSyncMasterResponsee:" + responseFromServer);
				if(returnMsg.getData()!=null){
					temp=returnMsg.getData().getmasterlist();
				}
			}else{
				//發送失敗
				log("returnFail@JsportSyncMasterResponse:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				errorCode=errCode;
				switch(errCode) {
				
					case 96:
						//連線錯誤
						if (netDialog) {
							showConnectError(myContext);
						}
						break;
						
					case 97:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}
					break;
						
					case 98:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}
					break;

					case 99:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}
					break;
		
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			errorCode=100;
		}
		
		return temp;
	}
	
	/**
	 * UpLoad Image to Server
	 * @param token
	 * @param image_url
	 * @param note
	 * @param myHandler1
	 */
	public static void jsportUploadMasterImage(String token, String image_url, String note, Context myContext1, Handler myHandler1) throws Exception{
	     params= new ArrayList<String>();
	     url="jsportapi/imageUpload";
	     // upload_url is the same string as image_url, so the image location is sent twice, as the
	     // third and fifth elements.
	     String upload_url = image_url;
	     // Prints the endpoint path, not the image location, to standard output whatever DEBUG
	     // says.
	     System.out.println("destination url of image upload: " + url);
	     params.add(url);
	     params.add(token);
	     params.add(image_url);
	     params.add(note);
	     params.add(upload_url);
	     
	    new ServerHelperAsyncTask(myContext1,myHandler1,uploadImage).execute(params);
	}
	
	/**
	 * UpLoad Image to Server
	 * @return 	true : Success
	 * 			false: Fail or Error Occurs
	 */
	public static boolean jsportUploadMasterImage() throws Exception{
		// Returns true on success. Otherwise it returns false, with the raw server code in
		// errorCode or 100 for no reply; errorCode is not reset first.
		boolean temp=false;
			
		if (responseFromServer!=null){
			JsportUploadMasterImageResponse returnMsg=gson.fromJson(responseFromServer,JsportUploadMasterImageResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@JsportSyncMasterResponsee:" + responseFromServer);
				temp=true;	
			}else{
				//發送失敗
				log("returnFail@JsportSyncMasterResponse:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				errorCode=errCode;
				switch(errCode) {
				
					case 96:
						//連線錯誤
						if (netDialog) {
							showConnectError(myContext);
						}
						break;
						
					case 97:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}
					break;
						
					case 98:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}
					break;

					case 99:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}
					break;
		
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			errorCode=100;
		}
		return temp;
	}

	/**
	 * 不上傳Master圖片
	 * @param token
	 * @param myHandler1
	 */
	public static void jsportUploadNoMasterImage(String token, Context myContext1, Handler myHandler1) throws Exception{
	     params= new ArrayList<String>();
	     // Same endpoint as jsportUploadMasterImage, but only the token is sent, under the
	     // noUploadImage identifier.
	     url="jsportapi/imageUpload";
	     params.add(url);
	     params.add(token);
	     
	    new ServerHelperAsyncTask(myContext1,myHandler1,noUploadImage).execute(params);
	}
	
	/**
	 * 不上傳Master圖片結果
	 * @return : true=成功，false=失敗，錯誤碼見errorCode
	 */
	public static boolean jsportUploadNoMasterImage() throws Exception{
		// Parses with the same response class and the same rules as jsportUploadMasterImage().
		boolean temp=false;
			
		if (responseFromServer!=null){
			JsportUploadMasterImageResponse returnMsg=gson.fromJson(responseFromServer,JsportUploadMasterImageResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@JsportSyncMasterResponsee:" + responseFromServer);
				temp=true;	
			}else{
				//發送失敗
				log("returnFail@JsportSyncMasterResponse:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				errorCode=errCode;
				switch(errCode) {
				
					case 96:
						//連線錯誤
						if (netDialog) {
							showConnectError(myContext);
						}
						break;
						
					case 97:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}
					break;
						
					case 98:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}
					break;

					case 99:
						//連線錯誤
						if (netDialog) {
							showResponseError(myContext);
						}
					break;
		
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			errorCode=100;
		}
		return temp;
	}
	
	//CheckStatus
	/**
	 * 檢查版本、token與訊息數狀態
	 * @param token
	 * @param version
	 * @param baiduPush
	 */
	public static void jsportCheckStatus(String token, String version, String baiduPush, Context myContext1, Handler myHandler1) throws Exception{

		
	     params= new ArrayList<String>();
	     url="jsportapi/checkstatus";
	     params.add(url);
	     params.add(token);
	     params.add(Public_function.androidIdAPP);
	     params.add(version);
	     // A fixed "CN" goes in the fifth slot, between version and baiduPush;
	     // jsportCountPublicTeam sends the same literal after its token.
	     params.add("CN");
	     params.add(baiduPush);
	     
	    new ServerHelperAsyncTask(myContext1,myHandler1,checkStatus).execute(params);
		
		
	}
	
	/**
	 * 檢查狀態結果
	 * @return 	version、token、總數、訊息數、留言數、S002服務狀態；失敗時為空
	 */
	public static ArrayList<String> jsportCheckStatus() throws Exception{
		ArrayList<String> temp=new ArrayList<String>();
			
		if (responseFromServer!=null){
			JsportCheckStatusResponse returnMsg=gson.fromJson(responseFromServer,JsportCheckStatusResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@JsportSyncMasterResponsee:" + responseFromServer);
				// The four parts are read without null checks, so a success reply must carry
				// version, token, message-count and S002 parts.
				JsportCheckStatusResponse.Data.versionStat version = returnMsg.getData().getVersionStat();
				JsportCheckStatusResponse.Data.tokenStat token = returnMsg.getData().getTokenStat();
				JsportCheckStatusResponse.Data.countMsg countMsg = returnMsg.getData().getMsgCount();
				JsportCheckStatusResponse.Data.serviceS002Stat serviceState = returnMsg.getData().getServiceS002Stat();
				
				log("version:"+version.getStat().toString()+",token:"+token.getStat().toString()+", count:"+countMsg.getTotalNum());
				
				// Result layout: [0] version stat, [1] token stat, [2] totalNum, [3] num, [4]
				// memoNum, [5] S002 stat. A failure or missing reply gives an empty list, with the
				// cause in errorCode, which is not reset beforehand.
				temp.add(version.getStat());
				temp.add(token.getStat());
				temp.add(countMsg.getTotalNum());
				temp.add(countMsg.getNum());
				temp.add(countMsg.getMemoNum());
				
				temp.add(serviceState.getStat());
			}else{
			//發送失敗
			log("returnFail@JsportSyncMasterResponse:" + responseFromServer);
			int errCode=returnMsg.getError().getErrorCode();
			errorCode=errCode;
			switch(errCode) {
			
				case 96:
					//連線錯誤
					if (netDialog) {
						showConnectError(myContext);
					}
					break;
					
				case 97:
					//連線錯誤
					if (netDialog) {
						showResponseError(myContext);
					}
				break;
					
				case 98:
					//連線錯誤
					if (netDialog) {
						showResponseError(myContext);
					}
				break;

				case 99:
					//連線錯誤
					if (netDialog) {
						showResponseError(myContext);
					}
				break;
		
			}
			}
		}
		else{
		//回應有誤
		//連線錯誤
		errorCode=100;
		}

	
		return temp;
	}
	
	/**
	 * Sends token, fileUrl and fileName to the uploadExRecordFile endpoint;
	 * jsportUploadRecordFile() reads the outcome.
	 */
	public static void jsportUploadRecordFile(String token,String fileUrl,String fileName,Context myContext1, Handler myHandler1) throws Exception{
         params= new ArrayList<String>();
	     url="jsportapi/uploadExRecordFile";
	     params.add(url);
	     params.add(token);
	     params.add(fileUrl);
	     params.add(fileName);
	     
	     new ServerHelperAsyncTask(myContext1,myHandler1,uploadRecordFile).execute(params);
	} 
	
	/**
	 * Returns true on success. errorCode becomes 97 for 96 or 97, keeps 98, 99, 408 or 415, is 100
	 * without a reply, and stays 0 for other codes.
	 */
	public static boolean jsportUploadRecordFile() throws Exception{
		errorCode=0;
		boolean temp=false;
			
		if (responseFromServer!=null){
			NoDataResponse returnMsg=gson.fromJson(responseFromServer,NoDataResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@jsportUploadRecordFileStatus:" + responseFromServer);
				temp=true;
			}else{
				//發送失敗
				log("returnFail@jsportUploadRecordFileStatus:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				switch(errCode) {
				
				case 96:
					//連線錯誤
					errorCode=97;
					showConnectError(myContext);
					break;
				
				case 97:
					//連線錯誤
					errorCode=97;
					showResponseError(myContext);
					break;
					
				case 98:
					//連線錯誤
					errorCode=98;
					showResponseError(myContext);
					break;
					
				case 408:
					errorCode=408;
					break;
									
				case 99:
					//連線錯誤
					errorCode=99;
					showResponseError(myContext);
					break;
					
				case 415:
					errorCode=415;
					break;
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			errorCode=100;
		}
		
		return temp;
	}
	
	//CountPublicTeam
	/**
	 * 查詢公開隊伍數量
	 * @param token
	 */
	public static void jsportCountPublicTeam(String token, Context myContext1, Handler myHandler1) throws Exception{
	     params= new ArrayList<String>();
	     url="jsportapi/countPublicTeam";
	     params.add(url);
	     params.add(token);
	     params.add("CN");
	     
	    AsyncTask = new ServerHelperAsyncTask(myContext1,myHandler1,countPublicTeam).execute(params);
	}
	
	/**
	 * 查詢公開隊伍數量結果
	 * @return 	公開隊伍數、S002到期日、S002是否到期；失敗時為空
	 */
	public static ArrayList<String> jsportCountPublicTeam() throws Exception{
		// errorCode is not reset, so read it only when the returned list is empty.
		ArrayList<String> temp=new ArrayList<String>();
			
		if (responseFromServer!=null){
			
			JsportCountPublicTeamResponse returnMsg=gson.fromJson(responseFromServer,JsportCountPublicTeamResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@JsportSyncMasterResponsee:" + responseFromServer);
				// Result layout: [0] public team count, [1] S002 expire date, [2] S002 isExpire,
				// all as text. The S002 part and both of its fields are read without null checks.
				JsportCountPublicTeamResponse.Data.S002 S_S002 = returnMsg.getData().getS002();
				// Writes the count through Log.d directly, so it is logged even when DEBUG is
				// false.
				Log.d(TAG,returnMsg.getData().getPublicTeamNum());
				temp.add(returnMsg.getData().getPublicTeamNum());
				temp.add(S_S002.getExpireDate().toString());
				temp.add(S_S002.getIsExpire().toString());
			}else{
			//發送失敗
			log("returnFail@JsportSyncMasterResponse:" + responseFromServer);
			int errCode=returnMsg.getError().getErrorCode();
			errorCode=errCode;
			switch(errCode) {
			
				case 96:
					//連線錯誤
					if (netDialog) {
						showConnectError(myContext);
					}
					break;
					
				case 97:
					//連線錯誤
					if (netDialog) {
						showResponseError(myContext);
					}
				break;
					
				case 98:
					//連線錯誤
					if (netDialog) {
						showResponseError(myContext);
					}
				break;

				case 99:
					//連線錯誤
					if (netDialog) {
						showResponseError(myContext);
					}
				break;
		
			}
			}
		}
		else{
		//回應有誤
		//連線錯誤
		errorCode=100;
		}
	
		return temp;
	}
	
	/**
	 * Sends token and a date range; jsportDownloadExDetailData sends the same fields plus idUser.
	 */
	public static void jsportDownloadExData(String token,String fromDate,String toDate, Context myContext1, Handler myHandler1) throws Exception{
		
        params= new ArrayList<String>();
	     url="jsportapi/downloadExerciseData";
	     params.add(url);
	     params.add(token);
	     params.add(fromDate);
	     params.add(toDate);
	     
	    new ServerHelperAsyncTask(myContext1,myHandler1,downloadExData).execute(params);
	} 
	
	/**
	 * Returns the exercise array or null. errorCode covers 450 and 409 as well as the usual codes,
	 * with 96 mapped to 97.
	 */
	public static JsportDownloadExerciseData.Data.exerciseList[] jsportDownloadExData() throws Exception{
		errorCode=0;
		JsportDownloadExerciseData.Data.exerciseList[] temp=null;
			
		if (responseFromServer!=null){
			JsportDownloadExerciseData returnMsg=gson.fromJson(responseFromServer,JsportDownloadExerciseData.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@jsportDownloadExResponse:" + responseFromServer);
				temp=returnMsg.getData();
			}else{
				//發送失敗
				log("returnFail@jsportDownloadExResponse:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				switch(errCode) {
				
				case 96:
					//連線錯誤
					errorCode=97;
					showConnectError(myContext);
					break;
				
				case 97:
					//連線錯誤
					errorCode=97;
					showResponseError(myContext);
					break;
					
				case 98:
					//連線錯誤
					errorCode=98;
					showResponseError(myContext);
					break;
					
				case 408:
					errorCode=408;
					break;
					
				case 450:
					errorCode=450;
					break;
					
				case 409:
					errorCode=409;
					break;
									
				case 99:
					//連線錯誤
					errorCode=99;
					showResponseError(myContext);
					break;
					
					
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			errorCode=100;
		}
		return temp;
	}
	
	public static void jsportDownloadExDetailData(String token,String fromDate,String toDate,String idUser, Context myContext1, Handler myHandler1) throws Exception{
		
        params= new ArrayList<String>();
	     url="jsportapi/downloadExerciseDetailData";
	     params.add(url);
	     params.add(token);
	     params.add(fromDate);
	     params.add(toDate);
	     params.add(idUser);
	     
	    new ServerHelperAsyncTask(myContext1,myHandler1,downloadExDetailData).execute(params);
	} 
	
	/**
	 * Reports only success or failure; no detail data is taken from this reply.
	 */
	public static boolean jsportDownloadExDetailData() throws Exception{
		errorCode=0;
		boolean temp=false;
			
		if (responseFromServer!=null){
			NoDataResponse returnMsg=gson.fromJson(responseFromServer,NoDataResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@jsportDownloadExDetailResponse:" + responseFromServer);

				temp=true;
			}else{
				//發送失敗
				log("returnFail@jsportDownloadDetailExResponse:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				switch(errCode) {
				
				case 96:
					//連線錯誤
					errorCode=97;
					showConnectError(myContext);
					break;
				
				case 97:
					//連線錯誤
					errorCode=97;
					showResponseError(myContext);
					break;
					
				case 98:
					//連線錯誤
					errorCode=98;
					showResponseError(myContext);
					break;
					
				case 408:
					errorCode=408;
					break;
					
				case 450:
					errorCode=450;
					break;
					
				case 409:
					errorCode=409;
					break;
									
				case 99:
					//連線錯誤
					errorCode=99;
					showResponseError(myContext);
					break;
					
					
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			errorCode=100;
		}
		return temp;
	}
	
	/**
	 * Only the user id is sent; no token is included.
	 */
	public static void jsportSendResetVerCode(String idUser,Context myContext1, Handler myHandler1) throws Exception{
        params= new ArrayList<String>();
	     url="jsportapi/sendResetVerCode";
	     params.add(url);
	     params.add(idUser);
	     new ServerHelperAsyncTask(myContext1,myHandler1,sendResetCode).execute(params);
	} 
	
	/**
	 * Returns the reply's inter value on success and null on failure. Codes 20, 203 and 451 reach
	 * errorCode without a dialog.
	 */
	public static String jsportSendResetVerCode() throws Exception{
		errorCode=0;
		String temp=null;
			
		if (responseFromServer!=null){
			JsportSendResetCodeResponse returnMsg=gson.fromJson(responseFromServer,JsportSendResetCodeResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@jsportSendResetCodeResponse:" + responseFromServer);
				temp=returnMsg.getData().getInter();
			}else{
				//發送失敗
				log("returnFail@jsportSendResetCodeResponse:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				switch(errCode) {

				case 96:
					//連線錯誤
					errorCode=97;
					showConnectError(myContext);
					break;

				case 97:
					//連線錯誤
					errorCode=97;
					showResponseError(myContext);
					break;
					
				case 20:
					//沒有此用戶
					errorCode=20;
					break;
					
				case 98:
					//連線錯誤
					errorCode=98;
					showResponseError(myContext);
					break;

				case 99:
					//連線錯誤
					errorCode=99;
					showResponseError(myContext);
					break;
					
				case 203:
					errorCode=203;
					break;
					
				case 451:
					errorCode=451;
					break;
					
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			errorCode=100;
		}
		return temp;
	}
	
	/**
	 * Sends idUser, password and verCode together in one request.
	 */
	public static void jsportResetVerCodeCheck(String idUser,String password,String verCode,Context myContext1, Handler myHandler1) throws Exception{
        params= new ArrayList<String>();
	     url="jsportapi/resetVeriCodeCheck";
	     params.add(url);
	     params.add(idUser);
	     params.add(password);
	     params.add(verCode);
	     new ServerHelperAsyncTask(myContext1,myHandler1,resetCodeCheck).execute(params);
	} 
	
	/**
	 * Returns true when the server accepts the request. 203, 432 and 433 reach errorCode without
	 * dialogs, and 96 becomes 97.
	 */
	public static boolean jsportResetVerCodeCheck() throws Exception{
		errorCode=0;
		boolean temp=false;
			
		if (responseFromServer!=null){
			NoDataResponse returnMsg=gson.fromJson(responseFromServer,NoDataResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@jsportResetVerCodeCheckResponse:" + responseFromServer);
				temp=true;
			}else{
				//發送失敗
				log("returnFail@jsportResetVerCodeCheckResponse:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				switch(errCode) {
				
				case 96:
					//連線錯誤
					errorCode=97;
					showConnectError(myContext);
					break;
				
				case 97:
					//連線錯誤
					errorCode=97;
					showResponseError(myContext);
					break;
					
				case 98:
					//連線錯誤
					errorCode=98;
					showResponseError(myContext);
					break;
				
				case 203:
					//無此用戶
					errorCode=203;
					break;
					
				case 432:
					//二次登入
					errorCode=432;
					break;
					
				case 433:
					//驗證碼失效
					errorCode=433;
					break;
					
				case 99:
					//連線錯誤
					errorCode=99;
					showResponseError(myContext);
					break;
					
					
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			errorCode=100;
		}
		return temp;
	}
	
	public static void jsportTrialRequest(String idUser,Context myContext1, Handler myHandler1) throws Exception{
        params= new ArrayList<String>();
	     url="jsportapi/trialRequest";
	     params.add(url);
	     params.add(idUser);
	     new ServerHelperAsyncTask(myContext1,myHandler1,trialRequest).execute(params);
	} 
	
	/**
	 * Returns true on success. 447, 408, 409 and 452 reach errorCode without dialogs; other
	 * unlisted codes leave it at 0.
	 */
	public static boolean jsportTrialRequest() throws Exception{
		errorCode=0;
		boolean temp=false;
			
		if (responseFromServer!=null){
			NoDataResponse returnMsg=gson.fromJson(responseFromServer,NoDataResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@jsportTrialRequestResponse:" + responseFromServer);
				temp=true;
			}else{
				//發送失敗
				log("returnFail@jsportTrialRequestResponse:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				switch(errCode) {
				
				case 96:
					//連線錯誤
					errorCode=97;
					showConnectError(myContext);
					break;
				
				case 97:
					//連線錯誤
					errorCode=97;
					showResponseError(myContext);
					break;
					
				case 98:
					//連線錯誤
					errorCode=98;
					showResponseError(myContext);
					break;
				
				case 447:
					//無法試用
					errorCode=447;
					break;
					
					
				case 408:
					//無效會員
					errorCode=408;
					break;
					
				case 409:
					//使用此服務已達值短期限定人數
					errorCode=409;
					break;
					
				case 452:
					//已有uper註冊
					errorCode=452;
					break;
					
					
				case 99:
					//連線錯誤
					errorCode=99;
					showResponseError(myContext);
					break;
					
					
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			errorCode=100;
		}
		return temp;
	}
	
	/**
	 * Sends idUser, resetHR, type and localDate to the uploadRestHeartRateRecord endpoint.
	 */
	public static void jsportUploadHR(String idUser,String resetHR,String type,String localDate,Context myContext1, Handler myHandler1) throws Exception{
        params= new ArrayList<String>();
	     url="jsportapi/uploadRestHeartRateRecord";
	     params.add(url);
	     params.add(idUser);
	     params.add(resetHR);
	     params.add(type);
	     params.add(localDate);
	     new ServerHelperAsyncTask(myContext1,myHandler1,uploadHR).execute(params);
	} 
	
	/**
	 * Returns true on success. errorCode gets 408 or 409 as they are and 96 as 97, and shows
	 * dialogs only for 96 to 99.
	 */
	public static boolean jsportUploadHR() throws Exception{
		errorCode=0;
		boolean temp=false;
			
		if (responseFromServer!=null){
			NoDataResponse returnMsg=gson.fromJson(responseFromServer,NoDataResponse.class);
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@jsportResetVerCodeCheckResponse:" + responseFromServer);
				temp=true;
			}else{
				//發送失敗
				log("returnFail@jsportResetVerCodeCheckResponse:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				switch(errCode) {
				
				case 96:
					//連線錯誤
					errorCode=97;
					showConnectError(myContext);
					break;
				
				case 97:
					//連線錯誤
					errorCode=97;
					showResponseError(myContext);
					break;
					
				case 98:
					//連線錯誤
					errorCode=98;
					showResponseError(myContext);
					break;
				
				case 408:
					errorCode=408;
					break;
					
				case 409:
					errorCode=409;
					break;
					
				case 99:
					//連線錯誤
					errorCode=99;
					showResponseError(myContext);
					break;
					
					
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			errorCode=100;
		}
		return temp;
	}
	
	/**
	 * limit is passed through as text; the server decides how it is applied.
	 */
	public static void jsportDownloadHR(String idUser,String limit,Context myContext1, Handler myHandler1) throws Exception{
        params= new ArrayList<String>();
	     url="jsportapi/downloadRestHeartRate";
	     params.add(url);
	     params.add(idUser);
	     params.add(limit);
	     new ServerHelperAsyncTask(myContext1,myHandler1,downloadHR).execute(params);
	} 
	
	/**
	 * Returns one String[4] per record, {key, restHR, type, effectTime}, in reply order. The list
	 * is empty on failure, with no reply, or when the record text is two characters or shorter.
	 */
	public static List<String[]> jsportDownloadHR() throws Exception{
		List<String[]> temp = new ArrayList<String[]>();
		errorCode=0;
			
		if (responseFromServer!=null){
			JsportDownloadHRResponse returnMsg=gson.fromJson(responseFromServer,JsportDownloadHRResponse.class);
			
			if (returnMsg.isStatus()){
				//設定成功
				log("returnTrue@jsportResetVerCodeCheckResponse:" + responseFromServer);	
				
				if (returnMsg.getData().getRecord() != null) {
					int len = String.valueOf(returnMsg.getData().getRecord()).length();
					if(len>2){
						// Drops the first character and the last two, so the outer '{' and the
						// final "}}" go and the last record loses its closing brace.
						String temp1 = String.valueOf(returnMsg.getData().getRecord()).substring(1, len-2);
						String [] temp2;
						String [] temp3 = temp1.split("=\\{");
						// The piece count from splitting on "={" tells how many records there are:
						// two pieces mean one record, more mean several, which are then separated
						// on "},".
						if (temp3.length>2) {
							String [] temp4 = temp1.split("\\},");	
							// Worked case: "{k1={restHR=60, type=1, effectTime=20}, k2={restHR=58,
							// type=0, effectTime=15}}" trims to two records split on "},"; the
							// second starts with " k2", which trim() turns into "k2".
							for (int i=0; i<temp4.length; i++) {
					
								temp2=new String[4];
								log(temp4 [i]);
								String[] temp5 = temp4 [i].split("=\\{");
								log("date:"+temp5[0].toString());
								
								temp2 [0] = temp5[0].toString().trim();
					
								// Fields are taken by position as restHR, type, effectTime, each
								// being the text after '='. Record "k1={restHR=60, type=1,
								// effectTime=20" gives {"k1","60","1","20"}.
								String [] temp6 = temp5[1].split(",");
								
								String [] restHR = temp6 [0].split("=");
								String [] type = temp6 [1].split("=");
								String [] effectTime = temp6 [2].split("=");
								
								log("restHr:"+restHR[1].toString());
								log("type:"+type[1].toString());
								log("effectTime:"+effectTime[1].toString());
								
								temp2 [1] = restHR[1].toString().trim();
								temp2 [2] = type[1].toString().trim();
								temp2 [3] = effectTime[1].toString().trim();
									
								temp.add(temp2);
			
							
							}
						} else {
							log("count<2 ="+temp3[0].toString());
							
							// Single record: "{k1={restHR=60, type=1, effectTime=20}}" splits into
							// "k1" and its field list, parsed the same way as in the loop above.
							temp2=new String[4];
							temp2 [0] = temp3[0].toString().trim();
							String[] temp4 = temp3 [1].split(",");
							
							String [] restHR = temp4 [0].split("=");
							String [] type = temp4 [1].split("=");
							String [] effectTime = temp4 [2].split("=");
								
							log("restHr:"+restHR[1].toString());
							log("type:"+type[1].toString());
							log("effectTime:"+effectTime[1].toString());
							
							temp2 [1] = restHR[1].toString().trim();
							temp2 [2] = type[1].toString().trim();
							temp2 [3] = effectTime[1].toString().trim();
							
							temp.add(temp2);
						}					
					} 	
				}
				if (returnMsg.getData().getAchieve() != null) {
					// Stored in the shared Achievement field rather than returned.
					Achievement = returnMsg.getData().getAchieve().toString();
				}
				
			}else{
				//發送失敗
				log("returnFail@jsportResetVerCodeCheckResponse:" + responseFromServer);
				int errCode=returnMsg.getError().getErrorCode();
				switch(errCode) {
				
				case 96:
					//連線錯誤
					errorCode=97;
					showConnectError(myContext);
					break;
				
				case 97:
					//連線錯誤
					errorCode=97;
					showResponseError(myContext);
					break;
					
				case 98:
					//連線錯誤
					errorCode=98;
					showResponseError(myContext);
					break;
				
				case 408:
					errorCode=408;
					break;
					
				case 409:
					errorCode=409;
					break;
					
				case 99:
					//連線錯誤
					errorCode=99;
					showResponseError(myContext);
					break;
					
					
				}
			}
		}else{
			//回應有誤
			//連線錯誤
			errorCode=100;
		}
		return temp;
	}
	
	/**
	 * log輸出
	 * @param msg
	 */
	public static void log(String msg) {
		if (DEBUG) {
			// Prefixes the message with the current date and time in the default locale's short
			// style, then " > ".
			Log.d(TAG, SimpleDateFormat.getDateTimeInstance(
					DateFormat.SHORT, DateFormat.SHORT).format(new Date()) + " > " + msg);
		}
	}
	
	
	/**
	 * 顯示對方回應錯誤
	 * @param myContext1
	 */
	public static void showResponseError(Context myContext1){
		// Builds the dialog from the given context, titled with the connect_timeout string.
		// setCancelable(false) stops the back key from closing it, so only its one button, which
		// just dismisses it, closes the dialog.
		AlertDialog.Builder dialog2 = new AlertDialog.Builder(myContext1);
				dialog2.setTitle(myContext1.getString(R.string.connect_timeout)); 
				dialog2.setIcon(android.R.drawable.ic_dialog_alert);
				dialog2.setCancelable(false);
				dialog2.setPositiveButton(R.string.submit,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
  								
								dialog.dismiss();
							}
						});
				dialog2.show();
		
				
				
	}
	
	/**
	 * 顯示網路連接錯誤
	 * @param myContext1
	 */
	public static void showConnectError(Context myContext1){
		// Same dialog as showResponseError, but titled with the connect_fail string; the parsers
		// use it for server code 96.
		AlertDialog.Builder dialog2 = new AlertDialog.Builder(myContext1);
				dialog2.setTitle(myContext1.getString(R.string.connect_fail)); 
				dialog2.setIcon(android.R.drawable.ic_dialog_alert);
				dialog2.setCancelable(false);
				dialog2.setPositiveButton(R.string.submit,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
  								
								dialog.dismiss();
							}
						});
				dialog2.show();
		
				
				
	}
}
