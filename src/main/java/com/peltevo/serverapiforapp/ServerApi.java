/*
 * Wraps each server endpoint the app uses in a static method that blocks until a ServerAsyncTask
 * returns the raw response body, then maps that body onto a fresh PeltevoResponseHelper. Each call
 * builds a string list with the endpoint path first and the arguments after it in a fixed order,
 * runs the task and waits on get(). It then parses the body with Gson into the matching response
 * class and copies the status, the error code and any payload into the helper. A null body is
 * always reported as status false with error code 100. isAccountAvailable and syncExerciseRecord
 * first call getPublicKey, which leaves the key in the shared static field tmp, and then encrypt
 * the id and password with that key before sending their own request. The static fields only hold
 * the latest call's values until the next call replaces them, so results should be read from the
 * returned helper.
 */
package com.peltevo.serverapiforapp;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.peltevo.serverapi.encryption.EncryptionService;
import com.peltevo.serverapi.response.DataStringResponse;
import com.peltevo.serverapi.response.GetPublicKeyResponse;
import com.peltevo.serverapi.response.GetUserInfoResponse;
import com.peltevo.serverapi.response.IsAccountAvailableResponse;
import com.peltevo.serverapi.response.IsMacActivatedResponse;
import com.peltevo.serverapi.response.PeltevoResponseHelper;
import com.peltevo.serverapi.response.JsportCreateTeamResponse;
import com.peltevo.serverapi.response.JsportQueryTeamListResponse;
import com.peltevo.serverapi.response.JsportQueryTeamResultResponse;
import com.peltevo.serverapi.response.JsportSearchMemberResponse;
import com.peltevo.serverapi.response.JsportSyncExRecordResponse;
import com.peltevo.serverapi.response.JsportSyncMemo;
import com.peltevo.serverapi.response.JsportSyncMemoCount;
import com.peltevo.serverapi.response.JsportSyncMemoTeam;
import com.peltevo.serverapi.response.JsportSyncMsgResponse;
import com.peltevo.serverapi.response.JsportUpdateExRecordResponse;
import com.peltevo.serverapi.response.JsportUserLoginResponse;
import com.peltevo.serverapi.response.NoDataResponse;
import com.peltevo.serverapi.response.SyncExRecordResponse;
import com.peltevo.serverapi.response.UpdateExerciseRecord;
import com.peltevo.serverapi.response.UserLoginResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutionException;

/**
 * All methods are static. Each public call method is synchronous for its caller and returns a
 * helper that always has its status set, plus either an error code or the fields its endpoint
 * supplies.
 */
public class ServerApi {

	/**
	 * Raw body of the latest response for the methods that assign it: the appapi calls,
	 * getPublicKey and the first six jsport calls. From jsportSyncMsg onward the methods keep the
	 * body in a local tempResponse, so those calls leave this field as it was.
	 */
	public static String responseFromServer;
	/**
	 * Result object of the current call. Every public call method except getPublicKey replaces it
	 * with a new instance at its start, so a helper returned earlier is not modified by later
	 * calls.
	 */
	private static PeltevoResponseHelper responseHelper;
	/**
	 * Argument list handed to ServerAsyncTask.execute. Index 0 is the endpoint path, followed by
	 * the call's values in the order they are added. getPublicKey replaces this list too, so its
	 * callers build their own list only after it returns.
	 */
	private static ArrayList<String> params;
	/**
	 * url holds the endpoint path of the latest call. tmp carries getPublicKey's result text: the
	 * public key on error code 0, the raw response on a server error, or a fixed message when no
	 * response came back.
	 */
	private static String url, tmp;
	/**
	 * Logcat tag used by log() for every message this class writes.
	 */
	private static String TAG = "PeltevoApiService";
	/**
	 * One Gson instance parses every response body. A body that is not valid JSON makes fromJson
	 * throw JsonSyntaxException, which propagates out of the calling method.
	 */
	private static Gson gson = new Gson();
	public String response;

	// 1. check if MAC address is activated
	public static PeltevoResponseHelper isMacActivated(String macAddress,
			String appKey, Context context) throws InterruptedException,
			ExecutionException {
		// Fresh helper for this call. Each of the three return paths below sets the status and, on
		// failure, an error code.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "appapi/isMacActivated";
		// The path goes in first, then the MAC address and the app key. The list is handed over
		// whole in this order, so the order matters.
		params.add(url);
		params.add(macAddress);
		params.add(appKey);

		// A new ServerAsyncTask is created for every request because an Android AsyncTask instance
		// can execute only once.
		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		// get() blocks the calling thread until the background work finishes and returns its
		// result. It throws InterruptedException if this thread is interrupted while waiting, and
		// ExecutionException if the background work threw; that is why the method declares both.
		responseFromServer = task.get();
		// A null result from the task never reaches Gson. It is reported as error code 100 in the
		// else branch.
		if (responseFromServer != null) {
			/** Parse to IsMacActivatedResponse object **/
			IsMacActivatedResponse isMacActivatedResponse = gson.fromJson(
					responseFromServer, IsMacActivatedResponse.class);

			/** Access response data **/
			if (isMacActivatedResponse.isStatus()) {
				// Success is decided only by the status flag of the parsed body, and the full body
				// is logged in both branches.
				log("returnTrue@isMacAvtivated:" + responseFromServer);
				responseHelper.setStatus(true);
				return responseHelper;

			} else {
				log("returnFail@isMacAvtivated:" + responseFromServer);
				responseHelper.setStatus(false);
				// On failure the error code from the parsed body is passed through unchanged.
				responseHelper.setErrorCode(isMacActivatedResponse.getError()
						.getErrorCode());
				return responseHelper;
			}
		} else {
			responseHelper.setStatus(false);
			// 100 is the code this class uses for a null task result, here and in every other call
			// method, as well as in getPublicKey's return value.
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}

	// 2. get user info from server
	public static PeltevoResponseHelper getUserInfo(String macAddress,
			String appKey, String userRegID, Context context) throws Exception {
		// Asks the server for stored credentials. A key pair is generated locally, only the public
		// half is sent, and the private half decrypts the user info that comes back.
		responseHelper = new PeltevoResponseHelper();

		ArrayList<String> keyArray = new ArrayList<String>();
		// generateKey is read as public key at index 0 and private key at index 1. If it returns
		// null, both keys stay null and a null public key is added to the parameters.
		keyArray = EncryptionService.generateKey();
		String publicKey = null, privateKey = null;
		if (keyArray != null) {
			publicKey = keyArray.get(0);
			privateKey = keyArray.get(1);
		}

		// Parameters after the path are the MAC address, the app key, the registration id and then
		// the public key the reply is encrypted with.
		params = new ArrayList<String>();
		url = "appapi/getUserInfo";
		params.add(url);
		params.add(macAddress);
		params.add(appKey);
		params.add(userRegID);
		params.add(publicKey);

		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		// Blocks for the reply in the same way as isMacActivated, with the same exceptions from
		// get().
		responseFromServer = task.get();
		if (responseFromServer != null) {
			/** Parse to GetUserInfoResponse object **/
			GetUserInfoResponse getUserInfoResponse = gson.fromJson(
					responseFromServer, GetUserInfoResponse.class);

			/** Access response data **/
			if (getUserInfoResponse.isStatus()) {
				// The user info arrives as an encrypted string inside the data object. Only the
				// private key generated above in this same invocation can decrypt it, so key
				// generation and decryption must stay in one call.
				String userInfoString = getUserInfoResponse.getData()
						.getUserInfo();
				String getUserInfo = EncryptionService.getDecryption(
						userInfoString, privateKey);
				// The decrypted text must be two '&'-separated "name=value" pairs, id first and
				// password second. For example, "id=u1&pw=p1" gives pairs {"id=u1", "pw=p1"}, so
				// the user id is "u1" and the password is "p1". The id and password must not
				// contain '&' or '=', because either shifts the split indexes. A pair without '='
				// throws ArrayIndexOutOfBoundsException at [1].
				String[] pairs = getUserInfo.split("&");
				String[] userIDStr = pairs[0].split("=");
				String[] userPWStr = pairs[1].split("=");

				// Status is set only after both splits have succeeded, so a malformed string
				// throws out of the method instead of returning a half-filled helper.
				responseHelper.setStatus(true);
				responseHelper.setUserId(userIDStr[1]);
				responseHelper.setPassword(userPWStr[1]);

				log("returnTrue@getUserInfo:" + responseFromServer);
				return responseHelper;
			} else {
				// Failure path: the body is logged and the error code from the parsed body is
				// returned with status false.
				log("returnFail@getUserInfo:" + responseFromServer);
				responseHelper.setStatus(false);
				responseHelper.setErrorCode(getUserInfoResponse.getError()
						.getErrorCode());
				return responseHelper;
			}
		} else {
			// Null task result, reported with this class's code 100.
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}

	// 3. check if account is available
	public static PeltevoResponseHelper isAccountAvailable(String macAddress,
			String appKey, String userID, String userPW, Context context)
			throws Exception {
		// Makes two requests in sequence: getPublicKey first, then appapi/isAccountAvailable with
		// the encrypted credentials. The helper is created before getPublicKey runs, and
		// getPublicKey does not touch it.
		responseHelper = new PeltevoResponseHelper();

		/** Get public key **/
		int tag = getPublicKey(macAddress, appKey, context);

		// getPublicKey returns the server's error code, which is 0 on success, or 100 when it got
		// no response. Those three cases map to the three branches below.
		if (tag == 0) // 0 means success to get public key
		{
			// tmp is read straight away because getPublicKey left the key there, and any later
			// getPublicKey call would overwrite it.
			String publicKey = tmp;

			// Encryption
			String userIDAndPw = userID + "&" + userPW;
			// The id and password are joined with '&' and encrypted as one string, so "u1" and
			// "p1" become "u1&p1" before encryption. The ciphertext is sent as a single parameter.
			String encryData = EncryptionService.getEncryption(userIDAndPw,
					publicKey);

			// The list is rebuilt here because getPublicKey has just replaced params with its own
			// generateKey request.
			params = new ArrayList<String>();
			url = "appapi/isAccountAvailable";
			params.add(url);
			params.add(macAddress);
			params.add(appKey);
			params.add(encryData);

			ServerAsyncTask server = new ServerAsyncTask(context);
			AsyncTask<ArrayList<String>, Void, String> task = server
					.execute(params);
			// Second blocking request of this method. responseFromServer now holds this body
			// instead of the key response.
			responseFromServer = task.get();

			if (responseFromServer != null) {
				/** Parse to IsAccountAvailableResponse object **/
				IsAccountAvailableResponse isAccountAvailable = gson.fromJson(
						responseFromServer, IsAccountAvailableResponse.class);
				/** Access response data **/
				if (isAccountAvailable.getError().getErrorCode() == 0) {
					// Unlike most calls here, success is judged by error code 0 rather than the
					// status flag. The CDN info string from the data object is the only payload
					// copied.
					String strCDNInfo = isAccountAvailable.getData()
							.getCDNInfo();
					log("returnTrue@isAccountAvailable:" + responseFromServer);
					responseHelper.setStatus(true);
					responseHelper.setCDNInfo(strCDNInfo);
					return responseHelper;
				} else {
					// The server's error code from this second request is passed through, and the
					// full body is logged.
					log("returnFail@isAccountAvailable:" + responseFromServer);
					responseHelper.setStatus(false);
					responseHelper.setErrorCode(isAccountAvailable.getError()
							.getErrorCode());
					return responseHelper;
				}
			} else {
				// Null result on the second request, reported as 100 just like a null result on
				// the key request.
				responseHelper.setStatus(false);
				responseHelper.setErrorCode(100);
				return responseHelper;
			}
		} else if (tag == 100) {
			// The key request got no response. tmp holds the fixed message set by getPublicKey,
			// and that message is what gets logged.
			log("returnFail@isAccountAvailable:" + tmp);
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		} else {
			// Any other code is the server's error from the key request. tmp holds that raw
			// response for the log, and the code becomes this call's error code.
			log("returnFail@isAccountAvailable:" + tmp);
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(tag);
			return responseHelper;
		}

	}

	/**
	 * Requests a public key from appapi/generateKey and reports the outcome through its return
	 * value and a side effect on tmp, not through a helper. It returns the server's error code (0
	 * on success), or 100 when the task yields null. With 0, tmp holds the key; otherwise tmp
	 * holds the raw body or a fixed message. Exceptions from task.get() and Gson propagate to the
	 * caller.
	 */
	public static int getPublicKey(String macAddress, String appKey,
			Context context) throws Exception {

		ServerAsyncTask server;
		AsyncTask<ArrayList<String>, Void, String> task;
		// tmp is reset first, so if get() or parsing throws, tmp does not still hold a key from an
		// earlier call.
		tmp = new String();

		// Replaces the shared params list. A caller that builds its own list must do so after this
		// method returns.
		params = new ArrayList<String>();
		url = "appapi/generateKey";
		params.add(url);
		params.add(macAddress);
		params.add(appKey);

		server = new ServerAsyncTask(context);
		task = server.execute(params);
		responseFromServer = task.get();
		if (responseFromServer != null) {
			/** Parse to GetPublicKeyResponse object **/
			GetPublicKeyResponse getPublicKeyResponse = gson.fromJson(
					responseFromServer, GetPublicKeyResponse.class);
			/** Access response data **/
			if (getPublicKeyResponse.getError().getErrorCode() == 0) {
				String publicKey = getPublicKeyResponse.getData().getPubliKey();
				tmp = publicKey;
				// Returns the code read from the body, which is always 0 in this branch.
				return getPublicKeyResponse.getError().getErrorCode();
			} else {
				// On a server error the whole body is kept in tmp so the callers can log it.
				tmp = responseFromServer;
				return getPublicKeyResponse.getError().getErrorCode();
			}
		} else {
			tmp = "Fail to coonect to server";
			// 100 matches the no-response code of the call methods. Both callers test for it
			// explicitly before treating any other non-zero value as a server error code.
			return 100;
		}

	}

	// check if uses and pw are correct
	public static PeltevoResponseHelper userLogin(String userID, String password,
			Context context) throws Exception {
		// Sends the user id and password to appapi/login as they are, unlike isAccountAvailable,
		// which encrypts them first.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "appapi/login";
		params.add(url);
		params.add(userID);
		params.add(password);

		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		responseFromServer = task.get();
		if (responseFromServer != null) {
			/** Parse to UserLoginResponse object **/
			UserLoginResponse userLoginResponse = gson.fromJson(
					responseFromServer, UserLoginResponse.class);
			/** Access response data **/
			if (userLoginResponse.isStatus()) {
				// The success log line carries no body, so the token in the reply is not written
				// to Logcat here.
				log("returnTrue@userLogin");
				// On success only the token and its expiry date from the data object are copied to
				// the helper.
				String token = userLoginResponse.getData().getToken();
				String exDate = userLoginResponse.getData().getExdate();
				responseHelper.setStatus(true);
				responseHelper.setToken(token);
				responseHelper.setExDate(exDate);
				return responseHelper;
			} else {
				// Failure: the body is logged and the server's error code is passed through with
				// status false.
				log("returnFail@userLogin:" + responseFromServer);
				responseHelper.setStatus(false);
				responseHelper.setErrorCode(userLoginResponse.getError()
						.getErrorCode());
				return responseHelper;
			}
		} else {
			// Null task result, reported as 100.
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}

	/**
	 * Uploads one exercise record to appapi/updateExerciseRecord. Ten values follow the path,
	 * token first, in the order of the signature. The reply is checked only for status and error
	 * code; no payload is read.
	 */
	public static PeltevoResponseHelper updateExerciseRecord(String token,
			String mxHR, String meanHR, String time1, String time2,
			String duration, String exDate, String calorie, String exType,
			String endDate, Context context) throws Exception {
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "appapi/updateExerciseRecord";
		params.add(url);
		params.add(token);
		params.add(mxHR);
		params.add(meanHR);
		params.add(time1);
		params.add(time2);
		params.add(duration);
		params.add(exDate);
		params.add(calorie);
		params.add(exType);
		params.add(endDate);

		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		// Blocks for the reply. A null result skips parsing and becomes error code 100 below.
		responseFromServer = task.get();
		if (responseFromServer != null) {

			UpdateExerciseRecord updateExerciseRecord = gson.fromJson(
					responseFromServer, UpdateExerciseRecord.class);

			/** Access response data **/
			if (updateExerciseRecord.isStatus()) {
				log("returnTrue@isMacAvtivated:" + responseFromServer);
				responseHelper.setStatus(true);
				return responseHelper;

			} else {
				log("returnFail@isMacAvtivated:" + responseFromServer);
				// The error code from the parsed body is returned with status false.
				responseHelper.setStatus(false);
				responseHelper.setErrorCode(updateExerciseRecord.getError()
						.getErrorCode());
				return responseHelper;
			}
		} else {
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}

	/**
	 * Follows the same key-then-encrypt sequence as isAccountAvailable but posts to
	 * appapi/syncExerciseRecordByMAC. On error code 0 it returns the user id and the record array
	 * from the data object.
	 */
	public static PeltevoResponseHelper syncExerciseRecord(String macAddress,
			String appKey, String userID, String password, Context context)
			throws Exception {
		responseHelper = new PeltevoResponseHelper();

		// Get public key
		int tag = getPublicKey(macAddress, appKey, context);

		if (tag == 0) // 0 means success to get public key
		{
			// Must be read before anything else calls getPublicKey, which replaces tmp.
			String publicKey = tmp;

			// Encryption
			String userIDAndPw = userID + "&" + password;
			// Same joined form as isAccountAvailable: "u1" and "pw" give "u1&pw" before
			// encryption.
			String encryData = EncryptionService.getEncryption(userIDAndPw,
					publicKey);

			// Rebuilt after getPublicKey, which used params for its own request.
			params = new ArrayList<String>();
			url = "appapi/syncExerciseRecordByMAC";
			params.add(url);
			params.add(macAddress);
			params.add(appKey);
			params.add(encryData);

			ServerAsyncTask server = new ServerAsyncTask(context);
			AsyncTask<ArrayList<String>, Void, String> task = server
					.execute(params);
			responseFromServer = task.get();

			if (responseFromServer != null) {
				/** Parse to SyncExRecordResponse object **/
				SyncExRecordResponse syncExRecordResponse = null;
				// The body is parsed into the nested Data and Record classes of
				// SyncExRecordResponse.
				syncExRecordResponse = gson.fromJson(responseFromServer,
						SyncExRecordResponse.class);

				/** Access response data **/
				if (syncExRecordResponse.getError().getErrorCode() == 0) {
					// On error code 0 the user id and the record array come from the data object.
					// The helper's user id is the value the server returned, not the userID
					// argument.
					String idUser = syncExRecordResponse.getData().getUser();
					SyncExRecordResponse.Data.Record[] recordList = syncExRecordResponse.getData()
							.getRecord();
					log("returnTrue@isAccountAvailable:" + responseFromServer);
					responseHelper.setStatus(true);
					responseHelper.setUserId(idUser);

					// The record array is passed to setRecord as parsed.
					responseHelper.setRecord(recordList);
					return responseHelper;
				} else {
					log("returnFail@isAccountAvailable:" + responseFromServer);
					// The server's error code from the sync request is passed through with status
					// false.
					responseHelper.setStatus(false);
					responseHelper.setErrorCode(syncExRecordResponse.getError()
							.getErrorCode());
					return responseHelper;
				}
			} else {
				responseHelper.setStatus(false);
				// Null result on the sync request, reported as 100.
				responseHelper.setErrorCode(100);
				return responseHelper;
			}
		} else if (tag == 100) {
			// No response to the key request: error 100, with tmp's fixed message in the log.
			log("returnFail@isAccountAvailable:" + tmp);
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		} else {
			// Server-side key error: its code is passed on, and tmp's raw body is logged.
			log("returnFail@isAccountAvailable:" + tmp);
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(tag);
			return responseHelper;
		}
	}

	/**
	 * Writes msg to Logcat at debug level under TAG. The message is prefixed with the current date
	 * and time in the device locale's short date and time style, followed by " > ".
	 */
	public static void log(String msg) {
		// A new formatter is created on each call, so no DateFormat instance is shared between
		// threads; DateFormat is not thread-safe.
		DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(
				SimpleDateFormat.SHORT, SimpleDateFormat.SHORT);
		Date date = new Date();
		Log.d(TAG, dateFormat.format(date) + " > " + msg);
	}

	// ------Jisuport app----------

	// 1 Check whether id and pw are correct or not
	public static PeltevoResponseHelper jsportUserLogin(String userID,
			String password, String mcode, String appName, String watchMac,
			Context context) throws Exception {
		// Logs in through jsportapi/login. After the path come the id, password, mcode, app name
		// and watch MAC, in that order. On success the helper receives the token, the expiry and
		// the profile fields from the data object.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "jsportapi/login";
		params.add(url);
		params.add(userID);
		params.add(password);
		params.add(mcode);
		params.add(appName);
		params.add(watchMac);

		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		responseFromServer = task.get();
		if (responseFromServer != null) {
			/** Parse to JsportUserLoginResponse object **/
			JsportUserLoginResponse jsportUserLoginResponse = gson.fromJson(
					responseFromServer, JsportUserLoginResponse.class);
			/** Access response data **/
			if (jsportUserLoginResponse.isStatus()) {
				// As in userLogin, the success branch logs no body.
				log("returnTrue@jsportUserLogin");
				String token = jsportUserLoginResponse.getData().getToken();
				String exDate = jsportUserLoginResponse.getData().getExdate();
				String name = jsportUserLoginResponse.getData().getName();
				String phone = jsportUserLoginResponse.getData().getPhone();
				String birthday = jsportUserLoginResponse.getData()
						.getBirthday();
				String gender = jsportUserLoginResponse.getData().getGender();
				String weight = jsportUserLoginResponse.getData().getWeight();
				String height = jsportUserLoginResponse.getData().getHeight();
				String resHR = jsportUserLoginResponse.getData().getRestHR();

				// The service array is passed to setServiceList as parsed. The nine strings above
				// and this array are everything the success branch keeps.
				JsportUserLoginResponse.Data.service[] serviceList = jsportUserLoginResponse.getData()
						.getService();

				responseHelper.setStatus(true);
				responseHelper.setToken(token);
				responseHelper.setExDate(exDate);
				responseHelper.setName(name);
				responseHelper.setBirthday(birthday);
				responseHelper.setGender(gender);
				responseHelper.setPhone(phone);
				responseHelper.setHeight(height);
				responseHelper.setWeight(weight);
				responseHelper.setServiceList(serviceList);
				responseHelper.setRestHR(resHR);

				return responseHelper;
			} else {
				// Failure: the body is logged and the server's error code is returned with status
				// false.
				log("returnFail@jsportUserLogin:" + responseFromServer);
				responseHelper.setStatus(false);
				responseHelper.setErrorCode(jsportUserLoginResponse.getError()
						.getErrorCode());
				return responseHelper;
			}
		} else {
			// Null task result, reported as 100.
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}

	// 2 Cancel login status
	public static PeltevoResponseHelper jsportUserLogout(String token,
			String mcode, Context context) throws Exception {
		// Sends the token and mcode to jsportapi/logout. NoDataResponse carries only status and
		// error, so a success returns a helper with status true and nothing else.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "jsportapi/logout";
		params.add(url);
		params.add(token);
		params.add(mcode);

		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		// Blocks for the reply and keeps it in the shared responseFromServer.
		responseFromServer = task.get();
		if (responseFromServer != null) {
			/** Parse to NoDataResponse object **/
			NoDataResponse jsportUserLogoutRes = gson.fromJson(
					responseFromServer, NoDataResponse.class);
			/** Access response data **/
			if (jsportUserLogoutRes.isStatus()) {
				log("returnTrue@jsportUserLogout:" + responseFromServer);
				responseHelper.setStatus(true);
				return responseHelper;
			} else {
				log("returnTrue@jsportUserLogout:" + responseFromServer);
				responseHelper.setStatus(false);
				// The server's error code is passed through with status false.
				responseHelper.setErrorCode(jsportUserLogoutRes.getError()
						.getErrorCode());
				return responseHelper;
			}
		} else {
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}

	// 3 Check the validity of token
	public static PeltevoResponseHelper jsportCheckAccount(String token,
			String mcode, Context context) throws Exception {
		// Same request shape as jsportUserLogout but at jsportapi/checkAccount. The result is only
		// the server's status flag and, on failure, its error code.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "jsportapi/checkAccount";
		params.add(url);
		params.add(token);
		params.add(mcode);

		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		responseFromServer = task.get();
		if (responseFromServer != null) {
			/** Parse to NoDataResponse object **/
			NoDataResponse jsportUserLogoutRes = gson.fromJson(
					responseFromServer, NoDataResponse.class);
			/** Access response data **/
			if (jsportUserLogoutRes.isStatus()) {
				log("returnTrue@jsportCheckAccount:" + responseFromServer);
				responseHelper.setStatus(true);
				return responseHelper;
			} else {
				log("returnTrue@jsportCheckAccount:" + responseFromServer);
				responseHelper.setStatus(false);
				// The error code from the parsed body is returned with status false.
				responseHelper.setErrorCode(jsportUserLogoutRes.getError()
						.getErrorCode());
				return responseHelper;
			}
		} else {
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}

	// 4 Update the whole user data
	public static PeltevoResponseHelper jsportModifyUserProfile(String token,
			String userPwd, String name, String gender, String birthday,
			String phone, String allowSocial, String allowGPS, String weight,
			String height, String restHR, Context context) throws Exception {
		// Sends the whole profile in one request. Eleven values follow the path: token, password,
		// name, gender, birthday, phone, the two allow flags, weight, height and resting heart
		// rate. Each one is always added, so a null argument is still sent as a null entry.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "jsportapi/modifyUserProfile";
		params.add(url);
		params.add(token);
		params.add(userPwd);
		params.add(name);
		params.add(gender);
		params.add(birthday);
		params.add(phone);
		params.add(allowSocial);
		params.add(allowGPS);
		params.add(weight);
		params.add(height);
		params.add(restHR);

		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		responseFromServer = task.get();
		if (responseFromServer != null) {

			// Only the status flag and error code of the reply are used.
			NoDataResponse modifyUserProfile = gson.fromJson(responseFromServer,
					NoDataResponse.class);

			/** Access response data **/
			if (modifyUserProfile.isStatus()) {
				log("returnTrue@isMacAvtivated:" + responseFromServer);
				responseHelper.setStatus(true);
				return responseHelper;

			} else {
				log("returnFail@isMacAvtivated:" + responseFromServer);
				responseHelper.setStatus(false);
				// The server's error code is passed through with status false.
				responseHelper.setErrorCode(modifyUserProfile.getError()
						.getErrorCode());
				return responseHelper;
			}
		} else {
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}

	// 5 Sync user's exercise record
	public static PeltevoResponseHelper jsportSyncUserExerRecord(String token,
			String startTime, String endTime, Context context) throws Exception {
		// Requests the records between startTime and endTime. Both strings are passed unchanged
		// after the token.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "jsportapi/syncUserExerRecord";
		params.add(url);
		params.add(token);
		params.add(startTime);
		params.add(endTime);

		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		responseFromServer = task.get();
		if (responseFromServer != null) {
			/** Parse to JsportSyncExRecordResponse object **/
			JsportSyncExRecordResponse jsportSyncExRecordResponse = gson
					.fromJson(responseFromServer,
							JsportSyncExRecordResponse.class);
			/** Access response data **/
			if (jsportSyncExRecordResponse.isStatus()) {
				log("returnTrue@jsportSyncUserExerRecord:" + responseFromServer);

				// The userRecord array from the data object goes to setUserRecord before the
				// status is set.
				JsportSyncExRecordResponse.Data.userRecord[] syncUserExerciseRecord = jsportSyncExRecordResponse
						.getData().getRecord();
				responseHelper.setUserRecord(syncUserExerciseRecord);
				responseHelper.setStatus(true);

				return responseHelper;
			} else {

				log("returnFail@jsportSyncUserExerRecord:" + responseFromServer);
				responseHelper.setStatus(false);
				// Failure: the error code is taken from the parsed body.
				responseHelper.setErrorCode(jsportSyncExRecordResponse
						.getError().getErrorCode());

				return responseHelper;
			}
		} else {
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}

	// 6 Modify team data
	public static PeltevoResponseHelper jsportModifyTeam(String token,
			String teamName, String startDate, String endDate, String prize,
			String termsNRule, String description, String captain, String idapp,
			String idTeam, Context context) throws Exception {
		// Sends every team field, then the captain, app id and team id, with idTeam added last.
		// Only status and error come back.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "jsportapi/modifyTeam";
		params.add(url);
		params.add(token);
		params.add(teamName);
		params.add(startDate);
		params.add(endDate);
		params.add(prize);
		params.add(termsNRule);
		params.add(description);
		params.add(captain);
		params.add(idapp);
		params.add(idTeam);

		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		responseFromServer = task.get();
		if (responseFromServer != null) {
			/** Parse to NoDataResponse object **/
			NoDataResponse jsportModifyTeamResponse = gson.fromJson(
					responseFromServer, NoDataResponse.class);
			/** Access response data **/
			if (jsportModifyTeamResponse.isStatus()) {
				log("returnTrue@jsportModifyTeam:" + responseFromServer);

				responseHelper.setStatus(true);

				return responseHelper;
			} else {

				log("returnFail@jsportModifyTeam:" + responseFromServer);
				responseHelper.setStatus(false);
				// The server's error code is passed through with status false.
				responseHelper.setErrorCode(jsportModifyTeamResponse.getError()
						.getErrorCode());

				return responseHelper;
			}
		} else {
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}

	// 7 Check unread message
	public static PeltevoResponseHelper jsportSyncMsg(String token,
			Context context) throws Exception {
		// From here on the raw body goes into the local tempResponse, so responseFromServer keeps
		// the body of an earlier call.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "jsportapi/syncMsg";
		params.add(url);
		params.add(token);

		String tempResponse;
		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		tempResponse = task.get();
		if (tempResponse != null) {
			/** Parse to JsportSyncMsgResponse object **/
			JsportSyncMsgResponse jsportSyncMsgResponse = gson.fromJson(
					tempResponse, JsportSyncMsgResponse.class);
			/** Access response data **/
			if (jsportSyncMsgResponse.isStatus()) {
				log("returnTrue@jsportSyncMsg:" + tempResponse);

				// Defaults to null, so a successful reply without a data object yields a helper
				// whose unread message array is null instead of throwing.
				JsportSyncMsgResponse.Data.unreadMsg[] unreadMsg = null;
				JsportSyncMsgResponse.Data data = jsportSyncMsgResponse.getData();
				if (data != null)
					unreadMsg = jsportSyncMsgResponse.getData().getUnreadMsg();
				responseHelper.setUnreadMsg(unreadMsg);
				responseHelper.setStatus(true);

				return responseHelper;
			} else {

				log("returnFail@jsportSyncMsg:" + tempResponse);
				responseHelper.setStatus(false);
				// Failure: the error code comes from the parsed body.
				responseHelper.setErrorCode(jsportSyncMsgResponse.getError()
						.getErrorCode());

				return responseHelper;
			}
		} else {
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}

	// 8 Update excersice records
	public static PeltevoResponseHelper jsportUpdateExerciseRecord(String token,
			String HR_max, String HR_mean, String HR_elv1, String HR_elv2,
			String duration, String durationTime, String calorie,
			String sportType, String endDate, String reTime, String lat,
			String lan, String speed, String distance, Context context) throws Exception {
		// Uploads one record with heart-rate values, durations, calories, sport type, end date,
		// reTime, latitude and longitude, speed and distance. Fifteen values follow the path,
		// token first.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "jsportapi/updateExerciseRecord";
		params.add(url);
		params.add(token);
		params.add(HR_max);
		params.add(HR_mean);
		params.add(HR_elv1);
		params.add(HR_elv2);
		params.add(duration);
		params.add(durationTime);
		params.add(calorie);
		params.add(sportType);
		params.add(endDate);
		params.add(reTime);
		params.add(lat);
		params.add(lan);
		params.add(speed);
		params.add(distance);
		
		String tempResponse;
		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		tempResponse = task.get();
		if (tempResponse != null) {
			/** Parse to JsportUpdateExRecordResponse object **/
			JsportUpdateExRecordResponse jsportUpdateExRecordResponse = gson
					.fromJson(tempResponse,
							JsportUpdateExRecordResponse.class);
			/** Access response data **/
			if (jsportUpdateExRecordResponse.isStatus()) {
				log("returnTrue@jsportUpdateExerciseRecord:"
						+ tempResponse);

				// The RID the server assigns to the stored record is the only payload kept on
				// success.
				String RID = jsportUpdateExRecordResponse.getData().getRID();
				responseHelper.setStatus(true);
				responseHelper.setRID(RID);
				return responseHelper;
			} else {

				log("returnFail@jsportUpdateExerciseRecord:"
						+ tempResponse);
				responseHelper.setStatus(false);
				// The server's error code is passed through with status false.
				responseHelper.setErrorCode(jsportUpdateExRecordResponse
						.getError().getErrorCode());

				return responseHelper;
			}
		} else {
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}

	// 9 Check the license key
	public static PeltevoResponseHelper jsportCheckLicense(String idapp,
			String token, String key, String email, String phone,
			Context context) throws Exception {
		// Sends the app id, token, license key, email and phone. Only the status flag and error
		// code come back.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "jsportapi/checkLicense";
		params.add(url);
		params.add(idapp);
		params.add(token);
		params.add(key);
		params.add(email);
		params.add(phone);

		String tempResponse;
		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		tempResponse = task.get();
		if (tempResponse != null) {
			/** Parse to NoDataResponse object **/
			NoDataResponse jsportNoDataReponse = gson.fromJson(tempResponse,
					NoDataResponse.class);
			/** Access response data **/
			if (jsportNoDataReponse.isStatus()) {
				log("returnTrue@jsportCheckLicense:" + tempResponse);

				responseHelper.setStatus(true);

				return responseHelper;
			} else {

				log("returnFail@jsportCheckLicense:" + tempResponse);
				responseHelper.setStatus(false);
				// Failure: the error code comes from the parsed body.
				responseHelper.setErrorCode(jsportNoDataReponse.getError()
						.getErrorCode());

				return responseHelper;
			}
		} else {
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}

	// 10 Request the team list
	public static PeltevoResponseHelper jsportQueryTeamList(String idapp,
			String token, String date, String type, Context context) throws Exception {
		// The order after the path is idapp, token, date, type, which differs from the token-first
		// order of most jsport calls.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "jsportapi/queryTeamList";
		params.add(url);
		params.add(idapp);
		params.add(token);
		params.add(date);
		params.add(type);

		String tempResponse;
		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		tempResponse = task.get();
		if (tempResponse != null) {
			/** Parse to JsportQueryTeamListResponse object **/
			JsportQueryTeamListResponse jsportQueryTeamListResponse = gson
					.fromJson(tempResponse, JsportQueryTeamListResponse.class);
			/** Access response data **/
			if (jsportQueryTeamListResponse.isStatus()) {
				log("returnTrue@jsportQueryTeamList:" + tempResponse);

				
				// Defaults to null, so a success with no data object yields a null team list, as
				// in jsportSyncMsg.
				JsportQueryTeamListResponse.Data.teamList[] teamList = null;
				JsportQueryTeamListResponse.Data data = jsportQueryTeamListResponse.getData();
				if (data != null)
					teamList = jsportQueryTeamListResponse.getData().getTeamList();
				responseHelper.setTeamList(teamList);
				responseHelper.setStatus(true);

				return responseHelper;
			} else {

				log("returnFail@jsportQueryTeamList:"
						+ tempResponse);
				responseHelper.setStatus(false);
				// The server's error code is passed through with status false.
				responseHelper.setErrorCode(jsportQueryTeamListResponse
						.getError().getErrorCode());

				return responseHelper;
			}
		} else {
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}

	// 11 Request competitive result of the team
	public static PeltevoResponseHelper jsportQueryTeamResult(String token,
			String teamID, String type, Context context) throws Exception {
		// Requests the results of teamID, with type passed after it. Successes and error 208 both
		// return team results.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "jsportapi/queryTeamResult";
		params.add(url);
		params.add(token);
		params.add(teamID);
		params.add(type);

		String tempResponse;
		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		tempResponse = task.get();
		if (tempResponse != null) {
			/** Parse to JsportQueryTeamResultResponse object **/
			JsportQueryTeamResultResponse jsportQueryTeamResultResponse = gson
					.fromJson(tempResponse,
							JsportQueryTeamResultResponse.class);
			/** Access response data **/
			if (jsportQueryTeamResultResponse.isStatus()) {
				log("returnTrue@jsportQueryTeamResult:" + tempResponse);

				// Defaults to null, so a successful reply without a data object gives a null
				// result array.
				JsportQueryTeamResultResponse.Data.teamResult[] teamResult = null;
				JsportQueryTeamResultResponse.Data data = jsportQueryTeamResultResponse.getData();
				if ( data != null)
					teamResult = jsportQueryTeamResultResponse.getData()
						.getTeamResult();
				responseHelper.setTeamResult(teamResult);
				responseHelper.setStatus(true);

				return responseHelper;
			} else {
				
				// Error 208 is the one failure that still carries data. The team results are read
				// from the data object and returned with status false and code 208, so callers
				// check the error code before treating status false as having no results.
				if(jsportQueryTeamResultResponse.getError().getErrorCode() == 208)
				{
					log("returnFalse@jsportQueryTeamResult:"
							+ tempResponse);
					JsportQueryTeamResultResponse.Data.teamResult[] teamResult =  jsportQueryTeamResultResponse.getData()
							.getTeamResult();
					responseHelper.setTeamResult(teamResult);
					responseHelper.setStatus(false);
					responseHelper.setErrorCode(208);
					return responseHelper;
				}
				else
				{
					// Any other error code is passed through, and no team results are set.
					log("returnFail@jsportQueryTeamResult:"
							+ tempResponse);
					
					responseHelper.setStatus(false);
					responseHelper.setErrorCode(jsportQueryTeamResultResponse
						.getError().getErrorCode());

					return responseHelper;					
				}

			}
		} else {
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}

	// 12 Register account
	public static PeltevoResponseHelper jsportRegisterAccount(String email,
			String watchMac, String password, String name, String address,
			String birthday, String gender, String appName, String lang,
			String height, String weight, Context context) throws Exception {
		// Creates an account from eleven values after the path, email first and weight last.
		// Height comes before weight here, the reverse of jsportModifyUserProfile. The reply
		// carries only status and error.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "jsportapi/registerAccount";
		params.add(url);
		params.add(email);
		params.add(watchMac);
		params.add(password);
		params.add(name);
		params.add(address);
		params.add(birthday);
		params.add(gender);
		params.add(appName);
		params.add(lang);
		params.add(height);
		params.add(weight);

		String tempResponse;
		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		tempResponse = task.get();
		if (tempResponse != null) {
			/** Parse to NoDataResponse object **/
			NoDataResponse jsportNoDataReponse = gson.fromJson(tempResponse,
					NoDataResponse.class);
			/** Access response data **/
			if (jsportNoDataReponse.isStatus()) {
				log("returnTrue@jsportRegisterAccount:" + tempResponse);

				responseHelper.setStatus(true);

				return responseHelper;
			} else {

				log("returnFail@jsportRegisterAccount:" + tempResponse);
				responseHelper.setStatus(false);
				// Failure: the error code comes from the parsed body.
				responseHelper.setErrorCode(jsportNoDataReponse.getError()
						.getErrorCode());

				return responseHelper;
			}
		} else {
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}

	// 13 Create a new team
	public static PeltevoResponseHelper jsportCreateTeam(String token,
			String idapp, String teamName, String startDate, String endDate,
			String prize, String termsNRule, String description, String lang,
			String personID, Context context) throws Exception {
		// Creates a team and, on success, returns the new team id from the data object via
		// setidTeam.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "jsportapi/createTeam";
		params.add(url);
		params.add(token);
		params.add(idapp);
		params.add(teamName);
		params.add(startDate);
		params.add(endDate);
		params.add(prize);
		params.add(termsNRule);
		params.add(description);
		params.add(lang);
		params.add(personID);

		String tempResponse;
		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		tempResponse = task.get();
		// Inside this block the local variable named JsportCreateTeamResponse hides the class
		// name, so the calls below are instance calls on the parsed body.
		if (tempResponse != null) {
			/** Parse to JsportCreateTeamResponse object **/
			JsportCreateTeamResponse JsportCreateTeamResponse = gson.fromJson(
					tempResponse, JsportCreateTeamResponse.class);
			/** Access response data **/
			if (JsportCreateTeamResponse.isStatus()) {
				log("returnTrue@jsportCreateTeam:" + tempResponse);

				String idTeam = JsportCreateTeamResponse.getData()
						.getidTeam();
				responseHelper.setidTeam(idTeam);
				responseHelper.setStatus(true);

				return responseHelper;
			} else {

				log("returnFail@jsportCreateTeam:" + tempResponse);
				responseHelper.setStatus(false);
				// The server's error code is passed through with status false.
				responseHelper.setErrorCode(JsportCreateTeamResponse.getError()
						.getErrorCode());

				return responseHelper;
			}
		} else {
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}

	// 14 Leave or rejoin team
	public static PeltevoResponseHelper jsportUpdateUserStatus(String token,
			String teamID, String type, String idapp, Context context) throws Exception {
		// Leaves or rejoins a team depending on type. Only status and error come back.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "jsportapi/updateUserStatus";
		params.add(url);
		// The values are added as idapp, teamID, token, type, which is not the order of the
		// signature. The list order, not the signature, is what reaches ServerAsyncTask.
		params.add(idapp);
		params.add(teamID);
		params.add(token);
		params.add(type);

		String tempResponse;
		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		tempResponse = task.get();
		if (tempResponse != null) {
			/** Parse to NoDataResponse object **/
			NoDataResponse jsportNoDataReponse = gson.fromJson(tempResponse,
					NoDataResponse.class);
			/** Access response data **/
			if (jsportNoDataReponse.isStatus()) {
				log("returnTrue@jsportUpdateUserStatus:" + tempResponse);

				responseHelper.setStatus(true);

				return responseHelper;
			} else {

				log("returnFail@jsportUpdateUserStatus:" + tempResponse);
				responseHelper.setStatus(false);
				// Failure: the error code comes from the parsed body.
				responseHelper.setErrorCode(jsportNoDataReponse.getError()
						.getErrorCode());

				return responseHelper;
			}
		} else {
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}

	// 15 Join a pudlic team
	public static PeltevoResponseHelper jsportJoinPublic(String idapp,
			String teamID, String token, Context context) throws Exception {
		// Joins the public team teamID. The reply is parsed with JsportUserLoginResponse, but only
		// its status flag and error code are read.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "jsportapi/joinPublic";
		params.add(url);
		params.add(idapp);
		params.add(teamID);
		params.add(token);

		String tempResponse;
		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		tempResponse = task.get();
		if (tempResponse != null) {
			/** Parse to JsportUserLoginResponse object **/
			JsportUserLoginResponse jsportUserLoginResponse = gson.fromJson(
					tempResponse, JsportUserLoginResponse.class);
			/** Access response data **/
			if (jsportUserLoginResponse.isStatus()) {
				log("returnTrue@jsportJoinPublic:" + tempResponse);

				responseHelper.setStatus(true);

				return responseHelper;
			} else {

				log("returnFail@jsportJoinPublic:" + tempResponse);
				responseHelper.setStatus(false);
				// The server's error code is passed through with status false.
				responseHelper.setErrorCode(jsportUserLoginResponse.getError()
						.getErrorCode());

				return responseHelper;
			}
		} else {
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}

	// 16 Invite a member to a team
	public static PeltevoResponseHelper jsportInviteMember(String token,
			String username, String emails, Context context) throws Exception {
		// Sends username and emails after the token; emails is passed as one string.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "jsportapi/inviteMember";
		params.add(url);
		params.add(token);
		params.add(username);
		params.add(emails);

		String tempResponse;
		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		tempResponse = task.get();
		if (tempResponse != null) {
			/** Parse to NoDataResponse object **/
			NoDataResponse jsportNoDataReponse = gson.fromJson(tempResponse,
					NoDataResponse.class);
			/** Access response data **/
			if (jsportNoDataReponse.isStatus()) {
				log("returnTrue@jsportInviteMember:" + tempResponse);

				responseHelper.setStatus(true);

				return responseHelper;
			} else {

				log("returnFail@jsportInviteMember:" + tempResponse);
				responseHelper.setStatus(false);
				// Failure: the error code comes from the parsed body.
				responseHelper.setErrorCode(jsportNoDataReponse.getError()
						.getErrorCode());

				return responseHelper;
			}
		} else {
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}
	}

	// 17 Send a team invitaion
	public static PeltevoResponseHelper jsportSendInvitation(String token,
			String teamID, String selectedUserId, String email,
			String phone, String lang, Context context)
			throws Exception {
		// Posts to jsportapi/sendUniversalInvitation with the team id, selected user id, email,
		// phone and language after the token.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "jsportapi/sendUniversalInvitation";
		params.add(url);
		params.add(token);
		params.add(teamID);
		params.add(selectedUserId);
		params.add(email);
		params.add(phone);
		params.add(lang);

		String tempResponse;
		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		tempResponse = task.get();
		if (tempResponse != null) {
			/** Parse to NoDataResponse object **/
			NoDataResponse jsportNoDataReponse = gson.fromJson(tempResponse,
					NoDataResponse.class);
			/** Access response data **/
			if (jsportNoDataReponse.isStatus()) {
				log("returnTrue@jsportSendInvitation:" + tempResponse);

				responseHelper.setStatus(true);

				return responseHelper;
			} else {

				log("returnFail@jsportSendInvitation:" + tempResponse);
				responseHelper.setStatus(false);
				// The server's error code is passed through with status false.
				responseHelper.setErrorCode(jsportNoDataReponse.getError()
						.getErrorCode());

				return responseHelper;
			}
		} else {
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}
	}

	// 18 Search member for invitation
	public static PeltevoResponseHelper jsportSearchMember(
			String token, String queryType, String message, String teamID,
			Context context) throws Exception {
		// On success the members array from the data object goes to setMembers. queryType, message
		// and teamID are passed unchanged.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "jsportapi/searchMember";
		params.add(url);
		params.add(token);
		params.add(queryType);
		params.add(message);
		params.add(teamID);

		String tempResponse;
		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		tempResponse = task.get();
		if (tempResponse != null) {
			/** Parse to JsportSearchMemberResponse object **/
			JsportSearchMemberResponse jsportSearchMemberResponse = gson
					.fromJson(tempResponse, JsportSearchMemberResponse.class);
			/** Access response data **/
			if (jsportSearchMemberResponse.isStatus()) {
				log("returnTrue@searchMember:" + tempResponse);

				responseHelper.setMembers(jsportSearchMemberResponse
						.getData().getMembers());
				responseHelper.setStatus(true);
				return responseHelper;
			} else {

				log("returnFail@searchMember:" + tempResponse);
				responseHelper.setStatus(false);
				// Failure: the error code comes from the parsed body.
				responseHelper.setErrorCode(jsportSearchMemberResponse
						.getError().getErrorCode());

				return responseHelper;
			}
		} else {
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}
	}

	// 19 send verification code
	public static PeltevoResponseHelper jsportSendVerCode(String email,
			String lang, Context context) throws Exception {
		// Sends the email and language to jsportapi/sendVeriCode. The reply is read only for
		// status and error.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "jsportapi/sendVeriCode";
		params.add(url);
		params.add(email);
		params.add(lang);

		String tempResponse;
		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		tempResponse = task.get();
		if (tempResponse != null) {
			/** Parse to NoDataResponse object **/
			NoDataResponse jsportNoDataReponse = gson.fromJson(tempResponse,
					NoDataResponse.class);
			/** Access response data **/
			if (jsportNoDataReponse.isStatus()) {
				log("returnTrue@jsportSendVerCode:" + tempResponse);

				responseHelper.setStatus(true);

				return responseHelper;
			} else {

				log("returnFail@jsportSendVerCode:" + tempResponse);
				responseHelper.setStatus(false);
				// The server's error code is passed through with status false.
				responseHelper.setErrorCode(jsportNoDataReponse.getError()
						.getErrorCode());

				return responseHelper;
			}
		} else {
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}

	// 20 Check verification code
	public static PeltevoResponseHelper jsportVeriCodeCheck(String email,
			String verCode, Context context) throws Exception {
		// Pairs with jsportSendVerCode. It sends the email and the verCode argument, and the
		// result is the server's status flag.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "jsportapi/veriCodeCheck";
		params.add(url);
		params.add(email);
		params.add(verCode);

		String tempResponse;
		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		tempResponse = task.get();
		if (tempResponse != null) {
			/** Parse to NoDataResponse object **/
			NoDataResponse jsportNoDataReponse = gson.fromJson(tempResponse,
					NoDataResponse.class);
			/** Access response data **/
			if (jsportNoDataReponse.isStatus()) {
				log("returnTrue@veriCodeCheck:" + tempResponse);

				responseHelper.setStatus(true);

				return responseHelper;
			} else {

				log("returnFail@veriCodeCheck:" + tempResponse);
				responseHelper.setStatus(false);
				// Failure: the error code comes from the parsed body.
				responseHelper.setErrorCode(jsportNoDataReponse.getError()
						.getErrorCode());

				return responseHelper;
			}
		} else {
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}

	// 21 sync memotips all num
	public static PeltevoResponseHelper jsportSyncMemoCount(String token,
			Context context) throws Exception {
		// Fetches three counters, num, memoNum and totalNum, from jsportapi/syncCount and copies
		// each one to the helper on success.
		responseHelper = new PeltevoResponseHelper();
		params = new ArrayList<String>();
		url = "jsportapi/syncCount";
		params.add(url);
		params.add(token);

		String tempResponse;
		ServerAsyncTask server = new ServerAsyncTask(context);
		AsyncTask<ArrayList<String>, Void, String> task = server
				.execute(params);
		tempResponse = task.get();
		if (tempResponse != null) {
			/** Parse to JsportSyncMemoCount object **/
			JsportSyncMemoCount jsportSyncMemoCountResponse = gson.fromJson(
					tempResponse,
					JsportSyncMemoCount.class);
			/** Access response data **/
			if (jsportSyncMemoCountResponse.isStatus()) {
				log("returnTrue@SyncMemoCount:" + tempResponse);

				responseHelper.setStatus(true);
				
				responseHelper.setNum(jsportSyncMemoCountResponse.getData().getNum());
				responseHelper.setMemoNum(jsportSyncMemoCountResponse.getData().getMemoNum());
				responseHelper.setTotalNum(jsportSyncMemoCountResponse.getData().getTotalNum());
				return responseHelper;
			} else {

				log("returnFail@SyncMemoCount:" + tempResponse);
				responseHelper.setStatus(false);
				// The server's error code is passed through with status false.
				responseHelper.setErrorCode(jsportSyncMemoCountResponse.getError()
						.getErrorCode());

				return responseHelper;
			}
		} else {
			responseHelper.setStatus(false);
			responseHelper.setErrorCode(100);
			return responseHelper;
		}

	}
	
	// 22 close team
		public static PeltevoResponseHelper jsportCloseTeam(String token,
				String RID, Context context) throws Exception {
			// Sends the token and RID to jsportapi/closeTeam. The reply is parsed into
			// JsportSyncMemoCount, but only its status and error are read, so its counters are
			// ignored.
			responseHelper = new PeltevoResponseHelper();
			params = new ArrayList<String>();
			url = "jsportapi/closeTeam";
			params.add(url);
			params.add(token);
			params.add(RID);

			String tempResponse;
			ServerAsyncTask server = new ServerAsyncTask(context);
			AsyncTask<ArrayList<String>, Void, String> task = server
					.execute(params);
			tempResponse = task.get();
			if (tempResponse != null) {
				/** Parse to JsportSyncMemoCount object **/
				JsportSyncMemoCount jsportSyncMemoCountResponse = gson.fromJson(
						tempResponse,
						JsportSyncMemoCount.class);
				/** Access response data **/
				if (jsportSyncMemoCountResponse.isStatus()) {
					log("returnTrue@SyncMemoCount:" + tempResponse);

					responseHelper.setStatus(true);
					return responseHelper;
				} else {

					log("returnFail@SyncMemoCount:" + tempResponse);
					responseHelper.setStatus(false);
					// Failure: the error code comes from the parsed body.
					responseHelper.setErrorCode(jsportSyncMemoCountResponse.getError()
							.getErrorCode());

					return responseHelper;
				}
			} else {
				responseHelper.setStatus(false);
				responseHelper.setErrorCode(100);
				return responseHelper;
			}

		}

		// 23 sync memo or tip title in team list
		public static PeltevoResponseHelper jsportSyncMemoTeamList(String token,
				Context context) throws Exception {
			// The whole data object from JsportSyncMemoTeam is handed to setTeamData as parsed,
			// not unpacked field by field.
			responseHelper = new PeltevoResponseHelper();
			params = new ArrayList<String>();
			url = "jsportapi/syncMemoTeamList";
			params.add(url);
			params.add(token);

			String tempResponse;
			ServerAsyncTask server = new ServerAsyncTask(context);
			AsyncTask<ArrayList<String>, Void, String> task = server
					.execute(params);
			tempResponse = task.get();
			if (tempResponse != null) {
				
				JsportSyncMemoTeam jsportSyncMemoTeamResponse = gson.fromJson(
						tempResponse,
					JsportSyncMemoTeam.class);
				/** Access response data **/
				if (jsportSyncMemoTeamResponse.isStatus()) {
					log("returnTrue@SyncMemoTeam:" + tempResponse);

					responseHelper.setStatus(true);
					responseHelper.setTeamData(jsportSyncMemoTeamResponse.getData());
					return responseHelper;
				} else {

					log("returnFail@SyncMemoTeam:" + tempResponse);
					responseHelper.setStatus(false);
					// The server's error code is passed through with status false.
					responseHelper.setErrorCode(jsportSyncMemoTeamResponse.getError()
							.getErrorCode());

					return responseHelper;
				}
			} else {
				responseHelper.setStatus(false);
				responseHelper.setErrorCode(100);
				return responseHelper;
			}

		}

		// 24 send memo, memo tips or notify
		public static PeltevoResponseHelper jsportSendMemo(String token, String RID,
				String message, Context context) throws Exception {
			// Sends message for RID to jsportapi/sendMemo. The data field of DataStringResponse is
			// not read, only status and error.
			responseHelper = new PeltevoResponseHelper();
			params = new ArrayList<String>();
			url = "jsportapi/sendMemo";
			params.add(url);
			params.add(token);
			params.add(RID);		
			params.add(message);

			String tempResponse;
			ServerAsyncTask server = new ServerAsyncTask(context);
			AsyncTask<ArrayList<String>, Void, String> task = server
					.execute(params);
			tempResponse = task.get();
			// String.valueOf turns a null result into the text "null", so the raw reply is logged
			// even when the task returned nothing.
			Log.d("response", String.valueOf(tempResponse));
			if (tempResponse != null) {
				/** Parse to DataStringResponse object **/
				DataStringResponse jsportDataStringReponse = gson.fromJson(tempResponse,
						DataStringResponse.class);
				/** Access response data **/
				if (jsportDataStringReponse.isStatus()) {
					log("returnTrue@SendMemo:" + tempResponse);

					responseHelper.setStatus(true);

					return responseHelper;
				} else {

					log("returnFail@SendMemo:" + tempResponse);
					responseHelper.setStatus(false);
					// Failure: the error code comes from the parsed body.
					responseHelper.setErrorCode(jsportDataStringReponse.getError()
							.getErrorCode());

					return responseHelper;
				}
			} else {
				responseHelper.setStatus(false);
				responseHelper.setErrorCode(100);
				return responseHelper;
			}

		}

		// 25 sync memo tips in specific team
		public static PeltevoResponseHelper jsportSyncMemo(String token, String type,
				Context context) throws Exception {
			// Sends the token and type to jsportapi/syncMemo. On success the whole data object
			// goes to setMemo.
			responseHelper = new PeltevoResponseHelper();
			params = new ArrayList<String>();
			url = "jsportapi/syncMemo";
			params.add(url);
			params.add(token);
			params.add(type);

			String tempResponse;
			ServerAsyncTask server = new ServerAsyncTask(context);
			AsyncTask<ArrayList<String>, Void, String> task = server
					.execute(params);
			tempResponse = task.get();
			if (tempResponse != null) {
				JsportSyncMemo jsportSyncMemoResponse = gson.fromJson(
						tempResponse,
						JsportSyncMemo.class);
				/** Access response data **/
				if (jsportSyncMemoResponse.isStatus()) {
					log("returnTrue@SyncMemo:" + tempResponse);

					responseHelper.setStatus(true);
					responseHelper.setMemo(jsportSyncMemoResponse.getData());
					return responseHelper;
				} else {

					log("returnFail@SyncMemo:" + tempResponse);
					responseHelper.setStatus(false);
					// The server's error code is passed through with status false.
					responseHelper.setErrorCode(jsportSyncMemoResponse.getError()
							.getErrorCode());

					return responseHelper;
				}
			} else {
				// Null task result, reported with this class's code 100, as in every other call
				// method.
				responseHelper.setStatus(false);
				responseHelper.setErrorCode(100);
				return responseHelper;
			}

		}
	}
