/*
 * Sends one form-encoded POST per task and returns the reply body as a string. The caller passes a
 * list whose first entry is the API path and whose later entries are values in a fixed order for
 * that path. getParams turns those positions into named form fields, getAbsoluteUrl prefixes the
 * path with Public_function.PeltevoURL, and doInBackground runs the request while the spinner
 * shown in onPreExecute stays up. Every exit of doInBackground stores this task's context in
 * Public_function.mContext, and onPostExecute publishes the result, which may be null, in
 * ServerApi.responseFromServer; TIMEOUT_MILLISEC is static and shared by all tasks.
 */
package com.peltevo.serverapiforapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.peltevo.joiisports.Public_function;
import com.peltevo.joiisports.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Takes a list of strings as input, reports no progress and yields the raw reply text, or null
 * when no body could be read.
 */
public class ServerAsyncTask extends AsyncTask<ArrayList<String>,Void,String>{

	/**
	 * Each task keeps its own context and dialog, so a new task does not replace the ones that
	 * another instance shows and cancels.
	 */
	private Context mContext;
	private static ProgressDialog progressDialog;
	private ProgressDialog myDialog;
	/**
	 * Used as both the connect timeout and the socket read timeout. Because it is static, the 10
	 * second value that getParams sets for jsportapi/sendMemo stays in place for every later task
	 * in the process, since nothing in this class sets it back.
	 */
	private static int TIMEOUT_MILLISEC = 5000; // = 5 seconds
	private static String TAG = "PeltevoApiService";
	/**
	 * Builds the dialog in the constructor so it exists before onPreExecute shows it. Since the
	 * dialog is not cancelable, the back button cannot close it; only the cancel calls in
	 * doInBackground and onPostExecute do.
	 */
	public ServerAsyncTask(Context context){
		mContext = context;
		myDialog = new ProgressDialog(mContext);
		myDialog.setMessage(mContext.getResources().getString(R.string.please_wait));
		myDialog.setIndeterminate(false);
		myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		myDialog.setCancelable(false);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// AsyncTask calls this on the UI thread before doInBackground starts, so the spinner is
		// visible for the whole request.
		myDialog.show();
	}
	@Override
	protected String doInBackground(ArrayList<String>... passed) {
		// Only the first list is used; any further lists passed to execute are ignored. Index 0
		// must hold the API path, and values for that path start at index 1.
		ArrayList<String> content = passed[0];
		String api = content.get(0);
		
		// Has to run before the timeouts are read below, because for jsportapi/sendMemo it raises
		// TIMEOUT_MILLISEC, and only then does the 10 second value reach this request. It runs
		// outside the try, so a list that is too short throws IndexOutOfBoundsException out of the
		// task instead of reaching the error replies.
		ArrayList<NameValuePair> params = getParams(api,content);
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
		// Collects the reply body. It stays empty if the server sends no entity, but then null is
		// returned instead of the empty text.
		StringBuilder sb= new StringBuilder();
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpPost httpPostRequest = new HttpPost(getAbsoluteUrl(api));
		try{
			if(params.equals(null)){
				log("POST params is null");
			}else{
				log("POST Parameter:"+paramNames(params));
			}
			// Encodes field values as UTF-8. If the path is not known to getParams the list is
			// empty and the POST carries an empty body.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,"UTF-8");
			httpPostRequest.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(httpPostRequest);
			HttpEntity httpEntity = httpResponse.getEntity();
			if(null!=httpEntity){
				InputStream instream = httpEntity.getContent();
				// No charset is given to the reader, so the reply is decoded with the platform
				// default charset, not by the response's declared encoding.
				BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
				try{
					String line;
					// readLine drops line terminators, so a reply of several lines is joined into
					// one string with no separators; for example "{\"a\":" then "1}" becomes
					// {"a":1}.
					while((line=reader.readLine())!=null){
						sb.append(line);
					}
				}finally{
					reader.close();
				}
				// Set on each exit path so code using Public_function sees the context of the task
				// that just finished.
				Public_function.mContext = mContext;
				myDialog.cancel();
				return sb.toString();
			}
		}catch(ConnectException e){
			// These catch blocks must stay before the IOException block, because each of these
			// four exceptions is a subclass of IOException, and Java rejects a catch that an
			// earlier catch already covers.
			Log.e("ConnectException: ",e.toString());
			myDialog.cancel();
			Public_function.mContext = mContext;
			// The canned reply is a JSON object with status false and an error object, so a caller
			// that parses JSON handles it like a server reply. Error codes tell the cases apart:
			// 96 ConnectException, 97 ClientProtocolException, 98 ConnectTimeoutException, 99
			// SocketTimeoutException.
			return "{\"status\":false,\"error\":{\"errorCode\":96,\"errorMessage\":\"Test error.\"},\"msg\":\"\",\"data\":null}";
		}catch(ClientProtocolException e){
			Log.e("Client Protocol Exception: ",e.toString());
			myDialog.cancel();
			Public_function.mContext = mContext;
			return "{\"status\":false,\"error\":{\"errorCode\":97,\"errorMessage\":\"Test error.\"},\"msg\":\"\",\"data\":null}";
		}catch(ConnectTimeoutException e){
			Log.e("Connect Timeout Exception: ",e.toString());
			myDialog.cancel();
			Public_function.mContext = mContext;
			return "{\"status\":false,\"error\":{\"errorCode\":98,\"errorMessage\":\"Test error.\"},\"msg\":\"\",\"data\":null}";
		} catch (SocketTimeoutException e) {
			Log.e("Socket Timeout Exception: ",e.toString());
			myDialog.cancel();
			Public_function.mContext = mContext;
			return "{\"status\":false,\"error\":{\"errorCode\":99,\"errorMessage\":\"Test error.\"},\"msg\":\"\",\"data\":null}";
		} catch (IOException e) {
			// Any other I/O failure, including an error while reading the body, gets no canned
			// reply and falls through to the null return below.
			Log.e("IOException: ",e.toString());
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} finally {
			// Runs after the return value in the try or catch blocks is computed, so each path
			// releases the connection before the task result reaches onPostExecute.
			httpClient.getConnectionManager().shutdown();
		}

		// Reached when the response has no entity or after an IOException or
		// IllegalStateException; callers must handle a null result.
		Public_function.mContext = mContext;
		myDialog.cancel();
		return null;
	}
	/**
	 * The relative path is logged, not the full URL. The path has no leading slash, as in
	 * "appapi/login", so any separator must come from Public_function.PeltevoURL.
	 */
	private static String getAbsoluteUrl(String relativeUrl){
		// Logged through log(), so the line carries the short date-time prefix.
		log("POST Url:"+relativeUrl);
		// The base and path are joined with no separator added. String.valueOf turns a null base
		// into the text "null", which then heads the URL.
		return new StringBuilder(String.valueOf(Public_function.PeltevoURL)).append(relativeUrl).toString();
	}
	// Only the parameter names are logged, values may hold passwords or tokens
	private static String paramNames(ArrayList<NameValuePair> params){
		// Keeps the order of the fields as built, so the log shows them in the order they are
		// posted.
		ArrayList<String> names = new ArrayList<String>();
		for(NameValuePair pair : params){
			names.add(pair.getName());
		}
		return names.toString();
	}
	/**
	 * Maps each known path to its field names by position in content, so the order in which a
	 * caller fills the list must match the order here exactly. The first matching branch wins, and
	 * an unknown path yields an empty list.
	 */
	private static ArrayList<NameValuePair> getParams(String api, ArrayList<String> content){
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		if (api.equals("appapi/isMacActivated")){
			nameValuePairs.add(new BasicNameValuePair("mac", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idApp",content.get(2)));
		}else if(api.equals("appapi/getUserInfo")){
			nameValuePairs.add(new BasicNameValuePair("mac", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idApp",content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("code",content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("publicKey",content.get(4)));
		}else if(api.equals("appapi/generateKey")){
			nameValuePairs.add(new BasicNameValuePair("mac",content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idApp",content.get(2)));
			
		}else if(api.equals("appapi/isAccountAvailable")||api.equals("appapi/syncExerciseRecordByMAC")){
			// Both paths send the same three fields in the same positions.
			nameValuePairs.add(new BasicNameValuePair("mac", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idApp",content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("accountInfo",content.get(3)));
		}else if(api.equals("appapi/login")){
			nameValuePairs.add(new BasicNameValuePair("idUser",content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("password",content.get(2)));
		}else if(api.equals("appapi/updateExerciseRecord")){
			nameValuePairs.add(new BasicNameValuePair("token",content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("maxRate",content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("meanRate",content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("effectRate",content.get(4)));
			nameValuePairs.add(new BasicNameValuePair("effectTime",content.get(5)));
			nameValuePairs.add(new BasicNameValuePair("duration",content.get(6)));
			nameValuePairs.add(new BasicNameValuePair("exerciseDate",content.get(7)));
			nameValuePairs.add(new BasicNameValuePair("calorie",content.get(8)));
			nameValuePairs.add(new BasicNameValuePair("idExercise",content.get(9)));
			nameValuePairs.add(new BasicNameValuePair("exerciseEndDate",content.get(10)));
		}else if(api.equals("jsportapi/login")){
			nameValuePairs.add(new BasicNameValuePair("idUser",content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("password",content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("pushToken",content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("idApp",content.get(4)));
			nameValuePairs.add(new BasicNameValuePair("mac",content.get(5)));
		}else if(api.equals("jsportapi/logout")){
			nameValuePairs.add(new BasicNameValuePair("idUser",content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("mac",content.get(2)));
		}
		else if(api.equals("jsportapi/modifyUserProfile")){
			nameValuePairs.add(new BasicNameValuePair("token",content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("password",content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("nickname",content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("gender",content.get(4)));
			nameValuePairs.add(new BasicNameValuePair("birthday",content.get(5)));
			nameValuePairs.add(new BasicNameValuePair("phone",content.get(6)));
			nameValuePairs.add(new BasicNameValuePair("isExerOpen",content.get(7)));
			nameValuePairs.add(new BasicNameValuePair("isLocOpen",content.get(8)));
			nameValuePairs.add(new BasicNameValuePair("weight",content.get(9)));
			nameValuePairs.add(new BasicNameValuePair("height",content.get(10)));
			nameValuePairs.add(new BasicNameValuePair("restHR",content.get(11)));
			nameValuePairs.add(new BasicNameValuePair("achievement",content.get(12)));
		}else if(api.equals("jsportapi/syncUserExerRecord")){
			nameValuePairs.add(new BasicNameValuePair("idUser",content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("startDate",content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("endDate",content.get(3)));
		}else if(api.equals("jsportapi/modifyTeam")){
			nameValuePairs.add(new BasicNameValuePair("idApp",content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idTeam",content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("token",content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("startDate",content.get(4)));
			nameValuePairs.add(new BasicNameValuePair("endDate",content.get(5)));
			nameValuePairs.add(new BasicNameValuePair("reward",content.get(6)));
			nameValuePairs.add(new BasicNameValuePair("criteria",content.get(7)));
			nameValuePairs.add(new BasicNameValuePair("descrtiption",content.get(8)));
			nameValuePairs.add(new BasicNameValuePair("type",content.get(9)));
			nameValuePairs.add(new BasicNameValuePair("public",content.get(10)));			
		}
		
		else if(api.equals("jsportapi/syncMsg")){
			nameValuePairs.add(new BasicNameValuePair("token",content.get(1)));
		}else if(api.equals("jsportapi/updateExerciseRecord")){
			nameValuePairs.add(new BasicNameValuePair("token",content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("maxRate",content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("meanRate",content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("effectRate",content.get(4)));
			nameValuePairs.add(new BasicNameValuePair("effectTime",content.get(5)));
			nameValuePairs.add(new BasicNameValuePair("duration",content.get(6)));
			nameValuePairs.add(new BasicNameValuePair("exerciseDate",content.get(7)));
			nameValuePairs.add(new BasicNameValuePair("calorie",content.get(8)));
			nameValuePairs.add(new BasicNameValuePair("idExercise",content.get(9)));
			nameValuePairs.add(new BasicNameValuePair("exerciseEndDate",content.get(10)));
			nameValuePairs.add(new BasicNameValuePair("rid",content.get(11)));
			nameValuePairs.add(new BasicNameValuePair("latitute",content.get(12)));
			nameValuePairs.add(new BasicNameValuePair("longitude",content.get(13)));
			nameValuePairs.add(new BasicNameValuePair("speed",content.get(14)));
			nameValuePairs.add(new BasicNameValuePair("distance",content.get(15)));
		}else if (api.equals("jsportapi/checkLicense")){
			nameValuePairs.add(new BasicNameValuePair("idApp",content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("token",content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("serialCode",content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("pushToken",content.get(4)));
			nameValuePairs.add(new BasicNameValuePair("serviceType",content.get(5)));
		}else if (api.equals("jsportapi/queryTeamList")){
			nameValuePairs.add(new BasicNameValuePair("token",content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idApp",content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("requestDate",content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("type",content.get(4)));
		}else if(api.equals("jsportapi/queryTeamResult")){
			nameValuePairs.add(new BasicNameValuePair("token",content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idTeam",content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("type",content.get(3)));
		}else if(api.equals("jsportapi/registerAccount")){
			nameValuePairs.add(new BasicNameValuePair("idApp",content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idUser",content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("password",content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("nickname",content.get(4)));
			nameValuePairs.add(new BasicNameValuePair("mobile",content.get(5)));
			nameValuePairs.add(new BasicNameValuePair("birthday",content.get(6)));
			nameValuePairs.add(new BasicNameValuePair("gender",content.get(7)));
			nameValuePairs.add(new BasicNameValuePair("country",content.get(8)));
			nameValuePairs.add(new BasicNameValuePair("region",content.get(9)));
			nameValuePairs.add(new BasicNameValuePair("height",content.get(10)));
			nameValuePairs.add(new BasicNameValuePair("weight",content.get(11)));
		}else if (api.equals("jsportapi/createTeam")){
			nameValuePairs.add(new BasicNameValuePair("token",content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idApp",content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("teamName",content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("startDate",content.get(4)));
			nameValuePairs.add(new BasicNameValuePair("endDate",content.get(5)));
			nameValuePairs.add(new BasicNameValuePair("descrtiption",content.get(6)));
			nameValuePairs.add(new BasicNameValuePair("criteria",content.get(7)));
			nameValuePairs.add(new BasicNameValuePair("reward",content.get(8)));
			nameValuePairs.add(new BasicNameValuePair("ifOpen",content.get(9)));
			nameValuePairs.add(new BasicNameValuePair("oldTeam",content.get(10)));
		}else if(api.equals("jsportapi/joinPublic")){
			nameValuePairs.add(new BasicNameValuePair("idApp",content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idTeam",content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("token",content.get(3)));
		}else if(api.equals("jsportapi/sendVeriCode")){
			nameValuePairs.add(new BasicNameValuePair("idUser",content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("language",content.get(2)));
		}else if(api.equals("jsportapi/veriCodeCheck")){
			nameValuePairs.add(new BasicNameValuePair("idUser", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("veriCode", content.get(2)));
		}else if(api.equals("jsportapi/sendUniversalInvitation")){
			nameValuePairs.add(new BasicNameValuePair("idApp", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idTeam",content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("idUser", content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("email", content.get(4)));
			nameValuePairs.add(new BasicNameValuePair("phone",content.get(5)));
			nameValuePairs.add(new BasicNameValuePair("language",content.get(6)));
		}else if(api.equals("jsportapi/inviteMember")){
			nameValuePairs.add(new BasicNameValuePair("idApp", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idTeam",content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("idUser", content.get(3)));
		}else if(api.equals("jsportapi/searchMember")){
			nameValuePairs.add(new BasicNameValuePair("idApp",content.get(1)));
			// Index 2 chooses which search field index 3 fills: "name", "phone" or "email". Any
			// other value adds no search field and only idApp and the optional idTeam are sent.
			if(content.get(2).equals("name")){
				nameValuePairs.add(new BasicNameValuePair("name",content.get(3)));
			}
			else if(content.get(2).equals("phone")){
				nameValuePairs.add(new BasicNameValuePair("phone",content.get(3)));
			}
			else if(content.get(2).equals("email")){
				nameValuePairs.add(new BasicNameValuePair("email",content.get(3)));
			}
			// idTeam is sent only when index 4 is not null, but the list must still hold at least
			// five entries or get(4) throws.
			if(content.get(4)!=null)
				nameValuePairs.add(new BasicNameValuePair("idTeam",content.get(4)));
			
		}else if(api.equals("jsportapi/updateUserStatus")){
			nameValuePairs.add(new BasicNameValuePair("idApp", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idTeam",content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("token", content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("status", content.get(4)));
		}else if(api.equals("jsportapi/checkAccount")){
			nameValuePairs.add(new BasicNameValuePair("idUser", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("mac", content.get(2)));
		}else if(api.equals("jsportapi/syncCount")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
		}else if(api.equals("jsportapi/closeTeam")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idTeam", content.get(2)));
		}else if(api.equals("jsportapi/syncMemoTeamList")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
		}else if(api.equals("jsportapi/syncMemo")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idTeam", content.get(2)));
		}else if(api.equals("jsportapi/sendMemo")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idTeam", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("memo", content.get(3)));
			// Raising the shared static timeout here works only because doInBackground calls
			// getParams before it builds the HTTP parameters.
			TIMEOUT_MILLISEC = 10*1000;
		}
		
		
		// Logged under TAG without the timestamp that log() adds; doInBackground logs the same
		// names again with a timestamp.
		Log.d(TAG,paramNames(nameValuePairs));
		return nameValuePairs;
	}

	@Override
	protected void onPostExecute(String result) {
		// Stores the result, null included, in a static field of ServerApi. Tasks that finish
		// later overwrite the value, so readers see whichever task finished last.
		ServerApi.responseFromServer = result;
		// Runs on the UI thread after doInBackground has already called cancel, so the dialog is
		// closed again here.
		myDialog.cancel();
	}
	public static void log(String msg){
		// Prefixes each message with the current time in the default locale's short date and time
		// format, followed by " > ".
		Log.d(TAG,SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT,SimpleDateFormat.SHORT).format(new Date())+" > "+msg);
	}
	
}
