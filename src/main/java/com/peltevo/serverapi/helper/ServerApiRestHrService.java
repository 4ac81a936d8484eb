/*
 * Uploads locally stored rest heart rate rows to the server as an unbound started service.
 * onCreate reads the user id and token from the shared SETTING_PREF preferences, and
 * onStartCommand points uri_restHr at the rest heart rate content provider and calls uploadRestHr.
 * That method either starts uploadAsyncTask or, when Public_function.testDNS() fails, reposts
 * itself through handler after delay milliseconds. The task posts each row of this user whose
 * upload column is '0', marks accepted rows '1', and its onPostExecute clears
 * Public_parameter.uploadNowFlag for the results "0", "1" and "408".
 */
package com.peltevo.serverapi.helper;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.peltevo.joiisports.Public_function;
import com.peltevo.joiisports.Public_parameter;
import com.peltevo.joiisports.R;
import com.peltevo.serverapi.response.NoDataResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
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

public class ServerApiRestHrService extends Service{

	/**
	 * DEBUG gates every log call; while it is true each message is written at debug level with a
	 * timestamp.
	 */
	private static boolean DEBUG = true;
	private static String TAG = "ServerApiRestService";
	
	private String calorie;
	private int restHr;
	
	private Gson gson;
	private Gson gson2;
	/**
	 * Shared by the loop in doInBackground; each return path in that method closes it before
	 * returning.
	 */
	private Cursor c_restHr ;
	
	private Uri uri_restHr;
	
	private SharedPreferences setting_pref;
	private String SETTING_PREF = "SETTING_PREF";
	private String SHARED_MSG_ID = "SHARED_MSG_ID";
	private String SHARED_MSG_AGE = "SHARED_MSG_AGE";
	private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
	private String SHARED_MSG_RESTHR = "SHARED_MSG_RESTHR";
	private String SHARED_MSG_WEIGHT = "SHARED_MSG_WEIGHT";
	private String SHARED_MSG_SEX = "SHARED_MSG_SEX";
	private String SHARED_MSG_SPORT_TIMER = "SHARED_MSG_SPORT_TIMER";
	private int age;
	
	private String lastLat, lastLong;
	private String user_id, token_pref,first;
	private String upload;
	private String sport_type;
	
	private String startTs,endTs,totaltime;
	private String total_time;
	private String speed;
	private String effective_time;
	private String mean_hrm;
	private String max_hrm;
	private String effect_heart_rate;
	private int heart_rate_effective;
	private int exerciseTimer;
	private String sex;
	private String sexType;
	private String distance;
	private float weight;
	private String photo_file_name;
	/**
	 * Replaced with a fresh instance on every start command before its uri_db_resthr is read.
	 */
	private Public_parameter params = new Public_parameter();
	
	
	
	
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}
	
	@Override
	public void onCreate() {
		
		super.onCreate();
		
		setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
		
		// Read once per service instance: uploadRestHr rereads the token on each attempt but
		// user_id keeps this value, so rows for a different user are only queried after the
		// service is created again.
		user_id = setting_pref.getString(SHARED_MSG_ID, "");
		
		
		token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");
		
		age = setting_pref.getInt(SHARED_MSG_AGE, 0);

		// The default is the localized male string, so with no stored sex sexType becomes "1"; any
		// other stored string gives "0".
		sex = setting_pref.getString(SHARED_MSG_SEX, getResources().getString(R.string.male));
		
		if(sex.equals(getResources().getString(R.string.male)))
		{
			sexType = "1";
		}
		else
		{
			sexType = "0";
		}
		
	}
	
	@Override
	public void onDestroy()
	{
		// Drops a pending reUpload so no retry runs after the service is gone.
		handler.removeCallbacks(reUpload);
		super.onDestroy();		
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		params = new Public_parameter();
		// The incoming intent's data is overwritten with the provider URI, so any data the caller
		// put there is ignored; uri_restHr is then read back from it.
		intent.setData(Uri.parse(params.uri_db_resthr));
		uri_restHr = intent.getData();
		//upload restHr
		uploadRestHr();
		log("upload restHr");
		
		// With START_NOT_STICKY the system does not restart the service by itself after the
		// process is killed, so a pending retry is lost until the next start.
		return Service.START_NOT_STICKY;
	}
	
	
	
	// upload rest heart rate records, retry later when the server is unreachable
	private void uploadRestHr() 
	{
		// Reread on each attempt so a token saved after onCreate, or between retries, is used.
		token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");
		
		log("upload restHr @uploadRestHr");
		// A stored token of "test" uploads nothing and schedules no retry.
		if(!token_pref.equals("test"))
		{
			if(Public_function.testDNS())
			{	
				log("execute upload @ uploadRestHr");
				new uploadAsyncTask().execute();
			}
			else
			{
				// Removing first keeps at most one reUpload pending, so repeated failures retry
				// once per delay instead of stacking.
				handler.removeCallbacks(reUpload);
				handler.postDelayed(reUpload, delay);			
			}
		}
	}
	/**
	 * Retry interval in milliseconds: 60000 ms is one minute between a failed DNS check and the
	 * next attempt.
	 */
	private int delay = 60000;
	/**
	 * Created when the service object is constructed, which Android does on the main thread, so
	 * reUpload runs there and only starts the task from it.
	 */
	private Handler handler = new Handler();
	private Runnable reUpload = new Runnable()
	{
		@Override
		public void run() 
		{
			log("reUpload");
			uploadRestHr();
		}	
	};	
	
	/**
	 * Runs the upload off the main thread: doInBackground works through the cursor row by row, and
	 * onPostExecute, back on the main thread, updates the shared flag.
	 */
	public class uploadAsyncTask extends AsyncTask<Void, Void, String>
	{
		@Override
		protected String doInBackground(Void... params) 
		{
			String returnValue = "0" ; //"1" upload done, "0" no data, "408" token expired, 96-100 connection errors
			String relativeUrl;
			// 5000 ms applies separately to connecting and to waiting for data; exceeding either
			// ends the whole task with 98 or 99 rather than skipping the row.
			int TIMEOUT_MILLISEC = 5000;
					
			//***get ContentProvider	
			c_restHr = getContentResolver().query(uri_restHr, Public_function.RestHR_all,
					"upload = '0' AND idUser = ?", new String[]{user_id}, null);
			
			// Only rows not yet uploaded for the current user_id are read; when there are none,
			// returnValue stays "0".
			if(c_restHr.getCount()!=0){
			// "1" is set before the loop, so it means rows were found and the loop finished, not
			// that each row was accepted: a row rejected with an error other than 408 still leaves
			// "1".
			returnValue = "1";
			c_restHr.moveToFirst();
			//****upload	
			for (int i=0;i<c_restHr.getCount();i++)
			{
				
				String tmp_date = c_restHr.getString(4);
				String[] parts_date = tmp_date.split(":");
				
				// The row id from column 0 is kept so the matching row can be marked after a
				// successful reply.
				String rid = c_restHr.getString(0);   
				
				relativeUrl = "jsportapi/uploadRestHeartRateRecord";
				ArrayList<NameValuePair> arguments = new ArrayList<NameValuePair>();
				
				// Column indexes follow the Public_function.RestHR_all projection: column 2 is
				// sent as the rest heart rate, column 4 as the type and column 1 as the local
				// date.
				arguments.add(new BasicNameValuePair(ServerApiParameterHelper.TOKEN, token_pref));
				arguments.add(new BasicNameValuePair(ServerApiParameterHelper.REST_HR, c_restHr.getString(2)));
				arguments.add(new BasicNameValuePair(ServerApiParameterHelper.TYPE,c_restHr.getString(4)));
				arguments.add(new BasicNameValuePair(ServerApiParameterHelper.LOCALDATE, c_restHr.getString(1)));
				
				// Every argument except the token is logged.
				for(int a =0; a <arguments.size();a++)
					if(!ServerApiParameterHelper.TOKEN.equals(arguments.get(a).getName()))
						log(arguments.get(a).toString());
					
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_MILLISEC);
				HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_MILLISEC);
				
				StringBuilder builder = new StringBuilder();
				DefaultHttpClient client = new DefaultHttpClient(httpParameters);
				// Each row gets its own client and request, and the path is joined directly onto
				// Public_function.PeltevoURL.
				HttpPost httpPostRequest = new HttpPost(Public_function.PeltevoURL + relativeUrl);
	            
				UrlEncodedFormEntity formEntity = null;
				try {
					formEntity = new UrlEncodedFormEntity(arguments,"UTF-8");
				} catch (UnsupportedEncodingException e) {
							
					e.printStackTrace();
				}				
								    			    		    
				log(formEntity.toString());
				HttpResponse httpResponse;
				httpPostRequest.setEntity(formEntity);
	            
				try{
					// A network failure ends the task for all remaining rows; those stay marked
					// '0' and are picked up by a later run.
					httpResponse = client.execute(httpPostRequest);
				}catch(ConnectException ce){
					returnValue = Integer.toString(96);
					c_restHr.close();
					return returnValue;
				}catch(ClientProtocolException e){				
					Log.e("Client Protocol Exception: ", e.toString());
					returnValue = Integer.toString(97);
					c_restHr.close();
					return returnValue;
				}catch (ConnectTimeoutException cte){
					returnValue = Integer.toString(98);
					c_restHr.close();
					return returnValue;
				}catch (SocketTimeoutException ste){
					returnValue = Integer.toString(99);
					c_restHr.close();
					return returnValue;
				}catch(IOException e){				
					e.printStackTrace();
					returnValue = Integer.toString(100);
					c_restHr.close();
					return returnValue;
				}
				
				HttpEntity httpEntity = httpResponse.getEntity();
				if(httpEntity != null)
				{
					
					InputStream instream = null;
					
					try
					{						
						instream = httpEntity.getContent();
					}
					catch (IllegalStateException e) {						
						e.printStackTrace();
					}catch (IOException e) {										
						e.printStackTrace();
						c_restHr.close();
						return Integer.toString(100);
					}					
					
					// Reads the whole body into builder as one string; line breaks are dropped,
					// which JSON parsing tolerates.
					BufferedReader reader = new BufferedReader(new InputStreamReader(instream));					
					String line;										
					
					try {
						while((line = reader.readLine()) != null)
							builder.append(line);
					} catch (IOException e) {						
						e.printStackTrace();
					}						
					log("Upload record responce:" + builder.toString());													
					//***parse the result
					if (builder.toString() != null)
					{
						gson = new Gson();
						// An empty body parses to null with Gson, which the next branch handles by
						// only logging.
						NoDataResponse response = gson.fromJson(builder.toString(), NoDataResponse.class);
						if (response == null)
						{
							log("uploadAsyncTask: empty response");
						}
						else if (response.isStatus())
						{//***Upload success
							
							ContentValues cv = new ContentValues();
							cv.put("upload","1");
							// Marks only this row as uploaded by its _id, so the upload = '0'
							// query skips it next time.
							getContentResolver().update(uri_restHr, cv, "_id = '"+rid+"'", null);
						}
						else
						{
							log("uploadAsyncTask:" + String.valueOf(response.getError().getErrorCode()));
							
							// 408 stops the loop at once and returns "408"; other error codes
							// leave the row at '0' and move on to the next row.
							if (response.getError().getErrorCode() == 408)
							{
								c_restHr.close();
								return "408";//token expired
							}
						}
					}
										
				}//***At this point the upload progress for this segment has done					
				// Advances after every row, accepted or not, so each row is tried at most once per
				// run.
				c_restHr.moveToNext();
			}//end for					
		}//end if			
			c_restHr.close();
			return returnValue;
		}
		
		protected void onPostExecute(String result) 
		{
			log("onUploadPostExecute:" +result);
			// Results 96 to 100 match none of these branches, so uploadNowFlag keeps its value
			// after a network failure.
			if(result.equals("408"))//Token Expired
			{				
				Public_parameter.uploadNowFlag = false;
			}
			else if (result.equals("1")) //Successful and reset the upload flag
			{			
				Public_parameter.uploadNowFlag = false;				
			}		
			else if (result.equals("0")) //No data or other cases reset the upload method
			{				
				Public_parameter.uploadNowFlag = false;
			}
		}
	}
	/**
	 * Style 3 is DateFormat.SHORT, used for both the date and the time of the prefix.
	 */
	public static void log(String message)
	{
		if (DEBUG)
			Log.d(TAG, SimpleDateFormat.getDateTimeInstance(3,3).format(new Date())+" > " +message);
	}
}
